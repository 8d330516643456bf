/*
 * Shows the activity_jh_sign layout under a fixed title, with the same blue status bar as the
 * other screens and a slide-back gesture that finishes the screen.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.util.StatusBarUtil
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack

class JhSignActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        // Registered here before setContentView, unlike the other screens; it is unregistered in
        // onDestroy before super runs.
        SlideBack.with(this).haveScroll(true).callBack {
            finish()
        }.register()
        setContentView(R.layout.activity_jh_sign)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("电子合同")
    }

    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
