/*
 * Rx error consumer for image compression: prints the stack trace, logs the message and shows it
 * in an error toast.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import com.youth.xframe.widget.XToast
import io.reactivex.functions.Consumer

object CompressWithRxConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        Log.d("压缩图片", "Flowable error : ${throwable.localizedMessage}")
        XToast.error("压缩图片失败"+ throwable.localizedMessage)
    }
}
