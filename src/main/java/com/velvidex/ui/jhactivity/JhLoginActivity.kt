/*
 * Login screen that also chooses the user type for the session. Tapping a type button writes
 * restApi.userType and UserType.USERTYE at once, so login sends whichever type is selected at the
 * moment of the tap. The "User" preferences hold the phone, and the password and type when the
 * remember box was checked, and they refill the form on the next start. After a successful login
 * the home screen is chosen from restApi.getUserId(), not from the selected button.
 */
package com.velvidex.ui.jhactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import co.metalab.asyncawait.async
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvidex.runhuadriver.R
import com.velvidex.ui.ForgotPasswdActivity
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.WeChatInfo
import com.velvidex.ui.data.UserType
import com.velvidex.ui.jhcarrieractivity.JhCarrierActivity
import com.velvidex.ui.jhconsignoractivity.JhConsignorHomeActivity
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.user.StUser
import com.youth.xframe.widget.XToast

/**
 * The launcher: the user picks a type (driver, carrier, consignor), types phone and password and
 * logs in; on success the session is filled and the home screen of the type opens. From here the
 * user also reaches registration, the forgotten-password screen and WeChat sign-in (WeChat answers
 * through runhuadriver.wxapi.WXEntryActivity).
 */
class JhLoginActivity : BaseActivity() {

    /**
     * Keys in the "User" preferences file; onCreate reads them and login writes them.
     */
    val ACCOUNT_PREF = "account"
    val PASSWORD_PREF = "password"
    val REMEMBER_PWD_PREF = "rememberPwd"
    val USER_TYPE_PREF = "userType"

    private lateinit var etPhone: EditText
    private lateinit var etPassword: EditText
    private lateinit var cbRemember: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jh_login)
        etPhone = findViewById(R.id.et_phone)
        etPassword = findViewById(R.id.et_password)
        cbRemember = findViewById(R.id.cb_remember)

        val typeGroup = findViewById<RadioGroup>(R.id.user_type_rg)
        // The listener fires only on later changes, so the button checked at start is applied once
        // by hand.
        typeGroup.setOnCheckedChangeListener { _, checkedId -> selectUserType(checkedId) }
        selectUserType(typeGroup.checkedRadioButtonId)

        val preferences = getSharedPreferences("User", Context.MODE_PRIVATE)
        // Nothing is refilled unless the remember box was checked at the last successful login.
        if (preferences.getBoolean(REMEMBER_PWD_PREF, false)) {
            etPhone.setText(preferences.getString(ACCOUNT_PREF, ""))
            etPassword.setText(preferences.getString(PASSWORD_PREF, ""))
            cbRemember.isChecked = true
            // Checking a button goes through the listener above, so the session type follows. A
            // stored driver type has no case here and leaves the layout's default selection.
            when (preferences.getString(USER_TYPE_PREF, "")) {
                StUser.JHCARRIER -> typeGroup.check(R.id.carrier_rb)
                StUser.JHUSER -> typeGroup.check(R.id.consignor_rb)
            }
        }

        findViewById<Button>(R.id.bt_login).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: android.view.View) {
                login()
            }
        })
        // The register and forgot-password screens open the login screen again when they close.
        findViewById<TextView>(R.id.tv_register).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                startActivity(Intent(this@JhLoginActivity, JhRegisterActivity::class.java))
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_forget).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                startActivity(Intent(this@JhLoginActivity, ForgotPasswdActivity::class.java))
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_wechat_login).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                wechatLogin()
            }
        })
    }

    /** Asks the WeChat app for a sign-in code; WeChat hands its answer to WXEntryActivity. */
    private fun wechatLogin() {
        // registerApp with the app id comes before sendReq. The request asks for the user-info
        // scope, and WeChat returns the state value unchanged with its answer.
        val api = WXAPIFactory.createWXAPI(this, WeChatInfo.WECHATAPPID, false)
        api.registerApp(WeChatInfo.WECHATAPPID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        api.sendReq(req)
    }

    /** Sets the session's user type and UserType.USERTYE from the chosen button. */
    private fun selectUserType(checkedId: Int) {
        // Any id other than the carrier and consignor buttons means driver, including -1 when
        // nothing is checked.
        when (checkedId) {
            R.id.carrier_rb -> {
                restApi.userType = StUser.JHCARRIER
                UserType.USERTYE = UserType.CARRIER
            }
            R.id.consignor_rb -> {
                restApi.userType = StUser.JHUSER
                UserType.USERTYE = UserType.CUSTOMER
            }
            else -> {
                restApi.userType = StUser.JHDRIVER
                UserType.USERTYE = UserType.DRIVER
            }
        }
    }

    private fun login() {
        // The phone is trimmed, but the password is sent as typed, spaces included.
        val phone = etPhone.text.toString().trim()
        val password = etPassword.text.toString()
        if (phone.isEmpty()) {
            XToast.warning(getString(R.string.login_phone_hint))
            return
        }
        if (password.isEmpty()) {
            XToast.warning(getString(R.string.login_password_hint))
            return
        }
        showMessage("登录中")
        async {
            // The login call runs off the main thread, and the rest of this block resumes after it
            // returns.
            val result = await { restApi.login(phone, password, restApi.userType) }
            hideLoadingView()
            // Code 1 is success. The account is saved even when remember is unchecked, but in that
            // case the stored password is empty.
            if (result.code == 1) {
                getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                    .putBoolean(REMEMBER_PWD_PREF, cbRemember.isChecked)
                    .putString(ACCOUNT_PREF, phone)
                    .putString(PASSWORD_PREF, if (cbRemember.isChecked) password else "")
                    .putString(USER_TYPE_PREF, restApi.userType)
                    .apply()
                // The home screen of the type the backend reports (restApi.userId, as WXEntryActivity.login does).
                val cls = if (restApi.getUserId() == StUser.USER) {
                    JhConsignorHomeActivity::class.java
                } else if (restApi.getUserId() == StUser.DRIVER) {
                    JhDriverHomeActivity::class.java
                } else {
                    JhCarrierActivity::class.java
                }
                startActivity(Intent(this@JhLoginActivity, cls))
            } else if (result.message != "logout") {
                XToast.warning(result.message ?: "登录失败")
            }
        }
    }
}
