package com.velvidex.ui.data;

/**
 * The origin or destination picked on the publish-cargo screen: province, city and district names
 * with their area codes, sent as the listing's origin... / dest... values.
 */
public class CityData {

    /**
     * Unset fields stay null, unlike CityInfo's fields, which start empty. Each name should be set
     * together with its matching code.
     */
    private String province;

    private String city;

    private String district;

    private String provinceCode;

    private String cityCode;

    private String districtCode;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
