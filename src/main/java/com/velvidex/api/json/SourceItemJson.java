/*
 * Represents one order release item: status, number, origin and destination place names and codes,
 * truck requirements, cargo figures, pick-up and arrival deadlines, a product list and a list of
 * shipment IDs. Every field has a getter and setter that store and return the value unchanged, so
 * a caller fills the object through setters in any order and reads it back with no derived values.
 * The nested ProductBean holds per-line goods data in the same pass-through style.
 */
package com.velvidex.api.json;

import java.util.List;

public class SourceItemJson {

    /**
     * orderReleaseID and count are ints that read 0 until set. Every other scalar field is a
     * String that reads null until set.
     */
    private int orderReleaseID;

    /**
     * orderStatus and orderStatusLabel are separate Strings, and setting one never changes the
     * other.
     */
    private String orderStatusLabel;
    private String orderReleaseNo;
    /**
     * Each place level has a name field and a code field kept apart, for example originDistrict
     * and originDistrictCode. Nothing here keeps a name consistent with its code.
     */
    private String destDistrictCode;
    private String truckTypeName;
    private String originDistrictCode;
    private String originDistrict;
    private String remark;
    private String destProvinceCode;
    private String destCityCode;
    private int count;
    /**
     * cargoValue, truckLength and distance are text, so any numeric use needs parsing in the
     * caller.
     */
    private String cargoValue;
    private String truckLength;
    private String distance;
    /**
     * Both deadline fields and orderDate are Strings with no enforced format, so putting them in
     * order needs parsing.
     */
    private String latest_arrival_time;
    private String latest_pick_up_time;
    private String orderDate;
    private String orderStatus;

    /**
     * Null until setProduct is called. The setter keeps the given list reference rather than a
     * copy.
     */
    private List<ProductBean> product;
    /**
     * Elements are boxed Integers, so a null element throws NullPointerException when unboxed to
     * int. The list itself is null until setShipmentList is called.
     */
    private List<Integer> shipmentList;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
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

    public int getOrderReleaseID() {
        return orderReleaseID;
    }

    public void setOrderReleaseID(int orderReleaseID) {
        this.orderReleaseID = orderReleaseID;
    }

    /**
     * originCity and several other origin and destination fields are declared near the end of the
     * class. Java lets methods use a field declared later, so these accessors compile and behave
     * like the rest.
     */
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

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public List<Integer> getShipmentList() {
        return shipmentList;
    }

    public void setShipmentList(List<Integer> shipmentList) {
        this.shipmentList = shipmentList;
    }

    /**
     * These seven fields belong with the location fields declared above. Moving them up would
     * change nothing at runtime.
     */
    private String originCity;
    private String originCityCode;
    private String originProvince;
    private String originProvinceCode;
    private String destProvince;
    private String destCity;
    private String destDistrict;

    /**
     * Static nested, so it can be built on its own. volume, qty and weight are Strings, while
     * orderLineID is an int that reads 0 until set.
     */
    public static class ProductBean {
        private String volume;
        private String qty;
        private int orderLineID;
        private String weight;
        private String goodsName;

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

        public int getOrderLineID() {
            return orderLineID;
        }

        public void setOrderLineID(int orderLineID) {
            this.orderLineID = orderLineID;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
