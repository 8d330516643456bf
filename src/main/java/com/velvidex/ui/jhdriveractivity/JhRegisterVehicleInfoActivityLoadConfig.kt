/*
 * Loads four option lists from restApi (truck color, truck length, truck type and emission
 * standard) and fills the matching QdBetterSpinner dropdowns on JhRegisterVehicleInfoActivity. It
 * also records each label's backing value in maps owned by the activity. All four requests are
 * awaited one after another before any view is touched. Spinners are filled and frame_root
 * switched to its content state only when every result code is 1; otherwise frame_root shows its
 * error state. In preview mode, saved data and click listeners are applied once the spinners and
 * maps are ready.
 */
package com.velvidex.ui.jhdriveractivity

import android.widget.ArrayAdapter

import co.metalab.asyncawait.AsyncController

import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

/**
 * Runs inside the given AsyncController, so each await suspends without blocking the UI, and the
 * controller itself is returned.
 */
suspend fun JhRegisterVehicleInfoActivity.loadConfig(controller : AsyncController)= controller.apply {
    //车辆颜色
    val mTruckColorResult= await { restApi.getDrivingPermitList("truckColor") }
    //车长
    val mTruckLengthResult= await { restApi.getDrivingPermitList("truckLength") }
    //车型
    val mTruckTypeReuslt= await { restApi.getSelectList("truckType") }
    //排放标准
    val mTruckEmissionStandard = await {restApi.getDrivingPermitList("emission_standard")}

    // One failing code skips every spinner, including those whose own request succeeded.
    if(mTruckColorResult.code==1&&
        mTruckLengthResult.code==1&&
        mTruckTypeReuslt.code==1&&
            mTruckEmissionStandard.code==1){
        //颜色列表
        var arrayList=mTruckColorResult.data as ArrayList<ConfigItem>
        // An empty list still gets an adapter, holding a single empty string, and the server
        // message is shown as an error toast.
        if(arrayList!!.isEmpty()){
            var list = ArrayList<String>(1)
            list.add("")
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.quasi_driving_type_spinner)?.setAdapter(adapter)
            XToast.error(mTruckColorResult.message)
        }else{
            var list = ArrayList<String>(arrayList!!.size)
            // The color map is cleared before refilling so that labels from an earlier load do not
            // remain; the length and truck-type maps below are only added to.
            if(getMapColor().isNotEmpty()){
                getMapColor().clear()
            }
            arrayList?.forEach {
                var str = it.getLabel()
                // Null or empty labels are left out of both the spinner and the map. For example,
                // labels White, "", Blue give a spinner of White and Blue, so spinner positions
                // need not match indexes in data.
                if(!str.isNullOrEmpty()){
                    list.add(str!!)
                    // If two items share a label, the spinner lists it twice and the map keeps the
                    // later value.
                    getMapColor().put(str!!,it.getValue())
                }
            }
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.quasi_driving_type_spinner)?.setAdapter(adapter)
        }

        //车长列表
        arrayList=mTruckLengthResult.data as ArrayList<ConfigItem>
        if(arrayList!!.isEmpty()){
            var list = ArrayList<String>(1)
            list.add("")
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.truck_length_spinner)?.setAdapter(adapter)
            XToast.error(mTruckLengthResult.message)
        }else{
            var list = ArrayList<String>(arrayList!!.size)
            arrayList?.forEach {
                var str = it.getLabel()
                if(!str.isNullOrEmpty()){
                    list.add(str!!)
                    getMapLength().put(str!!,it.getValue())
                }
            }
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.truck_length_spinner)?.setAdapter(adapter)
        }

        //车型列表
        arrayList=mTruckTypeReuslt.data as ArrayList<ConfigItem>
        if(arrayList!!.isEmpty()){
            var list = ArrayList<String>(1)
            list.add("")
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.truck_type_spinner)?.setAdapter(adapter)
            XToast.error(mTruckTypeReuslt.message)
        }else{
            var list = ArrayList<String>(arrayList!!.size)
            arrayList?.forEach {
                // Truck types use name and id rather than label and value, and getId() must be
                // non-null for every named item or the !! throws.
                var str = it.getName()
                if(!str.isNullOrEmpty()){
                    list.add(str!!)
                    getMapTruckType().put(str!!,it.getId()!!)
                }
            }
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.truck_type_spinner)?.setAdapter(adapter)
        }
        arrayList=mTruckEmissionStandard.data as ArrayList<ConfigItem>
        if(arrayList!!.isEmpty()){
            var list = ArrayList<String>(1)
            list.add("")
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.truck_emission_spinner)?.setAdapter(adapter)
            XToast.error(mTruckEmissionStandard.message)
        }else{
            var list = ArrayList<String>(arrayList!!.size)
            if(getEmissionStandardMap().isNotEmpty()){
                getEmissionStandardMap().clear()
            }
            arrayList?.forEach {
                var str = it.getLabel()
                if(!str.isNullOrEmpty()){
                    list.add(str!!)
                    // The emission map keeps the whole ConfigItem rather than only its value.
                    getEmissionStandardMap().put(str!!,it)
                }
            }
            val adapter = ArrayAdapter(getActivityContext(),android.R.layout.simple_dropdown_item_1line,list!!)
            findViewById<QdBetterSpinner >(R.id.truck_emission_spinner)?.setAdapter(adapter)
        }
        //预览，填充数据
        if(isPreview()){
            // Called only after all four spinners and maps have been filled.
            setInfoFromServerInfo()
            setOnClickLister()
        }

        findViewById<MultipleStatusView>(R.id.frame_root).showContent()
    }else{
        findViewById<MultipleStatusView>(R.id.frame_root).showError()
        // Only the color result's message is shown, even when another request failed. A "logout"
        // message shows no toast, and a null message shows a generic error.
        if(mTruckColorResult.message!=null){
            if(mTruckColorResult.message !="logout" ){
                XToast.warning(mTruckColorResult.message)
            }
        }else
        {
            XToast.error("Error")
        }
    }
}
