/*
 * Supplies the blocking request that LoadConfigCoroutine awaits, calling getDrivingPermitList with
 * the fixed key "truckQuality".
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

internal class LoadConfigResult(private val activity: JhRegisterVehicleActivity) : () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.getDrivingPermitList("truckQuality")
    }
}
