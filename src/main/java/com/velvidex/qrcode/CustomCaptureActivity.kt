package com.velvidex.qrcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import kotlinx.android.synthetic.main.activity_custom_capture.*

/**
 * The scan screen. With no camera here, the code is typed or pasted into capture_code_et; confirm
 * returns it as a scan result: extras result_type (1 decoded, 2 failed, i.e. nothing entered) and
 * result_data (the scanned text).
 */
class CustomCaptureActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 0 means no theme was passed, so the activity keeps the theme it already has.
        val theme = intent.getIntExtra(KEY_CAPTURE_THEME, 0)
        if (theme != 0) {
            // Must come before super.onCreate and setContentView, or the views are built with the
            // old theme.
            setTheme(theme)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_capture)

        capture_confirm_btn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Trimmed, so input of blanks only counts as nothing entered.
                val code = capture_code_et.text.toString().trim()
                val data = Intent()
                if (code.isEmpty()) {
                    data.putExtra(RESULT_TYPE, RESULT_FAILED)
                    data.putExtra(RESULT_DATA, "")
                } else {
                    data.putExtra(RESULT_TYPE, RESULT_SUCCESS)
                    data.putExtra(RESULT_DATA, code)
                }
                // RESULT_OK is set even for a failed scan; callers must read RESULT_TYPE, not the
                // result code.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // mTitleBar may be null, so the title is set only when there is a title bar.
        mTitleBar?.setTitleName(getString(R.string.capture_title))
    }

    companion object {
        const val KEY_CAPTURE_THEME = "key_capture_theme"
        const val RESULT_TYPE = "result_type"
        const val RESULT_DATA = "result_data"
        const val RESULT_SUCCESS = 1
        const val RESULT_FAILED = 2

        /**
         * Opens the scan screen from a fragment; the result comes back to its onActivityResult
         * under requestCode.
         */
        @JvmStatic
        fun start(fragment: Fragment, requestCode: Int, theme: Int) {
            val intent = Intent(fragment.activity, CustomCaptureActivity::class.java)
            intent.putExtra(KEY_CAPTURE_THEME, theme)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
