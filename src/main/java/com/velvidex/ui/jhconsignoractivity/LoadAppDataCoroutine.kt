/*
 * Requests app version info using the map held in the ObjectRef; only code 1 is handled, and other
 * codes are silently ignored.
 */
package com.velvidex.ui.jhconsignoractivity

import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.AppInfoJson
import kotlin.jvm.internal.Ref

internal class LoadAppDataCoroutine(val activity:JhConsignorHomeActivity, val map:Ref.ObjectRef<Any?>){
    suspend fun run(controller: AsyncController){
        val result:RestApi.Result = controller.await {activity.restApi.appVersionUpdate(map.element as Map<String, Any>)}
        if (result.code == 1) {
            //qv zhi
            val data:JSONObject =  result.data as JSONObject
            // The JSON data is converted to AppInfoJson and stored on the activity before
            // setDetail reads it back.
            activity.detailInfo = JSON.toJavaObject(data,AppInfoJson::class.java)
            activity.setDetail(activity.detailInfo)
        }
    }
}
