/*
 * Sends the map held in the Ref to updateJgId through await, and logs an error naming the user
 * when the returned code is not 1.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log

import co.metalab.asyncawait.AsyncController

import kotlin.jvm.internal.Ref

suspend fun AsyncController.updateRegJgIdTask(activity: JhConsignorHomeActivity, map: Ref.ObjectRef<HashMap<*, *>>) {
    val result = await {
        // The element is cast unchecked to Map<String, String>.
        activity.restApi.updateJgId(map.element as Map<String, String>)
    }
    if (result.code != 1) {
        Log.e(activity.TAG, activity.restApi.getUserName() + "更新极光失败")
    }
}
