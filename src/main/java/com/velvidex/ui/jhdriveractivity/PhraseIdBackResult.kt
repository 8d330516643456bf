/*
 * Supplies the blocking call that PhraseIdBackCoroutine awaits, passing the map held in the
 * reference at call time to getVehiclePlanInfo.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

internal class PhraseIdBackResult(
    private val activity: JhRegisterVehicleActivity,
    private val map: Ref.ObjectRef<Map<String, String>>
) : () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.getVehiclePlanInfo(map.element)
    }
}
