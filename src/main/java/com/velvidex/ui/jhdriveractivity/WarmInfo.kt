package com.velvidex.ui.jhdriveractivity

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.velvidex.ui.base.BaseActivity
import com.youth.xframe.widget.XToast

/**
 * A notice with a single button. The button closes it and runs the listener; it cannot be
 * dismissed any other way.
 */
internal fun showWarmInfo(context: Context, message: String, buttonText: String, listener: DialogInterface.OnClickListener) {
    // setCancelable(false) stops the back key and outside taps from closing it. Only the button
    // closes it.
    AlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(buttonText, listener)
        .show()
}

/**
 * Shows the message and sends the user back to the login screen (the launcher).
 */
internal fun BaseActivity.goToLoginWithMessage(message: String) {
    XToast.warning(message)
    restartApp(this)
}
