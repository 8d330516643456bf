/*
 * Shows one shipment's bidding details and lets the driver submit a unit-price bid with a weight
 * and a truck. onCreate reads the intent extras and calls loadData, which fetches the shipment
 * detail and the truck list, fills the truck spinner and mapVehicle, and then calls setData.
 * setData renders the route, the order summary and up to three earlier bids, and starts a
 * per-second countdown to stopBiddingTime. The countdown runs on mHandler and stops once
 * submitPriceIsOutTime becomes true; submitData reads the same flag before it sends a bid.
 * onDestroy removes the pending countdown callback.
 */
package com.velvidex.ui.jhdriveractivity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.JhOrderDetailInfo
import com.velvidex.api.json.TruckListItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.JhOrderInfo
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast
import com.yzy.library.HourglassView

import kotlinx.android.synthetic.main.activity_jh_report_price.*

import java.util.Date

class JhReportPriceActivity : BaseActivity() {
    /**
     * mDay, mHour, mMin and mSecond hold the time left, split into units. setData sets them from
     * the seconds remaining, and computeTime lowers them by one second on each tick.
     */
    private var mDay: Int = 0
    private var mHour: Int = 0
    private var mMin: Int = 0
    private var mSecond: Int = 0// 天，时，分，秒

    var id: Int = 0
    var orderID: Int = 0
    var qty: Int = 0
    /**
     * Set to true when the deadline is missing or already past, or when the countdown passes zero.
     * It stops the countdown from re-posting itself and makes submitData refuse a bid; nothing
     * here sets it back to false.
     */
    var submitPriceIsOutTime: Boolean = false
    var volume = 0.0
    var orderNo = ""

