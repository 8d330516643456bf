/*
 * Runs a vehicle registration screen built around five document photo slots. Each slot has a
 * constant, a local display path and a server path. A tap on a slot's placeholder stores the slot
 * in selectImageType and opens a bottom popup with camera and gallery choices. The picked file
 * returns through onActivityResult, is compressed when large, uploaded, and parsed for its slot;
 * showImage then draws the thumbnail. In preview mode the screen first loads a saved vehicle by
 * tuckId and fills the same fields from it. Submit checks the slots and the weight choice, builds
 * a MyTruckImageInfo and starts the next registration screen.
 */
package com.velvidex.ui.jhdriveractivity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.metalab.asyncawait.async

import com.velvidex.api.json.DrivingLicenseBackInfo
import com.velvidex.api.json.DrivingLicenseFrontInfo
import com.velvidex.api.json.VehicleDetail
import com.velvidex.runhuadriver.R
import com.velvidex.ui.GlideEngine
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.utils.Utils
import com.velvidex.ui.data.MyTruckImageInfo
import com.velvidex.ui.data.UserViewInfo
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.ui.views.QdBetterSpinner
import com.velvidex.viewlibrary.GlideUtils
import com.velvidex.viewlibrary.PhotoUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.LanguageConfig
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.previewlibrary.GPreviewBuilder
import com.xuexiang.xui.XUI
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.xuexiang.xui.widget.statelayout.MultipleStatusView
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XLoadingDialog
import com.youth.xframe.widget.XToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable

import top.zibin.luban.Luban

class JhRegisterVehicleActivity: BaseActivity() {
    val TAG = "JhRegisterVA"
    /**
     * Holds the bottom picker popup. showPop creates a new one on each call, and closePopupWindow
     * dismisses it and resets it to null.
     */
    private var pop: PopupWindow? = null

    /**
     * Slot identifiers held in selectImageType and previewImageType, which every when and if chain
     * below branches on. No path field matches DRIVERLICENSEBACK, so the chains that store, show
     * or parse paths have no branch for it.
     */
    val IDFRONT = 1 //行驶证主页
    val IDBACK = 2 //行驶证副页
    val DRIVERLICENSEFRONT = 3 //道路运输证
    val DRIVERLICENSEBACK = 4
    val QUALIFICATIONCERTIFICATE = 5 //车辆照片
    val IDBACK2 = 6 //行驶证有效期页

    /**
     * Read once from the intent in onCreate. It picks the branch that loads a saved vehicle and is
     * forwarded unchanged to the next screen on submit.
     */
    private var isPreview = false //是否预览模式
    /**
     * Becomes true only when the loaded vehicle's truckAuthStatus equals 2, and no shown code sets
     * it back to false. While true, submit skips the image and weight checks, the road-certificate
     * placeholder ignores taps and showImages hides every delete button.
     */
    var isAuth = false //是否认证车辆
    /**
     * Vehicle id read from the intent only in preview mode. It is sent as vehicleID when the
     * vehicle loads and forwarded on submit, and stays 0 on a new registration.
     */
    var tuckId = 0

    /**
     * Passed to both the camera and the gallery picker, so each pick returns at most one item.
     */
    private val maxSelectNum = 1 //最多选择图片张数
    /**
     * Built once by getDefaultStyle and handed to PictureSelector in showPop. Both onCreate
     * branches call getDefaultStyle before any tap can open a picker, so these are set by the time
     * they are read.
     */
    private var mPictureParameterStyle: PictureParameterStyle? = null
    private var mCropParameterStyle: PictureCropParameterStyle? = null
    private var windowAnimationStyle: PictureWindowAnimationStyle? = null

    /**
     * Shared cursor naming the slot that the next picked, uploaded, parsed or shown image belongs
     * to. Tap handlers set it, and the async chain of upload, phraseImage and showImage reads it
     * only when each step finishes. Any new tap before the chain ends moves the result to the new
     * slot.
     */
    var selectImageType = 0 //选择的图片类型
    /**
     * Read only by deleteOnPreview. Among the shown handlers, only the two IDFRONT preview
     * listeners assign it.
     */
    var previewImageType = 0 //预览的图片类型
    /**
     * Local display path per slot. After a fresh upload it is a device file path; after showImages
     * it is a full server URL. An empty string means the slot has no image, and isCompleteImages,
     * the preview listeners and showImage all rely on that test.
     */
    private var idFrontPath = ""
    private var idBackPath = ""
    private var idBack2Path = ""
    private var driverLicenseFrontPath = ""
    private var qualificationFrontPath = ""

    /**
     * Server path per slot, kept as the upload returned it or as the saved vehicle stored it.
     * getMyTruckIno sends these full values, while phraseImage and the server-preview listeners
     * use only the text after the last '='.
     */
    private var idFrontPathInServer = ""
    private var idBackPathInServer = ""
    private var idBack2PathInServer = ""
    private var driverLicenseFrontPathInServer = ""
    private var qualificationFrontPathInServer = ""

    /**
     * Maps the weight spinner's visible text to the value sent as quality5. When the map is empty,
     * or the text is not a key, quality5 stays unset and submit stops with a warning unless isAuth
     * is true.
     */
    var map : MutableMap<String, String> = mutableMapOf()
    /**
     * Recognition result for the main page. It comes either from getVehiclePlanInfo after an
     * upload or is rebuilt from the saved vehicle by loadOnServerInfo. getMyTruckIno copies its
     * fields, and submit in preview mode compares its plate_num with cardNum.
     */
    internal var idFrontInfo : DrivingLicenseFrontInfo? = null
    internal var idBackInfo : DrivingLicenseBackInfo? = null
    private var roadTransCertificateNo = ""
    /**
     * Plate number taken from the saved vehicle by loadOnServerInfo. It stays empty on a new
     * registration, and submit blocks in preview mode when the recognised plate differs from it.
     */
    var cardNum = ""
    /**
     * Set only by setNeedTransportRoad from the spinner text. It gates both the road-certificate
     * placeholder tap and the matching check in isCompleteImages.
     */
    var needTransportRoadImage = false //默认不需要上传道路运输证
    /**
     * At most one dialog is held at a time. showLoadingView does nothing while a dialog is held,
     * and hideLoadView always drops the reference so the next call builds a fresh dialog.
     */
    private var xLoadingDialog: XLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme, status bar and swipe-back are set up before the layout is inflated. The swipe
        // callback only finishes the activity, and onDestroy unregisters it.
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        SlideBack.with(this)
                .haveScroll(true)
                .callBack(object: SlideBackCallBack {
                    override fun onSlideBack() {
                        finish()
                    }
                })
                .register()

