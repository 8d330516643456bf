package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

/**
 * Passes f to uploadImage as is; the types it accepts are up to RestApi.
 */
internal class UploadImageCall(private val activity: JhBankActivity, private val f: Any) :
    () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.uploadImage(f)
    }
}
