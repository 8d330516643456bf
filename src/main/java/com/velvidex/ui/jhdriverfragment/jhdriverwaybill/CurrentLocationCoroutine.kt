/*
 * Runs the location lookup for the fragment. It awaits a CurrentLocationRequest built from the
 * same map, and on code 1 parses the response data into a LocationDetail. A usable address is
 * stored on the fragment with coordinates, and then uploadData is called. A null or empty address,
 * the literal "{}", null data or any other code instead shows a warning toast and hides the
 * loading view.
 */
package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

import android.util.Log

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.LocationDetail
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

class CurrentLocationCoroutine constructor(private val fragment: JhDriverToPerformFragment, private val map: Ref.ObjectRef<Any?>) {
    suspend fun run(controller: AsyncController) {
        // The await result is cast unchecked, so anything other than a RestApi.Result throws
        // ClassCastException here.
        val result = controller.await(CurrentLocationRequest(fragment, map)) as RestApi.Result
        if (result.code == 1) {
            lateinit var detail: LocationDetail

            fun rest() {
                XToast.warning("未获取到当前位置")
                fragment.hideLoadingView()
            }

            fun updateLocation() {
                val formatted_address = detail.formatted_address
                if (formatted_address.isNullOrEmpty()) {
                    XToast.warning("未获取到当前位置")
                    fragment.hideLoadingView()
                    Log.w("获取当前位置", "详细信息为空")
                } else {
                    if (detail.formatted_address == "{}") {
                        rest()
                    } else {
                        fragment.address = detail.formatted_address
                        // The coordinates come from restApi's latitude and longitude fields, not
                        // from the parsed detail.
                        fragment.lat = fragment.restApi.latitude
                        fragment.lng = fragment.restApi.longitude
                        fragment.uploadData()
                    }
                }
            }

            result.data?.let {
                val jsonObject: JSONObject = it as JSONObject
                // detail must be assigned before updateLocation reads it, or the lateinit access
                // throws. With null data, rest runs instead.
                detail = JSON.toJavaObject(jsonObject, LocationDetail::class.java)
                updateLocation()
            } ?: rest()

        } else {
            fragment.hideLoadingView()
            XToast.warning("未获取到当前位置")
        }
    }


}
