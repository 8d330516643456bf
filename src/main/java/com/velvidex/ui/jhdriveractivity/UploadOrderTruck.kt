/*
 * Works the same way as uploadLocation and uses the same reportGpsPosition endpoint, but logs a
 * bare shipment ID instead of reading it from a waybill. A result code of 1 counts as success; any
 * other result is logged as an error.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import kotlin.jvm.internal.Ref

suspend fun AsyncController.uploadOrderTruck(activity :JhDriverHomeActivity, map: Ref.ObjectRef<Map<*, *>>, shipmentID:Int){
    val r = await {activity.restApi.reportGpsPosition(map.element as Map<String, Any>)}
    try {
        when {
            r.code == 1 -> {
                Log.i("上传坐标成功，坐标位置", "${activity.restApi.longitude},${activity.restApi.latitude}")
                Log.i("上传坐标成功，运单ID：", "$shipmentID")

            }
            r.message != null -> Log.e("upload location error", r.message)
            else -> Log.e("upload location error", "Error")
        }
    }catch (e:Exception){
        e.printStackTrace()
        Log.e("upload location error", Unit.toString())
    }
}
