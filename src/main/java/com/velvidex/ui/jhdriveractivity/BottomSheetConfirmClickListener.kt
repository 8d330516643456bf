/*
 * Handles the confirm tap of a report bottom sheet by checking the input, showing a loading
 * message and then starting a coroutine that does the reporting. When UserType.USERTYE is 3, at
 * least one isSelect entry in configItemList is needed, plus a non-empty area text whenever the
 * spinner reads "是". For any other user type, a checked position in the truck adapter and a
 * non-empty expData text are needed. Both branches stop with a warning toast if GPS is off. Each
 * branch passes the location map, and the checked position where used, to its coroutine inside a
 * Ref.ObjectRef.
 */
package com.velvidex.ui.jhdriveractivity

import android.view.View
import android.widget.EditText
import co.metalab.asyncawait.async
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserType
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

/**
 * 运力上报底部弹窗确认按钮的点击事件，校验输入后发起上报
 *
 */
class BottomSheetConfirmClickListener(val activity: JhReportTruckActivity,
                                               val isAreaSpinner: QdBetterSpinner,
                                               val areaEt: EditText,
                                               val dialog: BottomSheet) : View.OnClickListener {

    override fun onClick(view: View) {
        if (UserType.USERTYE == 3) {
            // Several vehicles can be marked, so the selection is counted by filtering on isSelect
            // instead of reading a single index.
            val carList = activity.configItemList.filter {
                it.isSelect
            }
            if (carList.isEmpty()) {
                XToast.warning("请至少选择一辆车")
                return
            } else if (isAreaSpinner.text.toString() == "是") {
                if (areaEt.text.toString().isEmpty()) {
                    XToast.warning("请输入指定区域")
                    return
                }
            }
            if (!Utils.isGpsEnabled(activity.getContentActivity())) {
                XToast.warning("GPS不可用,请检查GPS是否打开")
                return
            }
            activity.getxLoadingDialog()
            activity.showMessage("运力上报中")

            // The location map is read here on the click path, before async starts, and the
            // coroutine gets that snapshot.
            val locationMap = activity.getLocationMap()
            activity.async {
                LocationCoroutine(this@BottomSheetConfirmClickListener, Ref.ObjectRef<Any>().apply { element = locationMap }).run(this)
            }
        } else {
            val selectTruckViewAdapter = activity.selectTruckListViewAdapter
            // A checked position of -1 means the adapter has no truck selected.
            val checkedPosition = selectTruckViewAdapter?.checkedPosition
            //判断是否有车辆选中
            if (checkedPosition != null && checkedPosition == -1) {
                XToast.warning("请选择一辆车")
                return
            } else if (activity.expData?.text.toString().isEmpty()) {
                XToast.warning("未选择日期")
                return
            } else if (!Utils.isGpsEnabled(activity.getContentActivity())) {
                XToast.warning("GPS不可用,请检查GPS是否打开")
                return
            }
            activity.getxLoadingDialog()
            activity.showMessage("运力上报中")
            val locationMap = activity.getLocationMap()
            activity.async {
                SingleTruckReportCoroutine(this@BottomSheetConfirmClickListener, Ref.ObjectRef<Any>().apply { element = locationMap }, Ref.ObjectRef<Any>().apply { element = checkedPosition!! }).run(this)
            }
        }
    }
}
