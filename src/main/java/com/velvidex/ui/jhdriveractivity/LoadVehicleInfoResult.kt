package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

/**
 * Wraps the update request so await can run it off the UI thread; the map is read only when
 * invoked.
 */
internal class LoadVehicleInfoResult(
    private val activity: JhRegisterVehicleActivity,
    private val vehicleMap: Ref.ObjectRef<Map<String, String>>
) : () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.updateUserInfo(vehicleMap.element)
    }
}
