/*
 * Carries a single shipmentID, set by the constructor and replaceable through setShipmentID.
 */
package com.velvidex.ui.event;

public class RefreshEvent {
    private int shipmentID;
    public RefreshEvent(int shipmentID){
        this.shipmentID = shipmentID;
    }

    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }
}
