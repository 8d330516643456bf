/*
 * Wraps the activity's getLocations request as a no-argument function for awaiting, casting the
 * holder's element to the parameter map.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

class LoadDataCall(
        private val activity: JhLoadDetailActivity,
        private val map: Ref.ObjectRef<*>
) : Function0<RestApi.Result> {

    override fun invoke(): RestApi.Result {
        return activity.restApi.getLocations(map.element as Map<String, Any>)
    }

}
