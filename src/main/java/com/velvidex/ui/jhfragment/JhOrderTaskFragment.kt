/*
 * Hosts a two-tab screen whose tabs switch between two OrderTaskFragment children in one shared
 * frame, one created with type 0 and one with type 1. onCreateView builds the tab entries, sizes a
 * status bar filler and selects tab 0. onChanger then hides both children in one transaction and
 * shows the chosen one, adding it on first use. Children the child fragment manager already holds,
 * as after recreation, are found again by their type argument before a new one is made.
 */
package com.velvidex.ui.jhfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.ui.entity.TabEntity
import com.velvidex.ui.jhfragment.ordertask.OrderTaskFragment
import com.xuexiang.xui.utils.StatusBarUtils

class JhOrderTaskFragment : BaseFragment() {
    val TAG = "JhOrderTaskFragment"
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Last tab index passed to onChanger: 0 for the first tab, 1 for the second.
     */
    var currentPosition = 0

    private val mTitles = arrayOf(
        "执行中",
        "已完成"
    )
    /**
     * Child for type 0, null until onChanger finds or creates it.
     */
    private var performingFragment: OrderTaskFragment? = null
    private var finishedFragment: OrderTaskFragment? = null
    private var mTabLayout_6: CommonTabLayout? = null
    private var fillStatusBarView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jh_order_task, null)
        mTabLayout_6 = view.findViewById(R.id.tl_6)
        // Cleared first so that building the view again on the same instance does not double the
        // tab entries.
        mTabEntities.clear()
        for (element in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[element], 0, 0))
        }
        mTabLayout_6?.setTabData(mTabEntities)
        fillStatusBarView = view.findViewById(R.id.fill_status_bar_view)
        if (fillStatusBarView != null) {
            val relativeLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            relativeLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT
            // The filler takes the status bar height, so the layout below it starts under the
            // status bar.
            relativeLayout.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.layoutParams = relativeLayout
        }
        mTabLayout_6?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                this@JhOrderTaskFragment.onChanger(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Shows the first tab's child as soon as the view is created.
        onChanger(0)
        return view
    }

    fun onChanger(position: Int): Boolean {
        this.currentPosition = position
        val fragmentTransaction = this.childFragmentManager.beginTransaction()
        // Reuses children the child fragment manager already holds, so after a restore no
        // duplicate is added to frame_layout.
        if (performingFragment == null) performingFragment = findChild(0)
        if (finishedFragment == null) finishedFragment = findChild(1)
        // Both held children are hidden first, so only the one shown below stays visible.
        this.hideFragments(fragmentTransaction)

        // For example, position 1 with finishedFragment null creates a child with type 1, then
        // adds and shows it. If that child already exists, it is shown and its list refreshed. Any
        // other position only hides both.
        if (position == 0) {
            if (performingFragment == null) {
                performingFragment = OrderTaskFragment()
                val bundle = Bundle()
                bundle.putInt("type", 0)
                performingFragment!!.arguments = bundle
                fragmentTransaction.add(R.id.frame_layout, performingFragment!!)
                fragmentTransaction.show(performingFragment!!)
            } else {
                fragmentTransaction.show(performingFragment!!)
                performingFragment?.updateListView()
            }
        }else if (position == 1) {
            if (finishedFragment == null) {
                finishedFragment = OrderTaskFragment()
                val bundle = Bundle()
                bundle.putInt("type", 1)
                finishedFragment!!.arguments = bundle
                fragmentTransaction.add(R.id.frame_layout, finishedFragment!!)
                fragmentTransaction.show(finishedFragment!!)
            } else {
                fragmentTransaction.show(finishedFragment!!)
                finishedFragment?.updateListView()
            }
        }
        // The hides and shows take effect together when this transaction runs.
        fragmentTransaction.commit()

        return true
    }

    /**
     * Returns the first OrderTaskFragment child whose type argument equals type. A child without
     * arguments yields null and one without the key yields -1, so neither matches 0 or 1.
     */
    private fun findChild(type: Int): OrderTaskFragment? =
        childFragmentManager.fragments.filterIsInstance<OrderTaskFragment>()
            .firstOrNull { it.arguments?.getInt("type", -1) == type }

    /**
     * Only records hide operations, which take effect when the caller commits the transaction.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (performingFragment != null) {
            transaction.hide(performingFragment!!)
        }
        if (finishedFragment != null) {
            transaction.hide(finishedFragment!!)
        }
    }
}
