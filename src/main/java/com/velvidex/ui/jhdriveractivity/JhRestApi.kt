package com.velvidex.ui.jhdriveractivity

import com.alibaba.fastjson.JSON
import com.velvidex.api.RestApi
import com.velvidex.ui.base.BaseActivity

import org.json.JSONObject

/**
 * The personal-info calls, answered in the form the personal-info screen reads: one org.json
 * object holding retCode ("00" done, "53" the session has ended, "01" refused), resultObj (the
 * record sent back, empty when there is none) and msg (the server's message, or JSON null). They
 * go through RestApi.updateUserInfo.
 */
internal class JhRestApi(private val restApi: RestApi) {

    /**
     * Always a one-element list.
     */
    fun getBaseInfoWithForm2(map: Map<String, Any>): List<JSONObject> {
        val result = restApi.updateUserInfo(map)
        val answer = JSONObject()
        answer.put("retCode", when {
            result.code == RestApi.SUCCESS -> "00"
            // Checked only after the call failed. A successful call is "00" whatever its message
            // says.
            result.message == "logout" -> "53"
            else -> "01"
        })
        // Round-trips the data through fastjson text. JSONObject(String) throws if the data does
        // not serialise to a JSON object.
        answer.put("resultObj", if (result.data != null) JSONObject(JSON.toJSONString(result.data)) else JSONObject())
        answer.put("msg", result.message ?: JSONObject.NULL)
        return listOf(answer)
    }
}

/**
 * A new wrapper on every access. It holds nothing but restApi.
 */
internal val BaseActivity.jhRestApi: JhRestApi
    get() = JhRestApi(restApi)
