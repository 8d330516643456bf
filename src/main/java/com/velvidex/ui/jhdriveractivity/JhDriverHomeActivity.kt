package com.velvidex.ui.jhdriveractivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import cn.pedant.SweetAlert.SweetAlertDialog
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import com.amap.api.fence.GeoFenceClient
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.DPoint
import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.maning.mndialoglibrary.MProgressBarDialog
import com.velvidex.api.RestApi
import com.velvidex.api.json.WaybillBean
import com.velvidex.app.updater.AppUpdater
import com.velvidex.app.updater.http.OkHttpManager
import com.velvidex.app.updater.util.AppUpdateUtils
import com.velvidex.biz.utils.OrderStatus
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseDriverFragmentActivity
import com.velvidex.ui.data.ReportTime
import com.velvidex.ui.jhcarrieractivity.CompressErrorConsumer
import com.velvidex.ui.jhdriverfragment.JhDriverCargoSupplyFragment
import com.velvidex.ui.jhdriverfragment.JhDriverHomePageFragment
import com.velvidex.ui.jhdriverfragment.JhDriverMyInformationFragment
import com.velvidex.ui.jhdriverfragment.JhDriverWaybillFragment
import com.velvidex.ui.jhfragment.AvatarPicker
import com.velvidex.ui.jhfragment.MultipleAccountFragment
import com.velvidex.viewlibrary.DriverTabBar
import com.velvidex.viewlibrary.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.json.AppInfoJson
import com.velvidex.api.json.CityDataJson
import com.velvidex.utils.Utils
import com.velvidex.ui.data.ConfigList
import com.youth.xframe.widget.XToast
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * The driver's home: five tabs (home page, cargo, waybills, bills, my) over the DriverTabBar.
 * It also checks for a new app version, preloads the province/city list, registers for push,
 * changes the avatar picked on the My tab, and while it lives reports the truck's position for
 * the waybills in transit (with their origin/destination geofences) and, for the listed
 * customers, to the freight-monitoring platform.
 */
class JhDriverHomeActivity() : BaseDriverFragmentActivity(), JhDriverMyInformationFragment.onAddImageListener {

    companion object {
        /** True while the driver home is in the foreground; PushMessageReceiver then hands custom messages here. */
        var isForeground = false
        val MESSAGE_RECEIVED_ACTION = "com.velvidex.runhuadriver.driver.MESSAGE_RECEIVED_ACTION"
        val KEY_MESSAGE = "message"
        val KEY_EXTRAS = "extras"
        /** Radius in metres of a waybill's origin/destination fence when the waybill names none. */
        private const val FENCE_RADIUS = 1000f
        private const val LOCATION_INTERVAL = 60 * 1000L
    }

    val TAG = "JhDriverHomeActivity"
    val GEOFENCE_BROADCAST_ACTION = "com.velvidex.runhuadriver.GEOFENCE_BROADCAST_ACTION"

    var detailInfo: AppInfoJson? = null
    var mAppUpdater: AppUpdater? = null
    var wakeLock: PowerManager.WakeLock? = null
    var mProgressBarDialog: MProgressBarDialog? = null
    var myInformationFragment: JhDriverMyInformationFragment? = null
    private val fragments = arrayOfNulls<Fragment>(5)
    private var currentIndex = -1

