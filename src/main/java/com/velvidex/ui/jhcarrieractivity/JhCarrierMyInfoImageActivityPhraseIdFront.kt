/*
 * Awaits an ID front lookup on the controller, hides the loading view, and on a success code
 * parses the returned data into idFrontInfo, whose success flag picks between showing the image
 * and clearing its path.
 */
package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.IdFrontInfo
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal suspend fun JhCarrierMyInfoImageActivity.phraseIdFront(controller: co.metalab.asyncawait.AsyncController, map: Ref.ObjectRef<Map<*, *>>) {
    val result = controller.await {
        restApi.getIdBackInfo(map.element as Map<String, Any>)
    }
    hideLoadView()
    if (result.code != 1) {
        // A failed code clears the image path before any message is shown, while a null data
        // payload returns with the path untouched.
        setImagePathNull()
        val message = result.message
        if (message != null) {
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
    idFrontInfo = JSON.toJavaObject(json1 as JSONObject, IdFrontInfo::class.java)
    if (idFrontInfo!!.isSuccess) {
        showImage()
    } else {
        setImagePathNull()
    }
}
