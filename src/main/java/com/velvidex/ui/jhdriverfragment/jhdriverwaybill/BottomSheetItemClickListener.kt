/*
 * Handles the confirm tap in a bottom sheet that assigns or changes a driver or truck on the
 * fragment's selected shipment. The adapter's checked item is turned into request parameters by
 * the fragment's getBindTruckMap and sent through bindTruckAndDriver inside the fragment's async
 * block. On success the chosen name is written into listViewAdapter1 for selectShipmentID and the
 * dialog is closed. On failure it shows a warning. The fragment's clickType picks every message
 * and branch: 10 and 12 are driver modes, 11 and 13 are truck modes.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.util.Log
import android.view.View
import co.metalab.asyncawait.async
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.youth.xframe.utils.XKeyboardUtils
import com.youth.xframe.widget.XToast

class BottomSheetItemClickListener(val fragment: JhDriverToPerformFragment,val dialog: BottomSheet) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A checkedPosition of -1 means no row is picked, so the click stops here with a warning
        // and sends no request.
        if (fragment.selectTruckListViewAdapter?.checkedPosition == -1) {
            // The warning asks for a driver in modes 10 and 12, and for a vehicle in every other
            // mode.
            if (fragment.clickType == 12 || fragment.clickType == 10) {
                XToast.warning("请选择一位司机")
            }else{
                XToast.warning("请选择一辆车")
            }
            return
        }
        val data = fragment.selectTruckListViewAdapter?.getItem(fragment.selectTruckListViewAdapter?.checkedPosition!!)
        val map = fragment.getBindTruckMap(data!!)
        // Any clickType other than 10–13 gives an empty hint here and no success or failure toast
        // later, but the request is still sent.
        val hintMessage =
            if (fragment.clickType == 12) {
                "修改司机中"
            } else if (fragment.clickType == 10) {
                "选派司机中"
            } else if (fragment.clickType == 13) {
                "修改车辆中"
            } else if (fragment.clickType == 11) {
                "选派车辆中"
            } else {
                ""
            }
        fragment.showMessage(hintMessage)
        fragment.async {
            // The request runs in the background through await, and the code after it resumes on
            // the UI thread, so toasts and adapter updates below can touch views.
            val result = await { fragment.restApi.bindTruckAndDriver(map) }
            // The loading view is hidden before branching, so it is cleared on both success and
            // failure.
            fragment.hideLoadingView()
            if (result.code == 1) {
                if (fragment.clickType == 12) {
                    XToast.success("更改司机成功")
                } else if (fragment.clickType == 10) {
                    XToast.success("选派司机成功")
                } else if (fragment.clickType == 13) {
                    XToast.success("更改车辆成功")
                } else if (fragment.clickType == 11) {
                    XToast.success("选派车辆成功")
                }
                // Only modes 10 and 12 update the driver column. Every other mode writes the
                // picked item's name into the truck column.
                if (fragment.clickType == 12 || fragment.clickType == 10) {
                    fragment.listViewAdapter1.setDriver(fragment.selectShipmentID, data.name)
                } else {
                    fragment.listViewAdapter1.setTruck(fragment.selectShipmentID, data.name)
                }
                // Keyboard errors are only logged, so the dialog is still dismissed.
                try {
                    XKeyboardUtils.closeKeyboard(fragment.activity)
                    XKeyboardUtils.closeKeyboard(dialog)
                } catch (ex:Exception){
                    Log.e("BaseActivity", ex.localizedMessage)
                }
                dialog.dismiss()
            } else {
                // The server's message is shown if it has any text. Otherwise a fallback warning
                // for the current mode is used.
                val text = result.message
                if (!text.isNullOrEmpty()) {
                    XToast.warning(text)
                } else {
                    if (fragment.clickType == 12) {
                        XToast.warning("更改司机失败")
                    } else if (fragment.clickType == 10) {
                        XToast.warning("选派司机失败")
                    } else if (fragment.clickType == 13) {
                        XToast.warning("更改车辆失败")
                    } else if (fragment.clickType == 11) {
                        XToast.warning("选派车辆失败")
                    }
                }
            }
        }
    }
}
