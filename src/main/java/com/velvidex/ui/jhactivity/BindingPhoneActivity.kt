/*
 * Binds a phone number to an account reached through an openID and type passed in the launching
 * intent, then opens the home screen that matches the user's role. The get-code button checks the
 * number, asks the server for a verification code and starts a 60-second countdown on a Handler.
 * The bind button checks its inputs, registers the user first when needPassword is set, then sends
 * the binding request. A binding reply of -1 shows the password field and sets needPassword, so
 * the next press registers first; editing the phone number clears that state again.
 */
package com.velvidex.ui.jhactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.metalab.asyncawait.async

import cn.pedant.SweetAlert.BCConvert

import com.velvidex.runhuadriver.R
import com.velvidex.ui.ProtocolActivity
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.jhcarrieractivity.JhCarrierActivity
import com.velvidex.ui.jhconsignoractivity.JhConsignorHomeActivity
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity
import com.velvidex.ui.util.StatusBarUtil
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_binding_phone.*

class BindingPhoneActivity : BaseActivity() {
    // When true, the bind button checks et_pw1 and calls restApi.register before binding; it is
    // set by a -1 binding reply and cleared by any change to input_phone.
    var needPassword = false

    private var spannableString: SpannableStringBuilder? = null

    // The Handler runs countDown on the main thread, and mCountTime holds the seconds left,
    // starting at 60 and restored to 60 by resetCounter.
    private val mHandler = Handler()
    private var mCountTime = 60
    // Both are read from the launching intent in onCreate and sent again in getBinddingMap and
    // stored in the "User" preferences after a successful bind.
    var openID = ""
    var type = ""


