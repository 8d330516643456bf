/*
 * Fetches the truck list using the shared request map and rebuilds the activity's configItemList
 * from the returned JSON array. On success it shows the content state of the root status view. A
 * non-1 code or a parse failure shows the error state instead, and a parse failure also toasts the
 * exception message.
 */
package com.velvidex.ui.jhdriveractivity

import android.text.TextUtils
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.TruckListItem
import com.velvidex.runhuadriver.R
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal class TruckListCoroutine(
    private val activity: JhReportTruckActivity,
    private val map: Ref.ObjectRef<Any?>
) {
    @Throws(Throwable::class)
    suspend fun run(controller: AsyncController) {
        val result = controller.await {
            activity.restApi.getTruckList(map.element as Map<String, Any?>)
        }
        if (result.code == 1) {
            // The list is cleared before parsing, so a success with null data leaves it empty and
            // leaves the status view unchanged.
            activity.configItemList.clear()
            // A refresh is triggered only when the refresh layout exists, and it starts before the
            // new items are added.
            if (activity.mRefreshLayout != null) activity.mRefreshLayout!!.autoRefresh()
            if (result.data != null) {
                try {
                    run {
                        // keep only named trucks with status "30"
                        for (o1 in (result.data as JSONArray?)!!) {
                            // A data value that is not an array, or an element that is not an
                            // object, throws here. The catch below handles it, and any items
                            // already added stay in the list.
                            val o = o1 as JSONObject
                            val item = JSON.toJavaObject(o, TruckListItem::class.java)
                            if (!TextUtils.isEmpty(item.name) && item.status.equals("30")) {
                                activity.configItemList.add(item)
                            }
                        }
                        activity.findViewById<MultipleStatusView>(R.id.frame_root).showContent()
                    }
                } catch (e: java.lang.Exception) {
                    // The error state replaces the status view, and the toast shows the
                    // exception's localized message.
                    activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
                    XToast.warning(e.localizedMessage)
                }
            }
        } else {
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
        }
    }
}
