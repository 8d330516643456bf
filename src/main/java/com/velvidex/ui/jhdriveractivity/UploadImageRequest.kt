/*
 * Packages an image upload of a path as a callable returning its result.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

internal class UploadImageRequest(private val activity: JhRegisterVehicleActivity, private val path: String) : () -> RestApi.Result {

    override fun invoke(): RestApi.Result {
        // Each call starts a new upload through the activity's client.
        return activity.restApi.uploadImage(path)
    }

}
