/*
 * Runs a verification screen where the user picks a company type and supplies photos of the front
 * and back of an ID card and, for the "企业" type, a business licence image. onCreate loads the
 * saved profile through getInfo, and showInfo fills the form from it. Each image follows one
 * chain: a picker popup, onActivityResult, zipImage, optional compression, upload, then
 * recognition, with selectImageType deciding which slot each step updates. The fields ending in
 * Path hold local files and those ending in PathInServer hold uploaded paths. updateInfoMap merges
 * recognition results with the saved MyInfo into the submit request.
 */
package com.velvidex.ui.jhconsignoractivity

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
import android.text.Editable
import android.text.TextWatcher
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

import com.velvidex.api.json.DriverLicenseFrontInfo
import com.velvidex.api.json.IdBackInfo
import com.velvidex.api.json.IdFrontInfo
import com.velvidex.api.json.MyInfo
import com.velvidex.ui.GlideEngine
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.UserViewInfo
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.ui.views.QdBetterSpinner
import com.velvidex.viewlibrary.GlideUtils
import com.velvidex.viewlibrary.PhotoUtil
import com.velvidex.runhuadriver.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.previewlibrary.GPreviewBuilder
import com.xuexiang.xui.XUI
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.slideback.SlideBack
import com.youth.xframe.widget.XLoadingDialog
import com.youth.xframe.widget.XToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_jh_authenticate.*

import top.zibin.luban.Luban

class JhAuthenticateActivity : BaseActivity() {

    /**
     * Recognition results; null means no image of that kind was recognised in this session, so
     * updateInfoMap uses the matching fields of myInfos instead.
     */
    var idFrontInfo : IdFrontInfo ? = null
    var idBackInfo : IdBackInfo ?= null
    var driverLicenseFrontInfo : DriverLicenseFrontInfo ?= null



    val TAG = "JhAuthenticateActivity"
    /**
     * Slot codes stored in selectImageType and previewImageType; showImage, setImagePath,
     * phraseImage, showPop and the other dispatchers compare against them one by one.
     */
    val IDFRONT = 1
    val IDBACK = 2
    val DRIVERLICENSEFRONT = 3
    val DRIVERLICENSEBACK = 4
    val QUALIFICATIONCERTIFICATE = 5
    /**
     * Passed to both picker calls as maxSelectNum, so even the album in MULTIPLE mode returns at
     * most one image.
     */
    private val maxSelectNum = 1
    /**
     * Local file paths of images chosen in this session; the preview listeners show them in
     * preference to the server copy, and the delete rows reset them to empty.
     */
    private var idFrontPath = ""
    private var idBackPath = ""
    private var qualificationFrontPath = ""
    /**
     * Uploaded paths as received; they may hold a "=" and only the part after the last one is used
     * to build image URLs or sent to recognition, while the whole value is submitted and checked
     * by isCompleteImages.
     */
    private var idFrontPathInServer = ""
    private var idBackPathInServer = ""
    private var qualificationFrontPathInServer = ""


    private var mCropParameterStyle : PictureCropParameterStyle ? = null
    private var mPictureParameterStyle : PictureParameterStyle? = null
    private var windowAnimationStyle: PictureWindowAnimationStyle? = null
    /**
     * Saved profile used as the fallback source for updateInfoMap whenever the matching
     * recognition result is null.
     */
    var myInfos = MyInfo()
    /**
     * showInfo reads this: 1 hides the spinner and every delete row, leaving a read-only text
     * field; any other value, including the default -1, keeps the form editable.
     */
    var auth = -1

    /**
     * Maps the company-type label shown in the spinner to the code sent to the server;
     * updateInfoMap looks up by label and showInfo searches by value to get the label back.
     */
    var mapConfig: MutableMap<String,String> = mutableMapOf<String,String>()

    /**
     * Single loading dialog; showLoadingView only creates one while this is null, and hideLoadView
     * and onDestroy cancel it and reset it to null.
     */
    private var xLoadingDialog : XLoadingDialog?= null

