/*
 * Network request for LoadDataCoroutine: invoke casts the map element to Map<String, Any> and
 * calls restApi.getShipment with it.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

class LoadDataRequest (private val fragment: WaybillListFragment, private val map: Ref.ObjectRef<Any?>) : NetworkRequest<RestApi.Result>{
    override fun invoke(): RestApi.Result = fragment.restApi.getShipment(map.element as Map<String, Any>)
}
