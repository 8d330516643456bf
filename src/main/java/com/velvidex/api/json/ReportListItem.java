package com.velvidex.api.json;

import java.time.LocalDate;

/**
 * One reported capacity as the capacity "capacityList" call returns it: the vehicle id (as text),
 * the carrier or first driver, the plate and truck type, the position, whether the report is bound
 * to an area, and the date it expires (null when the server sends none).
 */
public class ReportListItem {
    /**
     * The field and setter names follow the server's JSON keys, double underscores included. The
     * parser matches on those names, so renaming a field or setter leaves it unfilled.
     */
    private String vehicle;
    private String carrier__name;
    private String driver1__name;
    private String truck__name;
    private String truck_type__name;
    private String gps;
    /**
     * This is boxed, so it is null when the server omits it, and unboxing it directly would then
     * throw a NullPointerException.
     */
    private Boolean isArea;
    private String area;
    /**
     * This stays null when the answer has no expiry date, so check it before comparing dates.
     */
    private LocalDate expiration_date;

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getCarrier__name() {
        return carrier__name;
    }

    public void setCarrier__name(String carrier__name) {
        this.carrier__name = carrier__name;
    }

    public String getDriver1__name() {
        return driver1__name;
    }

    public void setDriver1__name(String driver1__name) {
        this.driver1__name = driver1__name;
    }

    public String getTruck__name() {
        return truck__name;
    }

    public void setTruck__name(String truck__name) {
        this.truck__name = truck__name;
    }

    public String getTruck_type__name() {
        return truck_type__name;
    }

    public void setTruck_type__name(String truck_type__name) {
        this.truck_type__name = truck_type__name;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public Boolean getIsArea() {
        return isArea;
    }

    public void setIsArea(Boolean isArea) {
        this.isArea = isArea;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public LocalDate getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(LocalDate expiration_date) {
        this.expiration_date = expiration_date;
    }
}
