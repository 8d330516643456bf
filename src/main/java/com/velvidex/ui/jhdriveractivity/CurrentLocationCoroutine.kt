/*
 * Awaits CurrentLocationCall and, on a code 1 result with data, writes the returned address into
 * the consignor address field and copies coordinates into the activity. Failed requests, null data
 * and non-1 codes produce no toast or UI change.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import android.widget.EditText

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationDetail
import com.velvidex.runhuadriver.R

import kotlin.jvm.internal.Ref

class CurrentLocationCoroutine(
        private val activity: JhLoadDetailActivity,
        private val map: Ref.ObjectRef<*>
) {
    suspend fun run(controller: AsyncController) {
        val result = controller.await(CurrentLocationCall(activity, map))
        if (result.code == 1 && result.data != null) {
            val detail = JSON.toJavaObject(result.data as JSONObject, LocationDetail::class.java)
            if (!detail.formatted_address.isNullOrEmpty()) {
                // A literal "{}" address counts as no address: the field is left alone and nothing
                // is logged.
                if (detail.formatted_address != "{}") {
                    activity.findViewById<EditText>(R.id.consignor_address).setText(detail.formatted_address)
                    // Coordinates are read from restApi's fields, not from the parsed
                    // LocationDetail.
                    activity.lat = activity.restApi.latitude
                    activity.lng = activity.restApi.longitude
                }
            } else {
                Log.w("获取当前位置", "详细信息为空")
            }
        }

    }

}
