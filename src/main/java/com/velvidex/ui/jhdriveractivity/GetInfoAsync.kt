/*
 * Asks for the driver's certification status, hides the loading view and then acts on the reply's
 * message text. One message value submits the activity's auth map through updateUserInfo, posts a
 * ChangNameEvent and closes every activity on the stack. Every other message, including ones not
 * matched here, sends the user to goAuth.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.ui.event.ChangNameEvent
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

internal suspend fun AsyncController.getInfoAsync(activity: JhDriverMyInfoActivity, map:Ref.ObjectRef<Map<String, String>>){
    val  job = await {
        activity.restApi.getPersonCertinfo(map.element)
    }
    // The loading view is hidden before the code check, so it also goes away when the request
    // fails.
    activity.hideLoadingView()
    // A failed request returns with no toast and no navigation.
    if (job.code!=1){
        return
    }
    if (job.message == "未激活") {
        activity.goAuth()
    } else if (job.message == "400") {
        activity.goAuth()

    } else if (job.message == "审核通过") {
        // This local map shadows the parameter, so the update below sends getAuthMap's result, not
        // the map passed in.
        val map = activity.getAuthMap()
        val  updateJob = await {
            activity.restApi.updateUserInfo(map)
        }
        if (updateJob.code==1){
            val changAuthEvent = ChangNameEvent("认证中")
            // Type 3 marks the event for its subscribers; the event is posted only after the
            // update succeeds.
            changAuthEvent.type = 3
            EventBus.getDefault().post(changAuthEvent)
            XToast.success("提交成功")
            activity.finish()
            XActivityStack.getInstance().finishAllActivity()
        }else{
            XToast.warning("更新认证失败")
        }

    } else {
        activity.goAuth()
    }
}
