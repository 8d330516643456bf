/*
 * Shows the user's drivers in a pull-to-refresh list and lets the user delete a driver or bind a
 * new one from a bottom-sheet search. Each refresh or load-more calls getTruckList, which posts
 * the driverList request from getMap, clears the adapter and refills it from the JSON array, so
 * the list mirrors the latest response. Deleting and binding both go through
 * restApi.updateUserInfo with maps that differ mainly in their type value. A successful bind calls
 * autoRefresh so the main list reloads. The search sheet downloads candidate drivers through
 * loadData into configItemList and filters that copy in memory as the user types.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import co.metalab.asyncawait.async
import cn.pedant.SweetAlert.SweetAlertDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.TruckListItem
import com.velvidex.data.DiscountInfo
import com.velvidex.data.TruckItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.utils.Utils
import com.velvidex.ui.datepicker.CustomDatePicker
import com.velvidex.ui.layout.RightDrawEditText
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.DriverListViewAdapter
import com.velvidex.viewlibrary.SelectTruckListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.utils.XKeyboardUtils
import com.youth.xframe.widget.XToast

class DriverListActivity : BaseActivity() {

    /**
     * Main driver list on the screen; the list inside the bottom sheet is held separately in
     * listView.
     */
    private var listViewTruck: ListView? = null
    private var mLlStateful: StatefulLayout? = null
    private var listView: ListView? = null
    internal var listViewAdapter1: DriverListViewAdapter? = null
    internal var selectTruckListViewAdapter: SelectTruckListViewAdapter? = null
    internal var mRefreshLayout: SmartRefreshLayout? = null
    private var expData: RightDrawEditText? = null
    private var expTimestamp: Long = 0
    /**
     * Candidate drivers from loadData; the search box filters this list locally instead of asking
     * the server on each keystroke.
     */
    private var configItemList = ArrayList<ConfigItem>()    //配置列表项
    private var mReceiverTimerPicker: CustomDatePicker? = null
    private var pageNo = 1
    private var pageSize = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        val blue = resources.getColor(com.velvidex.viewlibrary.R.color.default_blue)
        StatusBarUtil.setStatusBarColor(this, blue)
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_driver_list)

        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()

        // The whole screen shows a loading view until getTruckList calls showContent or showError
        // on frame_root.
        findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
        findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                showBottomSheetListDialog()
            }
        })
        // Created once and reused by every bottom sheet, so its checked position has to be reset
        // each time the sheet opens.
        selectTruckListViewAdapter = SelectTruckListViewAdapter(getActivityContent())
        selectTruckListViewAdapter?.setShowType(1)
        initListView()
        // Retry goes through autoRefresh, so it reaches getTruckList through the refresh listener
        // set in initListView.
        findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener {
            mRefreshLayout?.autoRefresh()
        }
    }


    private fun initListView() {
        listViewTruck = findViewById(R.id.list_view1)
        mLlStateful = findViewById(R.id.ll_stateful)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        listViewAdapter1 = DriverListViewAdapter(this)
        // Default markers are shown for every user type except carrier.
        listViewAdapter1?.setShowDefault(restApi.getUserType() != "carrier")
        // Pull-to-refresh reloads the entire driver list through getTruckList.
        mRefreshLayout?.setOnRefreshListener { refreshLayout ->
            getTruckList(0, refreshLayout)
        }
        mRefreshLayout?.setOnLoadMoreListener { refreshLayout ->
            getTruckList(0, refreshLayout)
        }
        listViewAdapter1?.setOnItemOperateClickListener(object : DriverListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(position: Int, selectedPosition: Int) {
                // Only operation index 2, delete, is handled; other indices do nothing.
                when (position) {
                    2 -> {
                        //删除
                        val item = listViewAdapter1?.getItem(selectedPosition)
                        val pDialog = SweetAlertDialog(getContentActivity(), SweetAlertDialog.NORMAL_TYPE)
                        pDialog.setTitleText("删除司机")
                                .setContentText("确认要删除" + item?.name + "吗？")
                                .setConfirmText(getString(R.string.confirm))
                                .setCancelText(getString(R.string.cancel))
                                .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                                    // The delete request is sent only after the user confirms in
                                    // the dialog.
                                    override fun onClick(sDialog: SweetAlertDialog) {
                                        sDialog.dismissWithAnimation()
                                        deleteTruckListItem(item!!)
                                    }
                                })
                                .show()
                        // After show, the dialog window is stretched to the full screen width and
                        // given a transparent background; if the window is null these steps have
                        // no effect.
                        var params : WindowManager.LayoutParams? = pDialog.window?.attributes
                        if(params!=null) {
                            params.width = Utils.getScreen(getContentActivity()).width()
                        }
                        pDialog.window?.setAttributes(params)
                        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                }
            }
        })

        listViewTruck?.adapter = listViewAdapter1
        // Starts the first load; the refresh listener is set above first so this automatic refresh
        // reaches getTruckList.
        mRefreshLayout?.autoRefresh()
    }

    /**
     * 删除司机
     */
    internal fun deleteTruckListItem(itemData: TruckItem) {
        // The progress message is hidden as soon as the server answers, before the result code is
        // checked.
        showMessage("删除中")
        val map = getDeleteMap(itemData)
        async() {
            val result = await { restApi.updateUserInfo(map) }
            hideLoadingView()
            // Code 1 is the only success value; the row is then removed from the adapter locally
            // rather than by reloading the list.
            if (result.code == 1) {
                // truck_id holds the driver's id here, because getTruckList copies driver_id into
                // it.
                listViewAdapter1?.deleteTruckItem(itemData.truck_id)
                // When the last driver is removed, the list switches to its empty view and the
                // header row is hidden.
                if (listViewAdapter1 != null && listViewAdapter1!!.count == 0) {
                    findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                    findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.VISIBLE
                }
                XToast.success("删除成功")
            } else {
                // Falls back to a fixed message when the server sends none.
                if (TextUtils.isEmpty(result.message)) {
                    XToast.warning("删除失败")
                } else {
                    XToast.warning(result.message)
                }
            }
        }
    }

    private fun getDefaultMap(itemData: TruckItem): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.put("oldVehicleId", listViewAdapter1?.getDefaultTruckId()!!)
        map["type"] = "vehicleDefault"
        map["personType"] = restApi.getUserType()
        map["token"] = restApi.getToken()
        map["userID"] = restApi.getUserIdInJhServer()
        map["partyID"] = restApi.getUserIdServer()
        map["vehicleID"] = itemData.truck_id
        return map
    }

    private fun getDeleteMap(itemData: TruckItem): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.put("type", "driverDelete")
        map["personType"] = restApi.getUserType()
        map["token"] = restApi.getToken()
        map["userID"] = restApi.getUserIdInJhServer()
        map["partyID"] = restApi.getUserIdServer()
        // driverID is sent from truck_id, which holds the driver id as filled in by getTruckList.
        map["driverID"] = itemData.truck_id
        return map
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("司机列表")
    }


    /**
     * Fetches the driver list and rebuilds the adapter from scratch. The adapter is cleared as
     * soon as any response arrives, including a failed one, so an error view is shown over an
     * empty list.
     */
    private fun getTruckList(page: Int, refreshLayout: RefreshLayout) {
        val map = getMap()
        async {
            val result = await { restApi.getTruckList(map) }
            listViewAdapter1?.clearAll()
            // Load-more is finished on every outcome, while finishRefresh is called separately in
            // both the success and failure branches.
            refreshLayout.finishLoadMore()
            if (result.code == 1) {
                findViewById<MultipleStatusView>(R.id.frame_root).showContent()
                refreshLayout.finishRefresh()
                if (result.data != null) {
                    try {
                        // A data value that is not a JSON array throws here and lands in the
                        // catch, which shows an error view whose retry calls autoRefresh.
                        val data = result.data as JSONArray
                        for (o in data) {
                            val tmpPersonObj = JSON.toJavaObject(o as JSONObject, TruckListItem::class.java)
                            val itemData = TruckItem()
                            // TruckItem is reused for drivers: truck_id carries the driver id and
                            // driverLicense the vehicle class; a null or empty tel or vehicle
                            // class becomes an empty string.
                            itemData.truck_id = tmpPersonObj!!.driver_id
                            itemData.name = tmpPersonObj.name
                            itemData.phone = if (tmpPersonObj.tel.isNullOrEmpty()) "" else tmpPersonObj.tel
                            itemData.driverLicense = if (tmpPersonObj.vehicleClass.isNullOrEmpty()) "" else tmpPersonObj.vehicleClass
                            listViewAdapter1?.add(itemData)
                        }
                        val count = listViewAdapter1!!.count
                        // Example: an empty array leaves count at 0, so the empty view is shown
                        // and the header row hidden; one or more drivers show the list and the
                        // header.
                        if (count > 0) {
                            findViewById<StatefulLayout>(R.id.ll_stateful).showContent()
                            findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                            findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.GONE
                        }
                        listViewAdapter1?.notifyDataSetChanged()
                        // Load-more is switched on only after a response has been parsed without
                        // error.
                        mRefreshLayout?.setEnableLoadMore(true)
                    } catch (e: Exception) {
                        findViewById<StatefulLayout>(R.id.ll_stateful).showError {
                            mRefreshLayout?.autoRefresh()
                        }
                        XToast.warning(e.localizedMessage)
                    }
                } else {
                    // A success response with null data is shown the same way as an empty list.
                    findViewById<LinearLayout>(R.id.report_truck_title_tv).visibility = View.GONE
                    findViewById<StatefulLayout>(R.id.ll_stateful).showEmpty()
                }
            } else {
                refreshLayout.finishRefresh()
                // A result code other than 1 shows the full-screen error view; its retry listener
                // from onCreate calls autoRefresh.
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
            }
        }
    }


    private fun loadList(pageNo: Int) {
    }

    /**
     * Builds the driverBinding request; driverName and driverID come from the DiscountInfo built
     * in the search filter, where id is copied from ConfigItem.
     */
    internal fun getBindTruckMap(item: DiscountInfo): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.put("type", "driverBinding")
        map.put("personType", restApi.getUserType())
        map.put("userID", restApi.getUserIdInJhServer())
        map.put("token", restApi.getToken())
        map.put("partyID", restApi.getUserIdServer())
        map.put("driverName", item.name)
        map.put("driverID", item.id)
        return map
    }

    /**
     * Builds a new bottom sheet on each call but reuses the one selectTruckListViewAdapter, whose
     * checked position is reset here.
     */
    private fun showBottomSheetListDialog() {
        val dialog = BottomSheet(getActivityContent())
        val v = LayoutInflater.from(getActivityContent()).inflate(R.layout.jh_report_transport_capacity, null)
        v.findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //绑定司机
                val clicked = selectTruckListViewAdapter?.getCheckedPosition()
                // -1 means nothing is checked; the checked position is set back to -1 whenever the
                // sheet opens or the search results change.
                if (clicked != -1) {
                    val item = selectTruckListViewAdapter?.getItem(clicked!!)
                    val bindMap = getBindTruckMap(item!!)
                    async() {
                        val result = await { restApi.updateUserInfo(bindMap) }
                        if (result.code == 1) {
                            // On failure the sheet stays open so the user can pick again; on
                            // success it closes and the main list reloads through autoRefresh.
                            dialog.dismiss()
                            XToast.success("绑定成功")
                            mRefreshLayout?.autoRefresh()
                        } else {
                            if (TextUtils.isEmpty(result.message)) {
                                XToast.warning("绑定失败")
                            } else {
                                XToast.warning(result.message)
                            }
                        }
                    }
                } else {
                    XToast.warning("请选择一位司机")
                }
            }
        })
        // Clears any expiry time left over from an earlier sheet.
        expTimestamp = 0
        val carNameET = v.findViewById<RightDrawEditText>(R.id.truck_no_et)
        // The expiry-time row and the search title are hidden, so the sheet shows only the search
        // box and result list.
        v.findViewById<LinearLayout>(R.id.id_lose_efficacy_time_ll).visibility = View.GONE
        v.findViewById<LinearLayout>(R.id.search_title_ll).visibility = View.GONE
        val statefulLayout = v.findViewById<StatefulLayout>(R.id.ll_stateful)
        listView = v.findViewById<ListView>(R.id.list_view)
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        listView?.adapter = selectTruckListViewAdapter
        // loadData runs asynchronously, so keystrokes made before it finishes filter whatever
        // configItemList held at that moment.
        loadData()
        (v.findViewById<View>(R.id.title_text) as TextView).setText("司机搜索")
        val titleTv = v.findViewById<TextView>(R.id.search_title_tv)
        titleTv.visibility = View.GONE
        carNameET.setHint("请输入司机姓名和手机号搜索")
        carNameET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            // An empty query clears the results and the selection; any other text rebuilds the
            // results from configItemList.
            override fun afterTextChanged(p0: Editable) {
                val str = p0.toString()
                if (TextUtils.isEmpty(str)) {
                    selectTruckListViewAdapter?.clearAll()
                    selectTruckListViewAdapter?.setmCheckedPosition(-1)
                    selectTruckListViewAdapter?.notifyDataSetChanged()
                } else {
                    // Case-insensitive substring match on name or tel; for example, typing "li"
                    // matches a name containing "Li", and typing "138" matches any tel containing
                    // 138.
                    val list = configItemList.filter { configItem: ConfigItem ->
                        configItem.name.contains(p0.toString(), true) or configItem.tel.contains(p0.toString(), true)
                    }
                    selectTruckListViewAdapter?.clearAll()
                    // Each new query drops the previous selection, because checked positions refer
                    // to the old result list.
                    selectTruckListViewAdapter?.setmCheckedPosition(-1)
                    list.forEach {
                        val info = DiscountInfo()
                        // Name and phone are copied only when non-empty, so DiscountInfo keeps its
                        // own values for missing fields; the phone number goes into truck_status.
                        if (!it.name.isNullOrEmpty()) {
                            info.name = it.name
                        }
                        info.id = it.id
                        if (!it.tel.isNullOrEmpty()) {
                            info.truck_status = it.tel
                        }//mobile
                        selectTruckListViewAdapter?.add(info)
                    }
                    selectTruckListViewAdapter?.notifyDataSetChanged()
                }
            }
        })
        expData = v.findViewById(R.id.id_lose_efficacy_time_et)
        v.findViewById<LinearLayout>(R.id.cancel_img_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing the keyboard is wrapped so a failure is only logged and the sheet is
                // still dismissed.
                try {
                    XKeyboardUtils.closeKeyboard(getActivityContent())
                    XKeyboardUtils.closeKeyboard(dialog)
                } catch (e: Exception) {
                    Log.e("BaseActivity", e.localizedMessage)
                }
                dialog.dismiss()
            }
        })
        dialog.setContentView(v)
        // Back press and taps outside the sheet also close it, without binding anyone.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun initReceiverTimerPicker() {
        val beginTime = QdUtils.transToString(System.currentTimeMillis())
        val time_2: Long = 365 * 24 * 3600 * 1000.toLong()
        val endTime = QdUtils.transToString(System.currentTimeMillis() + time_2)
        if (mReceiverTimerPicker == null) {
            mReceiverTimerPicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
                override fun onTimeSelected(timestamp: Long) {
                    expTimestamp = timestamp
                    expData?.setText(QdUtils.transToChString(timestamp))
                }
            }, beginTime, endTime)
            mReceiverTimerPicker?.setCancelable(true)
            mReceiverTimerPicker?.setCanShowPreciseTime(true)
            mReceiverTimerPicker?.setScrollLoop(false)
            mReceiverTimerPicker?.setCanShowAnim(true)
            mReceiverTimerPicker?.onlyShowYearMonthDay()
        }
    }

    /**
     * Base request for the driver list; the same four identity fields appear again in the delete
     * and bind maps.
     */
    private fun getMap(): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.put("type", "driverList")
        map["personType"] = restApi.getUserType()
        map["token"] = restApi.getToken()
        map["userID"] = restApi.getUserIdInJhServer()
        map["partyID"] = restApi.getUserIdServer()
        return map
    }

    /**
     * Gives code inside anonymous listener objects a typed reference to the activity, since this
     * there refers to the listener.
     */
    internal fun getContentActivity(): DriverListActivity {
        return this
    }

    fun getConfigItemList(): ArrayList<ConfigItem> {
        return configItemList
    }

    fun setConfigItemList(configItemList: ArrayList<ConfigItem>) {
        this.configItemList = configItemList
    }


    /**
     * Empties the sheet's result list and unchecks any row without touching configItemList, so the
     * next search still has data to filter.
     */
    internal fun refreshData() {
        selectTruckListViewAdapter?.clearAll()
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        selectTruckListViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Loads the candidate drivers for the search sheet; only a code-1 response changes
     * configItemList.
     */
    private fun loadData() {
        async {
            val result = await { restApi.getSelectList("driver") }
            if (result.code == 1) {
                // On success the downloaded list replaces configItemList; on failure the previous
                // list is kept.
                val data = result.data as ArrayList<ConfigItem>
                setConfigItemList(data)
                // A non-empty download clears the sheet's results and selection, so nothing is
                // listed until the user types.
                if (configItemList.isNotEmpty()) {
                    refreshData()
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the swipe-back handler registered in onCreate before the activity is torn
        // down.
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun getActivityContent(): DriverListActivity {
        return this
    }
}
