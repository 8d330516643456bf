/*
 * Asks the server to read bank card details for the Ref's map through PhraseImageBankInfo. If the
 * result parses and names a bank listed in mapBankMap, it fills the card number and bank name
 * fields. The loading view is hidden first, on every path, before the result is inspected.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log
import android.widget.EditText

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.BankInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.layout.RightDrawEditText
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

internal class PhraseImageTask(
    private val activity: JhBankActivity,
    private val map: Ref.ObjectRef<*>
) {
    suspend operator fun invoke(task: AsyncController) {
        val dc = task.await(
            PhraseImageBankInfo(
                activity,
                map
            )
        ) as RestApi.Result
        activity.hideLoadingView()
        if (dc.code == 1) {
            if (dc.data != null) {
                val data = dc.data as JSONObject
                val bankInfo = JSON.toJavaObject(data, BankInfo::class.java)
                // isSuccess false means the call returned but reading failed; a blank bank_name
                // leaves both fields unchanged and shows no message.
                if (!bankInfo.isSuccess) {
                    XToast.warning("解析失败")
                } else {
                    if (!bankInfo.bank_name.isNullOrEmpty()) {
                        // Banks missing from the list loaded by LoadBankData are rejected, and
                        // neither field is written.
                        if (activity.mapBankMap[bankInfo.bank_name] == null) {
                            XToast.warning("我司不支持该银行支付,请更换其他银行卡")
                            return
                        }
                        activity.findViewById<EditText>(R.id.back_no_et)
                            .setText(bankInfo.card_num)
                        activity.findViewById<RightDrawEditText>(R.id.bank_name_rd_et)
                            .setText(bankInfo.bank_name)
                    }
                }
            }
        } else {
            val message = dc.message
            // A "logout" message suppresses the toast; an empty message falls back to the fixed
            // warning.
            if (message != null) {
                if (message != "logout") {
                    if (message.isNullOrEmpty()) {
                        XToast.warning("解析失败")
                    } else {
                        XToast.warning(message)
                    }
                }
            } else {
                XToast.warning("解析失败")
                Log.w(activity.TAG, "解析失败")
            }
        }
    }

}
