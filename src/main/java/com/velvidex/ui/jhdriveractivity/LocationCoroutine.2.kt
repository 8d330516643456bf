package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationDetail
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

/**
 * 获取当前详细地址
 */
class LocationCoroutine(
    private val callback: BottomSheetListDialogCallback,
    private val locationMap: Ref.ObjectRef<Any>
) {
    /**
     * Resolves the address for locationMap.element off the main thread and, on success, hands over
     * to the multiple-truck report. Every failure path hides the loading view and shows a toast.
     */
    suspend fun run(controller: AsyncController) {
        val result = controller.await {
            return@await callback.activity.restApi.getCurrentLocation(locationMap.element)
        }

        if (result.code == 1) {
            if (null != result.data) {
                // Throws ClassCastException if data is not a JSONObject.
                val obj = result.data as JSONObject
                val locationDetail = JSON.toJavaObject(obj, LocationDetail::class.java)
                val address = locationDetail.formatted_address
                if (!address.isNullOrEmpty()) {
                    if (address == "{}" || address == "") {
                        callback.activity.hideLoadingView()
                        XToast.warning("获取当前位置失败")
                        return
                    } else {
                        callback.activity.address = address

                        val map = callback.activity.getReportMultipleTruckMap(
                            callback.isAreaSpinner.text.toString(),
                            callback.areaEt.text.toString()
                        )

                        // The loading view stays visible on this path; the report coroutine runs
                        // next under the same controller.
                        val multipleTruckReportCoroutine = MultipleTruckReportCoroutine(this, map)
                        controller.async {
                            multipleTruckReportCoroutine.run(this)
                        }
                    }
                } else {
                    callback.activity.hideLoadingView()
                    XToast.warning("获取当前位置失败")
                    Log.w("获取当前位置", "详细信息为空")
                    return
                }
            } else {
                callback.activity.hideLoadingView()
                XToast.warning("获取当前位置失败")
                return
            }
        } else {
            callback.activity.hideLoadingView()
            if (null != result.message) {
                // A "logout" message hides the loading view but shows no toast.
                when (result.message) {
                    "logout" -> {
                    }
                    else -> {
                        if (result.message.isEmpty()) {
                            XToast.warning("获取当前位置失败")
                        } else {
                            XToast.warning(result.message)
                        }
                        return
                    }
                }
            } else {
                // A null message shows an error toast, not a warning.
                XToast.error("获取当前位置失败")
                return
            }
        }
    }
}
