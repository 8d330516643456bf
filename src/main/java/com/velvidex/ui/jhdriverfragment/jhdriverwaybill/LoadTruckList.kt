/*
 * Fetches trucks with restApi.getTruckList and keeps only the usable ones in the fragment's
 * configItemList. The layout then shows content and the fragment's refreshData is called, or it
 * shows the empty or error state. It follows the same flow as the driver loader except for the
 * filter, and it must be awaited inside an async block.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.xuexiang.xui.widget.statelayout.StatefulLayout

suspend fun AsyncController.loadTruckList(
    fragment: JhDriverToPerformFragment,
    map: MutableMap<String, Any>,
    frameRoot: StatefulLayout
) {
    val jsonResult = await { fragment.restApi.getTruckList(map) }
    frameRoot.showContent()
    // Clearing happens before the code check, so a failed response drops any earlier list.
    fragment.configItemList.clear()
    if (jsonResult.code == 1) {
        try {
            for (item in jsonResult.data as JSONArray) {
                val configItem =
                    JSON.toJavaObject(item as JSONObject, ConfigItem::class.java)
                val name = configItem.name
                // keep only named trucks whose status is "30"
                if (!name.isNullOrEmpty()) {
                    // For example, a named truck with status "20" is skipped. A truck with a blank
                    // name is skipped whatever its status.
                    if (configItem.status.equals("30")) {
                        fragment.configItemList.add(configItem)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("获取车辆列表", e.localizedMessage)
        }
        // If every truck is filtered out, the empty state is shown even though the server returned
        // data.
        if (fragment.configItemList.isNotEmpty()) {
            frameRoot.showContent()
            fragment.refreshData()
        } else {
            frameRoot.showEmpty()
        }
    }else{
        frameRoot.showError { }
    }
}
