/*
 * Requests the pre-grab shipment list with the filter held in map and refills mAdapter with
 * converted items. It ends the refresh layout's loading and shows the list, empty or error view;
 * on error, a retry starts a new refresh.
 */
package com.velvidex.ui.jhdriverfragment.jhdrivercargosupply

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.velvidex.api.json.SupplyCenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

suspend fun JhDriverCargoSupplyCenterFragment.loadData(
    controller: AsyncController,
    map: Ref.ObjectRef<Map<String, Any>>,
    refreshLayout: RefreshLayout
) {
    val result1 = controller.await { restApi.getShipmentBeforeGrabList(map.element) }
    // The adapter is cleared before the result is checked, so a failed load leaves the list empty.
    mAdapter?.clearAll()
    refreshLayout.finishLoadMore()
    if (result1.code == 1) {
        val list = result1.data as ArrayList<SupplyCenter>
        if (list.size != 0) {
            for (i in list) {
                mAdapter?.add(convert(i))
            }
        }
        refreshLayout.finishRefresh()
        // The count after adding decides the view, so zero items gives the empty view.
        if (mAdapter!!.count > 0) {
            showContent()
        } else {
            showEmpty()
        }
        mAdapter?.notifyDataSetChanged()
        mRefreshLayout?.setEnableLoadMore(true)
    } else {
        refreshLayout.finishRefresh()
        showError()
        when (result1.message) {
            null -> {
                Log.e(TAG, "获取货源出错")
                XToast.error("获取货源出错")
            }
            "logout" -> {
            }
            else -> {
                // The message is non-null here but may be blank, hence the generic text.
                if (result1.message.isNullOrEmpty()) {
                    XToast.warning("获取货源出错")
                } else {
                    XToast.warning(result1.message!!)
                }
            }
        }
        mLlStateful?.showError {
            refreshLayout.autoRefresh()
        }
    }
}
