/*
 * Holds one record of shipment, location, product, status, price and bidding-time values as plain
 * mutable fields, each reached through its own getter and setter pair. No method computes,
 * validates or links values: every setter stores exactly what it is given and every getter returns
 * it unchanged. Most values are kept as text, including weight, volume, distance and both bidding
 * times. Only unit_price and bs__ship_qty (double) and shipmentID and id (int) are numeric, so an
 * unset numeric field reads as 0 rather than null.
 */
package com.velvidex.api.json;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every String null
 * and every number 0 until the setters run.
 */
public class SupplyCenter {
    /**
     * originName and destName are independent of the s_loc__ and d_loc__ province, city and
     * district fields; nothing here fills one from the others, so each must be set on its own.
     */
    private String originName;
    private String destName;
    /**
     * Weight and volume are text, unlike bs__ship_qty below, which is a double; any arithmetic
     * needs the caller to parse them and to allow for null or non-numeric text.
     */
    private String bs__ship_weight;
    private String bs__ship_volume;
    private String  s_loc__province;
    /**
     * pushTypeLabel and pushType further down are set separately; nothing here derives the label
     * from the type, so changing one leaves the other as it was.
     */
    private String pushTypeLabel;
    /**
     * order_push_status, orderStatusLabel, driver_push_status and driverStatusLabel are four
     * independent strings with no rule linking a status to its label.
     */
    private String order_push_status;
    /**
     * A primitive double, so an absent price and a real price of zero both read as 0.0; nothing
     * here multiplies it by bs__ship_qty or consults price_method.
     */
    private double unit_price;
    private String bs__shipment_no;
    private String bs__trucks_length;
    private String pushType;
    private String orderStatusLabel;
    private String bs__trucks_type;
    private String s_loc__city;
    private String d_loc__district;
    /**
     * An unset quantity reads as 0.0, which cannot be told apart from a real zero.
     */
    private double bs__ship_qty;
    /**
     * Both bidding bounds are raw strings; neither is parsed, and nothing checks that the stop
     * time falls after startBiddingTime.
     */
    private String stopBiddingTime;//截止竞价时间
    private String d_loc__city;
    private String startBiddingTime;//开始竞价时间
    private String d_loc__province;
    private String bs__personality;
    private String s_loc__district;
    /**
     * product, product_code and product_name are three separate strings with no consistency check
     * between them.
     */
    private String product;
    private String product_code;
    private String product_name;
    private String driver_push_status;
    /**
     * distance is text here but a double in WayBillDetail, so moving a value between the two needs
     * an explicit parse: Double.parseDouble("12.5") gives 12.5, and it throws on null or
     * non-numeric text.
     */
    private String distance;
    /**
     * shipmentID and id are two distinct int fields; both default to 0, so 0 cannot be told apart
     * from an id that was never set.
     */
    private int shipmentID;
    /**
     * buy_price_method and price_method are held apart, and neither affects the value stored in
     * unit_price.
     */
    private String buy_price_method;
    private String driverStatusLabel;
    private String price_method;
    private int id;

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

    public String getBs__ship_weight() {
        return bs__ship_weight;
    }

    public void setBs__ship_weight(String bs__ship_weight) {
        this.bs__ship_weight = bs__ship_weight;
    }

    public String getBs__ship_volume() {
        return bs__ship_volume;
    }

    public void setBs__ship_volume(String bs__ship_volume) {
        this.bs__ship_volume = bs__ship_volume;
    }

    public String getS_loc__province() {
        return s_loc__province;
    }

    public void setS_loc__province(String s_loc__province) {
        this.s_loc__province = s_loc__province;
    }

    public String getPushTypeLabel() {
        return pushTypeLabel;
    }

    public void setPushTypeLabel(String pushTypeLabel) {
        this.pushTypeLabel = pushTypeLabel;
    }

    public String getOrder_push_status() {
        return order_push_status;
    }

    public void setOrder_push_status(String order_push_status) {
        this.order_push_status = order_push_status;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public String getBs__shipment_no() {
        return bs__shipment_no;
    }

    public void setBs__shipment_no(String bs__shipment_no) {
        this.bs__shipment_no = bs__shipment_no;
    }

    public String getBs__trucks_length() {
        return bs__trucks_length;
    }

    public void setBs__trucks_length(String bs__trucks_length) {
        this.bs__trucks_length = bs__trucks_length;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getOrderStatusLabel() {
        return orderStatusLabel;
    }

    public void setOrderStatusLabel(String orderStatusLabel) {
        this.orderStatusLabel = orderStatusLabel;
    }

    public String getBs__trucks_type() {
        return bs__trucks_type;
    }

    public void setBs__trucks_type(String bs__trucks_type) {
        this.bs__trucks_type = bs__trucks_type;
    }

    public String getS_loc__city() {
        return s_loc__city;
    }

    public void setS_loc__city(String s_loc__city) {
        this.s_loc__city = s_loc__city;
    }

    public String getD_loc__district() {
        return d_loc__district;
    }

    public void setD_loc__district(String d_loc__district) {
        this.d_loc__district = d_loc__district;
    }

    public double getBs__ship_qty() {
        return bs__ship_qty;
    }

    public void setBs__ship_qty(double bs__ship_qty) {
        this.bs__ship_qty = bs__ship_qty;
    }

    public String getStopBiddingTime() {
        return stopBiddingTime;
    }

    /**
     * Accepts any text, including null or a time earlier than the start time.
     */
    public void setStopBiddingTime(String stopBiddingTime) {
        this.stopBiddingTime = stopBiddingTime;
    }

    public String getD_loc__city() {
        return d_loc__city;
    }

    public void setD_loc__city(String d_loc__city) {
        this.d_loc__city = d_loc__city;
    }

    public String getStartBiddingTime() {
        return startBiddingTime;
    }

    public void setStartBiddingTime(String startBiddingTime) {
        this.startBiddingTime = startBiddingTime;
    }

    public String getD_loc__province() {
        return d_loc__province;
    }

    public void setD_loc__province(String d_loc__province) {
        this.d_loc__province = d_loc__province;
    }

    public String getBs__personality() {
        return bs__personality;
    }

    public void setBs__personality(String bs__personality) {
        this.bs__personality = bs__personality;
    }

    public String getS_loc__district() {
        return s_loc__district;
    }

    public void setS_loc__district(String s_loc__district) {
        this.s_loc__district = s_loc__district;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDriver_push_status() {
        return driver_push_status;
    }

    public void setDriver_push_status(String driver_push_status) {
        this.driver_push_status = driver_push_status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getShipmentID() {
        return shipmentID;
    }

    public void setShipmentID(int shipmentID) {
        this.shipmentID = shipmentID;
    }

    public String getBuy_price_method() {
        return buy_price_method;
    }

    public void setBuy_price_method(String buy_price_method) {
        this.buy_price_method = buy_price_method;
    }

    public String getDriverStatusLabel() {
        return driverStatusLabel;
    }

    public void setDriverStatusLabel(String driverStatusLabel) {
        this.driverStatusLabel = driverStatusLabel;
    }

    public String getPrice_method() {
        return price_method;
    }

    public void setPrice_method(String price_method) {
        this.price_method = price_method;
    }

    public int getId() {
        return id;
    }

    /**
     * Like every setter here, it stores the value without checks, so zero and negative ids are
     * accepted.
     */
    public void setId(int id) {
        this.id = id;
    }
}
