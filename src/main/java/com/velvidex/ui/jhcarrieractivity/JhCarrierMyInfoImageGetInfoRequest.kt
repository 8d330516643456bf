package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.JhMyInfo
import com.youth.xframe.widget.XToast
import kotlinx.android.synthetic.main.activity_jh_carrier_my_info_image.*
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Loads the saved certification pictures ("personPic") and fills the screen. A certified or pending
 * account (auth 1) gets a read-only screen whose button only opens the saved details; otherwise the
 * pickers, delete controls and the next-step button are wired. A failure shows the retry view.
 */
internal class JhCarrierMyInfoImageGetInfoRequest(val activity: JhCarrierMyInfoImageActivity, val map: Map<String, Any>) {
    /**
     * Completes in finally, so a caller waiting on the result is released whether run returns or
     * throws. The exception itself is not passed through the deferred.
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
        val result = controller.await { activity.restApi.updateUserInfo(map) }
        if (result.code == 1) {
            // A success without data keeps the earlier myInfos, and showInfo receives that.
            if (result.data != null) {
                activity.myInfos = JSON.toJavaObject(result.data as JSONObject, JhMyInfo::class.java)
            }
            // Read from restApi.appStatus, not from this response. "认证通过" or "认证中" gives 1;
            // anything else gives 0.
            activity.auth = if (activity.restApi.appStatus == "认证通过" || activity.restApi.appStatus == "认证中") 1 else 0
            activity.showInfo(activity.myInfos)
            if (activity.auth == 1) {
                activity.setOnAuthClickLister()
            } else {
                activity.setOnClickLister()
            }
            // The content is revealed only after the click handlers are wired.
            activity.frame_root.showContent()
        } else {
            activity.frame_root.showError()
            val message = result.message
            if (message != null) {
                // A "logout" message shows no toast.
                if (message != "logout") {
                    XToast.warning(message)
                }
            } else {
                Log.e(activity.TAG, "获取认证信息失败")
                XToast.error("获取认证信息失败")
            }
        }
    }
}
