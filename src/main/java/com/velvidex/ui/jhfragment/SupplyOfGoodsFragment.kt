/*
 * Shows the goods-source screen, where two tabs switch between two SourceFragment children in
 * frame_layout and a publish button opens JhPublishedSourcesActivity. The two children are told
 * apart only by their "type" argument, 0 or 1. onCreateView builds the tab entries, wires the
 * publish button and the tab listener, sizes the status-bar spacer and calls onChanger(0) to show
 * the first tab. onChanger records the position and recovers existing children from
 * childFragmentManager through findChild. It then hides both children and either adds the chosen
 * one on first use or shows it and refreshes its list.
 */
package com.velvidex.ui.jhfragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.ui.entity.TabEntity
import com.velvidex.ui.jhconsignoractivity.JhPublishedSourcesActivity
import com.velvidex.ui.jhfragment.source.SourceFragment
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.xuexiang.xui.utils.StatusBarUtils
import com.youth.xframe.widget.XToast

/**
 * 货源
 */
class SupplyOfGoodsFragment : BaseFragment() {
    val TAG: String = "JhDriverCS" + "F"
    /**
     * Holds the last position passed to onChanger, set before any check, so it can hold a value
     * other than 0 or 1.
     */
    var currentPosition = 0

    private val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
    private val mTitles = arrayOf("发布中", "已发布")
    private var mTabLayout_6: CommonTabLayout? = null

  /**
   * Shared by onChanger and hideFragments; null means the child has not been created yet or has
   * not yet been recovered after recreation.
   */
  private var publishingFragment: SourceFragment? = null // 发布中
    private var publishedFragment: SourceFragment? = null // 已发布

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate: View = inflater.inflate(R.layout.fragment_supply_of_goods, null)

        mTabLayout_6 = inflate.findViewById<View>(R.id.tl_6) as CommonTabLayout?
        mTabEntities.clear()
        for (i in mTitles.indices) {
            // Entries are rebuilt from an empty list, so creating the view again keeps one set of
            // titles.
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }

        mTabLayout_6?.setTabData(mTabEntities)

        val publishSource_ll = inflate.findViewById<LinearLayout>(R.id.publish_source_ll)
        publishSource_ll?.setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The button works only when appStatus equals "认证通过" exactly; any other value,
                // including null, shows a warning and returns without starting anything.
                if (restApi.appStatus != "认证通过") {
                    if (restApi.appStatus.isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                    } else {
                        // A non-empty status is put in front of the fixed suffix, so the warning
                        // names the current status.
                        XToast.warning("" + restApi.appStatus + "，无法操作")
                    }
                    return
                }

                val i = Intent(activity, JhPublishedSourcesActivity::class.java)
                // The value 1 goes to the started activity as an Int extra under "type".
                i.putExtra("type",1)
                startActivity(i)
            }
        })
        fillStatusBarView = inflate.findViewById<View>(R.id.fill_status_bar_view)
        if (fillStatusBarView != null) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            // The spacer takes the status bar height so the content starts below it; without
            // fill_status_bar_view in the layout nothing is resized.
            params.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView!!.layoutParams = params
        }

        mTabLayout_6?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onChanger(position) // 调用切换方法
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Shows the first tab on every view creation and sets currentPosition to 0.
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

        if (publishingFragment != null) {
            transaction.hide(publishingFragment!!)
        }
        if (publishedFragment != null) {
            transaction.hide(publishedFragment!!)
        }
    }

    /**
     * 切换
     *
     * @param position 选中的编号
     */
    fun onChanger(position: Int):Boolean {
        currentPosition = position
        val fm: FragmentManager = childFragmentManager
        // 开启Fragment事务
        val transaction: FragmentTransaction = fm.beginTransaction()
        // After recreation the child manager has restored the children; they are taken back.
        if (publishingFragment == null) publishingFragment = findChild(0)
        if (publishedFragment == null) publishedFragment = findChild(1)
        // Hiding both first leaves only the chosen child visible; a position other than 0 or 1
        // ends with both hidden and nothing added.
        hideFragments(transaction)
        if (position == 0) {
            if (publishingFragment == null) {
                // The type set here is what findChild matches on later, so this child must keep 0
                // and the other must keep 1, or recovery would pick the wrong one.
                publishingFragment = SourceFragment();
                val bundle =Bundle()
                bundle.putInt("type",0) // 0是发布中
                publishingFragment?.arguments = bundle
                // 如果publishingFragment为空，则创建一个并添加到界面上
                transaction.add(R.id.frame_layout, publishingFragment!!);
                transaction.show(publishingFragment!!);
            } else {
                // 如果publishingFragment不为空，则直接将它显示出来
                transaction.show(publishingFragment!!);
                // A refresh happens only when an existing child is shown again, not when it is
                // first created.
                publishingFragment?.updateListView();
            }
        } else if (position == 1) {
            if (publishedFragment == null) {
                publishedFragment = SourceFragment();
                val bundle =Bundle()
                bundle.putInt("type",1) // 1是已发布
                publishedFragment?.arguments = bundle
                // 如果publishedFragment为空，则创建一个并添加到界面上
                transaction.add(R.id.frame_layout, publishedFragment!!);
                transaction.show(publishedFragment!!);
            } else {
                // 如果publishedFragment不为空，则直接将它显示出来
                transaction.show(publishedFragment!!);
                publishedFragment?.updateListView();
            }
        }
        transaction.commit()
        return  true
    }

    /**
     * Returns the first child SourceFragment whose type argument equals the given value. Missing
     * arguments or a missing key read as -1 and never match. With no match it returns null, so
     * onChanger creates a new child instead of reusing one.
     */
    private fun findChild(type: Int): SourceFragment? =
        childFragmentManager.fragments.filterIsInstance<SourceFragment>()
            .firstOrNull { it.arguments?.getInt("type", -1) == type }
}
