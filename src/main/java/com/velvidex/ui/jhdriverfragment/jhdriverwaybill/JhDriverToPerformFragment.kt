/*
 * Handles the to-perform waybill tab: WaybillListFragment shows the list, ListItemOperateListener
 * handles taps, and this class holds the state those two share. Accepting a waybill takes two
 * steps: getCurrentLocation fetches the address, then uploadData sends "confirm". uploadData reads
 * shipmentID, address, lng and lat from fields, so these must be set before it runs. For carriers,
 * showBottomSheetListDialog lists drivers or vehicles according to clickType, refreshData fills
 * the sheet from configItemList, and getBindTruckMap builds the assignment for selectShipmentID.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import co.metalab.asyncawait.async

import com.velvidex.api.json.ConfigItem
import com.velvidex.data.DiscountInfo
import com.velvidex.data.DriverWaybillItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.data.UserType
import com.velvidex.ui.event.EventUpdateOrDelete
import com.velvidex.ui.event.RefreshEvent
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter
import com.velvidex.viewlibrary.SelectTruckListViewAdapter
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.statelayout.StatefulLayout

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运单-待执行：司机确认接单（先签合同或直接接单），承运商给运单选派司机、车辆。
 */
class JhDriverToPerformFragment : WaybillListFragment("toPerform", DriverWaybillListViewAdapter.TOSHIP, false) {

    /** 正在接单的运单 */
    var driverWaybillItem: DriverWaybillItem? = null
    /**
     * The waybill sent with "confirm"; it stays 0 until set.
     */
    var shipmentID: Int = 0
    /** 最近一次点击的运单和操作（DriverWaybillListViewAdapter 的操作码） */
    var selectShipmentID: Int = 0
    /**
     * Decides between driver and vehicle in the sheet and in getBindTruckMap. SELECTDRIVER and
     * MODDRIVER mean driver; every other value means vehicle.
     */
    var clickType: Int = 0

    /** 接单时的当前位置 */
    var address: String = ""
    /**
     * Both stay 0.0 until set, and are sent as they are.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0

    /** 选派司机/车辆的底部弹窗 */
    var selectTruckListViewAdapter: SelectTruckListViewAdapter? = null
    /**
     * refreshData copies from this list. Nothing in this class clears it, so its items stay until
     * whoever fills it replaces them.
     */
    val configItemList: ArrayList<ConfigItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // 承运商在待执行列表里选派司机、车辆
        listViewAdapter1.showSelect = UserType.USERTYE == UserType.CARRIER
        // The guard keeps a recreated view from registering twice. Unregistering happens in
        // onDestroy, not when the view is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Taps go to ListItemOperateListener, which receives this fragment so it can reach the fields
     * and methods above.
     */
    override fun operateListener(): DriverWaybillListViewAdapter.OnItemOperateClickListener = ListItemOperateListener(this)

    /**
     * 签署合同后（RefreshEvent）运单已接，列表重新加载。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        // Any other posted event is ignored.
        if (event is RefreshEvent || event is EventUpdateOrDelete) {
            mRefreshLayout?.autoRefresh()
        }
    }

    /**
     * 接单第一步：取当前位置（getAddress），成功后 uploadData 确认接单。
     */
    fun getCurrentLocation() {
        showMessage("获取当前位置中")
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["token"] = restApi.token
        // Sends the coordinates RestApi holds right now, longitude first and separated by a comma.
        params["longAndLat"] = "${restApi.longitude},${restApi.latitude}"
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.userIdServer
        // The map travels to the coroutine inside a mutable Ref holder.
        val map = Ref.ObjectRef<Any?>()
        map.element = params
        val coroutine = CurrentLocationCoroutine(this, map)
        // Inside async, this is the block's receiver, and it is what run receives.
        async {
            coroutine.run(this)
        }
    }

