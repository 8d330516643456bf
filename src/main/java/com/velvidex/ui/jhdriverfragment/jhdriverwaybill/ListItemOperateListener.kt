/*
 * Dispatches the operation buttons of the driver waybill list by operateType. Every tap first
 * passes an app-status gate, then records the type and the row's shipment ID on the fragment. Type
 * 0 opens the web activity after a GPS check, and 1 opens the waybill details. Types 2 and 3 show
 * the joined origin or destination address. Type 9 asks for confirmation before
 * ConfirmClickListener continues, and 10 to 13 open the bottom-sheet list. Other types do nothing
 * further.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.app.Activity
import android.content.Intent

import cn.pedant.SweetAlert.SweetAlertDialog

import com.velvidex.data.DriverWaybillItem
import com.velvidex.utils.Utils
import com.velvidex.ui.jhactivity.JhAgentWebActivity
import com.velvidex.ui.jhactivity.JhWaybillDetailActivity
import com.velvidex.viewlibrary.DriverWaybillListViewAdapter
import com.youth.xframe.widget.XToast

internal class ListItemOperateListener constructor(val fragment: JhDriverToPerformFragment) : DriverWaybillListViewAdapter.OnItemOperateClickListener {

    override fun onOperateClick(operateType: Int, position: Int) {
        // 判断认证状态
        if (fragment.restApi.appStatus != "认证通过" && fragment.restApi.appStatus != "认证中") {
            if (fragment.restApi.appStatus.isNullOrEmpty()) {
                XToast.warning("未认证，无法操作")
            } else {
                XToast.warning(fragment.restApi.appStatus + "，无法操作")
            }
            return
        }
        fragment.clickType = operateType
        // These are set before the when, so they are updated even for a type that matches no
        // branch.
        fragment.selectShipmentID = fragment.listViewAdapter1.getItem(position)!!.shipmentID
        when (operateType) {
            0 -> {
                // The GPS check guards only type 0; the other types proceed without it.
                if (!Utils.isGpsEnabled(fragment.activity)) {
                    XToast.warning("GPS不可用,请检查GPS是否打开")
                    return
                }
                // 获取座位运单对象
                fragment.driverWaybillItem = fragment.listViewAdapter1.getItem(position)
                val shipmentID = fragment.listViewAdapter1.getItem(position)!!.shipmentID

                val intent = Intent(fragment.activity, JhAgentWebActivity::class.java)
                intent.putExtra("reSign", false)
                intent.putExtra("id", shipmentID)
                fragment.startActivity(intent)
            }
            1 -> {

                val shipmentID = fragment.listViewAdapter1.getItem(position)!!.shipmentID
                val intent = Intent(fragment.activity, JhWaybillDetailActivity::class.java);
                intent.putExtra("shipmentID", shipmentID)
                fragment.startActivity(intent)

            }
            2 -> {
                val wayb: DriverWaybillItem = fragment.listViewAdapter1.getItem(position)
                var originAddress: String = ""
                // The parts are concatenated with no separator, and null or empty parts are
                // skipped. For example, province "A", city "B", an empty district and name "C"
                // give "ABC"; if all are empty, the result is "".
                if (wayb.originProvince.isNullOrEmpty().not()) {
                    originAddress += wayb.originProvince
                }
                if (wayb.originCity.isNullOrEmpty().not()) {
                    originAddress += wayb.originCity
                }
                if (wayb.originDistrict.isNullOrEmpty().not()) {
                    originAddress += wayb.originDistrict
                }
                if (wayb.originName.isNullOrEmpty().not()) {
                    originAddress += wayb.originName
                }

                fragment.showPop(originAddress)
            }
            3 -> {
                val wayb: DriverWaybillItem = fragment.listViewAdapter1.getItem(position)
                var destAddress: String = ""
                // Same joining rule as type 2, applied to the destination fields.
                if (wayb.destProvince.isNullOrEmpty().not()) {
                    destAddress += wayb.destProvince
                }
                if (wayb.destCity.isNullOrEmpty().not()) {
                    destAddress += wayb.destCity
                }
                if (wayb.destDistrict.isNullOrEmpty().not()) {
                    destAddress += wayb.destDistrict
                }
                if (wayb.destName.isNullOrEmpty().not()) {
                    destAddress += wayb.destName
                }

                fragment.showPop(destAddress)
            }
            9 -> {
                // 获取座位运单对象
                val wayb: DriverWaybillItem? = fragment.listViewAdapter1.getItem(position)!!
                val swayb = SweetAlertDialog(fragment.activity, SweetAlertDialog.NORMAL_TYPE)
                // Only the position is passed on; ConfirmClickListener reads the item again from
                // the adapter when the user confirms.
                swayb.setTitleText("确认接单").setContentText("单号:" + wayb!!.shipmentNo + "？").setConfirmText("确认").setCancelText("取消").setConfirmClickListener(ConfirmClickListener(outer = this@ListItemOperateListener, position = position)).show()
                val swaybdialogWin = swayb.window
                val lp = swaybdialogWin?.getAttributes()
                // This is done after show(): the dialog window is widened to the full screen width
                // and given a transparent background.
                lp?.width = Utils.getScreen(fragment.activity as Activity).width()//设置宽度
                swaybdialogWin?.setAttributes(lp)
                swayb.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            10, 11, 12, 13 -> {
                fragment.showBottomSheetListDialog()
            }
        }
    }
}
