/*
 * Same updateUserInfo call as LoadDataUpdateUserInfo, awaited by SubmitDataTask; map.element is
 * cast to Map<String, Any> only when invoked.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

internal class SubmitDataUpdateUserInfo(private val activity: JhBankActivity, private val map: Ref.ObjectRef<*>) :
    () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.updateUserInfo(map.element as Map<String, Any>)
    }
}
