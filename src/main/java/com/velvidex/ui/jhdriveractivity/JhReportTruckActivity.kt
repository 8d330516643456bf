/*
 * Shows the current user's reported truck capacity in a refreshable list, and lets them report
 * capacity through a bottom sheet or delete it. On start it requests the vehicle list behind a
 * loading view. The list's refresh and load-more gestures request the capacity list. The shared
 * configItemList holds the vehicles offered in the sheet, along with their selection flags. The
 * title bar's apply button branches on UserType.USERTYE: type 3 first requests capacity times,
 * while other types open the sheet at once. Network work is handed to separate coroutine and
 * listener objects that receive this activity and a request map, so the map builders here set each
 * request's fields.
 */
package com.velvidex.ui.jhdriveractivity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import co.metalab.asyncawait.async

import com.velvidex.api.json.TruckListItem
import com.velvidex.data.DiscountInfo
import com.velvidex.data.ReportTruckItem
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserType
import com.velvidex.ui.datepicker.CustomDatePicker
import com.velvidex.ui.layout.RightDrawEditText
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.ui.views.QdBetterSpinner
import com.velvidex.viewlibrary.R
import com.velvidex.viewlibrary.ReportTruckListViewAdapter
import com.velvidex.viewlibrary.SelectTruckListViewAdapter
import com.velvidex.viewlibrary.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.utils.XKeyboardUtils

import kotlin.jvm.internal.Ref

class JhReportTruckActivity : BaseActivity() {
    /**
     * Stateful wrapper around the main list. showError, showEmpty and showContent switch its state
     * and toggle load-more to match.
     */
    private var mLlStateful: StatefulLayout? = null
    /**
     * Adapter of the main list of reported capacity. Its delete button reaches
     * deleteTransportCapacity with the row position.
     */
    internal lateinit var listViewAdapterReport: ReportTruckListViewAdapter
    /**
     * Adapter for the vehicle picker inside the bottom sheet. It is built in onCreate, before the
     * sheet can open, with select type 2 for user type 3 and 1 otherwise.
     */
    internal var selectTruckListViewAdapter: SelectTruckListViewAdapter? = null
    /**
     * Holds the screen's list after initListView, but showBottomSheetListDialog reassigns it to
     * the sheet's own list view. After the sheet opens, it no longer refers to the screen's list.
     */
    private var listView: ListView? = null
    internal var mRefreshLayout :SmartRefreshLayout? = null
    /**
     * Date picker for the end date. initReceiverTimerPicker creates it lazily and then reuses it.
     */
    private var mReceiverTimerPicker: CustomDatePicker? = null

