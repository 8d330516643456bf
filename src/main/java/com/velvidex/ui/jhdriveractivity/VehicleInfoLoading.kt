/*
 * Fetches vehicle detail through controller.await and fills the screen or shows its error state.
 * When code is 1, the payload is converted to VehicleDetail and stored in data. isAuth then
 * decides whether loadConfig or setInfoFromServerInfo runs.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.VehicleDetail
import com.velvidex.runhuadriver.R
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

internal suspend fun JhRegisterVehicleInfoActivity.loadVehicleInfoDetail(
    controller: AsyncController,
    vehicleMap: Map<String, Any>
) {
    val result = controller.await { vehicleDetailRequest(vehicleMap) }

    if (result.code == 1) {
        // If code is 1 but data is null, no state change or toast follows.
        result.data?.let {
            // The cast throws if the payload is not a fastjson JSONObject.
            data = JSON.toJavaObject(it as JSONObject, VehicleDetail::class.java)
            if (!isAuth) {
                loadConfig()
            } else {
                setInfoFromServerInfo()
            }
            // The content is shown only after the fields have been filled.
            findViewById<MultipleStatusView>(R.id.frame_root).showContent()
        }
    } else {
        findViewById<MultipleStatusView>(R.id.frame_root).showError()
        when (result.message) {
            // No toast for a "logout" message
            "logout" -> {
            }
            // A null message gets a generic error toast, and any other message is shown as it is.
            null -> {
                XToast.error("获取车辆信息失败")
            }
            else -> {
                XToast.warning(result.message)
            }
        }
    }
}