    /**
     * Unregistered in onDestroy for the picture library's delete-preview action.
     */
    private val broadcastReceiver = JhAuthenticateBroadcastReceiver()
    /**
     * Set by the ID-front preview listener; no method in this class reads it.
     */
    var previewImageType = 0
    /**
     * The slot the current picker, upload and recognition chain belongs to; it must stay unchanged
     * from the tap that opens the picker until recognition finishes, since every later step
     * dispatches on it.
     */
    var selectImageType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        // Style setup must come before setContentView so the status bar colour and text colour
        // apply to the inflated layout.
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_authenticate)

        // Builds the picture-selector styles once here, so they exist before showPop can pass them
        // to PictureSelector.
        getDefaultStyle()
        SlideBack.with(this)
            .haveScroll(true)
            .callBack {
                finish()
            }
            .register()
        // The frame shows its loading state until the profile request started by getInfo
        // completes; the retry listener simply starts that same request again.
        frame_root.showLoading()
        getInfo()
        frame_root.setOnRetryClickListener {
            getInfo()
        }
        // Only the preview listeners on the "select" image views are set here; the picker, delete
        // and submit listeners come from setOnClickLister, which this class never calls itself.
        setOnPreviewClickLister()
        company_type_spinner.addTextChangedListener(object : TextWatcher {

            // Any text change in the spinner, including the setText calls in showInfo, re-runs
            // setNeedTransportRoad, so the licence row and needLicenseImage follow the chosen
            // type.
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                setNeedTransportRoad()
             }
            override fun afterTextChanged(arg0: Editable) {}
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {                }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // mTitleBar is not declared in this class; the apply action is hidden and the title text
        // is set once the view hierarchy is built.
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("企业认证")
    }


    /**
     * Installs the full-screen preview on each image view; every listener prefers the local file
     * picked in this session and only falls back to the uploaded copy when no local path is set.
     */
    private fun setOnPreviewClickLister() {
        id_front_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                previewImageType = IDFRONT
                // Keeps only the text after the last "=" of the server path, e.g.
                // "a?path=dir/x.jpg" gives "dir/x.jpg"; a value without "=" is used whole and an
                // empty one stays empty.
                var imageUrl = if (idFrontPathInServer.isNullOrEmpty()) "" else if (idFrontPathInServer.contains("=")) idFrontPathInServer.split("=").last() else idFrontPathInServer
                if (!imageUrl.isNullOrEmpty()) {
                    // An empty server path is left empty rather than prefixed, so an untouched
                    // slot never becomes a bare prefix URL.
                    imageUrl = "https://www.docserver.example/handler/doc/get?path=" + imageUrl
                }
                val arrayList: MutableList<UserViewInfo> = ArrayList()
                if (!idFrontPath.isNullOrEmpty()) {
                    arrayList.add(UserViewInfo(idFrontPath))
                }
                else {
                    arrayList.add(UserViewInfo(imageUrl))
                }
                // The on-screen rectangle of the thumbnail lets the preview animate from it; with
                // the view at (40, 300) and size 200×120 the bounds become left 40, top 300, right
                // 240, bottom 420.
                val location = IntArray(2)
                id_front_select_image.getLocationOnScreen(location)
                val x: Int = location[0]
                val y: Int = location[1]
                val bounds = Rect()
                bounds.bottom = y + id_front_select_image.height
                bounds.left = x
                bounds.right = x + id_front_select_image.width
                bounds.top = y
                // The list always holds exactly one entry here, even if it is an empty string, so
                // index 0 is always present.
                if (arrayList.size > 0) {
                    arrayList[0].setBounds(bounds)
                }
                //加载原图
                GPreviewBuilder.from(this@JhAuthenticateActivity)
                    .setData(arrayList)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
        // Records IDBACK in selectImageType, not previewImageType, and otherwise builds the
        // preview exactly as the front-side listener does.
        id_back_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK
                var imageUrl = if (idBackPathInServer.isNullOrEmpty()) "" else if (idBackPathInServer.contains("=")) idBackPathInServer.split("=").last() else idBackPathInServer
                if (!imageUrl.isNullOrEmpty()) {
                    imageUrl = "https://www.docserver.example/handler/doc/get?path=" + imageUrl
                }
                val arrayList: MutableList<UserViewInfo> = ArrayList()
                if (!idBackPath.isNullOrEmpty()) {
                    arrayList.add(UserViewInfo(idBackPath))
                }
                else {
                    arrayList.add(UserViewInfo(imageUrl))
                }
                val location = IntArray(2)
                id_back_select_image.getLocationOnScreen(location)
                val x: Int = location[0]
                val y: Int = location[1]
                val bounds = Rect()
                bounds.bottom = y + id_back_select_image.height
                bounds.left = x
                bounds.right = x + id_back_select_image.width
                bounds.top = y
                if (arrayList.size > 0) {
                    arrayList[0].setBounds(bounds)
                }
                //加载原图
                GPreviewBuilder.from(this@JhAuthenticateActivity)
                    .setData(arrayList)
                    .setCurrentIndex(0)
                    .setDuration(150)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
        // Same preview logic for the licence, except the URL comes from Utils.getServerImage
        // instead of the fixed prefix used for the two ID sides.
        qualification_certificate_select_image.setOnClickListener(object :OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE
                var imageUrl = if(qualificationFrontPathInServer.isNullOrEmpty()) "" else if (qualificationFrontPathInServer.contains("=")) qualificationFrontPathInServer.split("=").last() else qualificationFrontPathInServer
                if (!imageUrl.isNullOrEmpty()) {
                    imageUrl = Utils.getServerImage(imageUrl)
                }
                val arrayList: MutableList<UserViewInfo> = ArrayList()
                if (!qualificationFrontPath.isNullOrEmpty()) {
                    arrayList.add(UserViewInfo(qualificationFrontPath))
                }
                else {
                    arrayList.add(UserViewInfo(imageUrl))
                }
                val location = IntArray(2)
                qualification_certificate_select_image.getLocationOnScreen(location)
                val x: Int = location[0]
                val y: Int = location[1]
                val bounds = Rect()
                bounds.bottom = y + qualification_certificate_select_image.height
                bounds.left = x
                bounds.right = x + qualification_certificate_select_image.width
                bounds.top = y
                if (arrayList.size > 0) {
                    arrayList[0].setBounds(bounds)
                }
                //加载原图
                GPreviewBuilder.from(this@JhAuthenticateActivity)
                    .setData(arrayList)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
    }

    private fun getMap() : MutableMap<String,Any> {
        var map = mutableMapOf<String,Any>()
        map["id"] = restApi.userIdInJhServer
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * Request for the saved profile: the "personPic" type plus the user type, token and both user
     * ids taken from restApi.
     */
    private fun getInfoMap() : MutableMap<String,Any> {
        var map = mutableMapOf<String,Any>()
        map["type"] = "personPic"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    private fun getMap1() : MutableMap<String,Any> {
        var map = mutableMapOf<String,Any>()
        map["id"] = restApi.userIdInJhServer
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * The map is built before the coroutine starts, so it captures restApi values as they are at
     * call time; the coroutine's result handling is not in this class.
     */
    private fun getInfo() {
        var map = getInfoMap()
        async {
            await<Unit> { GetInfoCoroutine(this@JhAuthenticateActivity,map).startCoroutine(this@async) }
        }
    }


    /**
     * Fills the form from a saved profile and the current auth value; mapConfig must already hold
     * its labels, because the company type is shown by looking up the label whose value equals
     * jh_myinfo.companyType.
     */
    fun showInfo(jh_myinfo : MyInfo) {
        // Picking from the dropdown also calls setNeedTransportRoad, in addition to the
        // TextWatcher registered in onCreate.
        company_type_spinner.setOnItemClickListener { parent, view, position, id ->
            setNeedTransportRoad()
        }

        // Read-only mode: the label goes into the plain text field and the spinner is hidden; if
        // no mapConfig value matches companyType, the field stays empty.
        if (auth == 1) {
            if (jh_myinfo?.companyType.isNullOrEmpty()) {
                findViewById<EditText>(R.id.company_type_et).setText("")
            }
            else {
                findViewById<EditText>(R.id.company_type_et).setText("")
                // Every entry is checked, so if two labels share the same code the last one
                // iterated wins.
                for (element in mapConfig.entries) {
                    if (element.value == jh_myinfo.companyType) {
                        findViewById<EditText>(R.id.company_type_et).setText(element.key)
                        findViewById<QdBetterSpinner>(R.id.company_type_spinner).setText(element.key)
                    }
                }
            }
            findViewById<QdBetterSpinner>(R.id.company_type_spinner).visibility = View.GONE
            findViewById<EditText>(R.id.company_type_et).visibility = View.VISIBLE
        }
        else {
            findViewById<QdBetterSpinner>(R.id.company_type_spinner).visibility = View.VISIBLE
            findViewById<EditText>(R.id.company_type_et).visibility = View.GONE

            // Editable mode: with no saved type the spinner defaults to "企业", which through the
            // TextWatcher also turns the licence row on.
            if (jh_myinfo?.companyType.isNullOrEmpty()) {
                findViewById<QdBetterSpinner>(R.id.company_type_spinner).setText("企业")
            }
            else {
                company_type_spinner.setText("")
                for (element in mapConfig.entries) {
                    if (element.value == jh_myinfo.companyType) {
                        findViewById<QdBetterSpinner>(R.id.company_type_spinner).setText(element.key)
                    }
                }
            }
        }
        // Reduces idcardPic1 to the part after the last "=", e.g. "p=dir/f.jpg" gives "dir/f.jpg";
        // null or empty gives "".
        var imageUrl = jh_myinfo.idcardPic1.run {
            if (isNullOrEmpty()) "" else {
                if (contains("="))
                    split("=").last()
                else this
            }
        }
        if (!imageUrl.isNullOrEmpty()) {
            // The server field keeps the full original value, "=" included, while only the reduced
            // part goes into the display URL.
            idFrontPathInServer = jh_myinfo.idcardPic1
            findViewById<ImageView>(R.id.id_front_image).visibility = View.GONE
            findViewById<ImageView>(R.id.id_front_select_image).visibility = View.VISIBLE
            imageUrl = "https://www.docserver.example/handler/doc/get?path=" + imageUrl
            GlideUtils.initImageWithFileCache(this@JhAuthenticateActivity,imageUrl,findViewById(R.id.id_front_select_image))
        }
        // Delete rows are hidden when auth is 1 and shown otherwise only for slots that already
        // have an image; if nothing was loaded their visibility is left as it was.
        if (auth == 1) {
            findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.GONE
        }
        else {
            if (!imageUrl.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.VISIBLE
            }
        }


        var imageUrl1 = jh_myinfo.idcardPic2.run {
            if(isNullOrEmpty()) "" else {
                if (contains("="))
                    split("=").last()
                else this
            }
        }
        if (!imageUrl1.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.id_back_image).visibility = View.GONE
            idBackPathInServer = jh_myinfo.idcardPic2
            findViewById<ImageView>(R.id.id_back_select_image).visibility = View.VISIBLE
            imageUrl1 = "https://www.docserver.example/handler/doc/get?path=" + imageUrl1
            GlideUtils.initImageWithFileCache(this@JhAuthenticateActivity,imageUrl1,findViewById(R.id.id_back_select_image))
        }
        if (auth == 1) {
            findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.GONE
        }
        else {
            if (!imageUrl1.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.VISIBLE
            }
        }

        var imageUrl2 = jh_myinfo.licenseImg.run {
            if (isNullOrEmpty()) "" else {
                if (contains("=")) split("=").last() else this
            }
        }

        // The licence image is only shown when the spinner reads exactly "企业"; for any other type
        // the URL is cleared, so qualificationFrontPathInServer keeps whatever value it had.
        if (findViewById<QdBetterSpinner>(R.id.company_type_spinner).text.toString() != "企业") {
            imageUrl2 = ""
        }
        if (!imageUrl2.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.qualification_certificate_front_image).visibility = View.GONE
            qualificationFrontPathInServer = jh_myinfo.licenseImg
            findViewById<ImageView>(R.id.qualification_certificate_select_image).visibility = View.VISIBLE
            imageUrl2 = "https://www.docserver.example/handler/doc/get?path=" + imageUrl2
            GlideUtils.initImageWithFileCache(this@JhAuthenticateActivity,imageUrl2,findViewById(R.id.qualification_certificate_select_image))
        }
        if (auth == 1) {
            findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.GONE
        }
        else {
            if (!imageUrl2.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.VISIBLE
            }
        }
    }

    /**
     * True only while the spinner shows "企業"-type text "企业"; isCompleteImages and updateInfoMap
     * use it to decide whether the licence is required and sent.
     */
    var needLicenseImage = false

    /**
     * Switches the licence requirement by spinner text: "企业" marks it required and shows its row,
     * while any other text hides the row and clicks its delete row so the stored licence paths are
     * cleared.
     */
    fun setNeedTransportRoad() {
        if (findViewById<QdBetterSpinner>(R.id.company_type_spinner).text.toString() == "企业") {
            findViewById<TextView>(R.id.qualification_certificate_tips).text = "请上传营业执照*"
            this@JhAuthenticateActivity.needLicenseImage = true
            findViewById<LinearLayout>(R.id.qualification_certificate_ll).visibility = View.VISIBLE
        }
        else {
            findViewById<TextView>(R.id.qualification_certificate_tips).text = "请上传营业执照"
            this@JhAuthenticateActivity.needLicenseImage = false
            findViewById<LinearLayout>(R.id.qualification_certificate_ll).visibility = View.GONE
            // performClick runs the listener that init sets on the delete row, which resets both
            // licence paths and the licence image views; before init has run it has no listener to
            // call.
            findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).performClick()
        }
    }


    /**
     * Checks the uploaded paths, not the local ones: both ID sides are always required, and the
     * licence only while needLicenseImage is true. With both ID paths set and the licence path
     * empty, the result is true for a non-"企业" type and false for "企业".
     */
    fun isCompleteImages() :Boolean{
        if (idFrontPathInServer.isNullOrEmpty()) {
            return false
        }
        else if (idBackPathInServer.isNullOrEmpty()) {
            return false
        }
        else if (needLicenseImage) {
            if (qualificationFrontPathInServer.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the submit request. Each licence and ID field is resolved the same way: if the
     * recognition result is null the saved myInfos value is used; if it exists but failed, is
     * empty or reads "FailInRecognition", the field is ""; otherwise the recognised text is used.
     */
    private  fun updateInfoMap() : MutableMap<String,Any> {
        val map = mutableMapOf<String,Any>()
        map["type"] = "company"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer

        // The company code is looked up by the visible label, e.g. mapConfig {"A" to "1"} with the
        // spinner showing "A" sends "1"; a label missing from mapConfig sends "".
        if (mapConfig[findViewById<QdBetterSpinner>(R.id.company_type_spinner).text.toString()] != null) {
            map["companyType"] = mapConfig[findViewById<QdBetterSpinner>(R.id.company_type_spinner).text.toString()]!!
        }
        else {
            map["companyType"] = ""
        }
        // Licence fields are filled only when the licence is required; otherwise every licence key
        // is still present but set to "".
        if (needLicenseImage) {
            map["licenseImg"] = qualificationFrontPathInServer
            // If something throws outside the inner catches, this catch only logs it, so any
            // licence keys not yet set are left out of the map.
            try {
                if (driverLicenseFrontInfo == null) {
                    if (myInfos.customerName.isNullOrEmpty()) {
                        map["customerName"] = ""
                    }
                    else {
                        map["customerName"] = myInfos.customerName
                    }
                }
                else {
                    if (driverLicenseFrontInfo!!.isSuccess) {
                        if (!driverLicenseFrontInfo!!.name.isNullOrEmpty()) {
                            // "FailInRecognition" in a recognised field is treated like a missing
                            // value and sent as an empty string.
                            if (driverLicenseFrontInfo!!.name == "FailInRecognition") {
                                map["customerName"] = ""
                            }
                            else {
                                map["customerName"] =driverLicenseFrontInfo!!.name
                            }
                        }
                        else {
                            map["customerName"] = ""
                        }
                    }
                    else {

                        map["customerName"] = ""
                    }
                }

                if (driverLicenseFrontInfo == null) {
                    if (myInfos.actualcustomerID.isNullOrEmpty()) {
                        map["actualCustomerID"] = ""
                    }
                    else {
                        map["actualCustomerID"] = myInfos.actualcustomerID
                    }
                }
                else {
                    if (driverLicenseFrontInfo!!.isSuccess) {
                        if (!driverLicenseFrontInfo!!.reg_num.isNullOrEmpty()) {
                            if (driverLicenseFrontInfo!!.reg_num == "FailInRecognition") {
                                map["actualCustomerID"] = ""
                            }
                            else {
                                map["actualCustomerID"] = driverLicenseFrontInfo!!.reg_num
                            }
                        }
                        else {
                            map["actualCustomerID"] = ""
                        }
                    } else {

                        map["actualCustomerID"] = ""
                    }
                }

                if (driverLicenseFrontInfo == null) {
                    if (myInfos.licenseDate.isNullOrEmpty()) {
                        map["licenseDate"] = ""
                    }
                    else {
                        map["licenseDate"] = myInfos.licenseDate
                    }
                }
                else {
                    if (driverLicenseFrontInfo!!.isSuccess) {
                        if (!driverLicenseFrontInfo!!.establish_date.isNullOrEmpty()) {
                            // Recognised dates are parsed with Utils.converToDate and formatted
                            // again with Utils.converToString; if either throws, the date is sent
                            // as "" and the error is logged.
                            try {
                                map["licenseDate"] = Utils.converToString(
                                    Utils.converToDate(
                                        driverLicenseFrontInfo!!.establish_date
                                    )
                                )
                            } catch (e: Exception) {
                                Log.e(TAG, e.localizedMessage)
                                map["licenseDate"] = ""
                            }
                        }
                        else {
                            map["licenseDate"] = ""
                        }
                    }
                    else {

                        map["licenseDate"] = ""
                    }
                }

                if (driverLicenseFrontInfo == null) {
                    if (myInfos.licenseExpDate.isNullOrEmpty()) {
                        map["licenseExpDate"] = ""
                    }
                    else {
                        map["licenseExpDate"] = myInfos.licenseExpDate
                    }
                }
                else {
                    if (driverLicenseFrontInfo!!.isSuccess) {
                        if (!driverLicenseFrontInfo!!.valid_period.isNullOrEmpty()) {
                            try {
                                map["licenseExpDate"] = Utils.converToString(
                                    Utils.converToDate(
                                        driverLicenseFrontInfo!!.valid_period
                                    )
                                )
                            } catch (e: Exception) {
                                Log.e(TAG, e.localizedMessage)
                                map["licenseExpDate"] = ""
                            }
                        }
                        else {
                            map["licenseExpDate"] = ""
                        }
                    }
                    else {
                       map["licenseExpDate"] = ""
                    }

                }

                // registerCash is always sent empty, whichever branch is taken.
                map["registerCash"] = ""

                if (driverLicenseFrontInfo == null) {
                    if (myInfos.legalName.isNullOrEmpty()) {
                        map["legalName"] = ""
                    }
                    else {
                        map["legalName"] = myInfos.legalName
                    }
                }
                else {
                    if (driverLicenseFrontInfo!!.isSuccess) {
                        if (!driverLicenseFrontInfo!!.person.isNullOrEmpty()) {
                            try {
                                if (driverLicenseFrontInfo!!.person == "FailInRecognition") {
                                    map["legalName"] = ""
                                }
                                else {
                                    map["legalName"] = driverLicenseFrontInfo!!.person
                                }
                            } catch (e: Exception) {
                                map["legalName"] = ""
                                Log.e(TAG,e.localizedMessage)
                            }
                        }
                        else {
                            map["legalName"] = ""
                        }
                    }
                    else {
                        map["legalName"] = ""
                    }
                }

                if (driverLicenseFrontInfo == null) {
                    if (myInfos.registerAddress.isNullOrEmpty()) {
                        map["registerAddress"] = ""
                    }
                    else {
                        map["registerAddress"] = myInfos.registerAddress
                    }
                }
                else {
                    if (driverLicenseFrontInfo!!.isSuccess) {
                        if (!driverLicenseFrontInfo!!.address.isNullOrEmpty()) {
                            try {
                                if (driverLicenseFrontInfo!!.address == "FailInRecognition") {
                                    map["registerAddress"] = ""
                                }
                                else {
                                    map["registerAddress"] = driverLicenseFrontInfo!!.address
                                }
                            } catch (e: Exception) {
                                map["registerAddress"] = ""
                                Log.e(TAG,e.localizedMessage)
                            }
                        }
                        else {
                            map["registerAddress"] = ""
                        }
                    }
                    else {
                        map["registerAddress"] = ""
                    }
                }

            }
            catch (e: java.lang.Exception) {
                Log.e(TAG,e.localizedMessage)
            }
        }
        else {
            map["licenseImg"] = ""
            map["customerName"] = ""
            map["actualCustomerID"] = ""
            map["licenseExpDate"] = ""
            map["licenseDate"] = ""
            map["registerCash"] = ""
            map["legalName"] = ""
            map["registerAddress"] = ""
        }

        // ID fields follow the same null/success rule as the licence fields but have no
        // "FailInRecognition" check, so a non-empty recognised name or number is sent as it is.
        try {
            if (idFrontInfo == null) {
                if (myInfos.name.isNullOrEmpty()) {
                    map["name"] = ""
                }
                else {
                    map["name"] = myInfos.name
                }
            }
            else {
                if (idFrontInfo!!.isSuccess) {
                    if (!idFrontInfo!!.name.isNullOrEmpty()) {
                        try {
                            map["name"] = idFrontInfo!!.name
                        } catch (e: Exception) {
                            map["name"] = ""
                            Log.e(TAG, e.localizedMessage)
                        }
                    } else {
                        map["name"] = ""
                    }
                }
                else {
                   map["name"] = ""
                }
            }

            if (idFrontInfo == null) {
                if (myInfos.idcard.isNullOrEmpty()) {
                    map["idcard"] = ""
                }
                else {
                    map["idcard"] = myInfos.idcard
                }
            }
            else {
                if (idFrontInfo!!.isSuccess) {
                    if (!idFrontInfo!!.num.isNullOrEmpty()) {
                        try {
                            map["idcard"] = idFrontInfo!!.num
                        } catch (e: Exception) {
                            map["idcard"] = ""
                            Log.e(TAG, e.localizedMessage)
                        }
                    } else {
                        map["idcard"] = ""
                    }
                }
                else {
                    map["idcard"] = ""
                }
            }

            }
        catch (e: Exception) {
            Log.e(TAG,e.localizedMessage)
        }

        // Both ID image paths are always sent whole, "=" included, even when empty; partyID is
        // written again with the same restApi value.
        map["idcardPic1"] = idFrontPathInServer
        map["idcardPic2"] = idBackPathInServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    /**
     * Disables the submit button and gives it the grey background; nothing in this class enables
     * it again.
     */
    fun setOnAuthClickLister() {
        submit_tv.isEnabled = false
        findViewById<TextView>(R.id.submit_tv).setBackgroundResource(R.drawable.jh_login_btn_bg_gray)
    }

    /**
     * The loading dialog is shown before the map is built, so it stays up until the update
     * coroutine or a later hideLoadView call closes it.
     */
    fun updateMyInfo() {
        showLoadingView("提交中")
        var updateMap = updateInfoMap()
        async {
            await<Unit> { UpdateMyInfoCoroutine(this@JhAuthenticateActivity,updateMap).startCoroutine(this@async) }
        }
    }

    /**
     * init has to run first so the delete rows have listeners before any image is added; each
     * picker button sets selectImageType before showSelectImage, because every later step of the
     * upload chain dispatches on it.
     */
    fun setOnClickLister() {
        init()
        // The submit listener is created with this activity and 800, a longer interval than the
        // 300 used by the image buttons.
        submit_tv.setOnClickListener(ConfirmClickListener(this@JhAuthenticateActivity,800))
        id_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDFRONT
                showSelectImage()
            }
        })
        id_back_image.setOnClickListener(object : OnMultiClickListener(300){
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK
                showSelectImage()
            }
        })
        driver_license_front_image.setOnClickListener(object : OnMultiClickListener(300){
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEFRONT
                showSelectImage()
            }
        })
        driver_license_back_image.setOnClickListener(object : OnMultiClickListener(300){
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEBACK
                showSelectImage()
            }
        })
        qualification_certificate_front_image.setOnClickListener(object : OnMultiClickListener(300){
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE
                showSelectImage()
            }
        })


    }

    /**
     * Checks only the local paths picked in this session and always requires the licence, unlike
     * isCompleteImages, which checks uploaded paths and needs the licence only when
     * needLicenseImage is set.
     */
    fun infoIsComplete(): Boolean {
        if (idFrontPath.isNullOrEmpty()) {
            return false
        } else if (idBackPath.isNullOrEmpty()) {
            return false
        } else if (qualificationFrontPath.isNullOrEmpty()) {
            return false
        } else {
            return true
        }

    }

    /**
     * While a dialog already exists this does nothing, so the message of a second call is not
     * shown; the dialog cannot be cancelled by the user.
     */
    fun showLoadingView(content : String) {
        if (xLoadingDialog == null) {
            xLoadingDialog = XLoadingDialog(this@JhAuthenticateActivity)
            xLoadingDialog?.setMessage(content)
            xLoadingDialog?.setCanceled(false)
            xLoadingDialog?.show()
        }
    }

    private var pop: PopupWindow? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "返回值:requestCode" + requestCode.toString())
        // Only successful picker results are handled; cancelled or unrelated requests leave the
        // state and the loading dialog untouched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)

                    var medias = ""
                    // The loop keeps only the last item's path; a cropped item uses its crop path,
                    // and above API 28 the uncropped path comes from androidQToPath instead of
                    // path.
                    for (localMedia in selectList) {
                        medias = if (localMedia.isCut) {
                            localMedia.cutPath
                        } else {
                            if (Build.VERSION.SDK_INT > 28) {
                                localMedia.androidQToPath
                            } else {
                                localMedia.path
                            }
                        }
                    }
                    // With an empty selection medias stays "" and is still passed to zipImage,
                    // where File("").length() is 0, so the empty path goes straight to upload.
                    showLoadingView("上传并解析图片中")
                    zipImage(medias)
                }
                // Camera results are handled exactly like album results.
                PictureConfig.REQUEST_CAMERA -> {
                    val selectList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    var medias = ""
                    for (localMedia in selectList) {
                        medias = if (localMedia.isCut) {
                            localMedia.cutPath
                        } else {
                            if (Build.VERSION.SDK_INT > 28) {
                                localMedia.androidQToPath
                            } else {
                                localMedia.path
                            }
                        }
                    }
                    showLoadingView("上传并解析图片中")
                    zipImage(medias)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Tears down in order: the loading dialog, the popup, the preview broadcast receiver, the
     * picker cache and the slide-back gesture, with super.onDestroy last.
     */
    override fun onDestroy() {
        if (xLoadingDialog != null) {
            if (xLoadingDialog?.isShowing == true) {
                xLoadingDialog?.cancel()
            }
        }
        xLoadingDialog = null
        closePopupWindow()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(getContext())
                .unregisterReceiver(
                    broadcastReceiver,
                    "com.luck.picture.lib.action.delete_preview_position"
                )
        }
        clearCache()
        SlideBack.unregister(this)
        super.onDestroy()
    }

    /**
     * With write permission the picker's whole cache directory is deleted; without it, permission
     * is requested with code 1, and onRequestPermissionsResult then deletes the image cache only.
     */
    private fun clearCache() {
        //销毁时清理缓存地址
        if (PermissionChecker.checkSelfPermission(
                getActivityContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            PictureFileUtils.deleteAllCacheDirFile(getActivityContext())
        } else {
            PermissionChecker.requestPermissions(
                getActivityContext(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
    }

    /**
     * Stores a local file path for the current slot; the two driver-licence slots are ignored, so
     * getImagePath returns "" for them.
     */
    fun setImagePath(imagePath : String) {
        if (selectImageType == IDFRONT) {
            idFrontPath = imagePath
        }
        else if (selectImageType == IDBACK) {
            idBackPath = imagePath
        }
        else if (selectImageType == QUALIFICATIONCERTIFICATE) {
            qualificationFrontPath = imagePath
        }
    }

    /**
     * Each delete row hides the chosen image, shows the placeholder again, hides itself and clears
     * both the local and the uploaded path of its slot, so isCompleteImages reports that slot as
     * missing.
     */
    fun init() {
        id_front_image_del_ll.setOnClickListener(object :OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                id_front_select_image.visibility = View.GONE
                id_front_image.visibility = View.VISIBLE
                id_front_image_del_ll.visibility = View.GONE
                idFrontPathInServer = ""
                idFrontPath = ""
            }
        })
        id_back_image_del.setOnClickListener(object :OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                id_back_select_image.visibility = View.GONE
                id_back_image.visibility = View.VISIBLE
                id_back_image_del.visibility = View.GONE
                idBackPathInServer = ""
                idBackPath = ""
            }
        })
        qualification_certificate_image_del_ll.setOnClickListener(object: OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                qualification_certificate_select_image.visibility = View.GONE
                qualification_certificate_front_image.visibility = View.VISIBLE
                qualification_certificate_image_del_ll.visibility = View.GONE
                qualificationFrontPathInServer = ""
                qualificationFrontPath = ""
            }
        })
    }

    /**
     * Only files larger than 520 KiB are compressed before upload: 600,000 bytes shifted right by
     * 10 gives 585, which is over 520, while exactly 532,480 bytes gives 520 and is uploaded as
     * is. A missing file has length 0 and is uploaded directly.
     */
    fun zipImage(imagePath: String) {
        val photos = ArrayList<String>()
        val file = File(imagePath)
        if (file.length() shr 10 > 520) { //压缩前大于520k才进行压缩
            photos.add(imagePath)
        }
        if (photos.size > 0) {
            compressWithRx(photos)
        } else {
            uploadImage(imagePath)
        }
    }

    /**
     * Returns the local path stored for the current slot; the driver-licence slots and any unknown
     * value give "".
     */
    private fun getImagePath() :String {
        return when (selectImageType) {
            IDFRONT -> {
                idFrontPath
            }
            IDBACK -> {
                idBackPath
            }
            QUALIFICATIONCERTIFICATE -> {
                qualificationFrontPath
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Shows the picked image in the slot given by selectImageType, swapping the placeholder for
     * the image view and showing its delete row; the image loaded is the local path from
     * getImagePath.
     */
    fun showImage(imagePath : String) {
        val path = getImagePath()
        if (selectImageType == IDFRONT) {
            //显示身份证正面
            findViewById<ImageView>(R.id.id_front_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.id_front_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(this,path,findViewById(R.id.id_front_select_image))
            findViewById<LinearLayout>(R.id.id_front_image_del_ll).visibility = View.VISIBLE
        }
        else if (selectImageType == IDBACK) {
            //显示身份证反面
            findViewById<ImageView>(R.id.id_back_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.id_back_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(this,path,findViewById(R.id.id_back_select_image))
            findViewById<LinearLayout>(R.id.id_back_image_del).visibility = View.VISIBLE
        }
        else if (selectImageType == DRIVERLICENSEFRONT) {
            //显示行驶证正面
            findViewById<ImageView>(R.id.driver_license_front_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.driver_license_front_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(this,path,findViewById(R.id.driver_license_front_select_image))
            findViewById<LinearLayout>(R.id.driver_license_front_image_del_ll).visibility = View.VISIBLE
        }
        else if (selectImageType == DRIVERLICENSEBACK) {
            //显示行驶证反面
            findViewById<ImageView>(R.id.driver_license_back_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.driver_license_back_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(this,path,findViewById(R.id.driver_license_back_select_image))
            findViewById<LinearLayout>(R.id.driver_license_back_image_del).visibility = View.VISIBLE
        }
        else if (selectImageType == QUALIFICATIONCERTIFICATE) {
            //显示营业执照
            findViewById<ImageView>(R.id.qualification_certificate_select_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.qualification_certificate_front_image).visibility = View.GONE
            GlideUtils.initImageWithFileCache(this,path,findViewById(R.id.qualification_certificate_select_image))
            findViewById<LinearLayout>(R.id.qualification_certificate_image_del_ll).visibility = View.VISIBLE
        }
    }

    /**
     * Compression runs on the io scheduler and the result is delivered on the main thread. Luban
     * skips files under 500 KiB; only the first output file is uploaded. On error, or when no
     * file results, the loading dialog is hidden here.
     */
    private fun compressWithRx(photos: List<String>) {
        Flowable.just(photos)
            .observeOn(Schedulers.io())
            .map(object : Function<List<String>, List<File>> {
                @Throws(IOException::class)
                override fun apply(list: List<String>): List<File> {
                    return Luban.with(getActivityContext())
                        .ignoreBy(500)
                        .setTargetDir(PhotoUtil.getThumbnailPathDir(this@JhAuthenticateActivity))
                        .load(list)
                        .get()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fileResponse->
            if (fileResponse.size > 0) {
                // Only the first compressed file is uploaded, which matches the single path placed
                // in the list by zipImage.
                val file = fileResponse[0] //第一张压缩文件
                val path: String = file.getAbsolutePath()
                uploadImage(path)
            } else {
                hideLoadView()
            }
        }, { throwable ->
            throwable.printStackTrace()
            Log.d(TAG, "Flowable error : " + throwable.localizedMessage)
            hideLoadView()
            XToast.error("压缩图片失败" + throwable.localizedMessage)
        })
    }

    /**
     * Safe to call when no dialog exists; resetting the field to null lets the next
     * showLoadingView create a fresh dialog.
     */
    fun hideLoadView() {
        if (xLoadingDialog != null) {
            if (xLoadingDialog?.isShowing == true) {
                xLoadingDialog?.cancel()
            }
        }
        xLoadingDialog = null
    }

    /**
     * Stores the full uploaded path for the current slot and sends only its part after the last
     * "=" to recognition, e.g. "x?path=dir/a.jpg" sends "dir/a.jpg". Slots other than the ID sides
     * and the licence are neither stored nor recognised.
     */
    fun phraseImage(pathInServer: String) {
        val uriPath = pathInServer.split("=").last()
        if (selectImageType == IDFRONT) {  //解析身份证正面
            idFrontPathInServer = pathInServer
            phraseIdFront(uriPath)
        }
        else if (selectImageType == IDBACK) { //解析身份证反面
            idBackPathInServer = pathInServer
            phraseIdBack(uriPath)
        }
        else if (selectImageType == QUALIFICATIONCERTIFICATE) { //解析营业执照
            qualificationFrontPathInServer = pathInServer
            phraseLicense(uriPath)
        }
    }


    /**
     * ID front recognition request: the image path, a configure JSON with side "face", and the
     * token.
     */
    private fun phraseIdFront(pathInServer : String) {
        var map = mutableMapOf<String,Any>()
        map["image"] = pathInServer
        map["configure"] = "{\"side\":\"face\"}"
        map["token"] = restApi.token
        async {
            await<Unit> { PhraseIdFrontCoroutine(this@JhAuthenticateActivity,map).startCoroutine(this@async) }
        }
    }

    /**
     * Clears only the uploaded path of the current slot; the local path and the visible image stay
     * as they are.
     */
    fun setImagePathNull() {
        if (selectImageType == IDFRONT) {  //身份证正面
            idFrontPathInServer = ""
        }
        else if (selectImageType == IDBACK) { //身份证反面
            idBackPathInServer = ""
        }
        else if (selectImageType == QUALIFICATIONCERTIFICATE) { //营业执照
            qualificationFrontPathInServer = ""
        }

    }

    /**
     * Same request as phraseIdFront except the configure JSON asks for side "back".
     */
    private fun phraseIdBack(pathInServer : String) {
        var map = mutableMapOf<String,Any>()
        map["image"] = pathInServer
        map["configure"] = "{\"side\":\"back\"}"
        map["token"] = restApi.token
        async {
            await<Unit> { PhraseIdBackCoroutine(this@JhAuthenticateActivity,map).startCoroutine(this@async) }
        }
    }

    /**
     * Licence recognition sends only the image path and the token, with no configure entry.
     */
    private fun phraseLicense(pathInServer : String) {
        var map = mutableMapOf<String,Any>()
        map["image"] = pathInServer
        map["token"] = restApi.token
        async {
            await<Unit> { PhraseLicenseCoroutine(this@JhAuthenticateActivity,map).startCoroutine(this@async) }
        }
    }


    private fun phraseQualification(pathInServer : String) {
        hideLoadView()
    }


    /**
     * Starts the upload of the local file f; which slot the result belongs to is decided later
     * from selectImageType.
     */
    private fun uploadImage(f: String) {
        async {
                await<Unit> { UploadImageCoroutine(this@JhAuthenticateActivity,f).startCoroutine(this@async )}
            }

    }

    /**
     * Both read and write storage must be granted to open the picker popup. Otherwise permission
     * is requested with code 1, and nothing in this class opens the popup after a grant, so the
     * user has to tap again.
     */
    private fun showSelectImage() {
        if (PermissionChecker.checkSelfPermission(
                getActivityContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) && PermissionChecker.checkSelfPermission(
                getActivityContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            showPop()
        } else {
            PermissionChecker.requestPermissions(
                getActivityContext(), arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1
            )
        }
    }


    /**
     * The reference is only cleared when the popup is showing; dismissing fires the listener set
     * in showPop, which restores the window alpha.
     */
    private fun closePopupWindow() {
        if (pop != null && pop!!.isShowing) {
            pop!!.dismiss()
            pop = null
        }
    }

    /**
     * The crop style reads isChangeStatusBarFontColor from the picture style, so the picture style
     * must be built first; the window animation style keeps its defaults.
     */
    private fun getDefaultStyle() {
        //这里就是用默认样式
        mPictureParameterStyle = PictureParameterStyle()
        mPictureParameterStyle?.isChangeStatusBarFontColor = false
        mPictureParameterStyle?.isOpenCompletedNumStyle = false
        mPictureParameterStyle?.isOpenCheckNumStyle = false
        mPictureParameterStyle?.pictureStatusBarColor = Color.parseColor("#393a3e")
        mPictureParameterStyle?.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
        mPictureParameterStyle?.pictureTitleUpResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_up
        mPictureParameterStyle?.pictureTitleDownResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_down
        mPictureParameterStyle?.pictureFolderCheckedDotStyle = com.luck.picture.lib.R.drawable.picture_orange_oval
        mPictureParameterStyle?.pictureLeftBackIcon = R.drawable.picture_icon_back
        mPictureParameterStyle?.pictureTitleTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_white)
        mPictureParameterStyle?.pictureCancelTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_white)
        mPictureParameterStyle?.pictureCheckedStyle = com.luck.picture.lib.R.drawable.picture_checkbox_selector
        mPictureParameterStyle?.pictureBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_grey)
        mPictureParameterStyle?.pictureCheckNumBgStyle = com.luck.picture.lib.R.drawable.picture_num_oval

        // 预览界面右下角 确认按钮背景色
        mPictureParameterStyle?.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d)
        mPictureParameterStyle?.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_white)
        mPictureParameterStyle?.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d)
        mPictureParameterStyle?.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_white)
        mPictureParameterStyle?.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_grey)

        // 图片列表点击删除图标
        mPictureParameterStyle?.pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete
        // 微信原图按钮样式
        mPictureParameterStyle?.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
        // 微信原图字体颜色
        mPictureParameterStyle?.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.app_color_white)
        mPictureParameterStyle?.pictureExternalPreviewGonePreviewDelete = true
        mPictureParameterStyle?.pictureNavBarColor = Color.parseColor("#393a3e")
            mCropParameterStyle = PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                mPictureParameterStyle!!.isChangeStatusBarFontColor
            )

        windowAnimationStyle = PictureWindowAnimationStyle()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is used by both clearCache and showSelectImage; each granted permission in the
        // result clears the image cache once, and each denied one shows a warning toast.
        when (requestCode) {
            1 ->
                for (i in grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(
                            getContext(), PictureMimeType.ofImage()
                        )
                    } else {
                        XToast.warning(getString(R.string.picture_jurisdiction))
                    }
                }
        }
    }

    fun getContext(): Context {
        return this
    }

    /**
     * Builds a bottom sheet covering the screen width and the screen height minus the status bar.
     * Only the ID sides and the licence show a sample image, and the window is dimmed to alpha 0.5
     * until the popup is dismissed.
     */
    private fun showPop() {
        val bottomView: View = View.inflate(getActivityContext(), R.layout.jh_layout_bottom_dialog, null)
        val mAlbum = bottomView.findViewById<TextView>(R.id.tv_album)
        val mCamera = bottomView.findViewById<TextView>(R.id.tv_camera)
        val mCancel = bottomView.findViewById<TextView>(R.id.tv_cancel)
        val mSampleTitle = bottomView.findViewById<TextView>(R.id.sample_title)
        val mSampleImage = bottomView.findViewById<TextView>(R.id.sample_img)
        pop = PopupWindow(
            bottomView,
            com.xuexiang.xui.utils.Utils.getScreenWidth(this),
            com.xuexiang.xui.utils.Utils.getScreenHeight(this) - StatusBarUtils.getStatusBarHeight(this)
        )
        if (selectImageType == IDFRONT) {  //身份证正面示例
            mSampleTitle.visibility = View.VISIBLE
            mSampleImage.visibility = View.VISIBLE
            mSampleImage.setBackgroundResource(R.drawable.jh_id_front)
        }
        else if (selectImageType == IDBACK) { //身份证反面示例
            mSampleTitle.visibility = View.VISIBLE
            mSampleImage.visibility = View.VISIBLE
            mSampleImage.setBackgroundResource(R.drawable.jh_id_back)
        }
        else if (selectImageType == QUALIFICATIONCERTIFICATE) { //营业执照示例
            mSampleTitle.visibility = View.VISIBLE
            mSampleImage.visibility = View.VISIBLE
            mSampleImage.setBackgroundResource(R.drawable.jh_license)
        }

        // A transparent background together with outside-touchable and focusable lets a tap
        // outside dismiss the popup, which also runs the alpha-restoring listener.
        pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。true为有效
        pop?.setOutsideTouchable(true)
        pop?.setFocusable(true)
        val lp: WindowManager.LayoutParams = getWindow().attributes
        lp.alpha = 0.5f
        getWindow().attributes = lp
        // Dismissing always restores the window alpha to 1, whether it comes from a button, a tap
        // outside or closePopupWindow.
        pop?.setOnDismissListener(PopupWindow.OnDismissListener {
            val lp: WindowManager.LayoutParams = getWindow().attributes
            lp.alpha = 1f
            getWindow().attributes = lp
        })
        //设置PopupWindow的动画
        pop?.setAnimationStyle(R.style.main_menu_photo_anim)


        //设置PopupWindow显示在底部
        pop?.showAtLocation(
            getWindow().getDecorView(),
            Gravity.BOTTOM, 0, 0
        )
        // Every button, Cancel included, ends in closePopupWindow; the camera returns
        // REQUEST_CAMERA and the album CHOOSE_REQUEST, and onActivityResult handles both the same
        // way.
        val click = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_camera -> {
                    // Camera capture in SINGLE mode with direct return, no crop and no compression
                    // by the picker; size reduction is left to zipImage.
                    PictureSelector.create(getActivityContext())
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(0) // 设置语言，默认中文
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
                        .forResult( PictureConfig.REQUEST_CAMERA )
                }
                R.id.tv_album -> {
                    // The album allows videos in its list and uses MULTIPLE mode, but maxSelectNum
                    // keeps the pick to one item; picker compression is off, so the compress
                    // quality and size settings here do not shrink the result.
                    PictureSelector.create(getActivityContext())
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(0) // 设置语言，默认中文
                        .setPictureStyle(mPictureParameterStyle)
                        .setPictureCropStyle(mCropParameterStyle)
                        .setPictureWindowAnimationStyle(windowAnimationStyle)
                        .isWithVideoImage(true)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .maxVideoSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                        .isOriginalImageControl(false)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isSingleDirectReturn(false)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .compressQuality(80)
                        .synOrAsy(true)
                        .withAspectRatio(16, 9)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(false)
                        .cutOutQuality(90)
                        .minimumCompressSize(100000)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.tv_cancel -> {
                }
            }
            closePopupWindow()
        }
        mAlbum.setOnClickListener(click)
        mCamera.setOnClickListener(click)
        mCancel.setOnClickListener(click)
    }

    /**
     * These accessors return this activity; the picker, Luban and permission calls use them as
     * their context.
     */
    fun getActivityContext(): JhAuthenticateActivity {
        return this
    }

    val contentActivity: JhAuthenticateActivity
        get() = this
}
