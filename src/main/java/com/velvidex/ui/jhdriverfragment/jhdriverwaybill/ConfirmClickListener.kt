/*
 * Confirm handler for the accept-order dialog: it closes the dialog, stores the list item at
 * position and its shipment ID on the fragment, then requests the current location.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import cn.pedant.SweetAlert.SweetAlertDialog

// 自定义事件监听器
internal class ConfirmClickListener constructor(private val outer: ListItemOperateListener, private val position: Int) : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation()
        // 获取座位运单对象
        this.outer.fragment.driverWaybillItem = this.outer.fragment.listViewAdapter1.getItem(this.position)
        this.outer.fragment.shipmentID = this.outer.fragment.driverWaybillItem!!.shipmentID
        this.outer.fragment.getCurrentLocation()

    }
}
