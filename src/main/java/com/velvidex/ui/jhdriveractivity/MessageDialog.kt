package com.velvidex.ui.jhdriveractivity

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

/**
 * A message box with a title, a message, an OK button and, once setCancelButton is called, a
 * cancel button. Each button closes the box and then runs its listener.
 */
class MessageDialog(private val title: String, private val message: String, private val okText: String) {
    /**
     * While cancelText is null, no cancel button is added.
     */
    private var cancelText: String? = null
    private var cancelListener: DialogInterface.OnClickListener? = null
    private var okListener: DialogInterface.OnClickListener? = null

    fun setCancelButton(text: String, listener: DialogInterface.OnClickListener): MessageDialog {
        cancelText = text
        cancelListener = listener
        return this
    }

    fun setOkButton(listener: DialogInterface.OnClickListener): MessageDialog {
        okListener = listener
        return this
    }

    /**
     * Builds a new AlertDialog on every call. A button whose listener was never set only closes
     * the box.
     */
    fun show(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText, okListener)
        cancelText?.let { builder.setNegativeButton(it, cancelListener) }
        builder.show()
    }
}
