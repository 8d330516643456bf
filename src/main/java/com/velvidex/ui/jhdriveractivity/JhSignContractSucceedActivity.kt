/*
 * Screen shown after a contract is signed. It keeps the "url" extra and offers two actions: reopen
 * JhSignContractActivity with that url and isPreview set to true, or close the screen. Slide-back
 * is registered in onCreate and unregistered in onDestroy, so the two calls stay paired over the
 * activity's life.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack

class JhSignContractSucceedActivity : BaseActivity() {

    var viewUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme and the status bar colour are set before setContentView so that the inflated
        // layout picks them up.
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_sign_contract_succeed)
        //允许侧滑返回
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()
        // viewUrl is read once here, and later clicks forward this stored value rather than
        // reading the intent again.
        viewUrl = intent.getStringExtra("url")
        findViewById<TextView>(com.velvidex.runhuadriver.R.id.view_tv).setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                val mIntent = Intent(this@JhSignContractSucceedActivity, JhSignContractActivity::class.java)
                //需要传递的值
                mIntent.putExtra("url", viewUrl)
                // isPreview set to true asks the contract screen to show this url for viewing.
                mIntent.putExtra("isPreview", true)
                //启动跳转
                startActivity(mIntent)
            }

        })
        findViewById<TextView>(com.velvidex.runhuadriver.R.id.finish_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()

            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The title is set in onPostCreate, after onCreate has completed, instead of being set
        // during onCreate.
        mTitleBar.setTitleName("电子合同")
    }

    override fun onDestroy() {
        // Unregistering comes before super.onDestroy so that the slide-back hook is released while
        // the activity is still intact.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
