/*
 * Holds one order record: source and destination location strings, bidding start and stop times, a
 * shipment number, a unit price, a quantity and a list of bid records, each reached only through
 * its own getter and setter. No method checks or converts a value, so whatever a caller sets is
 * returned unchanged. Validating and parsing the time strings is left to the code that fills or
 * reads the object.
 */
package com.velvidex.api.json;

import java.util.List;

public class JhOrderDetailInfo {

    /**
     * The s_loc__ and d_loc__ fields each come in province, city and district form. Accessor names
     * keep the double underscore, for example getS_loc__city, so renaming a field means renaming
     * its getter and setter with it.
     */
    private String s_loc__city;
    private String d_loc__district;
    private String s_loc__province;
    private String d_loc__city;
    private String d_loc__province;
    /**
     * The int fields id, unit_price, bs__ship_qty and jh_rn read 0 until set, so a real 0 cannot
     * be told apart from a value never assigned.
     */
    private int id;
    /**
     * Bidding times are Strings with no format enforced here, so comparing the start and stop
     * times needs parsing by the caller.
     */
    private String stopBiddingTime;
    private String bs__shipment_no;
    private String s_loc__district;
    private int unit_price;
    private int bs__ship_qty;
    private String startBiddingTime;
    private int jh_rn;

    /**
     * Null until setJh_bid_record is called. The setter keeps the caller's list reference, so
     * later changes to that list show through getJh_bid_record.
     */
    private List<JhBidRecordBean> jh_bid_record;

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

    public String getS_loc__province() {
        return s_loc__province;
    }

    public void setS_loc__province(String s_loc__province) {
        this.s_loc__province = s_loc__province;
    }

    public String getD_loc__city() {
        return d_loc__city;
    }

    public void setD_loc__city(String d_loc__city) {
        this.d_loc__city = d_loc__city;
    }

    public String getD_loc__province() {
        return d_loc__province;
    }

    public void setD_loc__province(String d_loc__province) {
        this.d_loc__province = d_loc__province;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBs__shipment_no() {
        return bs__shipment_no;
    }

    public void setBs__shipment_no(String bs__shipment_no) {
        this.bs__shipment_no = bs__shipment_no;
    }

    public String getS_loc__district() {
        return s_loc__district;
    }

    public void setS_loc__district(String s_loc__district) {
        this.s_loc__district = s_loc__district;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }

    public int getBs__ship_qty() {
        return bs__ship_qty;
    }

    public void setBs__ship_qty(int bs__ship_qty) {
        this.bs__ship_qty = bs__ship_qty;
    }

    public String getStopBiddingTime() {
        return stopBiddingTime;
    }

    public void setStopBiddingTime(String stopBiddingTime) {
        this.stopBiddingTime = stopBiddingTime;
    }

    public String getStartBiddingTime() {
        return startBiddingTime;
    }

    public void setStartBiddingTime(String startBiddingTime) {
        this.startBiddingTime = startBiddingTime;
    }

    public int getJh_rn() {
        return jh_rn;
    }

    public void setJh_rn(int jh_rn) {
        this.jh_rn = jh_rn;
    }

    public List<JhBidRecordBean> getJh_bid_record() {
        return jh_bid_record;
    }

    public void setJh_bid_record(List<JhBidRecordBean> jh_bid_record) {
        this.jh_bid_record = jh_bid_record;
    }

    /**
     * Static nested, so it can be created without an outer instance. bid_time is a long and
     * act_unit_price is a String, while the outer unit_price is an int, so comparing a bid with
     * the order price needs a conversion first.
     */
    public static class JhBidRecordBean {
        private long bid_time;
        private String act_unit_price;

        public long getBid_time() {
            return bid_time;
        }

        public void setBid_time(long bid_time) {
            this.bid_time = bid_time;
        }

        public String getAct_unit_price() {
            return act_unit_price;
        }

        public void setAct_unit_price(String act_unit_price) {
            this.act_unit_price = act_unit_price;
        }
    }
}
