/*
 * Awaits PhraseIdFrontResult and stores the parsed DrivingLicenseFrontInfo as the activity's
 * idFrontInfo before redrawing the images. hideLoadView runs first, whatever the outcome.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.DrivingLicenseFrontInfo

import kotlin.jvm.internal.Ref

internal class PhraseIdFrontCoroutine(
    private val activity: JhRegisterVehicleActivity,
    private val map: Ref.ObjectRef<Map<String, String>>
) {

    suspend operator fun invoke(controller: AsyncController) {
        val result = controller.await(PhraseIdFrontResult(activity, map))
        activity.hideLoadView()
        // On a failed code, showImage still runs but idFrontInfo keeps its previous value. A
        // successful reply with null data calls neither.
        if (result.code == 1) {
            if (result.data != null) {
                val t = JSON.toJavaObject(
                        result.data as JSONObject,
                        DrivingLicenseFrontInfo::class.java
                )
                activity.idFrontInfo = t
                activity.showImage()
            }
        } else {
            activity.showImage()
        }
    }
}