    /** Set while loadOrders runs, so position fixes do not start a second load. */
    var loadOrder = false
    /** The waybills of the last load, by shipmentID: true once their position was sent. */
    val mapOrder = HashMap<Int, Boolean>()
    val gpsUploadList = ArrayList<WaybillBean>()
    val listOrder = ArrayList<WaybillBean>()
    /** Waybills reported to the freight-monitoring platform. */
    val orderListDetail = ArrayList<ShippingNoteInfo>()
    private var platformInit = false
    private var locationClient: AMapLocationClient? = null
    private var geoFenceClient: GeoFenceClient? = null
    private var geoFenceReceiver: GeoFenceReceiver? = null

    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            onPushMessage(intent.getStringExtra(KEY_EXTRAS) ?: intent.getStringExtra(KEY_MESSAGE))
        }
    }

    /** Settings and the password screens send "LOGOUT"; the session is over, so the home closes. */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jh_driver_home)
        if (savedInstanceState != null) restoreFragments()
        showFragment(0)
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, IntentFilter(MESSAGE_RECEIVED_ACTION))
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("LOGOUT"))
        loadAppData()
        async { loadCityDataResult(this) }
        registerPush()
        startTracking()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        showOrderTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showOrderTab(intent)
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
        geoFenceReceiver?.let { unregisterReceiver(it) }
        geoFenceClient?.removeGeoFence()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        mAppUpdater?.stop()
        super.onDestroy()
    }

    override fun onChanger(v: View, event: DriverTabBar.Event): Boolean {
        showFragment(event.index)
        return true
    }

    /** Takes back the tab fragments the fragment manager restored, hidden until shown. */
    private fun restoreFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            val f = supportFragmentManager.findFragmentByTag("tab$i") ?: continue
            fragments[i] = f
            transaction.hide(f)
            if (f is JhDriverMyInformationFragment) {
                f.setOnAddImageListener(this)
                myInformationFragment = f
            }
        }
        transaction.commit()
    }

    /** Shows tab index, creating its fragment the first time. */
    private fun showFragment(index: Int) {
        if (index == currentIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        if (currentIndex >= 0) fragments[currentIndex]?.let { transaction.hide(it) }
        var fragment = fragments[index]
        if (fragment == null) {
            fragment = when (index) {
                0 -> JhDriverHomePageFragment()
                1 -> JhDriverCargoSupplyFragment()
                2 -> JhDriverWaybillFragment()
                3 -> MultipleAccountFragment()
                else -> JhDriverMyInformationFragment().also {
                    it.setOnAddImageListener(this)
                    myInformationFragment = it
                }
            }
            fragments[index] = fragment
            transaction.add(R.id.home_container, fragment, "tab$index")
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        currentIndex = index
    }

    /**
     * A tapped order notification opens this screen with "order" (or, after a restart, sets
     * OrderStatus.ORDER): the waybill tab is shown.
     */
    private fun showOrderTab(intent: Intent?) {
        if (OrderStatus.ORDER || intent?.getBooleanExtra("order", false) == true) {
            OrderStatus.ORDER = false
            setTabPos(2)
        }
    }

    /**
     * A custom push message (its extras as JSON, or else the message text): the unread count on the My
     * tab is refreshed, and a message naming a shipmentID asks for the truck's position for it.
     */
    private fun onPushMessage(message: String?) {
        myInformationFragment?.loadMessage()
        val shipmentID = try {
            JSON.parseObject(message)?.getInteger("shipmentID")
        } catch (e: Exception) {
            null
        } ?: return
        val map = Ref.ObjectRef<Map<*, *>>()
        map.element = getGpsMap(shipmentID)
        async { uploadOrderTruck(this@JhDriverHomeActivity, map, shipmentID) }
    }

    private fun registerPush() {
        JPushInterface.init(applicationContext)
        val map = Ref.ObjectRef<HashMap<String, Any?>>()
        map.element = hashMapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer,
            "personType" to restApi.userType,
            "registrationID" to JPushInterface.getRegistrationID(this)
        )
        async { updateRegJgidBlock(this@JhDriverHomeActivity, map) }
    }

    private fun loadAppData() {
        val map = Ref.ObjectRef<MutableMap<String, Any?>>()
        map.element = mutableMapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "personType" to restApi.userType,
            "type" to "android"
        )
        async { loadAppDataResult(this, map) }
    }

    /**
     * Offers the version in detailInfo when it is newer than the installed one. A forced update
     * (force_update "1") cannot be dismissed: its download shows progress and the offer comes back
     * when the download ends; otherwise the download runs behind a toast.
     */
    fun setDetail(detailInfo: AppInfoJson?) {
        if (detailInfo == null || detailInfo.download_url.isNullOrEmpty() ||
            detailInfo.version_code <= AppUpdateUtils.getAppVersionCode(this)) return
        val mUrl = Ref.ObjectRef<String>()
        mUrl.element = detailInfo.download_url
        val fileName = Ref.ObjectRef<String>()
        fileName.element = if (detailInfo.file_name.isNullOrEmpty()) AppUpdateUtils.getFileName(detailInfo.download_url) else detailInfo.file_name
        val dialog = SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
            .setTitleText("发现新版本 " + (detailInfo.version_name ?: ""))
            .setContentText(detailInfo.update_content ?: "")
            .setConfirmText("立即更新")
        if (detailInfo.force_update == "1") {
            dialog.setCancelable(false)
            dialog.setConfirmClickListener { sweetAlertDialog ->
                mAppUpdater = AppUpdater.Builder().serUrl(mUrl.element).setVersionCode(10102000)
                    .setFilename(fileName.element).setVibrate(true).build(this)
                mAppUpdater?.setHttpManager(OkHttpManager.getInstance())
                    ?.setUpdateCallback(DownloadCallback(this, sweetAlertDialog) { setDetail(detailInfo) })?.start()
            }
        } else {
            dialog.setCancelText("以后再说")
            dialog.setConfirmClickListener(DetailUpdateClickListener(this, mUrl, fileName, detailInfo))
        }
        dialog.show()
    }

    /** Hands the downloaded APK to the system installer. */
    fun startInstall() {
        mAppUpdater?.file?.let { AppUpdateUtils.installApp(this, it) }
    }

    /** The My tab's avatar was tapped: pick one picture (gallery or camera). */
    override fun onAddImage() {
        AvatarPicker.open(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = AvatarPicker.picked(requestCode, resultCode, data) ?: return
        showMessage("上传头像中")
        AvatarPicker.zipImage(this, path, Consumer { hideLoadingView(); CompressErrorConsumer.accept(it) }) { uploadImage(it) }
    }

    private fun uploadImage(f: String) {
        async { uploadImageBlock(this@JhDriverHomeActivity, f) }
    }

    /** Stores the uploaded picture as the user's avatar. */
    fun bindingIcon(path: String) {
        val map = Ref.ObjectRef<Map<String, String>>()
        map.element = mapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer.toString(),
            "personType" to restApi.userType,
            "photo" to path
        )
        async { uploadIcon(this, map, path) }
    }

    /**
     * Position fixes come every LOCATION_INTERVAL; the waybills in transit are reloaded (and
     * their positions sent) once ReportTime.OVERTIME minutes have passed since the last load.
     * The waybills being loaded are checked once for the freight-monitoring platform.
     */
    private fun startTracking() {
        geoFenceReceiver = GeoFenceReceiver(this)
        ContextCompat.registerReceiver(this, geoFenceReceiver, IntentFilter(GEOFENCE_BROADCAST_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
        geoFenceClient = GeoFenceClient(applicationContext)
        geoFenceClient?.setActivateAction(GeoFenceClient.GEOFENCE_IN or GeoFenceClient.GEOFENCE_OUT)
        geoFenceClient?.createPendingIntent(GEOFENCE_BROADCAST_ACTION)
        locationClient = AMapLocationClient(applicationContext)
        val option = AMapLocationClientOption()
        option.setInterval(LOCATION_INTERVAL)
        locationClient?.setLocationOption(option)
        locationClient?.setLocationListener { onLocationChanged(it) }
        locationClient?.startLocation()
        async { loadLoadingOrders(this, getOrderMap("loading")) }
    }

    private fun onLocationChanged(location: AMapLocation?) {
        if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
            Log.e(TAG, "定位失败：" + location?.errorCode + " " + location?.errorInfo)
            return
        }
        restApi.longitude = location.longitude
        restApi.latitude = location.latitude
        restApi.address = location.address
        Log.i("onLocationChanged1", restApi.address ?: "")
        if (!loadOrder && System.currentTimeMillis() - ReportTime.REPORTTIME >= ReportTime.OVERTIME * 60 * 1000L) {
            loadOrder = true
            async { loadOrders(this, getOrderMap("transport")) }
        }
    }

    /** The driver's waybills of the given list type (getShipment). */
    private fun getOrderMap(type: String): Map<String, Any?> {
        return mapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer,
            "personType" to restApi.userType,
            "type" to type
        )
    }

    fun getOrders(map: Map<String, Any?>): RestApi.Result {
        val ref = Ref.ObjectRef<HashMap<String, Any?>?>()
        ref.element = HashMap(map)
        return ShipmentRequest(this, ref).invoke()
    }

    private fun getGpsMap(shipmentID: Int): Map<String, Any?> {
        return mapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "shipmentID" to shipmentID,
            "longitude" to restApi.longitude,
            "latitude" to restApi.latitude,
            "address" to restApi.address
        )
    }

    /** Sends the current position for the waybill and watches its origin and destination. */
    fun putLocation(bean: WaybillBean) {
        val map = Ref.ObjectRef<Map<*, *>>()
        map.element = getGpsMap(bean.shipmentID)
        mapOrder[bean.shipmentID] = true
        addFences(bean)
        async { uploadLocation(this@JhDriverHomeActivity, map, bean) }
    }

    /**
     * Fences "shipmentID|2" round the origin (leaving it) and "shipmentID|1" round the
     * destination (reaching it), each added once; GeoFenceReceiver turns them into status updates.
     */
    private fun addFences(bean: WaybillBean) {
        val client = geoFenceClient ?: return
        val existing = client.allGeoFence.map { it.customId }
        addFence(client, existing, "${bean.shipmentID}|2", bean.originlatitude, bean.originlongitude, bean.origingpsfence)
        addFence(client, existing, "${bean.shipmentID}|1", bean.destlatitude, bean.destlongitude, bean.destgpsfence)
    }

    private fun addFence(client: GeoFenceClient, existing: List<String?>, customId: String, latitude: String?, longitude: String?, radius: String?) {
        val lat = latitude?.toDoubleOrNull()
        val lng = longitude?.toDoubleOrNull()
        if (lat == null || lng == null || existing.contains(customId)) return
        client.addGeoFence(DPoint(lat, lng), radius?.toFloatOrNull() ?: FENCE_RADIUS, customId)
    }

    fun setInit(init: Boolean) {
        platformInit = init
    }

    /**
     * Starts the freight-monitoring report for orderListDetail with the account of the platform
     * platFromCode picks (1 Tianjin, 2 Anhui); the init is done once.
     */
    fun initPlatform(platFromCode: Int) {
        val listener = InitPlatformListener(this)
        if (platformInit) {
            listener.onSuccess()
            return
        }
        val security = if (platFromCode == 2) R.string.platform_app_security_anhui else R.string.platform_app_security_tianjin
        val sender = if (platFromCode == 2) R.string.platform_sender_code_anhui else R.string.platform_sender_code_tianjin
        LocationOpenApi.init(this, packageName, getString(security), getString(sender), getString(R.string.platform_environment), listener)
    }

    /** Tells the backend whether the platform report of the waybill started (or stopped). */
    fun putPlatformInfo(isSuccess: Boolean, isStop: Boolean, shippingNoteNumber: String?) {
        val map = Ref.ObjectRef<Map<*, *>>()
        map.element = mapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "shipmentNo" to shippingNoteNumber,
            "type" to if (isStop) "stop" else "start",
            "result" to if (isSuccess) "1" else "0"
        )
        async { uploadPlatformInfo(this@JhDriverHomeActivity, map) }
    }

    private suspend fun uploadIcon(controller: AsyncController, map: Ref.ObjectRef<*>, path: String?) {
        val result = controller.await { restApi.updateIcon(map.element as Map<String, String>) }
        // The loading view is hidden before the result is checked, so it closes on success and on
        // failure alike.
        this.hideLoadingView()
        if (result.code == 1) {
            // keep only the part after the last "=" when the path carries one
            val picturepath:String = if (!path.isNullOrEmpty()) { if (path.contains("=")) {path.split("=").last()} else { path } } else { "" }
            val pathIcon = Utils.getServerImage(picturepath)
            // The full path is stored, while the icon shown uses only the trimmed part. For
            // example, "a=b=c.png" is stored whole and displayed as "c.png". A null or empty path
            // is displayed as "".
            restApi.setHeadIcon(path)
            myInformationFragment?.setIcon(pathIcon)
        } else if (result.message != null) {
            // A "logout" message shows no toast at all.
            if (result.message != "logout") {
                XToast.warning("上传图片失败")
                XToast.warning(result.message)
            }
        } else {
            XToast.warning("上传图片失败")
        }
    }



    private suspend fun loadAppDataResult(controller: AsyncController, map: Ref.ObjectRef<*>) {
        val result = controller.await { restApi.appVersionUpdate(map.element as MutableMap<String, Any>) }
        // Any other code leaves detailInfo and the shown detail unchanged.
        if (result.code == 1) {
            val detail = result.data as JSONObject
            detailInfo = JSON.toJavaObject(detail, AppInfoJson::class.java)
            setDetail(detailInfo)
        }
    }

    private suspend fun loadCityDataResult(controller: AsyncController) {

        val result = controller.await { restApi.getCityList("origin") }
        try {
            if (result.code == 1 && result.data != null) {
                // The list is cleared only after a successful, non-null response, so a failed
                // request keeps the old list. A parse exception after this point leaves only the
                // cities added so far, and it is logged, not rethrown.
                ConfigList.proListData.clear()   //清空全国地址
                val data = result.data as JSONArray
                for (o1 in data) {
                    val cityData = JSON.toJavaObject(o1 as JSONObject, CityDataJson::class.java)
                    if (!cityData.province.equals("台湾省"))   //删除台湾地址
                    {ConfigList.proListData.add(cityData)}
                }
            }
        } catch (e: Exception) {
            Log.e("解析地址", e.localizedMessage)
        }
    }



}
