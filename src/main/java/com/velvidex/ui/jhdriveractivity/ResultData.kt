package com.velvidex.ui.jhdriveractivity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.velvidex.api.RestApi

/**
 * Null when the call succeeded (code 1); otherwise the text to show for the failure: the server's
 * message, or a fixed text when it sent none.
 */
internal fun RestApi.Result.getNullableError(): String? =
    if (code == RestApi.SUCCESS) null else message ?: "请求失败"

/**
 * The data of a successful call as T, and null for a failed call or one without data. A JSON
 * object is turned into T when it is not one already (a record class such as VehicleDetail); a
 * map or a plain value is handed over as it is.
 */
internal inline fun <reified T> RestApi.Result.getNullableData(): T {
    // A failed call yields null even when it carries data.
    val value = if (code == RestApi.SUCCESS) data else null
    // When T is JSONObject or a supertype such as Map or Any, the object is handed over unparsed.
    if (value is JSONObject && value !is T) {
        return JSON.parseObject(value.toJSONString(), object : TypeReference<T>() {})
    }
    // With a non-nullable T, a null value makes this cast throw.
    return value as T
}
