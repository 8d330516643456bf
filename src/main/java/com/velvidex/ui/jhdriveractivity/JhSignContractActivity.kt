/*
 * Shows an electronic contract in an embedded AgentWeb view and, when signing, archives it once
 * the signing page reports success. In preview mode it only loads the URL passed in the intent. In
 * signing mode, getContract calls autoSiginContract and then siginContract to obtain a signing URL
 * and load it. A handler polls the web view's current URL and, on a success code, calls
 * submitData. submitData looks up the user's location (skipped when re-signing), then calls
 * pigeonholeContract, opens the success screen and posts an EventBus event.
 */
package com.velvidex.ui.jhdriveractivity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.LinearLayout
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationDetail
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.CRequest
import com.velvidex.utils.Utils
import com.velvidex.ui.event.EventUpdateOrDelete
import com.velvidex.ui.event.RefreshEvent
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.just.agentweb.AgentWeb
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus

class JhSignContractActivity : BaseActivity() {
    val TAG = "JhSignContractActivity"
    private var mAgentWeb: AgentWeb? = null
    var orderID:Int = 0
    var isPreview = false
    @JvmField
    var url:String? = null
    var mCheckPutLocationHandler = Handler()
    var mCheckLocationRunnable:Runnable? = null
    /**
     * Set once the polled URL carries result code 3000 or 3001. After that getUrl does nothing,
     * although the runnable keeps rescheduling itself until onDestroy.
     */
    var isSign = false
    /**
     * Re-signing skips the location lookup, sends reSign "Y" instead of "N", and posts
     * EventUpdateOrDelete instead of RefreshEvent on success.
     */
    var reSign = false
    var contractId = ""
    var docTitle = ""
    /**
     * Taken from the page URL after "viewpdf_url=" and handed to the success screen. It stays
     * empty if the page never carried that parameter.
     */
    var viewUrl = ""
    var downloadUrl = ""
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        val color = resources.getColor(R.color.default_blue)
        StatusBarUtil.setStatusBarColor(this,color)
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_sign_contract)
        SlideBack.with(this)
                .haveScroll(true)
                .callBack {
                    this@JhSignContractActivity.finish()
                }
                .register()
        // Preview mode loads only the given URL and starts no polling. If the url extra is absent,
        // nothing is loaded.
        isPreview = intent.getBooleanExtra("isPreview",false)
        if(isPreview){
            url = intent.getStringExtra("url")
            if(url!=null) {
                loadUrl(url!!)
            }
        }else{
            orderID = intent.getIntExtra("id",0)
            reSign = intent.getBooleanExtra("reSign",false)
            contractId = intent.getStringExtra("contractId")
            docTitle = intent.getStringExtra("docTitle")
            // The status view stays in loading state until getContract shows content or an error.
            // Retry runs the whole two-step request again.
            findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showLoading()
            getContract()
            findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).setOnRetryClickListener {
                getContract()
            }

            // 轮询网页地址，检查签署结果
            mCheckLocationRunnable = object :Runnable{
                override fun run() {
                    // Rescheduling comes before getUrl, so polling continues every 1200 ms
                    // regardless of what getUrl does. The first run is 1000 ms after creation.
                    mCheckPutLocationHandler.postDelayed(this,1200)
                    getUrl()
                }

            }

            mCheckPutLocationHandler.postDelayed(this.mCheckLocationRunnable,1000)
        }

    }

    private fun getUrl(){
        if(!isSign) {
            try {
                // Before getContract has loaded a page, mAgentWeb is null, so each poll ends here.
                if (mAgentWeb?.webCreator?.webView?.url.isNullOrEmpty()) return
                val url = mAgentWeb?.webCreator?.webView?.url
                Log.e(TAG, url)
                if (url.isNullOrEmpty()) {
                    Log.e(TAG, "加载url为空")
                    return
                }
                val decodeUrl = Utils.toURLDecoder(url)
                // Only URLs containing the configured portal string are inspected; other pages are
                // ignored and polling continues.
                if (decodeUrl.contains(getString(com.velvidex.runhuadriver.R.string.sign_portal_url))) {
                    if(decodeUrl.contains("viewpdf_url=")) {
                        val tempUrl = decodeUrl.split("viewpdf_url=")
                        viewUrl = tempUrl[1]
                    }
                    // The result code is read from the parameter map that CRequest.URLRequest
                    // builds from the decoded URL. Code 3000 starts archiving, 3001 shows a
                    // failure toast, and any other value leaves polling active.
                    if (CRequest.URLRequest(decodeUrl)["result_code"] != null && CRequest.URLRequest(decodeUrl)["result_code"] == "3000") {
                        submitData()
                        isSign = true
                    }else if(CRequest.URLRequest(decodeUrl)["result_code"] != null && CRequest.URLRequest(decodeUrl)["result_code"] == "3001" ){
                        XToast.warning("签署失败")
                        isSign = true
                    }
                }
            }catch (ex:Exception){
                // Parsing errors are only logged, so the next poll tries again.
                Log.e(TAG, ex.localizedMessage)
            }
        }
    }

    private fun getSubmitMap():MutableMap<String, Any>{
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["id"] = restApi.userIdInJhServer
        params["contract_id"] = contractId
        params["doc_title"] = docTitle
        params["token"] = restApi.token
        params["partyID"] = restApi.getUserIdServer()
        return params
    }

    private fun getPigeonholeMap():MutableMap<String, Any>{
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["id"] = restApi.userIdInJhServer
        params["contract_id"] = contractId
        // The server receives the re-sign flag as the string "Y" or "N".
        if(reSign)
         params["reSign"] = "Y"
        else
         params["reSign"] = "N"
        params["shipmentID"] = orderID
        params["token"] = restApi.token
        params["partyID"] = restApi.getUserIdServer()
        return params
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("电子合同")
    }

    internal fun loadUrl(url: String) {
        // Each call builds a new AgentWeb that fills the web_view_ll container; -1 is MATCH_PARENT
        // for both width and height.
        mAgentWeb = AgentWeb.with(contentActivity)
                .setAgentWebParent(findViewById(com.velvidex.runhuadriver.R.id.web_view_ll) as LinearLayout, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun onDestroy() {
        // The web view is released and polling is removed here, so no poll runs after the activity
        // is gone.
        mAgentWeb?.destroy()
        SlideBack.unregister(this)
        mCheckPutLocationHandler.removeCallbacks(this.mCheckLocationRunnable)
        super.onDestroy()
    }

    internal fun getLocationMap(): Map<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["token"] = restApi.token
        val longitude = restApi.longitude
        // Sent as "longitude,latitude", e.g. "116.4,39.9".
        params["longAndLat"] = "${longitude},${restApi.latitude}"
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.getUserIdServer()
        return params
    }

    /**
     * Called from getUrl after result code 3000. It shows a loading message and archives the
     * contract in a coroutine bound to this activity.
     */
    fun submitData(){
        getxLoadingDialog()
        showMessage("合同归档中")
        val pigeonholeMap = getPigeonholeMap()
        async(contentActivity) {
            // 未获取到位置时不归档
            var locationMissing = false
            if(!reSign){
                // The flag starts true and is cleared only when the server returns a non-empty
                // address other than "{}". Every other branch hides the loader and warns, and the
                // coroutine then returns before archiving.
                locationMissing = true
                val params = getLocationMap()
                val result = await {restApi.getCurrentLocation(params)}
                if (result.code == 1) {
                    if (result.data != null) {
                        val  locationDetail = JSON.toJavaObject(result.data as JSONObject, LocationDetail::class.java)
                        val userLocation = locationDetail.formatted_address
                        if (userLocation.isNullOrEmpty()) {
                            XToast.warning("未获取到当前位置")
                            hideLoadingView()
                            Log.w("获取当前位置", "详细信息为空")
                        } else {
                            // An address of literally "{}" counts as no location, the same as an
                            // empty one.
                            if (locationDetail.formatted_address == "{}") {
                                val text = "未获取到当前位置"
                                XToast.warning(text)
                                hideLoadingView()
                            } else {
                                // These location fields are added only on a first signing; a
                                // re-sign archives without them.
                                pigeonholeMap["userName"] = restApi.name
                                pigeonholeMap["locationname"] = locationDetail.formatted_address
                                pigeonholeMap["lng"] = restApi.longitude
                                pigeonholeMap["lat"] = restApi.latitude
                                locationMissing = false
                            }
                        }
                    } else {
                        hideLoadingView(); XToast.warning("未获取到当前位置")
                    }

                } else {
                    hideLoadingView(); XToast.warning("未获取到当前位置")
                }
            }
            if (locationMissing) return@async
            val result = await { restApi.pigeonholeContract(pigeonholeMap) }
            if (result.code == 1) {
                // Code 1 with message "400" is treated as not yet signed. The user is told to sign
                // above and press finish again, and no navigation happens.
                if (result.message.equals("400")){
                    hideLoadingView()
                    XToast.warning("请在上面界面签证后再点击完成")
                }else{
                    // Success: the success screen is started with viewUrl and this activity
                    // finishes. An event carrying orderID is posted, and XActivityStack is asked
                    // to finish all activities it tracks.
                    val intent = Intent(contentActivity, JhSignContractSucceedActivity::class.java)
                    intent.putExtra("url",viewUrl)
                    startActivity(intent)
                    this@JhSignContractActivity.finish()
                    if (reSign)
                        EventBus.getDefault().post(EventUpdateOrDelete(3,orderID))
                    else
                        EventBus.getDefault().post(RefreshEvent(orderID))
                    XActivityStack.getInstance().finishAllActivity()
                }
            } else {
                hideLoadingView()
                if (result.message != null) {
                    // The "logout" message shows no toast.
                    if(result.message == "logout") return@async
                    if (result.message.isNullOrEmpty()) {
                        XToast.warning("签署失败")
                        Log.e(TAG, "签署失败")
                    } else {
                        XToast.warning(result.message!!)
                    }
                } else {
                    Log.e(TAG, "签署失败")
                    XToast.error("签署失败")
                }
            }
        }
    }

    /**
     * Shared by both requests in getContract, so they receive identical parameters.
     */
    private fun getMap(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["id"] = restApi.userIdInJhServer
        params["shipmentID"] = orderID
        params["token"] = restApi.token
        params["contract_id"] = contractId
        params["doc_title"] = docTitle
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.getUserIdServer()
        return params
    }

    private fun getContract(){
        val params = getMap()
        async(contentActivity) {
            // Signing is requested only after autoSiginContract returns code 1. siginContract's
            // data is a JSON string whose sign_url field becomes the page to load.
            val resultAutoSiginContract = await { restApi.autoSiginContract(params) }
            if (resultAutoSiginContract.code == 1) {
                val resultSiginContract = await {restApi.siginContract(params)}
                if (resultSiginContract.code == 1) {
                    val resultObjectSiginContract = JSONObject.parseObject(resultSiginContract.data as String)
                    // The URL comes from string interpolation of the sign_url field.
                    url = "${resultObjectSiginContract.get("sign_url")}"
                    findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showContent()
                    if (!url.isNullOrEmpty()) {
                        url?.let { loadUrl(it) }
                    }
                }else{
                    // On failure the status view shows its error state, whose retry calls
                    // getContract again.
                    this@JhSignContractActivity.findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                    if (resultSiginContract.message != null) {
                        if(resultSiginContract.message == "logout") return@async
                        if (resultSiginContract.message.isNullOrEmpty()) {
                            XToast.error("未知错误")
                        } else {
                            XToast.warning(resultSiginContract.message!!)
                        }
                    } else {
                        XToast.error("未知错误")
                    }
                }
            }else{
                this@JhSignContractActivity.findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                if (resultAutoSiginContract.message != null) {
                    // As in submitData, a "logout" message suppresses the toast.
                    if(resultAutoSiginContract.message == "logout") return@async
                    if (resultAutoSiginContract.message.isNullOrEmpty()) {
                        XToast.error("未知错误")
                    } else {
                        XToast.warning(resultAutoSiginContract.message!!)
                    }
                    return@async
                }
                XToast.error("未知错误")
            }
        }
    }
    /**
     * Used as the context for async and AgentWeb; it always returns this activity.
     */
    private val contentActivity: JhSignContractActivity
        get() = this

    companion object {

        val URL = "Url"
    }
}
