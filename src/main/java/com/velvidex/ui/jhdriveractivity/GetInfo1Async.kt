/*
 * Sends the map held in the ref to updateUserInfo inside an AsyncController coroutine and then
 * updates the activity from the reply. A reply with code 1 swaps in the returned profile and shows
 * the content view. Any other code shows a warning toast and puts the status view into its error
 * state.
 */
package com.velvidex.ui.jhdriveractivity

import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.JhMyInfo
import com.velvidex.runhuadriver.R
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

internal suspend fun AsyncController.getInfo1Async(activity: JhDriverMyInfoActivity, mapInfo:Ref.ObjectRef<Map<String, String>>){
    val  job = await {
        activity.restApi.updateUserInfo(mapInfo.element)
    }
    if (job.code==1){
        // A success with null data keeps the current myInfos, fills in the image data outside auth
        // mode and still shows the content.
        if (job.data!=null){
        // The data must be a fastjson JSONObject; any other type makes this cast throw, and the
        // status view then stays unchanged.
        val `object` = job.data as JSONObject
            activity.myInfos = JSON.toJavaObject(`object`, JhMyInfo::class.java)
            activity.showAuthInfo(activity.myInfos)
        } else if (!activity.auth) {
            activity.getInfoFromImage()
        }
        // Runs for every code-1 reply, whichever branch above was taken.
        activity.findViewById<MultipleStatusView>(R.id.frame_root).showContent()
    }else{
        XToast.warning("获取个人信息失败")
        activity.findViewById<MultipleStatusView>(R.id.frame_root).showError()
    }

}
