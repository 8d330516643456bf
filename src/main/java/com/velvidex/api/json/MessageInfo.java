/*
 * Holds one message or news entry as Strings plus one int, with plain getters and setters that
 * store and return values unchanged. Field names come in an underscored group and a camelCase
 * group, and the two groups never read or write each other.
 */
package com.velvidex.api.json;

public class MessageInfo {


    /**
     * message_state, checkStatus and the date fields are free Strings. No set of accepted values
     * and no date format is enforced here.
     */
    private String message_state;
    private String insert_date;
    private String message_id;
    private String remark;
    /**
     * head_title and headTitle are separate fields with separate accessors, so setHeadTitle leaves
     * getHead_title unchanged, and the reverse.
     */
    private String head_title;
    private String checkStatus;

    private String endDate;
    private String newsPdf;
    private String personType;
    private String headTitle;
    private String startDate;

    /**
     * The field name starts with a capital letter and its accessors are getNewsID and setNewsID.
     * It reads 0 until set.
     */
    private int NewsID;

    public String getMessage_state() {
        return message_state;
    }

    public void setMessage_state(String message_state) {
        this.message_state = message_state;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHead_title() {
        return head_title;
    }

    public void setHead_title(String head_title) {
        this.head_title = head_title;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNewsPdf() {
        return newsPdf;
    }

    public void setNewsPdf(String newsPdf) {
        this.newsPdf = newsPdf;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getNewsID() {
        return NewsID;
    }

    public void setNewsID(int NewsID) {
        this.NewsID = NewsID;
    }
}
