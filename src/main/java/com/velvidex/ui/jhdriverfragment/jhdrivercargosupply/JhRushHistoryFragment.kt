/*
 * Shows a driver's grab-order history as a refreshable list under a four-tab drop-down filter for
 * pickup place, destination, truck length and truck type. onCreateView builds the list adapter and
 * the province tree, then loadConfig fetches the truck length and truck type options; only when
 * both succeed does initViews build the drop-down lists and the refreshable content. Every filter
 * choice writes the fragment's filter fields and calls searchData, whose auto-refresh runs
 * loadData; loadData reads those fields through getSearchMap and refills the adapter through
 * convert. Item buttons either open the price report screen or show a joined pickup or destination
 * address.
 */
package com.velvidex.ui.jhdriverfragment.jhdrivercargosupply

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import co.metalab.asyncawait.async

import com.velvidex.api.RestApi
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.SupplyCenter
import com.velvidex.data.SourceItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.adapter.CityDropDownAdapter
import com.velvidex.ui.base.NavigationBaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.data.CityInfo
import com.velvidex.ui.data.ConfigList
import com.velvidex.ui.data.JhOrderInfo
import com.velvidex.ui.jhdriveractivity.JhReportPriceActivity
import com.velvidex.viewlibrary.DriverSourceListViewAdapter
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.spinner.DropDownMenu
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.youth.xframe.widget.XToast

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Filter state lives in plain fields that the drop-down click handlers and picker callbacks write
 * and that getSearchMap reads on every load, so all of these run on the main thread.
 */
class JhRushHistoryFragment : NavigationBaseFragment() {

    val TAG = "JhRushHistoryFragment"

    /**
     * Tab titles in the same order as the popup lists added in initViews. Index 0 to 3 is also the
     * text a tab goes back to when its first entry is chosen.
     */
    private val mHeaders = arrayOf("提货地", "目的地", "车长", "车型")
    /**
     * Cleared and refilled by initViews, so a second successful loadConfig does not stack extra
     * popups.
     */
    private val mPopupViews = ArrayList<View>()

    /**
     * Seeded by initArgs with two entries. Position 0 clears the place filter and position 1 opens
     * the province/city/district picker.
     */
    private val mCitys: MutableList<String> = ArrayList()
    private val mDestinationCity: MutableList<String> = ArrayList()
    /**
     * Replaced by loadConfig with the "no limit" entry followed by every non-empty label. A
     * drop-down position i greater than 0 indexes straight into this list.
     */
    internal var mTruckLength: List<String> = ArrayList()

    /**
     * Replaced by loadConfig with the "no limit" entry followed by each item's name. The chosen
     * name itself is sent as the filter value.
     */
    internal var mTruckType: List<String> = ArrayList()

    /**
     * Maps a shown truck-length label to its ConfigItem, so a click can turn the label back into
     * the value sent to the server. A repeated label keeps the last item. The map is not cleared,
     * so a retried loadConfig overwrites the same keys.
     */
    internal var map: MutableMap<String, ConfigItem> = LinkedHashMap()

    private var mCityAdapter: CityDropDownAdapter? = null
    private var mDestinationCityAdapter: CityDropDownAdapter? = null

    private var mTruckLengthAdapter: CityDropDownAdapter? = null
    private var mTruckTypeAdapter: CityDropDownAdapter? = null

    internal var mAdapter: DriverSourceListViewAdapter? = null


    /**
     * These wheel settings and visibleItems below are read only when showView builds the
     * CustomConfig.
     */
    private val isProvinceCyclic = false
    private val isCityCyclic = false
    private val isDistrictCyclic = false
    private var isShowBg = true
    private val visibleItems = 7
    private var customCityPicker: CustomCityPicker? = null

    /**
     * Province → city → district tree for CustomCityPicker, built by initCustomerCityData. While
     * it is empty, showView tries to build it again before opening the picker.
     */
    private val mProvinceListData = ArrayList<CustomCityData>()

    var mWheelType: CustomConfig.WheelType = CustomConfig.WheelType.PRO_CITY_DIS

    internal var mCityPickerView: CityPickerView = CityPickerView()

