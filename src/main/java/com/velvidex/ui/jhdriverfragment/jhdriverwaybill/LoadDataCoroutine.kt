/*
 * Loads the waybill list. It awaits a LoadDataRequest, then clears the adapter and ends the
 * load-more animation whatever the outcome. It then fills the adapter from a code-1 response or
 * reports the error. On success, each WaybillBean is converted by the fragment and added, and the
 * content or empty view is shown by item count.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.util.Log

import co.metalab.asyncawait.AsyncController

import com.velvidex.api.RestApi
import com.velvidex.api.json.WaybillBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.youth.xframe.widget.XToast

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class LoadDataCoroutine constructor(private val fragment: WaybillListFragment, private val map: Ref.ObjectRef<Any?>, private val refreshLayout: RefreshLayout) {
    suspend fun run(controller: AsyncController) {
        val result = controller.await(LoadDataRequest(fragment, this.map)) as RestApi.Result  // 在协程中将网络请求抽象到NetworkRequest网络请求类即可在子线程中方便的发起请求
        // The adapter is cleared before the code is checked, so a failed request also leaves the
        // list empty behind the error view.
        this.fragment.listViewAdapter1?.clearAll()
        this.refreshLayout.finishLoadMore()

        if (result.code === 1) {
            val datas = (result.data as ArrayList<WaybillBean>)
            if (datas.size != 0) {
                for (d in datas) {
                    this.fragment.listViewAdapter1?.add(this.fragment.convert(d))
                }
            }
            this.refreshLayout.finishRefresh()

            if (this.fragment.listViewAdapter1.count > 0) {
                this.fragment.showContent()
            } else {
                this.fragment.showEmpty()
            }

            this.fragment.listViewAdapter1.notifyDataSetChanged()
            // Load-more is re-enabled only after a successful load.
            this.fragment.mRefreshLayout?.setEnableLoadMore(true)

        } else {
            this.refreshLayout.finishRefresh()
            this.fragment.showError()

            // A null message logs and shows an error toast, and "logout" shows nothing. An empty
            // message shows a generic warning; otherwise the server message is shown.
            if (result.message != null) {
                if (result.message != "logout") {
                    if(!result.message.isNullOrEmpty()) {
                        XToast.warning(result.message)
                    }
                    else{
                        XToast.warning("获取运单出错")
                    }
                }
            } else {
                Log.e(this.fragment.TAG, "获取运单出错")
                XToast.error("获取运单出错")
            }
        }
    }

}
