/*
 * Drives a password reset by SMS code: the user enters a phone number, requests a code, then
 * submits a new password twice along with the code. A tap on tv_get_pw sends map to
 * restApi.getVerificationCode and, on code 1, starts the countDown runnable on mHandler, which
 * shares mCountTime with resetCounter. The submit button runs modifyPassword's local checks before
 * forgetPasword posts modifyMap to restApi.forgetPassword. On success the stored password and
 * remember flag are cleared and the login screen opens; isModify, read from the launching intent,
 * changes the title, the back behaviour and whether a LOGOUT broadcast is sent.
 */
package com.velvidex.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.View

import co.metalab.asyncawait.async

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.jhactivity.JhLoginActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.LocalBroadcastManager
import com.xuexiang.xui.XUI
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_forgot_passwd.*

class ForgotPasswdActivity : BaseActivity() {
    /*
     * 是否是修改密码
     */
    var isModify = false
    // Main-thread handler that runs countDown; removeRunable cancels its pending posts when the
    // screen is left.
    private val mHandler = Handler()
    // Seconds left before a new code may be requested; countDown decrements it and resetCounter
    // restores it to 60.
    private var mCountTime = 60
    // 接受修改密码的用户名;
    private var userName = ""

    // Keys in the "User" preferences; after a successful reset, forgetPasword clears the values
    // stored under PASSWORD_PREF and REMEMBER_PWD_PREF.
    val ACCOUNT_PREF = "account"
    val PASSWORD_PREF = "password"
    val REMEMBER_PWD_PREF = "rememberPwd"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(
            this,
            resources.getColor(com.velvidex.viewlibrary.R.color.default_blue)
        )
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_forgot_passwd)
        // Must be read here, because onPostCreate and onBackPressed both branch on it.
        isModify = intent.getBooleanExtra("isModify", false)

        if (isModify) {
            userName = intent.getStringExtra("userName")
            if (userName.isNotEmpty())
                et_pw1.setText(userName)
        }
        et_pw2.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // Opening et_pw1's toggle shows et_pw2's text, and closing it masks et_pw2 again.
        et_pw1.setOnItemOperateClickListener { isOpen ->
            if (isOpen) {
                et_pw2.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                et_pw2.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        tv_get_pw.setOnClickListener {
            // Rejects a malformed number before any request is made.
            if (!Utils.isMobileNO(et_phone.text.toString())) {
                XToast.warning(getString(R.string.user_name_error))
                return@setOnClickListener
            }
            // Captured before async, so the request carries the number as it was typed at the
            // moment of the tap.
            val map = map
            async {
                val baseEntity = await { restApi.getVerificationCode(map) }
                if (baseEntity.code == 1) {
                    sendVerifyCode()
                } else {
                    // A "logout" message is not shown; any other server message is, and a missing
                    // message falls back to a generic failure toast.
                    if (baseEntity.message != null) {
                        if (baseEntity.message!! != "logout")
                            XToast.warning(baseEntity.message!!)
                    } else
                        XToast.warning("获取验证码失败")
                }
            }

        }

        bt_submit.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                modifyPassword()
            }
        })

    }

    val map: Map<String, String>
        get() {
            val map = LinkedHashMap<String, String>()
            map["type"] = "forgetPassword"
            map["mobile"] = et_phone.text.toString()
            return map
        }

    // Checks run in order: phone, code, both passwords present, match, format. The first failure
    // shows a toast and returns, so forgetPasword runs only when all pass; for example, "abc123"
    // and "abc124" stop at the mismatch check.
    fun modifyPassword() {
        if (et_phone.text.toString().isEmpty()) {
            XToast.info("请输入手机号")
            return
        }

        if (input_code.text.toString().isEmpty()) {
            XToast.info("请输入验证码")
            return
        }
        if (et_pw1.text.toString().isNotEmpty() && et_pw2.text.toString().isNotEmpty()) {
            if (et_pw1.text.toString() != et_pw2.text.toString()) {
                XToast.warning("两次密码输入不一致")
                return
            }
            if (!Utils.isPasswordNO(et_pw1.text.toString())) {
                XToast.warning("密码应为6-18位的字母数字和下划线")
                return
            }
            forgetPasword()
        } else {
            XToast.info("请输入密码")
        }
    }

    val infoMap: Map<String, Any>
        get() {
            val map = LinkedHashMap<String, Any>()

            map["passwordNew"] = et_pw1.text.toString()
            map["passwordConfirm"] = et_pw1.text.toString()
            map["tel"] = et_phone.text.toString()
            map["type"] = "forgetPassword"
            map["verificationCode"] = input_code.text.toString()
            return map
        }

    fun forgetPasword() {
        // Read from the fields at submit time; passwordConfirm repeats et_pw1, which
        // modifyPassword has already checked equals et_pw2.
        val map = modifyMap
        val loginIntent = Intent(this, JhLoginActivity::class.java)
        async {
            val baseEntity = await { restApi.forgetPassword(map) }
            if (baseEntity.code == 1) {
                XToast.info("密码修改成功,重新登录")
                var settings: SharedPreferences =
                    getSharedPreferences("User", Context.MODE_PRIVATE)
                settings.getBoolean(REMEMBER_PWD_PREF, false)
                // A blank password and a false remember flag replace the stored values, so the old
                // password is no longer kept in preferences.
                val editor = settings.edit()
                editor.putBoolean(REMEMBER_PWD_PREF, false)
                editor.putString(PASSWORD_PREF, "")
                editor.apply()
                // Only the modify flow sends LOGOUT, through the app's own LocalBroadcastManager.
                if(isModify)
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(Intent("LOGOUT"))
                startActivity(loginIntent)
                XToast.success("密码修改成功")
                finish()
            } else {
                if (baseEntity.message != null) {
                    if (baseEntity.message!! != "logout")
                        XToast.warning(baseEntity.message!!)
                } else
                    XToast.error("Error")
            }
        }
    }

    private val modifyMap: Map<String, String>
        get() {
            val map = LinkedHashMap<String, String>()

            map["passwordNew"] = et_pw1.text.toString()
            map["passwordConfirm"] = et_pw1.text.toString()
            map["tel"] = et_phone.text.toString()
            map["type"] = "forgetPassword"
            map["verificationCode"] = input_code.text.toString()
            return map
        }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (isModify)
            mTitleBar.setTitleName("修改密码")
        else
            mTitleBar.setTitleName("忘记密码")
        mTitleBar.setHideApply()
    }

    // Outside the modify flow, back opens the login screen first. In both cases the countdown is
    // cancelled before the activity closes, so countDown no longer touches its views.
    override fun onBackPressed() {
        if (isModify) {
            removeRunable()
            super.onBackPressed()
        } else {
            val loginIntent = Intent(this, JhLoginActivity::class.java)
            startActivity(loginIntent)

            removeRunable()
            super.onBackPressed()
        }
    }

    fun sendVerifyCode() {
        // Zero delay makes the first tick, showing 60s, appear straight away.
        mHandler.postDelayed(countDown, 0)
    }

    // Each run shows the remaining seconds and keeps the button disabled. Starting at 60, it
    // reposts itself every second down to 0, so 61 ticks span about 60 seconds before resetCounter
    // re-enables the button.
    private val countDown = object : Runnable {
        override fun run() {
            tv_get_pw.text = "${mCountTime}s 后可重新获取"
            tv_get_pw.setEnabled(false)
            if (mCountTime > 0) {
                mHandler.postDelayed(this, 1000)
                mCountTime--
            } else {
                resetCounter()
            }
        }
    }

    fun removeRunable() {
        mHandler.removeCallbacks(countDown)
    }


    // Restores the button and mCountTime, so the next successful request counts down from 60
    // again.
    fun resetCounter() {
        tv_get_pw.setEnabled(true)
        tv_get_pw.text = "重新获取验证码"
        mCountTime = 60
    }

}
