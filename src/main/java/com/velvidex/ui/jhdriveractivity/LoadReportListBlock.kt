/*
 * Waits about ten milliseconds off the main thread through the controller, then switches the
 * status view to its content state.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.xuexiang.xui.widget.statelayout.MultipleStatusView

internal class LoadReportListBlock(private val frameRoot: MultipleStatusView)
{
    suspend fun run(controller: AsyncController)
    {
        controller.await(SleepTenMillis)
        frameRoot.showContent()
    }

}
