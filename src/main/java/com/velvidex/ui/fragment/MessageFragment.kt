/*
 * Shows a pull-to-refresh list of either news items or user messages, chosen by the "type"
 * fragment argument. onCreateView reads that type, then initListView wires the adapter, refresh
 * listeners and item clicks and calls autoRefresh, whose listener runs loadData. loadData sends
 * the request map from getMap, waits for the matching RestApi call, refills the adapter through
 * convertNews or convert, and switches the stateful layout between content, empty and error views.
 * Clicking a row opens a news reader or a message detail screen, and an unread message is marked
 * read before its detail opens.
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
import com.velvidex.api.RestApi
import com.velvidex.api.json.MessageInfo
import com.velvidex.data.ListAdapterItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.jhactivity.JhFileReaderActivity
import com.velvidex.ui.jhactivity.MessageDetailActivity
import com.velvidex.viewlibrary.MessageListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

import java.util.LinkedHashMap

class MessageFragment : BaseFragment() {
    val TAG = "MessageFragment"
    private var accountListView: ListView? = null
    private lateinit var listViewAdapter1: MessageListViewAdapter
    /**
     * Stays "" when the argument is missing, and every value other than "NewsList" takes the
     * message branches.
     */
    var messageType = ""
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_message, null)
        try {
            val bundle = arguments
            // A missing bundle or key throws here on purpose so the catch logs it and messageType
            // keeps its default.
            messageType = bundle?.getString("type") ?: throw NullPointerException()
        } catch (e: Exception) {
            Log.e(TAG, "获取消息类型报错")
        }
        initListView(view)
        return view
    }

    /**
     * Request parameters in insertion order; "phone" is left out when userName is null or empty,
     * while the other five keys are always present.
     */
    private fun getMap(): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["type"] = messageType
        map["personType"] = restApi.userType
        if (!restApi.userName.isNullOrEmpty()) map["phone"] = restApi.userName
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    private fun initListView(view: View) {
        accountListView = view.findViewById<View>(R.id.list_view) as ListView?
        listViewAdapter1 = MessageListViewAdapter(activity)

        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mLlStateful = view.findViewById(R.id.stateful_layout)

        // The adapter renders in mode 2 for news and mode 1 for everything else, including an
        // empty type.
        if (messageType == "NewsList") {
            listViewAdapter1.setType(2)
        } else {
            listViewAdapter1.setType(1)
        }
        // Pull-to-refresh and load-more both run the same full load, which clears the list and
        // fills it again.
        mRefreshLayout?.setOnRefreshListener { refreshLayout ->
            loadData(0, refreshLayout)
        }

        mRefreshLayout?.setOnLoadMoreListener { refreshLayout: RefreshLayout? ->
            loadData(0, refreshLayout!!)
        }
        // For news, the reader gets the item id as "newsID"; for messages, the row is flagged read
        // in the adapter first so it shows as read on return.
        listViewAdapter1.setOnItemOperateClickListener(object : MessageListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(operateType: Int, position: Int) {
                val itemData = listViewAdapter1?.getItem(position)
                if (messageType == "NewsList") {
                    val intent = Intent(activity, JhFileReaderActivity::class.java)
                    intent.putExtra("type", JhFileReaderActivity.NEWS)
                    intent.putExtra("newsID", itemData!!.id)
                    startActivity(intent)
                } else {
                    if (!itemData!!.isRead) {
                        listViewAdapter1?.setRead(itemData.id)
                    }
                    val intent = Intent(activity, MessageDetailActivity::class.java)
                    intent.putExtra("messageId", itemData.id)
                    startActivity(intent)
                }
            }
        })
        accountListView?.adapter = listViewAdapter1
        // Must come after the listeners are set, because the first load happens only through the
        // refresh listener.
        mRefreshLayout?.autoRefresh()
    }

    internal fun showError() {
        // The error view's retry action starts a normal refresh, which goes through loadData
        // again.
        mLlStateful?.showError {
            mRefreshLayout?.autoRefresh()
        }
        mRefreshLayout?.setEnableLoadMore(false)
    }

    internal fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)

    }

    internal fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * Both branches end with finishRefresh, notifyDataSetChanged and load-more enabled, so the
     * spinner stops whatever the result.
     */
    private fun loadData(allCount: Int, refreshLayout: RefreshLayout) {
        val map = getMap()
        async {
            // With this async/await library the block runs off the main thread, and the lines
            // after it continue on the UI thread, where views may be touched.
            val result = await<RestApi.Result> {
                if (messageType == "NewsList") {
                    restApi.getNewsMessage(map)
                } else {
                    restApi.getMessage(map)
                }
            }
            // Cleared before the result is checked, so a failed request also leaves the list empty
            // behind the error view.
            listViewAdapter1?.clearAll()
            refreshLayout.finishLoadMore()

            // Code 1 is success; null data shows the empty view, and otherwise each array element
            // is mapped to MessageInfo and then to a list item.
            if (result.code == 1) {
                if (result.data == null) {
                    showEmpty()
                } else {
                    val array = result.data as JSONArray
                    if (messageType == "NewsList") {
                        for (it in array) {
                            val bean = JSON.toJavaObject(it as JSONObject, MessageInfo::class.java)
                            listViewAdapter1?.add(convertNews(bean))
                        }
                    } else {
                        for (it in array) {
                            val bean = JSON.toJavaObject(it as JSONObject, MessageInfo::class.java)
                            listViewAdapter1?.add(convert(bean))
                        }
                    }

                    // True when the server returned an empty array, for example [] gives zero rows
                    // and the empty view.
                    if (listViewAdapter1?.isEmpty!!) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                }
            } else {
                showError()
                // A "logout" message shows no toast, an empty message gets the generic text, any
                // other text is shown as is, and a null message is logged and then toasted with
                // the generic text.
                if (result.message != null) {
                    if (result.message != "logout") {
                        if (result.message.isNullOrEmpty()) {
                            if (messageType == "NewsList") {
                                XToast.warning("获取新闻动态失败")
                            } else {
                                XToast.warning("获取消息失败")
                            }
                        } else {
                            XToast.warning(result.message!!)
                        }
                    }
                } else {
                    if (messageType == "NewsList") {
                        Log.e(TAG, "获取新闻动态失败")
                        XToast.warning("获取新闻动态失败")
                    } else {
                        Log.e(TAG, "获取消息失败")
                        XToast.warning("获取消息失败")
                    }
                }
            }
            refreshLayout.finishRefresh()
            listViewAdapter1.notifyDataSetChanged()
            //设置为可加载更多
            mRefreshLayout?.setEnableLoadMore(true)

        }
    }

    //把所有项的状态设置为已读
    fun setReadAll() {
        // Changes only the adapter's local rows and redraws them.
        listViewAdapter1.setReadAll()
        listViewAdapter1.notifyDataSetChanged()
    }

    //刷新列表
    fun updateListView() {
        // Goes through the refresh listener, so it reloads exactly as a pull does.
        mRefreshLayout?.autoRefresh()
    }

    /**
     * News rows are always shown as read with an empty date; any exception is logged and the item
     * is returned with whatever fields were set before it.
     */
    internal fun convertNews(bean: MessageInfo): ListAdapterItem {
        val result = ListAdapterItem()
        try {
            result.id = bean.newsID
            result.isRead = true
            result.date = ""
            result.content = bean.headTitle
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage)
        }
        return result
    }

    /**
     * message_state "2" marks the row read and any other value leaves it unread; a non-numeric
     * message_id throws at once, so the returned item keeps its default fields; insert_date is
     * parsed as a year-month-day date and then reformatted for display.
     */
    internal fun convert(bean: MessageInfo): ListAdapterItem {
        val result = ListAdapterItem()
        try {
            result.id = bean.message_id.toInt()
            result.isRead = bean.message_state == "2"
            result.date = Utils.converToDateString(Utils.converToYMDDate(bean.insert_date.toString()))
            result.content = bean.remark
        } catch (ex: Exception) {
            Log.e(TAG, ex.localizedMessage)
        }
        return result
    }
}
