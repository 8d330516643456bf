/*
 * Holds one station's info text, contact text and numeric status as a plain mutable bean. Values
 * are stored and returned unchanged, and stationStatus starts at 0 until set.
 */
package com.velvidex.data;

public class StationItem{
    private String staionInfo;
    private String contacts;
    private int stationStatus;


    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }


    public String getStaionInfo() {
        return staionInfo;
    }

    public void setStaionInfo(String staionInfo) {
        this.staionInfo = staionInfo;
    }

}
