/*
 * Background task for the submit block that sends the shared report map to the capacity-report
 * API.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

internal class ReportCapacityCall(private val block: ReportSubmitBlock) :
        () -> RestApi.Result
{
    override fun invoke(): RestApi.Result = block.scope.owner.activity.restApi
            .reportCapacity(block.reportMap.element)

}
