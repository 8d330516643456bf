/*
 * Uploads image f through await. Code 1 passes the returned data, cast to String, to bindingIcon.
 * Any other code hides the loading view and, unless the message is "logout", shows a generic
 * warning.
 */
package com.velvidex.ui.jhconsignoractivity

import co.metalab.asyncawait.AsyncController

import com.youth.xframe.widget.XToast

suspend fun AsyncController.uploadImageTask(activity: JhConsignorHomeActivity, f: String) {
    val result = await {
        activity.restApi.uploadImage(f)
    }
    when (result.code) {
        1 -> activity.bindingIcon(result.data as String)
        else -> {
            activity.hideLoadingView()
            when (result.message) {
                "logout" -> {
                    // session ended: no warning is shown
                }
                else -> {
                    XToast.warning("上传图片失败")
                    // A null message leaves only the generic warning; otherwise the server message
                    // is shown as a second warning.
                    result.message?.let {
                        XToast.warning(it)
                    }
                }
            }
        }
    }
}
