/*
 * Holds a trip's track as three lists of latitude and longitude points, each starting empty rather
 * than null so readers can iterate without a null test.
 */
package com.velvidex.ui.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单轨迹（transportList）：起点、终点和途经的 GPS 点。
 */
public class TrackInfo {
    /**
     * 起点，只用第一个
     */
    private List<TrackPoint> start = new ArrayList<>();
    /**
     * 终点，只用第一个
     */
    private List<TrackPoint> end = new ArrayList<>();
    /**
     * 途经的 GPS 点，按时间先后
     */
    private List<TrackPoint> gps = new ArrayList<>();

    public List<TrackPoint> getStart() {
        return start;
    }

    /**
     * The setters keep the passed list itself, not a copy, and accept null, after which the
     * matching getter returns null.
     */
    public void setStart(List<TrackPoint> start) {
        this.start = start;
    }

    public List<TrackPoint> getEnd() {
        return end;
    }

    public void setEnd(List<TrackPoint> end) {
        this.end = end;
    }

    public List<TrackPoint> getGps() {
        return gps;
    }

    public void setGps(List<TrackPoint> gps) {
        this.gps = gps;
    }

    /**
     * 一个坐标点
     */
    public static class TrackPoint {
        /**
         * Both default to 0.0, so a point whose values were never set reads as 0,0 rather than as
         * missing.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
