/*
 * Request body that RestApi.saveBulkShipment takes whole. It holds a location given as two doubles
 * and an address, pick-up and arrival deadlines as text, vehicle and transit time as nullable
 * Integers, and the order's codes, counts and flags as Strings. Nothing here checks or converts
 * input, so date formats and the insured and e-sign flag values are whatever the caller sets.
 */
package com.velvidex.api.json;

public class BulkShipment {


  /**
   * Primitive doubles read 0.0 when never set, which looks the same as a real coordinate of 0;
   * there is no separate unset marker.
   */
  private double longitude;
  private double latitude;
  private String address;
  /**
   * Both deadlines are free text with no format enforced here, so a bad or empty value is stored
   * just as given.
   */
  private String latestPickUpTime;
  private String latestArrivalTime;
  /**
   * vehicle and transTime are boxed Integers: unlike the doubles they stay null when unset, and
   * unboxing a null into an int throws NullPointerException.
   */
  private Integer vehicle;//车型
  private Integer transTime;//运送时间

  private String orderNo2; // 客户运输单号
  private String orderDate; // 订单日期
  private String customerCode; // 客户编码
  private String consignerCode; // 供应商编码
  private String remark; // 备注
  private String extBoxTypeCode; // 要求车型
  private String extProductCode; // 产品种类
  /**
   * Both truck counts are Strings, so comparing the planned count with the actual one needs
   * parsing first.
   */
  private String extQty;// 计划需车数
  private String trucksNum; // 实际需车数
  private String originOid; // 装货点编码
  private String destOid;// 卸货点编码
  private String organizationCode; // 机构码
  /**
   * isInsured and electSign hold flags as text; this class does not fix which values are accepted.
   */
  private String isInsured; // 是否保险
  private String electSign; // 电子签
  private String driver1; // 司机姓名
  private String carrier; // 承运商编码
  private String vehicleNo; // 车牌
  private String tempno;


  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getLatestPickUpTime() {
    return latestPickUpTime;
  }

  public void setLatestPickUpTime(String latestPickUpTime) {
    this.latestPickUpTime = latestPickUpTime;
  }

  public String getLatestArrivalTime() {
    return latestArrivalTime;
  }

  public void setLatestArrivalTime(String latestArrivalTime) {
    this.latestArrivalTime = latestArrivalTime;
  }

  public Integer getVehicle() {
    return vehicle;
  }

  public void setVehicle(Integer vehicle) {
    this.vehicle = vehicle;
  }

  public Integer getTransTime() {
    return transTime;
  }

  public void setTransTime(Integer transTime) {
    this.transTime = transTime;
  }

  public String getOrderNo2() {
    return orderNo2;
  }

  /**
   * The setters take capitalized parameter names but assign the lowercase fields, so each getter
   * returns what its setter stored; only the parameter spelling differs.
   */
  public void setOrderNo2(String OrderNo2) {
    this.orderNo2 = OrderNo2;
  }

  public String getOrderDate() {
    return orderDate;
  }

  public void setOrderDate(String OrderDate) {
    this.orderDate = OrderDate;
  }

  public String getCustomerCode() {
    return customerCode;
  }

  public void setCustomerCode(String CustomerCode) {
    this.customerCode = CustomerCode;
  }

  public String getConsignerCode() {
    return consignerCode;
  }

  public void setConsignerCode(String ConsignerCode) {
    this.consignerCode = ConsignerCode;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String Remark) {
    this.remark = Remark;
  }

  public String getExtBoxTypeCode() {
    return extBoxTypeCode;
  }

  public void setExtBoxTypeCode(String ExtBoxTypeCode) {
    this.extBoxTypeCode = ExtBoxTypeCode;
  }

  public String getExtProductCode() {
    return extProductCode;
  }

  public void setExtProductCode(String ExtProductCode) {
    this.extProductCode = ExtProductCode;
  }

  public String getExtQty() {
    return extQty;
  }

  public void setExtQty(String ExtQty) {
    this.extQty = ExtQty;
  }

  public String getTrucksNum() {
    return trucksNum;
  }

  public void setTrucksNum(String TrucksNum) {
    this.trucksNum = TrucksNum;
  }

  public String getOriginOid() {
    return originOid;
  }

  /**
   * The parameter here is spelled Originoid, and setDestOid's is Destoid, yet they land in
   * originOid and destOid, matching getOriginOid and getDestOid.
   */
  public void setOriginOid(String Originoid) {
    this.originOid = Originoid;
  }

  public String getDestOid() {
    return destOid;
  }

  public void setDestOid(String Destoid) {
    this.destOid = Destoid;
  }

  public String getOrganizationCode() {
    return organizationCode;
  }

  public void setOrganizationCode(String OrganizationCode) {
    this.organizationCode = OrganizationCode;
  }

  public String getIsInsured() {
    return isInsured;
  }

  public void setIsInsured(String IsInsured) {
    this.isInsured = IsInsured;
  }

  public String getElectSign() {
    return electSign;
  }

  public void setElectSign(String ElectSign) {
    this.electSign = ElectSign;
  }

  public String getDriver1() {
    return driver1;
  }

  public void setDriver1(String Driver1) {
    this.driver1 = Driver1;
  }

  public String getCarrier() {
    return carrier;
  }

  public void setCarrier(String Carrier) {
    this.carrier = Carrier;
  }

  public String getVehicleNo() {
    return vehicleNo;
  }

  public void setVehicleNo(String VehicleNo) {
    this.vehicleNo = VehicleNo;
  }

  public String getTempno() {
    return tempno;
  }

  public void setTempno(String tempno) {
    this.tempno = tempno;
  }
}
