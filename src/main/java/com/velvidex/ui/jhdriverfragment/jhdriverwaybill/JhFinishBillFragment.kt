package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import co.metalab.asyncawait.async

import com.velvidex.api.json.WaybillBean
import com.velvidex.runhuadriver.R
import com.velvidex.ui.event.CommentEvent
import com.velvidex.ui.event.EventUpdateOrDelete
import com.velvidex.ui.jhactivity.JhAgentWebActivity
import com.velvidex.ui.jhactivity.JhWaybillDetailActivity
import com.velvidex.ui.jhconsignoractivity.JhCommentActivity
import com.velvidex.ui.jhfragment.MapFragment
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运单-已完成：查看详情、评价、重签合同。
 */
class JhFinishBillFragment : MapFragment() {

    private var accountListView: ListView? = null
    lateinit var listViewAdapter1: DriverWaybillListViewAdapter
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_jh_driver_bill_list, null)
        accountListView = rootView.findViewById(R.id.list_view)
        listViewAdapter1 = DriverWaybillListViewAdapter(activity)
        listViewAdapter1.showType = DriverWaybillListViewAdapter.FINSH
        listViewAdapter1.setOnItemOperateClickListener(object : DriverWaybillListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(typeFlag: Int, position: Int) {
                val item = listViewAdapter1.getItem(position)
                when (typeFlag) {
                    DriverWaybillListViewAdapter.VIEWWAYBILLDETAIL -> {
                        val intent = Intent(activity, JhWaybillDetailActivity::class.java)
                        intent.putExtra("shipmentID", item.shipmentID)
                        intent.putExtra("isShowTrackMap", true)
                        startActivity(intent)
                    }
                    DriverWaybillListViewAdapter.MAPSTART -> {
                        showPop(listOf(item.originProvince, item.originCity, item.originDistrict, item.originName).filterNot { it.isNullOrEmpty() }.joinToString(""))
                    }
                    DriverWaybillListViewAdapter.MAPEND -> {
                        showPop(listOf(item.destProvince, item.destCity, item.destDistrict, item.destName).filterNot { it.isNullOrEmpty() }.joinToString(""))
                    }
                    DriverWaybillListViewAdapter.COMMENT -> {
                        val intent = Intent(activity, JhCommentActivity::class.java)
                        intent.putExtra("shipmentID", item.shipmentID)
                        intent.putExtra("shipmentNo", item.shipmentNo)
                        startActivity(intent)
                    }
                    DriverWaybillListViewAdapter.RESIGINCONTRACT -> {
                        val intent = Intent(activity, JhAgentWebActivity::class.java)
                        intent.putExtra("reSign", true)
                        intent.putExtra("id", item.shipmentID)
                        startActivity(intent)
                    }
                }
            }
        })
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout)
        mLlStateful = rootView.findViewById(R.id.ll_stateful)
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
        EventBus.getDefault().register(this)
        mRefreshLayout?.autoRefresh()
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun updateListView() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * 评价后去掉评价按钮；重签完成后去掉重签按钮；签收提交后重新加载。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        if (event is CommentEvent) {
            listViewAdapter1.commentWaybill(event.id)
        } else if (event is EventUpdateOrDelete && event.type == EventUpdateOrDelete.RESIGN) {
            listViewAdapter1.setHaveResign(event.shipmentID, "N")
        } else if (event is EventUpdateOrDelete) {
            mRefreshLayout?.autoRefresh()
        }
    }

    private fun loadData(refreshLayout: RefreshLayout) {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "finish"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        async {
            val result = await { restApi.getShipment(map) }
            listViewAdapter1.clearAll()
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            if (result.code == 1) {
                for (bean in result.data as ArrayList<WaybillBean>) {
                    listViewAdapter1.add(toDriverWaybillItem(bean))
                }
                if (listViewAdapter1.count > 0) {
                    mLlStateful?.showContent()
                } else {
                    mLlStateful?.showEmpty()
                }
            } else {
                mLlStateful?.showError { mRefreshLayout?.autoRefresh() }
                if (result.message != "logout") {
                    XToast.warning(if (result.message.isNullOrEmpty()) "获取运单出错" else result.message)
                }
            }
            listViewAdapter1.notifyDataSetChanged()
        }
    }
}
