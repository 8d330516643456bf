/*
 * Lets the user choose a route's origin and destination as province, city and district from a
 * wheel picker, set a reverse option, and submit the route. Province data in
 * ConfigList.proListData is turned into a three-level tree in onCreate, and showView rebuilds it
 * if it is still empty. A picker selection writes two things: a comma-joined string that getMap
 * splits into request fields, and a run-together name in the matching text field that
 * infoIsComplete checks. Submitting runs restApi.showRoutes inside await; a result code of 1 posts
 * UpdateRoute on EventBus and closes the screen.
 */
package com.velvidex.ui.jhactivity

import android.os.Bundle
import android.util.Log
import android.view.View

import co.metalab.asyncawait.async

import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.data.ConfigList
import com.velvidex.ui.event.UpdateRoute
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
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

import kotlinx.android.synthetic.main.activity_add_line.*

import org.greenrobot.eventbus.EventBus

class AddLineActivity : BaseActivity() {
    /**
     * Created in onCreate and reused by every showView call, which gives it a new config and
     * listener each time.
     */
    private var customCityPicker: CustomCityPicker? = null

    private var isProvinceCyclic = false
    private var isCityCyclic = false
    private var isDistrictCyclic = false

    /**
     * Holds "province,city,district" once a picker selection is made; getMap uses it only if it
     * splits into exactly three parts.
     */
    var originalAddress = ""
    var destinationAddress = ""

    /**
     * Only selectAddress uses this picker; init runs on it in onCreate.
     */
    internal var mCityPickerView = CityPickerView()

    private var visibleItems = 7
    private var isShowBg = true
    private val mProvinceListData = ArrayList<CustomCityData>()

