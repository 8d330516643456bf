// Stand-in for citypicker (com.lljjcoder), which no reachable registry serves; it holds only the
// members this app calls.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

/** Settings of CustomCityPicker, with the caller's own data, made with CustomConfig.Builder. */
public class CustomConfig {

    /** Which wheels show: province, city and district. */
    public enum WheelType {
        PRO_CITY_DIS
    }

    private final Builder b;

    private CustomConfig(Builder builder) {
        this.b = builder;
    }

    public String getTitle() {
        return b.title;
    }

    public int getVisibleItems() {
        return b.visibleItems;
    }

    public String getConfirmTextColor() {
        return b.confirmTextColor;
    }

    public String getCancelTextColor() {
        return b.cancelTextColor;
    }

    public List<CustomCityData> getCityDataList() {
        return b.cityData;
    }

    public boolean isProvinceCyclic() {
        return b.provinceCyclic;
    }

    public boolean isCityCyclic() {
        return b.cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return b.districtCyclic;
    }

    /** Whether the dialog dims what is behind it. */
    public boolean isDrawShadows() {
        return b.drawShadows;
    }

    public WheelType getWheelType() {
        return b.wheelType;
    }

    public static class Builder {
        private String title = "选择地区";
        private int visibleItems = 5;
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private List<CustomCityData> cityData = new ArrayList<>();
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean drawShadows = true;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** The province list; each province's list holds its cities, each city's its districts. */
        public Builder setCityData(List<CustomCityData> data) {
            this.cityData = data;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder drawShadows(boolean drawShadows) {
            this.drawShadows = drawShadows;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        public CustomConfig build() {
            return new CustomConfig(this);
        }
    }
}
