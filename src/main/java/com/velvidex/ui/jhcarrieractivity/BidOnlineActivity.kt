/*
 * Shows the lines of one bidding document in a list, so a carrier can fill in a bid or preview it
 * read-only, and submits the completed lines. onCreate reads the preview flag and biddingID, then
 * initListView attaches the adapter and calls loadData. When not previewing, loadData first
 * fetches the invoicing and unloading option lists into the adapter, then fetches the line
 * details. The submit button runs nextPreview, which checks each adapter row, fills the shared
 * list field and then calls submitData. submitData builds its request through getSubmitMap from
 * that list.
 */
package com.velvidex.ui.jhcarrieractivity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.velvidex.data.BidOnlineItem
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.ui.data.BidAllInfo
import com.velvidex.ui.data.BidInfo
import com.velvidex.ui.event.RefreshBidEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.BidOnlineDocumentListViewAdapter
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast
import kotlinx.android.synthetic.main.activity_bid_online.*
import org.greenrobot.eventbus.EventBus

class BidOnlineActivity : BaseActivity() {

    val TAG = "BidActivity"
    /**
     * Read from the "isPreview" extra, false when absent; it picks the request type, hides submit,
     * skips option loading and sets the title.
     */
    private var preview = false
    /**
     * Holds the rows to submit; nextPreview replaces it just before submitData reads it through
     * getSubmitMap.
     */
    var list = ArrayList<BidInfo>()
    /**
     * Taken from the "biddingID" extra, 0 when absent, and sent as "BiddingID" by getMap.
     */
    private var biddingID = 0
    private var accountListView: ListView? = null
    /**
     * Assigned in initListView, which onCreate calls before any click or load callback can reach
     * it.
     */
    private lateinit var listViewAdapter1: BidOnlineDocumentListViewAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        this.setContentView(com.velvidex.runhuadriver.R.layout.activity_bid_online)
        // Must be read before initListView, because the adapter's setPreview and loadData's
        // request type both depend on it.
        preview = intent.getBooleanExtra("isPreview",false)
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {
                    finish()
                }
            })
            .register()

        biddingID  = intent.getIntExtra("biddingID",0)
        var biddingCode = ""
        // biddingCode is only displayed and stays empty when the extra is missing or empty.
        if(intent.getStringExtra("biddingCode")!=null && !intent.getStringExtra("biddingCode").isEmpty()){
            biddingCode = intent.getStringExtra("biddingCode")
        }
        bidding_num.setText("标号："+biddingCode)

        // The loading state stays until loadData's callback switches to content, empty or error;
        // retry simply reruns loadData.
        this.frame_root.showLoading()
        this.frame_root.setOnRetryClickListener {
            loadData()
        }

        initListView()
        // In preview the submit row is hidden, so nextPreview and submitData are reachable only
        // when bidding.
        if(preview ){
            submit_ll.visibility = View.GONE
        }else{
            submit_ll.setOnClickListener(object : OnMultiClickListener(800) {
                override fun onMultiClick(v: View) {
                    nextPreview()
                }
            })
        }


    }

    /**
     * Sorts adapter rows by QdUtils.bidInfoStatus: status 2 rows are copied into BidInfo entries,
     * status 3 rows are counted and their lineIDs collected, and any other status is ignored.
     * Serial numbers count only status 2 rows. For example, rows with statuses 2, 3, 2, 0 give
     * lineCount 3, serialNumbers "1" and "2", and one collected ID, so a warning is shown and
     * nothing is submitted.
     */
    private fun nextPreview(){

        val bidAllInfo = BidAllInfo()

        var lineCount = 0
        var isNoLoad = ""

        var xh = 1
        for(i in 0 until listViewAdapter1.data.size){
            val value = listViewAdapter1.data.get(i)

            val lineStatus = QdUtils.bidInfoStatus(value)
            when (lineStatus) {
                //投标
                2 -> {
                    lineCount++
                    val bidInfo = BidInfo()
                    bidInfo.lineID = value.lineID
                    bidInfo.distance = value.mileage?.toString()
                    bidInfo.productName = value.goodsName?.toString()
                    bidInfo.truckType = value.lengthAndTruckType?.toString()
                    bidInfo.destAddress = value.destArea?.toString()
                    bidInfo.originAddress = value.originArea?.toString()
                    bidInfo.invoiceRate = value.invoiceRate?.toString()
                    bidInfo.isInvoice = value.isInvoice?.toString()
                    bidInfo.unloadCargo = value.isUnload?.toString()
                    bidInfo.reportPrice = value.unitPrice?.toString()
                    bidInfo.unit = value.priceMethod?.toString()
                    bidInfo.serialNumber = xh.toString()
                    bidAllInfo.add(bidInfo)
                    xh++
                }
                //投标信息不完整
                3-> {
                    lineCount++
                    isNoLoad += if(isNoLoad.isNotEmpty()) "," else ""
                    isNoLoad += value.lineID.toString()
                }
            }
        }

        // An empty selection is reported first; otherwise any incomplete row blocks submission
        // even when other rows are complete.
        if(lineCount==0){
            XToast.warning("至少投标一条线路")
        }else if(isNoLoad.isNotEmpty()){
            XToast.warning("线路："+isNoLoad+"。投标信息不完整，无法下一步")
        }else{

            list.clear()
            list = bidAllInfo.getmBidAllInfoList()
            submitData()
        }

    }


    /**
     * Builds the bid request with type "Bidding" and one linesDetail entry per list item.
     * reportPrice is sent as unitPrice and unloadCargo as isUnload, and a null or empty value
     * becomes "". The token, userID and partyID come from restApi.
     */
    private fun getSubmitMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        var LinesDetail = ArrayList<Map<String,String>>()
        map.put("type", "Bidding")

        for(i in 0 until list.size){
            val item = list.get(i)
            var linesDetailItem = LinkedHashMap<String,String>()
            linesDetailItem.put("lineID",item.lineID.toString())
            if (item.isInvoice != null && !item.isInvoice.isEmpty()) {
                linesDetailItem.put("isInvoice", item.isInvoice)
            }else{
                linesDetailItem.put("isInvoice", "")
            }
            if (item.invoiceRate != null && !item.invoiceRate.isEmpty()) {
                linesDetailItem.put("invoiceRate", item.invoiceRate)
            }else{
                linesDetailItem.put("invoiceRate", "")
            }
            if (item.reportPrice != null && !item.reportPrice.isEmpty()) {
                linesDetailItem.put("unitPrice", item.reportPrice)
            }else{
                linesDetailItem.put("unitPrice", "")
            }
            if (item.unloadCargo != null && !item.unloadCargo.isEmpty()) {
                linesDetailItem.put("isUnload", item.unloadCargo)
            }else{
                linesDetailItem.put("isUnload", "")
            }
            LinesDetail.add(linesDetailItem)
        }
        map.put("linesDetail", LinesDetail)
        map.put("token", restApi.token)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)

        return map
    }

    /**
     * Sends the map from getSubmitMap through getBidding. A code of 1 posts RefreshBidEvent so
     * other screens can refresh, then closes this screen. A "logout" message shows no toast, any
     * other message is shown, and no message gives a generic error.
     */
    fun submitData() {
        showMessage("提交中")
        val map = getSubmitMap()

        // With this async/await library the await block runs off the main thread and the rest
        // resumes on the UI thread, so the views can be touched after it.
        async (this@BidOnlineActivity as Any){
            var mRes = await{ restApi.getBidding(map) }


            this@BidOnlineActivity.hideLoadingView()
            if (mRes.code == 1) { // code等于1,表示成功
                EventBus.getDefault().post(RefreshBidEvent())
                XToast.success("投标成功")
                finish()

            } else if (mRes.message != null) {
                if (mRes.message != "logout") {
                    XToast.warning(mRes.message)
                }
            } else {
                XToast.error("投标失败")
            }

        }

    }


    /**
     * The adapter must be created and given the preview flag before loadData fills it.
     */
    private fun initListView() {
        this.accountListView = findViewById(R.id.bidding_listView) as ListView
        this.listViewAdapter1 = BidOnlineDocumentListViewAdapter(this)
        if (accountListView != null) {
            accountListView!!.setAdapter(listViewAdapter1)
        }
        if (listViewAdapter1 != null) {
            listViewAdapter1.setPreview(preview)
        }
        loadData()
    }

    fun showError() {
        this.frame_root?.apply {
            showError()
        }
    }

    fun showEmpty() {
        this.frame_root?.apply {
            showEmpty()
        }
    }

    fun showContent() {
        this.frame_root?.apply {
            showContent()
        }
    }

    /**
     * Builds the line-detail request: "endBiddingLineDetail" in preview, "BiddingLineDetail"
     * otherwise, with the same credentials as the submit request.
     */
    private fun getMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        if(preview){
            map.put("type", "endBiddingLineDetail")
        }else{
            map.put("type", "BiddingLineDetail")
        }
        map.put("BiddingID",biddingID)
        map.put("token", restApi.token)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)
        return map
    }

    /**
     * When not previewing, it awaits both option lists in turn. If either fails it shows the error
     * state and returns before requesting line details. It then loads the lines through
     * getBidding, using the "type" from getMap, and converts each JSON object into a BidOnlineItem
     * for the adapter.
     */
    private fun loadData(){
        val map = getMap()

        async (this@BidOnlineActivity as Any){
            if(!preview){
                var invoicingRes = await{restApi.getDrivingPermitList("invoicing")}
                var UnloadingRes = await{restApi.getDrivingPermitList("unloading")}

                // On failure only invoicingRes's message is used for the toast, even when the
                // unloading request is the one that failed.
                if(invoicingRes.code == 1 && UnloadingRes.code == 1){
                    var invoicingItems = invoicingRes.data as ArrayList<ConfigItem>
                    // An empty list becomes a one-element array holding "", so the adapter always
                    // gets at least one option.
                    if (invoicingItems.isEmpty()) {
                        var array = ArrayList<String>(1)
                        array.add("")
                        listViewAdapter1.setInvoiceItems(array.toTypedArray())
                    } else {
                        var array = ArrayList<String>(invoicingItems.size)
                        for (item in invoicingItems) {
                            // Invoicing labels that are null or empty are skipped here; the
                            // unloading labels below are added as they come.
                            if (item.label != null && !item.label.isEmpty()) {
                                array.add(item.label)
                            }
                        }
                        listViewAdapter1.setInvoiceItems(array.toTypedArray())
                    }


                    var uploadItems = UnloadingRes.data as ArrayList<ConfigItem>
                    if (uploadItems.isEmpty()) {
                        var array = ArrayList<String>(1)
                        array.add("")
                        listViewAdapter1.setUploadItems(array.toTypedArray())
                    } else {
                        var array = ArrayList<String>(uploadItems.size)
                        for (item in uploadItems) {
                            array.add(item.label)
                        }
                        listViewAdapter1.setUploadItems(array.toTypedArray())
                    }

                }else{
                    this@BidOnlineActivity.frame_root.showError()

                    if (invoicingRes.message != null) {
                        if (invoicingRes.message != "logout") {
                            XToast.warning(invoicingRes.message)
                        }
                    } else {
                        XToast.error("获取配置信息失败")
                    }
                    return@async
                }
            }

            var mRes = await{ restApi.getBidding(map) }

            if (listViewAdapter1 != null) {
                // The adapter is cleared before the result is checked, so a failed load leaves the
                // list empty behind the error view.
                listViewAdapter1!!.clearAll()
            }
            if (mRes.code == 1) { // code等于1,表示成功

                val mList = mRes.data
                // Null data shows the empty view; a non-empty array whose conversion adds no rows
                // also ends in the empty view below.
                if (mList == null) {
                    showEmpty()
                } else {
                    for (obj in mList as JSONArray) {
                        val item = JSON.toJavaObject(obj as JSONObject, BidOnlineItem::class.java)
                        if (listViewAdapter1 != null) {
                            listViewAdapter1!!.add(item)
                        }
                    }
                    if (listViewAdapter1 != null && listViewAdapter1!!.isEmpty) {
                        showEmpty()
                    } else {
                        showContent()
                    }

                }
                // The popups are built only after the option arrays above and the rows are set,
                // and only when bidding.
                if(!preview){
                    listViewAdapter1.initInvoiceListPopup()
                    listViewAdapter1.initUploadListPopup()
                }
                listViewAdapter1.notifyDataSetChanged()

            } else {
                showError()
                if (mRes.message != null) {
                    if (mRes.message != "logout") {
                        // An empty message falls back to the generic failure text instead of an
                        // empty toast.
                        if (mRes.message == null || mRes.message.isEmpty()) {
                            XToast.warning("获取标书信息失败")
                        } else {
                            XToast.warning(mRes.message)
                        }
                    }
                } else {
                    Log.e(TAG, "获取标书信息失败")
                    XToast.error("获取标书信息失败")
                }
            }

        }
    }

    /**
     * The title is set here, after setContentView, using mTitleBar from BaseActivity, and follows
     * the preview flag.
     */
    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if(preview){
            mTitleBar.setTitleName("在线预览")
        }else{
            mTitleBar.setTitleName("在线投标")
        }
    }

    public override fun onDestroy() {
        // Removes the slide-back handler registered in onCreate before the activity is torn down.
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun getActivityContent(): BidOnlineActivity? {
        return this
    }

}
