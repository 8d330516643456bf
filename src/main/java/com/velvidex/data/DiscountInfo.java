package com.velvidex.data;

import java.math.BigDecimal;

/**
 * One row of a choose-one list: a truck, a driver or a bank card (id, name and the truck's length,
 * type and status), or a coupon (its name, threshold, amount, expiry as epoch milliseconds and
 * whether it can be used). selected marks it in multiple-choice lists; typeUse is a CouponType.
 */
public class DiscountInfo {
    /**
     * Shared by every row kind; fields of the other kinds stay null, false or 0, so read only
     * those of the kind in hand.
     */
    private int id;
    private String name;
    private String reg_length;
    private String truck_type__name;
    private String truck_status;
    private boolean selected;
    private String couponName;
    /**
     * BigDecimal keeps money exact; compare with compareTo, since equals also weighs scale (5.0 is
     * not equal to 5.00).
     */
    private BigDecimal discountCondition;
    private BigDecimal discountNumber;
    /**
     * Epoch milliseconds as text, about 13 digits, so parse it as a long; it overflows int.
     */
    private String expirationDate;
    private int typeUse;
    /**
     * Defaults to false, so a coupon row built without setCanUse reads as unusable.
     */
    private boolean canUse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReg_length() {
        return reg_length;
    }

    public void setReg_length(String reg_length) {
        this.reg_length = reg_length;
    }

    public String getTruck_type__name() {
        return truck_type__name;
    }

    public void setTruck_type__name(String truck_type__name) {
        this.truck_type__name = truck_type__name;
    }

    public String getTruck_status() {
        return truck_status;
    }

    public void setTruck_status(String truck_status) {
        this.truck_status = truck_status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public BigDecimal getDiscountCondition() {
        return discountCondition;
    }

    public void setDiscountCondition(BigDecimal discountCondition) {
        this.discountCondition = discountCondition;
    }

    public BigDecimal getDiscountNumber() {
        return discountNumber;
    }

    public void setDiscountNumber(BigDecimal discountNumber) {
        this.discountNumber = discountNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getTypeUse() {
        return typeUse;
    }

    public void setTypeUse(int typeUse) {
        this.typeUse = typeUse;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }
}
