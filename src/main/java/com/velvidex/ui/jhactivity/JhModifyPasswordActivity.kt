/*
 * Lets a signed-in user change their password. onCreate builds the screen, adds swipe-back and a
 * show/hide toggle, and binds the submit row to updateMyInfo. updateMyInfo runs infoIsComplete,
 * then checkPassword, then sends the map from getInfoMap through restApi.updateUserInfo inside
 * async/await and reacts to the result code.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import android.view.View

import cc.ibooker.zedittextlib.PasswdEditText

import co.metalab.asyncawait.async

import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_jh_modify_password.*

class JhModifyPasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        // setContentView must come before any use of the synthetic view properties below.
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_modify_password)

        //滑动返回
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()

        // Both fields start on the same value the toggle sets in its closed state.
        old_password.inputType = 129
        new_password_et2.inputType = 129

        new_password_et.setOnItemOperateClickListener(object : PasswdEditText.OnItemOperateClickListener {
            // The toggle sits on new_password_et, but it switches old_password and
            // new_password_et2 together so they always share one input type.
            override fun onOperateClick(isOpen: Boolean) {
                if (isOpen) {
                    old_password.inputType = 145
                    new_password_et2.inputType = 145
                } else {
                    old_password.inputType = 129
                    new_password_et2.inputType = 129
                }
            }
        })

        // Only onMultiClick, called by OnMultiClickListener with 800 passed in, triggers a submit.
        submit_ll.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                updateMyInfo()
            }
        })
    }

    // Undoes the SlideBack registration made in onCreate before the base teardown runs.
    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so the inherited title bar is set up once the layout is in place.
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(com.velvidex.runhuadriver.R.string.modify_password))
    }

    // Checks only that each of the three fields is non-empty, so a field holding only spaces
    // passes.
    fun infoIsComplete(): Boolean {
        if (old_password.text.toString().isEmpty()) {
            return false
        }
        if (new_password_et.text.toString().isEmpty()) {
            return false
        }
        if (new_password_et2.text.toString().isEmpty()) {
            return false
        }
        return true
    }

    // Builds the request body: user type, ids and token come from restApi, and all three password
    // fields are sent exactly as typed.
    fun getInfoMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["type"] = "modifyPassword"
        map["personType"] = restApi.userType
        map["userID"] = restApi.userIdInJhServer
        map["passwordOld"] = old_password.text.toString()
        map["passwordNew"] = new_password_et.text.toString()
        map["passwordConfirm"] = new_password_et2.text.toString()
        map["token"] = restApi.token
        map["partyID"] = restApi.userIdServer
        return map
    }

    // A mismatch shows a toast here, but a failed Utils.isPasswordNO check returns false without
    // one.
    fun checkPassword(): Boolean {
        if (new_password_et.text.toString() != new_password_et2.text.toString()) {
            XToast.warning("两次输入新密码不一致")
            return false
        }
        if (!Utils.isPasswordNO(new_password_et.text.toString())) {
            return false
        }
        return true
    }

    // Completeness is checked first, then match and format, and only then are the progress message
    // and request started.
    fun updateMyInfo() {
        if (!infoIsComplete()) {
            XToast.warning("信息不完整，无法提交")
            return
        }
        if (!checkPassword()) {
            return
        }
        showMessage("修改中")
        var map = getInfoMap()
        async{
            val result = await{
                restApi.updateUserInfo(map)
            }
            hideLoadingView()
            // Only code 1 counts as success and closes the screen.
            if (result.code == 1) {
                XToast.success("修改成功")
                finish()
            } else {
                // A "logout" message shows nothing, an empty message shows a generic warning,
                // other text is shown as is, and a null message falls through to the error toast.
                result.message?.let {
                    if (it != "logout") {
                        if (it.isNullOrEmpty()) {
                            XToast.warning("未知错误")
                        } else {
                            XToast.warning(it)
                        }
                    }
                } ?: let {
                    XToast.error("修改失败")
                }
            }
        }
    }

}