    /**
     * Three wheels (province, city, district), so onSelected can receive all three levels.
     */
    var mWheelType: CustomConfig.WheelType = CustomConfig.WheelType.PRO_CITY_DIS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_add_line)
        // A failure here is only logged so the screen still opens; showView tries the conversion
        // again when the tree is empty.
        try {
            initCustomerCityData()
        } catch (e: Exception) {
            Log.e(BaseActivity::class.java.simpleName, e.localizedMessage)
        }
        customCityPicker = CustomCityPicker(this)
        mCityPickerView.init(this)
        // Swiping back finishes the activity; onDestroy unregisters this callback.
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object : SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()
        original_name_et.setOnClickListener {
            if (originalAddress.isEmpty()) {
                showView(ORG)
            } else {
                showView(ORG)
            }

        }
        dest_name_et.setOnClickListener {
            if (destinationAddress.isEmpty()) {
                showView(DEST)
            } else {
                showView(DEST)
            }
        }
        //方向
        layout_2_2.setOnClickListener {
            // Setting isChecked also fires the listener registered below, which applies the same
            // visibility.
            order_remind.isChecked = !order_remind.isChecked
            if (order_remind.isChecked) {
                left_ll.visibility = View.VISIBLE
            } else {
                left_ll.visibility = View.INVISIBLE
            }
        }
        // Keeps left_ll in step when the switch is toggled directly rather than through
        // layout_2_2.
        order_remind.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (order_remind.isChecked) {
                left_ll.visibility = View.VISIBLE
            } else {
                left_ll.visibility = View.INVISIBLE
            }
        }
        // Submission stops at the completeness check before any request is built.
        submit_ll.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                //完整性检查
                if (infoIsComplete().not()) {
                    XToast.warning("信息不完整,无法确定")
                    return
                }
                showMessage("添加中")
                val map = getMap()
                // await runs the request off the UI thread and resumes here, so the loading view
                // is hidden for every result code before it is checked.
                async {
                    val result = await {
                        restApi.showRoutes(map)
                    }
                    hideLoadingView()
                    if (result.code == 1) {
                        XToast.success("添加路线成功")
                        EventBus.getDefault().post(UpdateRoute())
                        this@AddLineActivity.finish()
                    } else {
                        // The server's message is shown when present; otherwise a fixed failure
                        // text is used.
                        if (result.message.isNullOrEmpty().not()) {
                            XToast.warning(result.message)
                        } else {
                            XToast.warning("添加路线失败")
                        }
                    }

                }
            }

        })
    }

    /**
     * Builds the province→city→district tree for CustomCityPicker. A province with a null or empty
     * city list gets one placeholder city holding one placeholder district, and a city with no
     * districts gets one placeholder district, so each level has at least one entry. clear() first
     * stops repeated calls from duplicating provinces.
     */
    private fun initCustomerCityData() {
        mProvinceListData.clear()
        for (json in ConfigList.proListData) {
            val p = CustomCityData(json.province_code, json.province)
            if (json.cityList == null) {
                val cityBean = CustomCityData("", "")
                val districtBeans: MutableList<CustomCityData> = mutableListOf()
                districtBeans.add(CustomCityData("", ""))
                cityBean.list = districtBeans
                val list: MutableList<CustomCityData> = mutableListOf()
                list.add(cityBean)
                p.list = list
            } else if (json.cityList.isEmpty()) {
                val cityBean = CustomCityData("", "")
                val districtBeans: MutableList<CustomCityData> = mutableListOf()
                districtBeans.add(CustomCityData("", ""))
                cityBean.list = districtBeans
                val list: MutableList<CustomCityData> = mutableListOf()
                list.add(cityBean)
                p.list = list
            } else {
                val list: MutableList<CustomCityData> = mutableListOf()
                for (bean in json.cityList) {
                    val c: CustomCityData = CustomCityData(bean.city_code, bean.city)
                    val districtBeans: MutableList<CustomCityData> = mutableListOf()
                    if (bean.districtList == null) {
                        districtBeans.add(CustomCityData("", ""))
                    } else if (bean.districtList.isEmpty()) {
                        districtBeans.add(CustomCityData("", ""))
                    } else {
                        for (d in bean.districtList) {
                            districtBeans.add(CustomCityData(d.district_code, d.district))
                        }
                    }
                    c.list = districtBeans
                    list.add(c)
                }
                p.list = list
            }
            mProvinceListData.add(p)
        }

    }


    /**
     * type is captured by the listener below, so DEST fills the destination and any other value
     * fills the origin.
     */
    private fun showView(type: Int) {
        // If the source data has not loaded yet, this warns and returns without opening the
        // picker. If the conversion throws, it warns but still opens the picker with whatever the
        // tree holds.
        if (mProvinceListData.isEmpty()) {
            if (ConfigList.proListData.isEmpty()) {
                XToast.warning("城市数据未加载完成，稍后再试")
                return
            }
            try {
                initCustomerCityData()
            } catch (e: Exception) {
                Log.e(BaseActivity::class.java.simpleName, e.localizedMessage)
                XToast.warning("解析地址出错")
            }
        }
        val cityConfig: CustomConfig = CustomConfig.Builder()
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
            override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
                // A selection with any null level is logged and changes nothing.
                if (null != province && null != city && null != district) {
                    if (type == DEST) {
                        // The stored form keeps commas for getMap, while the text field shows the
                        // names joined with no separator.
                        destinationAddress = province.name.toString() + "," + city.name.toString() + "," + district.name.toString()
                        dest_name_et.setText(province.name.toString() + city.name.toString() + district.name.toString())
                    } else {
                        originalAddress = province.name.toString() + "," + city.name.toString() + "," + district.name.toString()
                        original_name_et.setText(province.name.toString() + city.name.toString() + district.name.toString())
                    }
                } else {
                    Log.e(BaseActivity::class.java.simpleName, "结果出错！")
                }
            }
        })
        customCityPicker?.showCityPicker()
    }

    /**
     * Builds the addLine request: token, the split origin and destination, the reverse flag, and
     * two user ids from restApi.
     */
    fun getMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.put("type", "addLine")
        map.put("token", restApi.token)
        // For example, "P,C,D" splits into three parts and becomes originProvince=P, originCity=C,
        // originDistrict=D. A name holding a comma gives more than three parts, and then no origin
        // fields are added.
        val originInfo = originalAddress.split(",")
        if (originInfo.size == 3) {
            map.put("originProvince", originInfo[0])
            map.put("originCity", originInfo[1])
            map.put("originDistrict", originInfo[2])
        }
        val destInfo = destinationAddress.split(",")
        if (destInfo.size == 3) {
            map.put("destProvince", destInfo[0])
            map.put("destCity", destInfo[1])
            map.put("destDistrict", destInfo[2])
        }
        // Sends the switch state, the same state that shows or hides left_ll.
        map.put("reverse", order_remind.isChecked)
        map.put("userID", restApi.userIdInJhServer)
        map.put("partyID", restApi.userIdServer)
        return map
    }

    /**
     * Checks only the displayed text, not originalAddress or destinationAddress. Typed text alone
     * would pass here while getMap leaves out the address fields.
     */
    fun infoIsComplete(): Boolean {
        //原始
        val originInfo = original_name_et.text.toString()
        if (originInfo.isEmpty()) {
            return false
        }
        //目的地
        val destInfo = dest_name_et.text.toString()
        return destInfo.isNotEmpty()
    }

    /**
     * Opens CityPickerView with the def_ values preselected and a custom item layout. A complete
     * selection is stored the same way as in showView: comma-joined in the field and run together
     * in the text field.
     */
    private fun selectAddress(
        def_province: String, def_city: String,
        def_district: String, type: Int
    ) {
            val cityConfig = CityConfig.Builder()
                    .title("选择城市")
                    .confirTextColor("#5084EB")
                    .visibleItemsCount(7)
                    .province(def_province)
                    .city(def_city)
                    .district(def_district)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .setCustomItemLayout(com.velvidex.runhuadriver.R.layout.item_city)
                    .setCustomItemTextViewId(com.velvidex.runhuadriver.R.id.item_city_name_tv)
                    .setShowGAT(true)
                    .build()
            mCityPickerView.setConfig(cityConfig)
            mCityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                    if (null != province && null != city && null != district) {
                        if (type == DEST) {
                            destinationAddress = province.name.toString() + "," + city.name.toString() + "," + district.name.toString()
                            dest_name_et.setText(province.name.toString() + city.name.toString() + district.name.toString())
                        } else {
                            originalAddress = province.name.toString() + "," + city.name.toString() + "," + district.name.toString()
                            original_name_et.setText(province.name.toString() + city.name.toString() + district.name.toString())
                        }
                    }
                }

                // Cancelling leaves both addresses unchanged.
                override fun onCancel() {

                }
            })
            mCityPickerView.showCityPicker()

    }

    /**
     * The title bar is set here, after onCreate, which sets only the layout; the apply action is
     * hidden.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("添加路线")
    }

    override fun onDestroy() {
        // Unregisters the swipe-back callback registered in onCreate before the base class tears
        // down.
        SlideBack.unregister(this)
        super.onDestroy()
    }

    /**
     * Type codes passed to showView and selectAddress; only DEST is tested, so ORG works by
     * falling through to the else branch.
     */
    companion object {
        val DEST = 1
        val ORG = 2
    }
}
