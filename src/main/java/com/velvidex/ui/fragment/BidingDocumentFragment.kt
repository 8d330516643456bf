/*
 * Shows a pull-to-refresh list of bidding documents and opens a bid screen for a tapped item.
 * onCreateView copies the "type" argument into messageType, builds the list through initListView
 * and registers for RefreshBidEvent. initListView routes both refresh and load-more to loadData
 * and starts the first refresh. loadData sends messageType and the session fields from restApi,
 * replaces the adapter contents with the parsed response, and switches the stateful layout between
 * content, empty and error. messageType must be set before initListView runs, because it picks the
 * adapter type and is sent with every request.
 */
package com.velvidex.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.data.BiddingAdapterItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.ui.event.RefreshBidEvent
import com.velvidex.ui.jhcarrieractivity.BidOnlineActivity
import com.velvidex.viewlibrary.BidDocumentListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BidingDocumentFragment : BaseFragment() {
    /**
     * Assigned in initListView before the fragment registers with EventBus, so onEvent always
     * finds it set.
     */
    lateinit var listViewAdapter1: BidDocumentListViewAdapter
    private var accountListView: ListView? = null
    private var mLlStateful: StatefulLayout? = null
    var mRefreshLayout: SmartRefreshLayout? = null
    val TAG = "BidingDocumentFragment"
    /**
     * Stays empty if the "type" argument is missing, which gives adapter type 0 and sends an empty
     * type.
     */
    var messageType = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragment = inflater.inflate(R.layout.fragment_biding_document, null)
        try {
            val type = arguments?.getString("type")
            // The thrown exception is caught just below, so a missing argument only logs and
            // leaves messageType unchanged.
            if (type == null) {
                throw NullPointerException()
            } else {
                messageType = type
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取类型报错")
        }
        initListView(fragment)
        // EventBus rejects a second registration of the same subscriber, so the check is needed if
        // the view is recreated while this instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return fragment
    }

    /**
     * Built fresh on each loadData call, so the current token and ids are sent, in the order type,
     * token, userID, partyID.
     */
    private fun getMap(): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map.put("type", messageType)
        map.put("token", restApi.token)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)
        return map
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it drives the refresh layout. Only type 0 lists reload, so
     * the "endBiddingList" list ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshBidEvent) {
        if (listViewAdapter1.type == 0) {
            mRefreshLayout?.autoRefresh()
        }
    }

    private fun initListView(view: View) {
        accountListView = view.findViewById(R.id.list_view)
        listViewAdapter1 = BidDocumentListViewAdapter(activity)
        mRefreshLayout = view.findViewById(2131297329)
        mLlStateful = view.findViewById(R.id.ll_stateful)
        // For example, "endBiddingList" gives type 1, and any other value, including empty, gives
        // type 0.
        if (messageType == "endBiddingList")
            listViewAdapter1.type = 1
        else
            listViewAdapter1.type = 0
        // Pull-down and load-more both run the same full request.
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
        listViewAdapter1.setOnItemOperateClickListener(object : BidDocumentListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(operateId: Int, position: Int) {
                // Id 1 opens the bid screen and id 2 opens it with isPreview set. Any other id
                // does nothing. A null or empty biddingCode is sent as an empty string, so the
                // extra is always present.
                if (operateId == 1) {
                    val item: BiddingAdapterItem = listViewAdapter1.getItem(position)
                    val intent = Intent(activity, BidOnlineActivity::class.java)
                    intent.putExtra("biddingID", item.biddingID)
                    if (item.biddingCode.isNullOrEmpty()) {
                        intent.putExtra("biddingCode", "")
                    } else {
                        intent.putExtra("biddingCode", item.biddingCode)
                    }
                    startActivity(intent)
                } else if (operateId == 2) {
                    val item: BiddingAdapterItem = listViewAdapter1.getItem(position)
                    val intent = Intent(activity, BidOnlineActivity::class.java)
                    intent.putExtra("isPreview", true)
                    intent.putExtra("biddingID", item.biddingID)
                    if (item.biddingCode.isNullOrEmpty()) {
                        intent.putExtra("biddingCode", "")
                    } else {
                        intent.putExtra("biddingCode", item.biddingCode)
                    }
                    startActivity(intent)
                }
            }
        }
        )
        accountListView?.setAdapter(listViewAdapter1)
        // autoRefresh fires onRefresh, which does the first load.
        mRefreshLayout?.autoRefresh()
    }

    fun showError() {
        // The error view's click starts a refresh again.
        mLlStateful?.showError(View.OnClickListener { mRefreshLayout?.autoRefresh() })
        mRefreshLayout?.setEnableLoadMore(false)
    }

    fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * await runs the request off the main thread, and the rest continues on it. The adapter is
     * cleared before the result is checked, so a failure leaves the list empty. finishRefresh and
     * notifyDataSetChanged run on every outcome.
     */
    private fun loadData(allCount: Int, refreshLayout: RefreshLayout) {
        val map = getMap()
        async<Unit> {
            val data = await { restApi.getBidding(map) }
            listViewAdapter1.clearAll()
            refreshLayout.finishLoadMore()
            if (data.code === 1) {
                // A success code with null data counts as an empty list.
                if (data.data == null) {
                    showEmpty()
                } else {
                    // Each element is cast to JSONObject, and any other element type throws.
                    val array = data.data as JSONArray
                    for (`object` in array) {
                        val item = JSON.toJavaObject(`object` as JSONObject, BiddingAdapterItem::class.java)
                        listViewAdapter1.add(item)
                    }
                    if (listViewAdapter1.isEmpty) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                }
            } else {
                showError()
                if (data.message != null) {
                    // A "logout" message gets no toast, while a null message is also logged.
                    if (data.message != "logout") {
                        if (data.message.isNullOrEmpty()) {
                            XToast.warning("获取标书消息失败")
                        } else {
                            XToast.warning(data.message)
                        }
                    }
                } else {
                    Log.e(TAG, "获取标书消息失败")
                    XToast.error("获取标书消息失败")
                }
            }
            refreshLayout.finishRefresh()
            listViewAdapter1.notifyDataSetChanged()
            // Load-more is enabled again after every response, including after showError disabled
            // it.
            mRefreshLayout?.setEnableLoadMore(true)
        }
    }

    /**
     * Lets other code force the same reload as a pull-down.
     */
    fun updateListView() {
        mRefreshLayout?.autoRefresh()
    }
}
