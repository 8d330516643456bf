/*
 * Uploads the image at f through the activity's REST API inside the async controller, then binds
 * the returned string as the activity's icon. On failure it hides the loading view and shows
 * warnings, except when the message is "logout".
 */
package com.velvidex.ui.jhcarrieractivity

import co.metalab.asyncawait.AsyncController
import com.youth.xframe.widget.XToast

internal class JhCarrierActivityUploadImage1(private val activity: JhCarrierActivity, private val f: String) {

    suspend operator fun invoke(controller: AsyncController) {
        val result1 = controller.await { activity.restApi.uploadImage(f) }

        if (result1.code != 1) {
            activity.hideLoadingView()
            if (result1.message != null) {
                val message = result1.message
                if (message != "logout") {
                    XToast.warning("上传图片失败")
                    XToast.warning(result1.message)
                }
            } else {
                XToast.warning("上传图片失败")
            }
            return
        }

        val headimg = result1.data as String

        activity.bindingIcon(headimg)
    }
}
