package com.velvidex.ui.jhconsignoractivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The certification screen's receiver for the picture library's "delete preview position"
 * broadcast. The screen previews through GPreviewBuilder, which deletes nothing, so there is
 * nothing to do on receipt; the screen only unregisters it when it closes.
 */
class JhAuthenticateBroadcastReceiver : BroadcastReceiver() {
    /**
     * Nothing here reads context or intent, so either one may be null.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
