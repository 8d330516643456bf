/*
 * Shows the installed versionName prefixed with "V", under a title bar with the version title and
 * setHideApply applied.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_jh_version_info.*

/**
 * 版本信息: the app's name and its installed version.
 */
class JhVersionInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jh_version_info)
        version_tv.text = "V" + packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The title bar is set up in onPostCreate, after onCreate has finished.
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.account_version_info))
    }
}
