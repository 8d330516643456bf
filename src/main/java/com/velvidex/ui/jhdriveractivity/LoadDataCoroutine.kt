/*
 * Loads the station list for the load-detail screen and updates the UI from the result. It awaits
 * LoadDataCall, turns each returned LocationItem into a dropdown entry, and records each item in
 * activity.truckTypeMap under its name. When the list is non-empty it then calls loadGods to
 * continue loading. On code 1 it shows tips and the content state. On any other code it shows the
 * error state and a toast.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.Context
import android.widget.ArrayAdapter

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.LocationItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

class LoadDataCoroutine(
        private val activity: JhLoadDetailActivity,
        private val map: Ref.ObjectRef<*>
) {

    suspend fun run(controller: AsyncController) {
        val result = controller.await(LoadDataCall(activity, map))
        if (result.code == 1) {
            if (result.data != null) {
                val jsonArray = result.data as JSONArray
                // An empty array puts a single blank entry into both spinners and skips loadGods.
                if (jsonArray.size > 0) {
                    val list = ArrayList<String>(jsonArray.size)
                    for (o in jsonArray) {
                        val locationItem = JSON.toJavaObject(o as JSONObject, LocationItem::class.java)
                        // Items with a null or empty name are skipped. A repeated name appears
                        // twice in the list, while truckTypeMap keeps only the later item.
                        if (!locationItem.shipmentStopLoadName.isNullOrEmpty()) {
                            list.add(locationItem.shipmentStopLoadName)
                            activity.truckTypeMap[locationItem.shipmentStopLoadName] = locationItem
                        }
                    }
                    val arrayAdapter = ArrayAdapter(activity.activityContext as Context, android.R.layout.simple_dropdown_item_1line, list)
                    activity.findViewById<QdBetterSpinner>(R.id.station_name_spinner)?.setAdapter(arrayAdapter)
                    if (list.isNotEmpty()) {
                        // The first station is preselected only when gods_spinner's text is empty,
                        // so existing text there leaves station_name_spinner unchanged.
                        if (activity.findViewById<QdBetterSpinner>(R.id.gods_spinner).text.toString().isEmpty())
                            activity.findViewById<QdBetterSpinner>(R.id.station_name_spinner).setText(list.first())
                    }
                    // Reached whenever the array had entries, even if every name was skipped and
                    // the list is empty.
                    activity.loadGods()
                } else {
                    val list = arrayListOf("")
                    val arrayAdapter1 = ArrayAdapter(activity.activityContext as Context, android.R.layout.simple_dropdown_item_1line, list)
                    activity.findViewById<QdBetterSpinner>(R.id.station_name_spinner)?.setAdapter(arrayAdapter1)
                    val list1 = arrayListOf("")
                    val arrayAdapter2 = ArrayAdapter(activity.activityContext as Context, android.R.layout.simple_dropdown_item_1line, list1)
                    activity.findViewById<QdBetterSpinner>(R.id.gods_spinner)?.setAdapter(arrayAdapter2)
                }
            }
            // Runs for every code 1 result, including null data, so a successful request always
            // leaves the content view showing.
            activity.showTips()
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showContent()
        } else {
            // The error state is shown before the message is inspected, so it appears even for
            // "logout".
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
            if (result.message != null) {
                // A "logout" message shows no toast. A null or empty message falls back to the
                // generic unknown-error toast.
                if (result.message != "logout") {
                    if (result.message.isNullOrEmpty()) {
                        XToast.error("未知错误")
                    } else {
                        XToast.warning(result.message)
                    }
                }
            } else {
                XToast.error("未知错误")
            }
        }
    }

}