    /**
     * End-date field of the most recently opened sheet; getReportTruckMap reads its text as
     * endDate.
     */
    internal var expData: RightDrawEditText? = null
    /**
     * Millisecond timestamp last picked, or 0 when none. It is reset each time the sheet opens, so
     * the picker then starts at the current time.
     */
    private var expTimestamp: Long = 0
    /**
     * Vehicles offered in the sheet, with their isSelect flags. This class never adds entries: it
     * reads them, clears the flags in refreshData and sets them from the multi-select listener.
     */
    var configItemList: ArrayList<TruckListItem> = ArrayList()
    /**
     * Sent as the address field of both report maps. This class never assigns it, so it stays
     * empty unless set from outside.
     */
    internal var address = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this,resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_report_truck)

        SlideBack.with(this)
                .haveScroll(true)
                .callBack {finish()}
                .register()


        selectTruckListViewAdapter = SelectTruckListViewAdapter(getContentActivity())
        selectTruckListViewAdapter?.setShowType(1)
        if (UserType.USERTYE == 3){
            selectTruckListViewAdapter?.setSelectType(2)
        }else{
            selectTruckListViewAdapter?.setSelectType(1)
        }
        initListView()
        // The root starts in its loading state. Its retry button re-runs getTruckList, the same
        // request fired just below.
        findViewById<MultipleStatusView> (com.velvidex.runhuadriver.R.id.frame_root).showLoading()
        findViewById<MultipleStatusView> (com.velvidex.runhuadriver.R.id.frame_root).setOnRetryClickListener {
            getTruckList()
        }
        getTruckList()
    }

    override fun onDestroy() {
        // Unregistered before super so the slide-back gesture registered in onCreate does not
        // outlive the activity.
        SlideBack.unregister(this)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The apply button is what triggers onApply, so the report flow is reachable only once it
        // is shown here.
        mTitleBar.showApply()
        mTitleBar.setApplyName(getString(com.velvidex.runhuadriver.R.string.report_transport_capacity))
        mTitleBar.setTitleName(getString(com.velvidex.runhuadriver.R.string.report_empty_truck))
    }

    fun initListView() {
        listView = findViewById(R.id.list_view)
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mLlStateful = findViewById(R.id.ll_stateful)
        listViewAdapterReport = ReportTruckListViewAdapter(this)
        if (UserType.USERTYE == 3){
            listViewAdapterReport.setShowType(2)
        }
        // Refresh and load-more both call loadDate with the same capacityList map, which has no
        // paging field. A load-more gesture therefore requests the same list as a pull-to-refresh.
        mRefreshLayout?.setOnRefreshListener {
            loadDate(it)
        }

        mRefreshLayout?.setOnLoadMoreListener {
            loadDate(it)
        }

        listView?.adapter = listViewAdapterReport

        // The delete button passes only a row position; deleteTransportCapacity turns it into an
        // item.
        listViewAdapterReport.setOnItemOperateClickListener(object : ReportTruckListViewAdapter.OnItemOperateClickListener {
            override fun onOperateClick(position: Int) {
                deleteTransportCapacity(position)
            }

        })
    }


    /**
     * Returns false in both branches. User type 3 goes through checkTime first, while other types
     * open the sheet directly.
     */
    override fun onApply(v: View?,event: TitleBar.Event?): Boolean {
        if (UserType.USERTYE == 3){
            checkTime()
        }else{
            showBottomSheetListDialog()
        }
        return false
    }

    /**
     * Sends the capacityTimes request. What happens after the reply is up to CheckTimeCoroutine,
     * which receives this activity.
     */
    private fun checkTime(){
        val map = getcapacityTimesMap()
        async {
            CheckTimeCoroutine(this@JhReportTruckActivity, Ref.ObjectRef<Any?>().apply { element = map }).run(this)
        }
    }

    /**
     * Carries the same identity fields as the other builders, plus vehicleID, which comes from the
     * item's reportTruckId.
     */
    private fun getDeleteCapacityMap(item: ReportTruckItem): MutableMap<String, Any?> {
        return mutableMapOf(
                "type" to "capacityDelete",
                "personType" to restApi.getUserType(),
                "token" to restApi.getToken(),
                "userID" to restApi.getUserIdInJhServer(),
                "partyID" to restApi.getUserIdServer(),
                "vehicleID" to item.reportTruckId
        )
    }

    private fun deleteCapacity(item: ReportTruckItem){
        val map = getDeleteCapacityMap(item)
        async {
            DeleteCapacityCoroutine(this@JhReportTruckActivity, Ref.ObjectRef<Any?>().apply { element = map }, item).run(this)
        }
    }

    /**
     * Shows a confirmation that names the row's plate number. On confirm, the item is read again
     * at the same position, a status message appears, the delete request starts and the dialog
     * closes.
     */
    fun deleteTransportCapacity(position: Int){
        val title = "确认要删除车牌：${listViewAdapterReport.getItem(position).truckNumber}的运力吗？"
        val alertDialog = SweetAlertDialog(this,SweetAlertDialog.NORMAL_TYPE)
        alertDialog.setTitleText("运力删除")
                .setContentText(title)
                .setConfirmText(getString(com.velvidex.runhuadriver.R.string.confirm))
                .setCancelText(getString(com.velvidex.runhuadriver.R.string.cancel))
                .setConfirmClickListener {
                    val item = listViewAdapterReport.getItem(position)
                    showMessage("删除运力中")
                    deleteCapacity(item)
                    it.dismissWithAnimation()
                }
                .show()
        // After show(), the dialog window is stretched to the screen width and given a transparent
        // background, so only the dialog's own content is drawn.
        val window = alertDialog.window
        val mWindowAttributes = window?.attributes
        mWindowAttributes?.width = Utils.getScreen(getContentActivity()).width()
        window?.attributes = mWindowAttributes
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }


    /**
     * This builder, getCapacityListMap and getMap share the personType, token, userID and partyID
     * fields. They differ only in type: capacityTimes, capacityList and vehicleList.
     */
    private fun getcapacityTimesMap(): MutableMap<String, Any?> {
        return mutableMapOf(
                "type" to "capacityTimes",
                "personType" to restApi.getUserType(),
                "token" to restApi.getToken(),
                "userID" to restApi.getUserIdInJhServer(),
                "partyID" to restApi.getUserIdServer()
        )
    }

    private fun getCapacityListMap(): MutableMap<String, Any?> {
        return mutableMapOf(
                "type" to "capacityList",
                "personType" to restApi.getUserType(),
                "token" to restApi.getToken(),
                "userID" to restApi.getUserIdInJhServer(),
                "partyID" to restApi.getUserIdServer()
        )
    }

    /**
     * Passes the refresh layout that fired, together with the capacityList map, on to
     * LoadDateBlock.
     */
    fun loadDate(refreshLayout: RefreshLayout) {
        val map = getCapacityListMap()
        async {
            LoadDateBlock(this@JhReportTruckActivity, Ref.ObjectRef<Any?>().apply { element = map }, refreshLayout).run(this)
        }
    }

    /**
     * In the error state, tapping retry calls autoRefresh, which runs the refresh listener and so
     * loadDate again. Load-more stays disabled while nothing is listed.
     */
    private fun showError() {
        mLlStateful?.showError {
            mRefreshLayout?.autoRefresh()
        }
        mRefreshLayout?.setEnableLoadMore(false)
    }

    internal fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(false)
    }

    /**
     * Content is the only state that turns load-more back on.
     */
    internal fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    private fun loadReportList(frameRoot: MultipleStatusView){
        async{
            frameRoot.showContent()
        }
    }


    private fun getMap(): MutableMap<String, Any?> {
        return mutableMapOf(
                "type" to "vehicleList",
                "personType" to restApi.getUserType(),
                "token" to restApi.getToken(),
                "userID" to restApi.getUserIdInJhServer(),
                "partyID" to restApi.getUserIdServer()
        )
    }

    /**
     * Called from onCreate and from the loading view's retry button.
     */
    private fun getTruckList(){
        val map = getMap()
        async{
            TruckListCoroutine(this@JhReportTruckActivity, Ref.ObjectRef<Any?>().apply { element = map }).run(this)
        }
    }


    /**
     * Builds the multi-truck report for user type 3. An isArea of "否" sends isArea false and an
     * empty area, whatever was typed. Any other value, such as "是" with area "East", sends true
     * and the typed area. truckDetail holds one map per selected truck, so selected ids 7 and 9
     * give [{vehicleID=7},{vehicleID=9}]. With nothing selected it would be empty, but the sheet's
     * commit check stops that case first.
     */
    internal fun getReportMultipleTruckMap(isArea: String,area: String): MutableMap<String, Any?> {
        val map:MutableMap<String, Any?> = mutableMapOf()
        val list = mutableListOf<MutableMap<String, Any?>>()
        map["type"] = "addcapacity"
        map["personType"] = restApi.getUserType()
        // A null or empty name is sent as an empty string rather than null.
        if (restApi.getName().isNullOrEmpty()){
            map["carrierName"] = ""
        }else{
            map["carrierName"] = restApi.getName()
        }
        map["address"] = this.address
        if (isArea == "否"){
            map["isArea"] = false
            map["area"] = ""
        }else{
            map["isArea"] = true
            map["area"] = area
        }
        val list1 = mutableListOf<TruckListItem>()
        configItemList.forEach {
            if (it.isSelect){
                list1.add(it)
            }
        }
        list1.forEach {
            val map1 = mutableMapOf<String, Any?>()
            map1["vehicleID"] = it.truck_id
            list.add(map1)
        }
        map["truckDetail"] = list
        map["userID"] = restApi.getUserIdInJhServer()
        map["token"] = restApi.getToken()
        map["partyID"] = restApi.getUserIdServer()
        return map
    }

    /**
     * Builds a single-truck report from a picker row. driverName and phone come from restApi, with
     * "" when missing. vehicleNo comes from the row's name, vehicleID from its id, and endDate
     * from the end-date field.
     */
    internal fun getReportTruckMap(item: DiscountInfo): MutableMap<String, Any> {
        val map:MutableMap<String, Any> = mutableMapOf()
        map["type"] = "addcapacity"
        map["personType"] = restApi.getUserType()
        if (restApi.getName().isNullOrEmpty()){
            map["driverName"] = ""
        }else{
            map["driverName"] = restApi.getName()
        }
        map["address"] = this.address
        val s = expData?.text.toString()
        // Every slash in the field text becomes a dash, so text such as a/b/c is sent as a-b-c.
        map["endDate"] = s.replace("/","-")
        if (restApi.getUserName().isNullOrEmpty()){
            map["phone"] = ""
        }else{
            map["phone"] = restApi.getUserName()
        }
        map["vehicleID"] = item.id
        map["userID"] = restApi.getUserIdInJhServer()
        map["token"] = restApi.getToken()
        map["partyID"] = restApi.getUserIdServer()
        if (item.name.isNullOrEmpty()){
            map["vehicleNo"] = ""
        }else{
            map["vehicleNo"] = item.name
        }
        map["vehicleID"] = item.id
        return map
    }


    /**
     * Joins the position into one longAndLat value, longitude first: longitude 120.5 and latitude
     * 30.2 give "120.5,30.2".
     */
    internal fun getLocationMap(): MutableMap<String,Any> {
        val map:MutableMap<String,Any> = mutableMapOf()
        map["token"] = restApi.getToken()
        val builder = StringBuilder()
                .append(restApi.longitude)
                .append(",")
                .append(restApi.latitude)
        map["longAndLat"] = builder.toString()
        map["userID"] = restApi.getUserIdInJhServer()
        map["partyID"] = restApi.getUserIdServer()
        return map
    }


    /**
     * Builds a fresh sheet from jh_report_transport_capacity on each call. Type 2 uses the default
     * BottomSheet constructor, and every other type passes 2. Type 3 gets the area row with a
     * yes/no spinner and multi-select, while other types get the expiry row. In every case the
     * sheet's list is refilled from configItemList with all selections cleared.
     */
    internal fun showBottomSheetListDialog() {
        val dialog = if (UserType.USERTYE == 2){
            BottomSheet(getContentActivity())
        }else{
            BottomSheet(getContentActivity(), 2)
        }
        val view = LayoutInflater.from(getContentActivity()).inflate(com.velvidex.runhuadriver.R.layout.jh_report_transport_capacity,null)
        val commitBtn = view.findViewById<LinearLayout>(R.id.submit_ll)
        val transport_state_ll = view.findViewById<LinearLayout>(com.velvidex.runhuadriver.R.id.id_lose_efficacy_time_ll)
        val transport_state_ll2 = view.findViewById<LinearLayout>(com.velvidex.runhuadriver.R.id.area_ll)
        val allocate_area_et = view.findViewById<EditText>(com.velvidex.runhuadriver.R.id.allocate_area_et)
        val commit_tv = view.findViewById<TextView>(R.id.commit_tv)
        val allocation_area_spinner = view.findViewById<QdBetterSpinner>(com.velvidex.runhuadriver.R.id.is_area_spinner)
        // The spinner starts on its last option, "否", so the area field begins cleared and
        // disabled. AreaSpinnerItemClickListener receives both views to handle later choices.
        if (UserType.USERTYE == 3){
            val strings = arrayOf("是","否")
            val adapter = ArrayAdapter<String>(getContentActivity(), android.R.layout.simple_dropdown_item_1line,strings)
            allocation_area_spinner?.setAdapter(adapter)
            allocation_area_spinner.setText(strings.last())
            if (allocation_area_spinner.text.toString() == "否"){
                allocate_area_et.setText("")
                allocate_area_et.setEnabled(false)
            }else{
                allocate_area_et.setEnabled(true)
            }
            allocation_area_spinner.setOnItemClickListener(AreaSpinnerItemClickListener(allocation_area_spinner, allocate_area_et))
        }
        if (UserType.USERTYE == 3){
            transport_state_ll.visibility = View.GONE
            transport_state_ll2.visibility = View.VISIBLE
        }else{
            transport_state_ll.visibility = View.VISIBLE
            transport_state_ll2.visibility = View.GONE
        }
        // Validation for type 3 runs in order. The spinner must have text, "是" needs a non-empty
        // area, and at least one vehicle in configItemList must be selected. Only then is
        // BottomSheetConfirmClickListener invoked with the commit button.
        commitBtn.setOnClickListener {
            val dateStatus = allocation_area_spinner.text.toString()
            if (UserType.USERTYE == 3){
                if (dateStatus.isEmpty()){
                    showMessage("请选择是否支持配货")
                    return@setOnClickListener
                }
            }

            val area = allocate_area_et.text.toString()
            if (dateStatus == "是" && area.isEmpty()){
                showMessage("请填写配货区域")
                return@setOnClickListener
            }
            val list2 = mutableListOf<TruckListItem>()
            configItemList.forEach{
                if (it.isSelect){
                    list2.add(it)
                }
            }
            if (list2.isEmpty()){
                showMessage("请选择车辆")
                return@setOnClickListener
            }
            val map = getReportMultipleTruckMap(dateStatus,area)
            async {
                BottomSheetConfirmClickListener(this@JhReportTruckActivity, allocation_area_spinner, allocate_area_et, dialog).onClick(commitBtn)
            }
        }
        // Drivers report one truck with an end date, which only the confirm listener handles.
        if (UserType.USERTYE != 3) {
            // A view keeps only one click listener, so this replaces the one set above. Types
            // other than 3 go straight to BottomSheetConfirmClickListener.
            commitBtn.setOnClickListener(BottomSheetConfirmClickListener(this, allocation_area_spinner, allocate_area_et, dialog))
        }
        // Cleared so the end-date picker opens at the current time for the new sheet.
        expTimestamp = 0
        val truck_no_et  = view.findViewById<RightDrawEditText>(com.velvidex.runhuadriver.R.id.truck_no_et)
        val id_lose_efficacy_time_ll = view.findViewById<LinearLayout>(com.velvidex.runhuadriver.R.id.id_lose_efficacy_time_ll)
        val search_title_ll = view.findViewById<LinearLayout>(com.velvidex.runhuadriver.R.id.search_title_ll)
        search_title_ll.visibility = View.GONE
        val frameRoot = view.findViewById<StatefulLayout>(R.id.ll_stateful)

        listView = view.findViewById<View>(R.id.list_view) as ListView
        // -1 clears the single checked position before the sheet's list is bound and refilled.
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        listView?.adapter = selectTruckListViewAdapter
        refreshData()
        val title_text = view.findViewById<TextView>(com.velvidex.runhuadriver.R.id.title_text)
        title_text.text = "车牌号搜索"
        // Filters the list as the plate text changes. The match is a case-insensitive substring
        // test on name, so "ab" matches "AB123". Rows are rebuilt with each vehicle's current
        // isSelect, so selections made before filtering stay visible. Clearing the text lists
        // every vehicle again.
        if (truck_no_et != null) {
            truck_no_et.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?,
                                           start: Int,
                                           before: Int,
                                           count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?,
                                               start: Int,
                                               count: Int,
                                               after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    if (s.isNotEmpty()) {
                        val selected = mutableListOf<TruckListItem>()
                        for (i in configItemList){
                            if (i.name.contains(s.toString(),true)){
                                selected.add(i)
                            }
                        }
                        selectTruckListViewAdapter?.clearAll()
                        selectTruckListViewAdapter?.setmCheckedPosition(-1)
                        for (i in selected) {
                            val discountInfo = DiscountInfo()
                            // A blank name, length, factory or status is left unset on the
                            // DiscountInfo rather than copied.
                            if (!i.name.isNullOrEmpty()) {
                                discountInfo.setName(i.name)
                            }
                            if (!i.length.isNullOrEmpty()) {
                                discountInfo.setReg_length(i.length)
                            }
                            discountInfo.setId(i.truck_id)
                            if (!i.factory.isNullOrEmpty()) {
                                discountInfo.setTruck_type__name(i.factory)
                            }
                            if (!i.truckStatus.isNullOrEmpty()) {
                                discountInfo.setTruck_status(i.truckStatus)
                            }
                            discountInfo.setSelected(i.isSelect)
                            selectTruckListViewAdapter?.add(discountInfo)
                        }
                        selectTruckListViewAdapter?.notifyDataSetChanged()
                    } else {
                        val selected = configItemList
                        selectTruckListViewAdapter?.clearAll()
                        selectTruckListViewAdapter?.setmCheckedPosition(-1)
                        for (i in selected) {
                            val discountInfo = DiscountInfo()
                            if (!i.name.isNullOrEmpty()) {
                                discountInfo.setName(i.name)
                            }
                            if (!i.length.isNullOrEmpty()) {
                                discountInfo.setReg_length(i.length)
                            }
                            discountInfo.setId(i.truck_id)
                            if (!i.factory.isNullOrEmpty()) {
                                discountInfo.setTruck_type__name(i.factory)
                            }
                            if (!i.truckStatus.isNullOrEmpty()) {
                                discountInfo.setTruck_status(i.truckStatus)
                            }
                            discountInfo.setSelected(i.isSelect)
                            selectTruckListViewAdapter?.add(discountInfo)
                        }
                        selectTruckListViewAdapter?.notifyDataSetChanged()
                    }
                }
            })
        }
        expData = view.findViewById(R.id.id_lose_efficacy_time_et) as RightDrawEditText?
        expData?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Opens at the last picked time if there is one, otherwise at the current time.
                val curDate = Utils.getYMDHMDate(System.currentTimeMillis())
                initReceiverTimerPicker()
                if (expTimestamp != 0L) {
                    val date = Utils.getYMDHMDate(expTimestamp)
                    mReceiverTimerPicker?.show(date)
                } else {
                    mReceiverTimerPicker?.show(curDate)
                }
            }
        })
        view.findViewById<LinearLayout>(com.velvidex.runhuadriver.R.id.cancel_img_ll).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Closing the keyboard is wrapped so a failure there is only logged and the dialog
                // still dismisses.
                try{
                    XKeyboardUtils.closeKeyboard(getContentActivity())
                    XKeyboardUtils.closeKeyboard(dialog)
                }catch (e: Exception){
                    Log.e("BaseActivity",e.localizedMessage)
                }

                dialog.dismiss()
            }
        })
        // Multi-select is wired only for type 3. The position argument is compared with truck_id,
        // and only the first matching vehicle gets the new flag. Every selected vehicle is then
        // counted for the button label: three selected show "确定（3）", and none shows "确定".
        if (UserType.USERTYE == 3){
            selectTruckListViewAdapter?.setOnItemMultipleSelectListener(object : SelectTruckListViewAdapter.OnItemMultipleSelectListener{
                override fun onOperateClick(position: Int, isSelected: Boolean) {
                    if (configItemList.isNotEmpty()){
                        for (x in 0..configItemList.size - 1){
                            val get = configItemList[x]
                            if (get.truck_id == position){
                                get.isSelect = isSelected
                                configItemList[x] = get
                                break
                            }
                        }
                    }
                    val list5 = mutableListOf<TruckListItem>()
                    configItemList.forEach{
                        if (it.isSelect){
                            list5.add(it)
                        }
                    }
                    if (list5.isEmpty()){
                        commit_tv.setText("确定")
                    }else{
                        val size = list5.size
                        commit_tv.setText("确定（$size）")
                    }
                }

            })
        }
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Clears every isSelect flag in configItemList, then refills the picker with one unselected
     * DiscountInfo per vehicle. Each opening of the sheet therefore starts with nothing chosen.
     */
    private fun refreshData() {
        selectTruckListViewAdapter?.clearAll()
        selectTruckListViewAdapter?.setmCheckedPosition(-1)
        if (configItemList.isNotEmpty()){
            for (x in 0..configItemList.size - 1){
                val get = configItemList[x]
                if (get.isSelect){
                    get.isSelect = false
                    configItemList[x] = get
                }
            }
        }
        configItemList.forEach {
            val discountInfo = DiscountInfo()
            if (!it.name.isNullOrEmpty()) {
                discountInfo.setName(it.name)
            }
            if (!it.length.isNullOrEmpty()) {
                discountInfo.setReg_length(it.length)
            }
            discountInfo.setId(it.truck_id)
            if (!it.factory.isNullOrEmpty()) {
                discountInfo.setTruck_type__name(it.factory)
            }
            if (!it.truckStatus.isNullOrEmpty()) {
                discountInfo.setTruck_status(it.truckStatus)
            }
            selectTruckListViewAdapter?.add(discountInfo)
        }
        selectTruckListViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the picker only once, and later calls change nothing. The start and end bounds
     * therefore come from the time of the first call: the current time, and the current time plus
     * a fixed millisecond offset, both formatted by QdUtils.transToString.
     */
    private fun initReceiverTimerPicker() {
        val endTime = QdUtils.transToString(System.currentTimeMillis())
        val endTime1 = QdUtils.transToString(System.currentTimeMillis() + 315360000000L)
        //回调接口，获得选中的时间
        if (mReceiverTimerPicker == null) {
            mReceiverTimerPicker = CustomDatePicker(this,
                    object : CustomDatePicker.Callback {
                        // The picked timestamp is kept for reopening the picker, and its
                        // QdUtils.transToChString text goes into the field that getReportTruckMap
                        // reads.
                        override fun onTimeSelected(timestamp: Long) {
                            expTimestamp = timestamp

                            expData?.setText(QdUtils.transToChString(timestamp))
                        }
                    }, endTime, endTime1)
            mReceiverTimerPicker?.setCancelable(true)
            //显示时和分
            mReceiverTimerPicker?.setCanShowPreciseTime(true)
            //不允许循环滚动
            mReceiverTimerPicker?.setScrollLoop(false)
            //允许滚动动画
            mReceiverTimerPicker?.setCanShowAnim(true)
            mReceiverTimerPicker?.onlyShowYearMonthDay()
        }
    }

    /**
     * Returns this activity for calls that need a Context or the activity itself.
     */
    internal fun getContentActivity(): JhReportTruckActivity {
        return  this
    }

}
