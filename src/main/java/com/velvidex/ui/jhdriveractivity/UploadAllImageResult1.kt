/*
 * Same as UploadAllImageResult: a callable that uploads the files1 paths through uploadMultiImage.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

internal class UploadAllImageResult1(
        private val restApi: RestApi,
        private val files1: List<String>?) : () -> RestApi.Result? {
    override fun invoke(): RestApi.Result? {
        return restApi.uploadMultiImage(files1)
    }
}
