/*
 * Function object that, when invoked, calls updateJgId with the task's map and returns the REST
 * result.
 */
package com.velvidex.ui.jhcarrieractivity

import com.velvidex.api.RestApi

internal class UpdateRegJgIdRequest(val task: JhCarrierActivityUpdateRegJGID1) : () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return task.activity.restApi.updateJgId(task.map.element as MutableMap<String, Any>?)
    }
}
