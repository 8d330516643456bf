/*
 * Carries a message's insert date, remark and head title as three Strings, each null until its
 * setter is called and returned exactly as set, with no checks or parsing.
 */
package com.velvidex.api.json;

public class MessageDetail {


    private String insert_date;
    private String remark;
    private String head_title;

    public String getInsert_date() {
        return insert_date;
    }

    public void setInsert_date(String insert_date) {
        this.insert_date = insert_date;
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
}
