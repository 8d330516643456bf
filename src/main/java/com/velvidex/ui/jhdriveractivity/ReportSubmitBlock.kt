/*
 * Submits the capacity report through ReportCapacityCall and then hides the loading view. On code
 * 1 it closes the dialog, shows a success toast and starts a refresh of the list. Otherwise it
 * shows the server message, or a fixed failure text when that message is null or empty.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal class ReportSubmitBlock(val scope: ReportSubmitScope,
                                 val reportMap: Ref.ObjectRef<MutableMap<String, Any?>>)
{
    suspend fun run(controller: AsyncController)
    {
        // 上报接口
        val result = controller.await(ReportCapacityCall(this))
        scope.owner.activity.hideLoadingView()
        if (result.code == 1)
        {
            scope.owner.dialog.dismiss()
            XToast.success("运力上报成功")
            scope.owner.activity.mRefreshLayout?.autoRefresh()//刷新上报列表页面
            return
        }
        if (result.message != null && !result.message.isEmpty())
        {
            XToast.warning(result.message)
        } else
        {
            XToast.warning("运力上报失败")
        }
    }

}
