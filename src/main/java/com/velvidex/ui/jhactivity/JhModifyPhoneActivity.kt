/*
 * Lets the user change their bound phone number: they type a new number, request a verification
 * code (which starts a 60-second countdown on the code button), then submit the number together
 * with the code. For user type 2, submission queries certification status both before and after
 * the update call. Before the update, that query decides whether the certification screen opens
 * afterwards. On success the new number becomes restApi.userName, a ChangNameEvent is posted, the
 * saved login account is rewritten, and the screen finishes. A single Handler drives the
 * countdown, and onDestroy removes its pending callback.
 */
package com.velvidex.ui.jhactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import co.metalab.asyncawait.async

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserType
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_jh_modify_phone.*

import org.greenrobot.eventbus.EventBus

/**
 * 修改手机号界面
 */
class JhModifyPhoneActivity : BaseActivity() {
    /**
     * Set inside updateMyInfo before the update request and read by getInfo after success. It
     * becomes true only for user type 2 when the first certification query returns code 1 with
     * message "审核通过". If that query's code is not 1, the previous value is kept.
     */
    var needAuth = false

    private val mHandler = Handler()

    /**
     * Seconds left before the code can be requested again; it starts at 60 and resetCounter puts
     * it back to 60.
     */
    private var mCountTime = 60

