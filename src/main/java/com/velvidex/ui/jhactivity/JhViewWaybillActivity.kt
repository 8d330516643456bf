/*
 * Shows the waybills for a set of shipment IDs passed in through the "shipmentList" intent extra
 * as comma-separated integers. onCreate parses the IDs and registers for EventBus events, then
 * initListView connects the adapter and refresh layout and starts an automatic refresh. Each
 * refresh or load-more calls loadData, which sends the IDs with session values from restApi to
 * getOrderShipment, converts each returned WaybillBean into a DriverWaybillItem and switches the
 * StatefulLayout between content, empty and error. Item taps open the detail or comment screen
 * only for users whose appStatus is "认证通过", and a CommentEvent passes its id to the adapter's
 * commentWaybill.
 */
package com.velvidex.ui.jhactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import co.metalab.asyncawait.async
import com.velvidex.api.json.WaybillBean
import com.velvidex.data.DriverWaybillItem
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.event.CommentEvent
import com.velvidex.ui.jhconsignoractivity.JhCommentActivity
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter
import com.velvidex.viewlibrary.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运单列表
 */
class JhViewWaybillActivity : BaseActivity() {
    private var accountListView: ListView? = null
    private var mLlStateful: StatefulLayout? = null
    /**
     * Null until initListView runs; every use is null-checked.
     */
    internal var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Assigned in initListView, which onCreate calls before any load can start, so loadData and
     * the click listener can use it directly.
     */
    internal lateinit var listViewAdapter1: DriverWaybillListViewAdapter


