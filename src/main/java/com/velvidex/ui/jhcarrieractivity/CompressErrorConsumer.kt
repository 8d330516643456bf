/*
 * Handles errors from an image-compression stream by printing the stack trace, logging the message
 * and showing an error toast.
 */
package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import com.youth.xframe.widget.XToast
import io.reactivex.functions.Consumer

object CompressErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        Log.d("压缩图片", "Flowable error : " + throwable.localizedMessage)
        XToast.error("压缩图片失败" + throwable.localizedMessage)
    }
}
