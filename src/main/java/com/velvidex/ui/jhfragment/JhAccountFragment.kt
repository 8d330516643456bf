/*
 * Shows a pull-to-refresh list of settlement bills that can be filtered by a date range picked in
 * a calendar screen. onCreateView builds the list and refresh layout, reads the hideTitle
 * argument, wires the date and cancel controls and registers with EventBus. Every refresh or
 * load-more goes through loadDate, which sends the request built by getMap and turns each returned
 * bill into an AccountItem for the adapter. startDate, endDate, advancedSearch and pageNo are
 * shared state: onEvent sets them from a chosen range, the cancel control resets them, and both
 * then call autoRefresh so the list is fetched again.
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
import com.velvidex.api.json.BillListItem
import com.velvidex.data.AccountItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.activity.CalendarSelectActivity
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserType
import com.velvidex.ui.event.EventDateSelect
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.viewlibrary.AccountListViewAdapter
import com.rich.library.DayTimeEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JhAccountFragment : BaseFragment() {
    val TAG = "JhAccountFragment"

    private var accountListView: ListView? = null
    /**
     * Created in initListView before the first refresh; loadDate clears it and refills it with the
     * items from each successful response.
     */
    private lateinit var listViewAdapter: AccountListViewAdapter
    private var pageNo: Int = 0

    /**
     * Stored as the year, month and day joined with hyphens, and sent only while advancedSearch is
     * true and the string is not empty.
     */
    var startDate = ""
    var endDate = ""
    /**
     * True once a range comes in through onEvent, and reset to false by the cancel control.
     */
    private var advancedSearch: Boolean = false

    // 是否隐藏标题
    private var hideTitle = false

    private var fillStatusBarView: View? = null

    private var startTimeEntity: DayTimeEntity? = null
    private var endTimeEntity: DayTimeEntity? = null

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initListView runs before the arguments are read, so its autoRefresh is already queued
        // when the title settings are applied.
        val view = inflater.inflate(R.layout.fragment_jh_account, null)

        initListView(view)

        try {
            val bundle = arguments
            // Bundle.getBoolean returns a non-null value, so this test fails only when there are
            // no arguments; the throw then lands in the catch below, which logs it and leaves
            // hideTitle false.
            if (bundle?.getBoolean("hideTitle") != null) {
                hideTitle = bundle.getBoolean("hideTitle")
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取是否隐藏标题报错")
        }

        // view中设置状态栏高度
        fillStatusBarView = view.findViewById(R.id.fill_status_bar_view)
        if (fillStatusBarView != null) {
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            // The filler view is as tall as the status bar, which keeps the content below it.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.layoutParams = layoutParams
        }

        val selectDateTv = view.findViewById<TextView>(R.id.select_date_tv)
        selectDateTv.setOnClickListener(object: OnMultiClickListener(){
            override fun onMultiClick(v: View) {
                val intent = Intent(activity, CalendarSelectActivity::class.java)
                // Type 2 is the same value onEvent filters on, so only a range picked from this
                // screen changes this list.
                intent.putExtra("type", 2)
                intent.putExtra("flag", "single")
                context?.startActivity(intent)
            }
        })

        // 如果隐藏title
        if (hideTitle) {
            // When the title is hidden, the status-bar filler is hidden too, so the list moves up
            // to the top of the fragment.
            fillStatusBarView?.visibility = View.GONE
            val titleTv = view.findViewById<TextView>(R.id.account_title_tv)
            titleTv.visibility = View.GONE
        }

        val cancelSelectDateLL = view.findViewById<LinearLayout>(R.id.cancel_select_date_ll)
        if (cancelSelectDateLL != null) {
            cancelSelectDateLL.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    // Looks the layout up again from the captured root view, and hides the control
                    // itself once the filter is cleared.
                    val cancelSelectDateLL = view.findViewById<LinearLayout>(R.id.cancel_select_date_ll)
                    cancelSelectDateLL?.visibility = View.GONE

                    val startDateEt = view.findViewById<EditText>(R.id.start_date_et)
                    startDateEt?.setText("")
                    val endDateEt = view.findViewById<EditText>(R.id.end_date_et)
                    endDateEt?.setText("")

                    // Clearing the dates and advancedSearch means getMap leaves out both date
                    // keys, so the next request is unfiltered.
                    startDate = ""
                    endDate = ""
                    advancedSearch = false
                    pageNo = 0
                    mRefreshLayout?.autoRefresh()

                }
            })

        }

        // EventBus throws if the same subscriber registers twice, and this check keeps a second
        // onCreateView on the same instance from doing that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    override fun onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, so events can still arrive between
        // the two while view is null; onEvent reaches the views only through safe calls.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 更新页面
     */
    fun updateListView() {
        // Refreshes through the layout, so the refresh animation runs and the OnRefreshListener
        // does the actual load.
        mRefreshLayout?.autoRefresh()
    }

    /**
     * EventBus订阅事件处理
     *
     * @param eventDateSelect 相关参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventDateSelect: EventDateSelect) {
        val type = eventDateSelect.type
        // Events of any other type are ignored.
        if (type == 2) {
            val startTimeEntity = eventDateSelect.startTimeEntity
            this.startTimeEntity = startTimeEntity
            // The month in DayTimeEntity is treated as zero-based, so month 0, day 5 is shown as
            // "1月5日".
            val startDataStr = (startTimeEntity.month + 1).toString() + "月" + startTimeEntity.day + "日"
            view?.findViewById<EditText>(R.id.start_date_et)?.setText(startDataStr)

            this.endTimeEntity = this.endTimeEntity
            val endTimeEntity = eventDateSelect.endTimeEntity
            val endDateStr = (endTimeEntity.month + 1).toString() + "月" + endTimeEntity.day + "日"
            view?.findViewById<EditText>(R.id.end_date_et)?.setText(endDateStr)

            // The request date takes the year, then month+1 and the day passed through
            // Utils.fillZero, with hyphens between them.
            startDate = startTimeEntity.year.toString() + "-" + Utils.fillZero(startTimeEntity.month + 1) + "-" + Utils.fillZero(startTimeEntity.day)
            endDate = endTimeEntity.year.toString() + "-" + Utils.fillZero(endTimeEntity.month + 1) + "-" + Utils.fillZero(endTimeEntity.day)
            advancedSearch = true
            // A new range starts again from the first page, then shows the cancel control so the
            // filter can be cleared.
            pageNo = 0
            mRefreshLayout?.autoRefresh()
            view?.findViewById<LinearLayout>(R.id.cancel_select_date_ll)?.visibility = View.VISIBLE
        }
    }

    private fun initListView(view: View) {
        accountListView = view.findViewById(R.id.list_view)
        listViewAdapter = AccountListViewAdapter(activity)
        // 设置模式
        if (UserType.USERTYE == 1) {
            listViewAdapter.type = 0
        } else {
            listViewAdapter.type = 1
        }

        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mLlStateful = view.findViewById(R.id.ll_stateful)

        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh resets pageNo to 0 before loading.
                pageNo = 0
                loadDate(pageNo, refreshLayout)
            }
        })
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more raises pageNo and uses the same loadDate path.
                pageNo++
                loadDate(pageNo, refreshLayout)
            }
        })

        accountListView?.adapter = listViewAdapter

        // Starts the first load as soon as the list is built, through the refresh listener set
        // above.
        mRefreshLayout?.autoRefresh()
    }

    private fun showError() {
        // Both the error and the empty helper give the stateful layout a retry click that starts a
        // refresh, and they turn off load-more.
        mLlStateful?.showError(View.OnClickListener { mRefreshLayout?.autoRefresh() })
        mRefreshLayout?.setEnableLoadMore(false)
    }

    private fun showEmpty() {
        mLlStateful?.showError(View.OnClickListener { mRefreshLayout?.autoRefresh() })
        mRefreshLayout?.setEnableLoadMore(false)
    }

    private fun showContent() {
        mLlStateful?.showContent()
        // Load-more is enabled again only once content is shown.
        mRefreshLayout?.setEnableLoadMore(true)
    }

    private fun getMap(): MutableMap<String, Any>{
        // LinkedHashMap keeps the keys in the order they are put in.
        val map = LinkedHashMap<String, Any>()
        map["type"] = "singleback"
        map["personType"] = restApi.userType
        map["partyID"] = restApi.userIdServer
        // Date keys are added only in filtered mode, and each one only when it is not empty, so
        // the server gets one, both or neither.
        if (advancedSearch) {
            if(startDate.isNotEmpty()) {
                map["startDate"] = startDate
            }
            if(endDate.isNotEmpty()) {
                map["endDate"] = endDate
            }
        }
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        return map
    }
    /**
     * 加载数据
     */
    private fun loadDate(pageNum: Int, refreshLayout: RefreshLayout) {
        // The map is built on the calling thread before the async block, so it holds the filter
        // state as it was when the load began.
        val map = getMap()
        async {
            // await runs getBillList off the UI thread, and the code after it continues on the UI
            // thread, where the views and adapter are changed.
            val result = await {
                restApi.getBillList(map)
            }
            // Load-more is ended first in every case; the refresh is ended further down on both
            // the success and the failure branch.
            refreshLayout.finishLoadMore()
            // Only code 1 counts as success; any other code shows the error state with a retry
            // that refreshes again.
            if (result.code == 1) {
                // The adapter is cleared before the items are added, so each successful response
                // replaces the whole list.
                listViewAdapter.clearAll()
                if (result.data != null) {
                    try {
                        // If data is not a JSONArray, or an element is not a JSONObject, the cast
                        // throws and the catch below shows the error state.
                        val list = result.data as JSONArray

                        for(i in list) {
                            val billList = JSON.toJavaObject(i as JSONObject, BillListItem::class.java)
                            val accountItem = AccountItem()
                            accountItem.orderNo = billList.number
                            if (!billList.originProvince.isNullOrEmpty()) {
                                accountItem.consignorPro = billList.originProvince
                            } else {
                                accountItem.consignorPro = ""
                            }
                            // City and district are joined with no separator, and any part that is
                            // null or empty is skipped, so both empty gives "".
                            var originPlace = ""
                            if (!billList.originCity.isNullOrEmpty()) {
                                originPlace += billList.originCity
                            }
                            if (!billList.originDistrict.isNullOrEmpty()) {
                                originPlace += billList.originDistrict
                            }

                            accountItem.consignorCity = originPlace

                            if (!billList.destProvince.isNullOrEmpty()) {
                                accountItem.consigneePro = billList.destProvince
                            } else {
                                accountItem.consigneePro = ""
                            }

                            var destPlace = ""
                            if (!billList.destCity.isNullOrEmpty()) {
                                destPlace += billList.destCity
                            }
                            if (!billList.destDistrict.isNullOrEmpty()) {
                                destPlace += billList.destDistrict
                            }

                            accountItem.consigneeCity = destPlace

                            if (!billList.settleStatus.isNullOrEmpty()) {
                                // A non-empty status of "结算中" maps to 0 and any other non-empty
                                // status to 1; a null or empty status also maps to 0.
                                when (billList.settleStatus) {
                                    "结算中" ->
                                        accountItem.accountStatus = 0   // 0 为"结算中"
                                    else ->
                                        accountItem.accountStatus = 1
                                }
                            } else {
                                accountItem.accountStatus = 0
                            }

                            // orderStatus gets the raw status even when it is null, while
                            // accountStatusName below gets "" in that case.
                            accountItem.orderStatus = billList.settleStatus

                            accountItem.orderId = billList.numberID
                            if (!billList.pellTotalPrice.isNullOrEmpty()) {
                                accountItem.freight = billList.pellTotalPrice.toDouble()
                            } else {
                                accountItem.freight = 0.0
                            }

                            if (!billList.deliveryDate.isNullOrEmpty()) {
                                accountItem.deliverDate = billList.deliveryDate
                            } else {
                                accountItem.deliverDate = ""
                            }

                            if (!billList.settleStatus.isNullOrEmpty()) {
                                accountItem.accountStatusName = billList.settleStatus
                            } else {
                                accountItem.accountStatusName = ""
                            }

                            if (!billList.productName.isNullOrEmpty()) {
                                accountItem.cargoName = billList.productName
                            } else {
                                accountItem.cargoName = ""
                            }

                            if (!billList.driverName.isNullOrEmpty()) {
                                accountItem.driverName = billList.driverName
                            } else {
                                accountItem.driverName = ""
                            }

                            if (!billList.truckName.isNullOrEmpty()) {
                                accountItem.vehicleNumber = billList.truckName
                            } else {
                                accountItem.vehicleNumber = ""
                            }

                            if (!billList.product.isNullOrEmpty()) {
                                // The product field is parsed as the cargo weight, with 0.0 when
                                // it is missing or empty.
                                accountItem.cargoWeight = billList.product.toDouble()
                            } else {
                                accountItem.cargoWeight = 0.0
                            }

                            if (!billList.paid.isNullOrEmpty()) {
                                accountItem.paid = billList.paid.toDouble()
                            } else {
                                accountItem.paid = 0.0
                            }

                            listViewAdapter.add(accountItem)
                        }
                        // An empty result array shows the empty state; otherwise content is shown.
                        if (listViewAdapter.count == 0) {
                            view!!.findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                        } else {
                            view!!.findViewById<StatefulLayout>(R.id.ll_stateful).showContent()
                        }
                        // The adapter is told to redraw only after every item is added.
                        listViewAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        view!!.findViewById<StatefulLayout>(R.id.ll_stateful).showError(View.OnClickListener { refreshLayout.autoRefresh() })
                    }
                } else {
                    // A success response with null data is treated as an empty list, and the
                    // adapter has already been cleared above.
                    view!!.findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                }
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishRefresh()
                view!!.findViewById<StatefulLayout>(R.id.ll_stateful).showError(View.OnClickListener { refreshLayout.autoRefresh() })
            }
        }
    }

}
