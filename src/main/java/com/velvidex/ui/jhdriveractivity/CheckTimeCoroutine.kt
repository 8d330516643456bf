/*
 * Asks the server to check the request map held in the shared reference, then opens the activity's
 * bottom-sheet list dialog on success or shows a warning toast on failure.
 */
package com.velvidex.ui.jhdriveractivity

import android.text.TextUtils
import co.metalab.asyncawait.AsyncController
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal class CheckTimeCoroutine(private val activity: JhReportTruckActivity,
                         private val map: Ref.ObjectRef<Any?>
) {
   @Throws(Throwable::class)
   suspend fun run(controller: AsyncController) {
       val result = controller.await {
           activity.restApi.checkTime(map.element as Map<String, Any?>)
       }
       // Only code 1 counts as success; otherwise the server message is shown, or a fixed text
       // when that message is null or empty.
       if (result.code == 1) {
           activity.showBottomSheetListDialog()
       } else {
           if (!TextUtils.isEmpty(result.message)) {
               XToast.warning(result.message)
           } else {
               XToast.warning("运力上报时间控制出错")
           }
       }
   }
}
