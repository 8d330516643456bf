/*
 * Uploads a new icon through updateIcon inside await, then hides the loading view whatever the
 * outcome. On success it stores the raw path as the client's headIcon and gives the information
 * fragment, if it exists, a server image path built from the file name. On failure it shows
 * warnings unless the server says "logout".
 */
package com.velvidex.ui.jhcarrieractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.api.RestApi
import com.velvidex.utils.Utils
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal class IconBindingTask(val activity: JhCarrierActivity, val map: Ref.ObjectRef<Any>, val path: String) {
    suspend fun run(controller:AsyncController) {
        val result: RestApi.Result = controller.await {
            activity.restApi.updateIcon(map.element as MutableMap<String, Any>?)
        }
        activity.hideLoadingView()
        if (result.code == 1) {
            // The server image name is the part after the last "=" when present
            var fileName = ""
            // An empty path leaves fileName empty; for example "pic?name=a=b.png" becomes "b.png".
            if (path.isNotEmpty()) {
                fileName = path
                if (fileName.contains("=")) {
                    fileName = fileName.split("=").last()
                }
            }
            val imgPath = Utils.getServerImage(fileName)
            activity.restApi.headIcon = path

            if (activity.myInformationFragment !=null){
                activity.myInformationFragment!!.setIcon(imgPath)

            }

        } else {
            // A "logout" message gets no toast, any other message gets two warnings, and a null
            // message gets only the generic one.
            if (result.message != null) {
                if (result.message != "logout") {
                    XToast.warning("上传图片失败")
                    XToast.warning(result.message)
                }
            } else {
                XToast.warning("上传图片失败")
            }
        }
    }
}
