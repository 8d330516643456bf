/*
 * Network request used by CurrentLocationCoroutine: invoke casts the shared map element to
 * Map<String, Any> and passes it to restApi.getCurrentLocation.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

class CurrentLocationRequest(private val fragment: JhDriverToPerformFragment, private val map: Ref.ObjectRef<Any?>) : NetworkRequest<RestApi.Result>{
    override fun invoke(): RestApi.Result = fragment.restApi.getCurrentLocation(map.element as Map<String, Any>)
}
