/*
 * Uploads platform information from the map held in the Ref and logs only failures. A message
 * equal to logout is not logged, and an empty message falls back to the default error text.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import kotlin.jvm.internal.Ref

suspend fun AsyncController.uploadPlatformInfo(activity :JhDriverHomeActivity, map: Ref.ObjectRef<Map<*, *>>){
    val r = await { activity.restApi.putPlatInfo(map.element as Map<String, Any>) }
    when {
        r.code == 1 -> {
            // nothing to do on success
        }
        r.message != null -> {
            if(r.message != "logout")Log.e(activity.TAG,if(!r.message.isNullOrEmpty()){r.message}else{"上传平台到后台失败"})
        }
        else -> Log.e(activity.TAG,"上传平台到后台失败")
    }
}
