/*
 * Runs the driver's waybill screen: a four-tab strip whose titles come from mTitles, with each tab
 * position backed by one child fragment inside frame_layout. onCreateView builds the tabs, sizes
 * the status-bar filler, picks up any child fragments the child manager already holds, and then
 * shows position 0. Tab selection and turnOrder follow the same pattern: hide every existing
 * child, then create and add the chosen one on first use, or else show it and call its
 * updateListView so its list reloads. The four nullable fields are the shared state, and a
 * non-null field means that fragment is already in the child manager.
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
import com.velvidex.ui.jhdriverfragment.jhdriverwaybill.JhCancelBillFragment
import com.velvidex.ui.jhdriverfragment.jhdriverwaybill.JhDriverToPerformFragment
import com.velvidex.ui.jhdriverfragment.jhdriverwaybill.JhFinishBillFragment
import com.velvidex.ui.jhdriverfragment.jhdriverwaybill.JhInTransportFragment
import com.xuexiang.xui.utils.StatusBarUtils

/**
 * 司机-运单
 */
class JhDriverWaybillFragment : BaseFragment() {

    val TAG = "JhDriverWF"

    private var mTabLayout_6: CommonTabLayout? = null
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * The array order fixes the position mapping used by onChanger: 0 is the to-perform list, 1
     * in-transport, 2 finished and 3 cancelled.
     */
    private val mTitles = arrayOf("待执行", "执行中", "已完成", "已取消")

    private var fillStatusBarView: View? = null
    /** 待执行 */
    private var driverToPerformFragment: JhDriverToPerformFragment? = null
    /** 执行中 */
    private var inTransportFragment: JhInTransportFragment? = null
    /** 已完成 */
    private var finishBillFragment: JhFinishBillFragment? = null
    /** 已取消 */
    private var cancelBillFragment: JhCancelBillFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_jh_driver_waybill, null)
        mTabLayout_6 = view.findViewById(R.id.tl_6)
        /*栏目item*/
        for (i in mTitles.indices) {
            // Each tab gets the same title entry with both icon arguments set to 0, so the tabs
            // are built from mTitles alone.
            mTabEntities.add(
                TabEntity(
                    mTitles[i], 0,
                    0
                )
            )
        }
        mTabLayout_6?.setTabData(mTabEntities)

        fillStatusBarView = view.findViewById(R.id.fill_status_bar_view)
        if (fillStatusBarView != null) {
            val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The filler view takes the activity's status-bar height, so the tab strip sits below
            // the status bar instead of under it.
            lp.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.layoutParams = lp
        }

        mTabLayout_6?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onChanger(position)
            }

            // Tapping the tab that is already selected does nothing, so its list is not reloaded.
            override fun onTabReselect(position: Int) {
            }
        })

        // Re-attaches child fragments the child manager restored after recreation.
        for (f in childFragmentManager.fragments) {
            when (f) {
                is JhDriverToPerformFragment -> driverToPerformFragment = f
                is JhInTransportFragment -> inTransportFragment = f
                is JhFinishBillFragment -> finishBillFragment = f
                is JhCancelBillFragment -> cancelBillFragment = f
            }
        }
        // This runs after the restore loop so that a to-perform fragment the manager still holds
        // is shown and refreshed rather than added a second time.
        onChanger(0)
        return view
    }

    /**
     * Only fragments that already exist are hidden; a tab never opened has a null field and is
     * skipped.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (driverToPerformFragment != null) {
            transaction.hide(driverToPerformFragment!!)
        }
        if (inTransportFragment != null) {
            transaction.hide(inTransportFragment!!)
        }
        if (finishBillFragment != null) {
            transaction.hide(finishBillFragment!!)
        }
        if (cancelBillFragment != null) {
            transaction.hide(cancelBillFragment!!)
        }
    }

    /**
     * Moves both the tab indicator and the content to the to-perform list. It repeats onChanger's
     * position-0 branch, so an existing instance is refreshed through updateListView.
     */
    fun turnOrder() {
        //添加或切换
        mTabLayout_6?.setCurrentTab(0)
        val transaction = childFragmentManager.beginTransaction()
        //隐藏所有的Fragment(避免出现重叠)
        hideFragments(transaction)
        if (driverToPerformFragment == null) {
            //如果为空就要去添加，不添加直接就show会出现空指针的情况
            driverToPerformFragment = JhDriverToPerformFragment()
            transaction.add(R.id.frame_layout, driverToPerformFragment!!)
            transaction.show(driverToPerformFragment!!)
        } else {
            transaction.show(driverToPerformFragment!!)
            // Only a fragment being shown again is asked to reload. A new instance is added
            // without this call.
            driverToPerformFragment?.updateListView()
        }
        transaction.commit()
    }

    /**
     * Called on tab selection and once from onCreateView. For example, the first selection of
     * position 2 hides any existing children, creates the finished-bill fragment, adds it and
     * shows it. A later selection of position 2 only shows that fragment and refreshes it.
     */
    fun onChanger(position: Int): Boolean {
        //添加或切换
        val transaction = childFragmentManager.beginTransaction()
        //隐藏所有的Fragment(避免出现重叠)
        hideFragments(transaction)
        // A position outside 0 to 3 matches no branch, so the transaction only hides the children
        // and leaves the frame empty.
        if (position == 0) {
            if (driverToPerformFragment == null) {
                //如果为空就要去添加，不添加直接就show会出现空指针的情况
                driverToPerformFragment = JhDriverToPerformFragment()
                transaction.add(R.id.frame_layout, driverToPerformFragment!!)
                transaction.show(driverToPerformFragment!!)
            } else {
                transaction.show(driverToPerformFragment!!)
                driverToPerformFragment?.updateListView()
            }
        } else if (position == 1) {
            if (inTransportFragment == null) {
                inTransportFragment = JhInTransportFragment()
                transaction.add(R.id.frame_layout, inTransportFragment!!)
                transaction.show(inTransportFragment!!)
            } else {
                transaction.show(inTransportFragment!!)
                inTransportFragment?.updateListView()
            }
        } else if (position == 2) {
            if (finishBillFragment == null) {
                finishBillFragment = JhFinishBillFragment()
                transaction.add(R.id.frame_layout, finishBillFragment!!)
                transaction.show(finishBillFragment!!)
            } else {
                transaction.show(finishBillFragment!!)
                finishBillFragment?.updateListView()
            }
        } else if (position == 3) {
            if (cancelBillFragment == null) {
                cancelBillFragment = JhCancelBillFragment()
                transaction.add(R.id.frame_layout, cancelBillFragment!!)
                transaction.show(cancelBillFragment!!)
            } else {
                transaction.show(cancelBillFragment!!)
                cancelBillFragment?.updateListView()
            }
        }
        transaction.commit()
        // The result is always true whatever the position, so callers cannot use it to detect an
        // unknown tab.
        return true
    }

}
