/*
 * Shows the user's bound trucks in a pull-to-refresh list and lets them set a default truck,
 * delete a truck, open a truck's registration in preview mode, or bind a new truck from a bottom
 * sheet. Each server call builds a map carrying type, personType, token, userID and partyID from
 * restApi and runs inside async/await. Code after await reads the result on the calling side.
 * Every full reload goes through mRefreshLayout.autoRefresh(), which reaches getTruckList; this
 * happens on start, on retry, after a successful bind and on SubmitTruckEvent. Set-default and
 * delete instead change the adapter in place. In the bottom sheet, a plate search runs loadData,
 * which fills configItemList; refreshData then turns those items into the selection adapter's
 * rows, and the checked row is posted as a vehicleBinding request.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.TruckListItem
import com.velvidex.data.DiscountInfo
import com.velvidex.data.TruckItem
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserType
import com.velvidex.ui.datepicker.CustomDatePicker
import com.velvidex.ui.event.SubmitTruckEvent
import com.velvidex.ui.layout.RightDrawEditText
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.runhuadriver.R
import com.velvidex.viewlibrary.SelectTruckListViewAdapter
import com.velvidex.viewlibrary.TruckListViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.utils.XKeyboardUtils
import com.youth.xframe.widget.XToast

import cn.pedant.SweetAlert.SweetAlertDialog

import kotlinx.android.synthetic.main.activity_jh_truck_list.*
import kotlinx.android.synthetic.main.jh_report_transport_capacity.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so
 * SubmitTruckEvent is only received while it is alive.
 */
class JhTruckListActivity : BaseActivity() {
    /**
     * Set each time the bind sheet is built. It points at the validity-date field, whose row that
     * sheet hides.
     */
    private var expData: RightDrawEditText? = null
    private var mLlStateful: StatefulLayout? = null
    private var listView:ListView?=null
    private var listViewTruck:ListView?=null
    internal var mRefreshLayout: SmartRefreshLayout? = null
    private var pageNo = 1
    private var pageSize = 15
    internal var listViewAdapter1: TruckListViewAdapter? = null
    /**
     * Created once in onCreate and reused by every bind sheet, so rows from an earlier search
     * persist until refreshData or an emptied search box clears them.
     */
    internal var selectTruckListViewAdapter: SelectTruckListViewAdapter? = null
    //有效期上
    private var mReceiverTimerPicker: CustomDatePicker? = null
    /**
     * Reset to 0 each time the bind sheet opens.
     */
    private var expTimestamp: Long = 0


    /**
     * Holds the latest successful plate-search result. refreshData converts it into selection
     * rows.
     */
    var configItemList: ArrayList<ConfigItem> = ArrayList()

    /**
     * Returns the activity itself, so code inside anonymous listeners can pass the activity where
     * a bare this would mean the listener.
     */
    private val activityContent: JhTruckListActivity
        get() = this

