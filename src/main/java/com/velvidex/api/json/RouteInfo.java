/*
 * A plain holder for one route: each field has a matching getter and setter, and no method checks
 * or changes the values it is given. The accessor names keep the underscored spelling of the
 * fields, such as getOrigin_province.
 */
package com.velvidex.api.json;

/**
 * One common route of the driver as the usedLine "showLines" call lists it: origin and destination
 * province, city and district, and whether the route also counts in the reverse direction.
 */
public class RouteInfo {
    /**
     * An int, so a route whose id was never set reads as 0, not null.
     */
    private int id;
    private String origin_province;
    private String origin_city;
    private String origin_district;
    private String dest_province;
    private String dest_city;
    private String dest_district;
    /**
     * A primitive boolean, so it reads false unless it was set to true.
     */
    private boolean reverse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrigin_province() {
        return origin_province;
    }

    public void setOrigin_province(String origin_province) {
        this.origin_province = origin_province;
    }

    public String getOrigin_city() {
        return origin_city;
    }

    public void setOrigin_city(String origin_city) {
        this.origin_city = origin_city;
    }

    public String getOrigin_district() {
        return origin_district;
    }

    public void setOrigin_district(String origin_district) {
        this.origin_district = origin_district;
    }

    public String getDest_province() {
        return dest_province;
    }

    public void setDest_province(String dest_province) {
        this.dest_province = dest_province;
    }

    public String getDest_city() {
        return dest_city;
    }

    public void setDest_city(String dest_city) {
        this.dest_city = dest_city;
    }

    public String getDest_district() {
        return dest_district;
    }

    public void setDest_district(String dest_district) {
        this.dest_district = dest_district;
    }

    /**
     * Under the JavaBeans rule, the "is" prefix on a boolean getter names the property "reverse",
     * the same as setReverse.
     */
    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
