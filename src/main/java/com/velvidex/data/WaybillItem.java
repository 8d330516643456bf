/*
 * Holds one waybill record as a mutable bean: fields are set one at a time and read back
 * unchanged, with no checks or derived values. It carries the waybill's identity and status, the
 * related order's id, number and status, the route as consignor and consignee province and city,
 * vehicle details, freight and the people named for the shipment. waybillStatus and orderStatus
 * are independent ints, so updating one never moves the other. Only the implicit no-argument
 * constructor exists, leaving references null, numbers at zero and isComment false on creation.
 */
package com.velvidex.data;

import java.math.BigDecimal;

/**
 * Equality is inherited identity, so two instances with the same waybillId are still different
 * objects to collections.
 */
public class WaybillItem{



    private String yardman;
    private String yardmanContact;
    private String driverName;

    /**
     * Kept as text without parsing, so any format it is given is returned as is.
     */
    private String publishSourceDate;
    private String remarks;
    /**
     * Defaults to 0.0, which cannot be told apart from a real zero distance.
     */
    private double distance;
    private String vehicleNumber;//车牌号
    private int cancelPublishSource;
    /**
     * An unset int id reads as 0, the same as an id set to 0.
     */
    private int waybillId;
    private int orderId;
    private int waybillStatus;//运单状态
    private int orderStatus;//订单状态
    private int taskStatus;
    private int publishSourceCount;

    private String orderNo;
    private String waybillNo;
    private String orderStatusName;
    /**
     * Vehicle data appears both as text (vehicleType, vehicleStyle, vehicleLengthName,
     * vehicleLoadName) and as numbers (vehicleLength, vehicleLoad). The class never converts
     * between the two forms.
     */
    private String vehicleType;
    private String vehicleStyle;
    private String vehicleLengthName;
    private String vehicleLoadName;
    private String consignorPro;
    private String consignorCity;
    private String consigneePro;
    private String consigneeCity;
    private double vehicleLength;
    private double vehicleLoad;
    /**
     * BigDecimal keeps exact amounts such as 800.25 and stays null until set, so callers must
     * handle null before doing arithmetic.
     */
    private BigDecimal freight;



    /**
     * The accessor pair isComment/setComment follows the boolean bean pattern for a property named
     * comment. Binding through getters and setters therefore uses comment, while binding by field
     * name uses isComment.
     */
    private boolean isComment;
    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }


    /**
     * Like every accessor here, it returns or stores the field directly, and null is accepted for
     * strings.
     */
    public String getYardmanContact() {
        return yardmanContact;
    }

    public void setYardmanContact(String yardmanContact) {
        this.yardmanContact = yardmanContact;
    }


    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getConsignorPro() {
        return consignorPro;
    }

    public void setConsignorPro(String consignorPro) {
        this.consignorPro = consignorPro;
    }

    public String getConsignorCity() {
        return consignorCity;
    }

    public void setConsignorCity(String consignorCity) {
        this.consignorCity = consignorCity;
    }

    public String getConsigneePro() {
        return consigneePro;
    }

    public void setConsigneePro(String consigneePro) {
        this.consigneePro = consigneePro;
    }

    public String getConsigneeCity() {
        return consigneeCity;
    }

    public void setConsigneeCity(String consigneeCity) {
        this.consigneeCity = consigneeCity;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public int getPublishSourceCount() {
        return publishSourceCount;
    }

    public void setPublishSourceCount(int publishSourceCount) {
        this.publishSourceCount = publishSourceCount;
    }

    public String getPublishSourceDate() {
        return publishSourceDate;
    }

    public void setPublishSourceDate(String publishSourceDate) {
        this.publishSourceDate = publishSourceDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVehicleStyle() {
        return vehicleStyle;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public double getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleLength(double vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public double getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(double vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getCancelPublishSource() {
        return cancelPublishSource;
    }

    public void setCancelPublishSource(int cancelPublishSource) {
        this.cancelPublishSource = cancelPublishSource;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getVehicleLengthName() {
        return vehicleLengthName;
    }

    public void setVehicleLengthName(String vehicleLengthName) {
        this.vehicleLengthName = vehicleLengthName;
    }

    public String getVehicleLoadName() {
        return vehicleLoadName;
    }

    public void setVehicleLoadName(String vehicleLoadName) {
        this.vehicleLoadName = vehicleLoadName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(int waybillId) {
        this.waybillId = waybillId;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public int getWaybillStatus() {
        return waybillStatus;
    }

    /**
     * Any int is accepted; nothing checks the value against a known set of statuses.
     */
    public void setWaybillStatus(int waybillStatus) {
        this.waybillStatus = waybillStatus;
    }

    public String getYardman() {
        return yardman;
    }

    public void setYardman(String yardman) {
        this.yardman = yardman;
    }
}
