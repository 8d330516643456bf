/*
 * Loads the options for the vehicle weight spinner and shows them on the registration screen.
 * invoke awaits LoadConfigResult, whose request runs off the main thread. On a result code of 1 it
 * fills the activity's label-to-value map, sets the spinner adapter, calls setNeedTransportRoad
 * and reveals the frame_root content. Any other code switches frame_root to its error state and
 * shows a toast.
 */
package com.velvidex.ui.jhdriveractivity

import android.widget.ArrayAdapter

import co.metalab.asyncawait.AsyncController

import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

internal class LoadConfigCoroutine(val activity: JhRegisterVehicleActivity) {

    suspend operator fun invoke(controller: AsyncController) {
        val result = controller.await(LoadConfigResult(activity))
        if (result.code == 1) {
            // The cast assumes the data of a successful reply is a list of ConfigItem. An empty
            // list shows the message as an error toast and never calls showContent.
            val list = result.data as ArrayList<ConfigItem>
            if (list.isEmpty()) {
                XToast.error(result.message)
            } else {
                val showData = ArrayList<String>(list.size)
                for (item in list) {
                    showData.add(item.label)
                    // A repeated label overwrites the earlier value in the map but still appears
                    // twice in the spinner.
                    activity.map[item.label] = item.value
                }
                val vehicleTransportRoadAdapter = ArrayAdapter(
                    (activity.activityContext), android.R.layout.simple_dropdown_item_1line, showData)
                activity.findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner)?.setAdapter(vehicleTransportRoadAdapter)
                // Preselect the last option when nothing is chosen yet
                if (!showData.isEmpty() && activity.findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).text.toString()
                                .isEmpty()) {
                    activity.findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).setText(showData.last())
                    activity.setNeedTransportRoad()
                } else if (!showData.isEmpty() && activity.findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).text.toString()
                                .isNotEmpty()
                ) {
                    activity.setNeedTransportRoad()
                }
                activity.findViewById<MultipleStatusView>(R.id.frame_root).showContent()
            }
        } else {
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
            if (result.message != null) {
                // A "logout" message gets no toast, and a null message falls back to a generic
                // error toast.
                if (result.message != "logout") {
                    XToast.warning(result.message)
                }
            } else {
                XToast.error("Error")
            }
        }
    }
}
