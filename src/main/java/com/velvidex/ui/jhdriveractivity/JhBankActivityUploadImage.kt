package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.velvidex.api.RestApi
import com.youth.xframe.widget.XToast

/**
 * Runs inside an asyncawait coroutine; UploadImageCall runs off the UI thread via await, then
 * the rest resumes where the controller was started.
 */
suspend fun AsyncController.uploadImage(activity: JhBankActivity, f: String) {
    val result1: RestApi.Result = await(UploadImageCall(activity, f))
    if (result1.code == 1) {
        activity.backImageOnServerPath = result1.data as String
        // The path is parsed only when it contains "="; otherwise it is kept but only logged.
        if (activity.backImageOnServerPath.contains("=")) {

            // 存在
            activity.phraseImage(
                activity.backImageOnServerPath
            )
            Log.i(activity.TAG, "上传图片完成${f}")
        } else {
            Log.w(
                activity.TAG,
                "上传到服务器的路径：${activity.backImageOnServerPath}"
            )
        }
    } else {
        activity.hideLoadingView()
        // A "logout" message shows no toast; any other failure shows a generic toast, plus the
        // server message when one exists.
        when (result1.message) {
            "logout" -> {
                // no warning on logout
            }
            else -> {
                result1.message?.let {
                    XToast.warning("上传图片失败")
                    XToast.warning(it)
                } ?: XToast.warning("上传图片失败")
            }
        }
    }

}
