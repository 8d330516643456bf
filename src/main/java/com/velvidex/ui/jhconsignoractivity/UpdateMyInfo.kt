/*
 * Submits the authentication data through restApi.updateUserInfo. On code 1 it picks a display
 * name, stores it in restApi.name and posts it as a type-1 ChangNameEvent. It then posts a type-3
 * status event and finishes the activity. The name source depends on the company type spinner text
 * mapped through activity.mapConfig: type "2" uses the ID front info, and any other type uses the
 * driver licence front info. Each falls back to the stored myInfos value. UpdateMyInfoCoroutine
 * wraps the map in a Ref.ObjectRef and launches the submit on the given controller.
 */
package com.velvidex.ui.jhconsignoractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.runhuadriver.R
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.views.QdBetterSpinner
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

suspend fun AsyncController.updateMyInfo(activity: JhAuthenticateActivity, map: Ref.ObjectRef<Map<String, String>>): Unit {

    val result = await {
        val resp = activity.restApi.updateUserInfo(map!!.element as Map<String, String>)
        resp
    }

    activity.hideLoadView()
    if (result.code == 1) {
//保存用户名称
        val type = activity.mapConfig[activity.findViewById<QdBetterSpinner>(R.id.company_type_spinner).text.toString()]!!
        if (type == "2") {
            // Parsed ID info takes precedence over myInfos.name. When neither is available, or the
            // stored name is empty, no name event is posted.
            if(activity.idFrontInfo != null){
                val change = ChangNameEvent(activity.idFrontInfo!!.name)
                change.type=1
                activity.restApi.name=activity.idFrontInfo!!.name.toString()
                EventBus.getDefault().post(change)
            }
            else if (activity.myInfos.name != null && !activity.myInfos.name!!.isEmpty()) {
                val change = ChangNameEvent(activity.myInfos.name!!)
                change.type=1
                activity.restApi.name=activity.myInfos.name.toString()
                EventBus.getDefault().post(change)
            }
        } else {
            // Parsed licence info takes precedence over myInfos.customerName, with the same empty
            // and null fallback as the type "2" branch.
            if (activity.driverLicenseFrontInfo != null) {
                val change = ChangNameEvent(activity.driverLicenseFrontInfo!!.name)
                change.type=1
                activity.restApi.name=activity.driverLicenseFrontInfo!!.name.toString()
                EventBus.getDefault().post(change)
            }
            else if (activity.myInfos.customerName != null && !activity.myInfos.customerName!!.isEmpty()) {
                val change = ChangNameEvent(activity.myInfos.customerName!!)
                change.type=1
                activity.restApi.name=activity.myInfos.customerName.toString()
                EventBus.getDefault().post(change)
            }
        }
        // Posted on every success, after any name event, so listeners receive the name before the
        // status.
        val changeAuthStatus = ChangNameEvent("认证中")
        changeAuthStatus.type=3
        EventBus.getDefault().post(changeAuthStatus)

        XToast.success("提交成功")
        // The activity is finished only on success; on any failure it stays open.
        activity.finish()
    } else {
        if (result.message != null) {
            if(result.message != "logout")
                XToast.warning(result.message)
        }
        else {
            XToast.error("提交失败")
        }
    }

}

/**
 * Started from JhAuthenticateActivity.updateMyInfo: runs the submit above on the screen's
 * controller.
 */
internal class UpdateMyInfoCoroutine(val activity: JhAuthenticateActivity, val map: Map<String, Any>) {
    fun startCoroutine(controller: AsyncController) {
        val ref = Ref.ObjectRef<Map<String, String>>()
        // Because of erasure this cast does not check the values, so a non-String value fails only
        // when it is later read as a String.
        ref.element = map as Map<String, String>
        controller.async { updateMyInfo(activity, ref) }
    }
}
