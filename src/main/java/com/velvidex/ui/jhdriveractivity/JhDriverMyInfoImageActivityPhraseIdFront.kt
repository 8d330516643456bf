/*
 * Awaits the activity's restApi call with the map held in the ObjectRef, then hides the loading
 * view. On code 1, it converts the JSONObject data into IdFrontInfo and stores it on the activity.
 * Other codes toast the server message unless it is "logout", or log a warning when there is no
 * message.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.IdFrontInfo
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

/**
* 解析
*/
suspend fun AsyncController.phraseIdFront(activity: JhDriverMyInfoImageActivity,map:Ref.ObjectRef<*>) {
    //解析照片
    val result = await<RestApi.Result> { (activity.restApi).getIdBackInfo(map.element as kotlin.collections.Map<String, Any>) }
    // The view is hidden before the code is checked, so it clears on success and failure alike.
    activity.hideLoadView()
    if (result.code == 1) {
        if (result.data != null) {
            // The cast expects a fastjson JSONObject, and any other type throws
            // ClassCastException.
            val jsonObject = result.data as JSONObject
            activity.idFrontInfo = JSON.toJavaObject(jsonObject, IdFrontInfo::class.java)
        }
    } else {
        if (result.message != null) {
            if (result.message != "logout") {
                XToast.warning(result.message)
            }
        } else {
            Log.w(activity.TAG, "解析失败")
        }
    }
}
