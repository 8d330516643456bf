package com.velvidex.ui.data;

/**
 * A place picked in the cargo lists' origin or destination filter: province, city and district
 * names, sent as the search's originProvince/originCity/originDistrict (or dest...) values.
 */
public class CityInfo {

    /**
     * Fields start as empty strings, not null, so the getters return non-null unless a setter is
     * given null.
     */
    private String province = "";

    private String city = "";

    private String district = "";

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
}
