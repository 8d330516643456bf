/*
 * Wraps the submit owner, through which the submit block reaches the activity and the dialog.
 */
package com.velvidex.ui.jhdriveractivity

internal class ReportSubmitScope(val owner: ReportSubmitOwner)
