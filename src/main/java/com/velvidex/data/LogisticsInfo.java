package com.velvidex.data;

/**
 * One step of a waybill's progress: what happened, when, and whether it is the latest or the
 * first step of the timeline.
 */
public class LogisticsInfo {
    private String info;
    private String date;
    /**
     * A one-step timeline may set both latest and first; nothing here stops both or neither being
     * set.
     */
    private boolean latest;
    private boolean first;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isLatest() {
        return latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
