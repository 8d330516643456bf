/*
 * Handles the submit click on the load detail screen. Image info is checked first. In reHandle
 * mode the form is submitted straight away; otherwise the fields and planned amounts are validated
 * and the fence is queried with getFence. Submission then happens directly or after the driver
 * confirms in a dialog. Failures end in a toast, except a "logout" message, which shows nothing.
 */
package com.velvidex.ui.jhdriveractivity

import android.view.View
import android.widget.EditText
import cn.pedant.SweetAlert.SweetAlertDialog
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSONObject
import com.velvidex.runhuadriver.R
import com.velvidex.utils.Utils
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.youth.xframe.widget.XToast

internal class OnCreateClickListener(private val activity: JhLoadDetailActivity) : OnMultiClickListener() {
    override fun onMultiClick(v: View) {
        // This check runs in both branches, so incomplete image info stops every submission path
        // here.
        if (!activity.isCompleteImageInfo()) return
        if (activity.reHandle) {
            // In reHandle mode an empty weight is filled with "0.0" so submit finds a value, and
            // the fence query is skipped.
            if (activity.findViewById<EditText>(R.id.weight_et).text.toString().isEmpty()) {
                activity.findViewById<EditText>(R.id.weight_et).setText("0.0")
            }
            activity.showMessage("提交中")
            activity.submit()
        } else {
            if (!activity.isCompleteInfo()) return
            // When the planned weight is exactly 0, an entered value that parses above 0 blocks
            // submission. For example, shipWeight 0.0 with text "5" gives 5.0 > 0.0, so a warning
            // is shown and the method returns. Text "abc" parses to null, becomes 0.0 and passes.
            // The volume and quantity checks below follow the same rule.
            if (activity.shipWeight == 0.0 &&
                activity.findViewById<EditText>(R.id.weight_et).text.toString().isNotEmpty() &&
                (activity.findViewById<EditText>(R.id.weight_et).text.toString().toDoubleOrNull() ?: 0.0) > activity.shipWeight) {
                XToast.warning("计划重量为0，不需要输入")
                return
            }
            if (activity.shipVolume == 0.0 &&
                activity.findViewById<EditText>(R.id.volume_et).text.toString().isNotEmpty() &&
                (activity.findViewById<EditText>(R.id.volume_et).text.toString().toDoubleOrNull() ?: 0.0) > activity.shipVolume) {
                XToast.warning("计划体积为0，不需要输入")
                return
            }
            if (activity.shipQty == 0.0 &&
                activity.findViewById<EditText>(R.id.qty_et).text.toString().isNotEmpty() &&
                (activity.findViewById<EditText>(R.id.qty_et).text.toString().toDoubleOrNull() ?: 0.0) > activity.shipQty) {
                XToast.warning("计划数量为0，不需要输入")
                return
            }
            // The fence parameters are read before the async block starts.
            val map = activity.fenceData
            async {
                // getFence runs inside await, so the click handler returns at once and the code
                // below continues after the result arrives.
                val result = await { activity.restApi.getFence(map) }
                // Code 1 counts as success. The data must then be a JSONObject holding a "warning"
                // key, or a generic error toast is shown and nothing is submitted.
                if (result.code == 1) run {
                    if (result.data == null) {
                        XToast.error("电子围栏未知错误")
                        return@async
                    }
                    val `object` = result.data!! as JSONObject
                    if (`object`["warning"] == null) {
                        XToast.error("电子围栏未知错误")
                        return@async
                    }
                    // toBoolean gives true only for "true" in any letter case. Any other value
                    // skips the dialog and submits directly.
                    val warning = `object`["warning"].toString().toBoolean()
                    if (warning) {
                        val sweetAlertDialog = SweetAlertDialog(activity.getContentActivity(), 11)
                        sweetAlertDialog.setTitleText("提示")
                        sweetAlertDialog.setContentText("请确认是否已到达指定位置")
                        sweetAlertDialog.setConfirmText("是")
                        sweetAlertDialog.setCancelText("否")
                        sweetAlertDialog.setCancelClickListener(CancelClickListener())
                        sweetAlertDialog.setConfirmClickListener { sweetAlertDialog ->
                            sweetAlertDialog.dismissWithAnimation()
                            activity.showMessage("提交中")
                            activity.submit()
                        }
                        sweetAlertDialog.show()
                        // The window is resized only after show(), which makes the dialog as wide
                        // as the screen with a transparent background.
                        val window = sweetAlertDialog.window
                        val layoutParams = window!!.attributes
                        layoutParams.width = Utils.getScreen(activity.getContentActivity()).width()
                        sweetAlertDialog.window!!.attributes = layoutParams
                        sweetAlertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    } else {
                        activity.showMessage("提交中")
                        activity.submit()
                    }
                } else if (result.message == null) {
                    XToast.error("电子围栏未知错误")
                } else if (result.message != "logout") run {
                    if (result.message.isNullOrEmpty()) {
                        XToast.error("电子围栏未知错误")
                    } else {
                        XToast.warning(result.message)
                    }
                }
            }
        }
    }
}
