/*
 * Collects one stop's load or unload confirmation for shipment shipmentID. onCreate reads the
 * extras, builds the two photo grids and starts loadData and getCurrentLocation. Choosing a
 * station refills the goods spinner and the returned-reason tip, and choosing goods refreshes the
 * plan line. submit uploads both photo lists through uploadAllImages, after which submitData posts
 * the form with path and path2.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.metalab.asyncawait.async

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.velvidex.api.json.LocationItem
import com.velvidex.runhuadriver.R
import com.velvidex.ui.GlideEngine
import com.velvidex.ui.adapter.LoadOrUnloadImageAdapter
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.data.LoadOrUnloadImages
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.ui.views.QdBetterSpinner
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.widget.XToast

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * 装货确认（发车，load）或卸货确认（签收，!load）：选站点和货物，填实际重量/体积/件数，
 * 拍单据和现场照片，按电子围栏提示后提交。reHandle 为重传装货单/回单。
 */
class JhLoadDetailActivity : BaseActivity() {

    val TAG = "JhLoadDetailActivity"

    /**
     * Stays 0 when the "shipmentID" extra is missing.
     */
    var shipmentID: Int = 0
    /** true 装货（发车），false 卸货（签收） */
    var load: Boolean = true
    /** 重传装货单或回单 */
    var reHandle: Boolean = false

    /**
     * lat and lng start at 0.0 and are sent as they stand by fenceData and submitData.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0

    /** 所选货物的计划重量、体积、件数 */
    var shipWeight: Double = 0.0
    var shipVolume: Double = 0.0
    var shipQty: Double = 0.0

    /** 上传后的单据照片、现场照片路径 */
    var path: String = ""
    var path2: String = ""

    /** 站点名 -> 站点 */
    val truckTypeMap: MutableMap<String, LocationItem> = mutableMapOf()
    /** 货物名 -> 货物（当前站点的） */
    private val godsMap: MutableMap<String, LocationItem.ProductListBean> = mutableMapOf()

