/*
 * Runs two requests in turn on the caller's AsyncController, the company-type list first and the
 * user's saved info second, and fills the screen only when both answer code 1. startCoroutine
 * wraps run in a new async block, while run can also be awaited from a controller already running.
 * run writes mapConfig, myInfos and auth on the activity before showInfo and the click-listener
 * setup read them.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import android.widget.ArrayAdapter
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.MyInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

/**
 * Loads the company types (label to code, into mapConfig and the spinner) and the saved
 * certification ("personPic"), then fills the screen. A certified or pending account (auth 1)
 * gets a read-only screen; otherwise the pickers and the submit button are wired.
 */
internal class GetInfoCoroutine(val activity: JhAuthenticateActivity, val map: Map<String, Any>) {
    fun startCoroutine(controller: AsyncController) {
        controller.async { run(this) }
    }

    suspend fun run(controller: AsyncController) {
        val config = controller.await { activity.restApi.getDrivingPermitList("companyType") }
        val result = controller.await { activity.restApi.updateUserInfo(map) }
        val frameRoot = activity.findViewById<MultipleStatusView>(R.id.frame_root)
        // One failing request is enough for the error state, even when the other one succeeded.
        if (config.code == 1 && result.code == 1) {
            val labels = ArrayList<String>()
            (config.data as ArrayList<ConfigItem>).forEach {
                // Items with a null or empty label appear in neither the spinner nor mapConfig; a
                // repeated label shows twice in the spinner, but mapConfig keeps the later value.
                if (!it.label.isNullOrEmpty()) {
                    labels.add(it.label)
                    activity.mapConfig[it.label] = it.value
                }
            }
            activity.findViewById<QdBetterSpinner>(R.id.company_type_spinner).setAdapter(
                ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, labels))
            // With null data, myInfos keeps whatever it held before, and showInfo still receives
            // that value.
            if (result.data != null) {
                activity.myInfos = JSON.toJavaObject(result.data as JSONObject, MyInfo::class.java)
            }
            // auth comes from restApi.appStatus, not from the info just fetched.
            activity.auth = if (activity.restApi.appStatus == "认证通过" || activity.restApi.appStatus == "认证中") 1 else 0
            activity.showInfo(activity.myInfos)
            if (activity.auth == 1) {
                activity.setOnAuthClickLister()
            } else {
                activity.setOnClickLister()
            }
            frameRoot.showContent()
        } else {
            frameRoot.showError()
            // The config message wins when both requests failed: config code 0 with message "a"
            // and info code 0 with message "b" shows "a". The message "logout" is never toasted,
            // and a null message logs and toasts a fixed text.
            val message = if (config.code != 1) config.message else result.message
            if (message != null) {
                if (message != "logout") {
                    XToast.warning(message)
                }
            } else {
                Log.e(activity.TAG, "获取认证信息失败")
                XToast.error("获取认证信息失败")
            }
        }
    }
}
