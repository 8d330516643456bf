/*
 * A plain bean for one bid line: an int lineID and eleven String fields, each with a getter and
 * setter that store and return values as given, without checks or conversion. Being Serializable
 * with only int and String fields, it can travel whole in an Intent or Bundle.
 */
package com.velvidex.ui.data;

import java.io.Serializable;

/**
 * One line of a carrier's bid as the bid table shows it; the table reads its columns by these
 * field names.
 */
public class BidInfo implements Serializable {
    /**
     * The only numeric field; distance, rates and prices below are kept as text, so any arithmetic
     * has to parse them first.
     */
    private int lineID;
    private String serialNumber;
    private String productName;
    private String truckType;
    private String distance;
    private String unit;
    /**
     * A String rather than a boolean; any text, including null, is accepted, so its meaning rests
     * with the code that sets and reads it.
     */
    private String isInvoice;
    private String invoiceRate;
    private String reportPrice;
    private String unloadCargo;
    private String originAddress;
    private String destAddress;

    /**
     * A new instance holds 0 here and null in every String field until each is set.
     */
    public int getLineID() {
        return lineID;
    }

    public void setLineID(int lineID) {
        this.lineID = lineID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getInvoiceRate() {
        return invoiceRate;
    }

    public void setInvoiceRate(String invoiceRate) {
        this.invoiceRate = invoiceRate;
    }

    public String getReportPrice() {
        return reportPrice;
    }

    public void setReportPrice(String reportPrice) {
        this.reportPrice = reportPrice;
    }

    public String getUnloadCargo() {
        return unloadCargo;
    }

    public void setUnloadCargo(String unloadCargo) {
        this.unloadCargo = unloadCargo;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }
}
