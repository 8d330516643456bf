/*
 * Drives a form for publishing a new cargo source or, when the intent carries modify=true,
 * updating an existing one by orderID. Origin and destination come from one shared
 * province/city/district picker, and selectCityPos decides whether a pick goes into originCityData
 * or destCityData. Pickup and arrival times come from one shared date picker, and timeType decides
 * which timestamp and field a pick fills. On submit, checkInfoComplete walks the layout for empty
 * required fields and publishSource checks the time order. getSubmitSource then reads the two
 * CityData objects, the timestamps' text fields and the vehicle maps into one parameter map.
 * vehicleLengthMap and vehicleTypeMap must be filled before loadDetailToActivity runs, or the
 * vehicle fields stay blank.
 */
package com.velvidex.ui.jhconsignoractivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import co.metalab.asyncawait.async

import com.velvidex.api.json.ConfigItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.utils.Utils
import com.velvidex.ui.data.CityData
import com.velvidex.ui.data.ConfigList
import com.velvidex.ui.datepicker.CustomDatePicker
import com.velvidex.ui.layout.RightDrawEditText
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.parcelabledata.JhModifyOrderInfomation
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.TitleBar
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker
import com.lljjcoder.style.citypickerview.CityPickerView
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.widget.XToast

import kotlinx.android.synthetic.main.activity_jh_published_sources.*

class JhPublishedSourcesActivity : BaseActivity() {
    // Set from the "modify" intent extra. It makes getSubmitSource send type "update" with the
    // order ids instead of "insert", and changes the progress message.
    var modify = false
    // Source for loadDetailToActivity and for orderLineID in getSubmitSource; while null,
    // loadDetailToActivity does nothing and orderLineID is sent as -1.
    var orderInfo: JhModifyOrderInfomation? = null
    // Result flag of the layout scan: checkInfoComplete resets it to true on each call and
    // checkControlsInfo only ever sets it to false.
    var infoComplete = true
    // Picker that works from its own city data, used by selectAddress rather than by the address
    // fields' click handlers.
    internal var mCityPickerView: CityPickerView = CityPickerView()
    private val cargoTypeMap: MutableMap<String, ConfigItem> = LinkedHashMap()
    // Keyed by the text shown in vehicle_type_spinner; getSubmitSource looks up the spinner text
    // here, so text that is not a key sends empty truckType and truckTypeName.
    var vehicleTypeMap: MutableMap<String, ConfigItem> = LinkedHashMap()
    // Keyed by the text shown in vehicle_length_spinner; an item's value is what is sent as
    // truckLength, and its label is what is shown.
    var vehicleLengthMap: MutableMap<String, ConfigItem> = LinkedHashMap()
    private val chargeUnitMap: MutableMap<String, ConfigItem> = LinkedHashMap()
    // Read from the "type" intent extra, -1 when absent.
    var type = -1
    // 0 routes a city pick into originCityData and consignor_address; any other value routes it to
    // the destination side.
    var selectCityPos = -1
    // One picker instance shared by both time fields; built once in initReceiverTimerPicker.
    private var mReceiverTimerPicker: CustomDatePicker? = null
    // 0 makes the picker callback fill the pickup time, 1 the arrival time; any other value makes
    // a pick do nothing.
    private var timeType = 0

