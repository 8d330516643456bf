package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

/**
 * Passes the local file path f to uploadImage as is.
 */
internal class UploadImageCall(private val activity: JhBankActivity, private val f: String) :
    () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.uploadImage(f)
    }
}
