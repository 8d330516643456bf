/*
 * Shows the string passed in the "code" intent extra as a QR code image on a blue-themed screen
 * that can be closed with a back swipe. The swipe handler is registered in onCreate and removed in
 * onDestroy, and the title is set in onPostCreate, after onCreate has finished.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.youth.xframe.widget.XToast

class CodeActivity: BaseActivity() {
    private var code: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(
            this,
            resources.getColor(R.color.default_blue)
        )
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_code)
        try{
            // The !! turns a missing extra into an exception, and the catch only shows a warning,
            // so code keeps its initial value and the image below is still generated.
            this.code = intent.getStringExtra("code")!!
        }catch (e: Exception){
            XToast.warning("获取二维码失败")
        }
        SlideBack.with(this).haveScroll(true).callBack { finish() }.register()
        val codeImg = this.findViewById<AppCompatImageView>(com.velvidex.runhuadriver.R.id.code_img)
        // Renders a 400 by 400 bitmap of code, with null passed for the logo.
        val codeBitmap = XQRCode.createQRCodeWithLogo(code, 400, 400, null)
        codeImg.setImageBitmap(codeBitmap)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("二维码")
    }

    override fun onDestroy() {
        // Removes the handler registered in onCreate before the base class tears down.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