    // Each run shows the seconds left, keeps the button disabled and schedules itself one second
    // later until the count reaches zero.
    private val countDown = object : Runnable {
        override fun run() {
            tv_get_pw.setText("${mCountTime}s 后可重新获取")
            tv_get_pw.isEnabled = false

            // 判断是否到预设时间
            if (mCountTime > 0) {
                // Passing this reposts the same Runnable, which is what removeRunable cancels in
                // onDestroy.
                mHandler.postDelayed(this, 1000)
            } else {
                resetCounter()
            }

            // The decrement comes after the label and check, so the label shows 60s, 59s, and so
            // on down to 0s; at 0 resetCounter runs instead of a repost.
            mCountTime--
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        XUI.initTheme(activity)
        setContentView(R.layout.activity_binding_phone)
        SlideBack.with(activity).haveScroll(true).callBack(object : SlideBackCallBack{
            override fun onSlideBack() {
                finish()
            }

        }).register()
        // Both extras are expected from the caller and feed the binding request and the saved
        // preferences.
        type = intent.getStringExtra("type")
        openID = intent.getStringExtra("openID")
        StatusBarUtil.setStatusBarColor(activity, resources.getColor(com.just.agentweb.R.color.white))
        StatusBarUtil.setStatusBarBalckTextColor(activity)

        cancel_linearLayout.setOnClickListener {
            finish()
        }

        // The agreement text gets two clickable spans that both open ProtocolActivity, with the
        // "privacy" extra true for the first and false for the second.
        spannableString = SpannableStringBuilder()
        spannableString?.append(BCConvert.ToDBC("《示例公司-隐私政策》和《示例公司-用户服务协议》"))
        val clickableSpan2 = object : ClickableSpan(){
            override fun onClick(widget:View) {
                val messageIntent = Intent(getContentActivity(), ProtocolActivity::class.java)
                messageIntent.putExtra("privacy",true)
                startActivity(messageIntent)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(
                        this@BindingPhoneActivity,com.velvidex.viewlibrary.R.color.default_blue))
                ds.setUnderlineText(false);//去下划线
            }
        }
        // The ranges 0–10 and 11–23 are fixed character offsets into the appended text, so they
        // must be changed together with that text.
        spannableString?.setSpan(clickableSpan2,0,10,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val clickableSpan3 = object : ClickableSpan(){
            override fun onClick(widget:View) {
                val messageIntent = Intent(getContentActivity(), ProtocolActivity::class.java)
                messageIntent.putExtra("privacy",false)
                startActivity(messageIntent)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(
                        this@BindingPhoneActivity,com.velvidex.viewlibrary.R.color.default_blue))
                ds.setUnderlineText(false);//去下划线
            }
        }

        // Any edit to the phone number hides the password row and drops needPassword, so a
        // password prompt applies only to the number that triggered it.
        input_phone?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                needPassword = false
                password_ll.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
            }

        })

        spannableString?.setSpan(clickableSpan3,11,23,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        read_pro_tv.setText(spannableString, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the ClickableSpans draw but do not respond to taps.
        read_pro_tv.movementMethod = LinkMovementMethod.getInstance()


        // Requests a verification code; the countdown starts only after the server answers with
        // code 1, so a failed request leaves the button enabled.
        tv_get_pw.setOnClickListener {
            val inputPhone = findViewById<EditText>(R.id.input_phone)
            // 判断手机号是否合法
            if (!Utils.isMobileNO(inputPhone.text.toString())) {
                XToast.warning("请输入正确的手机号")
                return@setOnClickListener
            }
            // getMap sends type "register" and the mobile number as typed.
            val map = getMap()
            //发送请求
            async {
                val req = await { restApi.getVerificationCode(map) }
                if(req.code == 1){
                    sendVerifyCode()
                } else {
                    // A "logout" message shows no toast; a null message falls back to a generic
                    // failure toast.
                    if(req.message != null){
                        if(req.message == "logout"){
                        } else
                            XToast.warning(req.message)
                    } else
                        XToast.warning("获取验证码失败")
                }
            }
        }

        // Checks the phone number, the code and, when needPassword is set, the password format
        // before any request is made.
        bt_register.setOnClickListener {
            val inputPhone = findViewById<EditText>(R.id.input_phone)
            //  手机号校验
            if (!Utils.isMobileNO(inputPhone.text.toString())) {
                XToast.warning("请输入正确的手机号")
                return@setOnClickListener
            }

            //验证码判空
            if (input_code.text.isNullOrEmpty()) {
                XToast.warning("请输入验证码")
                return@setOnClickListener
            }
            //密码验证
            if (needPassword) {
                if (!Utils.isPasswordNO(et_pw1.text.toString())) {
                    XToast.warning("密码应为6-18位的字母数字和下划线")
                    return@setOnClickListener
                }
            }

            // 跳转到对应的主页面
            val intentTemp = if (restApi.userId == 4) {
                // userId 4 opens the consignor home, 3 the driver home and any other value the
                // carrier home; the intent is built before the requests and used only on success.
                Intent(getActivityContent(), JhConsignorHomeActivity::class.java)
            } else {
                if (restApi.userId == 3) {
                    Intent(getActivityContent(), JhDriverHomeActivity::class.java)
                } else {
                    Intent(getActivityContent(), JhCarrierActivity::class.java)
                }
            }

            val intent = intentTemp
            // The loading view shown here is hidden on every path that leaves the async block.
            showMessage("绑定并登录")
            async {
                // flag turns false only when registration fails, which stops the block before the
                // binding request.
                var flag = true
                if (needPassword) {
                    //注册请求
                    val reg = await {
                        // Registration sends the phone, password, code and restApi.userType read
                        // from the views at this moment.
                        restApi.register(findViewById<EditText>(R.id.input_phone).text.toString(), et_pw1.text.toString(), findViewById<EditText>(R.id.input_code).text.toString(), restApi.userType)
                    }
                    if (reg.code != 1) {
                        if (reg.message != null)
                            if (reg.message == "logout") {
                            } else
                                if (reg.message.isNullOrEmpty()) {
                                    XToast.error("注册失败")
                                } else {
                                    XToast.warning(reg.message)
                                }
                        else XToast.error("注册失败")
                        flag = false
                    }
                }
                if (!flag) {
                    hideLoadingView()
                    return@async
                }
                val req = await {
                    // Binding sends openID, type, personType, phone and code, even when
                    // registration just ran with the same code.
                    restApi.wxBinding(getBinddingMap())
                }
                hideLoadingView()
                // On code 1 the login state and the openID and type are saved to the "User"
                // preferences before the home screen opens and this screen finishes.
                if (req.code == 1) {
                    val spf = getSharedPreferences("User", Context.MODE_PRIVATE)
                    val mEdit1 = spf.edit()
                    mEdit1.putBoolean(REMEMBER_PWD_PREF, true)
                    mEdit1.putString("openID", openID)
                    mEdit1.putString("type", type)
                    mEdit1.apply()
                    XToast.success("绑定成功")
                    startActivity(intent)
                    finish()
                } else if(req.code == -1) {
                    // Code -1 reveals an empty password field and sets needPassword, so the next
                    // bind press calls register first.
                    needPassword = true
                    XToast.warning("请输入密码后重新绑定")
                    password_ll.visibility = View.VISIBLE
                    et_pw1.setText("")
                } else if (req.message != null)
                    if (req.message == "logout") {
                    } else
                        if (req.message.isNullOrEmpty()) {
                            XToast.error("绑定失败")
                        } else {
                            XToast.warning(req.message)
                        }
                else XToast.error("绑定失败")

            }
        }
    }

    // Opens the role-matched home screen with the same userId rule as the bind button and finishes
    // this activity; no preference values are written before apply.
    fun login(){
        val spf = getSharedPreferences("User", Context.MODE_PRIVATE)
        // 跳转到对应的主页面
        val intentTemp = if (restApi.userId == 4) {
            Intent(getActivityContent(), JhConsignorHomeActivity::class.java)
        } else {
            if (restApi.userId == 3) {
                Intent(getActivityContent(), JhDriverHomeActivity::class.java)
            } else {
                Intent(getActivityContent(), JhCarrierActivity::class.java)
            }
        }

        val mEdit1 = spf.edit()
        mEdit1.apply()
        startActivity(intentTemp)
        finish()

    }
    // Cancels any pending countdown run so it cannot update tv_get_pw after the activity is gone.
    private fun removeRunable() {
        mHandler.removeCallbacks(countDown)
    }

    /**
     * 开始验证码倒计时
     */
    fun sendVerifyCode() {
        // A zero delay makes the first tick show the full 60 seconds immediately.
        mHandler.postDelayed(countDown, 0)
    }

    /**
     *  重置计时器
     */
    fun resetCounter() {
        // Re-enables the button and restores the count so a later request starts a fresh
        // countdown.
        tv_get_pw.isEnabled = true
        tv_get_pw.text = "重新获取验证码"
        mCountTime = 60
    }

    // Key under which a successful bind stores true in the "User" preferences.
    val REMEMBER_PWD_PREF = "rememberPwd"


    fun getMap(): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        map["type"] = "register"
        map["mobile"] = findViewById<EditText>(R.id.input_phone).text.toString()
        return map
    }
    // Reads phone and code from the views at call time, so it reflects what the user sees when
    // binding starts.
    fun getBinddingMap(): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        map["openID"] = openID
        map["type"] = type
        map["personType"] = restApi.userType
        map["tel"] = findViewById<EditText>(R.id.input_phone).text.toString()
        map["verificationCode"] = findViewById<EditText>(R.id.input_code).text.toString()
        return map
    }

    // Holds the same openID, type and personType as the binding map without the phone and code.
    private fun getLoginMap(): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        map["openID"] = openID
        map["type"] = type
        map["personType"] = restApi.userType
        return map
    }

    // Unregisters the slide-back gesture and removes pending countdown runs before the base class
    // tears down.
    override fun onDestroy() {
        SlideBack.unregister(this)
        removeRunable()
        super.onDestroy()
    }

    // Both helpers return this activity, used as the Context for intents built inside listeners
    // and spans.
    private fun getContentActivity(): BindingPhoneActivity{
        return this
    }
    fun getActivityContent(): BindingPhoneActivity{
        return this
    }
}