    var orderInfo: JhOrderInfo = JhOrderInfo()
    /**
     * Created during field initialisation on the activity's thread, so the countdown runs on the
     * UI thread and may update views directly.
     */
    private val mHandler = Handler()
    /**
     * Reschedules itself: each run ticks one second, redraws and posts again after 1000 ms. The
     * flag is checked only at the start of a run, so the tick that reaches the end still re-posts
     * once, and the next run stops the chain.
     */
    private val countDown = object: Runnable {
        override fun run() {
            if (!submitPriceIsOutTime) {
                computeTime()
                setDate()
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    private var detail = JhOrderDetailInfo()
    /**
     * Keyed by truck display name, so two trucks with the same name keep only the last one.
     * loadData fills it and getSubmitMap reads it.
     */
    var mapVehicle = mutableMapOf<String, TruckListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_report_price)

        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()

        orderNo = intent.getStringExtra("orderNo")
        orderID = intent.getIntExtra("orderID", 0)
        id = intent.getIntExtra("id", 0)
        volume = intent.getDoubleExtra("volume", 0.0)
        qty = intent.getIntExtra("qty", 0)

        // When viewReport is set, the bid input section is hidden, which leaves a read-only view.
        if (intent.getBooleanExtra("viewReport", false)) {
            val ll = findViewById<LinearLayout>(R.id.report_price_ll)
            ll.visibility = View.GONE
        }

        // The caller must pass orderInfo as a JhOrderInfo; the non-null cast fails otherwise.
        orderInfo = intent.getSerializableExtra("orderInfo") as JhOrderInfo

        // Retry reruns the whole loadData, so both the truck list and the detail are fetched
        // again.
        findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                loadData()
            }
        })
        findViewById<MultipleStatusView>(R.id.frame_root).showLoading()

        loadData()

        // Every check happens inside submitData, so this listener only forwards the tap.
        findViewById<LinearLayout>(R.id.submit_ll).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                submitData()
            }
        })
    }

    /**
     * 开始计时
     */
    private fun sendVerifyCode() {
        // A zero delay means the first tick runs on the next pass of the message loop, not during
        // setData.
        mHandler.postDelayed(countDown, 0)
    }

    private fun setDate() {
        // Units are not zero-padded: 1 day, 2 h, 5 min, 7 s shows as "1天 2:5:7".
        val date = mDay.toString() + "天" + " " + mHour + ":" + mMin + ":" + mSecond
        findViewById<TextView>(R.id.stop_timer).text = date
    }

    private fun removeRunable() {
        mHandler.removeCallbacks(countDown)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        mTitleBar.setTitleName("报价")
    }

    /**
     * Parameters for fetching the shipment's bidding detail, keyed by orderID. getMap is shared by
     * loadData and reloadData.
     */
    private fun getMap() : Map<String, Any>{
        val map = linkedMapOf<String, Any>()
        map.put("personType", this.restApi.userType)
        map.put("type", "bidding")
        map.put("shipmentID", orderID)
        map.put("token", this.restApi.token)
        map.put("userName", this.restApi.userName)
        map.put("userID", this.restApi.userIdInJhServer)
        map.put("partyID", this.restApi.userIdServer)
        return map
    }

    /**
     * The bid is sent with id as "id" and orderID as "shipmentID". Weight and unit price are sent
     * as the raw field text.
     */
    private fun getSubmitMap() : Map<String, Any>{
        val map = linkedMapOf<String, Any>()
        map.put("personType", this.restApi.userType)
        map.put("type", "bidding")
        map.put("id", id)
        map.put("bid_weight", transport_weight_et.text.toString())
        // The truck is looked up by the spinner's text. If nothing matches, the truck keys are
        // left out, but infoIsComplete already rejects blank spinner text.
        val vehicle = mapVehicle.get(vehicle_spinner.text.toString())
        if (vehicle != null) {
            map.put("truck", vehicle.truck_id)
            map.put("truck_name", vehicle.name)
        }
        map.put("act_unit_price", freight_et.text.toString())
        map.put("shipmentID", orderID)
        map.put("token", this.restApi.token)
        map.put("userID", this.restApi.userIdInJhServer)
        map.put("userName", this.restApi.userName)
        map.put("partyID", this.restApi.userIdServer)
        return map
    }

    /**
     * Refreshes only the rank and bid history after a submit, and reuses getMap. It leaves the
     * status view and the countdown alone and shows nothing when the request fails.
     */
    internal fun reloadData() {
        val map = getMap()
        async {
            val result = await {
                this@JhReportPriceActivity.restApi.getRushData(map)
            }
            if (result.code == 1) {
                if (result.data != null) {
                    val data = result.data as JSONArray
                    // Only the first element of the returned array is read.
                    val item = data.get(0) as JSONObject
                    this@JhReportPriceActivity.detail = JSON.toJavaObject(item, JhOrderDetailInfo::class.java)
                    resetUIData()
                }
            }
        }
    }

    private fun getVehicleListMap() : Map<String, Any>{
        val map = linkedMapOf<String, Any>()
        map.put("type", "vehicleList")
        map.put("personType", this.restApi.userType)
        map.put("token", this.restApi.token)
        map.put("userID", this.restApi.userIdInJhServer)
        map.put("partyID", this.restApi.userIdServer)
        return map
    }

    /**
     * Both requests run one after the other in a single async block. The truck list is handled
     * first, and if it fails the method returns before the detail is shown.
     */
    private fun loadData() {
        val map = getMap()
        val vehicleMap = getVehicleListMap()
        async {
            val result = await {
                this@JhReportPriceActivity.restApi.getRushData(map)
            }
            val vehicleResult = await {
                this@JhReportPriceActivity.restApi.getTruckList(vehicleMap)
            }

            mapVehicle.clear()
            if (vehicleResult.code == 1) {
                val list = arrayListOf<String>()
                try {
                    val data = vehicleResult.data as JSONArray
                    for (it in data) {
                        val item = JSON.toJavaObject(it as JSONObject, TruckListItem::class.java)
                        // Only trucks with a non-empty name and status "30" are offered in the
                        // spinner.
                        if (!item.name.isNullOrEmpty() && item.status.equals("30")) {
                            list.add(item.name)
                            mapVehicle.put(item.name, item)
                        }
                    }
                } catch (e: Exception) {
                    // A parse error is logged, and the trucks gathered before it stay in the list
                    // and the map.
                    Log.e("获取车辆列表", e.localizedMessage)
                }

                // An empty list gets one blank entry so the spinner has something to show. That
                // blank text fails infoIsComplete, so no bid can be sent without a real truck.
                if (list.size == 0) {
                    list.add("")
                }
                val adapter = ArrayAdapter(contentActivity, android.R.layout.simple_dropdown_item_1line, list)
                vehicle_spinner?.adapter = adapter
            } else {
                // A truck-list failure shows the detail error message and the error state, and the
                // detail result is ignored.
                XToast.warning("获取订单详情出错")
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
                return@async
            }
            if (result.code == 1) {
                if (result.data != null) {
                    val data = result.data as JSONArray
                    val item = data.get(0) as JSONObject
                    this@JhReportPriceActivity.detail = JSON.toJavaObject(item, JhOrderDetailInfo::class.java)
                    setData()
                    findViewById<MultipleStatusView>(R.id.frame_root).showContent()
                } else {
                    findViewById<MultipleStatusView>(R.id.frame_root).showError()
                }
            } else {
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
                val msg = result.message
                if (msg != null) {
                    // A "logout" message returns without a toast, after the error state has
                    // already been shown.
                    if (msg == "logout") {
                        return@async
                    }
                    if(msg.isEmpty()) { XToast.warning("获取订单详情出错")
                    } else { XToast.warning(msg) }
                } else {
                    Log.e("BaseActivity", "获取订单详情出错") //无法获取，打印日志
                    XToast.error("获取订单详情出错")
                }
            }
        }
    }

    /**
     * A jh_rn of 0 shows a placeholder instead of the number. Up to three bids fill fixed rows in
     * list order; rows past the list size are left as they were, so with two bids row 3 keeps its
     * previous visibility.
     */
    internal fun resetUIData() {
        if (detail.jh_rn == 0){
            findViewById<TextView>(R.id.jh_rn).text = "无"
        } else {
            findViewById<TextView>(R.id.jh_rn).text = detail.jh_rn.toString()
        }

        if (detail.jh_bid_record == null || detail.jh_bid_record!!.isEmpty()) {
            findViewById<RelativeLayout>(R.id.price1_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.price2_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.price3_rl).visibility = View.GONE
            return
        } else {
            val size = detail.jh_bid_record!!.size
            if (size >= 1) {
                val price = detail.jh_bid_record!!.get(0)
                findViewById<TextView>(R.id.price1).text = "￥ " + price.act_unit_price.toString()
                findViewById<TextView>(R.id.price1_time).text = Utils.getJhYMDHMDate(price.bid_time)
                findViewById<RelativeLayout>(R.id.price1_rl).visibility = View.VISIBLE
            }

            if (size >= 2) {
                val price = detail.jh_bid_record!!.get(1)
                findViewById<TextView>(R.id.price2).text = "￥ " + price.act_unit_price.toString()
                findViewById<TextView>(R.id.price2_time).text = Utils.getJhYMDHMDate(price.bid_time)
                findViewById<RelativeLayout>(R.id.price2_rl).visibility = View.VISIBLE
            }

            if (size >= 3) {
                val price = detail.jh_bid_record!!.get(2)
                findViewById<TextView>(R.id.price3).text = "￥ " + price.act_unit_price.toString()
                findViewById<TextView>(R.id.price3_time).text = Utils.getJhYMDHMDate(price.bid_time)
                findViewById<RelativeLayout>(R.id.price3_rl).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Route text comes from the fetched detail, while the order summary comes from the orderInfo
     * passed in the intent. The deadline handling at the end decides whether the countdown starts.
     */
    internal fun setData() {
        findViewById<TextView>(R.id.tv_del_address).text = detail.s_loc__province
        findViewById<TextView>(R.id.tv_del_com_address).text = detail.s_loc__city + detail.s_loc__district

        findViewById<TextView>(R.id.tv_address).text = detail.d_loc__province
        findViewById<TextView>(R.id.tv_re_address).text = detail.d_loc__city + detail.d_loc__district

        resetUIData()

        var str = ""

        if (!orderInfo.buyPriceMethod.isNullOrEmpty()) {
            findViewById<TextView>(R.id.price_type).text = orderInfo.buyPriceMethod
            findViewById<TextView>(R.id.price_type).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.price_type).visibility = View.GONE
        }

        if (!orderInfo.buyPriceMethod.isNullOrEmpty()) {
            findViewById<TextView>(R.id.price_type).text = orderInfo.buyPriceMethod
            findViewById<TextView>(R.id.price_type).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.price_type).visibility = View.GONE
        }

        // A distance of 0.0 hides both distance views. Otherwise the value is truncated, so 12.8
        // shows as "12".
        if (orderInfo.distance == 0.0) {
            findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
            findViewById<TextView>(R.id.tv_trs_info).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_distance).text = orderInfo.distance.toInt().toString()
            findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trs_info).visibility = View.VISIBLE
        }

        // str joins the parts that are present, in a fixed order, with " | ". For example type
        // "A", load 10.0, an empty volume and weight "5" give "A | 10.0吨 | 5件".
        if (!orderInfo.vehicleType.isNullOrEmpty()) {
            str += orderInfo.vehicleType
        }

        if (orderInfo.vehicleLoad != 0.0) {
            if (str.isNullOrEmpty()) {
                str += orderInfo.vehicleLoad.toString() + "吨"
            } else {
                str += " | " + orderInfo.vehicleLoad.toString() + "吨"
            }
        }
        // The volume string is parsed only for the zero check; its original text is what gets
        // appended.
        if (!orderInfo.bsShipVolume.isNullOrEmpty() && orderInfo.bsShipVolume.toDouble() != 0.0) {
            if (str.isNullOrEmpty()) {
                str += orderInfo.bsShipVolume.toString() + "方"
            } else {
                str += " | " + orderInfo.bsShipVolume.toString() + "方"
            }
        }

        if (!orderInfo.bsShipWeight.isNullOrEmpty() && orderInfo.bsShipWeight.toDouble() != 0.0) {
            if (str.isNullOrEmpty()) {
                str += orderInfo.bsShipWeight.toString() + "件"
            } else {
                str += " | " + orderInfo.bsShipWeight.toString() + "件"
            }
        }

        if (orderInfo.vehicleLength == 0.0) {
            findViewById<TextView>(R.id.vehicle_length_tv).text = ""
        } else {
            findViewById<TextView>(R.id.vehicle_length_tv).text = orderInfo.vehicleLength.toString() + "米"
        }

        if (!orderInfo.vehicleStyle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.vehicle_style_tv).text = orderInfo.vehicleStyle
        } else {
            findViewById<TextView>(R.id.vehicle_style_tv).text = ""
        }

        // 限价为0 表示为无限价
        if (orderInfo.freight.signum() == 0) {
            findViewById<TextView>(R.id.tv_freight).text = "无"
        } else {
            findViewById<TextView>(R.id.tv_freight).text = "￥"+ orderInfo.freight.toString()
        }
        findViewById<TextView>(R.id.vehicle_type).text = str

        // A missing stopBiddingTime counts as ended. The hourglass is neither started nor ended in
        // this branch.
        if (detail.stopBiddingTime.isNullOrEmpty()){
            submitPriceIsOutTime = true
            findViewById<TextView>(R.id.submit_price_date_tip).text = "出价时间结束"
            findViewById<TextView>(R.id.stop_timer).visibility = View.GONE
        } else if (Utils.converToYMDHMSDate(detail.stopBiddingTime).before(Date())) {
            findViewById<TextView>(R.id.submit_price_date_tip).text = "出价时间结束"
            submitPriceIsOutTime = true
            findViewById<TextView>(R.id.stop_timer).visibility = View.GONE
            findViewById<HourglassView>(R.id.hourglassView).end()
        } else {
            val date = Utils.converToYMDHMSDate(detail.stopBiddingTime)
            // Whole seconds left; integer division drops any remaining milliseconds.
            val time = ((date.getTime() - System.currentTimeMillis()) / 1000)
            findViewById<HourglassView>(R.id.hourglassView).setDuration(time.toInt())
            findViewById<HourglassView>(R.id.hourglassView).start()

            // Example: 90061 s gives 1 day (86400), 1 h (3600), 1 min (60) and 1 s.
            mDay = (time / (24 * 60 * 60)).toInt()
            mHour = (time % (24 * 60 * 60) / (60 * 60)).toInt()
            mMin = (time % (60 * 60) / 60).toInt()
            mSecond = (time % 60).toInt()

            // The countdown starts only after the units are set, because the first tick lowers
            // them.
            sendVerifyCode()
        }
    }

    /**
     * Borrows like subtraction: from 1天 0:0:0 one tick gives 0天 23:59:59. From 0:0:0:1, the first
     * tick shows 0:0:0, and the next borrows down to day -1, which is clamped to zero and marked
     * as ended.
     */
    private fun computeTime() {
        mSecond--
        if (mSecond < 0) {
            mMin--
            mSecond = 59
            if (mMin < 0) {
                mMin = 59
                mHour--
                if (mHour < 0) {
                    mHour = 23
                    mDay--
                    if (mDay < 0) {
                        mDay = 0
                        mHour = 0
                        mMin = 0
                        mSecond = 0
                        // 倒计时结束
                        findViewById<TextView>(R.id.submit_price_date_tip).text = "出价时间结束"
                        findViewById<TextView>(R.id.stop_timer).visibility = View.GONE
                        submitPriceIsOutTime = true
                    }
                }
            }
        }
    }

    /**
     * Checks run in this order: at most three earlier bids, the deadline, non-empty fields,
     * numeric parsing, weight against orderInfo.vehicleLoad, then the price cap. Only when all
     * pass is the request sent.
     */
    fun submitData() {

        if (detail.jh_bid_record != null && !detail.jh_bid_record!!.isEmpty() && detail.jh_bid_record!!.size >= 3) {
            XToast.warning("最多只能提交三次报价，无法提交")
            return
        }
        if (submitPriceIsOutTime) {
            XToast.warning("出价时间结束，无法提交")
            return
        }
        if (!infoIsComplete()) {
            XToast.warning("信息不完整，无法提交")
            return
        }
        // infoIsComplete has already checked that these fields are not empty; text that is no
        // number, such as a lone decimal point, counts as incomplete.
        val weight = transport_weight_et.text.toString().toDoubleOrNull()
        val price = freight_et.text.toString().toDoubleOrNull()
        if (weight == null || price == null) {
            XToast.warning("信息不完整，无法提交")
            return
        }
        if (weight > orderInfo.vehicleLoad) {
            XToast.warning("运输量不能超过订单量")
            return
        }
        // A freight of zero means there is no cap. With a cap of 300, a price of 300.5 is rejected
        // and 300 is accepted.
        if (orderInfo.freight.signum() != 0 && price > orderInfo.freight.toDouble()) {
            XToast.warning("输入单价大于限价单价")
            return
        }

        showMessage("提交中")
        val map = getSubmitMap()
        async {
            val result = await {
                this@JhReportPriceActivity.restApi.submitRushOrder(map)
            }
            // reloadData is called whatever the result, and it starts its own async request.
            // hideLoadingView therefore runs without waiting for the refreshed history.
            reloadData()
            hideLoadingView()
            if (result.code == 1) {
                XToast.success("报价成功")
            } else if (result.message != null) {
                val msg = result.message
                if (msg == "logout") {
                    return@async
                }
                if(msg.isEmpty()) { XToast.warning("报价失败")
                } else { XToast.warning(msg) }
            } else {
                XToast.warning("报价失败")
            }
        }
    }

    /**
     * Checks only that the fields are not empty; submitData checks that they are numbers.
     */
    fun infoIsComplete() : Boolean {
        if (freight_et.text.toString().isNullOrEmpty()) {
            return false
        }
        if (transport_weight_et.text.toString().isNullOrEmpty()) {
            return false
        }
        if (vehicle_spinner.text.toString().isNullOrEmpty()) {
            return false
        }

        return true
    }

    /**
     * The countdown callback is removed here so no tick writes to views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        SlideBack.unregister(this)
        removeRunable()
        super.onDestroy()
    }

    /**
     * Returns the activity itself, so the adapter in loadData can be built from inside the async
     * lambda.
     */
    internal val contentActivity: JhReportPriceActivity
        get() = this
}
