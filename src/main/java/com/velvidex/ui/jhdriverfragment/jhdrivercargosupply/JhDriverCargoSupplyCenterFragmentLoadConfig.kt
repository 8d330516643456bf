/*
 * Loads truck-length and truck-type choices through restApi, stores them on the fragment as string
 * lists, then builds the views and shows content, or shows the error state if either call fails.
 */
package com.velvidex.ui.jhdriverfragment.jhdrivercargosupply

import co.metalab.asyncawait.AsyncController
import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

suspend fun JhDriverCargoSupplyCenterFragment.loadConfig(controller: AsyncController) {
    // The awaits run one after the other, and both results need code 1 to take the success path.
    val result1 = controller.await { restApi.getDrivingPermitList("truckLength") }
    val result2 = controller.await { restApi.getSelectList("truckType") }
    if (result1.code == 1 && result2.code == 1) {
        val configItems = result1.data as ArrayList<ConfigItem>
        when (configItems.size) {
            0 -> XToast.error(result1.message)
            else -> {
                val truckLength = ArrayList<String>(configItems.size)
                truckLength.add("不限")
                // Null or empty labels are skipped, so list positions need not match configItems;
                // map keeps the last item for a repeated label.
                for (i in configItems) {
                    if (!i.label.isNullOrEmpty()) {
                        truckLength.add(i.label)
                        map[i.label] = i
                    }
                }
                mTruckLength = truckLength
            }
        }
        val configItems2 = result2.data as ArrayList<ConfigItem>
        when (configItems2.size) {
            0 -> XToast.error(result2.message)
            else -> {
                val truckType = ArrayList<String>(configItems2.size)
                truckType.add("不限")
                for (i in configItems2) {
                    truckType.add(i.name)
                }
                mTruckType = truckType
            }
        }
        // This runs even when a list came back empty, and that list's field then keeps its earlier
        // value.
        initViews()
        view?.findViewById<MultipleStatusView>(R.id.frame_root)?.showContent()
    } else {
        view?.findViewById<MultipleStatusView>(R.id.frame_root)?.showError()
        // Only result1's message is read, and "logout" shows nothing.
        when (result1.message) {
            null -> XToast.error("Error")
            "logout" -> {
            }
            else -> XToast.warning(result1.message!!)
        }
    }
}
