package com.velvidex.api.json;

import java.util.List;

/**
 * A province of the getSelect "origin" list, with its cities and their districts.
 */
public class CityDataJson {

    public String province_code;
    public String province;
    /**
     * A key missing from the JSON leaves its list null, so check before iterating.
     */
    public List<CityJson> cityList;

    public static class CityJson {
        public String city_code;
        public String city;
        public List<DistrictJson> districtList;
    }

    public static class DistrictJson {
        public String district_code;
        public String district;
    }
}
