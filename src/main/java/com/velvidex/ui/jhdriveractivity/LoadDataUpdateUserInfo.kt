/*
 * Sends the Ref's map to updateUserInfo, reading and casting element only when invoked;
 * LoadBankData awaits it before loading banks.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

internal class LoadDataUpdateUserInfo(private val activity: JhBankActivity, private val map: Ref.ObjectRef<*>) :
    () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.updateUserInfo(map.element as Map<String, Any>)
    }
}
