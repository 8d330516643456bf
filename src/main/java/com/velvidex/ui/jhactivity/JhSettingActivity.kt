/*
 * Settings screen that shows a version line, opens the version info page and two protocol pages,
 * and offers logout behind a confirmation dialog. Confirming logout clears the session on restApi
 * and turns off the remembered-password flag. It then opens the login screen, sends a local
 * "LOGOUT" broadcast and closes this screen. Every click goes through OnMultiClickListener rather
 * than a plain listener.
 */
package com.velvidex.ui.jhactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.velvidex.api.utils.AppUtils
import com.velvidex.runhuadriver.R
import com.velvidex.ui.ProtocolActivity
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.LocalBroadcastManager
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack

class JhSettingActivity : BaseActivity() {
    /**
     * Key in the "User" preferences that logout resets to false.
     */
    val REMEMBER_PWD_PREF = "rememberPwd"
    val ORDERTOREMIND = "orderToRemind"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_setting)

        SlideBack.with(this).haveScroll(true).callBack {
            finish()
        }.register()

        // The text is "V" followed by whatever AppUtils.packageName returns for this context.
        findViewById<TextView>(R.id.version_info_tv).text =
            "V" + AppUtils.packageName(this)
        // Inside these anonymous listeners, this refers to the listener object, so
        // getContentActivity supplies the activity for each Intent.
        findViewById<RelativeLayout>(R.id.version_info_rl).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                startActivity(Intent(getContentActivity(), JhVersionInfoActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(getContentActivity(), ProtocolActivity::class.java)
                // Both protocol links open ProtocolActivity; the privacy extra is the only
                // difference, true here and false for tv_protocol1.
                intent.putExtra("privacy",true)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.tv_protocol1).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(getContentActivity(), ProtocolActivity::class.java)
                intent.putExtra("privacy",false)
                startActivity(intent)
            }
        })

        findViewById<RelativeLayout>(R.id.logout_rl).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val sweetAlertDialog = SweetAlertDialog(this@JhSettingActivity, SweetAlertDialog.NORMAL_TYPE)
                sweetAlertDialog.setTitleText(getString(R.string.logout_the_account))
                        .setContentText(getString(R.string.are_you_sure))
                        .setConfirmText(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmClickListener { dialog ->
                            val intent = Intent(getContentActivity(), JhLoginActivity::class.java)
                            // restApi.logout runs before the login screen starts; the remember
                            // flag is written with apply, which saves in the background without
                            // blocking the click.
                            restApi.logout()
                            val preferences = getSharedPreferences("User", Context.MODE_PRIVATE)
                            val editor = preferences.edit()
                            editor.putBoolean(REMEMBER_PWD_PREF, false)
                            editor.apply()
                            startActivity(intent)
                            // Sent on the local broadcast manager, so only receivers registered
                            // there for "LOGOUT" in this process get it; this activity then
                            // finishes itself.
                            Intent("LOGOUT").also {
                                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(it)
                            }
                            finish()
                            dialog.dismissWithAnimation()
                        }
                        .show()
                // Runs after show, when the dialog window exists. The width is set to the screen
                // width and the attributes are assigned back so the change takes effect. The
                // window background is made transparent so only the dialog's own layout is drawn.
                sweetAlertDialog.apply {
                    window?.attributes?.width = Utils.getScreen(getContentActivity()).width()
                    window?.attributes = window?.attributes
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        SlideBack.unregister(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.setting))
    }

    /**
     * Returns this activity so the anonymous listener code above can refer to it.
     */
    internal fun getContentActivity(): JhSettingActivity {
        return this
    }
}
