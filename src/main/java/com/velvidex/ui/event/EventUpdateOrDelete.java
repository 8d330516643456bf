/*
 * Mutable holder for an int type code and a shipmentID; RESIGN is the only named code, but any int
 * is accepted.
 */
package com.velvidex.ui.event;

public class EventUpdateOrDelete {
    //3 重签

    public final static int RESIGN = 3;
    private int type;
    private int shipmentID = 0;

    /**
     * The shipmentID stays 0 when this one-argument constructor is used.
     */
    public EventUpdateOrDelete(int type) {
        this.type = type;
    }

    public EventUpdateOrDelete(int type, int shipmentID) {
        this.type = type;
        this.shipmentID = shipmentID;
    }


    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
