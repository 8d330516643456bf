/*
 * Hosts three child fragments behind a CommonTabLayout whose tabs come from mTitles. A tab select
 * calls onChanger, which hides every known child and then shows the one for that position. Each
 * child is created on first use and added to frame_layout under the tag TAG plus its index.
 * Fragments that the child manager already holds are found again by that tag, so the fields are
 * refilled and no duplicate is added. Revisiting tab 0 or 1 refreshes its list, while tab 2 is
 * only shown again.
 */
package com.velvidex.ui.jhdriverfragment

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
import com.velvidex.ui.jhdriverfragment.jhdrivercargosupply.JhBigGodsFragment
import com.velvidex.ui.jhdriverfragment.jhdrivercargosupply.JhDriverCargoSupplyCenterFragment
import com.velvidex.ui.jhdriverfragment.jhdrivercargosupply.JhRushHistoryFragment
import com.xuexiang.xui.utils.StatusBarUtils

class JhDriverCargoSupplyFragment : BaseFragment() {


    /**
     * Holds the last position passed to onChanger, where 0 to 2 match the indices of mTitles.
     */
    var currentPosition = 0

    private var cargoSupplyCenterFragment: JhDriverCargoSupplyCenterFragment? = null

    private var rushHistoryFragment: JhRushHistoryFragment? = null

    private var bigGodsFragment: JhBigGodsFragment? = null
    /**
     * Tag prefix for the children, so index 1 gives the tag "JhDriverCSF1" for the rush history
     * fragment.
     */
    val TAG: String = "JhDriverCSF"
    private val mTabEntities = ArrayList<CustomTabEntity>()

    private val mTitles = arrayOf("货源大厅", "抢单记录", "大宗货物")
    private var mTabLayout_6: CommonTabLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jh_driver_cargo_supply, null)
        mTabLayout_6 = view.findViewById(R.id.tl_6)
        // The list is cleared before the entities are appended, so a recreated view keeps three tabs.
        mTabEntities.clear()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        mTabLayout_6?.setTabData(mTabEntities)

        // The filler view is given the status bar's height, so the content below it starts under
        // the status bar.
        fillStatusBarView = view.findViewById(R.id.fill_status_bar_view)
        if (fillStatusBarView != null) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.layoutParams = params
        }
        mTabLayout_6?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onChanger(position)
            }

            // Reselecting the current tab does nothing, so it does not trigger a refresh.
            override fun onTabReselect(position: Int) {}


        })
        // Every new view starts on tab 0, and this also resets currentPosition to 0.
        onChanger(0)
        return view
    }

    private var fillStatusBarView: View? = null


    /**
     * 隐藏所有Fragment
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (null != cargoSupplyCenterFragment) {
            transaction.hide(cargoSupplyCenterFragment!!)
        }

        if (null != rushHistoryFragment) {
            transaction.hide(rushHistoryFragment!!)
        }
        if (null != bigGodsFragment) {
            transaction.hide(bigGodsFragment!!)
        }
    }

    fun onChanger(position: Int): Boolean {
        currentPosition = position
        // Looking up by tag refills a null field when the child manager already holds that
        // fragment, for example after the fields were lost while the manager kept its children.
        if (cargoSupplyCenterFragment == null) cargoSupplyCenterFragment = childFragmentManager.findFragmentByTag(TAG + 0) as? JhDriverCargoSupplyCenterFragment
        if (rushHistoryFragment == null) rushHistoryFragment = childFragmentManager.findFragmentByTag(TAG + 1) as? JhRushHistoryFragment
        if (bigGodsFragment == null) bigGodsFragment = childFragmentManager.findFragmentByTag(TAG + 2) as? JhBigGodsFragment
        val transaction = childFragmentManager.beginTransaction()
        // Every child is hidden first, so that after the commit only the chosen position is
        // visible.
        hideFragments(transaction)
        // A position other than 0, 1 or 2 leaves every child hidden and shows nothing.
        if (position == 0) { //货源大厅
            if (cargoSupplyCenterFragment == null) {
                cargoSupplyCenterFragment = JhDriverCargoSupplyCenterFragment()
                transaction.add(R.id.frame_layout, cargoSupplyCenterFragment!!, TAG + 0)
                transaction.show(cargoSupplyCenterFragment!!)
            } else {
                transaction.show(cargoSupplyCenterFragment!!)
                // An existing fragment reloads its list each time the tab is shown again.
                cargoSupplyCenterFragment?.updateListView()
            }

        } else if (position == 1) { //抢单记录
            if (rushHistoryFragment == null) {
                rushHistoryFragment = JhRushHistoryFragment()
                transaction.add(R.id.frame_layout, rushHistoryFragment!!, TAG + 1)
                transaction.show(rushHistoryFragment!!)
            } else {
                transaction.show(rushHistoryFragment!!)
                rushHistoryFragment?.updateListView()
            }
        } else if (position == 2) {//大宗货物
            if (bigGodsFragment == null) {
                bigGodsFragment = JhBigGodsFragment()
                transaction.add(R.id.frame_layout, bigGodsFragment!!, TAG + 2)
                transaction.show(bigGodsFragment!!)
            } else {
                // Unlike tabs 0 and 1, this fragment is shown without updateListView.
                transaction.show(bigGodsFragment!!)
            }
        }
        // The transaction is committed rather than executed at once, and the method returns true
        // in every case.
        transaction.commit()
        return true
    }
}
