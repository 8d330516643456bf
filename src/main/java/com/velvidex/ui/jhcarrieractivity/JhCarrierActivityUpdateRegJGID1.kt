/*
 * Awaits an UpdateRegJgIdRequest built from this object on the given controller, and logs an error
 * with the user name when the result code is not 1.
 */
package com.velvidex.ui.jhcarrieractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import kotlin.jvm.internal.Ref

internal class JhCarrierActivityUpdateRegJGID1(val activity: JhCarrierActivity, val map: Ref.ObjectRef<*>) {

    suspend operator fun invoke(controller: AsyncController) {
        val result = controller.await(UpdateRegJgIdRequest(this))

        if (result.code != 1) {
            Log.e(activity.TAG, activity.restApi.userName + "更新极光失败")
            return
        }
    }
}
