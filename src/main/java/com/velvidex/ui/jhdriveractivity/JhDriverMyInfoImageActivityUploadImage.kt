/*
 * Uploads the local file path f through restApi. When code is 1 and the returned URL contains "=",
 * it shows and stores f and hands the URL to activity.phraseImage. A URL without "=" or any other
 * code hides the loading view, and a failure code toasts a generic message plus the server
 * message, skipping the server message when it is "logout".
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.velvidex.api.RestApi
import com.youth.xframe.widget.XToast

/**
 * 上传照片
 */
suspend fun AsyncController.uploadImage(activity: JhDriverMyInfoImageActivity,f:String) {

    val result = await<RestApi.Result> { activity.restApi.uploadImage(f) }

        if (result.code == 1) {
            // The data must be a String here, and any other type throws ClassCastException.
            val url = result.data as String
            // The loading view is not hidden on this path; only the other branches hide it.
            if (url.contains("=")) {
                activity.showImage(f)
                activity.setImagePath(f)
                activity.phraseImage(url)
                Log.i(activity.TAG, "上传图片完成$f")

            } else {
                activity.hideLoadView()
                Log.w(activity.TAG, "上传到服务器的路径：$url")
            }
        } else {
            // This failure branch hides the loading view.
            activity.hideLoadView()
            if (result.message != null) {

                if (result.message != "logout") {
                    XToast.warning("上传图片失败")
                    XToast.warning(result.message)
                }
            } else {
                // With no server message, only the generic upload-failed toast is shown.
                XToast.warning("上传图片失败")
            }
        }


}
