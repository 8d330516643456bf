/*
 * Plain bean holding an order's editable fields: route ends as province, city and district names
 * with codes, road names, contact names and phone numbers, truck length and type, time limits,
 * quantities and a remark. Each getter and setter only returns or stores its field. Unlike
 * JhModifyOrderInfo it implements no interface, so it cannot be written with Java serialization as
 * it stands, and several shared fields use different names or types there.
 */
package com.velvidex.ui.parcelabledata;

public class JhModifyOrderInfomation {
    /**
     * orderLineID is text here, so an int ID from JhModifyOrderInfo must be converted before it is
     * stored; a null or empty string is accepted unchanged.
     */
    private String        orderLineID;
    /**
     * originDistrictCode and destDistrictCode sit apart from the other name and code pairs but
     * pair with originDistrict and destDistrict below; the setters keep nothing in step.
     */
    private String          originDistrictCode;
    private String          destDistrictCode;
    private String        truckLength;
    /**
     * latestArrivalTime and latestPickUpTime are camel-case here, while JhModifyOrderInfo uses
     * latest_arrival_time and latest_pick_up_time, so mapping between the classes must pair them
     * by hand.
     */
    private String          latestArrivalTime;
    /**
     * truckType is an int stored next to the truckTypeName text; the two are set independently and
     * default to 0 and null.
     */
    private int             truckType;
    /**
     * origin and dest are ints, separate from the String originCode and destCode below; nothing
     * here relates the int to the string, and unset ints read as 0.
     */
    private int             origin;
    private int             dest;
    private String        originProvince;
    private String        originProvinceCode;
    private String        originCity;
    private String        originCityCode;
    private String        originDistrict;
    private String        originCode;
    private String        destProvince;
    private String        destProvinceCode;
    private String        destCity;
    private String        destCityCode;
    private String        destDistrict;
    private String        destCode;
    /**
     * qty, volume and weight stay text with no parsing or range check.
     */
    private String        qty;
    private String        volume;
    private String        weight;
    private String        truckTypeName;
    private String        extProductName;
    /**
     * Contact names and phone numbers are stored as given; no format check is made on the tel
     * fields.
     */
    private String        originContact;
    private String        originTel;
    private String        destContact;
    private String        destTel;
    private String        remark;
    /**
     * The road names have no field in JhModifyOrderInfo, so they must come from elsewhere when
     * this object is built from one.
     */
    private String        originRoadName;
    private String        destRoadName;
    private String        latestPickUpTime;

    public String getLatestPickUpTime() {
        return latestPickUpTime;
    }

    public void setLatestPickUpTime(String latestPickUpTime) {
        this.latestPickUpTime = latestPickUpTime;
    }

    /**
     * Returns the stored text as is; callers needing a number must parse it and handle non-numeric
     * text.
     */
    public String getOrderLineID() {
        return orderLineID;
    }

    public void setOrderLineID(String orderLineID) {
        this.orderLineID = orderLineID;
    }

    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    /**
     * Returns the int origin, not originCode or any origin name.
     */
    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOriginDistrictCode() {
        return originDistrictCode;
    }

    public void setOriginDistrictCode(String originDistrictCode) {
        this.originDistrictCode = originDistrictCode;
    }

    public int getDest() {
        return dest;
    }

    public void setDest(int dest) {
        this.dest = dest;
    }

    public String getDestProvinceCode() {
        return destProvinceCode;
    }

    public void setDestProvinceCode(String destProvinceCode) {
        this.destProvinceCode = destProvinceCode;
    }

    public String getDestCityCode() {
        return destCityCode;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public String getLatestArrivalTime() {
        return latestArrivalTime;
    }

    public void setLatestArrivalTime(String latestArrivalTime) {
        this.latestArrivalTime = latestArrivalTime;
    }

    public String getExtProductName() {
        return extProductName;
    }

    public void setExtProductName(String extProductName) {
        this.extProductName = extProductName;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getOriginRoadName() {
        return originRoadName;
    }

    public void setOriginRoadName(String originRoadName) {
        this.originRoadName = originRoadName;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }

    public String getDestDistrict() {
        return destDistrict;
    }

    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }

    /**
     * Returns the String destCode, separate from the int returned by getDest.
     */
    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public String getDestDistrictCode() {
        return destDistrictCode;
    }

    public void setDestDistrictCode(String destDistrictCode) {
        this.destDistrictCode = destDistrictCode;
    }

    public String getTruckTypeName() {
        return truckTypeName;
    }

    public void setTruckTypeName(String truckTypeName) {
        this.truckTypeName = truckTypeName;
    }

    public String getOriginProvinceCode() {
        return originProvinceCode;
    }

    public void setOriginProvinceCode(String originProvinceCode) {
        this.originProvinceCode = originProvinceCode;
    }

    public String getDestProvince() {
        return destProvince;
    }

    public void setDestProvince(String destProvince) {
        this.destProvince = destProvince;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDestRoadName() {
        return destRoadName;
    }

    public void setDestRoadName(String destRoadName) {
        this.destRoadName = destRoadName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getOriginContact() {
        return originContact;
    }

    public void setOriginContact(String originContact) {
        this.originContact = originContact;
    }

    public String getOriginTel() {
        return originTel;
    }

    public void setOriginTel(String originTel) {
        this.originTel = originTel;
    }

    public String getDestContact() {
        return destContact;
    }

    public void setDestContact(String destContact) {
        this.destContact = destContact;
    }

    public String getDestTel() {
        return destTel;
    }

    /**
     * Like every setter here, stores the value without trimming or validation, so null and empty
     * strings pass through to whatever reads this object.
     */
    public void setDestTel(String destTel) {
        this.destTel = destTel;
    }
}
