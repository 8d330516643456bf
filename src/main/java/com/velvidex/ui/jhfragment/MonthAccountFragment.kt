/*
 * Loads a list of monthly account records from restApi.getBillList and shows it in a
 * pull-to-refresh list. onCreateView inflates the layout, and initListView wires both the refresh
 * and load-more gestures to loadDate and starts the first refresh. loadDate builds the request
 * from the map getter, waits for the reply and rebuilds the adapter. It then switches the stateful
 * layout between content, empty and error views. The cancel-date control resets the date state and
 * refreshes again, and updateListView lets callers force a refresh.
 */
package com.velvidex.ui.jhfragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.data.MonthAcountInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.activity.CalendarSelectActivity
import com.velvidex.ui.base.BaseFragment
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.viewlibrary.MonthAccountListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.statelayout.StatefulLayout

import kotlinx.android.synthetic.main.fragment_month_account.*

import java.util.LinkedHashMap

class MonthAccountFragment : BaseFragment() {

    val TAG: String = "MonthAccountFragment"
    private var accountListView: ListView? = null
    /**
     * Assigned in initListView, which onCreateView calls before any refresh can reach loadDate.
     */
    lateinit var listViewAdapter: MonthAccountListViewAdapter
    /**
     * This and endDate are reset to empty strings by the cancel-date control.
     */
    var startDate: String = ""
    var endDate: String = ""
    private var advancedSearch = false
    /**
     * Read from the "hideTitle" fragment argument; it stays false when that argument cannot be
     * read.
     */
    private var hideTitle = false
    private var fillStatusBarView: View? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_month_account, null)
        // Runs before hideTitle is read, so the first automatic refresh is already requested at
        // this point.
        initListView(rootView)
        try {
            // When arguments is null, the !! throws and the catch below leaves hideTitle false. A
            // missing key makes getBoolean return false.
            hideTitle = arguments?.getBoolean("hideTitle")!!
        } catch (e: Exception) {
            Log.e(TAG, "获取是否隐藏标题报错")
        }

        fillStatusBarView = rootView.findViewById<View>(R.id.fill_status_bar_view)
        if (null != fillStatusBarView) {
            // FILL_PARENT is the deprecated name for MATCH_PARENT, so the spacer spans the full
            // width.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            //设置为全屏参数
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            // Sizing the spacer to the status bar height keeps the content below the system status
            // bar.
            params.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.setLayoutParams(params)
        }

        val selectDateTv = rootView.findViewById<View>(R.id.select_date_tv) as TextView
        selectDateTv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // This starts the calendar with startActivity and not startActivityForResult, so
                // no picked date comes back to this fragment here.
                val intent = Intent(activity, CalendarSelectActivity::class.java)
                intent.putExtra("type", 2)
                intent.putExtra("flag", "single")
                context?.startActivity(intent)
            }
        })

        // When the title is hidden, the status bar spacer is removed along with it.
        if (hideTitle) {
            fillStatusBarView?.visibility = View.GONE
            val title = rootView.findViewById<View>(R.id.account_title_tv) as TextView
            title.visibility = View.GONE
        }

        // Hides itself, clears both date inputs and resets the search state. The autoRefresh call
        // then triggers onRefresh, which reloads through loadDate.
        rootView.findViewById<LinearLayout>(R.id.cancel_select_date_ll)?.also {
            it.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    rootView.findViewById<LinearLayout>(R.id.cancel_select_date_ll)?.also {
                        it.visibility = View.GONE
                    }
                    rootView.findViewById<EditText>(R.id.start_date_et)?.also {
                        it.setText("")
                    }
                    rootView.findViewById<EditText>(R.id.end_date_et)?.also {
                        it.setText("")
                    }
                    startDate = ""
                    endDate = ""
                    advancedSearch = false
                    mRefreshLayout?.autoRefresh()
                }
            })
        }
        return rootView
    }

    /**
     * Public entry point for other screens to request a reload through the refresh listener.
     */
    fun updateListView() {
        mRefreshLayout?.autoRefresh();
    }

    private fun initListView(view: View) {
        accountListView = view.findViewById<View>(R.id.list_view) as ListView?
        listViewAdapter = MonthAccountListViewAdapter(activity);

        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mLlStateful = view.findViewById(R.id.ll_stateful);
        // Refresh and load-more both call loadDate, so both send the same request built from the
        // map getter.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadDate(refreshLayout)
            }
        })
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadDate(refreshLayout)
            }
        })
        accountListView?.adapter = listViewAdapter


        mRefreshLayout?.autoRefresh();
    }

    /**
     * The retry action re-runs autoRefresh, and load-more stays disabled until showContent turns
     * it back on.
     */
    private fun showError() {
        mLlStateful?.showError {
            mRefreshLayout?.autoRefresh();
        }
        mRefreshLayout?.setEnableLoadMore(false);
    }

    private fun showEmpty() {
        mLlStateful?.showError {
            mRefreshLayout?.autoRefresh();
        }
        mRefreshLayout?.setEnableLoadMore(false);
    }

    private fun showContent() {
        mLlStateful?.showContent();
        mRefreshLayout?.setEnableLoadMore(true);
    }

    /**
     * Each access builds a new LinkedHashMap, so entries keep the order type, personType, partyID,
     * token, userID. The values are read from restApi at that moment.
     */
    private val map: Map<String, Any?>
        get() {
            var map: MutableMap<String, Any?> = LinkedHashMap()
            map.put("type", "monthback")
            map.put("personType", restApi.userType)
            map.put("partyID", restApi.userIdServer)
            map.put("token", restApi.token)
            map.put("userID", restApi.userIdInJhServer)
            return map
        }

    private fun loadDate(efreshLayout: RefreshLayout) {
        // The request map is captured before the async block, so it reflects restApi state at the
        // moment the call starts.
        var map = this.map
        async {
            // The await block runs the network call off the UI thread, and the code after it
            // resumes on the UI thread.
            var data = await { restApi.getBillList(map) }
            // The load-more indicator is stopped whatever the reply holds.
            refreshLayout.finishLoadMore()
            // Only code 1 counts as success; any other code stops the refresh and shows the error
            // view with a retry.
            if (data.code == 1) {
                // Clearing first means each successful reply replaces the whole list rather than
                // adding to it.
                listViewAdapter.clearAll()
                if (null != data.data) {
                    try {
                        // If data is not a JSONArray, or an item is not a JSONObject, the cast
                        // throws and the catch shows the error view. Each item is converted to
                        // MonthAcountInfo and starts folded.
                        for (itemO in (data.data as JSONArray)) {
                            with(itemO as JSONObject) {
                                var info = JSON.toJavaObject(this, MonthAcountInfo::class.java)
                                info.isFold = true
                                listViewAdapter.add(info)
                            }
                        }
                        // For example, an empty JSON array leaves count at 0, so the empty view is
                        // shown.
                        if (listViewAdapter.count == 0) {
                            ll_stateful.showEmpty()
                        } else {
                            ll_stateful.showContent()
                        }

                        listViewAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        ll_stateful.showError {
                            refreshLayout.autoRefresh()
                        }
                    }
                } else {
                    ll_stateful.showEmpty()
                }
                // Runs for both the parsed and the null-data success paths, so the refresh spinner
                // always stops.
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishRefresh()
                ll_stateful.showError {
                    refreshLayout.autoRefresh()
                }
            }
        }
    }
}