    private lateinit var imageAdapter: LoadOrUnloadImageAdapter
    private lateinit var imageAdapter1: LoadOrUnloadImageAdapter
    /** 正在添加照片的列表：1 单据照片，2 现场照片 */
    private var addPicId = 1
    /**
     * The limit applies to each grid separately.
     */
    private val maxSelectNum = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_load_detail)
        // Sliding back only finishes the screen; nothing is saved.
        SlideBack.with(this).haveScroll(true).callBack { finish() }.register()

        shipmentID = intent.getIntExtra("shipmentID", 0)
        load = intent.getBooleanExtra("load", true)
        reHandle = intent.getBooleanExtra("reHandle", false)

        // The first grid is titled by the mode, while the second grid keeps its title from the
        // layout.
        findViewById<TextView>(R.id.image_title_tv).text = if (load) "装货单照片" else "签收单照片"
        // The ids 1 and 2 are what the add callback puts into addPicId, so onActivityResult can
        // tell the grids apart.
        imageAdapter = initImageList(findViewById(R.id.image_rv), 1)
        imageAdapter1 = initImageList(findViewById(R.id.image1_rv), 2)

        findViewById<QdBetterSpinner>(R.id.station_name_spinner).setOnItemClickListener { _, _, _, _ ->
            findViewById<QdBetterSpinner>(R.id.gods_spinner).setText("")
            loadGods()
            showTips()
        }
        findViewById<QdBetterSpinner>(R.id.gods_spinner).setOnItemClickListener { _, _, _, _ ->
            selectGods()
        }
        findViewById<TextView>(R.id.location_tv).setOnClickListener {
            showMessage("获取当前位置中")
            val map = Ref.ObjectRef<Map<String, Any>>()
            map.element = getLocationMap()
            // Locates the phone on tap, separately from the locate started in onCreate.
            val coroutine = LocationCoroutine(this, map)
            async { coroutine.run(this) }
        }
        findViewById<TextView>(R.id.submit_tv).setOnClickListener(OnCreateClickListener(this))

        // Retry and the first load both call loadData, and the status view stays in loading until
        // an answer arrives.
        findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener { loadData() }
        findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
        loadData()
        getCurrentLocation()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The apply button is hidden, and the title follows load.
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(if (load) "装货确认" else "卸货确认")
    }

    override fun onDestroy() {
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun initImageList(recyclerView: RecyclerView, id: Int): LoadOrUnloadImageAdapter {
        val adapter = LoadOrUnloadImageAdapter(activityContext, AddPicClickListener())
        adapter.setId(id)
        adapter.setSelectMax(maxSelectNum)
        // The callback records which grid asked, because both grids share the same request code.
        adapter.setmOnAddPicClickWithIdListener { picId ->
            addPicId = picId
            PictureSelector.create(activityContext)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxSelectNum - adapter.getList().size)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        recyclerView.layoutManager = GridLayoutManager(activityContext, 4)
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code changes neither grid.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val adapter = if (addPicId == 1) imageAdapter else imageAdapter1
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                // On Android versions above P, androidQToPath is used when it is set; otherwise
                // media.path is used.
                val mediaPath = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !media.androidQToPath.isNullOrEmpty()) {
                    media.androidQToPath
                } else {
                    media.path
                }
                // 本机照片，不是服务器路径
                adapter.addItem(LoadOrUnloadImages(LoadOrUnloadImageAdapter.TYPE_CAMERA, mediaPath))
            }
            // The whole grid is redrawn once, after all picked photos have been added.
            adapter.notifyDataSetChanged()
        }
    }

    internal val activityContext: JhLoadDetailActivity
        get() = this

    /**
     * Both this and activityContext return the activity itself for helpers that need it.
     */
    internal fun getContentActivity(): JhLoadDetailActivity {
        return this
    }

    private fun getBaseMap(): MutableMap<String, Any> {
        // A fresh insertion-ordered map on each call, so callers can add keys without affecting
        // one another.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["shipmentID"] = shipmentID
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    private fun getLocationMap(): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["token"] = restApi.token
        // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
        map["longAndLat"] = "${restApi.longitude},${restApi.latitude}"
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * 运单的装/卸货站点及各站的货物（doShipmentOption stopList）。
     */
    private fun loadData() {
        val map = Ref.ObjectRef<Map<String, Any>>()
        map.element = getBaseMap().also {
            it["type"] = "stopList"
            // Asks only for stops of the current mode, "Y" for load and "N" for unload.
            it["load"] = if (load) "Y" else "N"
        }
        val coroutine = LoadDataCoroutine(this, map)
        async { coroutine.run(this) }
    }

    private fun getCurrentLocation() {
        val map = Ref.ObjectRef<Map<String, Any>>()
        map.element = getLocationMap()
        val coroutine = CurrentLocationCoroutine(this, map)
        async { coroutine.run(this) }
    }

    private fun currentStation(): LocationItem? {
        // Null when no station is chosen or when the typed text is not a known station name.
        return truckTypeMap[findViewById<QdBetterSpinner>(R.id.station_name_spinner).text.toString()]
    }

    /**
     * 按所选站点列出货物，默认选第一种。
     */
    fun loadGods() {
        // Cleared so that goods of the previously chosen station cannot be matched.
        godsMap.clear()
        val list = ArrayList<String>()
        currentStation()?.productList?.forEach {
            // Goods with no name are left out; with a repeated name the later item wins in
            // godsMap.
            if (!it.productName.isNullOrEmpty()) {
                list.add(it.productName)
                godsMap[it.productName] = it
            }
        }
        findViewById<QdBetterSpinner>(R.id.gods_spinner).setAdapter(ArrayAdapter(activityContext, android.R.layout.simple_dropdown_item_1line, list))
        // Preselecting the first item means a station with goods always has one chosen.
        if (list.isNotEmpty()) {
            findViewById<QdBetterSpinner>(R.id.gods_spinner).setText(list.first())
        }
        selectGods()
    }

    /**
     * 所选货物的计划数量。
     */
    private fun selectGods() {
        val gods = godsMap[findViewById<QdBetterSpinner>(R.id.gods_spinner).text.toString()]
        // Missing or unparsable numbers become 0.0: weight "12.5" gives 12.5, and "abc" gives 0.0.
        shipWeight = gods?.weight?.toDoubleOrNull() ?: 0.0
        shipVolume = gods?.volume?.toDoubleOrNull() ?: 0.0
        shipQty = gods?.qty?.toDoubleOrNull() ?: 0.0
        findViewById<TextView>(R.id.plan_tv).text = "计划：${shipWeight}吨  ${shipVolume}方  ${shipQty}件"
    }

    /**
     * 重传时显示上次被退回的原因。
     */
    fun showTips() {
        val station = currentStation()
        // Load mode uses cargoReason, unload mode uses receiptReason.
        val reason = if (load) station?.cargoReason else station?.receiptReason
        val tipsTv = findViewById<TextView>(R.id.tips_tv)
        // The tip shows only when resending and a reason exists; otherwise it is hidden.
        if (reHandle && !reason.isNullOrEmpty()) {
            tipsTv.text = "退回原因：$reason"
            tipsTv.visibility = View.VISIBLE
        } else {
            tipsTv.visibility = View.GONE
        }
    }

    /**
     * 该站点已经提交过单据照片，这次是修改。
     */
    fun isUpdate(): Boolean {
        val station = currentStation() ?: return false
        // Load mode checks cargoImages1, unload mode checks receiptImages1, and without a station
        // the answer is false.
        return if (load) !station.cargoImages1.isNullOrEmpty() else !station.receiptImages1.isNullOrEmpty()
    }

    fun isCompleteImageInfo(): Boolean {
        // Only the first grid, the document photos, is required; the scene photos may be empty.
        if (imageAdapter.getList().isEmpty()) {
            XToast.warning(if (load) "请上传装货单照片" else "请上传签收单照片")
            return false
        }
        return true
    }

    fun isCompleteInfo(): Boolean {
        // The checks run in order, and the first one that fails shows its toast and stops the
        // rest.
        if (currentStation() == null) {
            XToast.warning("请选择站点")
            return false
        }
        if (godsMap[findViewById<QdBetterSpinner>(R.id.gods_spinner).text.toString()] == null) {
            XToast.warning("请选择货物")
            return false
        }
        // Only requires consignor_address to be non-empty; the text itself is not checked.
        if (findViewById<EditText>(R.id.consignor_address).text.toString().isEmpty()) {
            XToast.warning("请获取当前位置")
            return false
        }
        return true
    }

    /**
     * 电子围栏检查（warningApp）：当前位置是否在该站点附近。
     */
    val fenceData: Map<String, Any>
        get() {
            val map = getBaseMap()
            map["type"] = if (load) "load" else "unload"
            // Sends 0 when no station is chosen.
            map["shipmentStopLoadID"] = currentStation()?.shipmentStopLoadID ?: 0
            map["lng"] = lng
            map["lat"] = lat
            return map
        }

    /**
     * 先上传两组照片，再 submitData。
     */
    fun submit() {
        val files = Ref.ObjectRef<List<File>>()
        // Each grid item's path becomes a File; the second list may be empty.
        files.element = imageAdapter.getList().map { File(it.path) }
        val files1 = Ref.ObjectRef<List<File>>()
        files1.element = imageAdapter1.getList().map { File(it.path) }
        async {
            // uploadAllImages uploads both lists and continues to submitData, as the comment above
            // says.
            uploadAllImages(this@JhLoadDetailActivity, files, files1)
        }
    }

    private fun numberOf(id: Int): String {
        // Returns the raw text unparsed, so an empty field is sent as an empty string.
        return findViewById<EditText>(id).text.toString()
    }

    /**
     * 提交装货/卸货（doShipmentOption load/unload）。
     */
    fun submitData() {
        val map = getBaseMap()
        map["type"] = if (load) "load" else "unload"
        // The form is sent as a resend when reHandle is set.
        map["reHandle"] = if (reHandle) "Y" else "N"
        map["shipmentStopLoadID"] = currentStation()?.shipmentStopLoadID ?: 0
        // Sends 0 when the goods text matches no item in godsMap.
        map["oml_id"] = godsMap[findViewById<QdBetterSpinner>(R.id.gods_spinner).text.toString()]?.oml_id ?: 0
        map["weight"] = numberOf(R.id.weight_et)
        map["volume"] = numberOf(R.id.volume_et)
        map["qty"] = numberOf(R.id.qty_et)
        // path and path2 are sent as they are, empty strings unless the uploads set them.
        map["images1"] = path
        map["images2"] = path2
        map["address"] = numberOf(R.id.consignor_address)
        map["lng"] = lng
        map["lat"] = lat
        async {
            // Runs the submission in the background; submitDataResult handles the answer.
            submitDataResult(this@JhLoadDetailActivity, map)
        }
    }
}