    internal val contentActivity: JhTruckListActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_truck_list)

        //启用滑动返回
        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()

        (frame_root as MultipleStatusView).showLoading()
        EventBus.getDefault().register(this);

        // The selection adapter must exist before the bind sheet can be opened from the submit
        // button wired next.
        selectTruckListViewAdapter =SelectTruckListViewAdapter(activityContent)
        selectTruckListViewAdapter?.setShowType(1)
        setOnClickLister()
        // initListView ends with autoRefresh, so the first truck list load starts here.
        initListView()

       (frame_root as MultipleStatusView).setOnRetryClickListener(View.OnClickListener { mRefreshLayout?.autoRefresh() })
    }



    /**
     * 初始化表格视图
     */
    private fun initListView() {
        listViewTruck=findViewById(R.id.list_view1)
        mLlStateful = findViewById(R.id.ll_stateful)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        listViewAdapter1 = TruckListViewAdapter(this)

        // The default-truck marker is shown for every userType except "carrier".
        listViewAdapter1?.setShowDefault(restApi.userType!="carrier")

        // Pull-to-refresh and load-more both call getTruckList with 0, and getTruckList clears the
        // adapter before refilling it. So a load-more replaces the list instead of appending to
        // it.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getTruckList(0, refreshLayout);
            }

        })

        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getTruckList(0, refreshLayout);
            }

        });
        listViewAdapter1?.setOnItemOperateClickListener(object : TruckListViewAdapter.OnItemOperateClickListener{
            // pos selects the action and position selects the row. pos 1 sets the default (only
            // when UserType.USERTYE is 2), pos 2 deletes, and pos 3 opens the registration screen
            // in preview mode.
            override fun onOperateClick(pos: Int, position: Int) {

                if(pos ==1 && UserType.USERTYE == 2){
                    val itemData = listViewAdapter1?.getItem(position)

                    val dialog = SweetAlertDialog(activityContent, 0)
                    dialog.setTitleText("设置默认车辆")

                            .setContentText("确认要设置${itemData?.name}为默认车辆吗？")
                            .setConfirmText(getString(R.string.confirm))
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmClickListener {sDialog ->
                                sDialog.dismissWithAnimation()
                                setDefaultTruckListItem(itemData!!);
                            }
                            .show()

                    // After the dialog is shown, its window is widened to the screen width, and
                    // its background is made transparent so only the dialog's own drawing is
                    // visible.
                    val m3 = dialog.window?.attributes
                    if (m3 != null) {
                        val screen = Utils.getScreen(contentActivity)
                        m3.width = screen.width()
                    }
                    dialog.window?.attributes = m3
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
                if(pos ==3){
                    val itemData =if(listViewAdapter1!=null) {
                        listViewAdapter1?.getItem(position) }else{
                        null
                    }
                    val intent =Intent(activityContent, JhRegisterVehicleActivity::class.java)
                    intent.putExtra("isPreview",true)
                    // The receiving screen reads the truck id under the key "tuckId", so the key
                    // must match there.
                    intent.putExtra("tuckId",itemData!!.truck_id)

                    startActivity(intent)
                }
                if(pos==2){
                    val itemData = listViewAdapter1?.getItem(position)

                    val dialog = SweetAlertDialog(activityContent, 0)
                    dialog.setTitleText("删除绑定车辆")

                            .setContentText("确认要删除${itemData?.name}的车辆吗？")
                            .setConfirmText(getString(R.string.confirm))
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmClickListener {sDialog ->
                                sDialog.dismissWithAnimation()
                                deleteTruckListItem(itemData!!);
                            }
                            .show()

                    val m3 = dialog.window?.attributes
                    if (m3 != null) {
                        val screen = Utils.getScreen(contentActivity)
                        m3.width = screen.width()
                    }
                    dialog.window?.attributes = m3
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }

        });
       listViewTruck?.setAdapter(listViewAdapter1)
        mRefreshLayout?.autoRefresh()
    }

    /**
     * On code 1, only the adapter's default marker moves to the new truck_id, with no reload. On
     * any other code, the server message is shown, or a fixed warning if that message is empty.
     */
    internal fun setDefaultTruckListItem(itemData:TruckItem){
        showMessage("提交信息中")
        // getDefaultMap throws if the adapter has no defaultTruckId. That happens before
        // showMessage's loading state could be hidden.
        var map = getDefaultMap(itemData!!)
        async {
            val result = await {
                restApi.updateUserInfo(map)
            }
            hideLoadingView()
            if(result.code==1){
                listViewAdapter1?.defaultTruckItem(itemData.truck_id)
            }else{
                if(result.message.isNullOrEmpty()){
                    XToast.warning("默认车辆失败")
                }else{
                    XToast.warning(result.message)
                }
            }
        }


    }

    /**
     * On success, the row is removed locally. If the adapter becomes empty, the stateful layout
     * shows its empty view and the list title is hidden; otherwise the title stays visible.
     */
    internal fun deleteTruckListItem(itemData:TruckItem){
        showMessage("删除车辆中")
        var map = getDeleteMap(itemData!!)
        async {
            val result = await {
                restApi.updateUserInfo(map)
            }
            hideLoadingView()
            if(result.code==1){

                listViewAdapter1?.deleteTruckItem(itemData.truck_id)
                if(listViewAdapter1?.count==0){
                    ll_stateful.showEmpty()
                    report_truck_title_tv.visibility=LinearLayout.GONE
                }else{
                    report_truck_title_tv.visibility=LinearLayout.VISIBLE
                }
                XToast.success("车辆删除成功")
            }else{
                if(result.message.isNullOrEmpty()){
                    XToast.warning("车辆删除失败")
                }else{
                    XToast.warning(result.message)
                }
            }
        }
    }

    private  fun getDefaultMap(itemData:TruckItem): MutableMap<String, Any> {
        val mapre = mutableMapOf<String, Any>()
        // The request carries both the current default (oldVehicleId) and the new vehicleID. The
        // !! throws when the adapter or its defaultTruckId is null.
        mapre["oldVehicleId"] = listViewAdapter1?.defaultTruckId!!
        mapre["type"] = "vehicleDefault"
        mapre["personType"] = restApi.userType
        mapre["token"] = restApi.token
        mapre["userID"] = restApi.userIdInJhServer
        mapre["partyID"] = restApi.userIdServer
        mapre["vehicleID"] = itemData!!.truck_id
        return mapre
    }

    private  fun getDeleteMap(itemData:TruckItem): MutableMap<String, Any> {
        val mapre = mutableMapOf<String, Any>()
        mapre["type"] = "vehicleDelete"
        mapre["personType"] = restApi.userType
        mapre["token"] = restApi.token
        mapre["userID"] = restApi.userIdInJhServer
        mapre["partyID"] = restApi.userIdServer
        mapre["vehicleID"] = itemData!!.truck_id
        return mapre
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        this.mTitleBar.setTitleName("车辆列表")
    }

    private fun setOnClickLister() {
        // The submit button only opens the bind sheet; the binding request is sent from that
        // sheet's confirm row.
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {

                showBottomSheetListDialog()
            }
        })
    }

    /**
     * page is not used; every call sends the same getMap() request and rebuilds the whole list.
     */
    private fun getTruckList(page: Int,refreshLayout:RefreshLayout) {

        val map = getMap()
        async {
            val result = await {
                restApi.getTruckList(map)
            }
            // The adapter is cleared and load-more is finished before the result code is checked.
            // After a failed load, the list is empty and the root shows its error view.
            listViewAdapter1?.clearAll()
            refreshLayout?.finishLoadMore()
            if(result.code==1){
                frame_root.showContent()
                refreshLayout?.finishRefresh()
                if(result.data!=null){
                    try {
                        val data = result.data as JSONArray


                        // Each JSON element is mapped to TruckListItem and then copied into a
                        // TruckItem. String fields are copied only when non-empty, so a null or ""
                        // value keeps TruckItem's own default.
                        for (item in data){
                            val item = JSON.toJavaObject(item as JSONObject, TruckListItem::class.java)
                            val itemData = TruckItem()
                            itemData.isLocked = item.isLocked
                            if(!item.factory.isNullOrEmpty()){
                                itemData.factory = item.factory
                            }
                            if(!item.length.isNullOrEmpty()){
                                itemData.length = item.length
                            }
                            if(!item.name.isNullOrEmpty()){
                                itemData.name = item.name
                            }
                            itemData.truck_id = item.truck_id
                            if(!item.truckStatus.isNullOrEmpty()){
                                itemData.truckStatus = item.truckStatus
                            }

                            listViewAdapter1?.add(itemData)
                        }

                        if(listViewAdapter1?.count!!>0){
                            ll_stateful.showContent()
                            report_truck_title_tv.visibility=LinearLayout.VISIBLE
                        }else{
                            ll_stateful.showEmpty()
                            report_truck_title_tv.visibility=LinearLayout.GONE
                        }
                        listViewAdapter1?.notifyDataSetChanged()


                        // Load-more is enabled only after a successful parse, which is the same
                        // path that repopulates the list.
                        mRefreshLayout?.setEnableLoadMore(true)
                    } catch (e: Exception) {
                        // A non-array data value or a failed element conversion lands here. The
                        // list area then shows an error whose click triggers a full refresh.
                        ll_stateful.showError(View.OnClickListener { mRefreshLayout?.autoRefresh() })

                        XToast.warning(e.localizedMessage)
                    }

                }else{
                    // A success code with null data leaves the list empty, but the title's
                    // visibility is not changed here.
                    ll_stateful.showEmpty()
                }
            }else{
                refreshLayout?.finishRefresh()
                frame_root.showError()
            }
        }

    }

    /**
     * Map values must be non-null Any, so a null or empty truck name is sent as vehicleNo "".
     * Example: a DiscountInfo with name null gives vehicleNo "" and vehicleID equal to item.id.
     */
    internal fun getBindTruckMap(item: DiscountInfo): MutableMap<String, Any> {
        val mapre = mutableMapOf<String, Any>()
        mapre["type"] = "vehicleBinding"
        mapre["personType"] = restApi.userType
        mapre["userID"] = restApi.userIdInJhServer
        mapre["token"] = restApi.token
        mapre["partyID"] = restApi.userIdServer

        if(item!!.name.isNullOrEmpty()){
            mapre["vehicleNo"] = ""
        }else{
            mapre["vehicleNo"] = item!!.name!!
        }
        mapre["vehicleID"] = item.id
        return mapre
    }

    private fun showBottomSheetListDialog() {
        val dialog = BottomSheet(activityContent)
        val view = LayoutInflater.from(activityContent).inflate(R.layout.jh_report_transport_capacity, null)

        view.submit_ll.setOnClickListener(View.OnClickListener {
            val checkedPosition=  selectTruckListViewAdapter?.checkedPosition
            // A checkedPosition of -1 means no row is chosen. Each opening of the sheet resets it
            // to -1, so the user must pick a row again.
            if(checkedPosition!=-1){
                val item=if(selectTruckListViewAdapter!=null) {
                    selectTruckListViewAdapter?.getItem(checkedPosition!!)
                }else{
                    null
                }
                var bindMap=getBindTruckMap(item!!)

                async {
                    val result = await {
                        restApi.updateUserInfo(bindMap)
                    }
                    // Only a successful bind closes the sheet and reloads the main list. On
                    // failure, the sheet stays open so the user can retry or pick another truck.
                    if(result.code == 1){

                        dialog.dismiss()
                        XToast.success("车辆绑定成功")
                        mRefreshLayout?.autoRefresh()
                    }else{
                        if(result.message.isNullOrEmpty()){
                            XToast.warning("车辆绑定失败")
                        }else{
                            XToast.warning(result.message)
                        }
                    }
                }
            }else{
                XToast.warning("请选择一辆车")
            }

        });
        // The validity-date row and the search-title row are hidden, so this sheet only offers
        // plate search and selection.
        expTimestamp = 0
        val truckNoEt = view.findViewById<RightDrawEditText>(R.id.truck_no_et)
        val idLoseEFficacyTimeLl = view.findViewById<LinearLayout>(R.id.id_lose_efficacy_time_ll)
        idLoseEFficacyTimeLl.visibility=LinearLayout.GONE
        val searchTitleLl = view.findViewById<LinearLayout>(R.id.search_title_ll)
        searchTitleLl.visibility=LinearLayout.GONE
        val statefulLayout = view.findViewById<StatefulLayout>(R.id.ll_stateful)
        listView= view.findViewById(R.id.list_view)
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        listView?.setAdapter(selectTruckListViewAdapter)

        val titleTv = view.findViewById<TextView>(R.id.title_text)
        titleTv.text = "车牌号搜索"

        val searchEt = view.findViewById<TextView>(R.id.btnSearch)
        searchEt.setOnClickListener(View.OnClickListener {

            // An empty search box sends no request. Clearing the box instead empties the results
            // through the text watcher below.
            if (!TextUtils.isEmpty(truckNoEt!!.text.toString())) {
                loadData(truckNoEt!!.text.toString())

            }

        })

        truckNoEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Emptying the text clears the rows and the selection together, so a stale checked
                // index cannot point past the list.
                if(s.toString().isNullOrEmpty()){
                    selectTruckListViewAdapter?.clearAll()
                    selectTruckListViewAdapter?.setmCheckedPosition(-1)
                    selectTruckListViewAdapter?.notifyDataSetChanged()
                }

            }
        })
        expData = view.findViewById<RightDrawEditText>(R.id.id_lose_efficacy_time_et)

        val cancelTv = view.findViewById<LinearLayout>(R.id.cancel_img_ll)
        cancelTv.setOnClickListener {
            // A failure while closing the keyboard is only logged, so the sheet is still
            // dismissed.
            try {
                XKeyboardUtils.closeKeyboard(activityContent)
                XKeyboardUtils.closeKeyboard(dialog)
            } catch (e: Exception) {

                Log.e("BaseActivity", e.localizedMessage)
            }

            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
    /**
     * The list request has the same identity fields as the other requests and differs only in type
     * "vehicleList".
     */
    private fun getMap(): MutableMap<String, Any> {
        val mapre = mutableMapOf<String, Any>()
        mapre["type"] = "vehicleList"
        mapre["personType"] = restApi.userType
        mapre["token"] = restApi.token
        mapre["userID"] = restApi.userIdInJhServer
        mapre["partyID"] = restApi.userIdServer
       return mapre
    }

    /**
     * Delivered on the main thread, so the refresh call touches the views from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubmitTruckEvent) {

        mRefreshLayout?.autoRefresh()

    }

    /**
     * 刷新数据
     */
    internal fun refreshData() {
        selectTruckListViewAdapter?.clearAll()
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        for (item in configItemList){
            val itemData = DiscountInfo()

            if(!item.name.isNullOrEmpty()){
                itemData.name = item.name
            }else{
                itemData.name = ""
            }
            if(!item.reg_length.isNullOrEmpty()){
                itemData.reg_length = item.reg_length
            }else{
                itemData.reg_length = ""
            }

            itemData.id = item.id
            if(!item.truck_type__name.isNullOrEmpty()){
                itemData.truck_type__name = item.truck_type__name
            }else{
                itemData.truck_type__name = ""
            }
            if(!item.truck_status.isNullOrEmpty()){
                itemData.truck_status = item.truck_status
            }

            selectTruckListViewAdapter?.add(itemData)

        }
        selectTruckListViewAdapter?.notifyDataSetChanged()
    }

    /**
     * On code 1, the result replaces configItemList. An empty result skips refreshData, so the
     * previous search's rows stay on screen. A non-1 code changes nothing and shows no message.
     */
    private fun loadData(keyword: String) {

        async{
            val result = await {
                restApi.getSelectListParam("truck",keyword)
            }

            if(result.code==1) {
                // The cast assumes restApi returns its data as a java.util.ArrayList of
                // ConfigItem; any other type throws inside the async block.
                configItemList = result.data as java.util.ArrayList<ConfigItem>
                if (!configItemList.isNullOrEmpty()) {
                    refreshData()
                }
            }
        }

    }
    override fun onDestroy() {

        // Unregistering here pairs with the EventBus and SlideBack registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun loadList(pageNo: Int) {}
}
