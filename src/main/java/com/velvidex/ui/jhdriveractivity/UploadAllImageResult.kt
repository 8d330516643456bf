/*
 * Wraps an uploadMultiImage call for the given file paths as a function that await can run.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

internal class UploadAllImageResult(
        private val restApi: RestApi,
        private val files: List<String>?) : () -> RestApi.Result? {
    override fun invoke(): RestApi.Result? {
        return restApi.uploadMultiImage(files)
    }

}
