/*
 * Serializable bean for one order: its number and id, status codes, the route from loading place
 * to unloading place, pricing and bidding data, vehicle requirements and same-city urgent cargo
 * details. Every field is private and has a plain getter and setter pair, and no setter validates,
 * converts or cross-checks what it stores. Unset int and double fields read as 0, while unset
 * String and BigDecimal fields read as null. Callers therefore have to tell an absent value from a
 * real zero themselves.
 */
package com.velvidex.ui.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class JhOrderInfo implements Serializable {
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 订单状态：20:等待运营出价 30:运营已出价  40:发货中  50:已发货 60:运输中  70:待签收   80:已签收
     */
    private int orderStatus;
    /**
     * 信息费单价
     */
    private int unitPrice;
    /**
     * 货主推送方式
     */
    private int pushType;
    /**
     * Kept as free text with no documented value set, and nothing in this class restricts what is
     * stored.
     */
    private String buyPriceMethod;
    /**
     * 0:等待接单 1:已接单
     */
    private int taskStatus;
    /**
     * 状态名称【等待运营出价,运营已出价,发货中,已发货,运输中,待签收,已签收,已关闭】
     */
    private String orderStatusName;
    /**
     * 装货地省
     */
    private String consignorPro;
    /**
     * 装货地市
     */
    private String consignorCity;
    /**
     * 装货地区
     */
    private String consignorDistrict;
    /**
     * 卸货地省
     */
    private String consigneePro;
    /**
     * 卸货地市
     */
    private String consigneeCity;
    /**
     * 卸货地区
     */
    private String consigneeDistrict;
    /**
     * 1：包车；2：普通货运 3 同城紧急
     */
    private String priceType;
    /**
     * 出价日期
     */
    private String submitPriceDate;
    /**
     * 计价方式
     */
    private String pricingManner;
    /**
     * 停止竞价时间
     */
    private String stopBiddingTime;
    /**
     * 信息费总价
     */
    private BigDecimal freight;
    /**
     * 发布数量
     */
    private int publishSourceCount;
    /**
     * 发布日期
     */
    private String publishSourceDate;
    /**
     * 出价id
     */
    private int submitPriceId;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 车辆类型
     */
    private String vehicleStyle;
    /**
     * 车辆长度
     */
    private double vehicleLength;
    /**
     * 车辆载重
     */
    private double vehicleLoad;
    /**
     * @Fields vehicleLengthName : 车辆长度名称
     */
    private String vehicleLengthName;
    /**
     * @Fields vehicleLoadName : 车辆载重名称
     */
    private String vehicleLoadName;
    /**
     * @Fields distance : 公里数
     */
    private double distance;

    /**
     * @Fields vehicleType : 车技要求
     */
    private String vehicleType;
    /**
     * @Fields cancelPublishSource :取消推送
     */
    private int cancelPublishSource;
    /**
     * 订单id
     */
    private int orderId;

    /**
     * 只针对同城紧急
     */
    private String bsShipWeight;//重量
    /**
     * Weight and volume are kept as text, so no unit, format or numeric range is enforced here,
     * and any arithmetic on them needs parsing first.
     */
    private String bsShipVolume;//体积


    /**
     * Returns 0 until set, which looks the same as a real id of 0.
     */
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

    /**
     * Accepts any int: the 20 to 80 codes listed on the field are not checked, and orderStatusName
     * is not updated to match, so callers must keep the two in step.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getBuyPriceMethod() {
        return buyPriceMethod;
    }

    public void setBuyPriceMethod(String buyPriceMethod) {
        this.buyPriceMethod = buyPriceMethod;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Any int is stored; the 0 and 1 meanings in the field note are not enforced.
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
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

    public String getConsignorDistrict() {
        return consignorDistrict;
    }

    public void setConsignorDistrict(String consignorDistrict) {
        this.consignorDistrict = consignorDistrict;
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

    public String getConsigneeDistrict() {
        return consigneeDistrict;
    }

    public void setConsigneeDistrict(String consigneeDistrict) {
        this.consigneeDistrict = consigneeDistrict;
    }

    public String getPriceType() {
        return priceType;
    }

    /**
     * The type is a String, so compare against "1", "2" or "3" with equals and not numerically; a
     * value such as "01" would not match "1".
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getSubmitPriceDate() {
        return submitPriceDate;
    }

    public void setSubmitPriceDate(String submitPriceDate) {
        this.submitPriceDate = submitPriceDate;
    }

    public String getPricingManner() {
        return pricingManner;
    }

    public void setPricingManner(String pricingManner) {
        this.pricingManner = pricingManner;
    }

    public String getStopBiddingTime() {
        return stopBiddingTime;
    }

    /**
     * Stored as raw text; nothing here parses it or compares it with the current time, so whether
     * bidding has stopped is decided elsewhere.
     */
    public void setStopBiddingTime(String stopBiddingTime) {
        this.stopBiddingTime = stopBiddingTime;
    }

    /**
     * Returns null until set, unlike the numeric fields, which default to 0.
     */
    public BigDecimal getFreight() {
        return freight;
    }

    /**
     * BigDecimal keeps exact decimal amounts, whereas unitPrice is an int and cannot hold
     * fractions; the two are set independently and are not reconciled.
     */
    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public int getPublishSourceCount() {
        return publishSourceCount;
    }

    public void setPublishSourceCount(int publishSourceCount) {
        // No lower bound is checked, so 0 or a negative count is stored as given.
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

    /**
     * The numeric length and the text vehicleLengthName are set separately and can disagree;
     * neither setter updates the other.
     */
    public void setVehicleLength(double vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public double getVehicleLoad() {
        return vehicleLoad;
    }

    /**
     * Like length, the numeric load is independent of vehicleLoadName and is not checked for sign
     * or range.
     */
    public void setVehicleLoad(double vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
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

    public double getDistance() {
        return distance;
    }

    /**
     * Stored as given, with no rounding or unit conversion.
     */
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

    /**
     * An int flag with no stated value set; any number is accepted.
     */
    public void setCancelPublishSource(int cancelPublishSource) {
        this.cancelPublishSource = cancelPublishSource;
    }

    /**
     * Reads 0 when no bid id was set.
     */
    public int getSubmitPriceId() {
        return submitPriceId;
    }

    public void setSubmitPriceId(int submitPriceId) {
        this.submitPriceId = submitPriceId;
    }

    public String getBsShipWeight() {
        return bsShipWeight;
    }

    /**
     * Nothing clears this when priceType changes, so a stale weight can remain after the type is
     * switched away from the same-city urgent kind.
     */
    public void setBsShipWeight(String bsShipWeight) {
        this.bsShipWeight = bsShipWeight;
    }

    public String getBsShipVolume() {
        return bsShipVolume;
    }

    public void setBsShipVolume(String bsShipVolume) {
        this.bsShipVolume = bsShipVolume;
    }
}
