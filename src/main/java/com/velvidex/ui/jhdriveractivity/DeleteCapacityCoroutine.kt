/*
 * Sends the delete request in the shared map through the reportCapacity call. On success it
 * removes the truck's row from the activity's report adapter and shows or hides the list header.
 * It also shows the empty state once no rows remain.
 */
package com.velvidex.ui.jhdriveractivity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import co.metalab.asyncawait.AsyncController
import com.velvidex.data.ReportTruckItem
import com.velvidex.runhuadriver.R
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal class DeleteCapacityCoroutine(
    private val activity: JhReportTruckActivity,
    private val deleteCapacityMap: Ref.ObjectRef<Any?>,
    private val item: ReportTruckItem
) {
    @Throws(Throwable::class)
    suspend fun run(controller: AsyncController) {
        val result = controller.await {
            activity.restApi.reportCapacity(deleteCapacityMap.element as Map<String, Any?>)
        }
        // This runs before the result code is checked, so the loading view closes on success and
        // failure alike.
        activity.hideLoadingView()
        if (result.code == 1) {
            XToast.success("运力删除成功")
            activity.listViewAdapterReport.deleteByTruckId(item.reportTruckId)
            // The count is read after the delete, so removing the last row (1 to 0) hides the
            // header, while 3 to 2 keeps it visible.
            if (activity.listViewAdapterReport.count == 0) {
                (activity.findViewById<View>(R.id.report_truck_title_tv) as LinearLayout).setVisibility(
                    View.GONE
                )
            } else {
                (activity.findViewById<View>(R.id.report_truck_title_tv) as LinearLayout).setVisibility(
                    View.VISIBLE
                )
            }
            activity.listViewAdapterReport.notifyDataSetChanged()
            // Reads the same count again; at zero the activity's empty state takes over from the
            // list.
            if (activity.listViewAdapterReport.count == 0) {
                activity.showEmpty()
            }
        } else {
            if (!TextUtils.isEmpty(result.message)) {
                XToast.warning(result.message)
            } else {
                XToast.warning("运力删除失败")
            }
        }
    }
}
