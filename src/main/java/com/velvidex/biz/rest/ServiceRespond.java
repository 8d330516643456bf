package com.velvidex.biz.rest;

/**
 * The envelope of every /handler answer: a string code (RestUtil.CODE_*), a message and the data,
 * which fastjson leaves as a JSONObject or JSONArray.
 */
public class ServiceRespond {

    private String code;
    private String message;
    /**
     * Left as Object so one envelope fits every answer; check for JSONObject or JSONArray before
     * casting.
     */
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
