/*
 * Handles in-transport waybills: WaybillListFragment shows the list, and this class decides what
 * each action does. Every action first requires one of two accepted appStatus values; otherwise a
 * toast explains why and nothing else happens. Departure and signing open JhLoadDetailActivity
 * with a load flag and a reHandle flag. Arrival asks for confirmation, then looks up the current
 * address and submits "arrive". EventBus events either reload the list or clear one waybill's
 * resign flag.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.pedant.SweetAlert.SweetAlertDialog

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationDetail
import com.velvidex.data.DriverWaybillItem
import com.velvidex.ui.event.EventUpdateOrDelete
import com.velvidex.ui.event.RefreshEvent
import com.velvidex.ui.jhdriveractivity.JhLoadDetailActivity
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter
import com.youth.xframe.widget.XToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运单-执行中：发车（装货确认）、到达、签收（卸货确认），重传装货单/回单，重签合同。
 */
class JhInTransportFragment : WaybillListFragment("transport", DriverWaybillListViewAdapter.WAITINGFORSHIPPING, true) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The guard keeps a recreated view from registering twice; unregistering happens in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 接单、装卸货提交（EventUpdateOrDelete 0/1）后重新加载；重签完成（type 3）只去掉该运单的待签署标记。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        // The RESIGN case is tested first so it updates one row instead of falling into the reload
        // branch.
        if (event is EventUpdateOrDelete && event.type == EventUpdateOrDelete.RESIGN) {
            listViewAdapter1.setHaveResign(event.shipmentID, "N")
        } else if (event is EventUpdateOrDelete || event is RefreshEvent) {
            mRefreshLayout?.autoRefresh()
        }
    }

    override fun onOperate(typeFlag: Int, item: DriverWaybillItem) {
        // A null or empty status gets a generic toast. Any other status is shown as it is, ahead
        // of the refusal text.
        if (restApi.appStatus != "认证通过" && restApi.appStatus != "认证中") {
            if (restApi.appStatus.isNullOrEmpty()) {
                XToast.warning("未认证，无法操作")
            } else {
                XToast.warning(restApi.appStatus + "，无法操作")
            }
            return
        }
        when (typeFlag) {
            // The flags map as follows: DEPART gives load true and reHandle false, REDEPART gives
            // true and true, SIGN gives false and false, and RESIGN gives false and true.
            DriverWaybillListViewAdapter.DEPART, DriverWaybillListViewAdapter.REDEPART -> {
                openLoadDetail(item, true, typeFlag == DriverWaybillListViewAdapter.REDEPART)
            }
            DriverWaybillListViewAdapter.SIGN, DriverWaybillListViewAdapter.RESIGN -> {
                openLoadDetail(item, false, typeFlag == DriverWaybillListViewAdapter.RESIGN)
            }
            DriverWaybillListViewAdapter.ARRIVE -> {
                val dialog = SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                dialog.setTitleText("确认到达")
                    .setContentText("单号:" + item.shipmentNo + "？")
                    .setConfirmText("确认")
                    .setCancelText("取消")
                    .setConfirmClickListener { sweetAlertDialog ->
                        sweetAlertDialog.dismissWithAnimation()
                        // The dialog closes first; arrive then shows its own loading message.
                        arrive(item.shipmentID)
                    }
                    .show()
            }
            else -> super.onOperate(typeFlag, item)
        }
    }

    private fun openLoadDetail(item: DriverWaybillItem, load: Boolean, reHandle: Boolean) {
        val intent = Intent(activity, JhLoadDetailActivity::class.java)
        intent.putExtra("shipmentID", item.shipmentID)
        intent.putExtra("load", load)
        intent.putExtra("reHandle", reHandle)
        startActivity(intent)
    }

    /**
     * 到达：取当前位置后提交 doShipmentOption arrive。
     */
    private fun arrive(shipmentID: Int) {
        // The loading view stays up until the coroutine ends, hidden on the no-address path and
        // after the submit.
        showMessage("提交中")
        val locationMap: MutableMap<String, Any> = LinkedHashMap()
        locationMap["token"] = restApi.token
        locationMap["longAndLat"] = "${restApi.longitude},${restApi.latitude}"
        locationMap["userID"] = restApi.userIdInJhServer
        locationMap["partyID"] = restApi.userIdServer
        async {
            // Two requests run one after the other. The arrive submission is sent only if this
            // lookup yields an address.
            val location = await { restApi.getCurrentLocation(locationMap) }
            var address = ""
            // Only code 1 with data counts. The data is treated as a JSONObject and converted to
            // LocationDetail, and an empty address or the literal "{}" counts as none.
            if (location.code == 1 && location.data != null) {
                val detail = JSON.toJavaObject(location.data as JSONObject, LocationDetail::class.java)
                if (!detail.formatted_address.isNullOrEmpty() && detail.formatted_address != "{}") {
                    address = detail.formatted_address
                }
            }
            if (address.isEmpty()) {
                hideLoadingView()
                XToast.warning("未获取到当前位置")
                // With no address, the coroutine stops after hiding the loader and warning, so
                // nothing is submitted.
                return@async
            }
            val map: MutableMap<String, Any> = LinkedHashMap()
            map["type"] = "arrive"
            map["shipmentID"] = shipmentID
            map["address"] = address
            // lng and lat are read from RestApi again at submit time, not taken from the lookup
            // result.
            map["lng"] = restApi.longitude
            map["lat"] = restApi.latitude
            map["personType"] = restApi.userType
            map["token"] = restApi.token
            map["userID"] = restApi.userIdInJhServer
            map["partyID"] = restApi.userIdServer
            val result = await { restApi.getLocations(map) }
            hideLoadingView()
            // Success reloads the list; a failure is passed to warn with a fallback text.
            if (result.code == 1) {
                XToast.success("提交成功")
                mRefreshLayout?.autoRefresh()
            } else {
                warn(result, "提交失败")
            }
        }
    }
}
