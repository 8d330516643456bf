/*
 * Shows a two-tab screen that swaps between two BidingDocumentFragment instances inside one frame
 * layout. onCreate builds one tab per title, sends tab selections to onChanger, makes both
 * swipe-back and the cancel button finish the activity, then calls onChanger(0). Each onChanger
 * call runs a single transaction that hides both fragments and then adds or shows the chosen one.
 * A fragment is created only on the first visit to its tab; later visits show that same instance
 * and call updateListView.
 */
package com.velvidex.ui.jhcarrieractivity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.entity.TabEntity
import com.velvidex.ui.fragment.BidingDocumentFragment
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack

class BidActivity : BaseActivity() {
    private var mTabLayout_6: CommonTabLayout? = null
    val TAG = BidActivity::class.java.simpleName
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * The index equals the tab position given to onChanger: 0 leads to the fragment built with
     * type "waitBiddingList", and 1 to the one built with "endBiddingList".
     */
    private val mTitles = arrayOf("待投标", "已结束")
    /**
     * Stays null until its tab is first chosen; after that it is kept, so revisits reuse the same
     * instance.
     */
    private var unBidingFragment: BidingDocumentFragment? = null
    private var closeBidFragment: BidingDocumentFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_bid)
        mTabLayout_6 = findViewById<View>(com.velvidex.runhuadriver.R.id.tl_6) as CommonTabLayout
        // Each title becomes one tab entity in array order, so there are two tabs.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        mTabLayout_6?.setTabData(mTabEntities)
        mTabLayout_6?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onChanger(position)
            }

            override fun onTabReselect(position: Int) {}
        })

        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()

        findViewById<LinearLayout>(com.velvidex.runhuadriver.R.id.cancel_linearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Creates and shows the position-0 fragment, so the screen opens on the first tab.
        onChanger(0)
    }

    /**
     * Hiding both before showing one leaves at most one fragment visible; a fragment not yet
     * created is skipped.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (unBidingFragment != null) transaction.hide(unBidingFragment!!)
        if (closeBidFragment != null) transaction.hide(closeBidFragment!!)
    }

    fun onChanger(position: Int) {
        // Example: the first visit to tab 1 hides unBidingFragment, then adds and shows a new
        // fragment of type "endBiddingList"; going back to tab 0 hides both, then shows the
        // existing unBidingFragment and refreshes its list.
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)

        if (position == 0) {
            if (unBidingFragment == null) {
                unBidingFragment = BidingDocumentFragment()
                val bundle = Bundle()
                bundle.putString("type", "waitBiddingList")
                unBidingFragment!!.arguments = bundle
                transaction.add(com.velvidex.runhuadriver.R.id.frame_layout, unBidingFragment!!)
                transaction.show(unBidingFragment!!)
            } else {
                transaction.show(unBidingFragment!!)
                // Only revisits trigger a refresh; a newly created fragment receives just its type
                // argument.
                unBidingFragment!!.updateListView()
            }
        } else if (position == 1) {
            if (closeBidFragment == null) {
                closeBidFragment = BidingDocumentFragment()
                val bundle = Bundle()
                bundle.putString("type", "endBiddingList")
                closeBidFragment!!.arguments = bundle
                transaction.add(com.velvidex.runhuadriver.R.id.frame_layout, closeBidFragment!!)
                transaction.show(closeBidFragment!!)
            } else {
                transaction.show(closeBidFragment!!)
                closeBidFragment!!.updateListView()
            }
        }
        // A position other than 0 or 1 still commits, but the transaction only hides both
        // fragments.
        transaction.commit()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("在线投标")
    }

    override fun onDestroy() {
        // Matches the register() call made in onCreate.
        SlideBack.unregister(this)
        super.onDestroy()
    }
}
