package com.velvidex.ui.jhdriveractivity

import android.util.Log
import co.metalab.asyncawait.AsyncController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.AppInfoJson
import com.velvidex.api.json.CityDataJson
import com.velvidex.ui.biz.Utils
import com.velvidex.ui.data.ConfigList
import com.youth.xframe.widget.XToast
import kotlin.jvm.internal.Ref

class JhDriverHomeActivity() {

    private suspend fun uploadIcon(controller: AsyncController, map: Ref.ObjectRef<*>, path: String?) {
        val result = controller.await { restApi.updateIcon(map.element as Map<String, String>) }
        // The loading view is hidden before the result is checked, so it closes on success and on
        // failure alike.
        this.hideLoadingView()
        if (result.code == 1) {
            // keep only the part after the last "=" when the path carries one
            val picturepath:String = if (!path.isNullOrEmpty()) { if (path.contains("=")) {path.split("=").last()} else { path } } else { "" }
            val pathIcon = Utils.getServerImage(picturepath)
            // The full path is stored, while the icon shown uses only the trimmed part. For
            // example, "a=b=c.png" is stored whole and displayed as "c.png". A null or empty path
            // is displayed as "".
            restApi.setHeadIcon(path)
            myInformationFragment?.setIcon(pathIcon)
        } else if (result.message != null) {
            // A "logout" message shows no toast at all.
            if (result.message != "logout") {
                XToast.warning("上传图片失败")
                XToast.warning(result.message)
            }
        } else {
            XToast.warning("上传图片失败")
        }
    }



    private suspend fun loadAppDataResult(controller: AsyncController, map: Ref.ObjectRef<*>) {
        val result = controller.await { restApi.appVersionUpdate(map.element as MutableMap<String, String>) }
        // Any other code leaves detailInfo and the shown detail unchanged.
        if (result.code == 1) {
            val detail = result.data as JSONObject
            detailInfo = JSON.toJavaObject(detail, AppInfoJson::class.java)
            setDetail(detailInfo)
        }
    }

    private suspend fun loadCityDataResult(controller: AsyncController) {

        val result = controller.await { restApi.getCityList("origin") }
        try {
            if (result.code == 1 && result.data != null) {
                // The list is cleared only after a successful, non-null response, so a failed
                // request keeps the old list. A parse exception after this point leaves only the
                // cities added so far, and it is logged, not rethrown.
                ConfigList.proListData.clear()   //清空全国地址
                val data = result.data as JSONArray
                for (o1 in data) {
                    val cityData = JSON.toJavaObject(o1 as JSONObject, CityDataJson::class.java)
                    if (!cityData.province.equals("台湾省"))   //删除台湾地址
                    {ConfigList.proListData.add(cityData)}
                }
            }
        } catch (e: Exception) {
            Log.e("解析地址", e.localizedMessage)
        }
    }



}
