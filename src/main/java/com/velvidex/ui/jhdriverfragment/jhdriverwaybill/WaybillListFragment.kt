/*
 * Lists the waybills of one status in a ListView inside a SmartRefreshLayout and turns each row's
 * button taps into the screen or action they ask for. onCreateView builds the adapter, wires both
 * pull-to-refresh and load-more to loadData, and starts a first refresh. loadData packs the status
 * and the restApi identity into request parameters and runs LoadDataCoroutine in an async block.
 * convert maps a server bean to a row item, and showContent, showEmpty and showError switch the
 * stateful layout and whether load-more is allowed. Subclasses may replace operateListener or
 * onOperate to handle more buttons.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import co.metalab.asyncawait.async

import com.velvidex.api.RestApi
import com.velvidex.api.json.WaybillBean
import com.velvidex.data.DriverWaybillItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.biz.QdUtils
import com.velvidex.ui.jhactivity.JhAgentWebActivity
import com.velvidex.ui.jhactivity.JhWaybillDetailActivity
import com.velvidex.ui.jhfragment.MapFragment
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

/**
 * 运单列表的一页：getShipment 按 status（toPerform / transport / finish / cancel）取回的运单，下拉或上拉重新加载。
 * 查看详情（showTrackMap 时带轨迹）、起点/终点导航、重签合同在此处理，其余操作由各页处理。
 */
abstract class WaybillListFragment(private val status: String, private val showType: Int,
                                   private val showTrackMap: Boolean) : MapFragment() {

    private var accountListView: ListView? = null
    /**
     * Created in onCreateView. Reading it before then throws, and the row listener reads it at
     * click time to find the tapped item.
     */
    lateinit var listViewAdapter1: DriverWaybillListViewAdapter
    var mRefreshLayout: SmartRefreshLayout? = null
    var mLlStateful: StatefulLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's own layout attributes are not turned into
        // layout params here.
        val rootView = inflater.inflate(R.layout.fragment_jh_driver_bill_list, null)
        accountListView = rootView.findViewById(R.id.list_view)
        listViewAdapter1 = DriverWaybillListViewAdapter(activity)
        listViewAdapter1.showType = showType
        listViewAdapter1.setOnItemOperateClickListener(operateListener())
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout)
        mLlStateful = rootView.findViewById(R.id.ll_stateful)
        // Refresh and load-more both run the same loadData, and no page or offset is sent, so a
        // load-more repeats the refresh request.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(refreshLayout)
            }
        })
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(refreshLayout)
            }
        })
        accountListView?.adapter = listViewAdapter1
        // autoRefresh plays the refresh animation and fires onRefresh, so the first load happens
        // here rather than on a separate call.
        mRefreshLayout?.autoRefresh()
        return rootView
    }

    fun updateListView() {
        mRefreshLayout?.autoRefresh()
    }

    protected open fun operateListener(): DriverWaybillListViewAdapter.OnItemOperateClickListener =
        object : DriverWaybillListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(typeFlag: Int, position: Int) {
                onOperate(typeFlag, listViewAdapter1.getItem(position))
            }
        }

    /**
     * Only the four flags below are handled; any other flag does nothing here.
     */
    protected open fun onOperate(typeFlag: Int, item: DriverWaybillItem) {
        when (typeFlag) {
            DriverWaybillListViewAdapter.VIEWWAYBILLDETAIL -> {
                val intent = Intent(activity, JhWaybillDetailActivity::class.java)
                intent.putExtra("shipmentID", item.shipmentID)
                if (showTrackMap) intent.putExtra("isShowTrackMap", true)
                startActivity(intent)
            }
            DriverWaybillListViewAdapter.MAPSTART -> {
                // Joins the non-empty address parts with no separator. For example, province A,
                // city B, a null district and name C give ABC.
                showPop(listOf(item.originProvince, item.originCity, item.originDistrict, item.originName).filterNot { it.isNullOrEmpty() }.joinToString(""))
            }
            DriverWaybillListViewAdapter.MAPEND -> {
                showPop(listOf(item.destProvince, item.destCity, item.destDistrict, item.destName).filterNot { it.isNullOrEmpty() }.joinToString(""))
            }
            DriverWaybillListViewAdapter.RESIGINCONTRACT -> {
                val intent = Intent(activity, JhAgentWebActivity::class.java)
                intent.putExtra("reSign", true)
                intent.putExtra("id", item.shipmentID)
                startActivity(intent)
            }
        }
    }

    /**
     * Every call builds the same parameters from status and restApi's current identity, kept in
     * insertion order.
     */
    private fun loadData(refreshLayout: RefreshLayout) {
        val params = LinkedHashMap<String, Any>()
        params["type"] = status
        params["personType"] = restApi.userType
        params["token"] = restApi.token
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.userIdServer
        // The parameters travel to LoadDataCoroutine inside a Kotlin Ref.ObjectRef box rather than
        // as a plain map.
        val map = Ref.ObjectRef<Any?>()
        map.element = params
        val coroutine = LoadDataCoroutine(this, map, refreshLayout)
        // The block's receiver is the async controller, and run receives it as its argument.
        async {
            coroutine.run(this)
        }
    }

    fun convert(bean: WaybillBean): DriverWaybillItem {
        return QdUtils.convertWaybillItem(bean)
    }

    fun showError() {
        // The error view's retry restarts a refresh. Both the error and the empty state disable
        // load-more until showContent turns it back on.
        mLlStateful?.showError { mRefreshLayout?.autoRefresh() }
        mRefreshLayout?.setEnableLoadMore(false)
    }

    fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(false)
    }

    fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /** The server's message, or text when it sends none; nothing after "logout". */
    protected fun warn(result: RestApi.Result, text: String) {
        if (result.message == "logout") return
        if (result.message.isNullOrEmpty()) {
            Log.e(TAG, text)
            XToast.warning(text)
        } else {
            XToast.warning(result.message)
        }
    }
}
