/*
 * Fetches the driver list with restApi.getTruckList, rebuilds the fragment's configItemList from
 * the response, and switches the StatefulLayout to content, empty or error. It is a suspend
 * extension on AsyncController, so it must run inside an async block.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.xuexiang.xui.widget.statelayout.StatefulLayout

suspend fun AsyncController.loadDriverList(
    fragment: JhDriverToPerformFragment,
    map: MutableMap<String, Any>,
    frameRoot: StatefulLayout
) {
    val jsonResult = await { fragment.restApi.getTruckList(map) }
    frameRoot.showContent()
    // The list is cleared before the result code is checked, so a failed call also leaves it
    // empty.
    fragment.configItemList.clear()
    if (jsonResult.code == 1) {
        // If parsing fails partway, the items added so far are kept and the error is only logged.
        // The emptiness check below then picks the view.
        try {
            for (item in jsonResult.data as JSONArray) {
                val configItem =
                    JSON.toJavaObject(item as JSONObject, ConfigItem::class.java)
                fragment.configItemList.add(configItem)
            }
        } catch (e: Exception) {
            Log.e("获取司机列表", e.localizedMessage)
        }
        if (fragment.configItemList.isNotEmpty()) {
            frameRoot.showContent()
            fragment.refreshData()
        } else {
            frameRoot.showEmpty()
        }
    }else{
        // The error state is shown with an empty retry action.
        frameRoot.showError { }
    }
}
