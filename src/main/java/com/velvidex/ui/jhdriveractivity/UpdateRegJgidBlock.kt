/*
 * Sends the map held in the Ref to updateJgId inside an AsyncController await; no result code
 * triggers any action.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import kotlin.jvm.internal.Ref

suspend fun AsyncController.updateRegJgidBlock(activity: JhDriverHomeActivity, map: Ref.ObjectRef<*>) {
    val result2 = await {
        // The cast is unchecked, so a non-Map element fails here.
        activity.restApi.updateJgId(map.element as Map<String?, String?>)
    }
    when (result2.code) {
        1 -> {
        }
    }
}
