/*
 * Dialog button listener that closes the SweetAlert dialog with its dismiss animation.
 */
package com.velvidex.ui.jhdriveractivity

import cn.pedant.SweetAlert.SweetAlertDialog

class DismissClickListener : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation()
    }
}
