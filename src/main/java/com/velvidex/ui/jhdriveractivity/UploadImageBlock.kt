/*
 * Uploads an image through an AsyncController and routes the result back to the calling screen.
 * The top-level function serves the driver home activity and passes the returned string to
 * bindingIcon. The class does the same for the vehicle registration activity via
 * UploadImageRequest. Both treat code 1 as success and hide the loading view on any other code.
 * They show a failure toast unless the message is "logout".
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log

import co.metalab.asyncawait.AsyncController
import com.youth.xframe.widget.XToast

suspend fun AsyncController.uploadImageBlock(activity: JhDriverHomeActivity, f: String) {
    val result1 = await {
        activity.restApi.uploadImage(f)
    }
    when (result1.code) {
        1 -> {
            val data = result1.data as String
            activity.bindingIcon(data)
        }
        else -> {
            activity.hideLoadingView()
            // A null message gets only the generic toast. Any message other than "logout" gets the
            // generic toast followed by the server text.
            when (result1.message) {
                null -> {
                    XToast.warning("上传图片失败")
                }
                "logout" -> {
                }
                else -> {
                    XToast.warning("上传图片失败")
                    XToast.warning(result1.message)
                }
            }
        }
    }
}

/**
 * execute is a member extension, so callers need an instance of this class and an AsyncController
 * receiver in scope.
 */
internal class UploadImageBlock(private val activity: JhRegisterVehicleActivity,
                                private val path: String) {
    suspend fun AsyncController.execute() {
        val result = await(UploadImageRequest(activity, path))
        when (result.code) {
            1 -> {
                val url = result.data as String
                // A URL containing "=" counts as usable, so both the local path and the URL reach
                // the activity. Otherwise the URL is only logged, and the loading view is not
                // hidden here.
                if (url.contains("=")) {
                    activity.setImagePath(path)
                    activity.phraseImage(url)
                    Log.i(activity.TAG, "上传图片完成$path")
                } else {
                    Log.w(activity.TAG, "上传到服务器的路径：$url")
                }
            }
            else -> {
                activity.hideLoadView()
                when (result.message) {
                    null -> XToast.warning("上传图片失败")
                    "logout" -> { // no toast when logged out
                    }
                    else -> {
                        XToast.warning("上传图片失败");
                        XToast.warning(result.message)
                    }
                }
            }
        }
    }
}
