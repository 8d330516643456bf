/*
 * Shows an evaluation screen for one shipment and lets the user rate the counterpart and submit
 * the rating. onCreate reads the shipment ID and number from the intent, relabels and shows or
 * hides the rating rows depending on restApi.userId, and then starts loadData. loadData fills
 * detail from the first element of the server's array, and setData copies it into the header
 * views. Submitting checks the rating bars with checkRating, builds the request in getSubmitData
 * from detail, the bars and the text box, and posts it in submitData. On success it broadcasts a
 * CommentEvent and closes the screen.
 */
package com.velvidex.ui.jhconsignoractivity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.cbman.roundimageview.RoundImageView
import com.velvidex.api.json.CommentUserInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.Ratingbar.BaseRatingBar
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.event.CommentEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.GlideUtils
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus

class JhCommentActivity : BaseActivity() {
    /**
     * Set only by loadData from the first server record; it stays null until that succeeds, and
     * getSubmitData then falls back to an ID of -1.
     */
    var detail: CommentUserInfo? = null
    /**
     * Stays -1 when the intent carries no "shipmentID" extra, and that value is still sent both
     * when loading and when submitting.
     */
    var shipmentID = -1
    var shipmentNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_comment)
        shipmentID = intent.getIntExtra("shipmentID", -1)
        if (!TextUtils.isEmpty(intent.getStringExtra("shipmentNo")))
            // Only replaced when the extra is non-empty, so a missing extra leaves an empty string
            // in the submitted map.
            shipmentNo = intent.getStringExtra("shipmentNo")

        // Value 4 uses all four rating rows, with D made visible. Value 3 hides row D and relabels
        // A to C. Any other value keeps the layout defaults.
        if (restApi.userId==4){
            var layout=findViewById(R.id.rating_bar_d_layout) as LinearLayout
            layout.visibility=View.VISIBLE
            (findViewById(R.id.rating_bar_a_tv) as TextView).text="运输效率"
            (findViewById(R.id.rating_bar_b_tv) as TextView).text="运输安全"
            (findViewById(R.id.rating_bar_c_tv) as TextView).text="服务质量"
            (findViewById(R.id.rating_bar_d_tv) as TextView).text="满意度"
        }else if (restApi.userId==3){
            var layout=findViewById(R.id.rating_bar_d_layout) as LinearLayout
            layout.visibility=View.GONE
            (findViewById(R.id.rating_bar_a_tv) as TextView).text="装卸效率"
            (findViewById(R.id.rating_bar_b_tv) as TextView).text="诚信度"
            (findViewById(R.id.rating_bar_c_tv) as TextView).text="满意度"
        }

        // For these two values the quick-tag row is hidden and the text box hint is cleared.
        if (restApi.userId==3 || restApi.userId==5) {
            var layout = findViewById(R.id.personality_ll) as LinearLayout
            layout.visibility = View.GONE
            (findViewById(R.id.et_evaluate) as EditText).hint = ""
        }

        SlideBack.with(this) //当左滑返回时执行返回操作。  如果不执行会有跟随手指滑出效果，操作上较为生硬。
                .haveScroll(true)//内置ScrollView的情况,防止上下滑动的时候误触发
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()

        (findViewById<MultipleStatusView>(R.id.frame_root)as MultipleStatusView).showLoading()
        // The loading state is shown first so that loadData can switch frame_root to content or
        // error. The retry listener below calls loadData again with the same map.
        loadData()
        (findViewById<MultipleStatusView>(R.id.frame_root)as MultipleStatusView).setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadData()
            }
        })

        (findViewById(R.id.punctuality_view) as TextView).setOnClickListener { (findViewById(R.id.et_evaluate) as EditText).setText((findViewById(R.id.et_evaluate) as EditText).text.toString() + " 准时") }
        (findViewById(R.id.standard_view) as TextView).setOnClickListener { (findViewById(R.id.et_evaluate) as EditText).setText((findViewById(R.id.et_evaluate) as EditText).text.toString() + " 规范专业") }
        (findViewById(R.id.trustworthy_view) as TextView).setOnClickListener { (findViewById(R.id.et_evaluate) as EditText).setText((findViewById(R.id.et_evaluate) as EditText).text.toString() + " 守信用") }

        (findViewById(R.id.et_evaluate) as EditText).addTextChangedListener(object : TextWatcher {
            override // 输入的内容变化的监听

            // Counts characters, not words: after tapping one tag on an empty box the counter
            // shows the tag length plus one for the leading space.
            fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                (findViewById(R.id.account_words_view) as TextView).text = s.length.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        (findViewById(R.id.submit_ll) as LinearLayout).setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                // Whether repeated taps within 800 ms are filtered depends on
                // OnMultiClickListener. submit itself has no guard against running twice.
                submit()
            }
        })

    }

    /**
     * Request parameters for loading the counterpart's details; the token is read at call time, so
     * a retry uses the current one.
     */
    private fun getMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("shipmentID", shipmentID)
        map.put("type", restApi.userType)
        map.put("token", restApi.token)
        return map
    }

    private fun loadData() {
        val map = getMap()
        async {
            val result = await { restApi.showdoRate(map) }
            // Content is shown only when code is 1 and data is a non-empty array. A null or empty
            // array also shows the error state, but without a toast.
            if (result.code == 1) {
                if (result.data != null) {
                    val data = result.data as JSONArray
                    if (data.size == 0) {
                        (findViewById<MultipleStatusView>(R.id.frame_root)as MultipleStatusView).showError()

                    } else {
                        // Only the first record is used; any further elements in the array are
                        // ignored.
                        val dataDetail = data[0] as JSONObject
                        detail = JSON.toJavaObject(dataDetail, CommentUserInfo::class.java)
                        setData()
                        (findViewById<MultipleStatusView>(R.id.frame_root)as MultipleStatusView).showContent()
                    }

                } else {
                    (findViewById<MultipleStatusView>(R.id.frame_root)as MultipleStatusView).showError()
                }
            } else {
                (findViewById<MultipleStatusView>(R.id.frame_root)as MultipleStatusView).showError()
                // A message of "logout" suppresses the toast, and an empty message falls back to a
                // generic warning. A null message also writes to the log and shows an error toast.
                when {
                    result.message != null -> {
                        if (result.message != "logout") {
                            if (!TextUtils.isEmpty(result.message)) {
                                XToast.warning(result.message!!)
                            } else {
                                XToast.warning("获取信息出错")
                            }
                        }
                    }
                    else -> {
                        Log.e("BaseActivity","获取信息出错")
                        XToast.error("获取信息出错")
                    }
                }
            }
        }
    }

    /**
     * Does nothing while detail is null. Each empty text field clears its view, so a retry that
     * loads a different record leaves no old text behind.
     */
    fun setData() {
        detail?.let {
            if (!TextUtils.isEmpty(it.customerName)) {
                findViewById<TextView>(R.id.driver_name_view).text = it.customerName
            } else {
                findViewById<TextView>(R.id.driver_name_view).text = ""
            }

            if (!TextUtils.isEmpty(it.status)) {
                findViewById<TextView>(R.id.rz_tv).text = it.status
            } else {
                findViewById<TextView>(R.id.rz_tv).text = ""
            }

            if (!TextUtils.isEmpty(it.assess)) {
                // assess is parsed as a number and shown with one decimal place, so "4" is shown
                // as "4.0" and "3.75" as "3.8".
                var evaluate_my=it.assess.toDouble()
                findViewById<TextView>(R.id.tv_rating_my).text = java.lang.String.format("%.1f", evaluate_my);

            } else {
                findViewById<TextView>(R.id.tv_rating_my).text = ""
            }
            if (!TextUtils.isEmpty(it.assess)) {
                var evaluate_my=it.assess.toDouble()
                findViewById<TextView>(R.id.tv_rating_my).text =java.lang.String.format("%.1f", evaluate_my);
            } else {
                findViewById<TextView>(R.id.tv_rating_my).text = ""
            }

            // Without a photo the avatar keeps whatever image the layout or an earlier load gave
            // it.
            if (!TextUtils.isEmpty(it.photo)) {
                // Only the part after the last "=" is passed to getServerImage: "x?id=abc" gives
                // "abc". With no "=" at all the whole string is used.
                var imageUrl=Utils.getServerImage(it.photo.split("=").last())
                GlideUtils.initImageWithFileCache(this@JhCommentActivity,imageUrl, findViewById<RoundImageView>(R.id.tv_user_icon))
            }
        }
    }

    /**
     * Checks bars A to C in order and stops at the first one that is unrated, with a
     * label-specific warning. Only value 4 also requires bar D. For userId values other than 3 and
     * 4 no when branch matches, so the method returns true whatever the bars show.
     */
    private fun checkRating(): Boolean {
        // If rating is fractional, toInt truncates toward zero, so a half-star rating also counts
        // as unrated.
        if ((findViewById(R.id.evaluate_rating_a_bar) as BaseRatingBar).rating.toInt() <= 0) {
            when {
                restApi.userId==4 -> {
                    XToast.warning("运输效率未评分无法提交")
                    return false
                }
                restApi.userId==3 -> {
                    XToast.warning("装卸效率未评分无法提交")
                    return false
                }
            }
        }
        if ((findViewById(R.id.evaluate_rating_b_bar) as BaseRatingBar).rating.toInt() <= 0) {
            when {
                restApi.userId==4 ->{
                    XToast.warning("运输安全未评分无法提交")
                    return false
                }
                restApi.userId==3 ->{
                    XToast.warning("诚信度未评分无法提交")
                    return false
                }
            }
        }
        if ((findViewById(R.id.evaluate_rating_c_bar) as BaseRatingBar).rating.toInt() <= 0) {
            when {
                restApi.userId==4 ->{
                XToast.warning("服务质量未评分无法提交")
                return false
                }
                restApi.userId==3 ->{
                XToast.warning("满意度未评分无法提交")
                return false
                }
            }
        }
        if (restApi.userId==4){
            if ((findViewById(R.id.evaluate_rating_d_bar) as BaseRatingBar).rating.toInt() <= 0) {
                XToast.warning("满意度未评分无法提交")
                return false
            }
        }
        return true
    }

    /**
     * Validation runs before the progress message, so a rejected form never shows "submitting".
     * hideLoadingView is called once the response arrives.
     */
    fun submit() {
        if (!this.checkRating()) return
        showMessage("提交中")
        this.submitData()
    }

    /**
     * Builds the evaluation request. Every string field falls back to "", so none of the values
     * put into the map is null.
     */
    private fun getSubmitData(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("type", "appraise")
        map.put("personType", restApi.userType)
        map.put("shipmentID", shipmentID)
        map.put("shipmentNo", shipmentNo)

        val info = detail
        if (info != null) {
            // scustomerID is passed through as is from the loaded record. Without a record the ID
            // is -1 and the name is empty.
            map.put("evaluatedPersonID", info.scustomerID)
            if (!TextUtils.isEmpty(info.customerName)) {
                map.put("evaluatedPerson", info.customerName)
            } else {
                map.put("evaluatedPerson", "")
            }
        } else {
            map.put("evaluatedPersonID", -1)
            map.put("evaluatedPerson", "")
        }

        if (!TextUtils.isEmpty(restApi.name)) {
            map.put("assessPerson", restApi.name)
        } else {
            map.put("assessPerson", "")
        }

        if (!TextUtils.isEmpty((findViewById(R.id.et_evaluate) as EditText).text.toString())) {
            map.put("rateReason", (findViewById(R.id.et_evaluate) as EditText).text.toString())
        } else {
            map.put("rateReason", "")
        }

        // The bars do not map to score keys in order. For 4, bar B goes to scoreD, A to scoreE, C
        // to scoreF and D to scoreG, and scoreA to scoreC are blank. For 3, B goes to scoreA, A to
        // scoreB and C to scoreC, and D to G are blank. Any other value adds no score keys.
        if (restApi.userId==4){
            map.put("scoreA", "")
            map.put("scoreB", "")
            map.put("scoreC", "")
            map.put("scoreD", (findViewById(R.id.evaluate_rating_b_bar) as BaseRatingBar).rating.toInt())
            map.put("scoreE", (findViewById(R.id.evaluate_rating_a_bar) as BaseRatingBar).rating.toInt())//运输效率
            map.put("scoreF", (findViewById(R.id.evaluate_rating_c_bar) as BaseRatingBar).rating.toInt())//服务质量
            map.put("scoreG", (findViewById(R.id.evaluate_rating_d_bar) as BaseRatingBar).rating.toInt())//满意度
        }else if(restApi.userId==3){
            map.put("scoreA", (findViewById(R.id.evaluate_rating_b_bar) as BaseRatingBar).rating.toInt())
            map.put("scoreB", (findViewById(R.id.evaluate_rating_a_bar) as BaseRatingBar).rating.toInt())
            map.put("scoreC", (findViewById(R.id.evaluate_rating_c_bar) as BaseRatingBar).rating.toInt())
            map.put("scoreD", "")
            map.put("scoreE", "")
            map.put("scoreF", "")
            map.put("scoreG", "")
        }

        // Every submission is marked anonymous, even though assessPerson and assessPersonID are
        // still included.
        map.put("anonymous", true)
        map.put("assessPersonID", restApi.getUserIdServer())
        map.put("token", restApi.token)

        return map
    }

    private fun submitData() {
        val map = this.getSubmitData()
        async {
            val result = await { restApi.feedback(map) }
            hideLoadingView()
            if (result.code == 1) {
                // The event carries the shipment ID so that subscribers can update that shipment
                // before this screen finishes.
                EventBus.getDefault().post(CommentEvent(shipmentID))
                XToast.success("提交成功")
                finish()
            } else {
                when {
                    result.message != null -> {
                        // Failure messages follow the same rules as loadData, except that there is
                        // no log line and the fallback text is different.
                        if (result.message != "logout") {
                            if (!TextUtils.isEmpty(result.message)) {
                                XToast.warning(result.message!!)
                            } else {
                                XToast.error("未知错误")
                            }
                        }
                    }
                    else -> XToast.error("未知错误")
                }
            }
        }
    }

    /**
     * Runs after onCreate, which is when the title bar from BaseActivity is configured.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.comment))
    }

    override fun onDestroy() {
        // Undoes the SlideBack.register call in onCreate before the base class tears down the
        // activity.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
