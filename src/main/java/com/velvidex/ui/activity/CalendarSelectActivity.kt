/*
 * Lets the user pick a start date and an end date on two DatePickers, then posts one
 * EventDateSelect on the default EventBus and finishes. The event type comes from the int "type"
 * extra, SINGLE by default, and is passed through unchanged. Swipe-back goes through SlideBack,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.velvidex.ui.activity

import android.os.Bundle
import android.widget.DatePicker
import android.widget.TextView

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.event.EventDateSelect
import com.velvidex.ui.util.StatusBarUtil
import com.rich.library.DayTimeEntity
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack

import org.greenrobot.eventbus.EventBus

/**
 * 选择日期区间：确定后以 EventDateSelect（类型取自 intent 的 "type"）发出开始、结束日期并关闭。
 */
class CalendarSelectActivity : BaseActivity() {

    private var type = EventDateSelect.SINGLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_calendar_select)
        SlideBack.with(this).haveScroll(true).callBack { finish() }.register()

        // Read once here; a missing extra gives SINGLE.
        type = intent.getIntExtra("type", EventDateSelect.SINGLE)

        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            val start = findViewById<DatePicker>(R.id.start_date_picker)
            val end = findViewById<DatePicker>(R.id.end_date_picker)
            // DatePicker months run from 0 to 11 and pass through unchanged, so March 5 becomes
            // DayTimeEntity(year, 2, 5). The two pickers are read independently, so the end date
            // may come before the start.
            EventBus.getDefault().post(
                EventDateSelect(
                    DayTimeEntity(start.year, start.month, start.dayOfMonth),
                    DayTimeEntity(end.year, end.month, end.dayOfMonth),
                    type
                )
            )
            finish()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("选择日期")
    }

    override fun onDestroy() {
        // Paired with the register call in onCreate and done before the activity's own teardown.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
