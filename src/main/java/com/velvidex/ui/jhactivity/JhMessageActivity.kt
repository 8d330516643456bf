/*
 * Shows a two-tab message screen, where each tab is backed by its own MessageFragment placed in
 * one shared frame. The fragments are created only when their tab is first chosen, and are hidden
 * or shown after that. onChanger hides every fragment that exists, then adds or shows the chosen
 * one in a single transaction. The title bar's apply button triggers readAll, which sends an async
 * REST call and then marks as read only the fragments that already exist. The swipe-back gesture
 * registered in onCreate closes the activity, and onDestroy unregisters it.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import co.metalab.asyncawait.async
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.fragment.MessageFragment
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.velvidex.viewlibrary.TitleBar
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

class JhMessageActivity : BaseActivity() {
    /**
     * Stays null until tab 1 is first selected, so hideFragments and readAll skip it until then.
     */
    var orderMessageFragment: MessageFragment? = null // 订单推送消息
    var systemMessageFragment: MessageFragment? = null // 系统消息
    private var mDecorView: View? = null

    private val mTitles = arrayOf(
            "系统通知", "交易通知")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this) //状态栏字体颜色
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_message)
        mDecorView = window.decorView
        var tabLayout : SegmentTabLayout?= null
        if(null != mDecorView){
            // If the layout has no tl_1 view, tabLayout stays null and no tab listener is set, so
            // only the first onChanger(0) call ever runs.
            tabLayout = (mDecorView as View).findViewById(com.velvidex.runhuadriver.R.id.tl_1)
        }
        tabLayout?.setTabData(mTitles)
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onChanger(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // The listener reacts only to user selections, so tab 0 has to be shown by hand at
        // startup.
        onChanger(0)
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()
    }

    /**
     * Hides every fragment created so far, so once the caller shows one, it is the only one
     * visible.
     */
    private fun hideFragments(ft: FragmentTransaction) {
        if (systemMessageFragment != null) {
            ft.hide(systemMessageFragment!!)
        }
        if (orderMessageFragment != null) {
            ft.hide(orderMessageFragment!!)
        }
    }

    //tab切换
    fun onChanger(index: Int) {
        // Index 0 uses the system fragment with type "sysMsg", and index 1 uses the order fragment
        // with type "noticeMsg". Any other index leaves both hidden. The first visit adds the
        // fragment with its arguments. A later visit shows the existing fragment and calls
        // updateListView. For example, choosing tab 1 and then tab 0 hides the order fragment,
        // shows the system fragment and refreshes its list.
        val ft = supportFragmentManager.beginTransaction()
        hideFragments(ft)
        if (index == 0) {
            if (systemMessageFragment == null) {
                systemMessageFragment = MessageFragment()
                val bundle = Bundle()
                bundle.putString("type", "sysMsg")
                systemMessageFragment!!.arguments = bundle
                ft.add(com.velvidex.runhuadriver.R.id.frame_layout, systemMessageFragment!!)
                ft.show(systemMessageFragment!!)
            } else {
                ft.show(systemMessageFragment!!)
                systemMessageFragment!!.updateListView()
            }
        } else if (index == 1) {
            if (orderMessageFragment == null) {
                orderMessageFragment = MessageFragment()
                val bundle = Bundle()
                bundle.putString("type", "noticeMsg")
                orderMessageFragment!!.arguments = bundle
                ft.add(com.velvidex.runhuadriver.R.id.frame_layout, orderMessageFragment!!)
                ft.show(orderMessageFragment!!)
            } else {
                ft.show(orderMessageFragment!!)
                orderMessageFragment!!.updateListView()
            }
        }

        // The hide, add and show steps above are all applied together by this one commit.
        ft.commit()
    }

    public override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        mTitleBar.setTitleName("消息")
        mTitleBar.setApplyName("全部已读")
        mTitleBar.showApply()
    }

    /**
     * Reads the values from restApi each time it is called, and keeps the keys in insertion order.
     */
    private fun getMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    override fun onApply(v: View?, event: TitleBar.Event?): Boolean {
        readAll()
        return true
    }

    private fun readAll() {
        showMessage("修改全部已读")
        val map = getMap()
        async {
            val result = await {restApi.readAll(map)}
            // Runs after the call returns, whatever the result code.
            hideLoadingView()
            if (result.code == 1) { // 获取数据成功
                // Only fragments already created are updated, so a tab never opened keeps a null
                // fragment and is skipped.
                orderMessageFragment?.setReadAll()
                systemMessageFragment?.setReadAll()
                XToast.success("全部已读")
            } else {
                if (result.message != null) {
                    // A "logout" message shows no toast. A null or empty message shows the generic
                    // error, and any other text is shown as a warning.
                    if (result.message != "logout") {
                        if (result.message.isNullOrEmpty()) {
                            XToast.error("未知错误")
                        } else {
                            XToast.warning(result.message)
                        }
                    }
                } else {
                    XToast.error("未知错误")
                }
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
