/*
 * Submits the given field map with submitSource and hides the loading view as soon as a result
 * arrives. On success, it posts a SubmitSourceEvent carrying type, shows a create or modify
 * message, and finishes the activity. On failure the activity stays open so the user can retry.
 */
package com.velvidex.ui.jhconsignoractivity

import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.velvidex.ui.event.SubmitSourceEvent
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus

fun JhPublishedSourcesActivity.publishSource(map: Map<String, Any>): AsyncController {
    return async {
        val result = await { restApi.submitSource(map) }
        // The loading view is hidden before branching, so neither outcome leaves it showing.
        hideLoadingView()
        if (result.code == 1) {
            // The event is posted before finish, while the activity is still alive.
            EventBus.getDefault().post(SubmitSourceEvent(type))
            if (modify) {
                XToast.success("修改货源成功")
            } else {
                XToast.success("发布货源成功")
            }
            finish()
        } else {
            if (result.message != null) {
                // "logout" shows no toast.
                if (result.message == "logout") {
                } else {
                    XToast.warning(result.message!!)
                }
            } else {
                if (modify)
                    XToast.error("修改货源失败")
                else
                    XToast.error("发布货源失败")
            }
        }
    }
}
