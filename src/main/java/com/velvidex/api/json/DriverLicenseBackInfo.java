package com.velvidex.api.json;

/**
 * What the recogniser read from the back of a driving licence: its number and archive number.
 */
public class DriverLicenseBackInfo {
    private boolean success;
    private String num;
    /**
     * A number separate from num. Both are strings, so leading zeros are kept.
     */
    private String archive_no;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getArchive_no() {
        return archive_no;
    }

    public void setArchive_no(String archive_no) {
        this.archive_no = archive_no;
    }
}
