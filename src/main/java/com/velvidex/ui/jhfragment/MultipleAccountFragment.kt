/*
 * Shows a two-tab billing screen in which a tab bar switches between two child fragments inside
 * the frame_layout container. onCreateView builds the tab entries, sizes the status-bar spacer and
 * calls onChanger(0) so the first tab is visible. Each later tab selection calls onChanger again.
 * onChanger keeps the two child fields as shared state and recovers them from childFragmentManager
 * after recreation. It then hides both children and either adds the chosen one on first use or
 * shows it and refreshes its list.
 */
package com.velvidex.ui.jhfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.ui.entity.TabEntity
import com.xuexiang.xui.utils.StatusBarUtils

/**
 * 账单
 */
class MultipleAccountFragment : BaseFragment() {
    val TAG: String = "Multiple" + "Account" + "F"

    /**
     * Entries are cleared and appended again in onCreateView, so creating the view again keeps just
     * the two titles.
     */
    private val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
    private val mTitles = arrayOf("单车账单", "月度账单")
    /**
     * Null until onCreateView runs, and every use goes through ?., so a layout without tl_6 simply
     * gets no tabs or listener.
     */
    private var mTabLayout_6: CommonTabLayout? = null

    private var singleVehicleAccount: JhAccountFragment? = null // 单车账单
    private var monthAccount: MonthAccountFragment? = null // 月度账单

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate: View = inflater.inflate(R.layout.fragment_multiple_account, null)
        mTabLayout_6 = inflate.findViewById<View>(R.id.tl_6) as CommonTabLayout?
        mTabEntities.clear()
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }

        mTabLayout_6?.setTabData(mTabEntities)

       fillStatusBarView = inflate.findViewById<View>(R.id.fill_status_bar_view)
        if (fillStatusBarView != null) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            // The spacer is as tall as the status bar, so the content below it starts under the
            // status bar; if the layout has no fill_status_bar_view this step is skipped.
            params.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView!!.layoutParams = params
        }
        mTabLayout_6?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onChanger(position) // 调用切换方法
            }

            // Tapping the tab that is already selected does nothing, so only a change of tab
            // switches or refreshes a child.
            override fun onTabReselect(position: Int) {

            }
        })
        // Shows the first tab on every view creation, before any tab has been tapped.
        onChanger(0)
        return inflate
    }

    private var fillStatusBarView: View? = null
    /**
     * 将所有的Fragment都置为隐藏状态
     *
     * @param transaction 用户对Fragment开始操作
     */
    private fun hideFragments(transaction: FragmentTransaction) {

        if (singleVehicleAccount != null) {
            transaction.hide(singleVehicleAccount!!)
        }
        if (monthAccount != null) {
            transaction.hide(monthAccount!!)
        }
    }

    /**
     * 切换
     *
     * @param position 选中的编号
     */
    fun onChanger(position: Int):Boolean {
        val fm: FragmentManager = childFragmentManager
        // 开启Fragment事务
        val transaction: FragmentTransaction = fm.beginTransaction()
        // After recreation the child manager has restored the children; they are taken back.
        if (singleVehicleAccount == null) singleVehicleAccount = fm.fragments.filterIsInstance<JhAccountFragment>().firstOrNull()
        if (monthAccount == null) monthAccount = fm.fragments.filterIsInstance<MonthAccountFragment>().firstOrNull()
        // Both children are hidden first so that only the chosen one is visible after commit; a
        // position other than 0 or 1 leaves both hidden.
        hideFragments(transaction)
        if (position == 0) {
            if (singleVehicleAccount == null) {
                // On first use of tab 0 the child gets hideTitle=true and is added and shown in
                // the same transaction, so updateListView is not called for it here.
                singleVehicleAccount = JhAccountFragment();
                val bundle =  Bundle()
                bundle.putBoolean("hideTitle", true)
                singleVehicleAccount?.arguments = bundle
                // 如果singleVehicleAccount为空，则创建一个并添加到界面上
                transaction.add(R.id.frame_layout, singleVehicleAccount!!);
                transaction.show(singleVehicleAccount!!);
            } else {
                // 如果singleVehicleAccount不为空，则直接将它显示出来
                transaction.show(singleVehicleAccount!!)
                // Only an existing child is refreshed, e.g. switching 0→1→0 creates both children
                // and then calls updateListView once, on the way back to 0.
                singleVehicleAccount?.updateListView();
            }
        } else if (position == 1) {
            if (monthAccount == null) {
                monthAccount = MonthAccountFragment();
                val bundle =  Bundle()
                bundle.putBoolean("hideTitle", true)
                monthAccount?.arguments = bundle
                transaction.add(R.id.frame_layout, monthAccount!!);
                transaction.show(monthAccount!!);
            } else {
                // 如果monthAccount不为空，则直接将它显示出来
                transaction.show(monthAccount!!)
                monthAccount?.updateListView();
            }
        }
        transaction.commit()
        return  true
    }
}
