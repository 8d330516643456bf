/*
 * Shows the user's feedback history in a list with pull-to-refresh and load-more. onCreate applies
 * the theme, status bar, layout and a slide-back gesture that closes the screen, then initListView
 * wires the refresh, load-more and item-click listeners and starts the first load. loadData builds
 * the request with getMap, awaits restApi.feedbackAndComment off the main thread, turns each
 * returned JSON object into a ComplainInfo and then a FeedbackItem, and switches the stateful
 * layout to content, empty or error. Tapping an item opens JhFeedbackDetailActivity with that
 * item's id.
 */
package com.velvidex.ui.jhactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import co.metalab.asyncawait.async
import co.metalab.asyncawait.await
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ComplainInfo
import com.velvidex.data.FeedbackItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.FeedbackListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

class JhFeedbackHistoryActivity() : BaseActivity() {
    private var listView: ListView? = null

    /**
     * Assigned in initListView before autoRefresh starts any load, so loadData and the click
     * listener can use it without a null check.
     */
    lateinit var listViewAdapter: FeedbackListViewAdapter
    var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_feedback_history)


        // The gesture registered here is released in onDestroy; a swipe back calls finish.
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                }).register()


        initListView();
    }

    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun initListView() {
        listViewAdapter = FeedbackListViewAdapter(this)
        listView = findViewById<ListView>(R.id.jh_Feedback_ListView)
        mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout);
        mLlStateful = findViewById<StatefulLayout>(R.id.llStateful);
        // Refresh and load-more both call loadData with offset 0, and loadData clears the adapter
        // first, so either gesture reloads the whole list.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(0, refreshLayout)
            }
        })

        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(0, refreshLayout)
            }
        })


        listViewAdapter.setOnItemOperateClickListener(object : FeedbackListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(position: Int) {
                // position indexes the adapter's current items, and the item's feedbackId is sent
                // under the extra key complainID.
                val operation = listViewAdapter.getItem(position)
                val orderID = operation.feedbackId

                val intent = Intent(this@JhFeedbackHistoryActivity, JhFeedbackDetailActivity::class.java)
                intent.putExtra("complainID", orderID);
                startActivity(intent)
            }
        })


        if (listView != null) {
            listView?.setAdapter(listViewAdapter)
        }

        // Fires the OnRefreshListener set above, so the listeners must be attached before this
        // call for the first load to happen.
        mRefreshLayout?.autoRefresh()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        mTitleBar.setHideApply()
        mTitleBar.setTitleName("反馈记录")
    }

    private fun loadData(offset: Int, refreshLayout: RefreshLayout) {

        val map = getMap();

        // With asyncawait, only the await lambda runs on a background thread; the code after it
        // resumes on the UI thread, so the adapter and views can be changed directly.
        async(this@JhFeedbackHistoryActivity) {


            // 在请求接口
            val result1 = await { restApi.feedbackAndComment(map)
            }

            // Cleared before the result code is checked, so a failed request also leaves the list
            // empty behind the error layout.
            listViewAdapter?.clearAll();

            // On code 1 the data is cast to a JSONArray, and fastjson maps each element to
            // ComplainInfo.
            if (result1.code == 1) {
                if (result1.data != null) {
                    val array = result1.data as JSONArray
                    if (array.size != 0)
                        for (o1 in array) {
                            val o = o1 as JSONObject
                            val feedback = JSON.toJavaObject(o, ComplainInfo::class.java)
                            // 添加单个数据
                            listViewAdapter?.add(convert(feedback))
                        }
                }


                // Both indicators are stopped because the same method serves both the refresh and
                // the load-more gesture.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                // For example, three returned items show the content layout, while zero items show
                // the empty layout; both keep load-more enabled.
                if (listViewAdapter.count > 0)
                    showContent();
                else {
                    showEmpty()
                }

                listViewAdapter?.notifyDataSetChanged()
                mRefreshLayout?.setEnableLoadMore(true)

            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                showError();

                // A message of "logout" shows no toast, an empty message shows the generic text,
                // and a null message is also logged before the generic toast.
                if (result1?.message != null) {
                    if (result1.message != "logout") {
                        if (result1?.message == null || result1.message?.length == 0)
                            XToast.warning("获取反馈列表出错");
                        else
                            XToast.warning(result1?.message);
                    }
                } else {
                    Log.e("BaseActivity", "获取反馈列表出错");
                    XToast.warning("获取反馈列表出错");
                }
            }
        }
    }


    /**
     * 显示错误布局
     */
    fun showError() {
        // Tapping the error layout retries through autoRefresh, and load-more is turned off while
        // the error shows.
        mLlStateful?.showError(View.OnClickListener {
            // 点击错误布局时触发刷新
            mRefreshLayout?.autoRefresh()
        })
        mRefreshLayout?.setEnableLoadMore(false)
    }

    /**
     * 显示空布局
     */
    fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * 显示正常的内容布局
     */
    fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    fun convert(data: ComplainInfo?): FeedbackItem {

        val feedback = FeedbackItem()
        // The !! throws NullPointerException when data or its feedBackID is null, which would end
        // the load inside the coroutine.
        feedback.feedbackId = data?.feedBackID!!
        feedback.feedbackContent = data?.complainRemark
        feedback.feedbackDate = data?.complainDate
        return feedback
    }

    private fun getMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        // The type value is fixed, and the user type, server user ID and token are read from
        // restApi on every call.
        map["type"] = "feedbackList"
        map["personType"] = restApi.getUserType()
        map["partyID"] = restApi.getUserIdServer()
        map["token"] = restApi.getToken()
        return map;
    }

    private fun loadSimulateDate() {


        // Sleeps 100 ms off the main thread, clears the adapter, creates sixteen FeedbackItem
        // objects with ids 0 to 15, then notifies the adapter.
        async(this@JhFeedbackHistoryActivity) {
            await { Thread.sleep(100) }

            listViewAdapter.clearAll()
            for (i in 0..15) {
                val item = FeedbackItem()
                item.feedbackId = i
                item.feedbackContent ="收货延长$i"
                item.feedbackDate = "2019/3/11"


            }

            listViewAdapter.notifyDataSetChanged()
        }

    }
}
