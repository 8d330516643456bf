/*
 * Handles geofence broadcasts that carry the activity's action, reading a GeoFence and a customId
 * of the form shipmentId|flag from the extras. When the flag and the fence status match as a pair,
 * it sends a shipment status update through the activity's restApi. The update carries the stored
 * token, user ID, longitude, latitude and address, and is awaited inside async.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import co.metalab.asyncawait.async
import com.amap.api.fence.GeoFence

class GeoFenceReceiver(private val activity: JhDriverHomeActivity) : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent) {
    if (intent.action == activity.GEOFENCE_BROADCAST_ACTION) {
      // 获取广播extras
      val bundle = intent.extras!!
      bundle.getString("fenceid")// 获取围栏ID
      val customId = bundle.getString("customId")// 获取自定义的围栏标识
      val fence = bundle.getParcelable<GeoFence>("fence")!!
      // 获取围栏的状态
      val status = fence.status
      if(!TextUtils.isEmpty(customId)){
        // customId is expected to hold a '|'. Without one, the [1] index on the next line throws.
        val shipmentId = customId!!.split("|")[0]
        val addFlag = customId!!.split("|")[1]
        var shipmentStatus = ""
        // Flag "1" with status 1 gives "70", and flag "2" with status 2 gives "50". Any other pair
        // leaves the string empty, so no update is sent.
        if ("1" == addFlag && status == 1) {
          shipmentStatus = "70"
        } else if ("2" == addFlag && status == 2) {
          shipmentStatus = "50"
        }
        if ("" != shipmentStatus) {
          val map = mutableMapOf<String, Any?>()
          map["shipmentStatus"] = shipmentStatus
          map["shipmentID"] = shipmentId
          map["token"] = activity.restApi.token
          map["userID"] = activity.restApi.userIdInJhServer
          map["longitude"] = activity.restApi.longitude
          map["latitude"] = activity.restApi.latitude
          map["address"] = (activity.restApi.address)
          Log.e("onLocationChanged2",activity.restApi.address)
          this.async {
            val result = await { activity.restApi.updateShipment(map) }
            try {
              result.code
            } catch (e: Exception) {
              e.printStackTrace()
              Log.e("bulkuploaderror", Unit.toString())
            }
          }
        }
      }
    }
  }

}
