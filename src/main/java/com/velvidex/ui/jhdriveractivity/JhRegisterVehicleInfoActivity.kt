/*
 * Collects the plate, owner, plate colour, length, type and emission standard for one vehicle, and
 * sends them together with the photo data from the "MyTruckInfo" extra. onCreate reads the extras,
 * pre-fills plate and owner from that data, wires the submit button and calls load. In preview
 * mode load requests the stored vehicle; otherwise it loads the spinner options. The four label
 * maps are handed out live through getters so the async helpers can fill them in place.
 * getSubmitMap later turns each spinner label back into its value through those same maps, so a
 * label that is not a key there is never sent.
 */
package com.velvidex.ui.jhdriveractivity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import co.metalab.asyncawait.async

import com.velvidex.api.RestApi
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.VehicleDetail
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.data.MyTruckImageInfo
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XLoadingDialog

/**
 * Second step of the vehicle registration: the plate, owner, plate colour, length, type and
 * emission standard of the vehicle whose photos JhRegisterVehicleActivity collected ("MyTruckInfo").
 * In preview mode ("isPreview", "tuckId") the stored vehicle is loaded first; an authenticated
 * vehicle ("isAuth") keeps its stored values. Submitting sends the photos and these values in one
 * "vehicle" update.
 */
class JhRegisterVehicleInfoActivity : BaseActivity() {
    /**
     * Set from the "isPreview" extra. It selects the load path and decides whether vehicleID goes
     * into the submit map.
     */
    var isPreview = false
    /**
     * Set from the "isAuth" extra. When true, setInfoFromServerInfo disables all six inputs, so
     * the values already shown are the ones submitted.
     */
    var isAuth = false
    /**
     * Id of the stored vehicle from the "tuckId" extra, 0 when the extra is absent. It is sent
     * when loading and, only in preview mode, when submitting.
     */
    private var tuckId = 0
    /**
     * Photo and recognition data from the first step. When it is null, nothing is pre-filled, no
     * photo field is submitted, and stored plate and owner are always shown.
     */
    private var truckInfo: MyTruckImageInfo? = null

    /**
     * The stored vehicle, loaded in preview mode.
     */
    var data: VehicleDetail? = null
    /**
     * Created and shown only when updateMyInfo finds it null. onDestroy cancels it if it is still
     * showing and then drops it.
     */
    var xLoadingDialog: XLoadingDialog? = null

    /**
     * Spinner label to the value sent for it.
     */
    private val mapColor: MutableMap<String, String> = LinkedHashMap()
    private val mapLength: MutableMap<String, String> = LinkedHashMap()
    /**
     * Type labels map to integer codes, which are sent as truckType.
     */
    private val mapTruckType: MutableMap<String, Int> = LinkedHashMap()
    /**
     * The whole ConfigItem is kept for each label; getSubmitMap sends only its value.
     */
    private val emissionStandardMap: MutableMap<String, ConfigItem> = LinkedHashMap()

    val contentActivity: JhRegisterVehicleInfoActivity
        get() = this

