/*
 * Holds the freight and handling charges for one order and sub-order as doubles beside the order
 * number, with no logic tying the values together.
 */
package com.velvidex.data;

public class ConsignerChargesInfo {

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    /**
     * Doubles carry binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004, so sums of charges
     * need rounding before display.
     */
    private double freight;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    private String orderNo;

    public double getHandlingCharges() {
        return handlingCharges;
    }

    public void setHandlingCharges(double handlingCharges) {
        this.handlingCharges = handlingCharges;
    }

    private double handlingCharges;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    private int orderId;

    public int getOrderSubId() {
        return orderSubId;
    }

    public void setOrderSubId(int orderSubId) {
        this.orderSubId = orderSubId;
    }

    private int orderSubId;
}
