package com.velvidex.ui.jhdriveractivity

import android.util.Log
import android.widget.EditText

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationDetail
import com.velvidex.runhuadriver.R
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

class LocationCoroutine(
        private val activity: JhLoadDetailActivity,
        private val map: Ref.ObjectRef<*>
) {
    suspend fun run(controller: AsyncController) {
        val result = controller.await(LocationCall(activity, map))
        // Hidden before any branching, so the loading view clears for every returned result,
        // success or failure.
        activity.hideLoadingView()
        if (result.code == 1) {
            if (result.data != null) {
                val detail = JSON.toJavaObject(result.data as JSONObject, LocationDetail::class.java)
                if (!detail.formatted_address.isNullOrEmpty()) {
                    if (detail.formatted_address == "{}") {
                        XToast.warning("获取当前位置失败")
                    } else {
                        activity.findViewById<EditText>(R.id.consignor_address).setText(detail.formatted_address)
                        // lat/lng change only when an address is written, keeping them paired with
                        // the field.
                        activity.lat = activity.restApi.latitude
                        activity.lng = activity.restApi.longitude
                    }
                } else {
                    XToast.warning("获取当前位置失败")
                    Log.w("获取当前位置", "详细信息为空")
                }
            } else {
                XToast.warning("获取当前位置失败")
            }
        } else if (result.message != null) {
            if (result.message != "logout") {
                if (result.message.isNullOrEmpty())
                    XToast.warning("获取当前位置失败")
                else
                    XToast.warning(result.message)
            }
        } else {
            // A null message is reported as an error toast rather than a warning.
            XToast.error("获取当前位置失败")
        }
    }

}