    /**
     * Order matters here: the extras must be read before setInfoFromImage and load use truckInfo,
     * tuckId and isPreview. The status view stays in loading until changed elsewhere, and its
     * retry button runs load again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_register_vehicle_info)
        // Swiping back finishes the activity; the hook is unregistered in onDestroy.
        SlideBack.with(this).haveScroll(true).callBack { finish() }.register()

        isPreview = intent.getBooleanExtra("isPreview", false)
        isAuth = intent.getBooleanExtra("isAuth", false)
        tuckId = intent.getIntExtra("tuckId", 0)
        // A missing extra gives null, and the cast to a nullable type then yields null instead of
        // throwing.
        truckInfo = intent.getSerializableExtra("MyTruckInfo") as MyTruckImageInfo?
        setInfoFromImage()
        setOnClickLister()

        findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
        findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener { load() }
        load()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("车辆信息")
    }

    /**
     * Cancels a submit dialog that is still showing, so it does not outlive the window. It
     * unregisters swipe-back before the base class teardown.
     */
    override fun onDestroy() {
        xLoadingDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        xLoadingDialog = null
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun load() {
        if (isPreview) {
            // The request map is built on the main thread before the coroutine starts, so it holds
            // tuckId and the session values as they are at this moment.
            val map = getLoadVehicleMap()
            async { loadVehicleInfoDetail(this, map) }
        } else {
            loadConfig()
        }
    }

    /**
     * The property isPreview already produces a JVM getter named isPreview. The distinct JVM name
     * keeps this function from clashing with it.
     */
    @JvmName("previewMode")
    fun isPreview(): Boolean = isPreview

    fun getActivityContext(): JhRegisterVehicleInfoActivity = this

    /**
     * These getters return the fields themselves, not copies, so whatever a caller puts in is what
     * getSubmitMap looks up.
     */
    fun getMapColor(): MutableMap<String, String> = mapColor

    fun getMapLength(): MutableMap<String, String> = mapLength

    fun getMapTruckType(): MutableMap<String, Int> = mapTruckType

    fun getEmissionStandardMap(): MutableMap<String, ConfigItem> = emissionStandardMap

    /**
     * Fills the four spinners (plate colour, length, type, emission standard).
     */
    fun loadConfig() {
        // Inside async, this is the block's receiver rather than the activity, and it is passed to
        // the one-argument loadConfig overload.
        async { loadConfig(this) }
    }

    /**
     * Returns the Result of updateUserInfo directly, so the call finishes before it returns.
     * Callers therefore run it inside the async helpers rather than on the main thread.
     */
    fun vehicleDetailRequest(map: Map<String, Any>): RestApi.Result = restApi.updateUserInfo(map)

    /**
     * Stored-vehicle request of type "vehiclePic". For example, an activity opened with tuckId 7
     * sends vehicleID 7; without the extra it sends 0.
     */
    private fun getLoadVehicleMap(): Map<String, Any> {
        val params = LinkedHashMap<String, Any>()
        params["type"] = "vehiclePic"
        params["personType"] = restApi.userType
        params["vehicleID"] = tuckId
        params["token"] = restApi.token
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.userIdServer
        return params
    }

    fun setOnClickLister() {
        findViewById<TextView>(R.id.submit_tv).setOnClickListener(SubmitClickListener(this, 800))
    }

    /**
     * The plate and owner the recogniser read from the vehicle licence.
     */
    private fun setInfoFromImage() {
        truckInfo?.let {
            // A null or empty recognised value leaves the field as it is.
            if (!it.vehicleNo.isNullOrEmpty()) {
                findViewById<EditText>(R.id.vehicle_no_et).setText(it.vehicleNo)
            }
            if (!it.ownerName.isNullOrEmpty()) {
                findViewById<EditText>(R.id.owner_name_et).setText(it.ownerName)
            }
        }
    }

    /**
     * Shows the stored vehicle. The plate and owner read from new photos win over the stored
     * ones; an authenticated vehicle cannot be edited.
     */
    fun setInfoFromServerInfo() {
        data?.let {
            // The stored plate or owner is shown only when it exists and the photos gave none. A
            // null truckInfo makes the safe call return null, which counts as empty, so the stored
            // value is used.
            if (!it.vehicleNo.isNullOrEmpty() && truckInfo?.vehicleNo.isNullOrEmpty()) {
                findViewById<EditText>(R.id.vehicle_no_et).setText(it.vehicleNo)
            }
            if (!it.ownerName.isNullOrEmpty() && truckInfo?.ownerName.isNullOrEmpty()) {
                findViewById<EditText>(R.id.owner_name_et).setText(it.ownerName)
            }
            // The spinners receive the stored label text. That text must match a key in the
            // matching label map, or getSubmitMap leaves the value out.
            if (!it.truckNoColorName.isNullOrEmpty()) {
                findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner).setText(it.truckNoColorName)
            }
            if (!it.reg_lengthName.isNullOrEmpty()) {
                findViewById<QdBetterSpinner>(R.id.truck_length_spinner).setText(it.reg_lengthName)
            }
            if (!it.truckTypeName_name.isNullOrEmpty()) {
                findViewById<QdBetterSpinner>(R.id.truck_type_spinner).setText(it.truckTypeName_name)
            }
            if (!it.emission_standardname.isNullOrEmpty()) {
                findViewById<QdBetterSpinner>(R.id.truck_emission_spinner).setText(it.emission_standardname)
            }
        }
        // The fields are disabled whether or not data was loaded, so an authenticated vehicle
        // keeps whatever the fields show.
        if (isAuth) {
            findViewById<EditText>(R.id.vehicle_no_et).isEnabled = false
            findViewById<EditText>(R.id.owner_name_et).isEnabled = false
            findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner).isEnabled = false
            findViewById<QdBetterSpinner>(R.id.truck_length_spinner).isEnabled = false
            findViewById<QdBetterSpinner>(R.id.truck_type_spinner).isEnabled = false
            findViewById<QdBetterSpinner>(R.id.truck_emission_spinner).isEnabled = false
        }
    }

    /**
     * Every field must hold a value.
     */
    fun infoIsComplete(): Boolean {
        // Only the visible text is checked. A spinner label that is not a key in its map still
        // passes, and getSubmitMap then omits that value.
        return findViewById<EditText>(R.id.vehicle_no_et).text.toString().isNotEmpty() &&
                findViewById<EditText>(R.id.owner_name_et).text.toString().isNotEmpty() &&
                findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner).text.toString().isNotEmpty() &&
                findViewById<QdBetterSpinner>(R.id.truck_length_spinner).text.toString().isNotEmpty() &&
                findViewById<QdBetterSpinner>(R.id.truck_type_spinner).text.toString().isNotEmpty() &&
                findViewById<QdBetterSpinner>(R.id.truck_emission_spinner).text.toString().isNotEmpty()
    }

    /**
     * The photos and recognised values of the first step, then this screen's values. A spinner
     * label that has no value (an authenticated vehicle keeps the stored one) is left out.
     */
    private fun getSubmitMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "vehicle"
        map["personType"] = restApi.userType
        // vehicleID is sent only when a stored vehicle is being updated; a new registration sends
        // none.
        if (isPreview) {
            map["vehicleID"] = tuckId
        }
        // Only non-null photo and recognition fields are copied, each under its own name, except
        // idBack2PathInServer, which is sent as validity_pic.
        truckInfo?.let {
            it.driveCertificatePic1?.let { v -> map["driveCertificatePic1"] = v }
            it.driveCertificatePic2?.let { v -> map["driveCertificatePic2"] = v }
            it.idBack2PathInServer?.let { v -> map["validity_pic"] = v }
            it.operationCertificatePic?.let { v -> map["operationCertificatePic"] = v }
            it.truck_pic?.let { v -> map["truck_pic"] = v }
            it.quality5?.let { v -> map["quality5"] = v }
            it.truckTypeName?.let { v -> map["truckTypeName"] = v }
            it.ownerNature?.let { v -> map["ownerNature"] = v }
            it.issuingOrganizations?.let { v -> map["issuingOrganizations"] = v }
            it.driveCertificateIssue?.let { v -> map["driveCertificateIssue"] = v }
            it.issueDate?.let { v -> map["issueDate"] = v }
            it.vin?.let { v -> map["vin"] = v }
            it.engine_num?.let { v -> map["engine_num"] = v }
            it.use_character?.let { v -> map["use_character"] = v }
            it.issue_date?.let { v -> map["issue_date"] = v }
            it.register_date?.let { v -> map["register_date"] = v }
            it.model?.let { v -> map["model"] = v }
            it.driveCertificateEnd?.let { v -> map["driveCertificateEnd"] = v }
            it.energy_type?.let { v -> map["energy_type"] = v }
            it.file_no?.let { v -> map["file_no"] = v }
            it.traction_mass?.let { v -> map["traction_mass"] = v }
            it.gross_mass?.let { v -> map["gross_mass"] = v }
            it.unladen_mass?.let { v -> map["unladen_mass"] = v }
            it.roadTransCertificateNo?.let { v -> map["roadTransCertificateNo"] = v }
        }
        // Plate and owner are sent as typed, even when empty if infoIsComplete was not checked
        // first.
        map["vehicleNo"] = findViewById<EditText>(R.id.vehicle_no_et).text.toString()
        map["ownerName"] = findViewById<EditText>(R.id.owner_name_et).text.toString()
        // Each label is looked up in its map. For example, a stored colour label that is absent
        // from the loaded options adds no truckNoColor key at all.
        mapColor[findViewById<QdBetterSpinner>(R.id.quasi_driving_type_spinner).text.toString()]?.let { map["truckNoColor"] = it }
        mapLength[findViewById<QdBetterSpinner>(R.id.truck_length_spinner).text.toString()]?.let { map["reg_length"] = it }
        mapTruckType[findViewById<QdBetterSpinner>(R.id.truck_type_spinner).text.toString()]?.let { map["truckType"] = it }
        emissionStandardMap[findViewById<QdBetterSpinner>(R.id.truck_emission_spinner).text.toString()]?.let { map["emission_standard"] = it.value }
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * The dialog is shown only on the first submit. The map is read from the fields on the main
     * thread before the coroutine sends it.
     */
    fun updateMyInfo() {
        if (xLoadingDialog == null) {
            xLoadingDialog = XLoadingDialog(this).setMessage("提交中").setCanceled(false)
            xLoadingDialog?.show()
        }
        val map = getSubmitMap()
        async { submitVehicleInfo(this, map) }
    }
}
