/*
 * Wraps the activity's getCurrentLocation request as a no-argument function for an AsyncController
 * to await, casting the holder's element to the parameter map.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

class CurrentLocationCall(
        private val activity: JhLoadDetailActivity,
        private val map: Ref.ObjectRef<*>
) : Function0<RestApi.Result> {

    override fun invoke(): RestApi.Result {
        return activity.restApi.getCurrentLocation(map.element as Map<String, Any>)
    }

}
