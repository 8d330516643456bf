/*
 * Uploads two optional image batches one after the other and stores each returned path on the
 * activity, then submits. A failed upload hides the loading view, shows a warning and stops before
 * submitting.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.velvidex.api.RestApi
import com.youth.xframe.widget.XToast
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun AsyncController.uploadAllImages(
    activity: JhLoadDetailActivity,
    files: Ref.ObjectRef<List<File>>,
    files1: Ref.ObjectRef<List<File>>
) {
    // Cleared first, so an empty first batch or a null result leaves path empty.
    activity.path = ""
    if (files.element.size > 0) {
        // The !! throws if the upload call returns null.
        val result: RestApi.Result = await { UploadAllImageResult(activity.restApi, files.element.map { it.path })()!! }
        if (result.code != 1) {
            activity.hideLoadingView()
            XToast.warning("上传图片失败,重新提交")
            return
        }
        if (result.data != null) {
            activity.path = result.data as String
        }
    }

    if (files1.element.size > 0) {
        // Reached only after the first batch succeeds or is skipped.
        val result2: RestApi.Result = await { UploadAllImageResult1(activity.restApi, files1.element.map { it.path })()!! }
        if (result2.code != 1) {
            activity.hideLoadingView()
            XToast.warning("上传图片失败,重新提交")
            return
        }

        if (result2.data != null) {
            activity.path2 = result2.data as String
        }
    }

    // Runs only when each non-empty batch returned code 1.
    activity.submitData()
}
