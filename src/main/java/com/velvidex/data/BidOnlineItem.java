/*
 * Carries one bid listing as private fields, each read and written only through its own getter and
 * setter, with no logic or checks between them. Prices, rates, mileage and the invoice and unload
 * flags are all held as text, so any sum or test on them must parse the string first. The show
 * flag is the only field with a set starting value, true; every String starts null and lineID
 * starts at 0.
 */
package com.velvidex.data;

public class BidOnlineItem {
    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    /**
     * Set independently of bidStatusCode below; nothing here keeps the text and the code in step,
     * so a caller that changes one must change the other.
     */
    private String bidStatus;//竞价状态

    public String getBidStatusCode() {
        return bidStatusCode;
    }

    public void setBidStatusCode(String bidStatusCode) {
        this.bidStatusCode = bidStatusCode;
    }

    private String bidStatusCode;//竞价状态编码


    public String getInvoiceRate() {
        return invoiceRate;
    }

    public void setInvoiceRate(String invoiceRate) {
        this.invoiceRate = invoiceRate;
    }

    /**
     * Kept as a String, not a number, so a value such as "6" has to be parsed before it can enter
     * a price sum.
     */
    private String invoiceRate;//发票点数

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    private String unitPrice;//单价

    public String getPriceMethod() {
        return priceMethod;
    }

    public void setPriceMethod(String priceMethod) {
        this.priceMethod = priceMethod;
    }

    private String priceMethod;//计价方式

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    private String isInvoice;//是否开发票

    public String getDestArea() {
        return destArea;
    }

    public void setDestArea(String destArea) {
        this.destArea = destArea;
    }

    private String destArea;//目的地

    public String getLengthAndTruckType() {
        return lengthAndTruckType;
    }

    public void setLengthAndTruckType(String lengthAndTruckType) {
        this.lengthAndTruckType = lengthAndTruckType;
    }

    private String lengthAndTruckType;//车长车型

    public int getLineID() {
        return lineID;
    }

    public void setLineID(int lineID) {
        this.lineID = lineID;
    }

    /**
     * An int that reads 0 when never set, so 0 cannot be told apart from an unset line.
     */
    private int lineID;

    public String getOriginArea() {
        return originArea;
    }

    public void setOriginArea(String originArea) {
        this.originArea = originArea;
    }

    private String originArea;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    private String goodsName;
    /**
     * A String rather than a boolean, so whatever yes/no spelling arrives is stored as received.
     */
    private String isUnload;

    public String getIsUnload() {
        return isUnload;
    }

    public void setIsUnload(String isUnload) {
        this.isUnload = isUnload;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    private String mileage;

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    /**
     * Boxed Boolean starting at true; setShow(null) makes getShow return null, and unboxing that
     * into a boolean throws NullPointerException.
     */
    private Boolean isShow = true;
}