    /**
     * Comma-joined "province,city,district" of the last confirmed pick. It is reset to an empty
     * string when the first entry of its tab is chosen.
     */
    private var originalAddress = ""
    private var destinationAddress = ""

    private var pageNo = 1

    /**
     * An empty string means no filter, and getSearchMap then leaves out the trucksLength or
     * trucksType key.
     */
    private var trucksLength = ""
    private var trucksType = ""

    /**
     * When true, getSearchMap sends the matching CityInfo fields. Confirming a picker sets it to
     * true, and choosing position 0 of its tab sets it back to false.
     */
    private var originCitySearch = false
    private var destCitySearch = false

    /**
     * Null until initViews runs, so updateListView, searchData and the state helpers do nothing
     * through ?. before the config has loaded.
     */
    internal var mRefreshLayout: SmartRefreshLayout? = null
    private var listView: ListView? = null

    private var mDropDownMenu: DropDownMenu? = null

    private var mLlStateful: StatefulLayout? = null

    /**
     * Reused objects whose fields each picker confirm overwrites. Clearing a place only turns off
     * its flag and leaves the old names in place.
     */
    private var originCityInfo: CityInfo = CityInfo()
    private var destCityInfo: CityInfo = CityInfo()

    private val supplyList: ArrayList<SupplyCenter> = ArrayList()

