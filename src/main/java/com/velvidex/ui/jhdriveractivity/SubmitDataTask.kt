/*
 * Submits the Ref's map through updateUserInfo. On code 1 it shows a success toast, posts
 * UpdateEvent(1) on the default EventBus and closes the activity. Failures keep the screen open
 * with a warning, except when the message is "logout".
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController

import com.velvidex.api.RestApi
import com.velvidex.ui.event.UpdateEvent
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

internal class SubmitDataTask(private val activity: JhBankActivity, private val map: Ref.ObjectRef<*>) {
    suspend operator fun invoke(task: AsyncController) {
        val dc = task.await(
            SubmitDataUpdateUserInfo(
                activity,
                map
            )
        ) as RestApi.Result
        // Hidden before branching, so the loading view clears whether the submit succeeds or
        // fails.
        activity.hideLoadingView()
        if (dc.code == 1) {
            XToast.success("提交成功")
            EventBus.getDefault().post(UpdateEvent(1))
            activity.finish()
        } else {
            val message = dc.message
            if (message != null) {
                if (message != "logout") {
                    if (message.isNullOrEmpty()) {
                        XToast.warning("提交失败")
                    } else {
                        XToast.warning(message)
                    }
                }
            } else {
                XToast.warning("提交失败")
            }
        }
    }

}
