/*
 * Shows a driver's order tasks, either unfinished or finished, chosen by the integer "type"
 * argument. onCreateView reads that argument, then initListView builds the list adapter, routes
 * both pull-to-refresh and load-more to loadData, and starts an automatic refresh. loadData posts
 * the user's credentials and the finished/unfinished flag, rebuilds the adapter from the returned
 * SourceItemJson records via convert, and switches the stateful layout between content, empty and
 * error. The field type is read by convert, initListView and getPreOrderMap, so it has to be set
 * before initListView runs.
 */
package com.velvidex.ui.jhfragment.ordertask

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import co.metalab.asyncawait.async
import com.velvidex.api.json.SourceItemJson
import com.velvidex.api.json.WaybillBean
import com.velvidex.data.DriverWaybillItem
import com.velvidex.data.SourceItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.jhactivity.JhViewWaybillActivity
import com.velvidex.viewlibrary.SourceListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast
import java.math.BigDecimal

// 订单任务
class OrderTaskFragment : BaseFragment() {
    val TAG = "OrderTaskFragment"

    //状态布局
    private var mLlStateful: StatefulLayout? = null
    //上拉下拉刷新组件
    private var mRefreshLayout: SmartRefreshLayout? = null

    //任务列表
    private var accountListView: ListView? = null
    /**
     * Assigned in initListView before the refresh listeners are registered, so loadData can always
     * use it without a null check.
     */
    private lateinit var listViewAdapter1: SourceListViewAdapter

    //当前货源Id
    var shipmentID: Int = 0

