/*
 * Holds one truck-and-driver entry as plain fields with getter and setter pairs, plus a boolean
 * selection flag that starts false. Nothing here derives one field from another. truckStatus,
 * driver_status and status are three separate strings, and carrier and carrier__name are set
 * independently.
 */
package com.velvidex.api.json;

public class TruckListItem {
    private String factory;
    private String name;
    /**
     * length is text, not a number, so comparing lengths needs parsing first.
     */
    private String length;
    /**
     * A primitive boolean, so a locked value that was never set and an explicit false look the
     * same.
     */
    private boolean locked;
    /**
     * truck_id and driver_id default to 0 when never set.
     */
    private int truck_id;
    private String truckStatus;
    private int driver_id;
    private String tel;
    private String driver_status;
    private String vehicleClass;
    private String carrier;
    private String carrier__name;
    private String status;
    /**
     * Explicitly false so a new item begins unselected; it changes only through setSelect.
     */
    private boolean isSelect=false;

    /**
     * By JavaBean naming, isSelect and setSelect form a property called select, not isSelect,
     * which matters to anything that binds by bean property.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getTruck_id() {
        return truck_id;
    }

    public void setTruck_id(int truck_id) {
        this.truck_id = truck_id;
    }

    public String getTruckStatus() {
        return truckStatus;
    }

    public void setTruckStatus(String truckStatus) {
        this.truckStatus = truckStatus;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier__name() {
        return carrier__name;
    }

    public void setCarrier__name(String carrier__name) {
        this.carrier__name = carrier__name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
