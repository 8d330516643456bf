package com.velvidex.ui.jhdriveractivity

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
