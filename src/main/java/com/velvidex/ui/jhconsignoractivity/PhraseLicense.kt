/*
 * Sends the request map to restApi.getBusinessPlan inside await. It then hides the loading view
 * and turns the data of a code-1 reply into a DriverLicenseFrontInfo stored on the activity. A
 * successful parse shows the image, while an unsuccessful or failing one clears the image path.
 * For other codes it shows the server message, or logs a warning when there is none.
 * PhraseLicenseCoroutine wraps the map in a Ref.ObjectRef and launches this on the given
 * AsyncController.
 */
package com.velvidex.ui.jhconsignoractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.DriverLicenseFrontInfo
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

private suspend fun AsyncController.phraseLicense(activity: JhAuthenticateActivity, map: Ref.ObjectRef<*>): Unit {
    val result = await {
        val resp=activity.restApi.getBusinessPlan(map.element as Map<String, Any>)
        resp
    }
    activity.hideLoadView()

    if (result.code == 1) {
        // With code 1 but null data, the loading view is hidden and the image path is neither
        // shown nor cleared.
        if(result.data != null) {
            try {
                // A data value that is not a JSONObject fails this cast and lands in the catch
                // below, as does any conversion error.
                val it = (result.data as JSONObject)
                activity.driverLicenseFrontInfo = JSON.toJavaObject(it, DriverLicenseFrontInfo::class.java);
                // An isSuccess of false clears the image path just as an exception does.
                if(activity.driverLicenseFrontInfo!!.isSuccess)
                    activity.showImage("")
                else
                    activity.setImagePathNull()
            }catch(e:Exception){
                activity.setImagePathNull()
                XToast.warning(e.localizedMessage)
                Log.e(activity.TAG,e.localizedMessage)
            }
        }
    }
    else {
        if(result.message != null) {
            // A message equal to "logout" shows no toast.
            if (result.message != "logout") {
                XToast.warning(result.message)
                }
            }
        else{
            Log.w(activity.TAG,"解析失败")
        }
    }
}

/**
 * Started from JhAuthenticateActivity.phraseLicense: runs the licence parse above on the screen's
 * controller.
 */
internal class PhraseLicenseCoroutine(val activity: JhAuthenticateActivity, val map: Map<String, Any>) {
    fun startCoroutine(controller: AsyncController) {
        val ref = Ref.ObjectRef<Map<String, Any>>()
        ref.element = map
        controller.async { phraseLicense(activity, ref) }
    }
}
