/*
 * Carries one flat set of identifier, goods, weight and remark values through getter and setter
 * pairs that store and return them as given. Every field is a String except timespent, a boxed
 * Integer, so an absent timespent stays null instead of becoming 0.
 */
package com.velvidex.api.json;

public class TmsmubanItem {
    /**
     * The id and code fields are strings, so leading zeros and non-digit characters are kept
     * exactly as set.
     */
    private String buildingsiteid;
    private String carrierid;
    private String companycode;
    private String cuscode;
    private String deliverybaseid;
    private String goodscode;
    private String goodsname;
    private String remark;
    /**
     * Unboxing a null here, as in int t = item.getTimespent(), throws NullPointerException; check
     * for null first.
     */
    private Integer timespent;
    /**
     * weight is text and has to be parsed before any arithmetic.
     */
    private String weight;

    public String getBuildingsiteid() {
        return buildingsiteid;
    }

    public void setBuildingsiteid(String buildingsiteid) {
        this.buildingsiteid = buildingsiteid;
    }

    public String getCarrierid() {
        return carrierid;
    }

    public void setCarrierid(String carrierid) {
        this.carrierid = carrierid;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getCuscode() {
        return cuscode;
    }

    public void setCuscode(String cuscode) {
        this.cuscode = cuscode;
    }

    public String getDeliverybaseid() {
        return deliverybaseid;
    }

    public void setDeliverybaseid(String deliverybaseid) {
        this.deliverybaseid = deliverybaseid;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getTimespent() {
        return timespent;
    }

    public void setTimespent(Integer timespent) {
        this.timespent = timespent;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
