/*
 * Awaits an ID back lookup on the controller, hides the loading view, and on a success code parses
 * the returned data into idBackInfo, whose success flag decides whether the image is shown or its
 * path cleared.
 */
package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.IdBackInfo
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal suspend fun JhCarrierMyInfoImageActivity.phraseIdBack(controller: co.metalab.asyncawait.AsyncController, map: Ref.ObjectRef<Map<*, *>>) {
    val result = controller.await {
        restApi.getIdBackInfo(map.element as Map<String, Any>)
    }
    hideLoadView()
    if (result.code != 1) {
        val message = result.message
        if (message != null) {
            // A "logout" message gets no toast, and any result whose code is not 1 returns without
            // touching the image path.
            if (message != "logout") {
                XToast.warning(message)
            }
        } else
            Log.w(TAG, "解析失败")
        return
    }
    val json1 = result.data
    if (json1 == null) {
        return
    }
    idBackInfo = JSON.toJavaObject(json1 as JSONObject, IdBackInfo::class.java)
    if (idBackInfo!!.isSuccess) {
        showImage()
    } else {
        setImagePathNull()
    }
}
