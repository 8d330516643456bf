/*
 * Holds one freight order listing as a mutable JavaBean. Private fields are filled one at a time
 * through setters and read back through getters, with no logic beyond storing and returning
 * values. Origin and destination appear in several parallel forms (names, codes, consignor and
 * consignee fields), and nothing here keeps those forms consistent. Goods detail lives both in
 * flat fields and in a list of nested ProductBean rows. Only the implicit no-argument constructor
 * exists, so a new item starts with every reference field null, every number at zero and every
 * flag false.
 */
package com.velvidex.data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Object's identity equals and hashCode are inherited, so two instances carrying the same orderId
 * or id still count as distinct keys in a HashSet or HashMap.
 */
public class SourceItem {

    /**
     * Dates and times in this class are plain strings with no parsing or format check, so whatever
     * text a setter receives is exactly what the getter returns. Ordering them chronologically
     * needs parsing outside this class.
     */
    private String orderDate;
    private String originProvince;
    private String originCity;
    private String originDistrict;
    /**
     * Codes are stored apart from the matching names in originProvince, originCity and
     * originDistrict. Setting one does not update the other, so both must be set for them to
     * agree.
     */
    private String originProvinceCode;
    private String originCityCode;
    private String originDistrictCode;
    private String destProvince;
    private String destCity;
    private String destDistrict;
    private String destProvinceCode;
    private String destCityCode;
    private String destDistrictCode;
    /**
     * Primitive int ids default to 0, so an id that was never set cannot be told apart from one
     * set to 0.
     */
    private int orderLineID;
    private int orderId;
    private String orderNo;
    /**
     * These consignor and consignee place fields are independent of the origin and dest fields
     * above, and no code here copies values between the two groups.
     */
    private String consignorPro;
    private String consignorCity;
    private String consignorDistrict;
    private String consigneePro;
    private String consigneeCity;
    private String consigneeDistrict;
    /**
     * Held as BigDecimal, so it stays null until set and keeps exact decimal amounts; for example
     * 1250.50 stays 1250.50. The int unitPrice below cannot do this.
     */
    private BigDecimal freight;
    private int publishSourceCount;
    private String publishSourceDate;
    /**
     * Distinct from the remark field further down. Each has its own getter and setter, and writing
     * one leaves the other unchanged.
     */
    private String remarks;
    private int cancelPublishSource;
    private String truckTypeName;
    /**
     * String form of a length, kept separately from vehicleLengthName and the numeric
     * vehicleLength; the class never converts between them.
     */
    private String truckLength;
    private String driverStatusLabel;
    private String cargoValue;
    private String originName;
    private String destName;
    private String vehicleLengthName;
    private String vehicleLoadName;
    /**
     * Weight, volume and qty are text, so a value such as "12.5" is stored unparsed. Any
     * arithmetic needs conversion by the caller, and a null or non-numeric string passes through
     * unchanged.
     */
    private String weight;
    private String volume;
    /**
     * Numeric status with orderStatusName and orderStatusLabel beside it as separate strings. None
     * is computed from another, so changing the number leaves both texts as they were.
     */
    private int orderStatus;
    private String orderStatusName;
    private int taskStatus;
    private String pricingManner;
    private String priceType;
    private String bsShipWeight;
    private String bsShipVolume;
    private String goodsName;
    private int orderReleaseID;
    private String orderReleaseNo;
    private int count;
    private String orderStatusLabel;
    private int submitPriceId;
    /**
     * id sits beside orderId, orderReleaseID, orderLineID and submitPriceId as separate ints, and
     * none of them is derived from another.
     */
    private int id;
    /**
     * Defaults to false on a new instance until setReverse is called.
     */
    private boolean reverse;
    /**
     * Null until setProduct is called, so iterating getProduct() on a fresh item throws
     * NullPointerException.
     */
    private List<ProductBean> product;
    //距离
    private double distance;
    /**
     * The same quantity name also exists on each ProductBean row; this flat value and the rows are
     * not kept in sync.
     */
    private String qty;
    //车型
    private String vehicleType;
    //车长
    private double vehicleLength;
    //车载量
    private double vehicleLoad;
    //车型名字
    private String vehicleStyle;
    /**
     * A single string rather than a list, so any structure inside it is left to the caller to
     * interpret.
     */
    private String shipmentList;
    private String remark;
    private String submitPriceDate;
    /**
     * The underscored names produce the accessors getLatest_pick_up_time and
     * setLatest_pick_up_time, so bean-based binding sees the properties as latest_pick_up_time and
     * latest_arrival_time.
     */
    private String latest_pick_up_time;
    private String latest_arrival_time;