        // The layout must be set before any findViewById below. Every view lookup in this class
        // depends on this layout.
        setContentView(R.layout.activity_jh_register_vehicle)
        isPreview = intent.getBooleanExtra("isPreview", false)
        // Preview path: only the saved vehicle is requested here. loadVehicleInfo calls loadConfig
        // itself after a successful load, and the retry button repeats the vehicle load, not the
        // config. init is not called on this path; loadOnServerInfo calls it for vehicles that are
        // not authenticated, which wires their delete buttons.
        if (isPreview) {
            tuckId = intent.getIntExtra("tuckId", 0)
            findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
            loadVehicleInfo()
            findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    loadVehicleInfo()
                }
            })

            // getDefaultStyle has to run before any placeholder tap can reach showPop, because
            // showPop passes these styles to the picker.
            getDefaultStyle()
            setOnClickLister()
            // These thumbnail handlers show the local path when one exists and otherwise fall back
            // to a URL built from the server path.
            setOnPreviewOnServerClickLister()
        } else {
            // New registration: the loading state stays until loadConfig finishes, and its retry
            // button repeats only the config request.
            findViewById<MultipleStatusView>(R.id.frame_root).showLoading()
            findViewById<MultipleStatusView>(R.id.frame_root).setOnRetryClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadConfig()
                }
            })
            loadConfig()
            getDefaultStyle()
            // init wires the five delete buttons here, before any image exists. In preview mode
            // the same wiring happens only through loadOnServerInfo.
            init()
            setOnClickLister()
            setOnPreviewClickLister()
        }
    }

    /**
     * The title is set after the base class has run its own onPostCreate, on the title bar field
     * that BaseActivity provides.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setTitleName("车辆注册")
    }

    /**
     * Clears the slot named by previewImageType. It hides the thumbnail and the delete button,
     * shows the empty placeholder again and empties the local path, so isCompleteImages fails
     * until the slot is refilled. The server path is left in place, and any value outside the five
     * slots changes nothing.
     */
    private fun deleteOnPreview() {
        when (previewImageType) {
            IDFRONT -> {
                findViewById<ImageView>(R.id.id_front_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.id_front_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.GONE
                idFrontPath = ""
            }
            IDBACK -> {
                findViewById<ImageView>(R.id.id_back_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.id_back_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.GONE
                idBackPath = ""
            }
            IDBACK2 -> {
                findViewById<ImageView>(R.id.id_back2_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.id_back2_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.id_back2_image_del).visibility = View.GONE
                idBack2Path = ""
            }
            DRIVERLICENSEFRONT -> {
                findViewById<ImageView>(R.id.driver_license_front_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.driver_license_front_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).visibility = View.GONE
                driverLicenseFrontPath = ""
            }
            QUALIFICATIONCERTIFICATE -> {
                findViewById<ImageView>(R.id.qualification_certificate_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.qualification_certificate_front_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.GONE
                qualificationFrontPath = ""
            }
        }
    }

    /**
     * Builds the saved-vehicle request: the type vehiclePic, the user type, token and both user
     * ids from restApi, and tuckId as vehicleID. tuckId is 0 when the intent carried none.
     */
    private fun getLoadVehicleMap() : MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        params["type"] = "vehiclePic"
        params["personType"] = restApi.userType
        params["vehicleID"] = tuckId  //车辆id
        params["token"] = restApi.token
        params["userID"] = restApi.userIdInJhServer
        params["partyID"] = restApi.userIdServer
        return params
    }

    /**
     * Loads the saved vehicle through updateUserInfo. With the asyncawait library, the await block
     * runs off the UI thread and the rest resumes on it, so the view calls below are made on the
     * UI thread.
     */
    private fun loadVehicleInfo() {
        val params = getLoadVehicleMap()
        async {
            val result = await {
                restApi.updateUserInfo(params)
            }

            // A server error and a missing body are handled the same way: a toast, then the error
            // state, whose retry button calls this method again.
            val error = result.getNullableError()
            if (null != error) {
                XToast.error(error)
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
                return@async
            }

            val dataParse: VehicleDetail? = result.getNullableData()
            if (null == dataParse) {
                XToast.error("获取车辆信息失败")
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
                return@async
            }

            // Only status 2 counts as authenticated. Any other value leaves isAuth as it was.
            if (dataParse.truckAuthStatus == 2) {
                isAuth = true
            }

            // Order of the success steps: showImages fills paths and thumbnails and sets the
            // weight views, loadOnServerInfo rebuilds the recognition objects and wires delete
            // buttons for vehicles that are not authenticated, then loadConfig decides which
            // submit block to show.
            showImages(isAuth, dataParse)
            loadOnServerInfo(isAuth, dataParse)
            loadConfig()
            // Content is shown here at once, and again by loadConfig when its own request
            // finishes.
            findViewById<MultipleStatusView>(R.id.frame_root).showContent()
        }
    }

    /**
     * Requests the platform settings for restApi.owerID and reads the truck_transport_flag
     * attribute. If it equals ON, the repeat_auth_ll block is shown; otherwise submit_tv is shown.
     * An error shows the error state with its retry button.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun loadConfig() {
        // The total mass list (weight spinner) loads beside the platform settings.
        async { LoadConfigCoroutine(this@JhRegisterVehicleActivity)(this) }
        // This coroutine and the one above run independently, and neither waits for the other to
        // finish.
        async {
            val config = await {
                restApi.getConfig(restApi.owerID)
            }
            val error = config.getNullableError()
            if (null != error) {
                XToast.error(error)
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
                return@async
            }

            // isOn starts at OFF, so a list without truck_transport_flag yields false and
            // submit_tv becomes visible.
            var isOn = "OFF"
            // Walks attrList, which must be a list of maps whose attrValue is a string. Each
            // matching entry overwrites isOn, so the last match wins. For example, entries with
            // the values OFF and then ON give true.
            fun parseData(map : Map<String, Any>) : Boolean? {
                val data = map["attrList"] as java.util.ArrayList<HashMap<String, Any>>
                for (item in data) {
                    val attrKey = item["attrKey"]
                    if (attrKey == "truck_transport_flag") {
                        isOn = item["attrValue"] as String
                    }
                }
                return isOn == "ON"
            }

            val data: Map<String, Any> = config.getNullableData()
            val on = parseData(data)
            // The ON branch returns before submit_tv is touched, so exactly one of the two blocks
            // is made visible on each run.
            if (on != null) {
                if (on) {
                    findViewById<LinearLayout>(R.id.repeat_auth_ll).visibility = View.VISIBLE
                    findViewById<MultipleStatusView>(R.id.frame_root).showContent()
                    return@async
                }
                findViewById<TextView>(R.id.submit_tv).visibility = View.VISIBLE
                findViewById<MultipleStatusView>(R.id.frame_root).showContent()
            } else {
                findViewById<MultipleStatusView>(R.id.frame_root).showError()
            }
        }
    }

    /**
     * Preview-mode handlers for the five thumbnails. Each builds a one-image list, prefers the
     * local path, falls back to a URL made from the server path, and opens the viewer animated
     * from the thumbnail's on-screen rectangle.
     */
    private fun setOnPreviewOnServerClickLister() {
        findViewById<ImageView>(R.id.id_front_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                previewImageType = IDFRONT
                // Keeps the text after the last '='. A server path 'doc?path=a/b.jpg' gives
                // 'a/b.jpg', and a value without '=' is used whole. An empty server path stays
                // empty.
                var image = if (!idFrontPathInServer.isNullOrEmpty()) {
                    if (idFrontPathInServer.contains("=")) idFrontPathInServer.split("=").last() else idFrontPathInServer
                } else {
                    ""
                }
                // The fixed file-server prefix is added only to a non-empty value, so a slot with
                // neither path previews an empty string.
                if (!image.isNullOrEmpty()) {
                    image = "https://files.example/handler/doc/get?path=$image"
                }
                val dataList = ArrayList<UserViewInfo>()
                // A local path wins over the server URL. It is set after a fresh upload in this
                // session, and showImages sets it to the same prefixed URL for saved images.
                if (!idFrontPath.isNullOrEmpty()) {
                    dataList.add(UserViewInfo(idFrontPath))
                } else {
                    dataList.add(UserViewInfo(image))
                }
                // getLocationOnScreen fills the thumbnail's top-left corner. With x=40, y=300, a
                // width of 200 and a height of 120, the rectangle is left 40, top 300, right 240,
                // bottom 420, and it is attached to the single entry.
                val location = IntArray(2)
                findViewById<ImageView>(R.id.id_front_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.id_front_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.id_front_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                // The list holds exactly one entry, so the viewer opens at index 0 on that image.
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDuration(150)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        // Same steps as the main-page handler, using the back page's local and server paths and
        // its own thumbnail bounds.
        findViewById<ImageView>(R.id.id_back_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK
                var image = if (!idBackPathInServer.isNullOrEmpty()) {
                    if (idBackPathInServer.contains("=")) idBackPathInServer.split("=").last() else idBackPathInServer
                } else {
                    ""
                }
                if (!image.isNullOrEmpty()) {
                    image = "https://files.example/handler/doc/get?path=$image"
                }
                val dataList = ArrayList<UserViewInfo>()
                if (!idBackPath.isNullOrEmpty()) {
                    dataList.add(UserViewInfo(idBackPath))
                } else {
                    dataList.add(UserViewInfo(image))
                }
                val location = IntArray(2)
                findViewById<ImageView>(R.id.id_back_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.id_back_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.id_back_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setDuration(150)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        findViewById<ImageView>(R.id.driver_license_front_select_image).setOnClickListener(object :
                OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEFRONT
                var image = if (!driverLicenseFrontPathInServer.isNullOrEmpty()) {
                    if (driverLicenseFrontPathInServer.contains("=")) driverLicenseFrontPathInServer.split("=").last() else driverLicenseFrontPathInServer
                } else {
                    ""
                }
                if (!image.isNullOrEmpty()) {
                    image = "https://files.example/handler/doc/get?path=$image"
                }
                val dataList = ArrayList<UserViewInfo>()
                if (!driverLicenseFrontPath.isNullOrEmpty()) {
                    dataList.add(UserViewInfo(driverLicenseFrontPath))
                } else {
                    dataList.add(UserViewInfo(image))
                }
                val location = IntArray(2)
                findViewById<ImageView>(R.id.driver_license_front_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.driver_license_front_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.driver_license_front_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDuration(150)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        findViewById<ImageView>(R.id.id_back2_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEBACK
                var image = if (!idBack2PathInServer.isNullOrEmpty()) {
                    if (idBack2PathInServer.contains("=")) idBack2PathInServer.split("=").last() else idBack2PathInServer
                } else {
                    ""
                }
                if (!image.isNullOrEmpty()) {
                    image = "https://files.example/handler/doc/get?path=$image"
                }
                val dataList = ArrayList<UserViewInfo>()
                if (!idBack2Path.isNullOrEmpty()) {
                    dataList.add(UserViewInfo(idBack2Path))
                } else {
                    dataList.add(UserViewInfo(image))
                }
                val location = IntArray(2)
                findViewById<ImageView>(R.id.id_back2_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.id_back2_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.id_back2_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDuration(150)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        findViewById<ImageView>(R.id.qualification_certificate_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE
                var image = if (!qualificationFrontPathInServer.isNullOrEmpty()) {
                    if (qualificationFrontPathInServer.contains("=")) qualificationFrontPathInServer.split("=").last() else qualificationFrontPathInServer
                } else {
                    ""
                }
                // The vehicle-photo slot builds its URL through Utils.getServerImage, while the
                // other four add the inline prefix.
                if (!image.isNullOrEmpty()) {
                    image = Utils.getServerImage(image)
                }
                val dataList = ArrayList<UserViewInfo>()
                if (!qualificationFrontPath.isNullOrEmpty()) {
                    dataList.add(UserViewInfo(qualificationFrontPath))
                } else {
                    dataList.add(UserViewInfo(image))
                }
                val location = IntArray(2)
                findViewById<ImageView>(R.id.qualification_certificate_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.qualification_certificate_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.qualification_certificate_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDuration(150)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })
    }

    /**
     * Sends the path after the last '=' with side set to face to getVehiclePlanInfo. A null result
     * keeps the earlier idFrontInfo. Either way the thumbnail is drawn and the loader closed, so
     * the image shows even when recognition returns nothing.
     */
    private fun phraseIdFront(pathInServer: String) {
        val params = mutableMapOf<String, String>()
        params["image"] = pathInServer
        // configure is sent as a JSON text value, not as a nested map. It is the only field that
        // differs from the request in phraseIdBack.
        params["configure"] = "{\"side\":\"face\"}"
        params["token"] = restApi.token

        async {
            val result = await {
                // The cast does not convert anything: Map's value type is covariant, so a
                // Map<String, String> already is a Map<String, Any>.
                restApi.getVehiclePlanInfo(params as Map<String, Any>)
            }
            // Only the data is read. An error response gives null here and keeps the earlier
            // idFrontInfo.
            val info: DrivingLicenseFrontInfo? = result.getNullableData()
            if (null != info) {
                idFrontInfo = info
            }
            // showImage runs after the result arrives. selectImageType must still name this slot
            // then, or the thumbnail lands elsewhere.
            showImage()
            hideLoadView()
        }
    }

    /**
     * Same flow as phraseIdFront with side set to back. It stores the result in idBackInfo, which
     * getMyTruckIno reads for the inspection, dimension and mass fields.
     */
    private fun phraseIdBack(pathInServer: String) {
        val params = mutableMapOf<String, String>()
        params["image"] =  pathInServer
        params["configure"] = "{\"side\":\"back\"}"
        params["token"] = restApi.token

        async {
            val result = await {
                restApi.getVehiclePlanInfo(params as Map<String, Any>)
            }
            val info: DrivingLicenseBackInfo? = result.getNullableData()
            if (null != info) {
                idBackInfo = info
            }
            showImage()
            hideLoadView()
        }
    }

    /**
     * No recognition for the road certificate. It only clears roadTransCertificateNo, then closes
     * the loader and draws the thumbnail, in the reverse order of the other slots.
     */
    private fun phraseDriverLicenseFront(pathInServer: String) {
        roadTransCertificateNo = ""
        hideLoadView()
        showImage()
    }

    /**
     * The vehicle photo needs no recognition. The upload alone completes the slot, and the server
     * path is already stored by phraseImage.
     */
    private fun phraseQualification(pathInServer: String) {
        showImage()
        hideLoadView()
    }

    /**
     * The validity page is handled like the vehicle photo: draw and close, with no request.
     */
    private fun phraseIdBack2(pathInServer: String) {
        showImage()
        hideLoadView()
    }

    /**
     * Stores the uploaded file as the current slot's display path. uploadImage calls it only after
     * the server returned a non-empty path, so a failed upload leaves the slot as it was. A value
     * of 0 or DRIVERLICENSEBACK stores nothing.
     */
    fun setImagePath(imagePath : String) {
        when (selectImageType) {
            IDFRONT -> {
                idFrontPath = imagePath
            }
            IDBACK -> {
                idBackPath = imagePath
            }
            IDBACK2 -> {
                idBack2Path = imagePath
            }
            DRIVERLICENSEFRONT -> {
                driverLicenseFrontPath = imagePath
            }
            QUALIFICATIONCERTIFICATE -> {
                qualificationFrontPath = imagePath
            }
        }
    }

    /**
     * Empties only the local path of the current slot. The server path and the views are left
     * unchanged.
     */
    fun setImagePathNull() {
        when (selectImageType) {
            IDFRONT -> {
                idFrontPath = ""
            }
            IDBACK -> {
                idBackPath = ""
            }
            DRIVERLICENSEFRONT -> {
                driverLicenseFrontPath = ""
            }
            QUALIFICATIONCERTIFICATE -> {
                qualificationFrontPath = ""
            }
        }
    }

    /**
     * Uploads a local file, records it as the slot's local path and hands the returned server
     * path to phraseImage. An error, missing data or empty path only closes the loader, and the
     * slot keeps its previous state.
     */
    private fun uploadImage(f: String) {
        // The await block runs the upload off the UI thread. The checks and setImagePath then run
        // back on it.
        async {
            val result = await {
                restApi.uploadImage(f)
            }
            val error = result.getNullableError()
            if (null != error) {
                hideLoadView()
                XToast.error(error)
                return@async
            }
            // The cast is a safe cast, so a response of another shape gives null and takes the
            // empty-path branch.
            val pathInServer = result.getNullableData<Any?>() as? String
            if (pathInServer.isNullOrEmpty()) {
                hideLoadView()
                return@async
            }
            // setImagePath must come before phraseImage. Every parse path ends in showImage, which
            // reads the local path through getImagePath and would otherwise draw the previous or
            // empty image.
            setImagePath(f)
            phraseImage(pathInServer)
        }
    }

    /**
     * Handles only RESULT_OK with the camera or gallery request code. A cancelled picker returns
     * before the loader opens and leaves the slot as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "返回值:requestCode${requestCode}")
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                PictureConfig.REQUEST_CAMERA -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    var imagePath = ""
                    // Each item overwrites imagePath, so only the last item counts; with
                    // maxSelectNum at 1 there is normally one. A cropped item uses its crop path.
                    // Above API 28 the Android Q copy path is used, otherwise the plain path.
                    for (item in selectList) {
                        imagePath = if (item.isCut) {
                            item.cutPath
                        } else {
                            if (Build.VERSION.SDK_INT > 28) {
                                item.androidQToPath
                            } else {
                                item.path
                            }
                        }
                        Log.e(TAG, "获取图片路径" + imagePath)
                    }
                    Log.e(TAG, "获取图片")
                    // The loader must be open before zipImage. Every path through upload and parse
                    // ends in hideLoadView, including a failure during compression.
                    showLoadingView("上传并解析图片中")
                    zipImage(imagePath)
                }
                // Gallery results use the same rules for choosing the path as camera results, then
                // go through the same loader and zipImage step.
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    var imagePath = ""
                    for (item in selectList) {
                        imagePath = if (item.isCut) {
                            item.cutPath
                        } else {
                            if (Build.VERSION.SDK_INT > 28) {
                                item.androidQToPath
                            } else {
                                item.path
                            }
                        }
                    }

                    showLoadingView("上传并解析图片中")
                    zipImage(imagePath)
                }
            }
        }
    }

    /**
     * Chooses between compression and direct upload by file size. shr 10 divides the byte length
     * by 1024: 600,000 bytes gives 585 KB, above 520, so the file goes to compressWithRx, while
     * 400,000 bytes gives 390 KB and is uploaded directly. A missing file reports length 0 and
     * takes the direct path.
     */
    fun zipImage(imagePath: String) {
        val photos :MutableList<String> = mutableListOf()
        val size = File(imagePath).length() shr 10
        if (size > 520) {
            photos.add(imagePath)
        }
        // photos holds either zero or one path, so this branch only tells compression and direct
        // upload apart.
        if (photos.size > 0) {
            Log.e(TAG, "压缩图")
            compressWithRx(photos)
        } else {
            Log.e(TAG, "直接上传 ")
            uploadImage(imagePath)
        }
    }

    /**
     * Opens the popup only when both storage permissions are held. Otherwise it requests them with
     * code 1, and because onRequestPermissionsResult does not reopen the popup, the user must tap
     * the placeholder again after granting.
     */
    private fun showSelectImage() {
        if (PermissionChecker.checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionChecker.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPop()
        } else {
            PermissionChecker.requestPermissions(activityContext,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Dismisses and clears pop only when it is showing. A popup that exists but is not showing
     * keeps its reference until the next showPop replaces it.
     */
    private fun closePopupWindow() {
        if (null != pop) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    /**
     * Closes the loader and the popup while the window still exists, clears the picker's cache
     * files and unregisters swipe-back. super runs last.
     */
    override fun onDestroy() {
        hideLoadView()
        closePopupWindow()
        clearCache()
        SlideBack.unregister(this)
        super.onDestroy()
    }

    /**
     * Deletes the picker's cache folder when write permission is held. Otherwise it requests
     * permission with code 1, and a grant then deletes the image cache through
     * onRequestPermissionsResult.
     */
    private fun clearCache() {
        if (PermissionChecker.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(activityContext)
        } else {
            PermissionChecker.requestPermissions(activityContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Builds the dark picker style, a crop style from four colours plus the status-bar font flag,
     * and a default window animation. Runs once in onCreate on both branches.
     */
    private fun getDefaultStyle() {
        mPictureParameterStyle = PictureParameterStyle().apply {
            isChangeStatusBarFontColor = false
            isOpenCompletedNumStyle = false
            isOpenCheckNumStyle = false
            pictureStatusBarColor = Color.parseColor("#393a3e")
            pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
            pictureTitleUpResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_up
            pictureTitleDownResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_down
            pictureFolderCheckedDotStyle = com.luck.picture.lib.R.drawable.picture_orange_oval
            pictureLeftBackIcon = R.drawable.picture_icon_back
            pictureTitleTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
            pictureCancelTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
            pictureCheckedStyle = com.luck.picture.lib.R.drawable.picture_checkbox_selector
            pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey)
            pictureCheckNumBgStyle = com.luck.picture.lib.R.drawable.picture_num_oval
            picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d)
            pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
            pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d)
            pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
            picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey)
            pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete
            pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
            pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_white)
            pictureExternalPreviewGonePreviewDelete = true
            pictureNavBarColor = Color.parseColor("#393a3e")
        }

        val numberColor = ContextCompat.getColor(context, R.color.app_color_grey)
        val close = ContextCompat.getColor(context, R.color.app_color_grey)
        val cropColor = Color.parseColor("#393a3e")
        val bottomMenuColor = ContextCompat.getColor(context, R.color.app_color_white)
        // The crop style takes the status-bar font flag from the picture style so both screens
        // agree. The !! holds because mPictureParameterStyle was assigned just above.
        val isChangeStatusBarFontColor = mPictureParameterStyle!!.isChangeStatusBarFontColor
        mCropParameterStyle = PictureCropParameterStyle(
                numberColor,
                close,
                cropColor,
                bottomMenuColor,
                isChangeStatusBarFontColor)
        windowAnimationStyle = PictureWindowAnimationStyle()
    }

    /**
     * For request code 1 it loops over every result. Each granted permission clears the picker's
     * image cache and each denied one shows a warning, so denying two permissions gives two
     * toasts.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> for (i in grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage())
                } else {
                    XToast.warning(getString(R.string.picture_jurisdiction))
                }
            }
        }
    }

    /**
     * Both getters return this activity. activityContext goes to the picker and permission
     * helpers, and context goes to ContextCompat, Glide and the screen-size helpers.
     */
    internal val activityContext: JhRegisterVehicleActivity
        get() = this

    val context: Context
        get() = this


    /**
     * Builds the picker popup, shows a sample image for the current slot, dims the window and
     * wires the three buttons. Camera and gallery start PictureSelector for a result that arrives
     * in onActivityResult.
     */
    private fun showPop() {
        val bottomView: View = View.inflate(activityContext, R.layout.jh_layout_bottom_dialog, null)
        val tvAlbum = bottomView.findViewById<TextView>(R.id.tv_album)
        val tvCamera = bottomView.findViewById<TextView>(R.id.tv_camera)
        val tvCancel = bottomView.findViewById<TextView>(R.id.tv_cancel)
        val sampleTitle = bottomView.findViewById<TextView>(R.id.sample_title)
        val sampleImg = bottomView.findViewById<TextView>(R.id.sample_img)

        // The popup spans the full screen width and the screen height minus the status bar, and
        // its content sits at the bottom.
        pop = PopupWindow(
                bottomView,
                com.xuexiang.xui.utils.Utils.getScreenWidth(context),
                com.xuexiang.xui.utils.Utils.getScreenHeight(context) - StatusBarUtils.getStatusBarHeight(context))

        // The sample depends on selectImageType, set by the tap just before showSelectImage. For
        // any other value the two sample views keep the visibility from the layout.
        when (selectImageType) {
            IDFRONT -> {
                sampleTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_driving_license)
            }
            IDBACK -> {
                sampleTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_driving_license_back)
            }
            IDBACK2 -> {
                sampleTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_driving_license_exp)
            }
            DRIVERLICENSEFRONT -> {
                sampleTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_road_transport)
            }
            QUALIFICATIONCERTIFICATE -> {
                sampleTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_truck)
            }
        }

        // A transparent background together with isOutsideTouchable lets a touch outside the
        // content dismiss the popup.
        pop?.setBackgroundDrawable(ColorDrawable(0))
        if (null != pop) {
            pop?.isOutsideTouchable = true
        }
        if (null != pop) {
            pop?.isFocusable = true
        }
        // Dims the whole activity to half opacity while the popup is open. The dismiss listener
        // restores alpha 1.0, so every way of closing the popup, closePopupWindow included,
        // removes the dimming.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        pop?.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp })
        if (null != pop) {
            pop?.animationStyle = R.style.main_menu_photo_anim
        }

        if (null != pop) {
            pop?.showAtLocation(
                    window.decorView,
                    Gravity.BOTTOM, 0, 0)
        }

        val listener = object : View.OnClickListener {
            override fun onClick(p0: View) {
                when (p0.id) {
                    R.id.tv_camera -> {
                        // Camera capture returns with REQUEST_CAMERA. Crop and the picker's own
                        // compression are off, so the raw photo reaches zipImage, which decides on
                        // compression.
                        PictureSelector.create(activityContext)
                                .openCamera(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_default_style)
                                .isWeChatStyle(true)
                                .isUseCustomCamera(false)
                                .setLanguage(LanguageConfig.CHINESE)
                                .setPictureStyle(mPictureParameterStyle)
                                .setPictureCropStyle(mCropParameterStyle)
                                .setPictureWindowAnimationStyle(windowAnimationStyle)
                                .isWithVideoImage(false)
                                .maxSelectNum(maxSelectNum)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .isReturnEmpty(false)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                                .isOriginalImageControl(false)
                                .selectionMode(PictureConfig.SINGLE)
                                .isSingleDirectReturn(true)
                                .previewImage(true)
                                .previewVideo(false)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .enableCrop(false)
                                .compress(false)
                                .synOrAsy(false)
                                .withAspectRatio(16, 9)
                                .hideBottomControls(false)
                                .isGif(false)
                                .openClickSound(false)
                                .previewEggs(true)
                                .forResult(PictureConfig.REQUEST_CAMERA)
                    }
                    R.id.tv_album -> {
                        // Gallery picking returns with CHOOSE_REQUEST. The picker's own
                        // compression and crop are turned off, so the settings for quality, ratio
                        // and minimum size below have no effect here, and size handling falls to
                        // zipImage and Luban.
                        PictureSelector.create(activityContext)
                                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .loadImageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎，必传项
                                .theme(R.style.picture_default_style)//主题样式(不设置为黑色主题)，可以是R.style.picture.white.style白色主题
                                .isWeChatStyle(true)// 是否开启微信图片选择风格
                                .isUseCustomCamera(false)// 是否使用自定义相机
                                .setLanguage(LanguageConfig.CHINESE)// 设置语言，默认中文
                                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                                .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义相册启动退出动画
                                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                                .minSelectNum(1)// 最小选择数量
                                .maxVideoSelectNum(1)//视频最大选择数量，如果没有单独设置的需求则可以不设置，同用maxSelectNum字段
                                .imageSpanCount(4)// 每行显示个数
                                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)// 设置相册Activity方向，不设置默认使用系统
                                .isOriginalImageControl(false)// 是否显示原始图片按钮
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                                .previewImage(true)// 是否可预览图片
                                .previewVideo(false)// 是否可预览视频
                                .enablePreviewAudio(false) // 是否可播放音频
                                .isCamera(true)// 是否显示拍照按钮
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .enableCrop(false)// 是否裁剪
                                .compress(false)// 是否压缩
                                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                                .isGif(false)// 是否显示gif图片
                                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                .circleDimmedLayer(false)// 是否圆形裁剪
                                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                .openClickSound(false)// 是否开启点击声音
                                .cutOutQuality(90)// 裁剪输出质量 默认100
                                .minimumCompressSize(100 * 1000)// 小于100kb的图片不压缩
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
                // Runs after any of the three buttons, so the popup closes whether a picker was
                // started or cancel was tapped.
                closePopupWindow()
            }
        }

        tvAlbum.setOnClickListener(listener)
        tvCamera.setOnClickListener(listener)
        tvCancel.setOnClickListener(listener)
    }

    /**
     * Wires the weight spinner, the submit button and the five empty-slot placeholders. Each
     * placeholder tap stores its slot first, because showPop and the later upload chain read
     * selectImageType.
     */
    private fun setOnClickLister() {
        // Every spinner pick checks again whether the road-certificate photo is required, and may
        // clear that slot.
        findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).setOnItemClickListener { _, _, _, _ ->
            setNeedTransportRoad()
        }
        // Submit checks in this order: all images when not isAuth, a weight value when not isAuth,
        // then in preview the recognised plate against cardNum. The first failed check shows a
        // warning and stops.
        findViewById<TextView>(R.id.submit_tv).setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                if (!isAuth && !isCompleteImages()) {
                    XToast.warning("图片信息不完整，无法下一步")
                    return
                }

                val vehicleInfo = getMyTruckIno()
                if (!isAuth) {
                    if (vehicleInfo.quality5.isNullOrEmpty()) {
                        XToast.warning("未选择车辆总质量")
                        return
                    }
                }
                // cardNum is fixed when the saved vehicle loads, while idFrontInfo.plate_num is
                // replaced when a new main page is recognised. A new page with another plate stops
                // here.
                if (isPreview && null != idFrontInfo) {
                    if (idFrontInfo?.plate_num != cardNum) {
                        XToast.warning("车牌号修改无法下一步")
                        return
                    }
                }

                // The next screen receives isPreview, isAuth, tuckId and the assembled
                // MyTruckImageInfo under fixed extra keys.
                val intent = Intent(activityContext, JhRegisterVehicleInfoActivity::class.java)
                intent.putExtra("isPreview", isPreview)
                intent.putExtra("isAuth", isAuth)
                intent.putExtra("tuckId", tuckId)
                // The cast to Serializable succeeds only if MyTruckImageInfo implements it.
                // Otherwise it throws at runtime before startActivity.
                intent.putExtra("MyTruckInfo", vehicleInfo as Serializable)
                startActivity(intent)
                // This activity stays open behind the next screen and is added to XActivityStack
                // after startActivity.
                XActivityStack.getInstance().addActivity(this@JhRegisterVehicleActivity)
            }
        })
        findViewById<ImageView>(R.id.id_front_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDFRONT
                showSelectImage()
            }
        })
        findViewById<ImageView>(R.id.id_back_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK
                showSelectImage()
            }
        })

        findViewById<ImageView>(R.id.id_back2_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK2
                showSelectImage()
            }
        })
        // The road-certificate tap does nothing for authenticated vehicles, and warns without
        // opening the picker while the selected weight does not require the certificate.
        findViewById<ImageView>(R.id.driver_license_front_image).setOnClickListener(object :
                OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                if (isAuth) {
                    return
                }

                if (!needTransportRoadImage) {
                    XToast.warning("不需要添加道路运证照片")
                    return
                }

                selectImageType = DRIVERLICENSEFRONT
                showSelectImage()
            }
        })
        findViewById<ImageView>(R.id.qualification_certificate_front_image).setOnClickListener(
                object: OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE
                showSelectImage()
            }
        })
    }

    /**
     * Compares the spinner text with the label for weights above 4.5 t. A match marks the
     * certificate required with an asterisk. Any other text, including an empty spinner, clears
     * the requirement and resets the slot.
     */
    internal fun setNeedTransportRoad() {
        if (findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).text.toString() == "4.5吨以上") {
            findViewById<TextView>(R.id.road_tips).text = "道路运输证照片*"
            Log.e(TAG, "道路运输证照片* " + " 4.5吨以上")
            needTransportRoadImage = true
        } else {
            findViewById<TextView>(R.id.road_tips).text = "道路运输证照片"
            needTransportRoadImage = false
            Log.e(TAG, "道路运输证照片 " + "4.5吨以下")
            // The path is emptied before the click because the delete button's listener exists
            // only after init has wired it. Without that wiring, as for authenticated preview
            // vehicles, the click does nothing and only the path is cleared.
            driverLicenseFrontPath = ""
            findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).performClick()
        }
    }

    /**
     * Handlers for a new registration. Each previews only the local path of its slot, with no
     * server fallback, using the same on-screen rectangle as the preview-mode handlers.
     */
    private fun setOnPreviewClickLister() {
        findViewById<ImageView>(R.id.id_front_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                previewImageType = IDFRONT
                var dataList = ArrayList<UserViewInfo>()
                dataList.add(UserViewInfo(idFrontPath))
                val location = IntArray(2)
                findViewById<ImageView>(R.id.id_front_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.id_front_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.id_front_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        findViewById<ImageView>(R.id.id_back_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK
                var dataList = ArrayList<UserViewInfo>()
                dataList.add(UserViewInfo(idBackPath))
                val location = IntArray(2)
                findViewById<ImageView>(R.id.id_back_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.id_back_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.id_back_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        findViewById<ImageView>(R.id.id_back2_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK2
                var dataList = ArrayList<UserViewInfo>()
                dataList.add(UserViewInfo(idBack2Path))
                val location = IntArray(2)
                findViewById<ImageView>(R.id.id_back2_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.id_back2_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.id_back2_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })

        findViewById<ImageView>(R.id.driver_license_front_select_image).setOnClickListener(object :
                OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEFRONT
                var dataList = ArrayList<UserViewInfo>()
                dataList.add(UserViewInfo(driverLicenseFrontPath))
                val location = IntArray(2)
                findViewById<ImageView>(R.id.driver_license_front_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.driver_license_front_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.driver_license_front_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })
        findViewById<ImageView>(R.id.qualification_certificate_select_image).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE
                var dataList = ArrayList<UserViewInfo>()
                dataList.add(UserViewInfo(qualificationFrontPath))
                val location = IntArray(2)
                findViewById<ImageView>(R.id.qualification_certificate_select_image).getLocationOnScreen(location)
                val locationX = location[0]
                val locationY = location[1]
                val mRect = Rect()
                mRect.bottom = locationY + findViewById<ImageView>(R.id.qualification_certificate_select_image).height
                mRect.left = locationX
                mRect.right = locationX + findViewById<ImageView>(R.id.qualification_certificate_select_image).width
                mRect.top = locationY
                if (dataList.size > 0) {
                    dataList[0].setBounds(mRect)
                }
                GPreviewBuilder.from(this@JhRegisterVehicleActivity)
                        .setData(dataList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        })
    }

    /**
     * Wires the five delete buttons. Each hides the thumbnail and itself, shows the placeholder
     * again and empties the local path. The server path stays, so getMyTruckIno still sends it
     * unless a new upload replaces it, while isCompleteImages fails until the slot is refilled.
     */
    fun init() {
        findViewById<LinearLayout>(R.id.id_front_image_del_ll).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                findViewById<ImageView>(R.id.id_front_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.id_front_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.GONE
                idFrontPath = ""
            }
        })

        findViewById<LinearLayout>(R.id.id_back_image_del).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                findViewById<ImageView>(R.id.id_back_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.id_back_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.GONE
                idBackPath = ""
            }
        })

        findViewById<LinearLayout>(R.id.id_back2_image_del).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                findViewById<ImageView>(R.id.id_back2_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.id_back2_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.id_back2_image_del).visibility = View.GONE
                idBack2Path = ""
            }
        })
        findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                findViewById<ImageView>(R.id.driver_license_front_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.driver_license_front_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).visibility = View.GONE
                driverLicenseFrontPath = ""
            }
        })

        findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                findViewById<ImageView>(R.id.qualification_certificate_select_image).visibility = View.GONE
                findViewById<ImageView>(R.id.qualification_certificate_front_image).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.GONE
                qualificationFrontPath = ""
            }
        })
    }

    /**
     * Draws the current slot's local path with Glide file caching, swaps the placeholder for the
     * thumbnail and shows the delete button. It is reached from each parse method after an upload.
     * For a value outside the five slots nothing changes.
     */
    internal fun showImage() {
        val path = getImagePath()
        if (selectImageType == IDFRONT) {
            findViewById<ImageView>(R.id.id_front_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.id_front_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(context, path, findViewById<ImageView>(R.id.id_front_select_image))
            findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.VISIBLE
        } else if (selectImageType == IDBACK) {
            findViewById<ImageView>(R.id.id_back_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.id_back_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(context, path, findViewById<ImageView>(R.id.id_back_select_image))
            findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.VISIBLE
        } else if (selectImageType == IDBACK2) {
            findViewById<ImageView>(R.id.id_back2_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.id_back2_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(context, path, findViewById<ImageView>(R.id.id_back2_select_image))
            findViewById<LinearLayout>(R.id.id_back2_image_del).visibility = View.VISIBLE
        } else if (selectImageType == DRIVERLICENSEFRONT) {
            findViewById<ImageView>(R.id.driver_license_front_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.driver_license_front_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(context, path, findViewById<ImageView>(R.id.driver_license_front_select_image))
            findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).visibility = View.VISIBLE
        } else if (selectImageType == QUALIFICATIONCERTIFICATE) {
            findViewById<ImageView>(R.id.qualification_certificate_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.qualification_certificate_front_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(context, path, findViewById<ImageView>(R.id.qualification_certificate_select_image))
            findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.VISIBLE
        }
    }

    /**
     * Maps selectImageType to that slot's local path. It returns an empty string for any other
     * value, including 0 before the first tap.
     */
    private fun getImagePath() : String {
        if (selectImageType == IDFRONT) {
            return idFrontPath
        } else if (selectImageType == IDBACK) {
            return idBackPath
        } else if (selectImageType == IDBACK2) {
            return idBack2Path
        } else if (selectImageType == DRIVERLICENSEFRONT) {
            return driverLicenseFrontPath
        } else if (selectImageType == QUALIFICATIONCERTIFICATE) {
            return qualificationFrontPath
        }
        return ""
    }

    /**
     * Compresses on the IO thread and uploads on the main thread. ignoreBy(500) skips files under
     * 500 KB. On failure a toast is shown and the loading dialog is closed.
     */
    private fun compressWithRx(photos: MutableList<String>) {
        // Luban's get() blocks while it compresses, which is why the map step runs after observeOn
        // moves it onto the io scheduler. The second observeOn hands the resulting file list back
        // to the main thread for uploadImage.
        Flowable.just<List<String>>(photos)
                .observeOn(Schedulers.io())
                .map<List<File>> {
                    Luban.with(activityContext).ignoreBy(500).setTargetDir(PhotoUtil.getThumbnailPathDir(this@JhRegisterVehicleActivity)).load(it).get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first file is uploaded. zipImage always passes a list with one
                    // path.
                    if (it.size > 0) {
                        uploadImage(it[0].absolutePath)
                    }
                }) {
                    it.printStackTrace()
                    Log.d(TAG, "Flowable error : " + it.localizedMessage)
                    hideLoadView()
                    XToast.error("压缩图片失败" + it.localizedMessage)
                }
    }

    /**
     * Stores the full server path for the current slot and passes the part after the last '=' to
     * that slot's parse method. 'x?path=abc.jpg' passes 'abc.jpg', and a path without '=' passes
     * unchanged.
     */
    internal fun phraseImage(pathInServer: String) {
        val path = pathInServer.split("=").last()
        if (selectImageType == IDFRONT) {
            idFrontPathInServer = pathInServer
            phraseIdFront(path)
        } else if (selectImageType == IDBACK) {
            idBackPathInServer = pathInServer
            phraseIdBack(path)
        } else if (selectImageType == IDBACK2) {
            idBack2PathInServer = pathInServer
            phraseIdBack2(path)
        } else if (selectImageType == DRIVERLICENSEFRONT) {
            driverLicenseFrontPathInServer = pathInServer
            phraseDriverLicenseFront(path)
        } else if (selectImageType == QUALIFICATIONCERTIFICATE) {
            qualificationFrontPathInServer = pathInServer
            phraseQualification(path)
        }
    }

    /**
     * Requires local paths for the main page, back page, validity page and vehicle photo, and the
     * road certificate only while needTransportRoadImage is true. In preview, showImages fills
     * local paths with server URLs, so a saved vehicle with all images passes without a new
     * upload.
     */
    fun isCompleteImages() : Boolean {
        if (idFrontPath.isNullOrEmpty()) return false
        if (idBackPath.isNullOrEmpty()) return false
        if (idBack2Path.isNullOrEmpty()) return false
        if (qualificationFrontPath.isNullOrEmpty()) return false
        if (needTransportRoadImage && driverLicenseFrontPath.isNullOrEmpty()) return false
        return true
    }

    /**
     * Builds the submit payload. It takes the server path of each non-empty slot, the weight value
     * looked up in map by spinner text, and text fields from the two recognition objects. Fields
     * that are skipped keep whatever default MyTruckImageInfo gives them.
     */
    private fun getMyTruckIno() : MyTruckImageInfo {
        val vehicleInfo = MyTruckImageInfo()
        if (!idFrontPathInServer.isNullOrEmpty()) {
            vehicleInfo.driveCertificatePic1 = idFrontPathInServer
        }
        if (!idBackPathInServer.isNullOrEmpty()) {
            vehicleInfo.driveCertificatePic2 = idBackPathInServer
        }
        if (!idBack2PathInServer.isNullOrEmpty()) {
            vehicleInfo.idBack2PathInServer = idBack2PathInServer
        }
        // At any weight other than the 4.5 t label, the certificate is sent as an empty string
        // even if one was uploaded before.
        if (findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).text.toString() == "4.5吨以上") {
            if (!driverLicenseFrontPathInServer.isNullOrEmpty()) {
                vehicleInfo.operationCertificatePic = driverLicenseFrontPathInServer
            }
        } else {
            vehicleInfo.operationCertificatePic = ""
        }
        if (!qualificationFrontPathInServer.isNullOrEmpty()) {
            vehicleInfo.truck_pic = qualificationFrontPathInServer
        }
        // Spinner text that is not a key gives null, which submit treats like no choice when not
        // isAuth.
        if (!map.isEmpty()) {
            vehicleInfo.quality5 = map[findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).text.toString()]
        }
        // owner, plate, type, nature and the two dates are copied even when null. The guarded
        // fields below keep their defaults when empty, except engine_num, which becomes an empty
        // string.
        if (null != idFrontInfo) {
            vehicleInfo.ownerName = idFrontInfo?.owner
            vehicleInfo.vehicleNo = idFrontInfo?.plate_num
            vehicleInfo.truckTypeName = idFrontInfo?.vehicle_type
            vehicleInfo.ownerNature = idFrontInfo?.use_character
            vehicleInfo.issuingOrganizations = ""
            vehicleInfo.driveCertificateIssue = idFrontInfo?.register_date
            vehicleInfo.issueDate = idFrontInfo?.issue_date

            if (!idFrontInfo?.vin.isNullOrEmpty()) {
                vehicleInfo.vin = idFrontInfo?.vin
            }

            if (!idFrontInfo?.engine_num.isNullOrEmpty()) {
                vehicleInfo.engine_num = idFrontInfo?.engine_num
            } else {
                vehicleInfo.engine_num = ""
            }

            if (!idFrontInfo?.use_character.isNullOrEmpty()) {
                vehicleInfo.use_character = idFrontInfo?.use_character
            }

            if (!idFrontInfo?.issue_date.isNullOrEmpty()) {
                vehicleInfo.issue_date = idFrontInfo?.issue_date
            }

            if (!idFrontInfo?.register_date.isNullOrEmpty()) {
                vehicleInfo.register_date = idFrontInfo?.register_date
            }

            if (!idFrontInfo?.model.isNullOrEmpty()) {
                vehicleInfo.model = idFrontInfo?.model
            }
        }

        // The inspection record is always copied. The dimension and mass fields are copied only
        // when the back-page result reports success.
        if (null != idBackInfo) {
            vehicleInfo.driveCertificateEnd = idBackInfo?.inspection_record
            if (idBackInfo?.isSuccess!!) {
                vehicleInfo.reg_length = idBackInfo?.overall_dimension
                if (!idBackInfo?.energy_type.isNullOrEmpty()) {
                    vehicleInfo.energy_type = idBackInfo?.energy_type
                }
                if (!idBackInfo?.file_no.isNullOrEmpty()) {
                    vehicleInfo.file_no = idBackInfo?.file_no
                }
                if (!idBackInfo?.traction_mass.isNullOrEmpty()) {
                    vehicleInfo.traction_mass = idBackInfo?.traction_mass
                }
                if (!idBackInfo?.gross_mass.isNullOrEmpty()) {
                    vehicleInfo.gross_mass = idBackInfo?.gross_mass
                }
                if (!idBackInfo?.unladen_mass.isNullOrEmpty()) {
                    vehicleInfo.unladen_mass = idBackInfo?.unladen_mass
                }
            }
        }
        if (!roadTransCertificateNo.isNullOrEmpty()) {
            vehicleInfo.roadTransCertificateNo = roadTransCertificateNo
        }
        return vehicleInfo
    }

    /**
     * Rebuilds both recognition objects from the saved vehicle, so getMyTruckIno and the plate
     * check work without reading the photos again. Only non-empty values are copied into the fresh
     * objects, so empty ones keep the object defaults. init runs only for vehicles that are not
     * authenticated, which is what makes their delete buttons work.
     */
    internal fun loadOnServerInfo(auth: Boolean, data: VehicleDetail) {
        if (!auth) {
            init()
        }
        //行驶证主页信息
        idFrontInfo = DrivingLicenseFrontInfo()
        if (!data.ownerName.isNullOrEmpty()) {
            idFrontInfo?.owner = data.ownerName
        }
        if (!data.vehicleNo.isNullOrEmpty()) {
            idFrontInfo?.plate_num = data.vehicleNo
            // cardNum is the reference for the plate check on submit. It keeps its earlier value
            // when vehicleNo is empty.
            cardNum = data.vehicleNo
        }
        if (!data.truckTypeName.isNullOrEmpty()) {
            idFrontInfo?.vehicle_type = data.truckTypeName
        }
        if (!data.register_date.isNullOrEmpty()) {
            idFrontInfo?.register_date = data.register_date
        }
        if (!data.issue_date.isNullOrEmpty()) {
            idFrontInfo?.issue_date = data.issue_date
        }
        if (!data.vehicle_number.isNullOrEmpty()) {
            idFrontInfo?.vin = data.vehicle_number
        }
        if (!data.engine_num.isNullOrEmpty()) {
            idFrontInfo?.engine_num = data.engine_num
        }
        if (!data.use_character.isNullOrEmpty()) {
            idFrontInfo?.use_character = data.use_character
        }
        if (!data.brand.isNullOrEmpty()) {
            idFrontInfo?.model = data.brand
        }

        //行驶证副页信息
        idBackInfo = DrivingLicenseBackInfo()
        if (!data.driveCertificateEnd.isNullOrEmpty()) {
            idBackInfo?.inspection_record = data.driveCertificateEnd
        }
        // All three sizes must be present. A length of 6000, width 2500 and height 3000 give
        // '6000x2500x3000mm'.
        if (!data.length.isNullOrEmpty() &&
                !data.width.isNullOrEmpty() &&
                !data.height.isNullOrEmpty()) {
            idBackInfo?.overall_dimension = data.length + "x" + data.width + "x" + data.height + "mm"
        }
        if (!data.brand.isNullOrEmpty()) {
            idBackInfo?.energy_type = data.driveCertificateEnd
        }
        if (!data.energy_type.isNullOrEmpty()) {
            idBackInfo?.energy_type = data.energy_type
        }
        if (!data.file_no.isNullOrEmpty()) {
            idBackInfo?.file_no = data.file_no
        }
        // Masses map as follows: quality4 to traction, quality3 to gross and quality1 to unladen,
        // each copied only when non-empty.
        if (!data.quality4.isNullOrEmpty()) {
            idBackInfo?.traction_mass = data.quality4
        }
        if (!data.quality3.isNullOrEmpty()) {
            idBackInfo?.gross_mass = data.quality3
        }
        if (!data.quality1.isNullOrEmpty()) {
            idBackInfo?.unladen_mass = data.quality1
        }
        roadTransCertificateNo = ""
    }

    /**
     * Authenticated vehicles show the saved weight in a disabled text field and hide the spinner.
     * Others show the spinner with the saved label as its text, so setNeedTransportRoad and
     * getMyTruckIno read that label. Each slot with a server image then gets its paths and
     * thumbnail.
     */
    internal fun showImages(auth: Boolean, data: VehicleDetail) {
        if (auth) {
            findViewById<EditText>(R.id.vehicle_weight_et).isEnabled = false
            findViewById<EditText>(R.id.vehicle_weight_et).visibility = View.VISIBLE
            findViewById<EditText>(R.id.vehicle_weight_et).setText(data.quality5Name)
            findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).setText(data.quality5Name)
            findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).visibility = View.GONE
        } else {
            findViewById<EditText>(R.id.vehicle_weight_et).isEnabled = false
            findViewById<EditText>(R.id.vehicle_weight_et).visibility = View.GONE
            findViewById<EditText>(R.id.vehicle_weight_et).setText(data.quality5Name)
            findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).setText(data.quality5Name)
            findViewById<QdBetterSpinner>(R.id.vehicle_weight_spinner).visibility = View.VISIBLE
        }

        // getImageOnServer gives the part added after the prefix. An empty result leaves the slot
        // on its placeholder with empty paths, so isCompleteImages fails for it.
        var info = QdUtils.getImageOnServer(data.driveCertificatePic1)
        if (!info.isNullOrEmpty()) {
            // The raw field is kept as the server path so getMyTruckIno sends it back as received,
            // while the local path holds the full URL used for display and preview.
            idFrontPathInServer = data.driveCertificatePic1!!
            findViewById<ImageView>(R.id.id_front_image).visibility = View.GONE
            findViewById<ImageView>(R.id.id_front_select_image).visibility = View.VISIBLE
            info = "https://files.example/handler/doc/get?path=$info"
            idFrontPath = info
            GlideUtils.initImageWithFileCache(context, info, findViewById<ImageView>(R.id.id_front_select_image))
        }
        // The delete button appears only for vehicles that are not authenticated and have this
        // image. info is checked after the prefix was added, which does not change whether it is
        // empty.
        if (auth) {
            findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.GONE
        } else {
            if (!info.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.VISIBLE
            }
        }

        // info is reused for each slot. Each getImageOnServer call resets it before that slot's
        // delete check.
        info = QdUtils.getImageOnServer(data.driveCertificatePic2)
        if (!info.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.id_back_image).visibility = View.GONE
            idBackPathInServer = data.driveCertificatePic2!!
            findViewById<ImageView>(R.id.id_back_select_image).visibility = View.VISIBLE
            info = "https://files.example/handler/doc/get?path=$info"
            idBackPath = info
            GlideUtils.initImageWithFileCache(context, info, findViewById<ImageView>(R.id.id_back_select_image))
        }
        if (auth) {
            findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.GONE
        } else {
            if (!info.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.VISIBLE
            }
        }

        info = QdUtils.getImageOnServer(data.operationCertificatePic)
        if (!info.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.driver_license_front_image).visibility = View.GONE
            driverLicenseFrontPathInServer = data.operationCertificatePic!!
            findViewById<ImageView>(R.id.driver_license_front_select_image).visibility = View.VISIBLE
            info = "https://files.example/handler/doc/get?path=$info"
            driverLicenseFrontPath = info
            GlideUtils.initImageWithFileCache(context, info, findViewById<ImageView>(R.id.driver_license_front_select_image))
        }
        if (auth) {
            findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).visibility = View.GONE
        } else {
            if (!info.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).visibility = View.VISIBLE
            }
        }

        info = QdUtils.getImageOnServer(data.validity_pic)
        if (!info.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.id_back2_image).visibility = View.GONE
            idBack2PathInServer = data.validity_pic!!
            findViewById<ImageView>(R.id.id_back2_select_image).visibility = View.VISIBLE
            info = "https://files.example/handler/doc/get?path=$info"
            idBack2Path = info
            GlideUtils.initImageWithFileCache(context, info, findViewById<ImageView>(R.id.id_back2_select_image))
        }
        if (auth) {
            findViewById<LinearLayout>(R.id.id_back2_image_del).visibility = View.GONE
        } else {
            if (!info.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.id_back2_image_del).visibility = View.VISIBLE
            }
        }

        info = QdUtils.getImageOnServer(data.truck_pic)
        if (!info.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.qualification_certificate_front_image).visibility = View.GONE
            qualificationFrontPathInServer = data.truck_pic!!
            findViewById<ImageView>(R.id.qualification_certificate_select_image).visibility = View.VISIBLE
            info = "https://files.example/handler/doc/get?path=$info"
            qualificationFrontPath = info
            GlideUtils.initImageWithFileCache(context, info, findViewById<ImageView>(R.id.qualification_certificate_select_image))
        }
        if (auth) {
            findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.GONE
        } else {
            if (!info.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Creates, labels and shows a dialog that cannot be cancelled, only when none is held. A
     * second call while one is held keeps the first message.
     */
    fun showLoadingView(content : String) {
        if (null == xLoadingDialog) {
            xLoadingDialog = XLoadingDialog(this)
            xLoadingDialog?.setMessage(content)
            xLoadingDialog?.setCanceled(false)
            xLoadingDialog?.show()
        }
    }

    /**
     * Cancels the dialog if it is showing and drops the reference in every case, so repeated calls
     * do nothing more and the next showLoadingView builds a new dialog.
     */
    internal fun hideLoadView() {
        if (null != xLoadingDialog) {
            if (xLoadingDialog!!.isShowing) {
                xLoadingDialog!!.cancel()
            }
        }
        xLoadingDialog = null
    }

}
