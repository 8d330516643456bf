/*
 * Awaits one recognition request on the caller's controller, hides the loading view, then either
 * parses the answer into idFrontInfo or reports the message. startCoroutine starts run in its own
 * async block.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.IdFrontInfo
import com.youth.xframe.widget.XToast

/**
 * Sends the uploaded ID card front to the card recognition (cardPlan) and keeps the result in
 * idFrontInfo; a failed recognition clears the slot's server path so it must be uploaded again.
 */
internal class PhraseIdFrontCoroutine(val activity: JhAuthenticateActivity, val map: Map<String, Any>) {
    fun startCoroutine(controller: AsyncController) {
        controller.async { run(this) }
    }

    suspend fun run(controller: AsyncController) {
        val result = controller.await { activity.restApi.getIdBackInfo(map) }
        activity.hideLoadView()
        if (result.code == 1) {
            // With code 1 and no data, nothing changes apart from the hidden loading view.
            if (result.data != null) {
                try {
                    activity.idFrontInfo = JSON.toJavaObject(result.data as JSONObject, IdFrontInfo::class.java)
                    // isSuccess decides between showing the image and clearing the path.
                    if (activity.idFrontInfo!!.isSuccess)
                        activity.showImage("")
                    else
                        activity.setImagePathNull()
                } catch (e: Exception) {
                    // An exception from parsing or casting also clears the path, so the same
                    // picture must be uploaded again.
                    activity.setImagePathNull()
                    XToast.warning(e.localizedMessage)
                    Log.e(activity.TAG, e.localizedMessage)
                }
            }
        } else {
            if (result.message != null) {
                // Only messages other than "logout" are shown; a null message just logs a warning.
                if (result.message != "logout") {
                    XToast.warning(result.message)
                }
            } else {
                Log.w(activity.TAG, "解析失败")
            }
        }
    }
}
