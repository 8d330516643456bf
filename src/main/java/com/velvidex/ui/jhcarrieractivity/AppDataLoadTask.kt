/*
 * Fetches app version-update details through the activity's REST client inside the async
 * controller's await, then turns a successful response into an AppInfoJson that is stored on the
 * activity and passed to setDetail.
 */
package com.velvidex.ui.jhcarrieractivity

import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.AppInfoJson
import kotlin.jvm.internal.Ref

internal class AppDataLoadTask(val activity: JhCarrierActivity, val map: Ref.ObjectRef<Any>) {
    suspend fun run(controller:AsyncController) {
        val result: RestApi.Result = controller.await {
            activity.restApi.appVersionUpdate(
                map.element as MutableMap<String,Any>?
            )
        }

        // Only code 1 counts as success; any other result is dropped without feedback.
        if (result.code == 1) {
            val jsonObject: JSONObject = result.data as JSONObject
            activity.detailInfo = JSON.toJavaObject(jsonObject, AppInfoJson::class.java)
            activity.setDetail(activity.detailInfo)
        }
    }
}
