/*
 * Builds and runs a phone sign-up screen. The user requests an SMS code, agrees to two protocol
 * documents and submits phone, password and code through restApi inside async/await blocks. A
 * successful code request starts a one-second Handler countdown that keeps the request button
 * disabled. An EventBus subscription, registered in onCreate and released in onDestroy, lets
 * another screen set the agreement checkbox. The isBinding extra decides whether success or Back
 * returns to the login screen or only closes this one.
 */
package com.velvidex.ui.jhactivity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.BCConvert

import co.metalab.asyncawait.async

import com.velvidex.runhuadriver.R
import com.velvidex.ui.ProtocolActivity
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.event.ReadProtocolEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.xuexiang.xui.XUI
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_jh_register.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JhRegisterActivity : BaseActivity() {
    //验证码倒计时
    private val mHandler = Handler()
    /**
     * Seconds shown on the next countdown tick; countDown decrements it after each tick.
     */
    private var mCountTime = 60
    /**
     * Read from the "isBinding" extra. When true, a successful sign-up and Back both finish
     * without opening JhLoginActivity.
     */
    var isBindingPhone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.just.agentweb.R.color.white))
        StatusBarUtil.setStatusBarBalckTextColor(this)
        setContentView(R.layout.activity_jh_register)
        isBindingPhone = intent.getBooleanExtra("isBinding", false)
        login_tv.text = Html.fromHtml("<font color='#030405'>已有账号，</font><<font color='#46abff'>去登录</font>")
        login_tv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(contentActivity, JhLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        spannableString = SpannableStringBuilder()
        if(spannableString!=null)
        // The agreement sentence into which the two ClickableSpans are placed by fixed character
        // offsets.
        spannableString!!.append(
            BCConvert.ToDBC("我已阅读并同意《示例科技隐私政策》和《示例科技用户服务协议》")
        )
        // Opens ProtocolActivity with privacy=true. updateDrawState colours the span blue and
        // removes the underline.
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(contentActivity, ProtocolActivity::class.java)
                intent.putExtra("privacy", true)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@JhRegisterActivity, com.velvidex.viewlibrary.R.color.default_blue)
                ds.isUnderlineText = false
            }
        }
        if(spannableString!=null)
        // In the sentence as written, offsets 7 to 17 cover the first bracketed title, from 《
        // through the closing 》. Changing the text means recounting both ranges.
        spannableString!!.setSpan(clickableSpan, 7, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(contentActivity, ProtocolActivity::class.java)
                intent.putExtra("privacy", false)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@JhRegisterActivity, com.velvidex.viewlibrary.R.color.default_blue)
                ds.isUnderlineText = false
            }
        }
        if(spannableString!=null)
        // Offsets 18 to 30 cover the second bracketed title, which ends the 30-character sentence.
        spannableString!!.setSpan(clickableSpan2, 18, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_read_protocol.setText(spannableString, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        tv_read_protocol.movementMethod = LinkMovementMethod.getInstance()
        EventBus.getDefault().register(this)
        tv_get_pw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The phone is checked before any request is made, so an invalid number never
                // reaches getVerificationCode.
                val phone = input_phone.text.toString() + ""
                if (!Utils.isMobileNO(phone)) {
                    XToast.warning("请输入正确的手机号")
                    return
                }
                val data: Map<String, String?> = getMap()
                async<Any>(this@JhRegisterActivity) {
                    val result =
                        await { restApi.getVerificationCode(data) }
                    when {
                        // Code 1 means the SMS was sent and the countdown starts. The "logout"
                        // message is swallowed with no toast, and any other message is shown as it
                        // is.
                        result.code == 1 -> {
                            sendVerifyCode()
                        }
                        result.message != null -> {
                            if (result.message == "logout") return@async
                            XToast.warning(result.message)
                        }
                        else -> {
                            XToast.warning("获取验证码失败")
                        }
                    }
                }
            }
        })

        bt_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The checks run in a fixed order: agreement, then phone, then password. Only the
                // first failure is reported.
                if (!cb_read_protocol.isChecked) {
                    XToast.warning("未同意示例科技-平台注册服务协议")
                    return
                }

                val phone = input_phone.text.toString() + ""
                if (!Utils.isMobileNO(phone)) {
                    XToast.warning("请输入正确的手机号")
                    return
                }
                val code = et_pw1.text.toString() + ""
                if (!Utils.isPasswordNO(code)) {
                    XToast.warning("密码应为6-18位的字母数字和下划线")
                    return
                }
                val toLogin = Intent(this@JhRegisterActivity, JhLoginActivity::class.java)
                async<Any>(this@JhRegisterActivity) {
                    val result =
                        await {
                            // The verification code is sent exactly as typed; only the phone and
                            // password are checked locally.
                            restApi.register(
                                input_phone.text.toString() + "",
                                et_pw1.text.toString() + "",
                                input_code.text.toString() + "",
                                restApi.userType
                            )
                        }
                    when {
                        result.code == 1 -> {
                            XToast.info("注册成功，请登录")
                            // In binding mode the screen only finishes, with no jump to login.
                            if (!isBindingPhone)
                            startActivity(toLogin)
                            finish()
                        }
                        result.message != null -> {
                            if (result.message == "logout") return@async
                            // An empty message is reported as a generic failure rather than shown
                            // as an empty toast.
                            if (result.message.isNullOrEmpty()) {
                                XToast.error("注册失败")
                            } else {
                                XToast.warning(result.message)
                            }

                        }
                        else -> {
                            XToast.error("注册失败")
                        }
                    }
                }
            }
        })
        read_protocol_ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                cb_read_protocol.isChecked = !cb_read_protocol.isChecked
            }
        })
        cb_read_protocol.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {}
        })
        tv_read_protocol.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                cb_read_protocol.isChecked = !cb_read_protocol.isChecked
            }
        })
    }

    /**
     * Builds the body for the code request. LinkedHashMap keeps type before mobile in insertion
     * order.
     */
    internal fun getMap(): Map<String, String?> {
        val data: MutableMap<String, String?> = LinkedHashMap()
        data["type"] = "register"
        data["mobile"] = input_phone.text.toString() + ""
        return data
    }

    override fun onBackPressed() {
        if (!isBindingPhone){
            val intent = Intent(this, JhLoginActivity::class.java)
            // CLEAR_TOP reuses an existing login activity in the back stack instead of stacking a
            // new one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        // Cancels any pending countdown tick before the activity closes.
        removeRunable()
        finish()
    }

    internal fun sendVerifyCode() {
        // A zero delay makes the first tick run on the next loop pass, so the button is disabled
        // and shows 60s right away.
        mHandler.postDelayed(countDown, 0)
    }

    /**
     * Re-enables the button with its retry label.
     */
    fun resetCounter() {
        tv_get_pw.isEnabled = true
        tv_get_pw.text = "重新获取验证码"
        mCountTime = 60
    }

    /**
     * Delivered on the main thread, so touching the checkbox here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReadProtocolEvent) {
        cb_read_protocol.isChecked = event.isReadProtocol()
    }

    private fun removeRunable() {
        mHandler.removeCallbacks(countDown)
    }

    /**
     * Gives anonymous listeners a name for the activity, because inside them this refers to the
     * listener.
     */
    private val contentActivity: JhRegisterActivity
        get() {
            return this
        }

    /**
     * Trace from 60: each tick shows the current value and disables the button. While the value is
     * above 0 it schedules itself one second later, then decrements. The tick that shows 0s calls
     * resetCounter and stops rescheduling.
     */
    private val countDown = object : Runnable {
        override fun run() {
            tv_get_pw.text = mCountTime.toString() + "s 后可重新获取"
            tv_get_pw.isEnabled = false
            if (mCountTime > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                resetCounter()
            }
            mCountTime--
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops further ticks so the Runnable does not update views after destroy.
        removeRunable()
    }

    /**
     * Created in onCreate. The field stays nullable even though it is assigned before first use.
     */
    private var spannableString: SpannableStringBuilder? = null

}
