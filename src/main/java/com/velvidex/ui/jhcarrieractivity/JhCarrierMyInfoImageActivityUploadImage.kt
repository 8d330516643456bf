/*
 * Uploads the file at path f on the controller and, if the server returns a string containing "=",
 * records f as the image path and hands that string to phraseImage.
 */
package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import com.youth.xframe.widget.XToast

internal suspend fun JhCarrierMyInfoImageActivity.uploadImage(controller: co.metalab.asyncawait.AsyncController, f: String) {
    val result = controller.await {
        restApi.uploadImage(f)
    }
    // The loading view is hidden only on a failed code, and a "logout" message suppresses both
    // toasts.
    if (result.code != 1) {
        hideLoadView()
        val message = result.message
        if (message != null) {
            if (message != "logout") {
                XToast.warning("上传图片失败")
                XToast.warning(message)
            }
        } else
            XToast.warning("上传图片失败")
        return
    }
    val json1 = result.data as String
    if (json1.contains("=")) {
        setImagePath(f)
        phraseImage(json1)
        Log.i(TAG, "上传图片完成" + f)
    } else {
        Log.w(TAG, "上传到服务器的路径：" + json1)
    }
}
