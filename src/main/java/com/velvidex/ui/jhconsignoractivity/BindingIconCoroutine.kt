/*
 * Uploads a new head icon through the activity's restApi inside an asyncawait controller. It then
 * hides the loading view and either refreshes the icon or shows warnings.
 */
package com.velvidex.ui.jhconsignoractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.api.RestApi
import com.velvidex.utils.Utils
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal class BindingIconCoroutine(val activity:JhConsignorHomeActivity, val map:Ref.ObjectRef<Any?>, val path:String){
    suspend fun run(controller:AsyncController){
        val result:RestApi.Result = controller.await {activity.restApi.updateIcon(map.element as Map<String, Any>)}
        activity.hideLoadingView()
        if (result.code == 1) {
            // Keeps only the text after the last "=", so "a=b=c.png" gives "c.png"; an empty path
            // gives an empty string.
            var serverPath:String = if ((path!=null)&&path.isNotEmpty()){
                if (path.contains("=")){
                    val temp:List<String> = path.split("=")
                    temp[temp.size-1]
                }else{
                    path
                }
            }else
                ""

            serverPath = Utils.getServerImage(serverPath)
            activity.restApi.setHeadIcon(path)
            activity.myInformationFragment?.setIcon(serverPath)
        } else {
            if (result.message != null) {
                // A "logout" message shows no toast; any other message shows the generic failure
                // toast, then the message itself.
                if (result.message != "logout"){
                    XToast.warning("上传图片失败")
                    XToast.warning(result.message)
                }
            } else {
                XToast.warning( "上传图片失败")
            }
        }
    }
}
