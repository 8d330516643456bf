/*
 * Plain holder for a front-side reading, with a getter and setter per field and no checks. One
 * class covers both kinds of licence, so for a given reading only its own group matters; the other
 * group's fields, like any String never set, stay null.
 */
package com.velvidex.api.json;

/**
 * What the recogniser read from the front of a licence: a driving licence (num, vehicle_type, start_date, end_date) or a business licence (reg_num, person, establish_date, valid_period); a field it could not read holds "FailInRecognition".
 */
public class DriverLicenseFrontInfo {
    /**
     * False unless set, so an object built without this value reads as unsuccessful.
     */
    private boolean success;
    private String name;
    private String num;
    private String address;
    /**
     * Driving-licence group, read together with num.
     */
    private String vehicle_type;
    private String start_date;
    private String end_date;
    /**
     * Business-licence group: reg_num, person, establish_date and valid_period stay null for a
     * driving-licence reading unless something sets them.
     */
    private String reg_num;
    private String person;
    private String establish_date;
    private String valid_period;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getReg_num() {
        return reg_num;
    }

    public void setReg_num(String reg_num) {
        this.reg_num = reg_num;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getEstablish_date() {
        return establish_date;
    }

    public void setEstablish_date(String establish_date) {
        this.establish_date = establish_date;
    }

    public String getValid_period() {
        return valid_period;
    }

    public void setValid_period(String valid_period) {
        this.valid_period = valid_period;
    }
}
