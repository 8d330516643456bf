/*
 * Submits the map through restApi.updateUserInfo and ends the registration flow on success. The
 * loading dialog is closed and cleared whatever the result.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.ui.event.SubmitTruckEvent
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus

internal suspend fun JhRegisterVehicleInfoActivity.submitVehicleInfo(controller: AsyncController, map: Map<String,Any>) {
    val result = controller.await { restApi.updateUserInfo(map) }

    // This runs before the result is checked, so success and failure both clear xLoadingDialog.
    xLoadingDialog.let { dialog ->
        if (dialog != null && dialog.isShowing) {
            dialog.cancel()
        }
        xLoadingDialog = null
    }

    if (result.code == 1) {
        XToast.success("车辆注册成功")
        if (isPreview) {
            // Posted only in preview mode.
            EventBus.getDefault().post(SubmitTruckEvent())
        }
        finish()
        // After this activity finishes, every activity on the XActivityStack is finished too.
        XActivityStack.getInstance().finishAllActivity()
    } else {
        when (result.message) {
            // No toast for a "logout" message
            "logout" -> {
            }
            null -> {
                XToast.error("提交失败")
            }
            else -> {
                XToast.warning(result.message)
            }
        }
    }
}
