/*
 * Holds one cargo line of an order in seven text fields with accessors, plus a public slideView
 * field for the list row now displaying it. Every cargo value, count and value included, is a
 * string, so unset ones read null and any arithmetic needs parsing by the caller.
 */
package com.velvidex.data;

import com.velvidex.viewlibrary.SlideView;

/**
 * One cargo line of an order (code, type, brand, name, unit, value, count); slideView is the row
 * showing it now, as with MessageItem.
 */
public class QdCargoDetail {
    /**
     * Public and set from outside; the class never reads, sets or clears it, so it stays null
     * until a list row assigns itself.
     */
    public SlideView slideView;

    private String cargoCode;
    private String cargoType;
    private String cargoSign;
    private String cargoName;
    private String cargoUnit;
    /**
     * Value and count are text, so "10" and "10.0" differ under equals.
     */
    private String cargoValue;
    private String cargoCount;

    public String getCargoCode() {
        return cargoCode;
    }

    public void setCargoCode(String cargoCode) {
        this.cargoCode = cargoCode;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getCargoSign() {
        return cargoSign;
    }

    public void setCargoSign(String cargoSign) {
        this.cargoSign = cargoSign;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoUnit() {
        return cargoUnit;
    }

    public void setCargoUnit(String cargoUnit) {
        this.cargoUnit = cargoUnit;
    }

    public String getCargoValue() {
        return cargoValue;
    }

    public void setCargoValue(String cargoValue) {
        this.cargoValue = cargoValue;
    }

    public String getCargoCount() {
        return cargoCount;
    }

    public void setCargoCount(String cargoCount) {
        this.cargoCount = cargoCount;
    }
}
