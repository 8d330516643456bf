/*
 * Builds the driver home screen: inflating the layout wires three image buttons to other screens
 * and starts a background request for banner image URLs. When that request returns a non-empty
 * list, the URLs are copied into imageUrlList and startBanner sets up the carousel, loading each
 * image through GlideImageLoader. Opening the truck report screen depends on restApi.appStatus,
 * while the other two buttons open their screens with no check. Banner request failures show as
 * toasts unless the server message is "logout".
 */
package com.velvidex.ui.jhdriverfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.metalab.asyncawait.async
import com.bumptech.glide.Glide
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.ui.jhactivity.JhFileReaderActivity
import com.velvidex.ui.jhactivity.NewsActivity
import com.velvidex.ui.jhdriveractivity.JhReportTruckActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import com.youth.xframe.widget.XToast

class JhDriverHomePageFragment: BaseFragment() {

    val TAG = "JhDriverHPF"
    private var banner: Banner? = null
    internal val imageUrlList = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jh_driver_home_page, null)
        banner = view.findViewById(R.id.banner)
        // The banner field is assigned just before the request starts, so startBanner can
        // dereference it when results arrive.
        getBannerImageList()

        view.findViewById<ImageView>(R.id.report_truck_img).setOnClickListener(object: OnMultiClickListener() {
            override fun onMultiClick(v: View) {
               // Any appStatus other than the one literal compared here blocks navigation. A null
               // or empty status shows a fixed warning; any other status has its own text shown in
               // the warning.
               if (restApi.appStatus != "认证通过" || restApi.appStatus == null || restApi.appStatus!!.isEmpty()) {
                   if (restApi.appStatus == null || restApi.appStatus!!.isEmpty()) {
                       XToast.warning("未认证，无法操作")
                   }else {
                       XToast.warning("${restApi.appStatus}，无法操作")
                   }
                   return
               }
                val intent = Intent(activity, JhReportTruckActivity::class.java)
                startActivity(intent)
            }
        })

        view.findViewById<ImageView>(R.id.my_wallet_img).setOnClickListener(object: OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(activity, NewsActivity::class.java)
                startActivity(intent)
            }
        })

        view.findViewById<ImageView>(R.id.instructions_img).setOnClickListener(object: OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(activity, JhFileReaderActivity::class.java)
                // The "type" extra set to GUIDE tells JhFileReaderActivity which document to open.
                intent.putExtra("type", JhFileReaderActivity.GUIDE)
                startActivity(intent)
            }
        })

        return view
    }

    private fun getBannerImageList() {
        async {
            // await runs the REST call off the UI thread, and the rest of this block resumes on
            // it, so views and toasts can be touched below.
            val result = await { restApi.getBannerImageList(restApi.userType) }
            if (result.code == 1) {
                val list = result.data as ArrayList<String>
                if (list.isEmpty()) {
                    Log.w(TAG, "get banner image list is empty")
                }else {
                    // Clearing first means a repeated load replaces the URLs instead of appending
                    // duplicates.
                    imageUrlList.clear()
                    list.forEach { item ->
                        imageUrlList.add(item)
                    }
                    // The carousel is started only for a non-empty list; an empty list or a failed
                    // call leaves it unstarted.
                    startBanner()
                }
            }else {
                // Error handling order: a null message logs and shows a generic error, "logout"
                // stays silent, an empty message gets a generic warning, and any other message is
                // shown as is.
                if (result.message != null) {
                    if (result.message == "logout") {
                        // no toast when the session has been logged out
                    }else if (result.message == null || result.message!!.isEmpty()) {
                        XToast.warning("获取轮播图出错")
                    }else{
                        XToast.warning(result.message)
                    }
                }else {
                    Log.e(TAG, "get banner image list with error")
                    XToast.error("获取轮播图出错")
                }
            }
        }
    }

    /**
     * Requires onCreateView to have run, since banner is dereferenced with !!.
     */
    internal fun startBanner() {
        banner!!.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner!!.setIndicatorGravity(BannerConfig.CENTER)
        banner!!.setImageLoader(GlideImageLoader())
        banner!!.setImages(imageUrlList)
        banner!!.setBannerAnimation(Transformer.DepthPage)
        // Each slide stays on screen for 5000 ms before the next one.
        banner!!.setDelayTime(5000)
        banner!!.start()
    }

    /**
     * The banner passes each entry of imageUrlList as path, and Glide loads it into the given
     * ImageView.
     */
    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
        }
    }
}
