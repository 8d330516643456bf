/*
 * Fetches the truck-length and truck-type option lists, fills the two spinners from them, then
 * continues the screen's startup. In modify mode it calls loadSourceInfo next; otherwise it calls
 * showInfo. The activity's vehicleLengthMap and vehicleTypeMap are filled along the way, keyed by
 * each option's displayed text. If either request does not return code 1, neither spinner is
 * filled and frame_root switches to its error state.
 */
package com.velvidex.ui.jhconsignoractivity

import android.widget.ArrayAdapter
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

fun JhPublishedSourcesActivity.loadConfig(): AsyncController {
    return async {
        // The two requests run one after the other: the type list is fetched only after the length
        // list returns, and no view changes until both are back.
        val result1 = await { restApi.getDrivingPermitList("truckLength") }
        val result2 = await { restApi.getSelectList("truckType") }
        // Both results must report code 1. The error branch below reads only result1's message.
        if (result1.code == 1 && result2.code == 1) {
            val result1Data = result1.data as ArrayList<ConfigItem>
            // An empty list still gets an adapter holding the fixed "不限" entry, so the spinner
            // always has at least one option.
            if (result1Data.isEmpty()) {
                val spinnerData = ArrayList<String>(1)
                spinnerData.add("不限")
                val adapter = ArrayAdapter<String>(contentActivity,
                        android.R.layout.simple_dropdown_item_1line,
                        spinnerData)
                val spinner = findViewById<QdBetterSpinner>(R.id.vehicle_length_spinner)
                spinner?.setAdapter(adapter)
            } else {
                val spinnerData = ArrayList<String>(result1Data.size)
                spinnerData.add("不限")
                // Items with a null or empty label are left out of both the spinner and the map.
                // For example, labels "4.2", null and "6.8" give the entries 不限, 4.2 and 6.8, and
                // two map keys. A repeated label appears twice in the spinner, but the map keeps
                // only the later item.
                result1Data.forEach {
                    if (!it.label.isNullOrEmpty()) {
                        spinnerData.add(it.label!!)
                        // Keying by the displayed label lets a chosen spinner string be turned
                        // back into its ConfigItem. The "不限" entry has no key.
                        vehicleLengthMap[it.label!!] = it
                    }
                }
                val adapter = ArrayAdapter<String>(contentActivity,
                        android.R.layout.simple_dropdown_item_1line,
                        spinnerData)
                val spinner = findViewById<QdBetterSpinner>(R.id.vehicle_length_spinner)
                spinner?.setAdapter(adapter)
            }
            val result2Data = result2.data as ArrayList<ConfigItem>
            if (result2Data.isEmpty()) {
                val spinnerData = ArrayList<String>(1)
                spinnerData.add("不限")
                val adapter = ArrayAdapter<String>(contentActivity,
                        android.R.layout.simple_dropdown_item_1line,
                        spinnerData)
                val spinner = findViewById<QdBetterSpinner>(R.id.vehicle_type_spinner)
                spinner?.setAdapter(adapter)
            } else {
                val spinnerData = ArrayList<String>(result2Data.size)
                spinnerData.add("不限")
                // Types are shown and keyed by name rather than label, with the same skipping
                // rule.
                result2Data.forEach {
                    if (!it.name.isNullOrEmpty()) {
                        spinnerData.add(it.name!!)
                        vehicleTypeMap[it.name!!] = it
                    }
                }
                val adapter = ArrayAdapter<String>(contentActivity,
                        android.R.layout.simple_dropdown_item_1line,
                        spinnerData)
                val spinner = findViewById<QdBetterSpinner>(R.id.vehicle_type_spinner)
                spinner?.setAdapter(adapter)
            }
            // This branch runs only after both spinners have adapters. In modify mode,
            // loadSourceInfo calls showInfo itself on success.
            if (modify) {
                loadSourceInfo()
            } else {
                showInfo()
            }
        } else {
            findViewById<MultipleStatusView>(R.id.frame_root)?.showError()
            if (result1.message != null) {
                // A "logout" message shows no toast. Any other non-null message becomes a warning,
                // and a null message becomes a generic error.
                if (result1.message == "logout") {
                } else {
                    XToast.warning(result1.message!!)
                }
            } else {
                XToast.error("Error")
            }
        }
    }
}
