/*
 * Shows a pull-to-refresh list of cargo sources fetched from the server: pending ones when the
 * "type" argument is 0, completed ones otherwise. onCreateView reads the type and registers with
 * EventBus, then initListView wires the adapter and refresh listeners and starts an automatic
 * refresh. That refresh runs loadData, which fetches through restApi, turns each SourceItemJson
 * into a SourceItem with convert, and switches the stateful layout between content, empty and
 * error. Row buttons work only when restApi.appStatus is "认证通过"; they either cancel a source after
 * a confirmation dialog or open JhPublishedSourcesActivity to edit it.
 */
package com.velvidex.ui.jhfragment.source

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import cn.pedant.SweetAlert.SweetAlertDialog

import co.metalab.asyncawait.async

import com.velvidex.api.json.SourceItemJson
import com.velvidex.api.json.WaybillBean
import com.velvidex.data.DriverWaybillItem
import com.velvidex.data.SourceItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.event.DeleteSourceEvent
import com.velvidex.ui.event.SubmitSourceEvent
import com.velvidex.ui.jhconsignoractivity.JhPublishedSourcesActivity
import com.velvidex.viewlibrary.SourceListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SourceFragment : BaseFragment() {
    var shipmentID: Int = 0;
    private var accountListView: ListView? = null
    internal lateinit var listViewAdapter1: SourceListViewAdapter
    internal var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null
    val TAG: String = "SourceFragment"

    /**
     * Stays -1 only when the fragment has no arguments bundle; -1 then behaves like any non-zero
     * type (completed orders, adapter show position 1, EventBus events ignored).
     */
    var type: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_source, null)
        // Registered here but unregistered in onDestroy, not onDestroyView, so a recreated view
        // may find the fragment still registered. EventBus rejects a second register of the same
        // subscriber, so registration is skipped in that case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        try {
            // A missing "type" key yields 0 through the default, while a missing bundle yields
            // null.
            val typeObj: Int? = arguments?.getInt("type",0)

            // Turning the null case into an exception routes it to the catch block, which warns
            // the user and leaves type at -1.
            typeObj ?:  throw  NullPointerException()

            type = typeObj

        } catch (e: Exception) {
            Log.e(TAG, "获取货源类型出错");
            XToast.warning("获取货源类型出错")
        }
        // Must run after type is set, because initListView picks the adapter's show position from
        // it and starts the first load.
        initListView(rootView)

        return rootView
    }

    /**
     * The error view's retry action starts a fresh automatic refresh; load-more stays off until
     * showEmpty or showContent turns it back on.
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
     * Pairs with the guarded register in onCreateView so the bus no longer delivers events to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Flattens a server record into the adapter's SourceItem. Optional text fields become "" and
     * optional numbers become 0 rather than null. The vehicle line is built from the first product
     * and the truck fields, joined by " | ". Example: goodsName "钢材", qty "10", volume "0", weight
     * "", truckLength "9.6", truckTypeName "平板" gives "钢材 | 10吨 | 9.6米 | 平板". The zero volume and
     * empty weight are skipped.
     */
    private fun convert(item: SourceItemJson) : SourceItem {
        val item2 = SourceItem()
        item2.orderReleaseID = item.orderReleaseID
        item2.orderId = item.orderReleaseID // DeleteSourceEvent and cancelSourceById match rows by orderId
        item2.orderStatusLabel = item.orderStatusLabel
        //目的地
        if(item.distance.isNullOrEmpty()){
        }else{
            // This value is overwritten by the distance check further down, which also supplies
            // 0.0 when the field is empty.
            item2.distance = item.distance.toDouble()
        }
        // City and district are joined without a separator, e.g. "杭州市" + "西湖区" gives "杭州市西湖区";
        // either part may be missing.
        var destStr =""
        if(item.destCity.isNullOrEmpty()){
        }else{
            destStr+=item.destCity
        }
        if(item.destDistrict.isNullOrEmpty()){
        }else{
            destStr+=item.destDistrict
        }
        item2.consigneeCity = destStr
        if(item.destProvince.isNullOrEmpty()){
            item2.consigneePro = ""
        }else{
            item2.consigneePro = item.destProvince
        }

        var sourceStr =""
        if(item.originCity.isNullOrEmpty()){
        }else{
            sourceStr+=item.originCity
        }
        if(item.originDistrict.isNullOrEmpty()){
        }else{
            sourceStr+=item.originDistrict
        }
        //发货方
        item2.consignorCity = sourceStr
        if(item.originProvince.isNullOrEmpty()){
            item2.consignorPro = ""
        }else{
            item2.consignorPro = item.originProvince
        }


        // This is the check that settles distance: an empty string gives 0.0, and a non-numeric
        // string throws NumberFormatException out of convert.
        if(item.distance.isNullOrEmpty()){
            item2.distance = 0.0
        }else{
            item2.distance = item.distance.toDouble()
        }
        //货车属性，含载货与车辆信息
        var vehicleStr = ""
        // vehicleType first gets only the goods name; the assembled vehicleStr replaces it below.
        if(item.product==null){
            item2.vehicleType= ""
        }else if(item.product.isEmpty()){
            item2.vehicleType= ""

        }else {
            val truck = item.product[0]
            if(truck.goodsName.isNullOrEmpty()){
                item2.vehicleType= ""
            }else  {
                item2.vehicleType= truck.goodsName
                vehicleStr+=truck.goodsName
            }
        }
        //订单编号
        item2.orderNo=item.orderReleaseNo
        // Each amount gets its unit (吨, 方, 件) and is skipped when it parses to exactly 0.0. " | "
        // goes in only when something already precedes it, so the string never starts with a
        // separator.
        if(item.product != null && item.product.isNotEmpty()){
            val truck = item.product[0]
            if(!truck.qty.isNullOrEmpty()){
                if(truck.qty.toDouble()!=0.0){
                    vehicleStr = if(vehicleStr.isNotEmpty()){
                        vehicleStr + " | " + truck.qty  +"吨"
                    } else {
                        vehicleStr + truck.qty  +"吨"
                    }
                }

            }
        }
        if(item.product != null && item.product.isNotEmpty()){
            val truck = item.product[0]
            if(!truck.volume.isNullOrEmpty()){
                if(truck.volume.toDouble()!=0.0){
                    vehicleStr = if(vehicleStr.isNotEmpty()){
                        vehicleStr + " | " + truck.volume  +"方"
                    } else {
                        vehicleStr + truck.volume  +"方"
                    }
                }

            }
        }
        if(item.product != null && item.product.isNotEmpty()){
            val truck = item.product[0]
            if(!truck.weight.isNullOrEmpty()){
                if(truck.weight.toDouble()!=0.0){
                    vehicleStr = if(vehicleStr.isNotEmpty()){
                        vehicleStr + " | " + truck.weight  +"件"
                    } else {
                        vehicleStr + truck.weight  +"件"
                    }
                }
            }
        }

        // Truck length is appended in metres under the same zero-skip and separator rule as the
        // product amounts.
        if(item.truckLength.isNullOrEmpty()){

        }else{
            if(item.truckLength.toDouble()!=0.0){
                vehicleStr = if(vehicleStr.isNotEmpty()){
                    vehicleStr + " | " + item.truckLength +"米"
                } else {
                    vehicleStr + item.truckLength +"米"
                }
            }

        }
        // The truck type name is appended as plain text, without a zero check or a unit.
        if(item.truckTypeName.isNullOrEmpty()){

        }else{
            vehicleStr = if(vehicleStr.isNotEmpty()){
                vehicleStr + " | " + item.truckTypeName
            } else {
                vehicleStr + item.truckTypeName
            }
        }


        // The final vehicleType is the assembled string, or "" when no part contributed.
        if(vehicleStr.isNotEmpty()){
            item2.vehicleType = vehicleStr
        } else {
            item2.vehicleType = ""
        }

        if(item.remark.isNullOrEmpty()){
            item2.remarks = ""
        }else{
            item2.remarks = item.remark
        }
        if(item.orderStatusLabel.isNullOrEmpty()){
            item2.orderStatusName = ""
        }else{
            item2.orderStatusName = item.orderStatusLabel
        }
        // orderStatus is parsed without a guard, so a null or non-numeric value throws here.
        item2.orderStatus = item.orderStatus.toInt()
        // Freight comes from cargoValue through BigDecimal's string constructor, which keeps its
        // exact decimal digits; an empty value gives zero.
        if(item.cargoValue.isNullOrEmpty()){
            item2.freight = BigDecimal.valueOf(0)
        }else{
            item2.freight = BigDecimal(item.cargoValue)
        }
        // Any parse or format failure of orderDate leaves the publish date blank instead of
        // failing the whole conversion.
        try{
            item2.publishSourceDate = Utils.converToDateString(Utils.converToYMDHMSDate(item.orderDate))
        }catch (e : Exception){
            item2.publishSourceDate = ""
        }
        // The record's count is copied unchanged into the item.
        item2.count = item.count

        return item2
    }

    /**
     * Lets other components ask for a reload; it goes through the same refresh listener as a user
     * pull.
     */
    fun updateListView(){
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Subscribes to every event type and filters by class, and only on the pending tab (type 0). A
     * SubmitSourceEvent reloads the list. A DeleteSourceEvent removes the matching orderId row
     * only when its postion is 2. The event cancelSource posts is built with 1 as its first
     * argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        if(type == 0){
            if(event is SubmitSourceEvent){
                mRefreshLayout?.autoRefresh()
            }else if(event is DeleteSourceEvent){
                if(event.postion == 2){
                    listViewAdapter1.cancelSourceById(event.orderId)
                    listViewAdapter1.notifyDataSetChanged()
                }

            }
        }

    }

    /**
     * Reads orderNo and orderReleaseID before the dialog opens, so the confirm handler uses the
     * row that was tapped.
     */
    private fun cancelSource(position:Int, listViewAdapter : SourceListViewAdapter){
        val waybillItem = listViewAdapter.getItem(position)
        val orderNo = waybillItem.orderNo
        val orderReleaseID = waybillItem.orderReleaseID

        val dialog = SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
        dialog.setTitleText("取消发布货源")
                .setContentText("是否取消订单号：$orderNo" + "的货源信息吗？")
                .setConfirmText("是")
                .setCancelText("否")
                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation()
                        //确定取消，数据上传
                        async {
                            // The cancel request identifies the order by orderReleaseID and the
                            // user by userType, userIdServer and token.
                            val params = mutableMapOf<String, Any>()
                            params.put("personType", restApi.userType)
                            params.put("orderReleaseID", orderReleaseID)
                            params.put("userID", restApi.userIdServer)
                            params.put("token", restApi.token)

                            showMessage("取消发布")

                            async {
                                val result = await {
                                    restApi.cancelOrder(params)
                                }
                                hideLoadingView()
                                // A code of 1 means success. Anything else is treated as failure,
                                // and its message picks the toast.
                                if(result.code == 1){
                                    // orderId is read from the row before deleteItem(position);
                                    // after the deletion that position would point at a different
                                    // row.
                                    EventBus.getDefault().post(DeleteSourceEvent(1,listViewAdapter.getItem(position).orderId))

                                    listViewAdapter.deleteItem(position)
                                    listViewAdapter.notifyDataSetChanged()
                                    XToast.success("取消发布成功")
                                }else {
                                    // A "logout" message gets no toast. A null or empty message
                                    // shows "未知错误", and any other message is shown as given.
                                    if(result.message != null){
                                        if(result.message != "logout"){
                                            if(result.message.isNullOrEmpty()){
                                                XToast.error("未知错误")
                                            }else{
                                                XToast.warning(result.message!!)
                                            }
                                        }
                                    }else{
                                        XToast.error("未知错误")
                                    }
                                }
                            }

                        }

                    }
                })
                .show()
        //设置对话框宽度
        val p = dialog.window?.attributes  //获取对话框当前的参数值
        // These window settings run after show(), which widens the dialog to the full screen
        // width.
        p?.width = Utils.getScreen(activity).width()                 //宽度设置为屏幕的宽
        dialog.window?.attributes = p     //设置生效
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent) //隐藏了window的背景颜色

    }

    /**
     * Opens the publish screen in edit mode with type 1 and the row's orderReleaseID as "orderID".
     * The list reloads only when a later refresh or SubmitSourceEvent arrives.
     */
    private fun modifySource(position:Int, listViewAdapter : SourceListViewAdapter){
        val waybillItem = listViewAdapter.getItem(position)
        val orderReleaseID = waybillItem.orderReleaseID
        val intent = Intent(activity, JhPublishedSourcesActivity::class.java)
        intent.putExtra("modify", true)
        intent.putExtra("type", 1)
        intent.putExtra("orderID", orderReleaseID)
        startActivity(intent)
    }

    private fun initListView(view: View) {
        accountListView = view.findViewById(R.id.list_view)
        listViewAdapter1 = SourceListViewAdapter(activity)
        if(type == 0){
            // The show position controls which row layout the adapter uses. Pending sources (type
            // 0) use 0, and all other types use 1.
            listViewAdapter1.setShowPos(0)
        }else{
            listViewAdapter1.setShowPos(1)
        }
        mRefreshLayout = view.findViewById(R.id.smart_fresh_layout)
        mLlStateful = view.findViewById(R.id.ll_stateful)
        // Pull-to-refresh and load-more both call loadData. loadData always refetches and clears
        // the whole list, so load-more reloads the list and never appends a page.
        mRefreshLayout?.setOnRefreshListener { refreshLayout -> loadData(refreshLayout) }
        mRefreshLayout?.setOnLoadMoreListener { refreshLayout -> loadData(refreshLayout) }
        listViewAdapter1.setOnItemOperateClickListener(object : SourceListViewAdapter.OnItemOperateClickListener{
            override fun onOperateClick(pos_type: Int, position: Int) {
                // Operations require appStatus to equal "认证通过". A null or empty status shows
                // "未认证", and any other status is shown with "，无法操作".
                if(restApi.appStatus!="认证通过"){
                    if(restApi.appStatus.isNullOrEmpty()){
                        XToast.warning("未认证，无法操作")
                    }else {
                        XToast.warning(restApi.appStatus + "，无法操作")
                    }
                }else{
                    // An operate type of 0 cancels the source; any other value opens the edit
                    // screen.
                    if(pos_type == 0){
                        //取消货源
                        cancelSource(position,listViewAdapter1)

                    }else{
                        modifySource(position,listViewAdapter1)

                    }
                }
            }
        })
        accountListView?.adapter = listViewAdapter1
        // Starts the first load as soon as the view is built.
        mRefreshLayout?.autoRefresh()

    }

    /**
     * The server gets two IDs: userID comes from userIdInJhServer, and partyID from userIdServer.
     * The type is "preOrder" for the pending tab and "completeOrder" otherwise.
     */
    private fun getPreOrderMap() : Map<String, Any>{
        val map = mutableMapOf<String, Any>()
        map.put("personType", restApi.userType)
        map.put("userID", restApi.userIdInJhServer)
        map.put("token", restApi.token)
        map.put("partyID", restApi.userIdServer)

        if(type == 0){
            map.put("type", "preOrder")
        }else{
            map.put("type", "completeOrder")
        }

        return map
    }



    private fun loadData(refreshLayout: RefreshLayout) {
        // The parameters are built before the request starts, so the type in use at refresh time
        // decides which list comes back.
        val preOrderMapParams = getPreOrderMap()
        async {
            val result = await {
                restApi.getOrder(preOrderMapParams)
            }
            // The old rows are cleared whether the request succeeded or failed, so a failed load
            // leaves an empty list under the error view.
            listViewAdapter1.clearAll()
            refreshLayout.finishLoadMore()
            if(result.code == 1){
                // The cast assumes data arrived as a list of SourceItemJson; the whole list is
                // converted in server order.
                val list = result.data as ArrayList<SourceItemJson>
                if(list.size != 0){
                    val iterator = list.iterator()
                    while(iterator.hasNext()){
                        listViewAdapter1.add(convert(iterator.next()))
                    }

                }
                refreshLayout.finishRefresh()


                // The adapter's count after the conversion decides between the content view and
                // the empty view.
                if(listViewAdapter1.count > 0){
                    showContent()
                }else{
                    showEmpty()
                }
                listViewAdapter1.notifyDataSetChanged()
                // Re-enables load-more after a successful load, including after an error state.
                mRefreshLayout?.setEnableLoadMore(true)
            }else {
                refreshLayout.finishRefresh()
                showError()
                // Failure messages follow the cancel rules, except that a null message is also
                // logged and an empty one shows "获取货源出错".
                if(result.message != null){
                    if(result.message != "logout"){
                        if(result.message.isNullOrEmpty()){
                            XToast.warning("获取货源出错")
                        }else{
                            XToast.warning(result.message!!)
                        }

                    }
                }else{
                    Log.e(TAG,"获取货源出错")
                    XToast.error("获取货源出错")
                }
            }

        }
    }

    /**
     * Maps a waybill record to a DriverWaybillItem. The field names do not line up one to one:
     * shipWeight goes to shipQty, shipQty goes to shipWeight, trucksType goes to truckStyle and
     * productName goes to trucksType. Optional strings are copied only when non-empty, so the item
     * keeps its own defaults otherwise.
     */
    private fun convert(bean: WaybillBean): DriverWaybillItem {
        val item = DriverWaybillItem()
        // orderId and shipmentID both take the waybill's shipmentID.
        item.orderId = bean.shipmentID
        item.shipmentID = bean.shipmentID
        item.shipmentNo = bean.shipmentNo
        item.originProvince = bean.originProvince
        item.originCity = bean.originCity
        item.originDistrict = bean.originDistrict
        item.destProvince = bean.destProvince
        item.destCity = bean.destCity
        item.destDistrict = bean.destDistrict
        if(!bean.originName.isNullOrEmpty()){
            item.originName = bean.originName
        }
        if(!bean.destName.isNullOrEmpty()){
            item.destName = bean.destName
        }

        if(!bean.distance.isNullOrEmpty()){
            item.distance = bean.distance.toDouble()
        }
        if(!bean.fddfirst.isNullOrEmpty()){
            item.fddfirst = bean.fddfirst
        }
        if(!bean.fddrepeat.isNullOrEmpty()){
            item.fddrepeat = bean.fddrepeat
        }
        if(!bean.bsCustomer.isNullOrEmpty()){
            item.bsCustomer = bean.bsCustomer
        }



        item.shipmentStatus = bean.shipmentStatus
        item.shipmentStatusLabel = bean.shipmentStatusLabel
        if(bean.shipWeight != null){
            item.shipQty = bean.shipWeight
        }
        if(bean.shipVolume != null){
            item.shipVolume = bean.shipVolume
        }
        if(bean.shipQty != null){
            item.shipWeight = bean.shipQty
        }
        if(!bean.trucksLength.isNullOrEmpty()){
            item.trucksLength = bean.trucksLength.toDouble()
        }
        if(!bean.trucksType.isNullOrEmpty()){
            item.truckStyle = bean.trucksType
        }
        if(!bean.productName.isNullOrEmpty()){
            item.trucksType = bean.productName
        }
        if(!bean.shipUser.isNullOrEmpty()){
            item.yardmanName = bean.shipUser
        }
        if(!bean.shipUserTel.isNullOrEmpty()){
            item.yardmanContact = bean.shipUserTel
        }

        // Driver name, phone and vehicle number are copied without null or empty checks.
        item.driverName = bean.driver1Name
        item.driverContactNumber = bean.driver1Tel
        item.vehicleNo = bean.vehicleNo


        return item
    }
}
