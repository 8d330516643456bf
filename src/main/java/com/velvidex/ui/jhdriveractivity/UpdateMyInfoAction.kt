/*
 * Submits the driver's edited info through the activity's REST API and then closes the loading
 * dialog; on success it stores and broadcasts the new name and reloads the info, otherwise it
 * shows an error toast.
 */
package com.velvidex.ui.jhdriveractivity

import android.widget.EditText
import co.metalab.asyncawait.AsyncController
import com.velvidex.runhuadriver.R
import com.velvidex.ui.event.ChangNameEvent
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

//更新司机信息
data class UpdateMyInfoAction(private val activity: JhDriverMyInfoActivity, private val map: Ref.ObjectRef<*>) {
    suspend fun AsyncController.updateMyInfo() {
        // Uses an unchecked cast of the reference's element; await suspends here until the update
        // call returns.
        val result = await({ activity.restApi.updateUserInfo(map.element as Map<String, Any>) })
        if (activity.xLoadingDialog != null) {
            activity.xLoadingDialog?.let {
                if (it.isShowing) {
                    it.cancel()
                }
            }
        }
        // Cleared on both outcomes, after any showing dialog is cancelled.
        activity.xLoadingDialog = null
        if (result.code == 1) {
            val changNameEvent = ChangNameEvent(activity.findViewById<EditText>(R.id.name_et).text.toString())
            changNameEvent.type = 1
            // The name is read again from the field and kept on the API object before the event is
            // posted.
            activity.restApi.name = activity.findViewById<EditText>(R.id.name_et).text.toString()
            EventBus.getDefault().post(changNameEvent)
            activity.getInfo()
        } else {
            activity.hideLoadingView()
            result.message?.let {
                // A "logout" message shows no toast; a null message falls through to the generic
                // error toast.
                if (it != "logout") {
                    XToast.warning(it)
                }
            } ?: XToast.error("提交失败")

        }
    }
}
