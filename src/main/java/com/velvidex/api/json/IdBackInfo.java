package com.velvidex.api.json;

/**
 * What the recogniser read from the back of an identity card: the end of its validity.
 */
public class IdBackInfo {
    private boolean success;
    /**
     * A string as read, unlike JhMyInfo's person__idcard_expiry, which is a DateBean.
     */
    private String end_date;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
