/*
 * Displays a generated contract for an order in an embedded web view and leads the user on to sign
 * it. onCreate reads the order id and re-sign flag from the intent, shows a loading state and
 * calls getContract. On success, getContract fills the contract fields and loads the view URL into
 * an AgentWeb inside web_view_ll. On failure it shows an error state whose retry repeats the
 * request. The submit button confirms in a dialog, then passes those fields to
 * JhSignContractActivity, so they stay empty strings until a contract has loaded.
 */
package com.velvidex.ui.jhactivity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.jhdriveractivity.JhSignContractActivity
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.just.agentweb.AgentWeb
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XToast
import kotlinx.android.synthetic.main.activity_jh_agent_web.*
import java.util.LinkedHashMap

class JhAgentWebActivity : BaseActivity() {

    val TAG = "JhAgentWeb"

    /**
     * Created only in loadUrl, so it stays null until a contract URL arrives. onDestroy releases
     * it.
     */
    private var mAgentWeb: AgentWeb? = null

    /**
     * This field, docTitle and downloadUrl are filled from the getContract response. The signing
     * screen gets whatever contractId and docTitle hold when the user confirms.
     */
    var contractId: String = ""

    var docTitle: String = ""

    var downloadUrl: String = ""

    /**
     * Taken from the "id" extra and defaults to 0 when that extra is absent. It is sent as
     * shipmentID and forwarded to the signing screen as "id".
     */
    var orderID: Int = 0

