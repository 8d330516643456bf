/*
 * Holds one shipment record as private fields, each with a getter and setter that only read or
 * write it. It groups order and shipment ids, origin and destination as province, city, district,
 * district code and name, a status with its label, truck, driver and yardman details, two
 * assessments, two re-upload flags, and shipped, loaded and unloaded quantity, weight and volume.
 * The ids, truck length and distance are primitives that start at zero, the two re-upload flags
 * start false, and every other field starts null.
 */
package com.velvidex.data;

public class DriverWaybillItem {
    /**
     * The district codes are kept apart from the district names below; nothing here derives one
     * from the other, so a caller updating a place must set both.
     */
    private String originDistrictCode;

    public String getDestDistrictCode() {
        return destDistrictCode;
    }

    public void setOriginDistrictCode(String originDistrictCode) {
        this.originDistrictCode = originDistrictCode;
    }

    public String getOriginDistrictCode() {

        return originDistrictCode;
    }

    public void setDestDistrictCode(String destDistrictCode) {
        this.destDistrictCode = destDistrictCode;
    }

    private String destDistrictCode;

    public String getCustomerAssess() {
        return customerAssess;
    }

    public void setCustomerAssess(String customerAssess) {
        this.customerAssess = customerAssess;
    }

    /**
     * Both assessments are free text stored as given, with no rating range enforced.
     */
    private String customerAssess;

    public String getDriverAssess() {
        return driverAssess;
    }

    public void setDriverAssess(String driverAssess) {
        this.driverAssess = driverAssess;
    }

    private String driverAssess;

    public Boolean getReUploadPod() {
        return reUploadPod;
    }

    public void setReUploadPod(Boolean reUploadPod) {
        this.reUploadPod = reUploadPod;
    }

    /**
     * Boxed Boolean starting false; setReUploadPod(null) makes the getter return null, which
     * throws NullPointerException if unboxed into a boolean.
     */
    private Boolean reUploadPod=false;//是否是重传回单

    public Boolean getReUploadShipOrder() {
        return reUploadShipOrder;
    }

    public void setReUploadShipOrder(Boolean reUploadShipOrder) {
        this.reUploadShipOrder = reUploadShipOrder;
    }

    /**
     * Independent of reUploadPod, so both flags can be true at once; nothing here makes them
     * exclusive.
     */
    private Boolean reUploadShipOrder=false;//是否是重传调度单

    public Integer getIsCanAutoInput() {
        return isCanAutoInput;
    }

    public void setIsCanAutoInput(Integer isCanAutoInput) {
        this.isCanAutoInput = isCanAutoInput;
    }

    /**
     * Integer with no default, so it reads null until set, and unboxing it before then throws
     * NullPointerException.
     */
    private Integer isCanAutoInput;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * orderId and shipmentID are separate ints, each 0 until set, so an id of 0 cannot be told
     * apart from an unset one.
     */
    private int orderId;

    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }

    private int shipmentID;

    public String getShipmentNo() {
        return shipmentNo;
    }

    public void setShipmentNo(String shipmentNo) {
        this.shipmentNo = shipmentNo;
    }

    /**
     * The shipment number is text kept beside the numeric shipmentID; nothing here checks that the
     * two refer to the same shipment.
     */
    private String shipmentNo;
    private String originProvince;

    public String getOriginProvince() {
        return originProvince;
    }

    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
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

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public String getDestDistrict() {
        return destDistrict;
    }

    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }

    private String originCity;
    private String originDistrict;
    private String destProvince;
    private String destCity;
    /**
     * The province, city and district for each end are separate fields with no combined form here;
     * a caller building a route line joins them itself.
     */
    private String destDistrict;

    public String getShipmentStatus() {
        return shipmentStatus;
    }

    public void setShipmentStatus(String shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }

    public String getShipmentStatusLabel() {
        return shipmentStatusLabel;
    }

    public void setShipmentStatusLabel(String shipmentStatusLabel) {
        this.shipmentStatusLabel = shipmentStatusLabel;
    }

    private String shipmentStatus;
    /**
     * The status and its label are set independently; nothing keeps the label matching the status
     * value.
     */
    private String shipmentStatusLabel;

    public String getTrucksType() {
        return trucksType;
    }

    public void setTrucksType(String trucksType) {
        this.trucksType = trucksType;
    }

    public double getTrucksLength() {
        return trucksLength;
    }

    public void setTrucksLength(double trucksLength) {
        this.trucksLength = trucksLength;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getDriverContactNumber() {
        return driverContactNumber;
    }

    public void setDriverContactNumber(String driverContactNumber) {
        this.driverContactNumber = driverContactNumber;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    private String trucksType;
    /**
     * Truck length is a double while type and vehicle number are text; a length or distance of 0.0
     * may just mean it was never set.
     */
    private double trucksLength;
    private String vehicleNo;
    private String driverContactNumber;
    private double distance;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    private String driverName;

    public String getTruckStyle() {
        return truckStyle;
    }

    public void setTruckStyle(String truckStyle) {
        this.truckStyle = truckStyle;
    }

    /**
     * Kept alongside trucksType as a second truck field; the two are set separately and nothing
     * ties one to the other.
     */
    private String truckStyle;

    public String getYardmanName() {
        return yardmanName;
    }

    public void setYardmanName(String yardmanName) {
        this.yardmanName = yardmanName;
    }

    public String getYardmanContact() {
        return yardmanContact;
    }

    public void setYardmanContact(String yardmanContact) {
        this.yardmanContact = yardmanContact;
    }

    private String yardmanName;
    /**
     * Yardman name and contact are plain strings stored as given, with no check on the number's
     * format.
     */
    private String yardmanContact;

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

    private String fddfirst;
    private String bsCustomer;
    /**
     * fddfirst, bsCustomer and fddrepeat are passed through unchanged; no code here reads or
     * checks their content.
     */
    private String fddrepeat;

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    private String destName;
    /**
     * destName and originName sit beside the province, city and district fields and are filled
     * separately; neither is built from the others.
     */
    private String originName;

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

    public void setShipQty(String shipQty) {
        this.shipQty = shipQty;
    }

    public String getLoadQty() {
        return loadQty;
    }

    public void setLoadQty(String loadQty) {
        this.loadQty = loadQty;
    }

    public String getLoadWeight() {
        return loadWeight;
    }

    public void setLoadWeight(String loadWeight) {
        this.loadWeight = loadWeight;
    }

    public String getLoadVolume() {
        return loadVolume;
    }

    public void setLoadVolume(String loadVolume) {
        this.loadVolume = loadVolume;
    }

    public String getUnloadQty() {
        return unloadQty;
    }

    public void setUnloadQty(String unloadQty) {
        this.unloadQty = unloadQty;
    }

    public String getUnloadWeight() {
        return unloadWeight;
    }

    public void setUnloadWeight(String unloadWeight) {
        this.unloadWeight = unloadWeight;
    }

    public String getUnloadVolume() {
        return unloadVolume;
    }

    public void setUnloadVolume(String unloadVolume) {
        this.unloadVolume = unloadVolume;
    }

    private String shipWeight;
    private String shipVolume;
    private String shipQty;
    private String loadQty;
    private String loadWeight;
    private String loadVolume;
    private String unloadQty;
    private String unloadWeight;
    /**
     * All nine figures are text, so comparing them needs parsing first: as strings "9" sorts after
     * "12.5" because '9' follows '1', though 9 is the smaller number. Nothing here checks that
     * unloaded amounts match loaded or shipped ones.
     */
    private String unloadVolume;

}
