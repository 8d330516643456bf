/*
 * Supplies the blocking updateUserInfo call for LoadVehicleInfoCoroutine. It reads
 * vehicleMap.element only when invoked, so it sends whichever map the reference holds at that
 * moment.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

internal class LoadVehicleInfoResult(
    private val activity: JhRegisterVehicleActivity,
    private val vehicleMap: Ref.ObjectRef<Map<String, String>>
) : () -> RestApi.Result {
    constructor(outer: LoadVehicleInfoCoroutine) : this(outer.activity, outer.vehicleMap)

    override fun invoke(): RestApi.Result {
        return activity.restApi.updateUserInfo(vehicleMap.element)
    }
}