    /**
     * Sets up the adapter and the city tree first, then leaves the screen in the loading state
     * until loadConfig decides between content and error.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jh_rush_history, null)

        XUI.initTheme(activity)
        // Must run before initViews, because initViews copies mCitys and mDestinationCity into
        // arrays when it creates the adapters.
        initArgs()

        mAdapter = DriverSourceListViewAdapter(context)

        // A parse failure here is only logged. mProvinceListData may then be partly filled, and
        // showView rebuilds it only when it is completely empty.
        try {
            initCustomerCityData()
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
        customCityPicker = CustomCityPicker(activity)

        mAdapter?.setShowType(2)
        // 查看报价
        mAdapter?.setOnItemOperateClickListener(object : DriverSourceListViewAdapter.OnItemOperateClickListener {
            // Operate codes: 1 opens the price report, 4 shows the pickup address and 3 shows the
            // destination address. Any other code does nothing.
            override fun onOperateClick(type: Int, position: Int) {

                if (type == 1) {
                    // 验证账号是否通过
                    if (restApi.appStatus != "认证通过") {
                        if (restApi.appStatus.isNullOrEmpty()) {
                            XToast.warning("未认证，无法操作")
                        } else {
                            XToast.warning("${restApi.appStatus}，无法操作")
                        }
                        return
                    }

                    val items = mAdapter!!.getItem(position)
                    val orderNo = items.orderNo
                    val orderId = items.orderId
                    // String fields are copied only when non-empty, so JhOrderInfo keeps its own
                    // defaults for missing values. Distance, length, load and freight are always
                    // copied.
                    val jhOrderInfo = JhOrderInfo()
                    items.distance
                    jhOrderInfo.distance = items.distance
                    if (!items.vehicleStyle.isNullOrEmpty()) {
                        jhOrderInfo.vehicleStyle = items.vehicleStyle
                    }
                    if (!items.vehicleType.isNullOrEmpty()) {
                        jhOrderInfo.vehicleType = items.vehicleType
                    }
                    jhOrderInfo.vehicleLength = items.vehicleLength
                    jhOrderInfo.vehicleLoad = items.vehicleLoad

                    if (!items.priceType.isNullOrEmpty()) {
                        jhOrderInfo.priceType = items.priceType
                    }
                    jhOrderInfo.freight = items.freight

                    // The order number, the serializable order summary, viewReport=true and the
                    // order id travel to the report screen as extras under these keys.
                    val intent = Intent(activity, JhReportPriceActivity::class.java)
                    intent.putExtra("orderNo", orderNo)
                    intent.putExtra("orderInfo", (jhOrderInfo as Serializable))
                    intent.putExtra("viewReport", true)
                    intent.putExtra("orderID", orderId)
                    startActivity(intent)
                } else if (type == 4) {
                    val items = mAdapter!!.getItem(position)
                    // Joins province, city, district and the pickup point name with no separators,
                    // skipping null or empty parts. For example, province "P", city null, district
                    // "D" and name "N" give "PDN".
                    var consignorLoc = if (items.consignorPro.isNullOrEmpty()) "" else items.consignorPro
                    if (!items.consignorCity.isNullOrEmpty()) {
                        consignorLoc += items.consignorCity
                    }
                    if (!items.consignorDistrict.isNullOrEmpty()) {
                        consignorLoc += items.consignorDistrict
                    }
                    if (!items.originName.isNullOrEmpty()) {
                        consignorLoc += items.originName
                    }
                    showPop(consignorLoc)
                } else if (type == 3) {
                    // Same joining rule as the pickup branch, applied to the consignee fields and
                    // destName.
                    val items = mAdapter!!.getItem(position)

                    var consigneeLoc = if (items.consigneePro.isNullOrEmpty()) "" else items.consigneePro
                    if (!items.consigneeCity.isNullOrEmpty()) {
                        consigneeLoc += items.consigneeCity
                    }
                    if (!items.consigneeDistrict.isNullOrEmpty()) {
                        consigneeLoc += items.consigneeDistrict
                    }
                    if (!items.destName.isNullOrEmpty()) {
                        consigneeLoc += items.destName
                    }
                    showPop(consigneeLoc)
                }
            }

        })


        // Found now but filled only in initViews, after both option lists have arrived.
        mDropDownMenu = view.findViewById<View>(R.id.ddm_content) as DropDownMenu?

        loadConfig()

        // frame_root shows the loading state until loadConfig switches it to content or error.
        view.findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
        // Retry runs loadConfig again. A success then calls initViews again, which rebuilds the
        // adapters, the popups and the refresh listeners.
        view.findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadConfig()
            }
        })

        return view
    }

    /**
     * Rebuilds mProvinceListData from ConfigList.proListData, clearing it first so repeated calls
     * do not add duplicates. A province with a null or empty cityList gets one placeholder city
     * holding one placeholder district, both with empty code and name. A city with a null or empty
     * districtList gets one placeholder district. For example, cities X (no districts) and Y
     * (districts d1, d2) become X:[placeholder] and Y:[d1, d2], so every branch has all three
     * levels for the PRO_CITY_DIS wheel.
     */
    private fun initCustomerCityData() {
        mProvinceListData.clear()
        for (json in ConfigList.proListData) {
            val customCityPro = CustomCityData(json.province_code, json.province)
            if (json.cityList == null) {
                val customCitySub = CustomCityData("", "")
                val customCityList = ArrayList<CustomCityData>()
                customCityList.add(CustomCityData("", ""))
                customCitySub.list = customCityList
                val customCitySubList = ArrayList<CustomCityData>()
                customCitySubList.add(customCitySub)
                //市级依赖
                customCityPro.list = customCitySubList
            } else if (json.cityList.isEmpty()) {
                val customCitySub = CustomCityData("", "")
                val customCityList = ArrayList<CustomCityData>()
                customCityList.add(CustomCityData("", ""))
                customCitySub.list = customCityList
                val customCitySubList = ArrayList<CustomCityData>()
                customCitySubList.add(customCitySub)
                //市级依赖
                customCityPro.list = customCitySubList
            } else {
                val customCitySubList = ArrayList<CustomCityData>()
                for (subJson in json.cityList) {
                    val customCityCity = CustomCityData(subJson.city_code, subJson.city)
                    val customCityList = ArrayList<CustomCityData>()
                    // A null list and an empty list get the same single placeholder district, so
                    // the district wheel never has zero rows.
                    if (subJson.districtList == null) {
                        customCityList.add(CustomCityData("", ""))
                    } else if (subJson.districtList.isEmpty()) {
                        customCityList.add(CustomCityData("", ""))
                    } else {
                        for (districtJson in subJson.districtList) {
                            val customCityDis = CustomCityData(districtJson.district_code, districtJson.district)
                            customCityList.add(customCityDis)
                        }
                    }
                    customCityCity.list = customCityList
                    customCitySubList.add(customCityCity)
                }
                //市级依赖
                customCityPro.list = customCitySubList
            }
            //最终依赖
            mProvinceListData.add(customCityPro)
        }

    }

