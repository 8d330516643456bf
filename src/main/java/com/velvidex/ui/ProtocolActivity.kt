/*
 * Shows one of two agreement texts, chosen by the boolean "privacy" extra. That extra is read once
 * in onCreate, so the body and the title set in onPostCreate make the same choice. Tapping agree
 * posts ReadProtocolEvent(true) on the default EventBus and closes; leaving with back posts
 * nothing.
 */
package com.velvidex.ui

import android.os.Bundle
import android.view.View

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.event.ReadProtocolEvent
import com.velvidex.ui.overwrite.OnMultiClickListener

import kotlinx.android.synthetic.main.activity_protocol.*

import org.greenrobot.eventbus.EventBus

/**
 * Shows the privacy policy when the "privacy" extra is true, otherwise the user service agreement.
 * Agreeing posts ReadProtocolEvent, which ticks the register screen's protocol checkbox.
 */
open class ProtocolActivity : BaseActivity() {
    /**
     * onPostCreate reads this for the title, so it must be set first; onCreate sets it, and
     * onCreate runs earlier.
     */
    var privacy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol)
        privacy = intent.getBooleanExtra("privacy", false)
        protocol_content_tv.text =
            getString(if (privacy) R.string.account_privacy_content else R.string.account_service_content)
        agree_bt.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The event goes out before finish() and only from this button, so only an
                // explicit agree counts as agreement.
                EventBus.getDefault().post(ReadProtocolEvent(true))
                finish()
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(
            getString(if (privacy) R.string.account_privacy_policy else R.string.account_service_agreement)
        )
    }
}