    // 0 未完成任务  1 已完成任务
    var type: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_order_task, null)

        try {
            // If arguments is null the !! throws, the catch below shows a warning, and type keeps
            // its previous value.
            type = arguments?.getInt("type", 0)!!
        } catch (e: Exception) {
            Log.e(TAG, "获取货源类型出错")
            XToast.warning("获取货源类型出错")
        }

        initListView(view)
        return view
    }

    /**
     * The error view's retry action starts a new automatic refresh; load-more is turned off so an
     * empty, failed list cannot be paged.
     */
    internal fun showError() {
        mLlStateful?.showError {
            mRefreshLayout?.autoRefresh()
        }
        mRefreshLayout?.setEnableLoadMore(false)
    }

    internal fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    internal fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * Flattens one server record into the adapter's SourceItem, replacing missing strings with ""
     * and missing numbers with 0. Numeric fields (distance, qty, volume, weight, truckLength,
     * cargoValue) must parse as numbers when non-empty.
     */
    private fun convert(item: SourceItemJson): SourceItem {
        val sourceItem = SourceItem()
        sourceItem.orderReleaseID = item.orderReleaseID     // 订单ID

        sourceItem.orderStatusLabel = item.orderStatusLabel
        // 距离
        if (!item.distance.isNullOrEmpty()) {
            sourceItem.distance = item.distance.toDouble()
        }

        // City and district are joined with no separator, e.g. "Hangzhou" + "Xihu" gives
        // "HangzhouXihu".
        var consigneeCity = ""
        // 目的地城市
        if (!item.destCity.isNullOrEmpty()) {
            consigneeCity += item.destCity
        }
        // 目的地区/县
        if (!item.destDistrict.isNullOrEmpty()) {
            consigneeCity += (item.destDistrict)
        }

        // Every shipment id is followed by a comma, so [101, 102] becomes "101,102,"; this string
        // is later passed unchanged to the waybill screen.
        var spmentList = ""
        if (!item.shipmentList.isNullOrEmpty()) {
            for (spment in item.shipmentList) {
                spmentList += "$spment,"
            }
        }
        sourceItem.shipmentList = spmentList
        // 目的地城市
        sourceItem.consigneeCity = consigneeCity
        // 目的地省/直辖市
        if (!item.destProvince.isNullOrEmpty()) {
            sourceItem.consigneePro = (item.destProvince)
        } else {
            sourceItem.consigneePro = ""
        }

        var consignorCity = ""
        // 始发城市
        if (!item.originCity.isNullOrEmpty()) {
            consignorCity += item.originCity
        }
        // 始发区/县
        if (!item.originDistrict.isNullOrEmpty()) {
            consignorCity += item.originDistrict
        }
        // 始发城市
        sourceItem.consignorCity = consignorCity
        // 始发省/直辖市
        if (!item.originProvince.isNullOrEmpty()) {
            sourceItem.consignorPro = (item.originProvince)
        } else {
            sourceItem.consignorPro = ""
        }

        // Repeats the earlier distance assignment but also resets it to 0.0 when distance is
        // empty.
        if (!item.distance.isNullOrEmpty()) {
            sourceItem.distance = (item.distance.toDouble())
        } else {
            sourceItem.distance = (0.0)
        }

        // 车型
        var vehicleType = ""
        // Sets a provisional vehicleType from the first product's goods name; it is overwritten
        // near the end by the fully assembled vehicleType string.
        if (item.product != null) {
            if (item.product.isEmpty()) {
                sourceItem.vehicleType = ("")
            } else {
                if (!item.product[0].goodsName.isNullOrEmpty()) {
                    sourceItem.vehicleType = (item.product[0].goodsName)
                    vehicleType += item.product[0].goodsName
                } else {
                    sourceItem.vehicleType = ("")
                }
            }
        } else {
            sourceItem.vehicleType = ("")
        }

        sourceItem.orderNo = (item.orderReleaseNo)                       //订单单号

        //计算货物重量
        if (item.product!=null && !item.product.isEmpty()) {
            if (!item.product[0].qty.isNullOrEmpty()) {
                if (item.product[0].qty.toDouble() != 0.toDouble()) {
                    if (!vehicleType.isNullOrEmpty()) {
                        vehicleType += " | ${item.product[0].qty}吨"
                    } else {
                        vehicleType += "${item.product[0].qty}吨"
                    }
                }
            }
        }

        //计算货物体积
        if (item.product!=null && !item.product.isEmpty()) {
            if (!item.product[0].volume.isNullOrEmpty()) {
                if (item.product[0].volume.toDouble() != 0.toDouble()) {
                    if (!vehicleType.isNullOrEmpty()) {
                        vehicleType += " | ${item.product[0].volume}方"
                    } else {
                        vehicleType += "${item.product[0].volume}方"
                    }
                }
            }
        }

        //计算货物件数
        if (item.product!=null && !item.product.isEmpty()) {
            if (!item.product[0].weight.isNullOrEmpty()) {
                if (item.product[0].weight.toDouble() != 0.toDouble()) {
                    if (!vehicleType.isNullOrEmpty()) {
                        vehicleType += " | ${item.product[0].weight}件"
                    } else {
                        vehicleType += "${item.product[0].weight}件"
                    }
                }
            }
        }

        //计算车辆长度
        if (!item.truckLength.isNullOrEmpty()) {
            if (item.truckLength.toDouble() != 0.toDouble()) {
                if (!vehicleType.isNullOrEmpty()) {
                    vehicleType += " | ${item.truckLength}米"
                } else {
                    vehicleType += "${item.truckLength}米"
                }
            }
        }

        //计算车辆类型
        if (!item.truckTypeName.isNullOrEmpty()) {
            if (!vehicleType.isNullOrEmpty()) {
                vehicleType += " | ${item.truckTypeName}"
            } else {
                vehicleType += "${item.truckTypeName}"
            }
        }

        //车类型
        if (!vehicleType.isNullOrEmpty()) {
            sourceItem.vehicleType = (vehicleType)
        } else {
            sourceItem.vehicleType = ""
        }


        //备注
        if (!item.remark.isNullOrEmpty()) {
            sourceItem.remarks = (item.remark)
        } else {
            sourceItem.remarks = ("")
        }


        //状态名
        if (!item.orderStatusLabel.isNullOrEmpty()) {
            sourceItem.orderStatusName = (item.orderStatusLabel)
        } else {
            sourceItem.orderStatusName = ("")
        }
        //运价
        if (!item.cargoValue.isNullOrEmpty()) {
            // BigDecimal parses the string exactly, so "1200.50" keeps its two decimals; an empty
            // value becomes zero.
            sourceItem.freight = (BigDecimal(item.cargoValue))
        } else {
            val freight = BigDecimal.valueOf(0.toLong())
            sourceItem.freight = (freight)
        }
        // 0 未完成任务  1 已完成任务
        if(type == 0) {
            sourceItem.taskStatus = 0
        } else {
            sourceItem.taskStatus = 1
        }

        // The order date is parsed as a full date-time and reformatted; any parse failure leaves
        // the publish date empty instead of aborting the conversion.
        try {
            sourceItem.publishSourceDate = Utils.converToDateString(Utils.converToYMDHMSDate(item.orderDate))
        } catch (e: Exception) {
            sourceItem.publishSourceDate = ("")
        }
        sourceItem.count = item.count
        return sourceItem
    }

    /**
     * Lets other screens force a reload; autoRefresh triggers the refresh listener, which calls
     * loadData.
     */
    fun updateListView() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * 初始化列表
     */
    private fun initListView(view: View) {
        // Adapter settings depend on type, so type must already be set when this runs, as it is in
        // onCreateView.
        accountListView = view.findViewById(R.id.list_view)

        listViewAdapter1 = SourceListViewAdapter(activity)
        listViewAdapter1.showType = 2

        if (type == 0) {
            listViewAdapter1.showPos = 0
        } else {
            listViewAdapter1.showPos = 1
        }


        mRefreshLayout = view.findViewById(R.id.refresh_layout)
        mLlStateful = view.findViewById(R.id.ll_stateful)

        //刷新页面和加载更多页面监听
        mRefreshLayout?.setOnRefreshListener {
            loadData(0, it)
        }?.setOnLoadMoreListener {
            loadData(0, it)
        }


        listViewAdapter1.setOnItemOperateClickListener(object : SourceListViewAdapter.OnItemOperateClickListener {
            // pos identifies which operation on the row was tapped and position is the row index;
            // only operation 2 has an action here.
            override fun onOperateClick(pos: Int, position: Int) {

                //身份是否通过验证
                val authenticated = restApi.appStatus == "认证通过"

                if (!authenticated) {
                    if (restApi.appStatus.isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                    } else {
                        XToast.warning("${restApi.appStatus}，无法操作")
                    }
                    return
                }

                // The item is looked up by row position at tap time, so it reflects the adapter's
                // current contents after any reload.
                val item = listViewAdapter1.getItem(position)!!

                if (pos == 2) {
                    var spmmentList = ""
                    if (!item.shipmentList.isNullOrEmpty()) {
                        spmmentList = item.shipmentList
                    }

                    val intent = Intent(activity, JhViewWaybillActivity::class.java)

                    intent.putExtra("shipmentList", spmmentList)

                    startActivity(intent)
                }
            }

        })

        accountListView?.adapter = listViewAdapter1

        // Starts the first load as soon as the list is built, through the same refresh listener as
        // a manual pull.
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Request parameters: user type, two user ids, token, and "unfinished" only when type is 0,
     * otherwise "finished".
     */
    private fun getPreOrderMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["personType"] = restApi.userType
        map["userID"] = restApi.userIdInJhServer
        map["token"] = restApi.token
        map["partyID"] = restApi.userIdServer
        if (type == 0) {
            map["type"] ="unfinished"
        } else {
            map["type"] ="finished"
        }
        return map
    }

    /**
     * allCount is not read. The request runs on a background thread via await, and the code after
     * it continues on the UI thread.
     */
    private fun loadData(allCount: Int, refreshLayout: RefreshLayout) {
        val map = getPreOrderMap()
        async {
            val result = await { restApi.getOrderTask(map) }
            // The list is cleared before the result code is checked, so a failed request also
            // leaves the list empty.
            listViewAdapter1?.clearAll()
            // Called on every response because this method serves both the load-more and the
            // refresh listener.
            refreshLayout.finishLoadMore()
            // A code of 1 means success; any other code goes to the error branch.
            if (result.code == 1) {
                val sourceItems = result.data as ArrayList<SourceItemJson>


                if (sourceItems.size != 0) {
                    for (item in sourceItems) {
                        listViewAdapter1?.add(convert(item))
                        item.count
                    }
                }
                refreshLayout.finishRefresh()
                // The empty view is chosen when the server returns no records; content otherwise.
                if (listViewAdapter1.count > 0) {
                    showContent()
                } else {
                    showEmpty()
                }
                listViewAdapter1.notifyDataSetChanged()
                // Re-enables load-more after a success, undoing a previous showError.
                mRefreshLayout?.setEnableLoadMore(true)
            } else {
                refreshLayout.finishRefresh()
                showError()
                // A message of "logout" is suppressed, an empty message gets a generic warning,
                // and a null message is logged and shown as an error toast.
                if (result.message != null) {
                    // 已登出时不提示
                    if (result.message != "logout") {
                        if (!result.message.isNullOrEmpty()) {
                            XToast.warning(result.message)
                        } else {
                            XToast.warning("获取货源出错")
                        }
                    }
                } else {
                    Log.e(TAG, "获取货源出错")
                    XToast.error("获取货源出错")
                }
            }
        }
    }

    /**
     * Maps a waybill record into a DriverWaybillItem. Ids, numbers, locations, status and driver
     * fields are copied directly; optional fields are copied only when non-empty or non-null, so
     * otherwise the item keeps its own default. distance and trucksLength must parse as numbers
     * when present.
     */
    private fun convert(bean: WaybillBean): DriverWaybillItem {
        val item = DriverWaybillItem()
        item.orderId = bean.shipmentID // 运单Id
        item.shipmentID = bean.shipmentID // 运单Id
        item.shipmentNo = bean.shipmentNo // 运单编号
        item.originProvince = bean.originProvince // 起始省
        item.originCity = bean.originCity // 起始市
        item.originDistrict = bean.originDistrict // 起始区/县
        item.destProvince = bean.destProvince // 目的地省
        item.destCity = bean.destCity // 目的地市
        item.destDistrict = bean.destDistrict // 目的地区/县

        if (!(bean.originName.isNullOrEmpty())) {
            item.originName = bean.originName //起始点名称
        }
        if (!(bean.destName.isNullOrEmpty())) {
            item.destName = bean.destName //目的地名称
        }
        if (!(bean.distance.isNullOrEmpty())) {
            item.distance = bean.distance.toDouble() // 距离
        }
        if (!(bean.fddfirst.isNullOrEmpty())) {
            item.fddfirst = bean.fddfirst
        }
        if (!(bean.fddrepeat.isNullOrEmpty())) {
            item.fddrepeat = bean.fddrepeat
        }
        if (!(bean.bsCustomer.isNullOrEmpty())) {
            item.bsCustomer = bean.bsCustomer //客户名
        }
        item.shipmentStatus = bean.shipmentStatus // 运单状态
        item.shipmentStatusLabel = bean.shipmentStatusLabel // 运单状态
        if (!(bean.shipWeight == null)) {
            item.shipQty = bean.shipWeight //实际重量，其实是件数
        }
        if (!(bean.shipVolume == null)) {
            item.shipVolume = bean.shipVolume //实际体积
        }
        if (!(bean.shipQty == null)) {
            item.shipWeight = bean.shipQty //实际件数，其实是重量
        }
        if (!(bean.trucksLength.isNullOrEmpty())) {
            item.trucksLength = bean.trucksLength.toDouble() // 车长
        }
        if (!(bean.trucksType.isNullOrEmpty())) {
            item.truckStyle = bean.trucksType // 车类型
        }
        // The product name goes into trucksType, while the truck type string goes into truckStyle.
        if (!(bean.productName.isNullOrEmpty())) {
            item.trucksType = bean.productName // 货名
        }

        if (!(bean.shipUser.isNullOrEmpty())) {
            item.yardmanName = bean.shipUser //装货联系人
        }
        if (!(bean.shipUserTel.isNullOrEmpty())) {
            item.yardmanContact = bean.shipUserTel //装货联系方式
        }
        item.driverName = bean.driver1Name // 司机姓名
        item.driverContactNumber = bean.driver1Tel // 司机联系方式
        item.vehicleNo = bean.vehicleNo // 车牌号

        return item
    }

}
