/*
 * Looks up the current location through the activity's REST API and, when the lookup returns a
 * usable formatted address, stores it on the activity and reports capacity for the truck selected
 * in the list adapter. Both network calls run in await blocks on the caller's AsyncController, and
 * the capacity report runs in a nested async launched from that controller. Every failure branch
 * hides the loading view and shows a toast.
 */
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
 * 获取当前位置后上报单车运力
 */
class SingleTruckReportCoroutine(
    private val callback: BottomSheetConfirmClickListener,
    private val map1: Ref.ObjectRef<Any>,
    private val checkedPosition: Ref.ObjectRef<Any>
) {
    /**
     * This must run inside the controller's async scope because it suspends on controller.await.
     * The two Ref holders are read at call time, so they must hold a Map<String, Any> and an Int,
     * or the casts fail.
     */
    suspend fun run(controller: AsyncController) {
        val result = controller.await {
            return@await callback.activity.restApi.getCurrentLocation(map1.element as Map<String, Any>)
        }

        // Only code 1 continues to parse the location; any other code goes to the message handling
        // at the end.
        if (result.code == 1) {
            if (null != result.data) {
                val obj = result.data as JSONObject
                val locationDetail = JSON.toJavaObject(obj, LocationDetail::class.java)
                val address = locationDetail.formatted_address
                if (!address.isNullOrEmpty()) {
                    // A literal "{}" address counts as a failed lookup, the same as a missing
                    // address.
                    if (address == "{}" || address == "") {
                        callback.activity.hideLoadingView()
                        XToast.warning("获取当前位置失败")
                        return
                    } else {
                        callback.activity.address = address

                        // The !! on item requires the adapter to exist and to return an item for
                        // the checked position.
                        val item =
                            callback.activity.selectTruckListViewAdapter?.getItem(checkedPosition.element as Int)
                        val map =
                            callback.activity.getReportTruckMap(item!!)
                        // Because the report runs in a separate async, run returns before the
                        // report finishes, and the loading view stays visible until the report's
                        // result arrives.
                        controller.async {
                            val result = await {
                                return@await callback.activity.restApi.reportCapacity(map)
                            }
                            callback.activity.hideLoadingView()
                            if (result.code == 1) {
                                callback.dialog.dismiss()
                                XToast.success("运力上报成功")
                                callback.activity.mRefreshLayout?.autoRefresh()
                            } else {
                                // A non-empty server message is shown in place of the generic
                                // failure text.
                                if (!result.message.isNullOrEmpty()) {
                                    XToast.warning(result.message)
                                } else {
                                    XToast.warning("运力上报失败")
                                }
                            }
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
                // For "logout", no toast is shown; only the loading view is hidden.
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
                // A null message shows an error toast, while an empty message shows a warning.
                XToast.error("获取当前位置失败")
                return
            }
        }
    }
}
