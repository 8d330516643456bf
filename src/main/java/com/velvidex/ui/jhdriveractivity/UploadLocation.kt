/*
 * Sends the map held in the Ref as a GPS report, awaiting the call off the main thread. It then
 * logs the current coordinates and waybill ID when the code is 1, and the server message or a
 * default error otherwise.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.velvidex.api.json.WaybillBean
import kotlin.jvm.internal.Ref

suspend fun AsyncController.uploadLocation(activity :JhDriverHomeActivity, map: Ref.ObjectRef<Map<*, *>>, itmap:WaybillBean){
    // The map is cast unchecked to String keys, and the try below covers only the handling of the
    // result, not this call.
    val r = await {activity.restApi.reportGpsPosition(map.element as Map<String, Any>)}
    try {
        when {
            r.code == 1 -> {
                Log.i("上传坐标成功，坐标位置", "${activity.restApi.longitude},${activity.restApi.latitude}")
                Log.i("上传坐标成功，运单ID：", "${itmap.shipmentID}")

            }
            r.message != null -> Log.e("upload location error", r.message)
            else -> Log.e("upload location error", "Error")
        }
    }catch (e:Exception){
        e.printStackTrace()
        Log.e("upload location error", Unit.toString())
    }
}
