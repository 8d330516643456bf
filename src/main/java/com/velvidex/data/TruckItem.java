package com.velvidex.data;

/**
 * One row of the vehicle list (and of the carrier's driver list): the vehicle id and its plate,
 * length, make and status, the driver's phone and licence, and whether the row is the locked
 * (default) one.
 */
public class TruckItem {
    private int truck_id;
    private String name;
    /**
     * Text, so sorting by it is lexical: "13" comes before "9.6".
     */
    private String length;
    private String factory;
    private String truckStatus;
    /**
     * Defaults to false; nothing here keeps the locked flag to a single row.
     */
    private boolean locked;
    private String phone;
    private String driverLicense;

    public int getTruck_id() {
        return truck_id;
    }

    public void setTruck_id(int truck_id) {
        this.truck_id = truck_id;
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

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getTruckStatus() {
        return truckStatus;
    }

    public void setTruckStatus(String truckStatus) {
        this.truckStatus = truckStatus;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }
}
