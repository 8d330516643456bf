/*
 * Awaits getOrders(map) and clears loadOrder whatever the result. On code 1, it stamps
 * ReportTime.REPORTTIME, rebuilds mapOrder and gpsUploadList, adds unseen waybills to listOrder,
 * then calls putLocation for each waybill. Other codes log as the loading-order path does.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.velvidex.api.json.WaybillBean
import com.velvidex.ui.data.ReportTime

internal suspend fun JhDriverHomeActivity.loadOrders(controller: AsyncController, map: Map<String, Any?>) {
    val result = controller.await { getOrders(map) }
    loadOrder = false
    if (result.code == 1) {
        ReportTime.REPORTTIME = System.currentTimeMillis()
        mapOrder.clear()
        gpsUploadList.clear()
        val list = result.data as ArrayList<WaybillBean>
        if (list.size != 0) {
            list.forEach { bean ->
                gpsUploadList.add(bean)
                // mapOrder and gpsUploadList are cleared above but listOrder is not, so listOrder
                // only grows. An ID it already holds keeps its older bean.
                mapOrder.put(bean.shipmentID, false)
                val shipmentID = bean.shipmentID
                if (listOrder.filter { it.shipmentID == shipmentID }.isEmpty()) {
                    listOrder.add(bean)
                }
            }
        }
        gpsUploadList.forEach { putLocation(it) }
    } else if (result.message != null) {
        if (result.message != "logout") {
            if (result.message.isNullOrEmpty()) {
                Log.e(TAG, "获取运单出错")
            } else {
                Log.e(TAG, result.message)
            }
        }
    } else {
        Log.e(TAG, "获取运单出错")
    }
}