    /**
     * 确认接单（doShipmentOption confirm），带上接单时的位置。
     */
    fun uploadData() {
        showMessage("接单中")
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["type"] = "confirm"
        // For example, shipmentID 12 with lng 120.1 and lat 30.2 sends exactly those numbers. If
        // they were never set, 0 and 0.0 go out.
        params["shipmentID"] = shipmentID
        params["address"] = address
        params["lng"] = lng
        params["lat"] = lat
        params["personType"] = restApi.userType
        params["token"] = restApi.token
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.userIdServer
        val map = Ref.ObjectRef<Any?>()
        map.element = params
        val task = UploadDataTask(this, map)
        async {
            task.run(this)
        }
    }

    private fun isSelectDriver(): Boolean {
        return clickType == DriverWaybillListViewAdapter.SELECTDRIVER || clickType == DriverWaybillListViewAdapter.MODDRIVER
    }

    /**
     * 选派/更改司机（10、12）或车辆（11、13）：列出承运商的司机或已审核的车辆，确认后由
     * BottomSheetItemClickListener 提交。
     */
    fun showBottomSheetListDialog() {
        val dialog = BottomSheet(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_driver_truck, null)
        view.findViewById<TextView>(R.id.sheet_title_tv).text = if (isSelectDriver()) "选派司机" else "选派车辆"
        selectTruckListViewAdapter = SelectTruckListViewAdapter(activity)
        // The driver list uses the SELECTBANCK display type, and the vehicle list uses
        // SELECTTRUCK.
        selectTruckListViewAdapter?.showType = if (isSelectDriver()) SelectTruckListViewAdapter.SELECTBANCK else SelectTruckListViewAdapter.SELECTTRUCK
        view.findViewById<ListView>(R.id.sheet_list_view).adapter = selectTruckListViewAdapter
        view.findViewById<TextView>(R.id.sheet_confirm_tv).setOnClickListener(BottomSheetItemClickListener(this, dialog))
        view.findViewById<TextView>(R.id.sheet_cancel_tv).setOnClickListener { dialog.dismiss() }
        val frameRoot = view.findViewById<StatefulLayout>(R.id.sheet_stateful)
        // The sheet starts in the loading state; frameRoot is passed to the loader, which can
        // change that state.
        frameRoot.showLoading()
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        // The request runs after the sheet is shown, so the loading state is visible meanwhile.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["type"] = if (isSelectDriver()) "driverList" else "vehicleList"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        async {
            // isSelectDriver picks both the request type and the loader, so both follow the same
            // clickType.
            if (isSelectDriver()) {
                loadDriverList(this@JhDriverToPerformFragment, map, frameRoot)
            } else {
                loadTruckList(this@JhDriverToPerformFragment, map, frameRoot)
            }
        }
    }

    /**
     * 把 configItemList 填进弹窗列表，清掉上次的选择。
     */
    fun refreshData() {
        // The adapter is emptied and unchecked before refilling, so reopening the sheet shows no
        // stale rows.
        selectTruckListViewAdapter?.clearAll()
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        for (item in configItemList) {
            // Each item becomes a DiscountInfo carrying only id, name, reg_length and
            // truck_type__name.
            val discountInfo = DiscountInfo()
            discountInfo.id = item.id
            discountInfo.name = item.name
            discountInfo.reg_length = item.reg_length
            discountInfo.truck_type__name = item.truck_type__name
            selectTruckListViewAdapter?.add(discountInfo)
        }
        selectTruckListViewAdapter?.notifyDataSetChanged()
    }

    /**
     * selectDriver 的参数：给 selectShipmentID 运单指定所选的司机或车辆。
     */
    fun getBindTruckMap(data: DiscountInfo): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        // Targets selectShipmentID, the last tapped waybill, not shipmentID, which is used for
        // accepting.
        map["shipmentID"] = selectShipmentID
        if (isSelectDriver()) {
            map["type"] = "driver"
            map["driverID"] = data.id
        } else {
            map["type"] = "vehicle"
            map["vehicleID"] = data.id
        }
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }
}
