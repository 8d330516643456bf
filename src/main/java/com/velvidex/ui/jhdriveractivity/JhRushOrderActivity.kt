/*
 * Shows a screen where a driver takes ("rush") an order. The order id, order number, shipment id
 * and load limit come from the launching intent. One async block fetches the order detail and then
 * the driver's truck list, and fills the route text views and a vehicle dropdown, while frame_root
 * switches between loading, error and content views. On submit, the entered weight is checked
 * against the load limit and sent with the truck matched by its shown name; on success a
 * HandleOrderEvent carrying id is posted on EventBus and the activity closes.
 */
package com.velvidex.ui.jhdriveractivity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.JhOrderDetailInfo
import com.velvidex.api.json.TruckListItem
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.event.HandleOrderEvent
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_jh_rush_order.*

import org.greenrobot.eventbus.EventBus

class JhRushOrderActivity : BaseActivity() {

    /**
     * id goes out as "id" in the submit request and inside HandleOrderEvent, while orderID goes
     * out as "shipmentID" in both the detail and submit requests.
     */
    var id = 0
    var orderNo = ""
    var orderID = 0
    /**
     * Upper bound for the entered weight; if the extra is missing it stays 0.0, so any positive
     * weight is rejected.
     */
    var load = 0.0
    internal var detail = JhOrderDetailInfo()
    /**
     * Keyed by truck name as shown in vehicle_spinner; filled by loadData and read by
     * getSubmitMap, and a repeated name keeps only the last truck.
     */
    var mapVehicle = mutableMapOf<String, TruckListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_rush_order)

        // This registration is paired with SlideBack.unregister in onDestroy.
        SlideBack
            .with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack{
                override fun onSlideBack() {
                    finish()
                }
            })
            .register()


       id = intent.getIntExtra("id",0)
        orderNo = intent.getStringExtra("orderNo")
        orderID = intent.getIntExtra("orderID",0)
        load = intent.getDoubleExtra("load",0.0)
        var tvOrderNo = findViewById(com.velvidex.runhuadriver.R.id.tv_orderNo) as TextView
        tvOrderNo.setText(orderNo)


        // Retry reruns the whole load, which refetches both the detail and the truck list.
        frame_root.setOnRetryClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                loadData()
            }
        })
        frame_root.showLoading()
        loadData()

        submit_ll.setOnClickListener(object :OnMultiClickListener(){
            override fun onMultiClick(v: View) {
                submitData()
            }
        })
    }


    fun submitData(){

        if(!infoIsComplete()){
            XToast.warning("信息不完整，无法提交")

            return
        }

        // Catches text that is non-empty but not a number, which infoIsComplete lets through; for
        // example "12.5" parses here but is rejected below when load is 10.0.
        val weight = transport_weight_et.text.toString().toDoubleOrNull()
        if(weight == null){
            XToast.warning("信息不完整，无法提交")

            return
        }
        // A weight equal to load is accepted; only a larger one is refused.
        if(weight > load){
            XToast.warning("运输量不能超过订单量")

            return
        }


        getxLoadingDialog()
        showMessage("提交中")

        val map = getSubmitMap()

        // The await block runs the request off the UI thread, and the code after it resumes on the
        // UI thread.
        async(this@JhRushOrderActivity) {

            val result = await { restApi.submitRushOrder(map) }

            hideLoadingView()

            // A code of 1 means success; any other code shows the server message or a generic
            // error.
            if(result.code == 1){

                EventBus.getDefault().post(HandleOrderEvent(id))

                XToast.success("抢单成功")

                finish()

            }else{
                if(result.message != null) {
                    // A "logout" message deliberately shows no toast.
                    if(result.message == "logout"){

                    }else{
                        XToast.warning(result.message)
                    }
                }
                else
                    XToast.error("抢单失败")
            }
        }

    }


    /**
     * Checks only that both fields are non-empty, so the empty placeholder entry of the dropdown
     * counts as incomplete; the numeric check is left to submitData.
     */
    fun infoIsComplete():Boolean{
        val weight = transport_weight_et.text.toString()
        if(weight.isEmpty()){
            return false
        }

        val carName = vehicle_spinner.text.toString()


        return !carName.isEmpty()

    }

    private fun getSubmitMap():Map<String,Any> {
        val map = mutableMapOf<String, Any>()

        map.put("personType", restApi.userType)
        map.put("type","rush")
        map.put("id",id)

        val weight = transport_weight_et.text.toString()
        // The weight is sent as the raw text typed, not as the parsed number.
        map.put("bid_weight",weight)

        val carName = vehicle_spinner.text.toString()

        // If the typed or chosen name has no matching truck, the request is sent without truck and
        // truck_name.
        if(mapVehicle.get(carName) != null){
            map.put("truck", mapVehicle.get(vehicle_spinner.text.toString())!!.truck_id)
            map.put("truck_name", mapVehicle.get(vehicle_spinner.text.toString())!!.name)
        }

        map.put("shipmentID",orderID)


        map.put("token", restApi.token)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)

        return map
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName(getString(com.velvidex.runhuadriver.R.string.rush_order))
    }


    /**
     * Builds the order detail request; userName is always present, falling back to an empty string
     * when restApi.name is null or empty.
     */
    private fun getMap(): Map<String, Any> {

        val map = mutableMapOf<String, Any>()

        map.put("personType", restApi.userType)
        map.put("type","rush")
        map.put("shipmentID",orderID)


        map.put("token", restApi.token)
        if(!restApi.name.isNullOrEmpty()){
            map.put("userName", restApi.name)
        }else{
            map.put("userName", "")
        }

        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)

        return map
    }




    /**
     * Needs detail to be filled first; city and district are joined with no separator.
     */
    internal fun setData(){

        var text = findViewById(com.velvidex.runhuadriver.R.id.tv_del_address) as TextView
        text.setText(detail.s_loc__province)
        text = findViewById(com.velvidex.runhuadriver.R.id.tv_del_com_address) as TextView
        text.setText(detail.s_loc__city + detail.s_loc__district)
        text = findViewById(com.velvidex.runhuadriver.R.id.tv_address) as TextView
        text.setText(detail.d_loc__province)
        text = findViewById(com.velvidex.runhuadriver.R.id.tv_re_address) as TextView
        text.setText(detail.d_loc__city + detail.d_loc__district)
    }

    private fun getVehicleListMap():Map<String,Any>{

        val map = mutableMapOf<String,Any>()

        map.put("type","vehicleList")
        map.put("personType", restApi.userType)

        map.put("token", restApi.token)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)

        return map
    }


    private fun loadData(){
        val map = getMap()
        // Both maps are built before the async block, so they hold the restApi values as of this
        // call.
        val vehicleMap = getVehicleListMap()


        async(this@JhRushOrderActivity) {

            // The two requests run one after the other, detail first, and both finish before
            // anything is shown.
            val result = await { restApi.getRushData(map) }

            val resultVehicle = await { restApi.getTruckList(vehicleMap) }
            // Cleared so a retry does not keep trucks from an earlier load.
            mapVehicle.clear()
            if(resultVehicle.code == 1){
                val vehicleList = mutableListOf<String>()

                // If parsing fails partway, the error is logged and trucks added before the
                // failure stay listed.
                try {
                    val array = resultVehicle.data as JSONArray
                    array.forEach {
                        val temp = JSON.toJavaObject(it as JSONObject, TruckListItem::class.java)

                        // Only trucks with a non-empty name and status "30" are offered.
                        if(!temp.name.isNullOrEmpty() && temp.status.equals("30")) {
                            vehicleList.add(temp.name)
                            mapVehicle.put(temp.name, temp)
                        }

                    }

                }catch (e: Exception){
                    Log.e("获取车辆列表", e.localizedMessage)
                }

                // An empty entry keeps the dropdown from being empty; choosing it makes
                // infoIsComplete fail.
                if(vehicleList.size == 0){
                    vehicleList.add("")
                }

                val vehicleAdapter = ArrayAdapter(getContentActivity(), android.R.layout.simple_dropdown_item_1line, vehicleList)

                if(vehicle_spinner != null){
                    vehicle_spinner.setAdapter(vehicleAdapter)
                }


                // The detail result is read only when the truck list succeeded; if the truck list
                // fails, the else branch below shows the error state whatever the detail returned.
                if(result.code == 1){
                    if(result.data == null){
                        frame_root.showError()
                    }else{
                        detail = JSON.toJavaObject(result.data as JSONObject, JhOrderDetailInfo::class.java)
                        setData()
                        frame_root.showContent()
                    }
                }else{
                    frame_root.showError()

                    if(result.message != null) {
                        if(result.message == "logout"){

                        }else if(result.message.isEmpty()){
                            XToast.warning("获取订单详情出错")
                        }
                        else {
                            XToast.warning(result.message)
                        }
                    }
                    else {
                        Log.e("BaseActivity", "获取订单详情出错")
                        XToast.error("获取订单详情出错")
                    }

                }
            }else{
                //错误
                XToast.warning("获取订单详情出错")
                frame_root.showError()
            }

        }

    }



    override fun onDestroy() {
        // Unregistered before super.onDestroy so the slide-back hook is released while the
        // activity is still valid.
        SlideBack.unregister(this)
        super.onDestroy()
    }


    /**
     * Gives the async lambda a direct reference to this activity to use as the adapter's context.
     */
    internal fun getContentActivity(): JhRushOrderActivity {
        return this
    }


}
