/*
 * Holds the activity and the dialog that report submission acts on.
 */
package com.velvidex.ui.jhdriveractivity

import android.app.Dialog

internal class ReportSubmitOwner(val activity: JhReportTruckActivity, val dialog: Dialog)
