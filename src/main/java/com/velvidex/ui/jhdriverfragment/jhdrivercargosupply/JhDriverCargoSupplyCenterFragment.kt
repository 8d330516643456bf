/*
 * Shows a filterable, paged list of cargo supply entries for a driver, with a four-tab drop-down
 * menu that filters by origin, destination, truck length and truck type. onCreateView sets up the
 * item adapter, city picker data and EventBus registration, then starts loadConfig. initViews
 * builds the four popup lists, wires the refresh layout and hands everything to the drop-down
 * menu; its own comment says it runs once per successful config load. Each filter choice writes
 * the shared filter fields and calls autoRefresh, whose listener runs loadData, and loadData
 * snapshots those fields through getSearchMap. Row buttons open the rush-order or price-report
 * screens or pop up an address, and a HandleOrderEvent removes a row by id.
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
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.SupplyCenter
import com.velvidex.api.json.SupplyCenterResult
import com.velvidex.data.SourceItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.adapter.CityDropDownAdapter
import com.velvidex.ui.base.NavigationBaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.data.CityInfo
import com.velvidex.ui.data.ConfigList
import com.velvidex.ui.data.JhOrderInfo
import com.velvidex.ui.event.HandleOrderEvent
import com.velvidex.ui.jhdriveractivity.JhReportPriceActivity
import com.velvidex.ui.jhdriveractivity.JhRushOrderActivity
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref
import java.io.Serializable
import java.math.BigDecimal

class JhDriverCargoSupplyCenterFragment : NavigationBaseFragment() {
    /**
     * Created in onCreateView and used only by showView. Before onCreateView it is null, so the
     * safe calls in showView then do nothing.
     */
    private var customCityPicker: CustomCityPicker? = null

    /**
     * When true, getSearchMap adds the destination province, city and district. A confirmed picker
     * selection sets it, and row 0 of the destination list clears it.
     */
    private var destCitySearch = false

    /**
     * These three wheel flags are passed unchanged into the CustomConfig built by showView. They
     * are only assigned here, so the picker wheels do not scroll cyclically.
     */
    private var isCityCyclic = false

    private var isDistrictCyclic = false

    private var isProvinceCyclic = false

    /**
     * Log tag used when initCustomerCityData fails inside onCreateView.
     */
    val TAG = "JhDriverCSF"

    private var listView: ListView? = null

    /**
     * The list adapter for the cargo rows. It is created in onCreateView before initViews attaches
     * it to listView, and the item callbacks read rows back through getItem(position).
     */
    internal var mAdapter: DriverSourceListViewAdapter? = null

    /**
     * Each of the four drop-down adapters is rebuilt by every initViews call from an array
     * snapshot of its source list.
     */
    private var mCityAdapter: CityDropDownAdapter? = null

    private var mDestinationCityAdapter: CityDropDownAdapter? = null

    private var mDropDownMenu: DropDownMenu? = null

    /**
     * Stays null until initViews runs, so showError, showEmpty and showContent do nothing before
     * then.
     */
    internal var mLlStateful: StatefulLayout? = null

    internal var mRefreshLayout: SmartRefreshLayout? = null

    private var mTruckLengthAdapter: CityDropDownAdapter? = null

    private var mTruckTypeAdapter: CityDropDownAdapter? = null

    /**
     * Origin counterpart of destCitySearch. It gates the origin keys in getSearchMap.
     */
    private var originCitySearch = false

    /**
     * Tab headers, in the same order as the views added to mPopupViews. The click handlers restore
     * a tab's title from these by index 0 to 3 when its filter is cleared.
     */
    private val mHeaders = arrayOf("提货地", "目的地", "车长", "车型")
    private val mPopupViews = ArrayList<View>()
    /**
     * initArgs fills this and mDestinationCity with exactly two rows. Row 0 clears the filter, and
     * any other row opens the province/city/district picker.
     */
    private val mCitys = mutableListOf<String>()
    private val mDestinationCity = mutableListOf<String>()
    /**
     * The click handlers treat row 0 of this list and of mTruckType as "no filter", so both lists
     * must begin with a placeholder entry.
     */
    internal var mTruckLength = mutableListOf<String>()
    internal var mTruckType = mutableListOf<String>()
    /**
     * Maps each truck-length label to its ConfigItem. The length click handler looks up the
     * clicked label here and sends its value. A label missing from the map makes the !! throw.
     */
    internal var map: MutableMap<String, ConfigItem> = LinkedHashMap()

    /**
     * Number of rows visible in the custom picker wheels.
     */
    private var visibleItems = 7

    private var isShowBg = true

    /**
     * Three-level province → city → district tree fed to the custom picker. initCustomerCityData
     * builds it from ConfigList.proListData.
     */
    private val mProvinceListData = ArrayList<CustomCityData>()

    /**
     * PRO_CITY_DIS keeps all three wheels, which matches the three-level tree built in
     * initCustomerCityData.
     */
    var mWheelType =
        CustomConfig.WheelType.PRO_CITY_DIS //显示省市县数据

    internal var mCityPickerView = CityPickerView()

    private var originalAddress = ""

    private var destinationAddress = ""

    private var pageNo = 1

    /**
     * Empty means no length filter, and getSearchMap then leaves out the key. Otherwise it holds
     * the ConfigItem value for the chosen label, not the label itself.
     */
    private var trucksLength = ""


    /**
     * Empty means no type filter. Unlike trucksLength, it holds the label exactly as shown in the
     * list.
     */
    private var trucksType = ""

    /**
     * Receives the province, city and district names from the picker. getSearchMap reads these
     * only while originCitySearch is true.
     */
    private var  originCityInfo = CityInfo()

    /**
     * Destination counterpart of originCityInfo, read only while destCitySearch is true.
     */
    private var destCityInfo = CityInfo()

    private var supplyList = ArrayList<SupplyCenter>()

    /**
     * Builds the fragment shell. The list itself is added later, when initViews puts it into the
     * drop-down menu.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's own layout parameters are not resolved
        // against the container.
        val view =  inflater.inflate(R.layout.fragment_jh_driver_cargo_supply_center, null)
        XUI.initTheme(activity)
        // Must run before initViews so the origin and destination lists already hold their two
        // rows.
        initArgs()
        mAdapter = DriverSourceListViewAdapter(context)
        // A failure here is only logged. showView rebuilds the tree on demand if mProvinceListData
        // is still empty.
        try {
            initCustomerCityData()
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
        customCityPicker = CustomCityPicker(activity)
        // EventBus throws when an already registered subscriber registers again, so the check
        // makes repeated onCreateView calls harmless. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The integer code says which control in the row was tapped: 0 opens the rush-order
        // screen, 1 the price-report screen, 4 shows the pickup address and 3 shows the
        // destination address. Any other code is ignored.
        mAdapter?.setOnItemOperateClickListener(object : DriverSourceListViewAdapter.OnItemOperateClickListener{
            override fun onOperateClick(type: Int, position: Int) {
                if(type == 0){
                    // The action goes ahead only when appStatus equals the one fixed status label.
                    // A null or empty status gives a generic warning; any other status is shown
                    // with a suffix.
                    if (restApi!!.appStatus != "认证通过") {
                        if (restApi!!.appStatus == null || restApi!!.appStatus.isEmpty()) {
                            XToast.warning("未认证，无法操作")
                        } else {
                            XToast.warning(restApi!!.appStatus + "，无法操作")
                        }
                    }else{
                        // Passes the row's orderNo, orderId, vehicleLoad and id under the extra
                        // keys "orderNo", "orderID", "load" and "id".
                        val orderNo = mAdapter!!.getItem(position).orderNo
                        val orderID = mAdapter!!.getItem(position).orderId
                        val load = mAdapter!!.getItem(position).vehicleLoad
                        val bidId = mAdapter!!.getItem(position).id
                        val intent = Intent(activity, JhRushOrderActivity::class.java)
                        intent.putExtra("orderNo", orderNo)
                        intent.putExtra("id", bidId)
                        intent.putExtra("orderID", orderID)
                        intent.putExtra("load", load);
                        startActivity(intent)
                    }

                }else if(type == 1){
                    //报价
                    if (restApi!!.appStatus != "认证通过") {
                        if (restApi!!.appStatus == null || restApi!!.appStatus.isEmpty()) {
                            XToast.warning("未认证，无法操作")
                        } else {
                            XToast.warning(restApi!!.appStatus + "，无法操作")
                        }
                    }else{
                        val orderNo = mAdapter!!.getItem(position).orderNo
                        val orderID = mAdapter!!.getItem(position).orderId
                        // Nullable or string fields are copied only when present, so otherwise
                        // JhOrderInfo keeps its own defaults. Distance, length, load and freight
                        // are copied unconditionally.
                        val orderInfo = JhOrderInfo()
                        var sourceItem: SourceItem? = mAdapter!!.getItem(position)
                        val distance = sourceItem!!.distance
                        orderInfo.distance = sourceItem!!.distance
                        if (sourceItem!!.bsShipWeight != null) {
                            orderInfo.bsShipWeight = sourceItem!!.bsShipWeight
                        }
                        if (sourceItem!!.bsShipVolume != null) {
                            orderInfo.bsShipVolume = sourceItem!!.bsShipVolume
                        }
                        if (!sourceItem!!.vehicleStyle.isNullOrEmpty()) {
                            orderInfo.vehicleStyle = sourceItem!!.vehicleStyle
                        }
                        if (!sourceItem!!.vehicleType.isNullOrEmpty()) {
                            orderInfo.vehicleType = sourceItem!!.vehicleType
                        }
                        orderInfo.vehicleLength = sourceItem!!.vehicleLength
                        orderInfo.vehicleLoad = sourceItem!!.vehicleLoad
                        if (!sourceItem!!.priceType.isNullOrEmpty()) {
                            orderInfo.priceType = sourceItem!!.priceType
                        }
                        orderInfo.freight = sourceItem!!.freight
                        val bidId = sourceItem!!.id

                        val intent = Intent(activity, JhReportPriceActivity::class.java)
                        intent.putExtra("orderNo", orderNo)
                        // The Serializable cast selects the putExtra(String, Serializable)
                        // overload.
                        intent.putExtra("orderInfo", orderInfo as Serializable)
                        intent.putExtra("viewReport", false)
                        intent.putExtra("orderID", orderID)
                        intent.putExtra("id", bidId)

                        startActivity(intent)
                    }
                }else if(type == 4){
                    // 显示提货地址
                    val itemData = mAdapter!!.getItem(position)
                    // Joins province, city, district and place name with no separator, skipping
                    // null or empty parts. For example, province "P", city "C", empty district and
                    // name "N" give "PCN". If all four are empty, the popup gets "".
                    var address = if (!itemData.consignorPro.isNullOrEmpty()) itemData.consignorPro else ""
                    if (!itemData.consignorCity.isNullOrEmpty()) {
                        address += itemData.consignorCity
                    }
                    if (!itemData.consignorDistrict.isNullOrEmpty()) {
                        address += itemData.consignorDistrict
                    }
                    if (!itemData.originName.isNullOrEmpty()) {
                        address += itemData.originName
                    }
                    showPop(address)
                }else if(type == 3){
                    // 显示目的地址
                    val itemData = mAdapter!!.getItem(position)
                    var address = if (!itemData.consigneePro.isNullOrEmpty()) itemData.consigneePro else ""
                    if (!itemData.consigneeCity.isNullOrEmpty()) {
                        address += itemData.consigneeCity
                    }
                    if (!itemData.consigneeDistrict.isNullOrEmpty()) {
                        address += itemData.consigneeDistrict
                    }
                    if (!itemData.destName.isNullOrEmpty()) {
                        address += itemData.destName
                    }
                    showPop(address)
                }
            }
        })

        mAdapter?.setShowType(1)

        // The drop-down menu is looked up now, but it gets its headers and content only in
        // initViews.
        mDropDownMenu = view!!.findViewById<DropDownMenu>(R.id.ddm_content)

        // Starts the config load while the status view shows loading. The retry button reruns the
        // same load.
        loadConfig()
        view!!.findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
   view!!.findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                loadConfig()
            }

        })
        return view
    }

    /**
     * Turns ConfigList.proListData into the CustomCityData tree. Every province and city gets at
     * least one child: a null or empty list gets a single placeholder with empty code and name, so
     * all three wheels always have an entry. For example, a province whose cityList is null gets
     * one city ("","") holding one district ("","").
     */
    private fun initCustomerCityData() {
        // Clearing first lets this run again, from showView, without duplicating provinces.
        mProvinceListData.clear()
        for (jsonBean in ConfigList.proListData) {
            val province = CustomCityData(jsonBean.province_code, jsonBean.province)
            if (jsonBean.cityList == null) {
                val data = CustomCityData("", "")
                val cityData = ArrayList<CustomCityData>()
                cityData.add(CustomCityData("", ""))
                data.list = cityData
                val data1 = ArrayList<CustomCityData>()
                data1.add(data)
                province.list = data1
            } else if (jsonBean.cityList.isEmpty()) {
                val data = CustomCityData("", "")
                val cityData = ArrayList<CustomCityData>()
                cityData.add(CustomCityData("", ""))
                data.list = cityData
                val data1 = ArrayList<CustomCityData>()
                data1.add(data)
                province.list = data1
            } else {
                val cityData = ArrayList<CustomCityData>()
                // 遍历该省份的所有城市
                for (cityBean in jsonBean.cityList) {
                    val city = CustomCityData(cityBean.city_code, cityBean.city)
                    val districtData = ArrayList<CustomCityData>()
                    if (cityBean.districtList == null) {
                        districtData.add(CustomCityData("", ""))
                    } else if (cityBean.districtList.isEmpty()) {
                        districtData.add(CustomCityData("", ""))
                    } else {
                        for (districtBean in cityBean.districtList) {
                            districtData.add(
                                CustomCityData(
                                    districtBean.district_code,
                                    districtBean.district
                                )
                            )
                        }
                    }
                    city.list = districtData
                    cityData.add(city)
                }
                province.list = cityData
            }
            mProvinceListData.add(province)
        }
    }

    /**
     * 弹出选择器
     */
    private fun showView(type: Int) {
        // Rebuilds the tree lazily. If the source data is also empty, it warns and returns without
        // opening the picker.
        if (mProvinceListData.isEmpty()) {
            if (ConfigList.proListData.isEmpty()) {
                XToast.warning("城市数据未加载完成，稍后再试")
                return
            }
            try {
                initCustomerCityData()
            } catch (e: Exception) {
                Log.e("BaseActivity", e.localizedMessage)
                XToast.warning("解析地址出错")

            }
        }
        // The config is rebuilt on every call from the current mProvinceListData and the flag
        // fields.
        val config = CustomConfig.Builder()
            .title("选择城市")//标题
            .visibleItemsCount(visibleItems)//显示item的数量
            .confirTextColor("#5084EB")
            .cancelTextColor("#030405")
            .setCityData(mProvinceListData)
            .provinceCyclic(isProvinceCyclic)//省份滚轮是否可以循环滚动
            .cityCyclic(isCityCyclic)//城市滚轮是否可以循环滚动
            .districtCyclic(isDistrictCyclic)//县（区）滚轮是否循环滚动
            .drawShadows(isShowBg)
            .setCityWheelType(mWheelType)//显示三级联动还是二级联动
            .build()
        customCityPicker?.setCustomConfig(config)
        // The listener is replaced on every call so that it uses this call's type.
        customCityPicker?.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                // All three levels must be non-null. Otherwise the result is only logged and the
                // filters stay as they were.
                if (province != null && city != null && district != null) {
                    // Only DEST takes the destination branch; any other type, including ORG,
                    // updates the origin filter.
                    if(type==DEST){
                        destCitySearch = true
                        // The address is comma-joined while the tab title has no separators. For
                        // example, P, C and D give "P,C,D" and "PCD".
                        destinationAddress = province.name + "," + city.name + "," + district.name
                        mDropDownMenu?.setTabMenuText(province.name + city.name + district.name)
                        destCityInfo.setProvince(province.name)
                        destCityInfo.setCity(city.name)
                        destCityInfo.setDistrict(district.name)
                        // The filter fields are set before searchData, so the refresh it triggers
                        // reads the new values through getSearchMap.
                        searchData()
                        mDropDownMenu?.closeMenu()
                    }else {
                        originCitySearch = true
                        originalAddress = province.name + "," + city.name + "," + district.name
                        mDropDownMenu?.setTabMenuText(province.name + city.name + district.name)
                        originCityInfo.setProvince(province.name)
                        originCityInfo.setCity(city.name)
                        originCityInfo.setDistrict(district.name)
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
     * Runs on the main thread, so the adapter is changed on the UI thread. A null adapter makes
     * the count check false, so the empty state is not shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HandleOrderEvent) {
        mAdapter?.deleteItemFromId(event.id)
        if (mAdapter?.count == 0) {
            mLlStateful?.showEmpty()
        }

    }

    /**
     * Pairs with the register call in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Like searchData and updateListView, this only calls autoRefresh. The refresh listener set in
     * initViews then runs loadData. It does nothing before initViews, when mRefreshLayout is null.
     */
    fun updateList() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Runs the loadConfig overload inside an async block and passes it the block's receiver.
     */
    private fun loadConfig(){
        async{
            loadConfig(this)
        }
    }

    /**
     * Clearing first keeps each list at exactly two rows when this runs again.
     */
    protected fun initArgs() {
        mCitys.clear()
        mDestinationCity.clear()
        mCitys.add("不限")
        mCitys.add("选择省市区")
        mDestinationCity.add("不限")
        mDestinationCity.add("选择省市区")

    }

    /**
     * The error view's retry triggers a refresh. Load-more is turned off so paging cannot start
     * from the error state; showEmpty and showContent turn it back on.
     */
    internal fun showError() {
        mLlStateful?.showError { mRefreshLayout?.autoRefresh() }
        mRefreshLayout?.setEnableLoadMore(false)
    }

    internal fun showEmpty() {
        mLlStateful?.showEmpty()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    internal fun showContent() {
        mLlStateful?.showContent()
        mRefreshLayout?.setEnableLoadMore(true)
    }

    /**
     * 提货地，目的地弹出城市选择
     */
     private fun selectAddress(province: String, city: String, district: String, type: Int) {
        val cityConfig =
            CityConfig.Builder().title("选择城市").confirTextColor("#5084EB")
                .visibleItemsCount(7)
                .province(province)
                .city(city)
                .district(district)
                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//县（区）滚轮是否循环滚动
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市县数据
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(true)
                .build()
        mCityPickerView.setConfig(cityConfig)
        mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                if(province!=null&&city!=null&&district!=null) {
                    if(type==DEST){
                        destCitySearch = true
                        destinationAddress = province.name + "," + city.name + "," + district.name
                        mDropDownMenu?.setTabMenuText(province.name + city.name + district.name)
                        destCityInfo.setProvince(province.name)
                        destCityInfo.setCity(city.name)
                        destCityInfo.setDistrict(district.name)
                        searchData()
                        mDropDownMenu?.closeMenu()
                    }else {
                        originCitySearch = true
                        originalAddress = province.name + "," + city.name + "," + district.name
                        mDropDownMenu?.setTabMenuText(province.name + city.name + district.name)
                        originCityInfo.setProvince(province.name)
                        originCityInfo.setCity(city.name)
                        originCityInfo.setDistrict(district.name)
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

    fun searchData() {
        mRefreshLayout?.autoRefresh()
    }

    fun updateListView() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * Called once per successful config load; mPopupViews is rebuilt each time. Popup views must
     * be added in the same order as mHeaders.
     */
    internal fun initViews() {
        // Builds everything anew on each call. The adapters take toTypedArray snapshots, so later
        // changes to the source lists show only after the next initViews.
        mCityPickerView.init(activity)
        val cityView = ListView(context)
        mCityAdapter = CityDropDownAdapter(context, mCitys.toTypedArray())
        cityView.dividerHeight = 0
        cityView.adapter = mCityAdapter
        val destinationCityView = ListView(context)
        destinationCityView.dividerHeight = 0
        mDestinationCityAdapter = CityDropDownAdapter(context, mDestinationCity.toTypedArray())
        destinationCityView.adapter = mDestinationCityAdapter
        val truckLengthView = ListView(context)
        truckLengthView.dividerHeight = 0
        mTruckLengthAdapter = CityDropDownAdapter(context, mTruckLength.toTypedArray())
        truckLengthView.adapter = mTruckLengthAdapter
        val truckTypeView = ListView(context)
        truckTypeView.dividerHeight = 0
        mTruckTypeAdapter = CityDropDownAdapter(context, mTruckType.toTypedArray())
        truckTypeView.adapter = mTruckTypeAdapter
        // Clearing first keeps exactly four popup views, in the same order as mHeaders.
        mPopupViews.clear()
        mPopupViews.add(cityView)
        mPopupViews.add(destinationCityView)
        mPopupViews.add(truckLengthView)
        mPopupViews.add(truckTypeView)
        cityView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                mCityAdapter?.setSelectPosition(position)
                // Any row but 0 only opens the picker; the filter changes when a selection is
                // confirmed there. Row 0 clears the filter at once.
                if (position != 0) {
                    showView(ORG)
                } else {
                    originalAddress = ""
                    originCitySearch = false

                    mRefreshLayout?.autoRefresh()
                    mDropDownMenu?.setTabMenuText(mHeaders[0])
                    mDropDownMenu?.closeMenu()
                }
            }
        destinationCityView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                mDestinationCityAdapter?.setSelectPosition(position)
                if (position != 0) {
                    showView(DEST)
                } else {
                    destinationAddress = ""
                    destCitySearch = false

                    mRefreshLayout?.autoRefresh()
                    mDropDownMenu?.setTabMenuText(mHeaders[1])
                    mDropDownMenu?.closeMenu()
                }
            }
        truckLengthView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                mTruckLengthAdapter?.setSelectPosition(position)
                // Row 0 restores the header title and clears the length filter. For example, a row
                // labelled "9.6" sets the title to "9.6" and trucksLength to map["9.6"].value.
                mDropDownMenu?.setTabMenuText(if (position == 0) mHeaders[2] else mTruckLength[position])
                if (position == 0) {
                    trucksLength = ""
                } else {
                    trucksLength = map[mTruckLength[position]]!!.value
                }
                searchData()
                mDropDownMenu?.closeMenu()
            }
        truckTypeView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                mTruckTypeAdapter?.setSelectPosition(position)
                mDropDownMenu?.setTabMenuText(if (position == 0) mHeaders[3] else mTruckType[position])
                if (position == 0) {
                    trucksType = ""
                } else {
                    // The type filter sends the visible label itself, with no lookup.
                    trucksType = mTruckType[position]
                }
                searchData()
                mDropDownMenu?.closeMenu()
            }
        // This content view holds the list, the refresh layout and the stateful layout, so those
        // fields are set only here.
        val contentView = View.inflate(context, R.layout.activity_jh_cargos, null)
        listView = contentView.findViewById(R.id.list_view)
        listView?.adapter = mAdapter

        mRefreshLayout = contentView.findViewById(R.id.refreshLayout)
        mLlStateful = contentView.findViewById(R.id.ll_stateful)
        // Pull-to-refresh calls loadData with 1, and load-more calls it with pageNo.
        mRefreshLayout?.setOnRefreshListener(OnRefreshListener { refreshLayout -> loadData(1,refreshLayout) })
        mRefreshLayout?.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout -> loadData(pageNo, refreshLayout) })
        mRefreshLayout?.autoRefresh()
        // The headers and popup views are paired by index, so both arrays must keep the same
        // order.
        mDropDownMenu?.setDropDownMenu(mHeaders, mPopupViews, contentView)
    }

    /**
     * 构造筛选的map
     */
    private fun getSearchMap(): Map<String, Any> {
        // The LinkedHashMap keeps insertion order. The user identity fields and "type" are always
        // present, and the filter keys are added only when active. For example, with trucksType
        // "X", an origin set and no destination, the keys are personType, userID, token, partyID,
        // trucksType, originProvince, originCity, originDistrict, type.
        val map = LinkedHashMap<String, Any>()

        val personType = restApi!!.userType
        map["personType"] = personType

        val userID = restApi!!.userIdInJhServer
        map["userID"] = userID
        val token = restApi!!.token
        map["token"] = token
        val partyID = restApi!!.getUserIdServer()
        map["partyID"] = partyID
        if (!trucksLength.isEmpty()) {
            map["trucksLength"] = trucksLength
        }
        if (!trucksType.isEmpty()) {
            map["trucksType"] = trucksType
        }
        if(originCitySearch) {
            map["originProvince"] = originCityInfo.getProvince()
            map["originCity"] = originCityInfo.getCity()
            map["originDistrict"] = originCityInfo.getDistrict()
        }
        if(destCitySearch) {
            map["destProvince"] = destCityInfo.getProvince()
            map["destCity"] = destCityInfo.getCity()
            map["destDistrict"] = destCityInfo.getDistrict()
        }
        map["type"] = "shipmentBeforeGrabList"
        return map
    }

    private fun loadData(allCount: Int, refreshLayout: RefreshLayout){
        // The search map is built before the async block starts, so the request uses the filters
        // as they were when the refresh began.
        val searchMap = getSearchMap()

        async{
            // The map is passed to the loadData overload wrapped in a Ref.ObjectRef.
            loadData(this, Ref.ObjectRef<Map<String, Any>>().apply { element = searchMap }, refreshLayout)
        }

    }

    /**
     *
     * 转换到详情需要的bean
     *
     */
    internal fun convert(data :SupplyCenter) : SourceItem {
        // Maps a SupplyCenter record onto the SourceItem shape that the list adapter and the two
        // detail screens read.
        var item = SourceItem()
        item.orderNo = data.getBs__shipment_no()
        item.orderId = data.getShipmentID()
        item.id = data.getId()
        item.consigneeCity = data.getD_loc__city()
        item.consigneeDistrict = data.getD_loc__district()
        item.consigneePro = data.getD_loc__province()

        item.consignorCity = data.getS_loc__city()
        item.consignorDistrict = data.getS_loc__district()
        item.consignorPro = data.getS_loc__province()
        item.remarks = data.getBs__personality()
        // A zero quantity keeps the load at 0.0 with an empty display name. Otherwise, for
        // example, 2.5 gives the load 2.5 and the number followed by the tonnage suffix.
        if(data.getBs__ship_qty() != 0.0 ) {
            item.vehicleLoad = data.getBs__ship_qty()
            item.vehicleLoadName = data.getBs__ship_qty().toString()+"吨"
        }else {
            item.vehicleLoad = data.getBs__ship_qty()
            item.vehicleLoadName = ""
        }

        // Volume, weight and place names default to "" when null or empty, so later string
        // concatenation never sees null.
        if(!data.getBs__ship_volume().isNullOrEmpty()) {
            item.bsShipVolume = data.getBs__ship_volume()
        }else {
            item.bsShipVolume = ""
        }
        if(!data.getBs__ship_weight().isNullOrEmpty()) {
            item.bsShipWeight = data.getBs__ship_weight()
        }else {
            item.bsShipWeight = ""
        }
        if(!data.getOriginName().isNullOrEmpty()) {
            item.originName = data.getOriginName()
        }else {
            item.originName = ""
        }
        if(!data.getDestName().isNullOrEmpty()) {
            item.destName = data.getDestName()
        }else {
            item.destName = ""
        }
        if(!data.getBs__trucks_length().isNullOrEmpty()) {
            item.vehicleLength = data.getBs__trucks_length().toDouble()
            item.vehicleLengthName = data.getBs__trucks_length()+"米"
        }

        item.orderStatusName = data.getOrderStatusLabel()
        // A missing price method is replaced by a fixed placeholder label.
        item.buyPriceMethod= if(data.getPrice_method().isNullOrEmpty()) "无" else data.getPrice_method()
        if(!data.getDistance().isNullOrEmpty()) {
            item.distance = data.getDistance().toDouble()
        }
        // The BigDecimal is built from the value's string form, so it holds the printed decimal
        // value, not a binary expansion.
        item.freight = BigDecimal(data.getUnit_price().toString())
        if(!data.getProduct_name().isNullOrEmpty()) {
            item.vehicleType = data.getProduct_name()
        }
        if(!data.getBs__trucks_type().isNullOrEmpty()) {
            item.vehicleStyle = data.getBs__trucks_type()
        }

        // Only the one fixed push-type label gives pushType 1 and unitPrice 1; every other label,
        // null included, gives 2 and 0.
        if(data.getPushTypeLabel() == "抢单") {
            item.pushType = 1
            item.unitPrice = 1

        }else {
            item.pushType = 2
            item.unitPrice = 0

        }
        item.submitPriceDate = data.getStartBiddingTime()
        item.stopBiddingTime = data.getStopBiddingTime()

        return item

    }

    private fun loadSimulateDate(allCount: Int,refreshLayout: RefreshLayout) {
        async{
            await { }
            refreshLayout.finishLoadMore()
            mAdapter?.clearAll()
            for (i in 0..allCount) {

                var item = SourceItem()
                item.orderId = i
                item.submitPriceId = i + 1
                item.orderNo = "B20120920000" + i
                item.cancelPublishSource = -1
                item.consigneeCity = "上海市"
                item.consigneeDistrict = "宝山区"
                item.consigneePro = "上海市"
                item.consignorCity = "镇江市"
                item.consignorDistrict = "润州区"
                item.consignorPro = "江苏省"
                item.distance = 1300.00
                item.submitPriceDate = "2020/06/09 12:30"
                item.submitPriceDate = "2020/06/09 14:30"
                item.vehicleType = "普货"
                item.vehicleLoad = 2.00
                item.vehicleLength = 9.0
                item.vehicleLoadName = "2.0吨"
                item.vehicleLengthName = "9.2米"
                item.vehicleStyle = "平板"
                item.remarks = "三不超"
                item.unitPrice = i % 2 + 1
                item.pushType = i % 2 + 1


                val status = when (0) {
                    -1 -> "已取消"
                    0 -> "待接单"
                    1 -> "已接单"
                    else -> ""
                }

                item.orderStatusName = status
                item.orderStatus = 0

                val price = BigDecimal.valueOf(2500)

                item.freight = price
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
        val random = (Math.random() * 10).toInt()
        return if (random % 2 == 0) {
            Status.SUCCESS
        } else if (random % 3 == 0) {
            Status.EMPTY
        } else if (random % 5 == 0) {
            Status.ERROR
        } else {
            Status.NO_NET
        }
    }

    private enum class Status {
        SUCCESS, EMPTY, ERROR, NO_NET
    }

    /**
     * Type codes passed to showView. The private setters mean only this class can change them.
     */
    companion object {
        var DEST = 1
            private set

        var ORG = 2
            private set
    }

}
