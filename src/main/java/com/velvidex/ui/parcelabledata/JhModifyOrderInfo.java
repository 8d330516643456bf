/*
 * Holds one order's details as a plain bean: goods, quantity, weight and volume, origin and
 * destination as province, city and district names with their codes, truck length and type, time
 * limits, status, distance, cargo value and a list of product entries. Every getter and setter
 * only returns or stores its field, with no checks or conversion. Implementing Serializable lets
 * the whole object, product list included, be written with Java serialization.
 */
package com.velvidex.ui.parcelabledata;

import com.velvidex.data.SourceItem;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization derives the stream version from this class's shape, so adding, removing or
 * retyping a field makes copies serialized earlier fail to read.
 */
public class JhModifyOrderInfo implements Serializable {
    private String        goodsName;
    private int             orderLineID;
    /**
     * Quantity, weight and volume are kept as text exactly as given; nothing here parses them, so
     * callers must handle empty or non-numeric values themselves.
     */
    private String        qty;
    private String        weight;
    private String        volume;
    /**
     * Origin and destination each come as name and code pairs for province, city and district; the
     * setters do not keep a name in step with its code, so a caller changing one should set the
     * other.
     */
    private String        originProvince;
    private String        originProvinceCode;
    private String        originCity;
    private String        originCityCode;
    private String        originDistrict;
    private String        originDistrictCode;
    private String        destProvince;
    private String        destProvinceCode;
    private String        destCity;
    private String        destCityCode;
    private String        destDistrict;
    private String        destDistrictCode;
    private String        truckLength;
    private String        truckTypeName;
    private String        remark;
    private String        orderReleaseNo;
    /**
     * The int IDs default to 0 when never set, which cannot be told apart from a real 0.
     */
    private int             orderReleaseID;
    /**
     * The two time limits use snake-case names, so their accessors are getLatest_arrival_time and
     * getLatest_pick_up_time, unlike getLatestArrivalTime in JhModifyOrderInfomation.
     */
    private String        latest_arrival_time;
    private String        latest_pick_up_time;
    private String        orderDate;
    private String        orderStatusLabel;
    /**
     * orderStatus and orderStatusLabel are separate fields; nothing here links the number to its
     * label.
     */
    private int             orderStatus;
    private int             count;

    /**
     * distance is the only double field and starts at 0.0; cargoValue, like the quantities, is
     * text.
     */
    private double     distance;
    private String        cargoValue;
    /**
     * Serializing this object also serializes the list and each element, so the list and element
     * types placed here must be serializable or writing fails with NotSerializableException.
     */
    private List<SourceItem.ProductBean> product;
    public String getDestProvinceCode() {
        return destProvinceCode;
    }

    public void setDestProvinceCode(String destProvinceCode) {
        this.destProvinceCode = destProvinceCode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCargoValue() {
        return cargoValue;
    }

    public void setCargoValue(String cargoValue) {
        this.cargoValue = cargoValue;
    }

    public String getLatest_arrival_time() {
        return latest_arrival_time;
    }

    public void setLatest_arrival_time(String latest_arrival_time) {
        this.latest_arrival_time = latest_arrival_time;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getDestCityCode() {
        return destCityCode;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public int getOrderReleaseID() {
        return orderReleaseID;
    }

    public void setOrderReleaseID(int orderReleaseID) {
        this.orderReleaseID = orderReleaseID;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOrderReleaseNo() {
        return orderReleaseNo;
    }

    public void setOrderReleaseNo(String orderReleaseNo) {
        this.orderReleaseNo = orderReleaseNo;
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

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public String getOrderStatusLabel() {
        return orderStatusLabel;
    }

    public void setOrderStatusLabel(String orderStatusLabel) {
        this.orderStatusLabel = orderStatusLabel;
    }

    public String getLatest_pick_up_time() {
        return latest_pick_up_time;
    }

    public void setLatest_pick_up_time(String latest_pick_up_time) {
        this.latest_pick_up_time = latest_pick_up_time;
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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public List<SourceItem.ProductBean> getProduct() {
        return product;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getProduct; null is accepted and returned as is.
     */
    public void setProduct(List<SourceItem.ProductBean> product) {
        this.product = product;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * orderLineID is an int here but a String in JhModifyOrderInfomation, so copying between the
     * two needs an explicit conversion such as String.valueOf.
     */
    public int getOrderLineID() {
        return orderLineID;
    }

    public void setOrderLineID(int orderLineID) {
        this.orderLineID = orderLineID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
