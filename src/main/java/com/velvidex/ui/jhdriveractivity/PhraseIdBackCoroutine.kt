/*
 * Awaits PhraseIdBackResult and stores the parsed DrivingLicenseBackInfo as the activity's
 * idBackInfo before redrawing the images. hideLoadView runs first, whatever the outcome.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.DrivingLicenseBackInfo

import kotlin.jvm.internal.Ref

internal class PhraseIdBackCoroutine(
    private val activity: JhRegisterVehicleActivity,
    private val map: Ref.ObjectRef<Map<String, String>>
) {

    suspend operator fun invoke(controller: AsyncController) {
        val result = controller.await(PhraseIdBackResult(activity, map))
        activity.hideLoadView()
        // On a failed code, showImage still runs but idBackInfo keeps its previous value. A
        // successful reply with null data calls neither.
        if (result.code == 1) {
            if (result.data != null) {
                val t = JSON.toJavaObject(
                        result.data as JSONObject,
                        DrivingLicenseBackInfo::class.java
                )
                activity.idBackInfo = t
                activity.showImage()
            }
        } else {
            activity.showImage()
        }
    }
}
