/*
 * Displays the operation guide screen by inflating activity_jh_instructions; any further behaviour
 * comes from BaseActivity.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity

/**
 * 操作指南
 */
class JhInstructionsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jh_instructions)
    }


}
