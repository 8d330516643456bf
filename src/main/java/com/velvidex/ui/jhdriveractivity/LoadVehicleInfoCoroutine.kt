/*
 * Sends the vehicle map to updateUserInfo through LoadVehicleInfoResult and applies the reply to
 * the screen. On code 1, any returned JSON becomes a VehicleDetail that sets isAuth and drives
 * showImages and loadOnServerInfo, in that order. Other codes show the error state and the same
 * toast handling as LoadConfigCoroutine.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.VehicleDetail
import com.velvidex.runhuadriver.R
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

internal class LoadVehicleInfoCoroutine(
    val activity: JhRegisterVehicleActivity,
    val vehicleMap: Ref.ObjectRef<Map<String, String>>
) {
    suspend operator fun invoke(controller: AsyncController) {
        val result = controller.await(LoadVehicleInfoResult(activity, vehicleMap))
        if (result.code == 1) {
            if (result.data != null) {
                val data = result.data as JSONObject
                val v = JSON.toJavaObject(data, VehicleDetail::class.java)
                // Status "10" and "40" count as not authenticated
                activity.isAuth = !(v.truck_status == "10" || v.truck_status == "40")
                activity.showImages(activity.isAuth, v)
                activity.loadOnServerInfo(activity.isAuth, v)
            }
            // This runs even when data is null, so the weight options load only after this call
            // returns code 1.
            activity.loadConfig()
        } else {
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
            if (result.message != null) {
                if (result.message != "logout") {
                    XToast.warning(result.message)
                }
            } else {
                XToast.error("Error")
            }
        }
    }
}
