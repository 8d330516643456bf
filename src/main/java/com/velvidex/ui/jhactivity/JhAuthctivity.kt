/*
 * Hosts a web-based real-name authentication page and then requests a certificate. On creation,
 * getContract registers the account, fetches an authentication URL and loads it into an AgentWeb
 * view inside web_view_ll, while a handler runnable polls the web view's current URL every second.
 * When the decoded URL contains the esign_return_url string, isSign latches and the status query
 * parameter decides the outcome: "2" calls submitData, while "0" and "4" show warnings. submitData
 * and the back-button path both call applyCert and then getPersonCertinfo, post a type-3
 * ChangNameEvent when applyCert returns code 1, and finish the activity. onDestroy destroys the
 * web view and stops the polling.
 */
package com.velvidex.ui.jhactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSONObject
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.CRequest
import com.velvidex.utils.Utils
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.just.agentweb.AgentWeb
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast
import kotlinx.android.synthetic.main.activity_jh_authctivity.*
import org.greenrobot.eventbus.EventBus
import cn.pedant.SweetAlert.SweetAlertDialog

class JhAuthctivity : BaseActivity() {
    private var mAgentWeb: AgentWeb? = null
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity.
     */
    var mCheckPutLocationHandler = Handler()
    var mCheckLocationRunnable: Runnable? = null
    /**
     * Set once the return URL is seen and never reset, so later polls keep running but getUrl does
     * nothing.
     */
    var isSign = false
    /**
     * Read from the "modifyPhone" intent extra (default false); when true, submitData skips
     * posting the event.
     */
    var modifyPhone = false
    fun getContentActivity():JhAuthctivity{
        return this
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this);
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_authctivity)
        modifyPhone = intent.getBooleanExtra("modifyPhone", false)
        // Polls the web view every second to detect the sign-result redirect
        mCheckLocationRunnable = object : Runnable {
            override fun run() {
                // Reposts itself before calling getUrl, so polling continues every second until
                // onDestroy removes it.
                mCheckPutLocationHandler.postDelayed(this, 1000)
                getUrl()
            }
        }

        // Until loadUrl has created mAgentWeb, the polled URL is null and getUrl only logs the
        // empty-URL message.
        mCheckPutLocationHandler.postDelayed(mCheckLocationRunnable, 1000)
        // Stays in the loading state until getContract switches to content or error.
        frame_root.showLoading()

        getContract()

        // Retry repeats both account registration and the URL fetch.
        frame_root.setOnRetryClickListener { getContract() }
        submit_ll.setOnClickListener {
            val dialog = SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
            dialog.setTitleText("获取证书")
                .setContentText("确认已经完成认证？")
                .setConfirmText(getString(com.velvidex.runhuadriver.R.string.confirm))
                .setCancelText(getString(com.velvidex.runhuadriver.R.string.cancel))
                .setConfirmClickListener {
                    it.dismissWithAnimation();
                    submitData()
                }
                .show()
            // After show, the dialog window is widened to the full screen width with a transparent
            // background.
            val widthDialog = dialog.window?.attributes
            widthDialog?.width = Utils.getScreen(getContentActivity()).width();
            dialog.window?.attributes = widthDialog
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        }
    }
    private fun getUrl() {
        if(!isSign){
            val curl = mAgentWeb?.webCreator?.getWebView()?.getUrl()
            if (!TextUtils.isEmpty(curl)) {
                // Decoding first lets an encoded redirect still match the return-URL string.
                val mapurl = Utils.toURLDecoder(curl);
                if (mapurl.contains(getString(com.velvidex.runhuadriver.R.string.esign_return_url))) {
                    // Set before the status check, so a return URL with no status or another value
                    // such as "1" is consumed without any action.
                    isSign = true; //避免多次运行
                    if (CRequest.URLRequest(mapurl).get("status") != null) {
                        if (CRequest.URLRequest(mapurl).get("status") == "2") {
                            submitData()
                        } else if (CRequest.URLRequest(mapurl).get("status") == "0") {
                            XToast.warning("未激活")
                        } else if (CRequest.URLRequest(mapurl).get("status") == "4") {
                            XToast.warning("审核不通过")
                        }
                    }
                }
            } else {
                Log.e(TAG, "加载url为空")
            }
        }

    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("实名认证")
    }

    /**
     * Does not call super; leaving happens only through finish once getAuth's requests complete.
     */
    override fun onBackPressed() {
        getAuth()
    }
    /**
     * Runs the same two requests as submitData but shows no dialog or toasts, posts the event
     * regardless of modifyPhone, and always finishes.
     */
    private fun getAuth() {
        val submitMap = getSubmitMap()
        val personCertMap = getPersonCertMap()
        async {
            val result2 = await {
                restApi.applyCert(submitMap)
            }
            val result4 = await {
                restApi.getPersonCertinfo(personCertMap)
            }
            // Only applyCert's code decides success; getPersonCertinfo's result is not checked.
            if (result2.code == 1) {
                val certinfo = ChangNameEvent("认证中")
                certinfo.type = 3
                EventBus.getDefault().post(certinfo)
            }
            finish()
        }
    }
    /**
     * id and partyID come from two different user-id fields of restApi.
     */
    private fun getSubmitMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("id", restApi.userIdInJhServer)
        map.put("token", restApi.token)
        map.put("partyID", restApi.userIdServer)

        return map
    }

    private fun getPersonCertMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("id", restApi.userIdInJhServer)
        map.put("token", restApi.token)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)
        return map
    }

    fun submitData() {
        getxLoadingDialog()
        showMessage("获取证书中")
        val submitMap = getSubmitMap()
        val personCertMap = getPersonCertMap()
        async {
            val result2 = await {
                restApi.applyCert(submitMap)
            }

            val result4 = await {
                restApi.getPersonCertinfo(personCertMap)
            }
            hideLoadingView()
            // Code 1 counts as success; otherwise a "logout" message shows nothing, and a null or
            // empty message falls back to the generic failure toast.
            if (result2.code == 1) {
                XToast.success("认证完成")
                if (!modifyPhone) {
                    val certinfo = ChangNameEvent("认证中")
                    certinfo.type = 3
                    EventBus.getDefault().post(certinfo)
                }
            } else if (result2.message != null) {
                if (result2.message != "logout") {
                    val message = result2.message
                    if (message.isNullOrEmpty()) {
                        XToast.warning("认证失败")
                    } else {

                        XToast.warning(message)
                    }
                }
            } else {
                XToast.warning("认证失败")
            }

            // Reached on every branch, so the activity closes whether or not the certificate
            // request succeeded.
            finish()

        }
    }


    private fun getMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("token", restApi.token)
        map.put("id", restApi.userIdInJhServer)
        return map
    }

    /**
     * Exposed as a plain Java field; holds the last authentication URL returned by getContract.
     */
    @JvmField
    var url = ""

    companion object {
        val URL = "Url"
    }

    /**
     * Each call builds a new AgentWeb that fills web_view_ll (-1 is MATCH_PARENT for both sides)
     * with the default progress indicator, and replaces mAgentWeb.
     */
    fun loadUrl(url: String) {

        AgentWeb.with(this)
                .also { mAgentWeb = it.setAgentWebParent(web_view_ll, LinearLayout.LayoutParams(-1, -1))
                        .useDefaultIndicator()
                        .createAgentWeb()
                        .ready()
                        .go(url) }
    }


    /**
     * getAuthPersonurl runs only after regAccount returns code 1; its data is cast to a String and
     * parsed as JSON, and the "url" field is loaded.
     */
    private fun getContract() {
        val map = getMap()
        async {

            val result1 = await { restApi.regAccount(map) }

            if (result1.code == 1) {

                val result2 = await { restApi.getAuthPersonurl(map) }
                if (result2.code == 1) {
                    frame_root.showContent()
                    val jsonObject = JSONObject.parseObject(result2.data as String)
                    url = jsonObject.get("url").toString()
                    loadUrl(url)

                } else {
                    frame_root.showError()
                }

            } else {
                frame_root.showError()
                if (result1.message != null) {
                    // A logout message leaves the error layout showing but adds no toast.
                    if (result1.message == "logout") {

                    } else {
                        val message = result1.message
                        if (message.isNullOrEmpty()) {
                            XToast.error("未知错误")
                        } else {
                            XToast.warning(message)
                        }
                    }
                } else {
                    XToast.error("未知错误")
                }

            }

        }
    }
    override fun onDestroy() {
        mAgentWeb?.destroy()
        // Without this, the runnable would keep reposting itself after the activity is gone.
        mCheckPutLocationHandler.removeCallbacks(mCheckLocationRunnable)
        super.onDestroy()
    }
}
