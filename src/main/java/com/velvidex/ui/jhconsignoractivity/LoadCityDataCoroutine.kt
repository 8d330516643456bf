/*
 * Fetches the "origin" city list and refills the shared ConfigList.proListData with the parsed
 * province entries.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.CityDataJson
import com.velvidex.ui.data.ConfigList

internal class LoadCityDataCoroutine(val activity:JhConsignorHomeActivity) {
    suspend fun run(controller: AsyncController) {
        val result: RestApi.Result = controller.await { activity.restApi.getCityList("origin") }
        try {
            if (result.code == 1 && result.data != null) {
                // Cleared only on a successful, non-null response, so a failed request keeps the
                // previous entries.
                ConfigList.proListData.clear()
                //qv zhi
                val datas: JSONArray = result.data as JSONArray
                for (data: Any? in datas) {
                    val cityDataJson: CityDataJson = JSON.toJavaObject(data as JSONObject, CityDataJson::class.java)
                    // Entries whose province equals this literal are left out.
                    if (!cityDataJson.province.equals("台湾省")){
                        ConfigList.proListData.add(cityDataJson)
                    }
                }
            }
        }catch (e:Exception){
            // A cast or parse error is only logged, and entries added before it stay in the list.
            Log.e("解析地址",  e.localizedMessage)
        }
    }
}
