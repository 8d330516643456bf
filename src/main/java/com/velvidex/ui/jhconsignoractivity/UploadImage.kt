/*
 * Uploads the image at path f with restApi.uploadImage. On code 1 with a returned URL containing
 * "=", it records f as the image path and passes the URL to activity.phraseImage.
 * UploadImageCoroutine launches this on the given controller.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.youth.xframe.widget.XToast

private suspend fun AsyncController.uploadImage(activity: JhAuthenticateActivity, f: String): Unit {

    val result = await {
        val resp=activity.restApi.uploadImage(f)
        resp
    }
    if (result.code == 1) {
        val resultUrl = result.data as String
        // A returned URL without "=" is only logged. This method hides the loading view only for a
        // non-1 code.
        if (resultUrl.contains("=")) {
            activity.setImagePath(f)
            //上传成功，传递到智能解析中
            activity.phraseImage(resultUrl)
            Log.i(activity.TAG,"上传图片完成" + f)
        }
        else {
            Log.w(activity.TAG,"上传到服务器的路径："+resultUrl)
        }
    }
    else {
        // A "logout" message shows no toast; any other message follows a generic failure warning.
        activity.hideLoadView()
        if (result.message != null) {
            if(result.message != "logout") {
                XToast.warning("上传图片失败")
                XToast.warning(result.message)
            }
        }
        else {
            XToast.warning("上传图片失败")
        }
    }
}

/**
 * Started from JhAuthenticateActivity.uploadImage: runs the upload above on the screen's
 * controller.
 */
internal class UploadImageCoroutine(val activity: JhAuthenticateActivity, val f: String) {
    fun startCoroutine(controller: AsyncController) {
        controller.async { uploadImage(activity, f) }
    }
}