    /**
     * Keys in the "User" SharedPreferences that updateMyInfo rewrites after a successful change.
     */
    val ACCOUNT_PREF = "account"
    val PASSWORD_PREF = "password"
    val REMEMBER_PWD_PREF = "rememberPwd"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        XUI.initTheme(activity)
        StatusBarUtil.setStatusBarColor(activity, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(activity)
        setContentView(R.layout.activity_jh_modify_phone)
        SlideBack.with(activity).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()

        tv_get_code.setOnClickListener {
            // The number format is checked before any network call; the submit path only checks
            // that the field is non-empty.
            if (!Utils.isMobileNO(new_phone_et.text.toString())) {
                XToast.warning("请输入正确的手机号")
                return@setOnClickListener
            }
            val map = getUpdateMap()
            async(this){
                // await suspends the block until the request returns, so the countdown or toast
                // below reflects the server's answer. The countdown starts only when code is 1.
                val result1 = await { restApi.getVerificationCode(map) }
                if (result1.code == 1) {
                    sendVerifyCode()
                } else {
                    if (result1.message != null) {
                        // A "logout" message deliberately shows no toast; a null message falls
                        // back to the generic failure text.
                        if (result1.message == "logout") {

                        } else {
                            XToast.warning(result1.message!!)
                        }

                    } else {
                        XToast.warning("获取验证码失败")
                    }

                }
            }

        }
        //点击提交按钮
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {

            override fun onMultiClick(v: View) {
                // Submission goes through updateMyInfo, which does its own completeness check.
                updateMyInfo()
            }
        })
    }

    /**
     * 判断信息填写是否完整
     */
    fun infoIsComplete(): Boolean {
        // Returns true only when both the new-phone field and the code field are non-empty; the
        // phone format is not checked here.
        return if (new_phone_et.text.toString().isEmpty()) {
            false
        } else if (input_code.text.toString().isNotEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * 制作修改手机号 map
     */
    fun getInfoMap(): MutableMap<String, Any> {
        // Request body for restApi.updateUserInfo, built from the fields at the moment of
        // submission.
        val map = mutableMapOf<String, Any>()
        map["type"] = "modifyPhone"
        map["personType"] = restApi.userType
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        map["phoneNew"] = new_phone_et.text.toString()
        map["verificationCode"] = input_code.text.toString()
        map["token"] = restApi.token
        return map
    }

    /**
     * Runs only after a successful change. It opens the certification screen when needAuth is set,
     * and finishes this screen in both cases.
     */
    fun getInfo() {
        if (needAuth) {
            goAuth()
        }
        finish()
    }

    private fun goAuth() {
        auth()
    }

    /**
     * 制作认证信息查询 map
     */
    fun getMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        // Both "id" and "userID" carry userIdInJhServer.
        map["id"] = restApi.userIdInJhServer
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }


    private fun auth() {
        val intent = Intent(this, JhAuthctivity::class.java)
        intent.putExtra("modifyPhone", true)
        startActivity(intent)
    }

    /**
     * 提交修改手机号
     */
    fun updateMyInfo() {
        // Builds both maps up front from the current field values, then runs the requests in order
        // inside one async block.
        if (!infoIsComplete()) {
            XToast.warning("信息不完整，无法提交")
            return
        } else {
            showMessage("修改中")
            val map = getInfoMap()
            val personCertinfoMap = getMap()
            async(this) {

                // The certification status is read before the phone changes, and that earlier
                // status is what decides needAuth.
                if (UserType.USERTYE == 2) {
                    val result3 = await { restApi.getPersonCertinfo(personCertinfoMap) }
                    if (result3.code == 1) {
                        if (result3.message == "审核通过") {
                            needAuth = true
                        } else {
                            needAuth = false
                        }
                    }
                } else {
                    needAuth = false
                }

                // The update is sent whether or not the first certification query succeeded.
                val result2 = await { restApi.updateUserInfo(map) }
                if (UserType.USERTYE == 2) {
                    val newPersonCertinfoMap = getMap()
                    val result1 = await { restApi.getPersonCertinfo(newPersonCertinfoMap) }
                    // If this second query fails, only the certification warning is shown: result2
                    // is not reported and getInfo is not called, so the screen stays open.
                    if (result1.code == 1) {
                        hideLoadingView()
                        if (result2.code == 1) {
                            XToast.success("修改手机号成功")
                            // Other screens learn of the new number through the posted event with
                            // type 2.
                            restApi.userName = new_phone_et.text.toString()
                            val event = ChangNameEvent(new_phone_et.text.toString())
                            event.type = 2
                            EventBus.getDefault().post(event)
                            // The new phone becomes the remembered account. The stored password is
                            // written back unchanged, or as an empty string when none was saved.
                            val spf = getSharedPreferences("User", Context.MODE_PRIVATE)
                            val oldPwd = spf.getString(PASSWORD_PREF, "")
                            val editor = spf.edit()
                            editor.putBoolean(REMEMBER_PWD_PREF, true)
                            editor.putString(ACCOUNT_PREF, new_phone_et.text.toString())
                            editor.putString(PASSWORD_PREF, oldPwd)
                            editor.apply()
                            getInfo()
                        } else {
                            if (result2.message != null) {
                                if (result2.message == "logout") {

                                } else {
                                    // Reached only with a non-null message, so this branch shows
                                    // "未知错误" for an empty string.
                                    if (result2.message.isNullOrEmpty()) {
                                        XToast.warning("未知错误")
                                    } else {
                                        XToast.warning(result2.message)
                                    }
                                }

                            } else {
                                XToast.error("修改失败")
                            }
                        }
                    } else {
                        XToast.warning("获取法大大认证失败")
                        hideLoadingView()
                    }
                } else {
                    // Other user types skip both certification queries, so needAuth is already
                    // false here and getInfo just finishes.
                    hideLoadingView()
                    if (result2.code == 1) {
                        XToast.success("修改手机号成功")
                        restApi.userName = new_phone_et.text.toString()
                        val event = ChangNameEvent(new_phone_et.text.toString())
                        event.type = 2
                        EventBus.getDefault().post(event)

                        val spf = getSharedPreferences("User", Context.MODE_PRIVATE)
                        val oldPwd = spf.getString(PASSWORD_PREF, "")
                        val editor = spf.edit()
                        editor.putBoolean(REMEMBER_PWD_PREF, true)
                        editor.putString(ACCOUNT_PREF, new_phone_et.text.toString())
                        editor.putString(PASSWORD_PREF, oldPwd)
                        editor.apply()
                        getInfo()
                    } else {
                        if (result2.message != null) {
                            if (result2.message == "logout") {

                            } else {
                                if (result2.message.isNullOrEmpty()) {
                                    XToast.warning("未知错误")
                                } else {
                                    XToast.warning(result2.message)
                                }
                            }

                        } else {
                            XToast.error("修改失败")
                        }
                    }
                }

            }
        }


    }

    fun getUpdateMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        // Request body for restApi.getVerificationCode; it carries only the type, token and new
        // number.
        map["type"] = "updateMobile"
        map["token"] = restApi.token
        map["mobile"] = new_phone_et.text.toString()
        return map
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has set the content view, so the title bar can be configured here.
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.modify_phone))
    }

    /**
     * 验证码发送成功后开始倒计时
     */
    fun sendVerifyCode() {
        // Zero delay makes the first tick run on the next Handler turn and show "60s" right away.
        mHandler.postDelayed(countDown, 0)
    }


    /**
     * 重置倒数定时器
     */
    fun resetCounter() {
        // Re-enables the button that every countdown tick disables.
        tv_get_code.isEnabled = true
        tv_get_code.text = "重新获取验证码"
        mCountTime = 60
    }

    private val countDown = object : Runnable {
        override fun run() {
            // Trace: the first tick shows 60s, the comparison 60 > 0 passes, and the count drops
            // to 59. This continues until a tick shows 0s, where 0 > 0 fails, so the count drops
            // to -1. resetCounter then restores 60, giving 61 ticks about one second apart.
            tv_get_code.text = """${mCountTime}s 后可重新获取"""
            tv_get_code.isEnabled = false
            // 先递减再判断，避免重置后的计数被再次减一
            if (mCountTime-- > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                resetCounter()
            }
        }
    }

    private fun removeRunable() {
        // Removing the pending tick stops the countdown from touching views after the Activity is
        // destroyed.
        mHandler.removeCallbacks(countDown)

    }


    override fun onDestroy() {
        SlideBack.unregister(this)
        removeRunable()
        super.onDestroy()
    }
}