    //一定要在主线程中调用
    private fun showView(type: Int) {
        // Builds the tree lazily. If the source data is still empty, the method warns and returns
        // without opening the picker. If parsing throws, it warns and still goes on with whatever
        // tree was built.
        if (mProvinceListData.isEmpty()) {
            if (ConfigList.proListData.isEmpty()) {
                XToast.warning("城市数据未加载完成，稍后再试")
                return
            }
            try {
                initCustomerCityData()
            } catch (e: java.lang.Exception) {
                Log.e("BaseActivity", e.localizedMessage)
                XToast.warning("解析地址出错")
            }
        }

        // Built again on every call from the fixed wheel settings and the current tree, so a tree
        // rebuilt just above is picked up.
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

        // The listener is replaced on each call, so it uses the latest type. DEST writes the
        // destination state, and any other value writes the origin state.
        customCityPicker?.setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
            override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
                // All three levels must be non-null. If a placeholder branch is picked, its empty
                // names give an address such as "P,," and a tab text of just "P".
                if (province != null && city != null && district != null) {

                    if (type == DEST) {
                        destCitySearch = true
                        destinationAddress = "${province.name},${city.name},${district.name}"
                        // The tab text joins the names with no separator, while the address string
                        // joins them with commas.
                        mDropDownMenu?.setTabMenuText("${province.name}${city.name}${district.name}")
                        destCityInfo.province = province.name
                        destCityInfo.city = city.name
                        destCityInfo.district = district.name
                        // The filter fields are set before searchData, so the refresh it starts
                        // reads the new pickup or destination values.
                        searchData()
                        mDropDownMenu?.closeMenu()
                    } else {
                        originCitySearch = true
                        originalAddress = "${province.name},${city.name},${district.name}"
                        mDropDownMenu?.setTabMenuText("${province.name}${city.name}${district.name}")
                        originCityInfo.province = province.name
                        originCityInfo.city = city.name
                        originCityInfo.district = district.name
                        searchData()
                        mDropDownMenu?.closeMenu()
                    }

                } else {
                    Log.e("BaseActivity", "结果出错！")
                }
            }
        })

        customCityPicker?.showCityPicker()
    }

    /**
     * Awaits the truck-length request and then the truck-type request, one after the other. The
     * options are applied only when both return code 1. Otherwise the screen shows its error
     * state, and only the truck-length message is considered: "logout" shows no toast, null shows
     * a generic error, and anything else is shown as it is.
     */
    private fun loadConfig() {

        async {

            val truckLength: RestApi.Result = await { restApi.getDrivingPermitList("truckLength") }
            val truckType = await { restApi.getSelectList("truckType") }

            if (truckLength.code == 1 && truckType.code == 1) {
                // truckLength
                val configTruckLength = truckLength.data as ArrayList<ConfigItem>
                if (configTruckLength.isEmpty()) {
                    XToast.error(truckLength.message)
                } else {
                    // "No limit" takes position 0. Entries with a null or empty label are skipped,
                    // so drop-down positions can differ from positions in the server list, which
                    // is why the click handler looks items up by label. For example, labels A, ""
                    // and B give [no limit, A, B] and map entries for A and B.
                    val length = ArrayList<String>(configTruckLength.size)
                    length.add("不限")
                    for (reg in configTruckLength) {
                        if (!reg.label.isNullOrEmpty()) {
                            length += reg.label
                            map[reg.label] = reg
                        }
                    }
                    mTruckLength = length
                }

                // truckType
                val configTruckType = truckType.data as ArrayList<ConfigItem>
                if (configTruckType.isEmpty()) {
                    XToast.error(truckType.message)
                } else {
                    val types = ArrayList<String>(configTruckType.size)
                    types.add("不限")
                    // Names are added without filtering, and the type click sends the chosen name
                    // itself, so no lookup map is needed here.
                    for (reg in configTruckType) {
                        types += reg.name
                    }
                    mTruckType = types
                }

                // Runs only after both lists have been assigned, because initViews copies them
                // into the drop-down adapters.
                initViews()
                view?.findViewById<MultipleStatusView>(R.id.frame_root)?.showContent()
            } else {
                view?.findViewById<MultipleStatusView>(R.id.frame_root)?.showError()
                if (truckLength.message != null) {
                    if (truckLength.message != "logout") {
                        XToast.warning(truckLength.message!!)
                    }
                } else {
                    XToast.error("Error")
                }
            }


        }

    }

    /**
     * Public way to reload the list. It does nothing until initViews has created the refresh
     * layout.
     */
    fun updateListView() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Clears the lists before seeding them, so repeated calls always leave exactly the two entries
     * whose positions the place click handlers check.
     */
    protected fun initArgs() {
        mCitys.clear()
        mDestinationCity.clear()
        mCitys.add("不限")
        mCitys.add("选择省市区")
        mDestinationCity.add("不限")
        mDestinationCity.add("选择省市区")
    }

    private fun selectAddress(province: String, city: String, district: String, type: Int) {
        val cityConfigBuilder = CityConfig.Builder()
        val cityConfig = cityConfigBuilder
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
                    if (type == DEST) {
                        destinationAddress = "${province.name},${city.name},${district.name}"
                        mDropDownMenu?.setTabMenuText("${province.name}${city.name}${district.name}")
                        destCityInfo.province = province.name
                        destCityInfo.city = city.name
                        destCityInfo.district = district.name
                        destCitySearch = true
                        searchData()
                        mDropDownMenu?.closeMenu()
                    } else {
                        originalAddress = "${province.name},${city.name},${district.name}"
                        mDropDownMenu?.setTabMenuText("${province.name}${city.name}${district.name}")
                        originCitySearch = true
                        originCityInfo.province = province.name
                        originCityInfo.city = city.name
                        originCityInfo.district = district.name
                        searchData()
                        mDropDownMenu?.closeMenu()
                    }
                }

            }

            override fun onCancel() {
            }
        })
        mCityPickerView.showCityPicker()

    }

    /**
     * Every filter change goes through auto-refresh, so the refresh listener set in initViews
     * performs the actual load with page 1.
     */
    fun searchData() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Builds one ListView per tab in mHeaders order, gives each a new adapter over an array copy
     * of the current option list, and wires the content list and refresh layout. Because these are
     * copies, later changes to the lists are not shown until initViews runs again.
     */
    internal fun initViews() {
        mCityPickerView.init(activity)

        val headerCargoSupplyCity = ListView(context)
        mCityAdapter = CityDropDownAdapter(context, mCitys.toTypedArray())
        headerCargoSupplyCity.dividerHeight = 0
        headerCargoSupplyCity.adapter = mCityAdapter


        val headerCargoSupplyCities = ListView(context)
        headerCargoSupplyCities.dividerHeight = 0
        mDestinationCityAdapter = CityDropDownAdapter(context, mDestinationCity.toTypedArray())
        headerCargoSupplyCities.adapter = mDestinationCityAdapter

        val headerCargoTruckLength = ListView(context)
        headerCargoTruckLength.dividerHeight = 0
        mTruckLengthAdapter = CityDropDownAdapter(context, mTruckLength.toTypedArray())
        headerCargoTruckLength.adapter = mTruckLengthAdapter

        val headerCargoTruckType = ListView(context)
        headerCargoTruckType.dividerHeight = 0
        mTruckTypeAdapter = CityDropDownAdapter(context, mTruckType.toTypedArray())
        headerCargoTruckType.adapter = mTruckTypeAdapter

        mPopupViews.clear()
        mPopupViews.add(headerCargoSupplyCity)
        mPopupViews.add(headerCargoSupplyCities)
        mPopupViews.add(headerCargoTruckLength)
        mPopupViews.add(headerCargoTruckType)

        // A position other than 0 only opens the picker, and the filter changes when the picker
        // confirms. Position 0 clears the pickup filter, reloads the list and restores the tab
        // title.
        headerCargoSupplyCity.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mCityAdapter?.setSelectPosition(position)

            if (position != 0) {
                showView(ORG)
            } else {
                originalAddress = ""
                originCitySearch = false
                searchData()
                mDropDownMenu?.setTabMenuText(mHeaders[0])
                mDropDownMenu?.closeMenu()
            }
        }

        // Same rules as the pickup tab, applied to the destination fields with DEST.
        headerCargoSupplyCities.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mDestinationCityAdapter?.setSelectPosition(position)

            if (position != 0) {
                showView(DEST)
            } else {
                destinationAddress = ""
                destCitySearch = false
                searchData()
                mDropDownMenu?.setTabMenuText(mHeaders[1])
                mDropDownMenu?.closeMenu()
            }
        }

        // Position 0 clears the length filter. Any other position turns the shown label into its
        // ConfigItem value, for example [no limit, A, B] at position 2 sends map["B"].value. Every
        // label after position 0 was put into the map by the same loadConfig pass.
        headerCargoTruckLength.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mTruckLengthAdapter?.setSelectPosition(position)
            mDropDownMenu?.setTabMenuText(if (position == 0) mHeaders[2] else mTruckLength[position])
            if (position == 0) {
                trucksLength = ""
            } else {
                trucksLength = map[mTruckLength[position]]!!.value
            }
            searchData()
            mDropDownMenu?.closeMenu()
        }

        // The type filter sends the shown name itself. Position 0 sends no type.
        headerCargoTruckType.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mTruckTypeAdapter?.setSelectPosition(position)
            mDropDownMenu?.setTabMenuText(if (position == 0) mHeaders[3] else mTruckType[position])
            if (position == 0) {
                trucksType = ""
            } else {
                trucksType = mTruckType[position]
            }
            searchData()
            mDropDownMenu?.closeMenu()
        }

        // This view, holding the list and the refresh layout, becomes the content area under the
        // tabs in setDropDownMenu.
        val contentView = View.inflate(context, R.layout.activity_jh_cargos, null)

        listView = contentView.findViewById<View>(R.id.list_view) as ListView?
        listView?.adapter = mAdapter

        mRefreshLayout = contentView.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout?
        // 多状态view
        mLlStateful = contentView.findViewById(R.id.ll_stateful)

        // A pull or auto refresh always loads with 1 as the count argument.
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(1, refreshLayout)
            }
        })

        mRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(pageNo, refreshLayout)
            }
        })
        // Starts the first load as soon as the views are wired.
        mRefreshLayout?.autoRefresh()

        // mHeaders and mPopupViews both hold four entries in the same order, so each tab gets the
        // list built for it.
        mDropDownMenu?.setDropDownMenu(mHeaders, mPopupViews, contentView)

    }

    /**
     * Puts the identity fields first, which may be null, then only the filters that are set, then
     * the fixed list type. LinkedHashMap keeps this insertion order. For example, length "v2" with
     * only the pickup place chosen gives personType, userID, token, partyID, trucksLength,
     * originProvince, originCity, originDistrict, type.
     */
    private fun getSearchMap(): Map<String, Any?> {
        val searchMap: MutableMap<String, Any?> = LinkedHashMap()

        val userType = restApi.userType
        searchMap.put("personType", userType)
        val userIdInJhServer = restApi.userIdInJhServer
        searchMap["userID"] = userIdInJhServer
        val token = restApi.token
        searchMap["token"] = token
        searchMap["partyID"] = restApi.userIdServer


        if (!trucksLength.isNullOrEmpty()) {
            searchMap["trucksLength"] = trucksLength
        }
        if (!trucksType.isNullOrEmpty()) {
            searchMap["trucksType"] = trucksType
        }
        if (originCitySearch) {
            val province = originCityInfo.province
            searchMap["originProvince"] = province
            val city = originCityInfo.city
            searchMap["originCity"] = city
            val district = originCityInfo.district
            searchMap["originDistrict"] = district
        }
        if (destCitySearch) {
            val province = destCityInfo.province
            searchMap["destProvince"] = province
            val city = destCityInfo.city
            searchMap["destCity"] = city
            val district = destCityInfo.district
            searchMap["destDistrict"] = district
        }

        // A fixed value that selects the kind of list requested through the shared list endpoint.
        searchMap.put("type", "shipmentAfterGrabList")

        return searchMap
    }

    /**
     * The search map is built before the async block, so the request uses the filters as they were
     * when the refresh fired.
     */
    private fun loadData(allCount: Int, refreshLayout: RefreshLayout) {
        val searchMap = getSearchMap()

        async {

            val apiVehicleListJson: RestApi.Result = await { restApi.getShipmentBeforeGrabList(searchMap) }

            // The adapter is emptied after every response, whether it succeeded or failed, so a
            // failed load leaves no old rows behind the error view.
            mAdapter?.clearAll()

            refreshLayout.finishLoadMore()

            if (apiVehicleListJson.code == 1) {
                // On success the data must be an ArrayList of SupplyCenter, and each record is
                // converted to a SourceItem.
                val list = apiVehicleListJson.data as ArrayList<SupplyCenter>
                // 查询到抢单数据
                if (list.size != 0) {
                    for (data in list) {
                        mAdapter?.add(convert(data))
                    }
                }

                mRefreshLayout?.setEnableLoadMore(true)
                refreshLayout.finishRefresh()

                // Chosen from the adapter count after the new rows are added, so a successful
                // empty reply shows the empty state.
                if (mAdapter!!.getCount() > 0) showContent() else showEmpty()
                mAdapter?.notifyDataSetChanged()
                mRefreshLayout?.setEnableLoadMore(true)
            } else {
                refreshLayout.finishRefresh()
                showError()
                // A null message gets logged and shows an error toast. "logout" shows nothing. An
                // empty message shows a fixed warning, and any other message is shown as it is.
                if (apiVehicleListJson.message != null) {
                    if (apiVehicleListJson.message != "logout") {
                        if (apiVehicleListJson.message.isNullOrEmpty()) {
                            XToast.warning("获取抢单记录出错")
                        } else {
                            XToast.warning(apiVehicleListJson.message)
                        }
                    }
                } else {
                    Log.e(TAG, "获取抢单记录出错")
                    XToast.error("获取抢单记录出错")
                }
            }
        }

    }

    /**
     * The error view's retry triggers an auto-refresh and so runs loadData again. Load-more stays
     * off until showEmpty or showContent turns it back on.
     */
    internal fun showError() {
        mLlStateful?.showError(View.OnClickListener { mRefreshLayout?.autoRefresh() })
        mRefreshLayout?.setEnableLoadMore(false)
    }

    /**
     * Load-more stays enabled in both the empty and the content states.
     */
    internal fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    internal fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * Copies one SupplyCenter record into the row model that the list adapter shows, filling
     * default text for missing fields.
     */
    internal fun convert(data: SupplyCenter): SourceItem {
        val item = SourceItem()
        item.orderNo = data.bs__shipment_no
        item.orderId = data.shipmentID

        item.driverStatusLabel = data.driverStatusLabel

        item.orderStatus = data.driver_push_status.toInt()
        item.consigneeCity = data.d_loc__city
        item.consigneeDistrict = data.d_loc__district
        item.consigneePro = data.d_loc__province
        item.consignorCity = data.s_loc__city
        item.consignorDistrict = data.s_loc__district
        item.consignorPro = data.s_loc__province

        item.remarks = data.bs__personality

        // Both branches store the quantity. Only a non-zero value gets a display name with the
        // weight suffix, for example 2.5 gives "2.5吨" and 0.0 gives "".
        if (data.bs__ship_qty != 0.0) {
            item.vehicleLoad = data.bs__ship_qty
            item.vehicleLoadName = data.bs__ship_qty.toString() + "吨"
        } else {
            item.vehicleLoad = data.bs__ship_qty
            item.vehicleLoadName = ""
        }
        // When the length string is null or empty, vehicleLength and its name keep SourceItem's
        // defaults. Otherwise, for example, "9.6" gives 9.6 and "9.6米".
        if (!data.bs__trucks_length.isNullOrEmpty()) {
            item.vehicleLength = data.bs__trucks_length.toDouble()
            item.vehicleLengthName = data.bs__trucks_length.toString() + "米"
        }
        // A missing price method shows a fixed placeholder text instead of nothing.
        item.buyPriceMethod = if (data.price_method.isNullOrEmpty()) {
            "无"
        } else {
            data.price_method
        }
        // Null or empty names, volume and weight become "", so the adapter always receives
        // non-null strings for these fields.
        if (!data.originName.isNullOrEmpty()) {
            // 装货点
            item.originName = data.originName
        } else {
            item.originName = ""
        }
        if (!data.destName.isNullOrEmpty()) {
            item.destName = data.destName
        } else {
            item.destName = ""
        }

        if (!data.bs__ship_volume.isNullOrEmpty()) {
            item.bsShipVolume = data.bs__ship_volume
        } else {
            item.bsShipVolume = ""
        }
        if (!data.bs__ship_weight.isNullOrEmpty()) {
            item.bsShipWeight = data.bs__ship_weight
        } else {
            item.bsShipWeight = ""
        }

        // The distance is set only when present, and otherwise keeps SourceItem's default.
        if (!data.distance.isNullOrEmpty()) {
            item.distance = data.distance.toDouble()
        }
        // Going through the string form keeps the printed digits: 0.1 becomes BigDecimal 0.1 and
        // not the longer binary expansion of the double.
        item.freight = BigDecimal(data.unit_price.toString())
        if (!data.product_name.isNullOrEmpty()) {
            item.vehicleType = data.product_name
        }
        if (!data.bs__trucks_type.isNullOrEmpty()) {
            item.vehicleStyle = data.bs__trucks_type
        }

        // Only the exact grab label gives pushType 1 and unitPrice 1. Any other label, including
        // null, gives 2 and 0 and also copies the bidding start and stop times.
        if (data.getPushTypeLabel() == "抢单") {
            item.pushType = 1
            item.unitPrice = 1
        } else {
            item.pushType = 2
            item.unitPrice = 0
            item.submitPriceDate = data.startBiddingTime
            item.stopBiddingTime = data.stopBiddingTime
        }

        item.orderStatusName = data.driverStatusLabel

        return item
    }

    private fun loadSimulateDate(allCount: Int, refreshLayout: RefreshLayout) {
        async {
            await(SimulateDelay)
            refreshLayout.finishLoadMore()
            mAdapter?.clearAll()
            for (i in 0..allCount) {
                val item = SourceItem()
                item.orderId = i
                item.submitPriceId = i + 1
                item.orderNo = "B20120920000$i"
                // 取消竞价来源
                item.cancelPublishSource = -1

                item.consigneeCity = "上海市"
                item.consigneeDistrict = "宝山区"
                item.consigneePro = "上海市"
                item.consignorCity = "镇江市"
                item.consignorDistrict = "润州区"
                item.consignorPro = "江苏省"
                item.distance = 1300.0

                item.submitPriceDate = "2020/06/09 12:30"
                item.submitPriceDate = "2020/06/09 14:30"

                item.vehicleType = "普货"
                item.vehicleLoad = 2.0
                item.vehicleLength = 9.0
                item.vehicleLoadName = "2.0吨"
                item.vehicleLengthName = "9.2米"
                item.vehicleStyle = "平板"
                item.remarks = "三不超"

                item.unitPrice = (i % 2) + 1
                item.pushType = (i % 2) + 1

                item.orderStatusName = when (0) {
                    -1 -> "已取消"
                    0 -> "待接单"
                    1 -> "已接单"
                    else -> ""
                }
                item.orderStatus = 0
                item.freight = BigDecimal.valueOf(2500)
                item.publishSourceDate = Utils.transToJhDateString(System.currentTimeMillis() - i * 500)

                mAdapter?.add(item)

            }

            mAdapter?.notifyDataSetChanged()
            mLlStateful?.showContent()
            refreshLayout.finishRefresh()

            mRefreshLayout?.setEnableLoadMore(true)
        }
    }

    private fun getRefreshStatus(): Status {
        val i = (Math.random() * 10).toInt()
        return if (i % 2 == 0) {
            Status.SUCCESS
        } else if (i % 3 == 0) {
            Status.EMPTY
        } else if (i % 5 == 0) {
            Status.ERROR
        } else {
            Status.NO_NET
        }
    }

    private enum class Status {
        SUCCESS, EMPTY, ERROR, NO_NET
    }

    /**
     * Side codes passed to showView. showView treats DEST as the destination and any other value,
     * such as ORG, as the pickup place.
     */
    companion object {
        val DEST = 1
        val ORG = 2
    }

}
