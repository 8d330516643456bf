/*
 * Shows the signed-in user's saved routes and a switch for receiving push messages, and lets the
 * user delete a route or open AddLineActivity to add one. onCreate first calls loadData, which
 * reads the current message setting into the switch and then calls autoRefresh on the refresh
 * layout; the refresh listener then loads the route list through getTruckList. The loadAccept flag
 * is shared by loadData, postData and the switch listener, so only changes made by the user are
 * posted back. Every request goes through restApi inside async/await, and the results update the
 * adapter and the stateful layouts on the main thread. An UpdateRoute event on the EventBus
 * reloads the list.
 */
package com.velvidex.ui.jhactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.RouteInfo
import com.velvidex.data.SourceItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.event.UpdateRoute
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.RouteListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

import cn.pedant.SweetAlert.SweetAlertDialog

import kotlinx.android.synthetic.main.activity_common_route.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonRouteActivity : BaseActivity() {

    val TAG = "CommonRouteActivity"
    private var listViewTruck: ListView? = null

    private var listViewAdapter1: com.velvidex.viewlibrary.RouteListViewAdapter? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mLlStateful: StatefulLayout? = null
    /**
     * Stays false while the switch is being set from code, so the change listener does not send a
     * postMessage request; loadData sets it true only after the stored setting has been applied.
     */
    var loadAccept = false
    /**
     * Holds the last setting read by loadData; postData does not update it.
     */
    var acceptMessage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_common_route)
        //滑动返回
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()
        // Needed so onEvent receives UpdateRoute; onDestroy pairs this with unregister so events
        // stop reaching a finished activity.
        EventBus.getDefault().register(this)
        frame_root.showLoading()
        loadData()
        setOnClickLister()
        initListView()
        frame_root.setOnRetryClickListener { loadData() }
        // Tapping anywhere on the row flips the switch, which goes through the same change
        // listener as a direct tap.
        layout_2_2.setOnClickListener {
            order_remind.isChecked = !order_remind.isChecked
        }
        // The new checked value is not read here because postAcceptMessageMap reads order_remind
        // itself.
        order_remind.setOnCheckedChangeListener { _, _ ->
            if (loadAccept) {
                postData()
            }
        }
    }

    /**
     * Request body that reads the message setting; postAcceptMessageMap sends the same ids with a
     * different type.
     */
    private fun getAcceptMessageMap(): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "getMessage"
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    private fun postAcceptMessageMap(): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "postMessage"
        map["token"] = restApi.token
        // Sent as 1 or 0; the read path accepts "1" as well as the text "true".
        map["acceptMessage"] = if (order_remind.isChecked) 1 else 0
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * Posts the switch state. On a failure it flips the switch back, so the screen keeps showing
     * the setting the server still has.
     */
    private fun postData() {
        showMessage("设置中")
        val map = postAcceptMessageMap()
        async(this) {
            val result = await { restApi.acceptMessage(map) }
            hideLoadingView()
            // A code of 1 means success; the switch already shows the new state, so nothing else
            // is done.
            if (result.code == 1) {
            } else {
                // revert the switch without posting the reverted state again
                val accept = loadAccept
                loadAccept = false
                order_remind.isChecked = !order_remind.isChecked
                loadAccept = accept
                if (null == result.message){
                    Log.e("BaseActivity","设置接收推送消失失败")
                } else {
                    // A "logout" message produces no toast on this path; any other non-empty
                    // message is shown as a warning.
                    if (result.message != "logout" && !result.message.isNullOrEmpty()){
                        XToast.warning(result.message)
                    }
                }
            }
        }
    }

    /**
     * Clears loadAccept first, so a retry that changes the switch from code does not post the
     * setting back.
     */
    private fun loadData() {
        loadAccept = false
        val map = getAcceptMessageMap()
        async(this) {
            val result = await { restApi.acceptMessage(map) }
            if (result.code == 1) {
                if (result.data != null) {
                    // True for "1" or for "true" in any case; a null or any other string reads as
                    // false.
                    val acceptMessageStr = (result.data as JSONObject).getString("acceptMessage")
                    acceptMessage = acceptMessageStr == "1" || java.lang.Boolean.parseBoolean(acceptMessageStr)
                } else {
                    acceptMessage = false
                }
                // Runs while loadAccept is still false, so the listener skips postData for this
                // change made in code.
                order_remind.isChecked = acceptMessage
                loadAccept = true
                // Starts the refresh listener, which calls getTruckList, so the route list loads
                // only after the setting request succeeds.
                mRefreshLayout?.autoRefresh()
            } else {
                // Shows the error view on frame_root; its retry listener set in onCreate calls
                // loadData again.
                frame_root.showError()
                if (null == result.message) {
                    Log.e("BaseActivity", "常用路线推送消息")
                } else {
                    if (result.message != "logout" && !result.message.isNullOrEmpty()) {
                        XToast.warning(result.message)
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so autoRefresh and the adapter work it starts can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateRoute) {
        mRefreshLayout?.autoRefresh()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("常用路线")
    }

    override fun onDestroy() {
        SlideBack.unregister(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Looks up the list, the stateful layout and the refresh layout, then wires the delete action
     * and attaches the adapter. mRefreshLayout stays null until this runs, and every use of it
     * goes through a safe call.
     */
    private fun initListView() {
        this.listViewTruck = findViewById<View>(R.id.list_view1) as ListView
        mLlStateful = findViewById<StatefulLayout>(R.id.ll_stateful)
        mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        this@CommonRouteActivity.listViewAdapter1 =
                com.velvidex.viewlibrary.RouteListViewAdapter(this)
        mRefreshLayout?.setOnRefreshListener {
            getTruckList(0, it)
        }
        // Load-more runs the same full reload as pull-to-refresh; getTruckList clears the adapter
        // before it adds the items again.
        mRefreshLayout?.setOnLoadMoreListener {
            getTruckList(0, it)
        }
        this@CommonRouteActivity.listViewAdapter1?.setOnItemOperateClickListener(object :
                RouteListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(operateType: Int, position: Int) {
                // Only operate type 2 is handled here: it asks for confirmation and then deletes
                // the item at that position.
                if (operateType == 2) {
                    val itemData: SourceItem? = this@CommonRouteActivity.listViewAdapter1?.getItem(position)
                    val pDialog = SweetAlertDialog(this@CommonRouteActivity, SweetAlertDialog.NORMAL_TYPE)
                    pDialog.setTitleText("删除常用路线")?.setContentText("确认要删除该路线吗？")
                            ?.setConfirmText(getString(R.string.confirm))
                            ?.setCancelText(getString(R.string.cancel))
                            ?.setConfirmClickListener(object:SweetAlertDialog.OnSweetClickListener{
                                override fun onClick(sweetAlertDialog: SweetAlertDialog?) {
                                    sweetAlertDialog?.dismissWithAnimation()
                                    // itemData was read from the adapter when the dialog opened,
                                    // so the confirmed delete uses that item even if the list
                                    // changed afterwards.
                                    deleteTruckListItem(itemData!!)
                                }

                            })
                            ?.show()
                    // Runs after show(), so the dialog window exists; its width is set to the full
                    // screen width and its background is made transparent.
                    val lp: WindowManager.LayoutParams? = pDialog.window?.attributes
                    lp?.width = Utils.getScreen(getContentActivity()).width()
                    pDialog.window?.attributes = lp
                    pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        })
        this@CommonRouteActivity.listViewTruck?.adapter =
                this@CommonRouteActivity.listViewAdapter1
    }

    /**
     * Request body that lists the user's saved routes; getTruckList sends it.
     */
    private fun getMap(): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "showLines"
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * Sends a deleteLine request through the showRoutes call. On success it removes the item by id
     * locally instead of reloading the list.
     */
    fun deleteTruckListItem(itemData: SourceItem) {
        showMessage("删除路线中")
        val map = getDeleteMap(itemData)
        async(this) {
            val result = await { restApi.showRoutes(map) }
            hideLoadingView()
            if (result.code == 1) {
                this@CommonRouteActivity.listViewAdapter1?.deleteItemFromId(itemData.getId())
                // For example, deleting the last remaining route leaves a count of 0, so the empty
                // state is shown and the header row is hidden.
                if (this@CommonRouteActivity.listViewAdapter1?.count == 0) {
                    findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                    findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.VISIBLE
                }
                XToast.success("路线删除成功")
            } else {
                // A null or empty server message falls back to a fixed failure toast.
                if (result.message.isNullOrEmpty()){
                    XToast.warning("路线删除失败")
                } else {
                    XToast.warning(result.message)
                }
            }
        }
    }

    /**
     * lineID is the id that getTruckList copied from RouteInfo into SourceItem, so a route is
     * deleted by its server id.
     */
    private fun getDeleteMap(itemData: SourceItem): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "deleteLine"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        map["lineID"] = itemData.getId()
        return map
    }

    private fun setOnClickLister() {
        submit_tv.setOnClickListener (object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                //到添加路线页面
                val intent = Intent(getContentActivity1(), AddLineActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Replaces the adapter contents with the server's route list and moves the refresh layout and
     * stateful layouts to the matching state.
     */
    private fun getTruckList(page: Int, refreshLayout: RefreshLayout) {
        val map = getMap()
        async(this) {
            val result = await { restApi.showRoutes(map) }
            // Clears the list before checking the result, so a failed request leaves the list
            // empty rather than showing stale routes.
            listViewAdapter1?.clearAll()
            // Load-more is always finished, whatever the result, while finishRefresh is called
            // separately in each branch.
            refreshLayout.finishLoadMore()
            if (result.code == 1) {
                frame_root.showContent()
                refreshLayout.finishRefresh()
                if (result.data != null) {
                    try {
                        // A response whose data is not a JSONArray of JSONObjects throws here, and
                        // the catch below turns that into the error state.
                        val arrayList = result.data!! as JSONArray
                        for (`object` in arrayList) {
                            val routeInfo = JSON.toJavaObject(`object` as JSONObject, RouteInfo::class.java)
                            val item = SourceItem()
                            item.setId(routeInfo.getId())
                            // Only non-empty origin and destination fields are copied, so the
                            // SourceItem keeps its own defaults for missing parts.
                            if (!routeInfo.getOrigin_province().isNullOrEmpty()) {
                                item.setConsignorPro(routeInfo.getOrigin_province())
                            }
                            if (!routeInfo.getOrigin_city().isNullOrEmpty()) {
                                item.setConsignorCity(routeInfo.getOrigin_city())
                            }
                            if (!routeInfo.getOrigin_district().isNullOrEmpty()) {
                                item.setConsignorDistrict(routeInfo.getOrigin_district())
                            }
                            item.setReverse(routeInfo.isReverse())
                            if (!routeInfo.getDest_province().isNullOrEmpty()) {
                                item.setConsigneePro(routeInfo.getDest_province())
                            }
                            if (!routeInfo.getDest_city().isNullOrEmpty()) {
                                item.setConsigneeCity(routeInfo.getDest_city())
                            }
                            if (!routeInfo.getDest_district().isNullOrEmpty()) {
                                item.setConsigneeDistrict(routeInfo.getDest_district())
                            }
                            this@CommonRouteActivity.listViewAdapter1?.add(item)
                        }
                        // The header row is shown only when at least one route was added.
                        if (this@CommonRouteActivity.listViewAdapter1!!.count > 0) {
                            findViewById<StatefulLayout>(R.id.ll_stateful).showContent()
                            findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                            findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.GONE
                        }
                        // Items are added through the adapter's add method, and the list is
                        // redrawn once here after the loop ends.
                        listViewAdapter1?.notifyDataSetChanged()
                        mRefreshLayout?.setEnableLoadMore(true)
                    } catch (e: Exception) {
                        // The retry button on this error view starts a full refresh, which runs
                        // getTruckList again.
                        findViewById<StatefulLayout>(R.id.ll_stateful).showError(View.OnClickListener {
                            mRefreshLayout?.autoRefresh()
                        })
                        XToast.warning(e.localizedMessage)
                    }
                } else {
                    // Null data counts as an empty list; the header row's visibility is not
                    // changed on this branch.
                    findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                }
            } else {
                refreshLayout.finishRefresh()
                // A failed request shows the error view on frame_root, and its retry calls
                // loadData, not only the list reload.
                frame_root.showError()
            }
        }

    }

    /**
     * Used to size the delete dialog from the screen of this activity.
     */
    fun getContentActivity(): CommonRouteActivity {
        return this
    }

    private fun getContentActivity1(): CommonRouteActivity {
        return this
    }
}
