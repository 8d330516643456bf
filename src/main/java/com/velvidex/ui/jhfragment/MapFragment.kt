/*
 * Shows a bottom popup where the user picks a map app to get driving directions to an address.
 * showPop dims the host window and shows a PopupWindow with Baidu, Autonavi and cancel choices.
 * Each choice runs its launcher and then closes the popup, and the popup's dismiss listener
 * restores full opacity. Each launcher first asks checkMapAppsIsExist whether the app is
 * installed. If it is, the launcher fires a VIEW intent using that app's URI scheme; if not, it
 * shows a warning toast.
 */
package com.velvidex.ui.jhfragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.velvidex.api.utils.AppUtils
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.youth.xframe.widget.XToast

import java.net.URISyntaxException

open class MapFragment : BaseFragment() {

    val TAG: String = "MapFragment"
    /**
     * Package names passed to checkMapAppsIsExist to detect each map app.
     */
    private val PN_GAODE_MAP = "com.autonavi.minimap"
    private val PN_BAIDU_MAP = "com.baidu.BaiduMap"
    private val PN_TENCENT_MAP = "com.tencent.map"

    /**
     * The current popup; showPop sets it, and closePopupWindow clears it to null after dismissing
     * it.
     */
    private var pop: PopupWindow? = null







    fun showPop(address: String) {
         val view = View.inflate(activity, R.layout.layout_bottom_map_dialog, null)
         val baidu = view.findViewById<TextView>(R.id.tv_baidu_map)
         val gaode = view.findViewById<TextView>(R.id.tv_autonavi_map)
         val cancel = view.findViewById<TextView>(R.id.tv_cancel)


         pop = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)


         // A transparent background lets touches outside the popup dismiss it.
         pop?.setBackgroundDrawable(ColorDrawable(0))
         pop?.isOutsideTouchable = true
         pop?.isFocusable = true
         //设置背景颜色变暗
         val lp = activity!!.window.attributes
         lp.alpha = 0.5f
         activity!!.window.attributes = lp

         // Any dismissal, from a button or an outside touch, undoes the 0.5 dimming set above.
         pop?.setOnDismissListener {
             val lp = activity!!.window.attributes
             lp.alpha = 1f
             activity!!.window.attributes = lp
         }

         pop?.animationStyle = R.style.main_menu_photo_anim //设置动画
         pop?.showAtLocation(activity!!.window.decorView, Gravity.BOTTOM, 0, 0)


         // Zero coordinates are passed because the launchers route by the address text alone;
         // every button, cancel included, then closes the popup.
         val clickListener = View.OnClickListener { v ->
             when (v.id) {
                 R.id.tv_baidu_map -> openBaiduMap(0.0, 0.0, address)
                 R.id.tv_autonavi_map -> openAutonavi(0.0, 0.0, address)
             }
                closePopupWindow()
         }
         baidu.setOnClickListener(clickListener)
         gaode.setOnClickListener(clickListener)
         cancel.setOnClickListener(clickListener)
     }

     /**
      * Only a popup that is still showing is dismissed and released; otherwise pop is left as is.
      */
     private fun closePopupWindow() {
         if (pop != null && pop!!.isShowing) {
             pop!!.dismiss()
             pop = null
         }
     }


    /**
     * 腾讯地图
     */
    private fun openTencent(dlat: Double, dlon: Double, dname: String) {
        if (checkMapAppsIsExist(context!!, PN_TENCENT_MAP)) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("qqmap://map/routeplan?type=drive&to=$dname&policy=1&referer=" + AppUtils.getAppName(activity))
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e(TAG, e.printStackTrace().toString())
            }

        } else {
            XToast.warning("腾讯地图未安装,请先下载安装")
        }
    }

    /**
     * 高德地图
     */
    private fun openAutonavi(dlat: Double, dlon: Double, dname: String) {
        if (checkMapAppsIsExist(context!!, PN_GAODE_MAP)) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                // Uri.encode keeps spaces or ampersands in the address from splitting the query;
                // the route starts at the user's current location.
                intent.data = Uri.parse("androidamap://route?sourceApplication=" + AppUtils.getAppName(activity) + "&sname=我的位置&dname=" + Uri.encode(dname) + "&dev=0&m=0&t=0")
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e(TAG, e.printStackTrace().toString())
            }

        } else {
            XToast.warning("高德地图未安装,请先下载安装")
            Log.w(TAG, "高德地图未安装")
        }
    }

    /**
     * 百度地图
     */
    private fun openBaiduMap(dlat: Double, dlon: Double, dname: String) {
        if (checkMapAppsIsExist(context!!, PN_BAIDU_MAP)) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                // Requests driving directions from the current location to the encoded address and
                // identifies the caller by its package name.
                intent.data = Uri.parse("baidumap://map/direction?origin=我的位置&destination=" + Uri.encode(dname) + "&mode=driving&car_type=DEFAULT&index=0&target=1&src=" + AppUtils.packageName(activity))
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e(TAG, e.printStackTrace().toString())
            }

        } else {
            XToast.warning("百度地图未安装,请先下载安装")
            Log.w(TAG, "百度地图未安装")
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param packagename：应用包名
     */
    fun checkMapAppsIsExist(context: Context, packagename: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            // getPackageInfo throws when the package is absent, so the catch leaves packageInfo
            // null and the method returns false.
            packageInfo = context.packageManager.getPackageInfo(packagename, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return if (packageInfo == null) false else true
    }
}
