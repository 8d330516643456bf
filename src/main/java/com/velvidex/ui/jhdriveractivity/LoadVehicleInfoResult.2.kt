package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

/**
 * Wraps the updateUserInfo call as a no-argument function returning the request result.
 */
class LoadVehicleInfoResult (private val outer: LoadVehicleInfo) :(() -> RestApi.Result) {
    override fun invoke(): RestApi.Result {
        return outer.activity.restApi.updateUserInfo(outer.vehicleMap.element)
    }
}
