/*
 * Handles a click on the JhAuthenticateActivity confirm control. When the activity reports its
 * images complete, it shows a confirmation dialog whose confirm button dismisses the dialog and
 * then calls activity.updateMyInfo(). Otherwise it shows a warning toast.
 */
package com.velvidex.ui.jhconsignoractivity

import android.app.Activity
import cn.pedant.SweetAlert.SweetAlertDialog
import com.velvidex.runhuadriver.R
import com.velvidex.utils.Utils
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.youth.xframe.widget.XToast
import android.view.View

class ConfirmClickListener(private val activity: JhAuthenticateActivity, milliseconds :Int) : OnMultiClickListener(milliseconds) {
    override fun onMultiClick(v: View) {
        if (activity.isCompleteImages()) {

            val confirmDialog = SweetAlertDialog(activity.contentActivity, 8)
            confirmDialog.setTitleText("企业认证资料提交确认").setContentText(
                "请确认您所填的信息正确无误。\n企业认证资料提交后不允许修改。"
            ).setConfirmText(activity.getString(R.string.confirm)).setConfirmClickListener {
                it.dismissWithAnimation()
                activity.updateMyInfo()
            }.show()


            // This runs after show(). The window width is set to the screen width taken from the
            // content activity, and the attributes are assigned back to the window, because
            // editing the params object alone does not apply the change.
            val lp = confirmDialog.window?.attributes
            lp?.width = Utils.getScreen(activity.contentActivity as Activity).width()
            confirmDialog.window?.attributes = lp
            confirmDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        } else {
            XToast.warning("图片信息不完整，无法下一步")

        }


    }
}
