/*
 * Wraps the activity's reportCapacity call as a no-argument function that reads the shared map
 * only when invoked.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi
import kotlin.jvm.internal.Ref

internal class LoadDateRequest(
    private val activity: JhReportTruckActivity,
    private val map: Ref.ObjectRef<Any?>
): () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.reportCapacity(map.element as Map<String, Any?>)
    }
}