    // Wheel settings passed to CustomConfig each time showView builds the picker.
    private var visibleItems = 7
    private var isShowBg = true
    private var isDistrictCyclic = false
    private var isCityCyclic = false
    private var isProvinceCyclic = false
    // 0 means no arrival time yet; publishSource rejects any value earlier than now, so 0 always
    // blocks submission.
    private var arriveimestamp: Long = 0
    // Same rule as the arrival timestamp: 0 means unset and fails the publishSource check.
    private var pickupTimestamp: Long = 0
    // Only read from the intent in modify mode, so it stays -1 for a new source.
    var orderId: Int = -1
    private var customCityPicker: CustomCityPicker? = null
    // Province → city → district tree built from ConfigList.proListData and fed to the custom
    // picker.
    private val mProvinceListData = ArrayList<CustomCityData>()
    var mWheelType: CustomConfig.WheelType = CustomConfig.WheelType.PRO_CITY_DIS
    // Holds the origin names and codes; written by either picker callback or by
    // loadDetailToActivity, and read only by getSubmitSource.
    var originCityData: CityData = CityData()
    var destCityData: CityData = CityData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        // Swipe-back closes the activity; the registration is removed again in onDestroy.
        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_published_sources)

        // A parse failure here is only logged, so the tree may be left empty; showView rebuilds it
        // on demand when it is empty.
        try {
            initCustomerCityData()
        } catch (e: Exception) {
            Log.e("BaseActivity", e.localizedMessage)
        }
        // Created before any address click can call showView, which only touches it through safe
        // calls.
        customCityPicker = CustomCityPicker(this)
        // The order id is only read when modifying, so an orderID extra on a new publish is
        // ignored.
        modify = intent.getBooleanExtra("modify", false)
        if (modify) {
            orderId = intent.getIntExtra("orderID", -1)
        }
        type = intent.getIntExtra("type", -1)

        // The page starts in the loading state; loadConfig runs at the end of onCreate after every
        // listener is attached.
        frame_root.showLoading()
        frame_root.setOnRetryClickListener { v -> loadConfig() }
        // Must run before the time fields can be tapped, since their handlers call the picker with
        // safe calls and would silently do nothing if it were null.
        initReceiverTimerPicker()

        // Each quick-phrase tap appends the button text plus a comma to the remarks. For example,
        // remarks "A," and a tag "B" give "A,B,". The cursor is then moved to the end so typing
        // continues after the phrase.
        need_raincoat.setOnClickListener {
            remarks_et.setText(remarks_et.text.toString() + "" + need_raincoat.text + ",")
            remarks_et.setSelection(remarks_et.text.toString().length)
        }
        in_the_limit.setOnClickListener {
            remarks_et.setText(remarks_et.text.toString() + "" + in_the_limit.text + ",")
            remarks_et.setSelection(remarks_et.text.toString().length)
        }

        any_time_send_tv.setOnClickListener {
            remarks_et.setText(remarks_et.text.toString() + "" + any_time_send_tv.text + ",")
            remarks_et.setSelection(remarks_et.text.toString().length)
        }
        // selectCityPos is set before the picker opens because the selection callback reads it
        // only when a pick is confirmed.
        consignor_address.setOnClickListener {
            selectCityPos = 0
            showView()
            hideKeyBoard()
        }

        consignee_address.setOnClickListener {
            selectCityPos = 1
            showView()
            hideKeyBoard()
        }

        // Captured once when the activity is created, so an unset time field opens the picker at
        // creation time, not at tap time.
        val date = System.currentTimeMillis()
        val currentDate = Utils.getYMDHMDate(date)

        // timeType is set first so the shared callback writes arriveimestamp. A stored timestamp
        // is reopened as its own date instead of the default.
        require_arrive_time_et.setOnClickListener {
            timeType = 1
            if (arriveimestamp != 0L) {
                mReceiverTimerPicker?.show(Utils.getYMDHMDate(arriveimestamp))
            } else {
                mReceiverTimerPicker?.show(currentDate)
            }
        }

        // timeType 0 routes the pick to pickupTimestamp and the pickup field.
        require_pick_up_time_et.setOnClickListener {
            timeType = 0
            if (pickupTimestamp != 0L) {
                mReceiverTimerPicker?.show(Utils.getYMDHMDate(pickupTimestamp))
            } else {
                mReceiverTimerPicker?.show(currentDate)
            }
        }

        frame_root.setOnRetryClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                loadConfig()
            }
        })
        publish_source_tv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                publishSource()
            }
        })

        loadConfig()
    }


    // Converts ConfigList.proListData into a three-level CustomCityData tree. The list is cleared
    // first so a rebuild from showView does not duplicate provinces. Every province ends up with
    // at least one city, and every city with at least one district: a null or empty level gets a
    // placeholder with empty id and name. For example, a province whose cityList is null gets one
    // city ("","") holding one district ("",""), which keeps all three wheels populated.
    private fun initCustomerCityData() {
        mProvinceListData.clear()
        val cityDataJsons = ConfigList.proListData
        for (item in cityDataJsons) {
            val province = CustomCityData(item.province_code, item.province)

            // The null case and the empty case below build the same single placeholder city.
            if (item.cityList == null) {
                val cityTmp = CustomCityData("", "")
                val districtCityDataList: MutableList<CustomCityData> = ArrayList()
                districtCityDataList.add(CustomCityData("", ""))
                cityTmp.list = districtCityDataList

                val cGroup: MutableList<CustomCityData> = ArrayList()
                cGroup.add(cityTmp)
                province.list = cGroup
            } else if (item.cityList.isEmpty()) {
                val cityTmp = CustomCityData("", "")
                val districtCityDataList: MutableList<CustomCityData> = ArrayList()
                districtCityDataList.add(CustomCityData("", ""))
                cityTmp.list = districtCityDataList

                val cGroup: MutableList<CustomCityData> = ArrayList()
                cGroup.add(cityTmp)
                province.list = cGroup
            } else {
                val cityGroup: MutableList<CustomCityData> = ArrayList()
                for (city in item.cityList) {
                    val cityTmp = CustomCityData(city.city_code, city.city)
                    val districtCityDataList: MutableList<CustomCityData> = ArrayList()
                    // Districts follow the same rule: null or empty becomes one ("","") entry,
                    // otherwise each district is copied with its code and name.
                    if (city.districtList == null) {
                        districtCityDataList.add(CustomCityData("", ""))
                    } else if (city.districtList.isEmpty()) {
                        districtCityDataList.add(CustomCityData("", ""))
                    } else {
                        for (districtTmp in city.districtList) {
                            districtCityDataList.add(CustomCityData(districtTmp.district_code, districtTmp.district))
                        }
                    }
                    cityTmp.list = districtCityDataList
                    cityGroup.add(cityTmp)
                }
                province.list = cityGroup
            }

            mProvinceListData.add(province)
        }

    }

    // If the tree is empty it is rebuilt, but only when proListData has arrived; otherwise the
    // user is warned and no picker is shown. A rebuild that throws shows a warning but still goes
    // on to open the picker with whatever was built. The config and listener are set again on
    // every call.
    private fun showView() {
        if (mProvinceListData.isEmpty()) {
            if (ConfigList.proListData.isEmpty()) {
                XToast.warning("城市数据未加载完成，稍后再试")
                return
            } else {
                try {
                    initCustomerCityData()
                } catch (e: Exception) {
                    Log.e("BaseActivity", e.localizedMessage)
                    XToast.warning("解析地址出错")
                }
            }
        }
        val cityConfig = CustomConfig.Builder()
                .title("选择城市")
                .visibleItemsCount(visibleItems)
                .confirTextColor("#5084EB")
                .cancelTextColor("#030405")
                .setCityData(mProvinceListData)
                .provinceCyclic(isProvinceCyclic)
                .cityCyclic(isCityCyclic)
                .districtCyclic(isDistrictCyclic)
                .drawShadows(isShowBg)
                .setCityWheelType(mWheelType)
                .build()
        customCityPicker?.setCustomConfig(cityConfig)

        customCityPicker?.setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
            // Nothing is written unless all three levels are non-null, so a partial result leaves
            // the previous address intact. A placeholder level contributes an empty name and id.
            // The field text joins the three names with spaces and ends with a space.
            override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
                if (province != null && city != null && district != null) {
                    if (selectCityPos == 0) {
                        originCityData.apply {
                            setProvince(province.getName())
                            setCity(city.getName())
                            setDistrict(district.getName())

                            setProvinceCode(province.getId())
                            setCityCode(city.getId())
                            setDistrictCode(district.getId())
                        }

                        consignor_address.setText(province.getName() + " " + city.getName() + " " + district.getName() + " ")
                    } else {
                        destCityData.apply {
                            setProvince(province.getName())
                            setCity(city.getName())
                            setDistrict(district.getName())

                            setProvinceCode(province.getId())
                            setCityCode(city.getId())
                            setDistrictCode(district.getId())
                        }

                        consignee_address.setText(province.getName() + " " + city.getName() + " " + district.getName() + " ")
                    }
                } else {
                    Log.e("BaseActivity", "结果出错！")
                }
            }
        })
        customCityPicker?.showCityPicker()
    }

    override fun onDestroy() {
        // SlideBack is unregistered before super.onDestroy, matching the registration made in
        // onCreate.
        SlideBack.unregister(this)
        super.onDestroy()
    }

    // Builds the identity and order parameters from restApi; the LinkedHashMap keeps keys in
    // insertion order.
    private fun getMap(): Map<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["orderReleaseID"] = orderId
        params["personType"] = restApi.getUserType()
        params["partyID"] = restApi.getUserIdServer()
        params["userID"] = restApi.getUserIdInJhServer()
        params["token"] = restApi.getToken()
        return params
    }

    // Copies orderInfo into the form and into originCityData and destCityData, so an address the
    // user leaves untouched is sent back unchanged. Empty values leave the field as it was.
    fun loadDetailToActivity() {
        orderInfo?.apply {
            if (!remark.isNullOrEmpty()) {
                remarks_et.setText(remark)
            }
            if (!extProductName.isNullOrEmpty()) {
                cargo_type_et.setText(extProductName)
            }

            // Only non-empty parts are joined, with single spaces. For example, province "A", no
            // city and district "C" give "A C", without the trailing space the picker adds.
            var originAddress = ""
            if (!originProvince.isNullOrEmpty()) {
                originAddress += originProvince
            }

            if (!originCity.isNullOrEmpty()) {
                originAddress += " " + originCity
            }

            if (!originDistrict.isNullOrEmpty()) {
                originAddress += " " + originDistrict
            }

            consignor_address.setText(originAddress)
            if (!originRoadName.isNullOrEmpty()) {
                consignor_address_detail.setText(originRoadName)
            }

            if (!originContact.isNullOrEmpty()) {
                consignor_et.setText(originContact)
            }

            if (!originTel.isNullOrEmpty()) {
                consignor_phone_et.setText(originTel)
            }

            var destAddress = ""
            if (!destProvince.isNullOrEmpty()) {
                destAddress += destProvince
            }

            if (!destCity.isNullOrEmpty()) {
                destAddress += " " + destCity
            }

            if (!destDistrict.isNullOrEmpty()) {
                destAddress += " " + destDistrict
            }

            consignee_address.setText(destAddress)

            if (!destRoadName.isNullOrEmpty()) {
                consignee_address_detail.setText(destRoadName)
            }

            if (!destContact.isNullOrEmpty()) {
                consignee_et.setText(destContact)
            }

            if (!destTel.isNullOrEmpty()) {
                consignee_phone_et.setText(destTel)
            }

            // The server time is parsed as year-month-day hour:minute:second and shown without
            // seconds. If parsing fails the timestamp stays 0, so publishSource rejects the form
            // until a new time is picked.
            if (!latestArrivalTime.isNullOrEmpty()) {
                try {
                    val arriveDate = Utils.converToYMDHMSDate(latestArrivalTime)
                    require_arrive_time_et.setText(Utils.converToYMDHMString(arriveDate))
                    arriveimestamp = arriveDate.time
                } catch (e: Exception) {
                    Log.e("BaseActivity", "convert arrival time error")
                }
            }

            // Missing names and codes become "" rather than null, matching what getSubmitSource
            // sends for empty values.
            originCityData.setProvince(if (!originProvince.isNullOrEmpty()) orderInfo?.originProvince else "")
            originCityData.setCity(if (!originCity.isNullOrEmpty()) orderInfo?.originCity else "")
            originCityData.setDistrict(if (!originDistrict.isNullOrEmpty()) orderInfo?.originDistrict else "")

            originCityData.setProvinceCode(if (!originProvinceCode.isNullOrEmpty()) orderInfo?.originProvinceCode else "")
            originCityData.setCityCode(if (!originCityCode.isNullOrEmpty()) orderInfo?.originCityCode else "")
            originCityData.setDistrictCode(if (!originDistrictCode.isNullOrEmpty()) orderInfo?.originDistrictCode else "")

            destCityData.setProvince(if (!destProvince.isNullOrEmpty()) orderInfo?.destProvince else "")
            destCityData.setCity(if (!destCity.isNullOrEmpty()) orderInfo?.destCity else "")
            destCityData.setDistrict(if (!destDistrict.isNullOrEmpty()) orderInfo?.destDistrict else "")

            destCityData.setProvinceCode(if (!destProvinceCode.isNullOrEmpty()) orderInfo?.destProvinceCode else "")
            destCityData.setCityCode(if (!destCityCode.isNullOrEmpty()) orderInfo?.destCityCode else "")
            destCityData.setDistrictCode(if (!destDistrictCode.isNullOrEmpty()) orderInfo?.destDistrictCode else "")

            if (!latestPickUpTime.isNullOrEmpty()) {
                try {
                    val arriveDate = Utils.converToYMDHMSDate(latestPickUpTime)
                    require_pick_up_time_et.setText(Utils.converToYMDHMString(arriveDate))
                    pickupTimestamp = arriveDate.time
                } catch (e: Exception) {
                    Log.e("BaseActivity", "convert arrival time error")
                }
            }

            if (!extProductName.isNullOrEmpty()) {
                cargo_type_et.setText(extProductName)
            }

            if (!weight.isNullOrEmpty()) {
                weight_unit_et.setText(weight)
            }
            // A volume that parses to 0, such as "0" or "0.0", leaves the field blank.
            // getSubmitSource then sends "0" again for the blank field.
            if (!volume.isNullOrEmpty()) {
                if (volume?.toDouble() != 0.0) {
                    volume_et.setText(volume)
                }
            }
            if (!qty.isNullOrEmpty()) {
                if (qty?.toDouble() != 0.0) {
                    qty_et.setText(qty)
                }
            }

            // The order stores the length value, so the label of the matching map item is shown.
            // The loop does not stop at a match, so the last matching item wins. An empty map
            // leaves the field blank.
            if (!truckLength.isNullOrEmpty()) {
                for ((key, _value) in vehicleLengthMap) {
                    val value = _value.value
                    if (value == truckLength) {
                        vehicle_length_spinner.setText(_value.label)
                    }
                }
            }
            // Vehicle type is matched by name, and the name itself is shown, which is also the key
            // getSubmitSource looks up.
            if (!truckTypeName.isNullOrEmpty()) {
                for ((key, _value) in vehicleTypeMap) {
                    val value = _value.name
                    if (value == truckTypeName) {
                        vehicle_type_spinner.setText(_value.name)
                    }
                }
            }

        }
    }

    // Builds the submit map. Every address key is always present, with "" for a null or empty
    // value. If anything throws, the error is shown and logged, and the entries added before the
    // failure are still returned.
    private fun getSubmitSource(): Map<String, Any> {
        val params: MutableMap<String, Any> = LinkedHashMap()
        // An update carries the order ids; orderLineID falls back to -1 when orderInfo or its
        // orderLineID is null or empty.
        if (modify) {
            params["type"] = "update"
            params["orderReleaseID"] = orderId
            if (!orderInfo?.orderLineID.isNullOrEmpty()) {
                params["orderLineID"] = orderInfo?.orderLineID!!
            } else {
                params["orderLineID"] = -1
            }
        } else {
            params["type"] = "insert"
        }
        params["personType"] = restApi.getUserType()

        try {
            if (!originCityData.getProvince().isNullOrEmpty()) {
                params["originProvince"] = originCityData.getProvince()
            } else {
                params["originProvince"] = ""
            }
            if (!originCityData.getCity().isNullOrEmpty()) {
                params["originCity"] = originCityData.getCity()
            } else {
                params["originCity"] = ""
            }
            if (!originCityData.getDistrict().isNullOrEmpty()) {
                params["originDistrict"] = originCityData.getDistrict()
            } else {
                params["originDistrict"] = ""
            }
            if (!originCityData.getProvinceCode().isNullOrEmpty()) {
                params["originProvinceCode"] = originCityData.getProvinceCode()
            } else {
                params["originProvinceCode"] = ""
            }
            if (!originCityData.getCityCode().isNullOrEmpty()) {
                params["originCityCode"] = originCityData.getCityCode()
            } else {
                params["originCityCode"] = ""
            }
            if (!originCityData.getDistrictCode().isNullOrEmpty()) {
                params["originDistrictCode"] = originCityData.getDistrictCode()
            } else {
                params["originDistrictCode"] = ""
            }
            params["originRoadName"] = consignor_address_detail.getText().toString() // 始发地址
            params["originContact"] = consignor_et.getText().toString() // 始发地联系人
            params["originTel"] = consignor_phone_et.getText().toString() // 始发地联系人电话

            if (!destCityData.getProvince().isNullOrEmpty()) {
                params["destProvince"] = destCityData.getProvince()
            } else {
                params["destProvince"] = ""
            }
            if (!destCityData.getCity().isNullOrEmpty()) {
                params["destCity"] = destCityData.getCity()
            } else {
                params["destCity"] = ""
            }
            if (!destCityData.getDistrict().isNullOrEmpty()) {
                params["destDistrict"] = destCityData.getDistrict()
            } else {
                params["destDistrict"] = ""
            }
            if (!destCityData.getProvinceCode().isNullOrEmpty()) {
                params["destProvinceCode"] = destCityData.getProvinceCode()
            } else {
                params["destProvinceCode"] = ""
            }
            if (!destCityData.getCityCode().isNullOrEmpty()) {
                params["destCityCode"] = destCityData.getCityCode()
            } else {
                params["destCityCode"] = ""
            }
            if (!destCityData.getDistrictCode().isNullOrEmpty()) {
                params["destDistrictCode"] = destCityData.getDistrictCode()
            } else {
                params["destDistrictCode"] = ""
            }

            params["destRoadName"] = consignee_address_detail.getText().toString() // 收货地址
            params["destContact"] = consignee_et.getText().toString() // 收货联系人
            params["destTel"] = consignee_phone_et.getText().toString() // 收货联系人电话
            // Slashes in the shown time become dashes and ":00" is appended as seconds. For
            // example, text like yyyy/MM/dd HH:mm is sent as yyyy-MM-dd HH:mm:00.
            params["latestArrivalTime"] = require_arrive_time_et.getText().toString().replace("/", "-") + ":00" // 要求到达时间
            params["goodsName"] = cargo_type_et.getText().toString() // 货物名称

            params["latestPickUpTime"] = require_pick_up_time_et.getText().toString().replace("/", "-") + ":00" // 要求提货时间

            // The spinner text is the map key; the matched item's id is sent as truckType and the
            // text itself as truckTypeName.
            if (vehicleTypeMap[vehicle_type_spinner.getText().toString()] != null) {
                params["truckType"] = vehicleTypeMap[vehicle_type_spinner.getText().toString()]!!.id.toString() //车型
                params["truckTypeName"] = vehicle_type_spinner.getText().toString()
            } else {
                params["truckType"] = ""
                params["truckTypeName"] = ""
            }

            // The matched length item's value is sent, not the label shown in the field.
            if (vehicleLengthMap[vehicle_length_spinner.getText().toString()] != null) {
                params["truckLength"] = vehicleLengthMap[vehicle_length_spinner.getText().toString()]!!.value //车长
            } else {
                params["truckLength"] = ""
            }
            params["weight"] = weight_unit_et.getText().toString() // 吨位

            if (!remarks_et.getText().toString().isNullOrEmpty()) {
                params["remark"] = remarks_et.getText().toString() // 备注
            } else {
                params["remark"] = ""
            }

            params["partyID"] = restApi.getUserIdServer()
            params["token"] = restApi.getToken()

            // Blank volume and quantity are sent as "0"; other text is sent as typed, without
            // checking that it is numeric.
            if (!volume_et.getText().toString().isNullOrEmpty()) {
                params["volume"] = volume_et.getText().toString() // 体积
            } else {
                params["volume"] = "0"
            }

            if (!qty_et.getText().toString().isNullOrEmpty()) {
                params["qty"] = qty_et.getText().toString() // 数量
            } else {
                params["qty"] = "0"
            }

        } catch (e: Exception) {
            XToast.warning(e.localizedMessage.toString())
            Log.e("BaseActivity", e.localizedMessage)
        }

        return params

    }

    // Checks run in this order: required fields, then arrival after now, then pickup after now,
    // then pickup strictly before arrival. For example, pickup and arrival both at 10:00 fail the
    // last check, because the comparison is >=. Only after every check passes are the parameters
    // built and handed to the overload taking the map.
    private fun publishSource() {
        if (checkInfoComplete() == false) {
            XToast.warning("信息不完整，无法发布货源")
            return
        }
        if (arriveimestamp < System.currentTimeMillis()) {
            XToast.warning("要求到达时间应大于当前时间")
            return
        }

        if (pickupTimestamp < System.currentTimeMillis()) {
            XToast.warning("要求提货时间应大于当前时间")
            return
        }

        if (pickupTimestamp >= arriveimestamp) {
            XToast.warning("要求到达时间应大于要求提货时间")
            return
        }

        val params = getSubmitSource()
        if (modify) {
            showMessage("修改中")
        } else {
            showMessage("发布中")
        }
        publishSource(params)
    }

    private fun hideKeyBoard() {
        // currentFocus may be null, in which case a null window token is passed.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // The selectable range is fixed when this runs: from now to now plus 365 days (1000 × 60 × 60
    // × 24 × 365 = 31,536,000,000 ms). The callback stores the chosen timestamp and shows it
    // formatted by the same QdUtils.transToString used for the range bounds.
    private fun initReceiverTimerPicker() {
        val beginTime: String = QdUtils.transToString(System.currentTimeMillis())
        val endTime: String = QdUtils.transToString(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365)
        mReceiverTimerPicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                // Dispatches on the timeType set by the field that opened the picker.
                when (timeType) {
                    0 -> {
                        pickupTimestamp = timestamp
                        val endDate = Utils.getEndTime(timestamp)
                        endDate.time
                        require_pick_up_time_et.setText(QdUtils.transToString(timestamp))
                    }
                    1 -> {
                        arriveimestamp = timestamp
                        val endDate = Utils.getEndTime(timestamp)
                        endDate.time
                        require_arrive_time_et.setText(QdUtils.transToString(timestamp))
                    }
                }

            }
        }, beginTime, endTime)
        mReceiverTimerPicker?.setCancelable(true)
        mReceiverTimerPicker?.setCanShowPreciseTime(true)
        mReceiverTimerPicker?.setScrollLoop(false)
        mReceiverTimerPicker?.setCanShowAnim(true)
    }

    // Opens the built-in city picker preset to the given names. A complete pick is written into
    // originCityData or destCityData according to selectCityPos, and valueView gets the three
    // names joined by spaces with a trailing space. Incomplete picks and cancels change nothing.
    private fun selectAddress(province: String, city: String, district: String, valueView: EditText) {
        val cityConfig = CityConfig.Builder()
                .title("选择城市")
                .confirTextColor("#5084EB")
                .visibleItemsCount(7)
                .province(province)
                .city(city)
                .district(district)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(true)
                .build()

        mCityPickerView.setConfig(cityConfig)
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                if (province != null && city != null && district != null) {
                    if (selectCityPos == 0) {
                        originCityData.setProvince(province.name)
                        originCityData.setCity(city.name)
                        originCityData.setDistrict(district.name)
                        originCityData.setProvinceCode(province.id)
                        originCityData.setCityCode(city.id)
                        originCityData.setDistrictCode(district.id)
                    } else {
                        destCityData.setProvince(province.name)
                        destCityData.setCity(city.name)
                        destCityData.setDistrict(district.name)
                        destCityData.setProvinceCode(province.id)
                        destCityData.setCityCode(city.id)
                        destCityData.setDistrictCode(district.id)
                    }

                    valueView.setText(province.name + " " + city.name + " " + district.name + " ")
                }
            }

            override fun onCancel() {}
        })

        //显示
        mCityPickerView.showCityPicker()

    }

    // hideInfo, showInfo and showErrorInfo switch frame_root between its loading, content and
    // error states.
    private fun hideInfo() {
        frame_root.showLoading()
    }

    fun showInfo() {
        frame_root.showContent()
    }

    fun showErrorInfo() {
        frame_root.showError()
    }

    override fun onApply(v: View, event: TitleBar.Event): Boolean {
        return true
    }

    // Runs after onCreate has set the content view: hides the title bar's apply button and sets
    // the publish title.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.publish_cargo_resource))
    }

    // Scans only the ViewGroup children of content_linear; a plain view placed directly in
    // content_linear is never checked.
    private fun checkInfoComplete(): Boolean {
        infoComplete = true
        for (i in 0 until content_linear.childCount) {
            val view = content_linear.getChildAt(i)
            if (view is ViewGroup) {
                checkControlsInfo(view)
            }
        }
        return infoComplete
    }

    // Recurses into nested groups. Any EditText is required unless its id is one of the five
    // exempt ids. The break ends only this group's loop; enclosing groups keep scanning, but the
    // flag stays false.
    private fun checkControlsInfo(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)
            if (view is ViewGroup) {
                checkControlsInfo(view)
            } else if (view is EditText) {
                if (view.id == R.id.remarks_et || view.id == R.id.forwarder_cargo || view.id == R.id.brand_et ||
                        view.id == R.id.weight_unit_return_et || view.id == R.id.vessel_voyage_number_et) {
                    // 不需要进行检查
                } else {
                    if (view.text.toString().isNullOrEmpty()) {
                        infoComplete = false
                        break
                    }
                }
            } else if (view is RightDrawEditText) {
                if (view.text.toString().isNullOrEmpty()) {
                    infoComplete = false
                    break
                }
            }
        }
    }

    // Returns this activity instance.
    val contentActivity: JhPublishedSourcesActivity
        get() = this


}
