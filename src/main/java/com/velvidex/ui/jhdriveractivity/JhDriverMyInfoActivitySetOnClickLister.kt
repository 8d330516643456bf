/*
 * Handles the submit button of the driver info screen. When infoIsComplete is true it shows a
 * confirmation dialog whose confirm button dismisses it and calls updateMyInfo; otherwise it only
 * shows a warning toast.
 */
package com.velvidex.ui.jhdriveractivity

import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.velvidex.runhuadriver.R
import com.velvidex.utils.Utils
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.youth.xframe.widget.XToast

/**
 * The delay is handed unchanged to OnMultiClickListener, so this class does not track click timing
 * itself.
 */
class JhDriverMyInfoActivitySetOnClickLister(private val activity:JhDriverMyInfoActivity,delay:Int): OnMultiClickListener(delay){
    override fun onMultiClick(v: View) {
       if (activity.infoIsComplete()){
           val sweetAlertDialog = SweetAlertDialog(activity.getContentActivity(), 8)
           sweetAlertDialog.setTitleText("个人资料提交确认")
               .setContentText("请确认您所填的信息正确无误。\n个人资料提交后不允许修改。")
               .setConfirmText(activity.getString(R.string.confirm))
               .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { sDialog ->
                   sDialog.dismissWithAnimation()
                   // The submit call happens only on confirm, after the dismiss animation starts;
                   // cancelling or closing the dialog sends nothing.
                   activity.updateMyInfo()
               })
               .show()
           // The window is resized after show(); the safe calls skip the resize if the dialog has
           // no window.
           var window = sweetAlertDialog.window
           var params = window?.attributes // 获取对话框当前的参数值
           params?.width = Utils.getScreen(activity.getContentActivity()).width()
           // The changed params are assigned back to the window so that the new width takes
           // effect.
           sweetAlertDialog.window?.attributes = params // 设置生效
           sweetAlertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
       }else{
           XToast.warning("信息不完整，无法提交")
       }
    }

}
