package com.velvidex.ui.jhdriveractivity

import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * "否" in the arrival prompt: only closes the dialog, nothing is submitted.
 */
internal class CancelClickListener : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation()
    }
}
