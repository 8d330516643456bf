/*
 * Plain holder for a vehicle licence's main-page reading, with a getter and setter per field and
 * no logic.
 */
package com.velvidex.api.json;

/**
 * What the recogniser (vehiclePlan, side "face") read from the main page of a vehicle licence: the
 * owner, plate, vehicle type, use, dates, VIN, engine number and model.
 */
public class DrivingLicenseFrontInfo {
    /**
     * False unless set; every String field not set stays null.
     */
    private boolean success;
    private String owner;
    private String plate_num;
    /**
     * The vehicle licence's vehicle type, kept apart from DriverLicenseFrontInfo's field of the
     * same name.
     */
    private String vehicle_type;
    private String use_character;
    /**
     * Dates are Strings as read, unlike the date objects in JhMyInfo, so nothing here parses or
     * checks them.
     */
    private String register_date;
    private String issue_date;
    private String vin;
    private String engine_num;
    private String model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getUse_character() {
        return use_character;
    }

    public void setUse_character(String use_character) {
        this.use_character = use_character;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
