/*
 * Plain bean for one waybill: its number, customer remark, yardman and yardman contact, driver,
 * status code, vehicle details and distance. Unlike JhOrderInfo it does not implement
 * Serializable. Every field has only a plain getter and setter, with no checks.
 */
package com.velvidex.ui.data;

public class JhWaybillInfo {
    /**
     * 运单编号
     */
    private String waybillNo;
    /**
     * 客户备注
     */
    private String remark;
    /**
     * 理货员
     */
    private String yardman;
    /**
     * 理货人员联系方式
     */
    private String yardmanContact;
    /**
     * 司机名称
     */
    private String driver;
    /**
     * 运单状态
     */
    private int waybillStatus;
    /**
     * @Fields vehicleStyle : 车型
     */
    private String vehicleStyle;
    /**
     * @Fields vehicleNumber : 车牌号
     */
    private String vehicleNumber;
    /**
     * @Fields vehicleLengthName : 车长要求
     */
    private String vehicleLengthName;
    /**
     * @Fields distance : 公里数
     */
    private double distance;
    /**
     * @Fields distanceString : 公里数单位
     */
    private String distanceString;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * The number and its unit text in distanceString are set separately, so display code must join
     * them, for example 12.5 followed by the stored unit string.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getVehicleStyle() {
        return vehicleStyle;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public String getVehicleLengthName() {
        return vehicleLengthName;
    }

    public void setVehicleLengthName(String vehicleLengthName) {
        this.vehicleLengthName = vehicleLengthName;
    }


    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getYardman() {
        return yardman;
    }

    public void setYardman(String yardman) {
        this.yardman = yardman;
    }

    public String getYardmanContact() {
        return yardmanContact;
    }

    /**
     * Stored as plain text with no format check on the contact value.
     */
    public void setYardmanContact(String yardmanContact) {
        this.yardmanContact = yardmanContact;
    }

    /**
     * Reads 0 when unset, which equals WaybillStatus.WAITINGTOTAKE, so an unset waybill looks like
     * one waiting to ship.
     */
    public int getWaybillStatus() {
        return waybillStatus;
    }

    /**
     * WaybillStatus defines int codes from -1 to 6; this setter stores any int without checking it
     * against them.
     */
    public void setWaybillStatus(int waybillStatus) {
        this.waybillStatus = waybillStatus;
    }

}