    // 货单列表
    private val shipmentList = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)

        // Swiping back finishes the activity; the registration is released in onDestroy.
        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                this@JhViewWaybillActivity.finish()
            }
        }).register()
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)

        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_view_waybill)

        // For example, "12,,34" yields [12, 34], because empty pieces are skipped; a piece that is
        // not an integer makes toInt throw NumberFormatException, and onCreate does not catch it.
        val shipmentListStr = intent.getStringExtra("shipmentList")
        if (!shipmentListStr.isNullOrEmpty()) {
            val tmps = shipmentListStr!!.split(",")
            for (tmp in tmps) {
                if (tmp.isNotEmpty()) {
                    shipmentList.add(tmp.toInt())
                }
            }
        }

        // Needed for onEvent to receive CommentEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        initListView()
    }

    override fun onDestroy() {
        super.onDestroy()
        SlideBack.unregister(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("运单")
    }

    /**
     * The retry click calls autoRefresh, which reaches loadData through the refresh listener;
     * load-more is turned off so that only refresh or retry can reload after an error.
     */
    internal fun showError() {
        if (mLlStateful != null) {
            mLlStateful!!.showError(View.OnClickListener { if (mRefreshLayout != null) mRefreshLayout!!.autoRefresh() })
        }
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setEnableLoadMore(false)
        }
    }

    internal fun showEmpty() {
        if (mLlStateful != null) {
            mLlStateful!!.showEmpty()
        }
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setEnableLoadMore(true)
        }
    }

    internal fun showContent() {
        if (mLlStateful != null) {
            mLlStateful!!.showContent()
        }
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setEnableLoadMore(true)
        }
    }


    /**
     * A LinkedHashMap keeps the keys in insertion order; userID, personType, partyID and token
     * come from restApi's session values.
     */
    private fun getSearchMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["userID"] = restApi.userIdInJhServer
        map["personType"] = restApi.userType
        map["partyID"] = restApi.userIdServer
        map["shipmentList"] = shipmentList
        map["token"] = restApi.token
        return map
    }

    /**
     * 加载数据
     */
    private fun loadData(allCount: Int, refreshLayout: RefreshLayout) {
        // Both the refresh and the load-more listener pass 0 here, and the adapter is cleared
        // before results are added, so load-more reloads the whole list instead of appending a
        // page.
        val searchMap = getSearchMap()
        async {
            // With co.metalab asyncawait, the request runs off the UI thread inside await, and the
            // code after it continues on the UI thread, where adapter and view updates happen.
            val result = await { restApi.getOrderShipment(searchMap) }
            // Cleared as soon as any result arrives, on success or failure, so a failed load
            // leaves an empty list behind the error view.
            listViewAdapter1?.clearAll()
            // The load-more animation is stopped on every result; finishRefresh is called
            // separately in each branch.
            refreshLayout.finishLoadMore()
            // Only code 1 is treated as success; any other code takes the error path.
            if (result.code == 1) {
                val tmpWaybill = result.data as ArrayList<WaybillBean>
                if (tmpWaybill.size != 0) {
                    tmpWaybill.forEach {
                        val info = convert(it)
                        listViewAdapter1?.add(info)
                    }
                }
                refreshLayout.finishRefresh()
                // Content versus empty is decided by the adapter's count after the new rows are
                // added, so a successful empty response shows the empty view.
                if (listViewAdapter1.count > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
                listViewAdapter1.notifyDataSetChanged()
                if (mRefreshLayout != null) {
                    mRefreshLayout!!.setEnableLoadMore(true)
                }
            } else {
                refreshLayout.finishRefresh()
                showError()
                // A null message logs and shows an error toast, "logout" shows nothing, an empty
                // message shows the generic warning, and any other text is shown as it is.
                if (result.message != null) {
                    if (result.message != "logout") {
                        if (result.message == null || result.message!!.isEmpty()) {
                            XToast.warning("获取运单出错")
                        } else {
                            XToast.warning(result.message)
                        }
                    }
                } else {
                    Log.e("BaseActivity", "获取运单出错")
                    XToast.error("获取运单出错")
                }
            }
        }
    }

    /**
     * Optional strings are copied only when non-empty, so a null or empty bean field leaves the
     * item's default value in place.
     */
    internal fun convert(bean: WaybillBean): DriverWaybillItem {
        val info = DriverWaybillItem()
        // orderId and shipmentID both take the bean's shipmentID.
        info.orderId = bean.shipmentID
        info.shipmentID = bean.shipmentID
        info.shipmentNo = bean.shipmentNo
        info.originProvince = bean.originProvince
        info.originCity = bean.originCity
        if (!bean.originDistrict.isNullOrEmpty()) {
            info.originDistrict = bean.originDistrict
        }
        info.destProvince = bean.destProvince
        info.destCity = bean.destCity
        if (!bean.destDistrict.isNullOrEmpty()) {
            info.destDistrict = bean.destDistrict
        }
        if (!bean.originName.isNullOrEmpty()) {
            info.originName = bean.originName
        }
        if (!bean.destName.isNullOrEmpty()) {
            info.destName = bean.destName
        }
        if (!bean.distance.isNullOrEmpty()) {
            info.distance = bean.distance!!.toDouble()
        }

        if (!bean.fddfirst.isNullOrEmpty()) {
            info.fddfirst = bean.fddfirst
        }
        if (!bean.fddrepeat.isNullOrEmpty()) {
            info.fddrepeat = bean.fddrepeat
        }
        if (!bean.bsCustomer.isNullOrEmpty()) {
            info.bsCustomer = bean.bsCustomer
        }

        // The status value and its display label come from different bean fields.
        info.shipmentStatus = bean.shipmentStatusValue
        info.shipmentStatusLabel = bean.shipmentStatus

        if (bean.shipWeight != null) {
            info.shipQty = bean.shipWeight
        }
        if (bean.shipVolume != null) {
            info.shipVolume = bean.shipVolume
        }
        if (bean.shipQty != null) {
            info.shipWeight = bean.shipQty
        }

        // 车长
        if (!bean.trucksLength.isNullOrEmpty()) {
            info.trucksLength = bean.trucksLength!!.toDouble()
        }
        // 车型
        if (!bean.trucksType.isNullOrEmpty()) {
            info.truckStyle = bean.trucksType
        }

        // 货物名称
        if (!bean.goodsName.isNullOrEmpty()) {
            info.trucksType = bean.goodsName
        }
        // 联系人
        if (!bean.shipUser.isNullOrEmpty()) {
            info.yardmanName = bean.shipUser
        }
        // 联系方式
        if (!bean.shipUserTel.isNullOrEmpty()) {
            info.yardmanContact = bean.shipUserTel
        }
        info.driverName = bean.driver1Name
        info.driverContactNumber = bean.driver1Tel

        if (!bean.customerAssess.isNullOrEmpty()) {
            info.driverAssess = bean.customerAssess
        }

        info.vehicleNo = bean.vehicleNo

        return info
    }

    /**
     * MAIN delivers the event on the UI thread, so the adapter can change what the list shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentEvent) {
        listViewAdapter1?.commentWaybill(event.id)
    }

    private fun initListView() {
        accountListView = findViewById(R.id.lv_content) as ListView
        mLlStateful = findViewById(R.id.ll_stateful) as StatefulLayout
        mRefreshLayout = findViewById(R.id.refresh) as SmartRefreshLayout

        listViewAdapter1 = DriverWaybillListViewAdapter(this)
        listViewAdapter1.setShowType(5)

        // Pull-to-refresh and load-more both run the same full reload.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(0, refreshLayout)
            }
        })
        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(0, refreshLayout)
            }
        })

        listViewAdapter1?.setOnItemOperateClickListener(object : DriverWaybillListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(type: Int, position: Int) {
                // Only the exact status "认证通过" allows the action; a null or empty status shows the
                // unverified warning, and any other status is shown in the warning text.
                if (restApi.appStatus != "认证通过") {
                    if (restApi.appStatus.isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                    } else {
                        XToast.warning("${restApi.appStatus}，无法操作")
                    }
                    return
                }

                val info = listViewAdapter1.getItem(position)
                val orderId = info.shipmentID

                // 1: 查看详情, 14: 评价
                if (type == 1) {
                    // The detail screen gets only the shipment ID, while the comment screen also
                    // gets the shipment number.
                    val intent = Intent(activityContent, JhWaybillDetailActivity::class.java)
                    intent.putExtra("shipmentID", orderId)
                    startActivity(intent)
                } else if (type == 14) {
                    val orderID = listViewAdapter1.getItem(position).shipmentID
                    val shipmentNo = listViewAdapter1.getItem(position).shipmentNo
                    val intent = Intent(activityContent, JhCommentActivity::class.java)
                    intent.putExtra("shipmentID", orderID)
                    intent.putExtra("shipmentNo", shipmentNo)
                    startActivity(intent)
                }
            }
        })

        if (accountListView != null) {
            accountListView!!.adapter = listViewAdapter1
        }

        // The first load goes through the same onRefresh path as a pull-to-refresh.
        if (mRefreshLayout != null) {
            mRefreshLayout!!.autoRefresh()
        }
    }

    /**
     * Used as the Intent context inside the anonymous listener, where this would refer to the
     * listener object.
     */
    private val activityContent: JhViewWaybillActivity
        get() = this@JhViewWaybillActivity
}
