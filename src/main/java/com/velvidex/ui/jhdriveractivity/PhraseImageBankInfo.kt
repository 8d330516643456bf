/*
 * Passes the Ref's map to getBankInfo, cast when invoked; PhraseImageTask awaits this call and
 * reads BankInfo from its result.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

import kotlin.jvm.internal.Ref

internal class PhraseImageBankInfo(private val activity: JhBankActivity, private val map: Ref.ObjectRef<*>) :
    () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.getBankInfo(map.element as Map<String, Any>)
    }
}