    /**
     * Stored as text like the other times. No check here compares it with publishSourceDate or
     * submitPriceDate.
     */
    private String stopBiddingTime;//截止竞价时间
    private int pushType;
    /**
     * An int holds whole amounts only, so a fractional price such as 99.5 cannot be stored here.
     * It defaults to 0 when never set.
     */
    private int unitPrice;//一口价金额
    private String buyPriceMethod;//购买报价方式


    /**
     * Every accessor below reads or writes one field directly, with no validation, copying or side
     * effects. Setters for reference types accept null.
     */
    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getShipmentList() {
        return shipmentList;
    }

    public void setShipmentList(String shipmentList) {
        this.shipmentList = shipmentList;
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

    /**
     * Returns the stored list itself, so adding or removing rows through the result changes this
     * item's products.
     */
    public List<ProductBean> getProduct() {
        return product;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setProduct(List<ProductBean> product) {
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

    public String getBsShipWeight() {
        return bsShipWeight;
    }

    public void setBsShipWeight(String bsShipWeight) {
        this.bsShipWeight = bsShipWeight;
    }

    public String getBsShipVolume() {
        return bsShipVolume;
    }

    public void setBsShipVolume(String bsShipVolume) {
        this.bsShipVolume = bsShipVolume;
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

    /**
     * BigDecimal is immutable, so sharing the returned reference cannot alter this item's freight;
     * only setFreight replaces it.
     */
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

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getSubmitPriceDate() {
        return submitPriceDate;
    }

    public void setSubmitPriceDate(String submitPriceDate) {
        this.submitPriceDate = submitPriceDate;
    }

    public String getConsignorDistrict() {
        return consignorDistrict;
    }

    public void setConsignorDistrict(String consignorDistrict) {
        this.consignorDistrict = consignorDistrict;
    }

    public String getConsigneeDistrict() {
        return consigneeDistrict;
    }

    public void setConsigneeDistrict(String consigneeDistrict) {
        this.consigneeDistrict = consigneeDistrict;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getStopBiddingTime() {
        return stopBiddingTime;
    }

    public void setStopBiddingTime(String stopBiddingTime) {
        this.stopBiddingTime = stopBiddingTime;
    }

    public String getPricingManner() {
        return pricingManner;
    }

    public void setPricingManner(String pricingManner) {
        this.pricingManner = pricingManner;
    }

    public int getSubmitPriceId() {
        return submitPriceId;
    }

    public void setSubmitPriceId(int submitPriceId) {
        this.submitPriceId = submitPriceId;
    }

    public String getBuyPriceMethod() {
        return buyPriceMethod;
    }

    public void setBuyPriceMethod(String buyPriceMethod) {
        this.buyPriceMethod = buyPriceMethod;
    }

    /**
     * 司机状态
     */
    public String getDriverStatusLabel() {
        return driverStatusLabel;
    }

    public void setDriverStatusLabel(String driverStatusLabel) {
        this.driverStatusLabel = driverStatusLabel;
    }

    /**
     * Static nested, so rows can be created without an enclosing SourceItem. Each row repeats the
     * qty, weight, volume, goodsName and orderLineID names of the outer class, but the outer flat
     * values are never derived from these rows.
     */
    public static class ProductBean {
        private String qty;
        private String weight;
        /**
         * Defaults to 0 like the outer orderLineID, and no code here links a row to its outer item
         * by this value.
         */
        private int orderLineID;
        private String volume;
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

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Boolean accessor with the is prefix, so bean-based tools expose the property as reverse.
     */
    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
