/*
 * Awaits the location upload through UploadDataResult, then updates the fragment by the result
 * code. On code 1 it may post a platform event for the current waybill, removes the shipment from
 * the first list adapter and shows the empty state once no rows remain. Otherwise it shows the
 * server message as a warning, shows nothing for "logout", or shows a generic error.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import co.metalab.asyncawait.AsyncController

import com.velvidex.api.RestApi
import com.velvidex.ui.event.PlatformAddOrDeleteEvent
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

internal class UploadDataTask(val fragment: JhDriverToPerformFragment, val map: Ref.ObjectRef<*>) {
    open suspend fun run(ac: AsyncController) {
        val result: RestApi.Result = ac.await(UploadDataResult(this.fragment, this.map))
        // Hidden before the code check, so the loading view is cleared on success and failure
        // alike.
        this.fragment.hideLoadingView()
        if (result.code == 1) {
            if (this.fragment.driverWaybillItem != null) {
                if (!(this.fragment.driverWaybillItem!!.bsCustomer == null) && !(
                        (this.fragment.driverWaybillItem!!.bsCustomer)
                    ).isNullOrEmpty()
                ) {
                    // Waybills of these two customers are also announced as platform events
                    if (((this.fragment.driverWaybillItem!!.bsCustomer == "示例客户甲")
                                || (this.fragment.driverWaybillItem!!.bsCustomer == "示例客户乙"))
                    ) {
                        EventBus.getDefault()
                            .post(PlatformAddOrDeleteEvent(2, this.fragment.driverWaybillItem))
                    }
                }
            }
            // The row is removed by the fragment's current shipmentID, so that field must still
            // hold the uploaded shipment's ID here.
            this.fragment.listViewAdapter1?.deleteItemByShipmentID(this.fragment.shipmentID)
            if (this.fragment.listViewAdapter1!!.getCount() == 0) {
                this.fragment.mLlStateful?.showEmpty()
            }
        } else if (result.message != null) {
            // A "logout" message shows no toast, and an empty message gets the generic error toast
            // instead of a blank warning.
            if (result.message != "logout") {
                if (((result.message == null) || result.message.isNullOrEmpty())) XToast.error(   "未知错误"  )
                else XToast.warning(   result.message  )
            }
        } else XToast.error(   "未知错误"  )
    }
}
