/*
 * Checks that the vehicle info is complete, then asks for confirmation in a dialog before calling
 * the activity's updateMyInfo. Incomplete info only shows a warning toast. Repeated taps within
 * clickInterval are filtered by OnMultiClickListener, which calls onMultiClick.
 */
package com.velvidex.ui.jhdriveractivity

import android.app.Activity
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.velvidex.utils.Utils
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.youth.xframe.widget.XToast

class SubmitClickListener(private val activity: JhRegisterVehicleInfoActivity, clickInterval: Int) :
    OnMultiClickListener(clickInterval) {

    override fun onMultiClick(v: View) {
        // If the check fails, the method returns here, so no dialog is created.
        if (!activity.infoIsComplete()) {
            XToast.warning("信息不完整，无法提交")
            return
        }

        val dialog = SweetAlertDialog(activity.contentActivity, SweetAlertDialog.NORMAL_TYPE)
        dialog.setTitleText("车辆注册")
            .setContentText("确认提交车辆信息？")
            .setConfirmText("确认")
            .setCancelText("取消")
            .setConfirmClickListener { sweetAlertDialog ->
                sweetAlertDialog.dismissWithAnimation()
                // The dialog is dismissed before the update starts, so it cannot be confirmed a
                // second time.
                activity.updateMyInfo()
            }
            .show()
        // Stretch the dialog to the full screen width
        val window = dialog.window
        // The width is changed after show(), once the dialog has a window to adjust.
        window?.let { wm ->
            val dialogLayoutParams = wm.attributes
            // The cast to Activity throws if contentActivity is not an Activity.
            dialogLayoutParams?.width = Utils.getScreen(activity.contentActivity as Activity).width()
            dialog.window?.attributes = dialogLayoutParams
        }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
