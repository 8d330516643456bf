/*
 * Loads and shows one feedback record, chosen by the complainID intent extra. loadData builds
 * parameters with getMap, calls restApi.feedback inside an async/await block, and parses the
 * returned data into FeedbackDetailInfo. setData fills the complaint and handling texts and turns
 * the image list into grid items and matching preview entries. A MultipleStatusView goes from
 * loading to content or error, and retry calls loadData again. Tapping a grid image computes its
 * on-screen bounds and opens a numbered full-screen preview starting at that image.
 */
package com.velvidex.ui.jhactivity

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.FeedbackDetailInfo
import com.velvidex.ui.adapter.FullyGridLayoutManager
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserViewInfo
import com.velvidex.ui.preview.ShareSquareDataAdapter
import com.velvidex.ui.preview.entity.InvoiceImageItem
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.previewlibrary.GPreviewBuilder
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView

class JhFeedbackDetailActivity: BaseActivity() {
    val TAG = "JhFeedbackDetail"
    /**
     * setData fills this list and the one below together, one entry per image segment, so adapter
     * position pos points at the same image in the preview list.
     */
    private val itemListCargo: ArrayList<InvoiceImageItem> = ArrayList()
    private val mCargoThumbViewInfoList: ArrayList<UserViewInfo> = ArrayList()
    private var mCargoLinearLayoutManager: FullyGridLayoutManager? = null
    private var mCargoRecyclerView: RecyclerView? = null

    var complainID: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(
            this,
            resources.getColor(R.color.default_blue)
        )
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_feedback_detail)
        SlideBack.with(this).haveScroll(true).callBack { finish() }.register()
        mCargoRecyclerView = findViewById(com.velvidex.runhuadriver.R.id.recycler)
        mCargoLinearLayoutManager = FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false)
        mCargoRecyclerView?.layoutManager = mCargoLinearLayoutManager

        // Defaults to 0 when the extra is absent and is sent as complainID by getMap.
        complainID = intent.getIntExtra("complainID",0)

        // Starts in the loading state; loadData later switches it to content or error.
        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showLoading()
        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).setOnRetryClickListener {
            loadData()
        }
        loadData()
    }



    /**
     * Builds the parameters for restApi.feedback: type asks for the feedback detail, and the other
     * entries identify the user and the session through restApi.
     */
    private fun getMap(): MutableMap<String, Any> {
        var map = mutableMapOf<String, Any>()
        map["personType"] = restApi.userType
        map["type"] = "feedbackDetail"
        map["complainID"] = complainID
        map["token"] = restApi.getToken()
        map["userID"] = restApi.getUserIdInJhServer()
        map["partyID"] = restApi.getUserIdServer()
        return map
    }


    private fun loadData() {
        val map = getMap()
        // await runs restApi.feedback away from the UI thread, and the code after it resumes
        // inside async, where the status view is updated.
        async {
            val result = await {
                restApi.feedback(map)
            }
            // Only code 1 counts as success. Any other code, null data, or an exception while
            // casting, parsing or binding in setData shows the error view.
            if (result.code == 1) {
                try {
                    if(result.data != null){
                        val info = JSON.toJavaObject(result.data as JSONObject, FeedbackDetailInfo::class.java)
                        setData(info)
                        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showContent()
                    }else{
                        findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                    }
                } catch (e: Exception) {
                    Log.e("获取反馈详情",e.localizedMessage)
                    findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
                }
            } else {
                findViewById<MultipleStatusView>(com.velvidex.runhuadriver.R.id.frame_root).showError()
            }
        }
    }



    /**
     * Gives every preview entry the on-screen rectangle of the tapped cell's image, which the
     * preview uses as its starting bounds. If the layout manager has no view for that position,
     * the Rect stays as newly created.
     */
    fun computeBoundsBackward0(firstCompletelyVisiblePos: Int) {
        val viewForPosition: View? = mCargoLinearLayoutManager?.findViewByPosition(firstCompletelyVisiblePos)
        var bounds = Rect()

        if (viewForPosition != null) {
            (viewForPosition.findViewById<View>(com.velvidex.runhuadriver.R.id.iv_square_imageView) as ImageView).getGlobalVisibleRect(bounds)
        }

        for (i in 0 until mCargoThumbViewInfoList.size) {
            mCargoThumbViewInfoList[i].setBounds(bounds)
        }
    }

    internal fun setData(detailInfo: FeedbackDetailInfo){
        if(detailInfo.complainRemark != null && detailInfo.complainRemark.isNotEmpty()){
            findViewById<TextView>(com.velvidex.runhuadriver.R.id.feedback_et).text = detailInfo.complainRemark
        }
        if(detailInfo.handleRemark != null && detailInfo.handleRemark.isNotEmpty()){
            findViewById<TextView>(com.velvidex.runhuadriver.R.id.handle_feedback_et).text = detailInfo.handleRemark
        }
        // Example: "\"a=x.jpg|b.jpg\"" loses its quotes and splits on "|". "a=x.jpg" keeps only
        // the text after the last "=", which is "x.jpg", and "b.jpg" stays as it is.
        if(detailInfo.imgList != null && detailInfo.imgList.isNotEmpty()){
            val images = (detailInfo.imgList).replace("\"","")
            Log.w("images",images)
            for (imagesPath in images.split("|")){
                var imagesPathList = imagesPath
                Log.w("imagesPathList",imagesPathList)
                // Empty segments, such as one after a trailing "|", still add an item, with an
                // empty path passed to Utils.getServerImage.
                if(imagesPathList.isNotEmpty()){
                    if(imagesPathList.contains("=")){
                        imagesPathList = imagesPathList.split("=").last()
                    }
                }else{
                    imagesPathList = ""
                }
                val serverImage = Utils.getServerImage(imagesPathList)
                itemListCargo.add(InvoiceImageItem(serverImage))
                mCargoThumbViewInfoList.add(UserViewInfo(serverImage))
            }
        }
        if (itemListCargo.size > 0) {
            // The adapter receives a copy made by toList(), while the preview keeps using
            // mCargoThumbViewInfoList directly.
            val dataAdapter = ShareSquareDataAdapter(itemListCargo.toList())
            mCargoRecyclerView?.adapter = dataAdapter
            dataAdapter.setOnItemDeleteClickListener(object :
                ShareSquareDataAdapter.onItemDeleteListener {

                override fun onOperateClick(pos: Int) {
                    // Bounds must be computed before start() so the preview receives them; pos
                    // also selects the first image shown.
                    computeBoundsBackward0(pos)
                    GPreviewBuilder.from(this@JhFeedbackDetailActivity)
                        .setData(mCargoThumbViewInfoList)
                        .setCurrentIndex(pos)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
                }
            })
            dataAdapter.notifyDataSetChanged()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Hides the title bar's apply action, so this screen only views the record.
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("详情")
    }

    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun getContentActivity(): JhFeedbackDetailActivity {
        return this
    }
}
