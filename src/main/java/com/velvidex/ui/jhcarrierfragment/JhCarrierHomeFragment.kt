/*
 * Builds the carrier home screen: it inflates the layout, fetches banner image URLs, runs them as
 * a Glide-backed carousel, and wires four image buttons to other activities. Two of the buttons
 * open their screen only when restApi.appStatus equals "认证通过". The banner depends on shared state:
 * onCreateView sets banner, getBannerImageList fills imageUrlList asynchronously, and startBanner
 * reads both.
 */
package com.velvidex.ui.jhcarrierfragment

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
import com.velvidex.ui.jhcarrieractivity.BidActivity
import com.velvidex.ui.jhdriveractivity.JhReportTruckActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import com.youth.xframe.widget.XToast

class JhCarrierHomeFragment : BaseFragment() {
    val TAG = "JhCarrierHomeF"
    /**
     * Set in onCreateView and dereferenced with !! in startBanner, so startBanner must not run
     * before the view is created.
     */
    private var banner: Banner? = null
    /**
     * Holds the URLs from the latest non-empty banner response, and this same list object is
     * handed to the banner.
     */
    internal val imageUrlList: ArrayList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jh_carrier_home, null)

        this.banner = view.findViewById(R.id.banner)
        // Started only after banner is assigned, because the async completion calls startBanner,
        // which dereferences it.
        getBannerImageList()

        val reportTruckImg = view.findViewById<ImageView>(R.id.report_truck_img)
        reportTruckImg.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Only an exact match passes. A null or empty status gets the unverified warning,
                // and any other status X is echoed as "X，无法操作".
                if (!restApi.appStatus.equals("认证通过")) {
                    if (restApi.appStatus == null || restApi.appStatus.length == 0) {
                        XToast.warning("未认证，无法操作")
                    } else {
                        XToast.warning(restApi.appStatus + "，无法操作")
                    }
                } else {
                    val intent = Intent(getActivity(), JhReportTruckActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        val myWalletImg = view.findViewById<ImageView>(R.id.my_wallet_img)
        myWalletImg.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Uses the same status gate as the truck report button, but a pass opens
                // BidActivity.
                if (!restApi.appStatus.equals("认证通过")) {
                    if (restApi.appStatus == null || restApi.appStatus.length == 0) {
                        XToast.warning("未认证，无法操作")
                    } else {
                        XToast.warning(restApi.appStatus + "，无法操作")
                    }
                } else {
                    val intent = Intent(getActivity(), BidActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        //运行攻略-活动
        val instructionsImg = view.findViewById<ImageView>(R.id.instructions_img)
        instructionsImg.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(activity, NewsActivity::class.java)
                startActivity(intent)
            }
        })

        //运行攻略
        val instructionsImg1 = view.findViewById<ImageView>(R.id.instructions1_img)
        instructionsImg1.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(activity, JhFileReaderActivity::class.java)
                intent.putExtra("type", JhFileReaderActivity.GUIDE)
                startActivity(intent)
            }
        })

        return view
    }

    private fun getBannerImageList() {
        async {
            // The await block runs the network call off the UI thread, and the code after it
            // resumes on the UI thread, where toasts and views may be touched.
            val result1 = await {
                restApi.getBannerImageList(restApi.userType)
            }

            if (result1.code == 1) {
                // A code of 1 counts as success, and data is cast unchecked to a list of URL
                // strings.
                val list = result1.data as ArrayList<String>
                // An empty list only logs, leaving the earlier URLs and banner untouched.
                // Otherwise the list replaces imageUrlList and the carousel is started.
                if (list.size == 0) {
                    Log.w(TAG, "get banner image list is empty")
                } else {
                    imageUrlList.clear()
                    for (s in list) {
                        imageUrlList.add(s)
                    }
                    startBanner()
                }
            } else {
                // A "logout" message stays silent, an empty message gets the generic toast, and
                // any other message is shown as is. A null message is logged and shown as an
                // error.
                if (result1.message != null) {
                    if (result1.message != "logout") {
                        val message = result1.message
                        if (message == null || message!!.length == 0) {
                            XToast.warning("获取轮播图出错")
                        } else {
                            XToast.warning(result1.message)
                        }
                    }
                } else {
                    Log.e(TAG, "get banner image list with error")
                    XToast.error("获取轮播图出错")
                }
            }
        }
    }

    /**
     * Configures the carousel and calls start() last. The 5000 ms delay keeps each image on screen
     * for five seconds.
     */
    fun startBanner() {
        //设置样式
        banner!!.setBannerStyle(1)
        //设置指示器位置（当banner模式中有指示器时）
        banner!!.setIndicatorGravity(6)
        //设置图片加载器
        banner!!.setImageLoader(GlideImageLoader())
        //设置图片集合
        banner!!.setImages(imageUrlList)
        //设置banner动画效果
        banner!!.setBannerAnimation(Transformer.DepthPage)
        //设置轮播时间
        banner!!.setDelayTime(5000)
        //banner设置方法全部调用完毕时最后调用
        banner!!.start()
    }

    class GlideImageLoader : ImageLoader() {
        /**
         * The banner calls this for each item, where path is one of the imageUrlList strings that
         * Glide loads into the view.
         */
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
        }
    }
}
