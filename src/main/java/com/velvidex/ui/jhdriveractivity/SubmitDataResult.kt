/*
 * Sends the collected map through getLocations and hides the loading view. On code 1 it posts an
 * EventUpdateOrDelete and closes the activity. On failure it shows the same message toasts as the
 * submit click handler.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.ui.event.EventUpdateOrDelete
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus

suspend fun AsyncController.submitDataResult(
        activity: JhLoadDetailActivity,
        map: Map<*, *>?) {
    val result = await { activity.restApi.getLocations(map as Map<String, Any>?) }
    activity.hideLoadingView()
    if (result.code == 1) run {
        // The event carries 1 only when load is false, isUpdate() is true and reHandle is false.
        // Every other success posts 0.
        if (activity.load || !activity.isUpdate()) {
            EventBus.getDefault().post(EventUpdateOrDelete(0))
        } else {
            if (activity.reHandle) EventBus.getDefault().post(EventUpdateOrDelete(0)) else EventBus.getDefault().post(EventUpdateOrDelete(1))
        }
        XToast.success("提交成功")
        activity.finish()
    } else if (result.message == null) {
        XToast.error("未知错误")
    } else if (result.message != "logout") run {
        if (result.message.isNullOrEmpty()) {
            XToast.error("未知错误")
        } else {
            XToast.warning(result.message)
        }
    }
}
