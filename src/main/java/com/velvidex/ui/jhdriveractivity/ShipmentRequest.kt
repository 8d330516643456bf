/*
 * Runs restApi.getShipment with the map held in the ref, read only when getOrders calls invoke.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi
import kotlin.jvm.internal.Ref

internal class ShipmentRequest(private val activity: JhDriverHomeActivity, private val map: Ref.ObjectRef<HashMap<String, Any?>?>) : Function0<RestApi.Result> {
    override fun invoke(): RestApi.Result {
        return activity.restApi.getShipment(map.element)
    }
}
