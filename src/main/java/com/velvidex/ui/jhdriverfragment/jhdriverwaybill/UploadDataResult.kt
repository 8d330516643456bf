/*
 * Wraps the fragment's getLocations call, with the map held in a Ref, as a no-argument function
 * for the upload task to await.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

internal class UploadDataResult(private val fragment: JhDriverToPerformFragment, private val map: Ref.ObjectRef<*>) :
    Function0<RestApi.Result> {
    override fun invoke(): RestApi.Result {
        return this.fragment.restApi.getLocations(map.element as MutableMap<String, Any>?)
    }
}
