/*
 * Shows the user's oil card in an embedded web page. On creation it requests the card through
 * restApi off the main thread, and on success loads the returned URL into an AgentWeb view.
 * Otherwise it switches the frame_root status layout to its error state. The AgentWeb instance is
 * kept in a field so onDestroy can release it.
 */
package com.velvidex.ui.jhactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSONObject
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.util.StatusBarUtil
import com.just.agentweb.AgentWeb
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

class JhMyOilCardActivity : BaseActivity() {
    val TAG = "JhMyOilCardActivity"

    private var mAgentWeb: AgentWeb? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)

        setContentView(R.layout.activity_jh_my_oil_card)
        SlideBack.with(this).haveScroll(true).callBack {
            finish()
        }.register()
        // Called last, so the layout holding frame_root and web_view_ll is already inflated when
        // the result arrives.
        loadData()
    }

    /**
     * Builds the request body from the session values held by restApi, using the key names the oil
     * card request receives.
     */
    private fun getMap(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    private fun loadData() {
        val map = getMap()
        async {
            // await runs getOilCard off the UI thread; the code after it resumes on the UI thread,
            // so the view calls below are allowed.
            val result = await { restApi.getOilCard(map) }
            // Only code 1 counts as success; any other code shows the error state.
            when (result.code) {
                1 -> {
                    if (result.data != null) {
                        try {
                            // If data is not a JSONObject, the cast throws here and the catch
                            // shows the error state.
                            val url = ((result.data) as JSONObject).get("url")
                            loadUrl(url.toString())
                            findViewById<MultipleStatusView>(R.id.frame_root).showContent()
                        }catch (e: Exception) {
                            findViewById<MultipleStatusView>(R.id.frame_root).showError()
                            Log.e("BaseActivity", e.localizedMessage)
                        }
                    } else {
                        findViewById<MultipleStatusView>(R.id.frame_root).showError()
                    }
                }
                else -> {
                    findViewById<MultipleStatusView>(R.id.frame_root).showError()
                    if (result.message != null) {
                        // A message of "logout" or an empty message gives no toast; only a null
                        // message is logged.
                        if (result.message != "logout" && !result.message.isNullOrEmpty())
                            XToast.warning(result.message)
                    } else
                        Log.e("BaseActivity", "获取我的油卡出错")
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.my_oil_card))
    }

    override fun onDestroy() {
        // mAgentWeb stays null when no URL was loaded, hence the safe call.
        mAgentWeb?.destroy()
        SlideBack.unregister(this)
        super.onDestroy()
    }

    /**
     * Each call replaces mAgentWeb with a new AgentWeb that fills web_view_ll (-1 is MATCH_PARENT
     * for both sizes), shows the default progress bar and starts loading url.
     */
    fun loadUrl(url: String) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.web_view_ll), LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url)
    }
}
