/*
 * One general-purpose record whose fields cover choices, labels and values, trucks, drivers and
 * shipments. A single instance may fill only some of them and leave the rest at Java defaults: 0
 * for ints, false for locked, null for Strings. Accessors copy the field names, snake_case ones
 * included, and store and return values with no checks.
 */
package com.velvidex.api.json;

public class ConfigItem {
    /**
     * Each int id (choice_id, facility_type, id, shipmentID, driver_id, truck_id) reads 0 when
     * absent, so a missing id cannot be told apart from a real id of 0.
     */
    private int choice_id;
    private String code;
    /**
     * length and reg_length are separate text fields; neither is parsed or checked against the
     * other here.
     */
    private String length;
    private String name;
    private int facility_type;
    private int id;
    private String reg_length;
    private String shipment_no;
    private String vehicleClass;
    private int shipmentID;
    private String tel;
    private int driver_id;
    /**
     * driver_status, status and truck_status are three separate fields; each has its own accessor
     * pair, and none of them updates another.
     */
    private String driver_status;
    private String status;
    /**
     * The double underscore is part of the name and is carried into getTruck_type__name and
     * setTruck_type__name, so renaming the field means renaming both accessors.
     */
    private String truck_type__name;
    private int truck_id;
    private String truck_status;
    private String factory;
    /**
     * label and value are independent Strings; setting one never fills the other, and both stay
     * null until set.
     */
    private String label;
    private String value;
    /**
     * A primitive boolean, so an item that was never set reads as not locked.
     */
    private boolean locked;
    private String freightBasis;
    private String goodsType;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getChoice_id() {
        return choice_id;
    }

    public void setChoice_id(int choice_id) {
        this.choice_id = choice_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReg_length() {
        return reg_length;
    }

    public void setReg_length(String reg_length) {
        this.reg_length = reg_length;
    }

    public String getTruck_type__name() {
        return truck_type__name;
    }

    public void setTruck_type__name(String truck_type__name) {
        this.truck_type__name = truck_type__name;
    }

    public String getTruck_status() {
        return truck_status;
    }

    public void setTruck_status(String truck_status) {
        this.truck_status = truck_status;
    }

    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }

    public String getShipment_no() {
        return shipment_no;
    }

    public void setShipment_no(String shipment_no) {
        this.shipment_no = shipment_no;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTruck_id() {
        return truck_id;
    }

    public void setTruck_id(int truck_id) {
        this.truck_id = truck_id;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getFacility_type() {
        return facility_type;
    }

    public void setFacility_type(int facility_type) {
        this.facility_type = facility_type;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getFreightBasis() {
        return freightBasis;

    }

    public void setFreightBasis(String freightBasis) {
        this.freightBasis = freightBasis;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