    /**
     * Taken from the "reSign" extra and defaults to false. The archive request sends it as "Y" or
     * "N".
     */
    var reSign: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)


        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_agent_web)

        // A swipe-back gesture finishes the activity. The registration is undone in onDestroy.
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack{
                override fun onSlideBack() {
                    finish()
                }

            }).register()

        orderID = intent.getIntExtra("id", 0)
        reSign = intent.getBooleanExtra("reSign", false)

        // The loading state stays until getContract calls showContent or showError.
        frame_root.showLoading()

        getContract()

        // Retry on the error state rebuilds the request map and asks for the contract again.
        frame_root.setOnRetryClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                getContract()
            }

        })

        submit_ll.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Asks "Sign the contract?" under the title "Contract signing". Only the confirm
                // button has a listener.
                var dialog: SweetAlertDialog = SweetAlertDialog(this@JhAgentWebActivity, SweetAlertDialog.NORMAL_TYPE)
                dialog.setTitleText("合同签署")
                    .setContentText("确认要签署合同？")
                    .setConfirmText(getString(com.velvidex.runhuadriver.R.string.confirm))
                    .setCancelText(getString(com.velvidex.runhuadriver.R.string.cancel))
                    .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation()

                            var intent = Intent(this@JhAgentWebActivity, JhSignContractActivity::class.java)
                            intent.putExtra("contractId",contractId)
                            intent.putExtra("docTitle",docTitle)
                            intent.putExtra("id",orderID)
                            intent.putExtra("reSign",reSign)
                            startActivity(intent)
                            // After starting the signing screen, this activity is added to the
                            // shared activity stack.
                            XActivityStack.getInstance().addActivity(this@JhAgentWebActivity)
                        }

                    })
                    .show()
                // Stretches the dialog to the full screen width on a transparent background.
                // contentActivity is used because inside this listener `this` refers to the
                // listener object.
                var params = dialog.window?.attributes
                params?.width = Utils.getScreen(contentActivity).width()

                dialog.window?.attributes = params

                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

        })
    }

    override fun onDestroy() {
        // The web view is released before the base class tears the activity down.
        mAgentWeb?.destroy()
        SlideBack.unregister(this)
        super.onDestroy()
    }

    internal fun loadUrl(url: String) {
        // The -1 sizes are MATCH_PARENT for width and height. Each call builds a new AgentWeb and
        // replaces the stored reference.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(web_view_ll, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    private fun getSubmitMap(): MutableMap<String, Any> {
        // LinkedHashMap keeps the parameters in insertion order.
        var map: MutableMap<String, Any> = LinkedHashMap()

        map["id"] = restApi.userIdInJhServer
        map["contract_id"] = contractId
        map["doc_title"] = docTitle
        map["token"] = restApi.token
        map["partyID"] = restApi.getUserIdServer()

        return map
    }

    // Parameters for archiving the signed contract
    internal fun getPigeonholeMap(): MutableMap<String, Any> {
        var map: MutableMap<String, Any> = LinkedHashMap()

        map["id"] = restApi.userIdInJhServer
        map["contract_id"] = contractId
        if(reSign){
            map["reSign"] = "Y"
        }else{
            map["reSign"] = "N"
        }

        map["shipmentID"] = orderID
        map["token"] = restApi.token
        map["partyID"] = restApi.getUserIdServer()

        return map
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        mTitleBar.setTitleName("电子合同")
    }

    /**
     * xLoadingDialog on the next line is a bare property read. The visible progress text comes
     * from showMessage ("Signing contract").
     */
    fun submitData() {
        xLoadingDialog
        showMessage("合同签署中")

        val map = getSubmitMap()

        // Sign the contract, then archive it
        async(this) {
            val result = await {
                restApi.siginContract(map)
            }

            if (result.code == 1) {
                val map = getPigeonholeMap()

                val result2 = await {
                    restApi.pigeonholeContract(map)
                }

                hideLoadingView()

                if (result2.code == 1) {
                    XToast.success("合同签署成功")
                    finish()
                } else {
                    // A "logout" message shows nothing and a null message shows an error toast. An
                    // empty message shows the generic "Contract signing failed" warning, and any
                    // other message is shown as-is.
                    if (result2.message != null) {
                        if (result2.message != "logout") {
                            if (result2.message.isNullOrEmpty()) {
                                XToast.warning("合同签署失败")
                            } else {
                                XToast.warning(result2.message)
                            }
                        }
                    } else {
                        XToast.error("合同签署失败")
                    }
                }

            } else {
                hideLoadingView()
                if (result.message != null) {
                    if (result.message != "logout") {
                        if (result.message.isNullOrEmpty()) {
                            XToast.warning("合同签署失败")
                        } else {
                            XToast.warning(result.message)
                        }
                    }
                } else {
                    XToast.error("合同签署失败")
                }
            }
        }

    }

    private fun getMap(): MutableMap<String, Any> {
        var map: MutableMap<String, Any> = LinkedHashMap()

        map["id"] = restApi.userIdInJhServer
        // orderID goes out as shipmentID. With no "id" extra, that value is 0.
        map["shipmentID"] = orderID
        map["token"] = restApi.token
        // id and userID carry the same value.
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.getUserIdServer()

        return map
    }

    private fun getContract() {
        val map = getMap()

        async(this) {
            val result = await {
                restApi.getGenerateContract(map)
            }

            Logger.e("getGenerateContract:", JSON.toJSONString(result))

            // Code 1 is the only success case. Any other code shows the error state, with toasts
            // following the same logout, null and empty message rules as submitData.
            when (result.code) {

                1 -> {
                    frame_root.showContent()
                    // The data is cast to String and parsed as a JSON object. Each field is read
                    // through a string template, so a non-string value becomes its text form.
                    val responJson: JSONObject = JSONObject.parseObject(result.data as String)
                    url = "${responJson["viewpdf_url"]}"
                    downloadUrl = "${responJson["download_url"]}"
                    docTitle = "${responJson["doc_title"]}"
                    contractId = "${responJson["contract_id"]}"
                    // The page is loaded only when the URL text is non-empty. Otherwise the
                    // content state shows without a web view.
                    if (!url.isNullOrEmpty()) {
                        loadUrl(url!!)
                    }
                }
                else -> {
                    frame_root.showError()
                    if (result.message != null) {
                        if (result.message != "logout") {
                            if (result.message.isNullOrEmpty()) {
                                XToast.error("未知错误")
                            } else {
                                XToast.warning(result.message)
                            }
                        }
                    } else {
                        XToast.error("未知错误")
                    }
                }
            }
        }

    }

    /**
     * Gives listeners an explicit reference to this activity.
     */
    private val contentActivity: JhAgentWebActivity
        get(){
            return this
        }

    companion object {
        val URL = "Url"
    }

    /**
     * Holds the viewpdf_url value from the last successful getContract.
     */
    internal var url: String? = null
}
