/*
 * Loads the report truck list from the server and rebuilds the activity's list from it. run awaits
 * getTruckList off the main thread with the map held in the shared reference, then stops the
 * load-more animation. On result code 1 it clears the adapter and turns each JSON element into a
 * ReportTruckItem, using empty-string defaults. It then picks the empty or content state and ends
 * the refresh. Any other code ends the refresh and shows the error state on frame_root.
 */
package com.velvidex.ui.jhdriveractivity

import android.view.View
import android.widget.LinearLayout
import com.velvidex.api.RestApi
import com.velvidex.api.json.ReportListItem
import com.velvidex.data.ReportTruckItem
import com.velvidex.runhuadriver.R

internal class LoadDateBlock(private val activity: JhReportTruckActivity, private val map: kotlin.jvm.internal.Ref.ObjectRef<*>, private val refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
    suspend fun run(controller: co.metalab.asyncawait.AsyncController) {
        val result: RestApi.Result = controller.await<RestApi.Result>({
            // The reference's element is read only when the task runs, so it sends whatever map is
            // set by then.
            activity.restApi.getTruckList(map.element as Map<String, Any>)
        })
        refreshLayout.finishLoadMore()
        if (result.code == 1) {
            // Each successful load replaces the rows instead of appending to them.
            activity.listViewAdapterReport.clearAll()
            activity.findViewById<com.xuexiang.xui.widget.statelayout.MultipleStatusView>(R.id.frame_root).showContent()
            try {
                if (result.data != null) {
                    for (rCarrier in result.data as com.alibaba.fastjson.JSONArray) {
                        val item = com.alibaba.fastjson.JSON.toJavaObject(rCarrier as com.alibaba.fastjson.JSONObject, ReportListItem::class.java)
                        val reportTruckItem = ReportTruckItem()
                        if (!item.vehicle.isNullOrEmpty()) {
                            // A vehicle that is not a whole number throws NumberFormatException,
                            // which ends the loop, and items added before it stay in the list; a
                            // missing vehicle gives -1.
                            reportTruckItem.reportTruckId = Integer.parseInt(item.vehicle!!)
                        } else {
                            reportTruckItem.reportTruckId = -1
                        }
                        // Carrier users see the carrier name, and every other user type sees the
                        // first driver name.
                        if (activity.restApi.getUserType() == "carrier") {
                            if (!item.carrier__name.isNullOrEmpty()) {
                                reportTruckItem.driverName = item.carrier__name
                            } else {
                                reportTruckItem.driverName = ""
                            }
                        } else {
                            if (!item.driver1__name.isNullOrEmpty()) {
                                reportTruckItem.driverName = item.driver1__name
                            } else {
                                reportTruckItem.driverName = ""
                            }
                        }
                        if (!item.area.isNullOrEmpty()) {
                            reportTruckItem.area = item.area
                        } else {
                            reportTruckItem.area = ""
                        }
                        // A null isArea leaves the ReportTruckItem default in place.
                        if (item.isArea != null) {
                            reportTruckItem.isArea = item.isArea
                        }
                        if (!item.truck__name.isNullOrEmpty()) {
                            reportTruckItem.truckNumber = item.truck__name
                        } else {
                            reportTruckItem.truckNumber = ""
                        }
                        if (!item.truck_type__name.isNullOrEmpty()) {
                            reportTruckItem.truckType = item.truck_type__name
                        } else {
                            reportTruckItem.truckType = ""
                        }
                        if (!item.gps.isNullOrEmpty()) {
                            reportTruckItem.truckLocation = item.gps
                        } else {
                            reportTruckItem.truckLocation = ""
                        }
                        if (item.expiration_date != null) {
                            val year = Integer.toString(item.expiration_date.year)
                            // Month and day are zero-padded to two digits, so month 3 and day 5
                            // become "03" and "05" in the slash-joined string.
                            val month = String.format("%02d", item.expiration_date.monthValue)
                            val day = String.format("%02d", item.expiration_date.dayOfMonth)
                            reportTruckItem.indate = "$year/$month/$day"
                        } else {
                            reportTruckItem.indate = ""
                        }
                        activity.listViewAdapterReport.add(reportTruckItem)
                    }
                }
            } catch (e: Exception) {
                // A parse failure only shows a warning, and the empty or content check below still
                // runs on the rows added so far.
                com.youth.xframe.widget.XToast.warning(e.localizedMessage)
            }
            // With no rows the header row is hidden and the empty view is shown; otherwise both
            // are shown.
            if (activity.listViewAdapterReport.count == 0) {
                activity.findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.GONE
                activity.showEmpty()
            } else {
                activity.findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.VISIBLE
                activity.showContent()
            }
            activity.listViewAdapterReport.notifyDataSetChanged()
            refreshLayout.finishRefresh()
        } else {
            // The adapter is left untouched here, so earlier rows stay behind the error view.
            refreshLayout.finishRefresh()
            activity.findViewById<com.xuexiang.xui.widget.statelayout.MultipleStatusView>(R.id.frame_root).showError()
        }
    }
}
