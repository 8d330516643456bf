/*
 * Carries one cargo line of the waybill detail as five texts with a getter and setter each. The
 * amounts are ready-made display strings, so nothing here parses or adds them, and unset fields
 * read null.
 */
package com.velvidex.data;

/**
 * 运单详情中的一种货物：计划、装货、卸货数量（已拼成显示文本）和货物二维码。
 */
public class CargoInfoItem {
    private String cargoName;//货物名称
    /**
     * Text rather than numbers, so comparing plan with load needs parsing by the caller.
     */
    private String planAmount;//计划数量
    private String loadAmount;//装货数量
    private String unloadAmount;//卸货数量
    private String code;//货物二维码内容（TMS单号）

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public void setLoadAmount(String loadAmount) {
        this.loadAmount = loadAmount;
    }

    public String getUnloadAmount() {
        return unloadAmount;
    }

    public void setUnloadAmount(String unloadAmount) {
        this.unloadAmount = unloadAmount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
