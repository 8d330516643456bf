/*
 * Displays one message in detail. onCreate reads the message id from the launching intent,
 * registers slide-back, puts the status view into its loading state and calls loadData. loadData
 * sends the id and session fields from the map getter to restApi off the main thread, then fills
 * the date and text views through showDetail and switches the status view to content or error. The
 * retry button on the error view calls loadData again with the same id.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.MessageDetail
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

class MessageDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate from the "messageId" extra; stays 0 if the extra is absent, and 0 is
     * then sent as the id.
     */
    var messageId = 0
    val TAG = "MessageDetailActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, this.resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)       //黑色


        setContentView(com.velvidex.runhuadriver.R.layout.activity_message_detail)
        messageId = intent.getIntExtra("messageId",0)
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object: SlideBackCallBack{
                    override fun onSlideBack() {
                        this@MessageDetailActivity.finish()
                    }
                })
                .register()

        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showLoading()
        // Retry repeats the whole request; it builds a fresh parameter map each time.
        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).setOnRetryClickListener {
            loadData()
        }

        loadData()
    }

    /**
     * Rebuilt on every read, so each request sees the current messageId and the current restApi
     * token and user ids. LinkedHashMap keeps the four keys in insertion order.
     */
    private val map: Map<String, Any?>
        get() {
            val map = LinkedHashMap<String, Any?>()
            map["messageID"] = messageId
            map["token"] = restApi.token
            map["userID"] = restApi.userIdInJhServer
            map["partyID"] = restApi.userIdServer
            return map
        }

    fun showDetail(detail: MessageDetail){
        val date = Utils.converToDateString(Utils.converToYMDDate(detail.insert_date.toString()))
        findViewById<TextView>(com.velvidex.runhuadriver.R.id.date).text = date

        // A null or empty remark leaves the text view with whatever it already shows.
        if (!detail.remark.isNullOrEmpty()){
            findViewById<TextView>(com.velvidex.runhuadriver.R.id.text_view).text = detail.remark
        }
    }

    private fun loadData() {
        // Read before async so the parameters are fixed when the request starts.
        val params = map
        async {
            // await runs the call off the main thread; the code after it resumes on the UI thread,
            // so it can touch views.
            val result = await { restApi.getMessageDetail(params) }
            if (result.code == 1) { //goodcode
                try {
                    // Null data still counts as success: the content view is shown with no fields
                    // filled.
                    if (result.data != null) {
                        // If data is not a JSONObject the cast throws, and the catch below shows
                        // the error view.
                        val detail = JSON.toJavaObject(result.data as JSONObject, MessageDetail::class.java)
                        showDetail(detail)
                    }
                    findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showContent()
                } catch (e: Exception) {
                    Log.e(TAG, e.localizedMessage)
                    findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                }
            } else {
                findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                // "logout" shows no toast; null or empty messages get a generic unknown-error
                // toast, and any other text is shown as a warning.
                when (result.message) {
                    "logout" -> {}
                    null -> XToast.error("未知错误")
                    "" -> XToast.error("未知错误")
                    else -> XToast.warning( result.message)
                }
            }
        }
    }

    /**
     * The title is set here rather than in onCreate; mTitleBar comes from BaseActivity.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        mTitleBar.setTitleName("详情")
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing the register call made in onCreate.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
