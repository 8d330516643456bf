/*
 * Blocking call that asks restApi for the "bankType" select list, awaited by LoadBankData.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.api.RestApi

internal class LoadDataBankTypeList(private val activity: JhBankActivity) :
    () -> RestApi.Result {
    override fun invoke(): RestApi.Result {
        return activity.restApi.getSelectList("bankType")
    }
}
