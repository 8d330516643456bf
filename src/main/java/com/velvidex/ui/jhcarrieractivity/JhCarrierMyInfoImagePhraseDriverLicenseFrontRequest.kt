package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.DriverLicenseFrontInfo
import com.youth.xframe.widget.XToast
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Recognises the uploaded business licence (map: image, token) through the business-licence
 * recognition and keeps the answer in driverLicenseFrontInfo, the slot that holds the licence for a
 * carrier. A successful answer shows the picture; a failed one clears the slot's local path.
 */
internal class JhCarrierMyInfoImagePhraseDriverLicenseFrontRequest(val activity: JhCarrierMyInfoImageActivity, val map: Map<String, Any>) {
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
        val result = controller.await { activity.restApi.getBusinessPlan(map) }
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
        // Stored even when recognition failed, so a failed answer replaces any earlier successful
        // one.
        activity.driverLicenseFrontInfo = JSON.toJavaObject(json1 as JSONObject, DriverLicenseFrontInfo::class.java)
        if (activity.driverLicenseFrontInfo!!.isSuccess) {
            activity.showImage()
        } else {
            activity.setImagePathNull()
        }
    }
}
