/*
 * Holds the reply envelope read by Service's two Observable methods: @JSONField binds the JSON
 * keys message, type and zres to the fields. zres carries the payload, whose type T the declaring
 * method fixes, such as List<TmsNoItem>.
 */
package com.velvidex.biz.rest;

import com.alibaba.fastjson.annotation.JSONField;

public class TmsRespond<T> {

    @JSONField(name = "message")
    private String message;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "zres")
    private T zres;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getZres() {
        return zres;
    }

    public void setZres(T zres) {
        this.zres = zres;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
