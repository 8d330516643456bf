/*
 * Holds one bill row as plain fields with a getter and setter each and no checks or derived
 * values, so every value shown is exactly what the filler stored. Unset numbers read as zero and
 * unset texts as null.
 */
package com.velvidex.data;

/**
 * 单车账单列表的一行（由 settleBill 的 BillListItem 转来）。
 */
public class AccountItem {
    /**
     * An int, so a row never given an id reads 0 rather than being absent.
     */
    private int orderId;//账单ID
    private String orderNo;//运单号
    private String orderStatus;//运单状态（结算状态原文）
    /**
     * Set apart from accountStatusName and nothing here keeps the two matching, so whoever fills
     * the row sets both; an unset value reads 0, the in-settlement value.
     */
    private int accountStatus;//0 结算中，1 已结算
    private String accountStatusName;
    /**
     * Shipper and receiver province and city stay four separate texts; the class never joins them
     * into a route.
     */
    private String consignorPro;
    private String consignorCity;
    private String consigneePro;
    private String consigneeCity;
    private String deliverDate;//装货日期
    private String vehicleNumber;//车牌号
    private String driverName;//司机姓名
    private String cargoName;//货物名称
    /**
     * Doubles, so an unset weight or amount reads 0.0 and cannot be told apart from a real zero.
     */
    private double cargoWeight;//货物重量
    private double freight;//运费
    private double paid;//已支付运费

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    /**
     * Takes any int; only 0 and 1 carry the meanings given on the field, and no range check is
     * made.
     */
    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountStatusName() {
        return accountStatusName;
    }

    public void setAccountStatusName(String accountStatusName) {
        this.accountStatusName = accountStatusName;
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

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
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

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public double getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(double cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }
}
