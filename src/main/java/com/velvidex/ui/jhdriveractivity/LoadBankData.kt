/*
 * Loads the bank screen's data in two awaited steps. Unless Config.UPDATEACCOUNT is set, it first
 * sends the Ref's map through updateUserInfo and passes any returned BankInfo to setData1. It then
 * fetches the bank type list and rebuilds the activity's name-to-id map. frame_root shows the
 * error state if either call fails and shows content once the list arrives; a failed first call
 * returns early, so the bank list is never fetched.
 */
package com.velvidex.ui.jhdriveractivity

import android.util.Log

import co.metalab.asyncawait.AsyncController

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.BankInfo
import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.data.Config
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

import kotlin.jvm.internal.Ref

internal class LoadBankData(private val activity: JhBankActivity, private val map: Ref.ObjectRef<*>) {
    suspend operator fun invoke(task: AsyncController) {
        if (!Config.UPDATEACCOUNT) {
            val dc = task.await(LoadDataUpdateUserInfo(activity, map)) as RestApi.Result
            // Any code other than 1 counts as failure; a "logout" message shows no toast, and an
            // empty one shows the fixed warning instead.
            if (dc.code != 1) {
                activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
                val message = dc.message
                if(message != null){
                    if (message != "logout") {
                        if (message.isNullOrEmpty()) {
                            XToast.warning("获取银行卡信息出错")
                        } else {
                            XToast.warning(message)
                        }
                    }
                }else{
                    Log.e("BaseActivity", "获取银行卡信息出错")
                    XToast.error("获取银行卡信息出错")
                }
                return
            } else {
                if (dc.data != null) {
                    val data = dc.data as JSONObject
                    activity.setData1(JSON.toJavaObject(data, BankInfo::class.java))
                }
            }
        }
        val cc = task.await(LoadDataBankTypeList(activity)) as RestApi.Result
        if (cc.code == 1) {
            activity.apply {
                configItemList = cc.data as ArrayList<ConfigItem>
                // Cleared first so names from an earlier load don't linger; items with null or
                // empty names are skipped, so items named "A", "" and "B" give two keys.
                // PhraseImageTask checks recognised bank names against this map.
                mapBankMap.clear()
                for (item in configItemList) {
                    val name = item.name
                    if(!name.isNullOrEmpty()){
                        mapBankMap.put(name, item.getId())
                    }
                }
            }
            if (activity.isPreview) {
                activity.setData()
            }
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showContent()
        } else {
            XToast.warning("获取银行列表出错")
            activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
        }
    }
}
