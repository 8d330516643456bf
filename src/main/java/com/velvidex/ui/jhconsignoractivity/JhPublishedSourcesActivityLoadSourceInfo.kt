/*
 * Fetches the detail of the source identified by orderId and converts its JSON data into a
 * JhModifyOrderInfomation stored in orderInfo. It then fills the screen with loadDetailToActivity
 * and reveals it with showInfo. On failure, showErrorInfo runs and a toast reports the problem.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.ui.parcelabledata.JhModifyOrderInfomation
import com.youth.xframe.widget.XToast

fun JhPublishedSourcesActivity.loadSourceInfo(): AsyncController {
    // orderId!! throws before any request is made if orderId is null, so orderId must be set
    // before this is called.
    val map: Map<String, Any> = hashMapOf("sourceId" to orderId!!)
    return async {
        val result = await { restApi.getSourceDetail(map) }
        if (result.code == 1) {
            // orderInfo must be assigned first, because loadDetailToActivity runs right after it
            // in the same block.
            orderInfo = JSON.toJavaObject(result.data as JSONObject, JhModifyOrderInfomation::class.java)
            loadDetailToActivity()
            showInfo()
        } else {
            showErrorInfo()
            if (result.message != null) {
                if (result.message == "logout") {
                } else {
                    // An empty message gets the fixed failure text instead of a blank toast.
                    if (result.message.isNullOrEmpty()) {
                        XToast.warning("获取货源详情失败")
                    } else {
                        XToast.warning(result.message!!)
                    }
                }
            } else {
                Log.e("BaseActivity", "获取货源详情失败")
                XToast.error("获取货源详情失败")
            }
        }
    }
}
