/*
 * Plain holder for an identity-card front reading, with one getter and setter per field.
 */
package com.velvidex.api.json;

/**
 * What the recogniser read from the front of an identity card (success is false when it read nothing).
 */
public class IdFrontInfo {
    /**
     * False unless set; the String fields stay null when nothing sets them.
     */
    private boolean success;
    private String name;
    private String num;
    private String sex;
    /**
     * Both validity dates come from the front here, while IdBackInfo carries only end_date.
     */
    private String start_date;
    private String end_date;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
