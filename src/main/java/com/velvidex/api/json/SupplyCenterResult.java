package com.velvidex.api.json;

import java.util.List;

/**
 * A cargo-hall answer whose shipmentClientInfo holds the listed shipments.
 */
public class SupplyCenterResult {

    /**
     * This is null when the answer has no shipmentClientInfo key. The name must match that key
     * exactly.
     */
    private List<SupplyCenter> shipmentClientInfo;

    public List<SupplyCenter> getShipmentClientInfo() {
        return shipmentClientInfo;
    }

    public void setShipmentClientInfo(List<SupplyCenter> shipmentClientInfo) {
        this.shipmentClientInfo = shipmentClientInfo;
    }
}
