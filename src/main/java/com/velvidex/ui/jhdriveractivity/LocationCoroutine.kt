/*
 * Fetches a detailed current address in one of two modes, chosen by which constructor built the
 * object. In activity mode, run awaits LocationCall, hides the loading view, and fills the
 * consignor address and coordinates, with a toast warning on failure. In callback mode, run stores
 * the address on the listener's activity, builds a multiple-truck report map from the bottom
 * sheet, and starts ReportSubmitBlock to submit it. In both modes a "logout" message never
 * produces a toast.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import android.widget.EditText

import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationDetail
import com.velvidex.runhuadriver.R
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

class LocationCoroutine {
    private lateinit var activity: JhLoadDetailActivity
    private lateinit var map: Ref.ObjectRef<*>
    /**
     * Null unless the second constructor was used. run checks it to pick the mode, and each mode
     * reads only the lateinit fields its own constructor sets.
     */
    private var callback: BottomSheetConfirmClickListener? = null
    private lateinit var locationMap: Ref.ObjectRef<Any>

    /**
     * Activity mode: callback stays null, so run takes the LocationCall path.
     */
    constructor(activity: JhLoadDetailActivity, map: Ref.ObjectRef<*>) {
        this.activity = activity
        this.map = map
    }

    /**
     * 获取当前详细地址
     */
    constructor(callback: BottomSheetConfirmClickListener, locationMap: Ref.ObjectRef<Any>) {
        this.callback = callback
        this.locationMap = locationMap
    }

    suspend fun run(controller: AsyncController) {
        // Copied into a local so the non-null smart cast holds, since a mutable property cannot be
        // smart-cast.
        val callback = callback
        if (callback != null) {
            run(controller, callback)
            return
        }
        val result = controller.await(LocationCall(activity, map))
        // Hidden before the result is checked, so every outcome in this mode clears the loading
        // view.
        activity.hideLoadingView()
        if (result.code == 1) {
            if (result.data != null) {
                val detail = JSON.toJavaObject(result.data as JSONObject, LocationDetail::class.java)
                if (!detail.formatted_address.isNullOrEmpty()) {
                    // A literal "{}" address is reported as a failure rather than written into the
                    // field.
                    if (detail.formatted_address == "{}") {
                        XToast.warning("获取当前位置失败")
                    } else {
                        activity.findViewById<EditText>(R.id.consignor_address).setText(detail.formatted_address)
                        // Coordinates are read from restApi's fields, not from the parsed detail.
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
            XToast.error("获取当前位置失败")
        }
    }

    /**
     * Callback mode. Every failure branch hides the loading view before returning. The success
     * path does not hide it here and instead hands off to the report submission.
     */
    private suspend fun run(controller: AsyncController, callback: BottomSheetConfirmClickListener) {
        val result = controller.await {
            return@await callback.activity.restApi.getCurrentLocation(locationMap.element as Map<String, Any>)
        }

        if (result.code == 1) {
            if (null != result.data) {
                val obj = result.data as JSONObject
                val locationDetail = JSON.toJavaObject(obj, LocationDetail::class.java)
                val address = locationDetail.formatted_address
                if (!address.isNullOrEmpty()) {
                    // A literal "{}" is treated as a failed lookup: the loading view is hidden, a
                    // warning is shown, and no report is built.
                    if (address == "{}" || address == "") {
                        callback.activity.hideLoadingView()
                        XToast.warning("获取当前位置失败")
                        return
                    } else {
                        // The address is saved on the activity before the report map is built from
                        // the sheet's area spinner text and area field.
                        callback.activity.address = address

                        val map = callback.activity.getReportMultipleTruckMap(
                            callback.isAreaSpinner.text.toString(),
                            callback.areaEt.text.toString()
                        )

                        // The map goes into a fresh ObjectRef because ReportSubmitBlock takes a
                        // holder. Its owner receives the activity and the sheet's dialog.
                        val multipleTruckReportCoroutine = ReportSubmitBlock(ReportSubmitScope(ReportSubmitOwner(callback.activity, callback.dialog)), Ref.ObjectRef<MutableMap<String, Any?>>().apply { element = map })
                        // The submission is started as a separate async block on the same
                        // controller and is not awaited here.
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
                // A "logout" message shows no toast. The loading view was already hidden just
                // above.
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
                XToast.error("获取当前位置失败")
                return
            }
        }
    }
}
