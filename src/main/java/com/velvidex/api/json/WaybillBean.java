/*
 * Holds one shipment's route, cargo, vehicle, driver, status and rating values as mutable fields,
 * each read and written only through its own getter and setter pair. No method derives, converts
 * or checks anything: every setter stores its argument as given and every getter returns the
 * stored value, so callers keep related fields consistent themselves. No call order is needed, and
 * a new instance starts with null in its object fields and 0 in its two int fields.
 */
package com.velvidex.api.json;

/**
 * Only the implicit no-argument constructor exists, so instances are built empty and filled
 * through the setters.
 */
public class WaybillBean {
	/**
	 * Both fences are kept as plain strings, and nothing here parses them or checks their format.
	 */
	private String origingpsfence; //出发地电子围栏
	private String destgpsfence; //目的地电子围栏
	/**
	 * This is a primitive int, so an instance whose value was never set reads 0, the same as an
	 * explicit 0, unlike the boxed isCanAutoInput below.
	 */
	private int isBulkOrder; //是否散单
	/**
	 * The four coordinates are strings, not numbers, and no parsing, range check or pairing of
	 * latitude with longitude happens here, so a caller converting them must handle null and
	 * malformed text.
	 */
	private String originlongitude; //出发地经度
	private String originlatitude; //出发地纬度
	private String destlongitude; //目的地经度
	private String destlatitude; //目的地纬度
	private String reup_pod;
	private String reup_shiporder;
	/**
	 * All three values are declared together as strings, so a caller doing arithmetic on quantity,
	 * weight or volume must parse them and handle null or non-numeric text.
	 */
	private String shipQty,shipWeight,shipVolume;   //运单数量、重量、体积
	private String goodsName;//货物名称
	private String destDistrictCode;//到货地编码
	private String originDistrictCode;//出发地编码
	/**
	 * The ratings are strings with no bound or format enforced, so any text, including null, can
	 * be stored.
	 */
	private String customerAssess;//客户评分
	private String driverAssess;//司机评分
	/**
	 * This is a boxed Integer, so null means it was never set, and a caller unboxing it into an
	 * int would then get a NullPointerException.
	 */
	private Integer isCanAutoInput;//是否可以录入签收单
	/**
	 * shipmentStatusValue, shipmentStatusLabel and shipmentStatus are three independent fields;
	 * setting one leaves the others unchanged, so code that updates a status must set each one it
	 * later reads.
	 */
	private String shipmentStatusValue;
	private String trucksLength,destDistrict,destCity,trucksType;
	private String driver1Name,vehicleNo;
	private String shipmentStatusLabel,shipmentNo,originCity,originProvince,shipmentStatus;
	/**
	 * The distance is text with no unit or numeric form enforced here.
	 */
	private String destName,distance;
	private String  shipUser, driver1Tel, shipUserTel;
	private String originDistrict,destProvince;
    private String originName;
    private String productName;
    private String fddfirst;
    private String bsCustomer;
    private String fddrepeat;
	/**
	 * This is a primitive int defaulting to 0, so a bean whose ID was never set reports 0 rather
	 * than null.
	 */
	private int shipmentID;
    
    
    /**
     * Under JavaBeans naming only the first letter after get is lowered, so this pair exposes the
     * property origingpsfence, all lowercase as the field is.
     */
    public String getOrigingpsfence() {
        return origingpsfence;
    }
    public void setOrigingpsfence(String origingpsfence) {
        this.origingpsfence = origingpsfence;
    }
    public String getDestgpsfence() {
        return destgpsfence;
    }
    public void setDestgpsfence(String destgpsfence) {
        this.destgpsfence = destgpsfence;
    }
    /**
     * The getter uses the get prefix on an int, so under JavaBeans naming the property is
     * isBulkOrder, not bulkOrder.
     */
    public int getIsBulkOrder() {
        return isBulkOrder;
    }
    public void setIsBulkOrder(int isBulkOrder) {
        this.isBulkOrder = isBulkOrder;
    }
    public String getOriginlongitude() {
        return originlongitude;
    }
    public void setOriginlongitude(String originlongitude) {
        this.originlongitude = originlongitude;
    }
    public String getOriginlatitude() {
        return originlatitude;
    }
    public void setOriginlatitude(String originlatitude) {
        this.originlatitude = originlatitude;
    }
    public String getDestlongitude() {
        return destlongitude;
    }
    public void setDestlongitude(String destlongitude) {
        this.destlongitude = destlongitude;
    }
    public String getDestlatitude() {
        return destlatitude;
    }
    public void setDestlatitude(String destlatitude) {
        this.destlatitude = destlatitude;
    }
    /**
     * Under JavaBeans naming this pair exposes the property reup_pod with its underscore kept,
     * since the text after get is taken as written apart from its first letter.
     */
    public String getReup_pod() {
        return reup_pod;
    }
    public void setReup_pod(String reup_pod) {
        this.reup_pod = reup_pod;
    }
    public String getReup_shiporder() {
        return reup_shiporder;
    }
    public void setReup_shiporder(String reup_shiporder) {
        this.reup_shiporder = reup_shiporder;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getDestDistrictCode() {
        return destDistrictCode;
    }
    public void setDestDistrictCode(String destDistrictCode) {
        this.destDistrictCode = destDistrictCode;
    }
    public String getOriginDistrictCode() {
        return originDistrictCode;
    }
    public void setOriginDistrictCode(String originDistrictCode) {
        this.originDistrictCode = originDistrictCode;
    }
    /**
     * Returns only this one status field; shipmentStatus and shipmentStatusLabel are not
     * consulted.
     */
    public String getShipmentStatusValue() {
        return shipmentStatusValue;
    }
    public void setShipmentStatusValue(String shipmentStatusValue) {
        this.shipmentStatusValue = shipmentStatusValue;
    }
    public String getCustomerAssess() {
        return customerAssess;
    }
    public void setCustomerAssess(String customerAssess) {
        this.customerAssess = customerAssess;
    }
    public String getDriverAssess() {
        return driverAssess;
    }
    public void setDriverAssess(String driverAssess) {
        this.driverAssess = driverAssess;
    }
    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getIsCanAutoInput() {
        return isCanAutoInput;
    }
    public void setIsCanAutoInput(Integer isCanAutoInput) {
        this.isCanAutoInput = isCanAutoInput;
    }
    public String getTrucksLength() {
        return trucksLength;
    }
    public void setTrucksLength(String trucksLength) {
        this.trucksLength = trucksLength;
    }
    public String getDestDistrict() {
        return destDistrict;
    }
    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }
    public String getDestCity() {
        return destCity;
    }
    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }
    public String getTrucksType() {
        return trucksType;
    }
    public void setTrucksType(String trucksType) {
        this.trucksType = trucksType;
    }
    public String getOriginDistrict() {
        return originDistrict;
    }
    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }
    public String getDestProvince() {
        return destProvince;
    }
    public void setDestProvince(String destProvince) {
        this.destProvince = destProvince;
    }
    public String getDriver1Name() {
        return driver1Name;
    }
    public void setDriver1Name(String driver1Name) {
        this.driver1Name = driver1Name;
    }
    public String getVehicleNo() {
        return vehicleNo;
    }
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
    public String getShipmentStatusLabel() {
        return shipmentStatusLabel;
    }
    public void setShipmentStatusLabel(String shipmentStatusLabel) {
        this.shipmentStatusLabel = shipmentStatusLabel;
    }
    /**
     * Returns 0 for an instance whose setter was never called.
     */
    public int getShipmentID() {
        return shipmentID;
    }
    /**
     * Any int is accepted, including 0 and negative values.
     */
    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }
    public String getShipmentNo() {
        return shipmentNo;
    }
    public void setShipmentNo(String shipmentNo) {
        this.shipmentNo = shipmentNo;
    }
    public String getOriginCity() {
        return originCity;
    }
    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }
    public String getOriginProvince() {
        return originProvince;
    }
    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }
    public String getShipmentStatus() {
        return shipmentStatus;
    }
    public void setShipmentStatus(String shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }
    public String getDestName() {
        return destName;
    }
    public void setDestName(String destName) {
        this.destName = destName;
    }
    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getShipUser() {
        return shipUser;
    }
    public void setShipUser(String shipUser) {
        this.shipUser = shipUser;
    }
    public String getDriver1Tel() {
        return driver1Tel;
    }
    public void setDriver1Tel(String driver1Tel) {
        this.driver1Tel = driver1Tel;
    }
    public String getShipUserTel() {
        return shipUserTel;
    }
    public void setShipUserTel(String shipUserTel) {
        this.shipUserTel = shipUserTel;
    }
    public String getOriginName() {
        return originName;
    }
    public void setOriginName(String originName) {
        this.originName = originName;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getFddfirst() {
        return fddfirst;
    }
    public void setFddfirst(String fddfirst) {
        this.fddfirst = fddfirst;
    }
    public String getBsCustomer() {
        return bsCustomer;
    }
    public void setBsCustomer(String bsCustomer) {
        this.bsCustomer = bsCustomer;
    }
    public String getFddrepeat() {
        return fddrepeat;
    }
    public void setFddrepeat(String fddrepeat) {
        this.fddrepeat = fddrepeat;
    }
    /**
     * shipWeight, shipVolume and shipQty are declared together near the top but reached only
     * through these last three pairs.
     */
    public String getShipWeight() {
        return shipWeight;
    }
    public void setShipWeight(String shipWeight) {
        this.shipWeight = shipWeight;
    }
    public String getShipVolume() {
        return shipVolume;
    }
    public void setShipVolume(String shipVolume) {
        this.shipVolume = shipVolume;
    }
    public String getShipQty() {
        return shipQty;
    }
    /**
     * Accepts any string, including null or non-numeric text, and nothing ties the quantity to the
     * weight or volume.
     */
    public void setShipQty(String shipQty) {
        this.shipQty = shipQty;
    }
    
}
