package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.RoadTransportInfo
import com.youth.xframe.widget.XToast
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Recognises the uploaded road transport licence (map: IMAGE, token) through the general recognition
 * and keeps its number and end of validity in roadTransCertificateNo and date for the next screen.
 * An answer without the licence block counts as a failed recognition and clears the slot's local
 * path.
 */
internal class JhCarrierMyInfoImagePhraseDriverLicenseBackRequest(val activity: JhCarrierMyInfoImageActivity, val map: Map<String, Any>) {
    /**
     * Completes in finally, so anyone waiting is released even if run throws.
     */
    fun awaitResult(): Deferred<Unit> {
        val done = CompletableDeferred<Unit>()
        activity.async {
            try {
                run(this)
            } finally {
                done.complete(Unit)
            }
        }
        return done
    }

    private suspend fun run(controller: AsyncController) {
        val result = controller.await { activity.restApi.getUniversalPlanInfo(map) }
        // Hidden first, so every exit below leaves the loading view closed.
        activity.hideLoadView()
        if (result.code != 1) {
            activity.setImagePathNull()
            val message = result.message
            if (message != null) {
                // A "logout" message is not toasted. A missing message is only logged.
                if (message != "logout") {
                    XToast.warning(message)
                }
            } else
                Log.w(activity.TAG, "解析失败")
            return
        }
        // A success without data returns silently, and the slot's local path stays set.
        val json1 = result.data ?: return
        val info = JSON.toJavaObject(json1 as JSONObject, RoadTransportInfo::class.java)
        val entity = info.get道路运输经营许可证实体信息()
        if (entity == null) {
            Log.w(activity.TAG, "解析失败：" + info.get道路运输经营许可证识别状态())
            activity.setImagePathNull()
            return
        }
        // A missing number or date becomes an empty string, so the next screen never receives
        // null.
        activity.roadTransCertificateNo = entity.get道路运输经营许可证编号() ?: ""
        activity.date = entity.get有效期限至() ?: ""
        // Shown only after both fields are filled.
        activity.showImage()
    }
}
