/*
 * Handles the freight-monitoring platform's init result. On success it marks the activity
 * initialized and starts reporting the waybills in orderListDetail. For each waybill, it tells the
 * backend whether that start worked. On failure it clears the flag, so the next initPlatform call
 * runs init again.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.listener.OnResultListener

internal class InitPlatformListener(private val activity: JhDriverHomeActivity) : OnResultListener {

    /**
     * initPlatform also calls this directly once init has succeeded, so every call starts the
     * report again.
     */
    override fun onSuccess() {
        activity.setInit(true)
        Log.d(activity.TAG, "开始上传部信息")
        val orderListDetail = activity.orderListDetail
        LocationOpenApi.start(activity, orderListDetail.toTypedArray(), object : OnResultListener {
            override fun onSuccess() {
                Log.d(activity.TAG, "上传部信息成功")
                for (billInfosJson in activity.orderListDetail) {
                    activity.putPlatformInfo(true, false, billInfosJson.shippingNoteNumber)
                }
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                Log.e(activity.TAG, "上传部信息出错：$errorCode | $errorMessage")
                for (billInfosJson in activity.orderListDetail) {
                    activity.putPlatformInfo(false, false, billInfosJson.shippingNoteNumber)
                }
            }
        })
    }

    override fun onFailure(errorCode: String?, errorMessage: String?) {
        Log.e(activity.TAG, "$errorCode | $errorMessage")
        activity.setInit(false)
    }
}
