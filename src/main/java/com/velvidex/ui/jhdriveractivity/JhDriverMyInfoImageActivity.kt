/*
 * Lets a driver add, preview, replace and delete five document photos (ID card front and back,
 * driving licence front and back, qualification certificate), then passes the paths and recognised
 * text to JhDriverMyInfoActivity. On create, getInfo loads the pictures already on the server and
 * showInfo puts them into the thumbnails, while the listeners for preview, picking and deleting
 * are wired. A pick runs through showSelectImage, showPop, PictureSelector, onActivityResult,
 * zipImage (with optional Luban compression in compressWithRx), uploadImage, then showImage and
 * phraseImage, which calls the recognition request for that slot and stores the parsed result. The
 * field selectImageType routes every step of that chain, so it must stay unchanged while a pick,
 * upload or recognition is in progress. Each slot keeps a local path and a server path, and the
 * submit button reads the server paths through isCompleteImages and getMyIno.
 */
package com.velvidex.ui.jhdriveractivity

import android.content.BroadcastReceiver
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
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.velvidex.api.json.DriverLicenseBackInfo
import com.velvidex.api.json.DriverLicenseFrontInfo
import com.velvidex.api.json.IdBackInfo
import com.velvidex.api.json.IdFrontInfo
import com.velvidex.api.json.JhMyInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.GlideEngine
import com.velvidex.ui.base.BaseActivity
import com.velvidex.utils.Utils
import com.velvidex.ui.data.MyImageInfo
import com.velvidex.ui.data.UserViewInfo
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.GlideUtils
import com.velvidex.viewlibrary.PhotoUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.broadcast.BroadcastManager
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
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XLoadingDialog
import com.youth.xframe.widget.XToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_jh_driver_my_info_image.*

import top.zibin.luban.Luban

class JhDriverMyInfoImageActivity : BaseActivity() {
    val TAG = "JhDriverMyInfoIA"
    /**
     * Slot codes 1 to 5. They are stored in selectImageType, and every if/when chain below
     * dispatches on them, so the five values must stay distinct and must not be 0, which is the
     * value for "no slot chosen".
     */
    val IDFRONT = 1
    val IDBACK = 2
    val DRIVERLICENSEFRONT = 3
    val DRIVERLICENSEBACK = 4
    val QUALIFICATIONCERTIFICATE = 5


    var previewImageType: Int = 0
    /**
     * Target slot for the current pick, upload and recognition. While it is still 0, setImagePath,
     * showImage, phraseImage, showPop's sample choice and the placeholder-restoring branches of
     * uploadImage all leave every slot untouched. The ID back, licence and certificate preview
     * listeners also write it, so opening one of those previews changes which slot later callbacks
     * act on.
     */
    var selectImageType : Int = 0
    /**
     * Passed as maxSelectNum to both the gallery and camera setups in showPop, so onActivityResult
     * receives at most one media item.
     */
    private val maxSelectNum = 1
    /**
     * Local file paths for each slot. setImagePath writes them, and the delete and failure
     * branches clear them to empty. When one is non-empty, the preview listener for that slot
     * shows it instead of the server copy.
     */
    private var idFrontPath : String = ""
    private var idBackPath : String = ""
    private var driverLicenseFrontPath : String = ""
    private var driverLicenseBackPath : String = ""
    private var qualificationFrontPath : String = ""
    /**
     * Server references for each slot, which may contain '=' before the file name. A non-empty
     * value means the slot holds an uploaded picture. isCompleteImages requires the first four,
     * getMyIno copies all five, and the delete buttons and recognition failures reset them to
     * empty.
     */
    private var idFrontPathInServer : String = ""
    private var idBackPathInServer : String = ""
    private var driverLicenseFrontPathInServer : String = ""
    private var driverLicenseBackPathInServer : String = ""
    private var qualificationFrontPathInServer : String = ""
    /**
     * Bottom-sheet popup created by showPop and dismissed through closePopupWindow, either after a
     * button tap or in onDestroy.
     */
    private var pop: PopupWindow? = null
    /**
     * Non-null only while a loading dialog object exists. showLoadingView refuses to create a
     * second one, and hideLoadView cancels the dialog and nulls the field so the next upload can
     * show a fresh one.
     */
    private var xLoadingDialog: XLoadingDialog? = null
    /**
     * Only compared with 1 in showInfo. At 1 the delete controls for loaded pictures stay hidden,
     * while any other value, including the default -1, shows them for every slot that has a
     * picture.
     */
    var auth : Int = -1
    /**
     * Recognition results, null until the matching phrase call accepts a response. getMyIno copies
     * their text fields into the submitted MyImageInfo. The delete handlers in init don't reset
     * these fields.
     */
    internal var idFrontInfo : IdFrontInfo?=null
    internal var idBackInfo : IdBackInfo?=null
    private var driverLicenseFrontInfo : DriverLicenseFrontInfo?=null
    private var driverLicenseBackInfo : DriverLicenseBackInfo?=null
    /**
     * Replaced by getInfo whenever the profile response parses into JhMyInfo; until then it holds
     * an empty instance.
     */
    var myInfos : JhMyInfo = JhMyInfo()
    /**
     * Styles for the album, crop and window animation, built once by getDefaultStyle in onCreate
     * and handed to both PictureSelector setups in showPop, so they must exist before the popup
     * can open.
     */
    private var mPictureParameterStyle: PictureParameterStyle? = null
    private var mCropParameterStyle: PictureCropParameterStyle? = null
    private var windowAnimationStyle: PictureWindowAnimationStyle? = null

    /**
     * The order matters: XUI.initTheme runs before setContentView so the theme applies to the
     * inflated layout, getDefaultStyle fills the picker styles before any tap can open the picker,
     * and frame_root enters its loading state before getInfo starts, so the network callbacks can
     * later switch it to content or error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        XUI.initTheme(this)
        //沉浸式状态栏
        StatusBarUtil.setStatusBarColor(this, resources.getColor(com.velvidex.viewlibrary.R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(R.layout.activity_jh_driver_my_info_image)
        getDefaultStyle()

        // Swiping back finishes the activity. The registration is undone by SlideBack.unregister
        // in onDestroy.
        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()
        frame_root.showLoading()
        getInfo()
        // The retry control on frame_root's error state simply reruns getInfo, which overwrites
        // the slot fields again when it succeeds.
        frame_root.setOnRetryClickListener {
            getInfo()
        }

        // Preview listeners go on the thumbnail views, while setOnClickLister wires the
        // placeholders, the submit button and, through init, the delete controls.
        setOnPreviewClickLister()
        setOnClickLister()
    }
    /**
     * Each thumbnail tap builds a one-item preview list. It uses the local path if one is set;
     * otherwise it takes the server reference, cuts away everything up to the last '=', and adds
     * the fixed file-download prefix. For example, a stored value a=b=c.jpg becomes c.jpg before
     * the prefix is added. An empty server path gives an item with an empty string.
     */
    private fun setOnPreviewClickLister(){
        id_front_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                previewImageType = IDFRONT
                var currentFileName = ""
                if (!idFrontPathInServer.isNullOrEmpty()) {
                    currentFileName = idFrontPathInServer
                    // A value with no '=' is used whole. With several '=' signs, last() keeps only
                    // the text after the final one.
                    if (currentFileName.contains("=")) {
                        val params = currentFileName.split("=")
                        currentFileName = params.last()
                    }
                }
                if (!currentFileName.isNullOrEmpty()) {
                    currentFileName = "https://files.example/handler/doc/get?path=" + currentFileName
                }
                val listInfo = mutableListOf<UserViewInfo>()
                if (!idFrontPath.isNullOrEmpty()) {
                    listInfo.add(UserViewInfo(idFrontPath))
                } else {
                    listInfo.add(UserViewInfo(currentFileName))
                }
                // getLocationOnScreen fills [x, y] with the top-left corner of the thumbnail. For
                // x=40, y=300 and a 200x120 view, the rect is left 40, top 300, right 240, bottom
                // 420. GPreviewBuilder uses this rect to animate the preview in from the
                // thumbnail.
                val locations = IntArray(2)

                id_front_select_image.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]

                val bounds = Rect()
                bounds.bottom = y + id_front_select_image!!.height
                bounds.left = x
                bounds.right = x + id_front_select_image!!.width
                bounds.top = y

                // The list always holds exactly one item at this point, so the bounds always go
                // onto index 0, which matches setCurrentIndex(0) below.
                if (listInfo.size > 0) {
                    listInfo[0].setBounds(bounds)
                }
                GPreviewBuilder.from(this@JhDriverMyInfoImageActivity)
                    .setData(listInfo)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
        // Works the same way as the ID-front preview, but assigns selectImageType instead of
        // previewImageType, so this tap also retargets any later upload callback to the ID back
        // slot.
        id_back_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK

                var currentFileName = ""
                if (!idBackPathInServer.isNullOrEmpty()) {
                    currentFileName = idBackPathInServer
                    if (currentFileName.contains("=")) {
                        val params = currentFileName.split("=")
                        currentFileName = params.last()
                    }
                }
                if (!currentFileName.isNullOrEmpty()) {
                    currentFileName = "https://files.example/handler/doc/get?path=" + currentFileName
                }
                val listInfo = mutableListOf<UserViewInfo>()
                if (!idBackPath.isNullOrEmpty()) {
                    listInfo.add(UserViewInfo(idBackPath))
                } else {
                    listInfo.add(UserViewInfo(currentFileName))
                }
                val locations = IntArray(2)

                id_back_select_image.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]

                val bounds = Rect()
                bounds.bottom = y + id_back_select_image!!.height
                bounds.left = x
                bounds.right = x + id_back_select_image!!.width
                bounds.top = y

                if (listInfo.size > 0) {
                    listInfo[0].setBounds(bounds)
                }
                GPreviewBuilder.from(this@JhDriverMyInfoImageActivity)
                    .setData(listInfo)
                    .setCurrentIndex(0)
                    .setDuration(150)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
        // Licence-front preview; it builds the URL the same way as the ID slots and also sets
        // selectImageType.
        driver_license_front_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEFRONT

                var currentFileName = ""
                if (!driverLicenseFrontPathInServer.isNullOrEmpty()) {
                    currentFileName = driverLicenseFrontPathInServer
                    if (currentFileName.contains("=")) {
                        val params = currentFileName.split("=")
                        currentFileName = params.last()
                    }
                }
                if (!currentFileName.isNullOrEmpty()) {
                    currentFileName = "https://files.example/handler/doc/get?path=" + currentFileName
                }
                val listInfo = mutableListOf<UserViewInfo>()
                if (!driverLicenseFrontPath.isNullOrEmpty()) {
                    listInfo.add(UserViewInfo(driverLicenseFrontPath))
                } else {
                    listInfo.add(UserViewInfo(currentFileName))
                }
                val locations = IntArray(2)

                driver_license_front_select_image.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]

                val bounds = Rect()
                bounds.bottom = y + driver_license_front_select_image!!.height
                bounds.left = x
                bounds.right = x + driver_license_front_select_image!!.width
                bounds.top = y

                if (listInfo.size > 0) {
                    listInfo[0].setBounds(bounds)
                }
                GPreviewBuilder.from(this@JhDriverMyInfoImageActivity)
                    .setData(listInfo)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
        // Licence-back preview; the same steps as above, with the licence-back paths.
        driver_license_back_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEBACK

                var currentFileName = ""
                if (!driverLicenseBackPathInServer.isNullOrEmpty()) {
                    currentFileName = driverLicenseBackPathInServer
                    if (currentFileName.contains("=")) {
                        val params = currentFileName.split("=")
                        currentFileName = params.last()
                    }
                }
                if (!currentFileName.isNullOrEmpty()) {
                    currentFileName = "https://files.example/handler/doc/get?path=" + currentFileName
                }
                val listInfo = mutableListOf<UserViewInfo>()
                if (!driverLicenseBackPath.isNullOrEmpty()) {
                    listInfo.add(UserViewInfo(driverLicenseBackPath))
                } else {
                    listInfo.add(UserViewInfo(currentFileName))
                }
                val locations = IntArray(2)

                driver_license_back_select_image.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]

                val bounds = Rect()
                bounds.bottom = y + driver_license_back_select_image!!.height
                bounds.left = x
                bounds.right = x + driver_license_back_select_image!!.width
                bounds.top = y

                if (listInfo.size > 0) {
                    listInfo[0].setBounds(bounds)
                }
                GPreviewBuilder.from(this@JhDriverMyInfoImageActivity)
                    .setData(listInfo)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
        // Certificate preview. Unlike the other four, it builds the display URL from the stripped
        // name with Utils.getServerImage instead of the inline prefix.
        qualification_certificate_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE

                var currentFileName = ""
                if (!qualificationFrontPathInServer.isNullOrEmpty()) {
                    currentFileName = qualificationFrontPathInServer
                    if (currentFileName.contains("=")) {
                        val params = currentFileName.split("=")
                        currentFileName = params.last()
                    }
                }
                if (!currentFileName.isNullOrEmpty()) {
                    currentFileName = Utils.getServerImage(currentFileName)
                }
                val listInfo = mutableListOf<UserViewInfo>()
                if (!qualificationFrontPath.isNullOrEmpty()) {
                    listInfo.add(UserViewInfo(qualificationFrontPath))
                } else {
                    listInfo.add(UserViewInfo(currentFileName))
                }
                val locations = IntArray(2)

                qualification_certificate_select_image.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]

                val bounds = Rect()
                bounds.bottom = y + qualification_certificate_select_image!!.height
                bounds.left = x
                bounds.right = x + qualification_certificate_select_image!!.width
                bounds.top = y

                if (listInfo.size > 0) {
                    listInfo[0].setBounds(bounds)
                }
                GPreviewBuilder.from(this@JhDriverMyInfoImageActivity)
                    .setData(listInfo)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        })
    }
    private fun getMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map.put("id", restApi.getUserIdInJhServer())
        map.put("token", restApi.getToken())
        map.put("userID", restApi.getUserIdInJhServer())
        map.put("partyID", restApi.getUserIdServer())
        return map
    }

    /**
     * Parameters for the profile request: the fixed type personPic, the person type, the token and
     * both user ids. LinkedHashMap keeps the keys in insertion order.
     */
    private fun getInfoMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map.put("type", "personPic")
        map.put("personType", restApi.getUserType())
        map.put("token", restApi.getToken())
        map.put("userID", restApi.getUserIdInJhServer())
        map.put("partyID", restApi.getUserIdServer())
        return map
    }

    /**
     * The request is made inside async/await: await runs updateUserInfo in the background, and
     * every UI change afterwards goes through runOnUiThread. Code 1 with a parsable body leads to
     * showInfo. Any other code, a parse error or a thrown exception leaves frame_root in its error
     * state with a toast, and the retry control calls this method again.
     */
    private fun getInfo() {
        var infoMap = getInfoMap()
        async {
            try {
                val result = await { restApi.updateUserInfo(infoMap) }
                Log.i(TAG, "获取信息" + result.toString())
                if (result.code == 1) {
                    val jhMyinfo: JhMyInfo
                    try {
                        // result.data is written back to JSON with fastjson and read by Gson into
                        // JhMyInfo, which turns the untyped payload into the model. A shape
                        // mismatch throws here and ends in the inner catch.
                        jhMyinfo = Gson().fromJson(JSON.toJSONString(result.data), JhMyInfo::class.java)
                        myInfos = jhMyinfo
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // return@runOnUiThread only leaves the lambda. The following return@async
                        // is what stops the coroutine, so showInfo never runs with an unassigned
                        // jhMyinfo.
                        runOnUiThread {
                            frame_root.showContent()
                            frame_root.showError()
                            XToast.error("解析数据失败")
                            return@runOnUiThread
                        }
                        return@async
                    }
                    // showContent comes first so the loaded views are visible before showInfo
                    // switches individual placeholders and thumbnails.
                    runOnUiThread {
                        frame_root.showContent()
                        showInfo(jhMyinfo)
                    }
                } else {
                    runOnUiThread {
                        frame_root.showContent()
                        frame_root.showError()
                        XToast.error("数据获取失败")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    frame_root.showContent()
                    frame_root.showError()
                    XToast.error("数据获取失败" + e.message)
                }
            }
        }
    }

    /**
     * The same steps repeat for all five slots. It reads the server value and strips it up to the
     * last '='. If a name remains, it stores the original value as the server path, hides the add
     * placeholder, shows the thumbnail and loads it with the file cache. Slots without a picture
     * keep their layout defaults, and their server paths keep whatever value they had before.
     */
    private fun showInfo(jhMyinfo: JhMyInfo){
        val filename = jhMyinfo.person__idcard_pic1   //身份证正面
        var currentFileName = ""
        if (!filename.isNullOrEmpty()) {
            currentFileName = filename
            if (currentFileName.contains("=")) {
                val params = currentFileName.split("=")
                currentFileName = params.last()
            }
        }
        if (!currentFileName.isNullOrEmpty()) {
            // The full original value is stored, including any text before '='. Only the URL used
            // for display is built from the stripped name, and phraseImage and the preview
            // listeners strip it again when needed.
            idFrontPathInServer = filename
            id_front_image.visibility = View.GONE
            id_front_select_image.visibility = View.VISIBLE
            currentFileName = "https://files.example/handler/doc/get?path=" + currentFileName
            GlideUtils.initImageWithFileCache(
                this,
                currentFileName,
                id_front_select_image
            )
        }
        // With auth 1 the delete control is always hidden. Otherwise it appears only when a
        // picture was found, so an empty slot leaves the control in its layout default.
        if(auth == 1){
            id_front_image_del_ll.visibility = View.GONE
        }else{
            if(!currentFileName.isNullOrEmpty()){
                id_front_image_del_ll.visibility = View.VISIBLE
            }
        }


        // ID back slot. Its delete view is id_back_image_del, with no _ll suffix, and the delete
        // and failure handlers use the same view.
        val filename2 = jhMyinfo.person__idcard_pic2//身份证反面
        var currentFileName2 = ""
        if (!filename2.isNullOrEmpty()) {
            currentFileName2 = filename2
            if (currentFileName2.contains("=")) {
                val params = currentFileName2.split("=")
                currentFileName2 = params.last()
            }
        }
        if (!currentFileName2.isNullOrEmpty()) {
            id_back_image.visibility = View.GONE
            idBackPathInServer = filename2
            id_back_select_image.visibility = View.VISIBLE
            currentFileName2 = "https://files.example/handler/doc/get?path=" + currentFileName2
            GlideUtils.initImageWithFileCache(
                this,
                currentFileName2,
                id_back_select_image
            )
        }
        if(auth == 1){
            id_back_image_del.visibility = View.GONE
        }else{
            if(!currentFileName2.isNullOrEmpty()){
                id_back_image_del.visibility = View.VISIBLE
            }
        }

        // Licence front slot; it follows the same steps, filling driverLicenseFrontPathInServer
        // and the licence thumbnail.
        val filename3 = jhMyinfo.ext__license_pic1   //驾驶证正面
        var currentFileName3 = ""
        if (!filename3.isNullOrEmpty()) {
            currentFileName3 = filename3
            if (currentFileName3.contains("=")) {
                val params = currentFileName3.split("=")
                currentFileName3 = params.last()
            }
        }
        if (!currentFileName3.isNullOrEmpty()) {
            driver_license_front_image.visibility = View.GONE
            driverLicenseFrontPathInServer = filename3
            driver_license_front_select_image.visibility = View.VISIBLE
            currentFileName3 = "https://files.example/handler/doc/get?path=" + currentFileName3
            GlideUtils.initImageWithFileCache(
                this,
                currentFileName3,
                driver_license_front_select_image
            )
        }
        if(auth == 1){
            driver_license_front_image_del_ll.visibility = View.GONE
        }else{
            if(!currentFileName3.isNullOrEmpty()){
                driver_license_front_image_del_ll.visibility = View.VISIBLE
            }
        }

        // Licence back slot; its delete view is driver_license_back_image_del, matching the one
        // used in init and the failure handlers.
        val filename4 = jhMyinfo.ext__license_pic2 //驾驶证反面
        var currentFileName4 = ""
        if (!filename4.isNullOrEmpty()) {
            currentFileName4 = filename4
            if (currentFileName4.contains("=")) {
                val params = currentFileName4.split("=")
                currentFileName4 = params.last()
            }
        }
        if (!currentFileName4.isNullOrEmpty()) {
            driver_license_back_image.visibility = View.GONE
            driverLicenseBackPathInServer = filename4
            driver_license_back_select_image.visibility = View.VISIBLE
            currentFileName4 = "https://files.example/handler/doc/get?path=" + currentFileName4
            GlideUtils.initImageWithFileCache(
                this,
                currentFileName4,
                driver_license_back_select_image
            )
        }
        if(auth == 1){
            driver_license_back_image_del.visibility = View.GONE
        }else{
            if(!currentFileName4.isNullOrEmpty()){
                driver_license_back_image_del.visibility = View.VISIBLE
            }
        }

        // Certificate slot. It shares the inline prefix here, while its preview listener builds
        // the URL through Utils.getServerImage.
        val filename5 = jhMyinfo.ext__certificate_pic1   //从业资格证
        var currentFileName5 = ""
        if (!filename5.isNullOrEmpty()) {
            currentFileName5 = filename5
            if (currentFileName5.contains("=")) {
                val params = currentFileName5.split("=")
                currentFileName5 = params.last()
            }
        }
        if (!currentFileName5.isNullOrEmpty()) {
            qualification_certificate_front_image.visibility = View.GONE
            qualificationFrontPathInServer = filename5
            qualification_certificate_select_image.visibility = View.VISIBLE
            currentFileName5 = "https://files.example/handler/doc/get?path=" + currentFileName5
            GlideUtils.initImageWithFileCache(
                this,
                currentFileName5,
                qualification_certificate_select_image
            )
        }
        if(auth == 1){
            qualification_certificate_image_del_ll.visibility = View.GONE
        }else{
            if(!currentFileName5.isNullOrEmpty()){
                qualification_certificate_image_del_ll.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True only when the four ID and licence server paths are all non-empty; the certificate is
     * not checked. For example, if everything is uploaded except the licence back, the result is
     * false and submit shows a warning instead of moving on.
     */
    fun isCompleteImages() : Boolean{
        return !(idFrontPathInServer.isNullOrEmpty() || idBackPathInServer.isNullOrEmpty() || driverLicenseFrontPathInServer.isNullOrEmpty() || driverLicenseBackPathInServer.isNullOrEmpty())

    }

    /**
     * Builds the object sent to the next screen. Each slot path is copied only when non-empty.
     * Text fields come from whichever recognition results exist. The licence front contributes its
     * fields only when its isSuccess is true. The licence back fills the licence number only if
     * the front left it empty, and fills the archive number only if it is still empty.
     */
    private fun getMyIno() : MyImageInfo{
        val myImageInfo = MyImageInfo()
        if(!idFrontPathInServer.isNullOrEmpty()){
            myImageInfo.setIdcardPic1(idFrontPathInServer)
        }
        if(!idBackPathInServer.isNullOrEmpty()){
            myImageInfo.setIdcardPic2(idBackPathInServer)
        }
        if(!driverLicenseFrontPathInServer.isNullOrEmpty()){
            myImageInfo.setLicensePic1(driverLicenseFrontPathInServer)
        }
        if(!driverLicenseBackPathInServer.isNullOrEmpty()){
            myImageInfo.setLicensePic2(driverLicenseBackPathInServer)
        }
        if(!qualificationFrontPathInServer.isNullOrEmpty()){
            myImageInfo.setCertificatePic1(qualificationFrontPathInServer)
        }
        if(idFrontInfo != null){
            myImageInfo.setName(idFrontInfo?.name)
            myImageInfo.setIdcard(idFrontInfo?.num)
            myImageInfo.setGender(idFrontInfo?.sex)
        }
        if(idBackInfo != null){
            myImageInfo.setIdcardExpDate(idBackInfo?.end_date)
        }
        if(driverLicenseFrontInfo != null){
            if(driverLicenseFrontInfo?.isSuccess!!){
                myImageInfo.setLicenseExpDate(driverLicenseFrontInfo?.end_date)
                myImageInfo.setLicenseDate(driverLicenseFrontInfo?.start_date)
                myImageInfo.setVehicleClass(driverLicenseFrontInfo?.vehicle_type)
                myImageInfo.setLicenseNo(driverLicenseFrontInfo?.num)
            }
        }
        if(driverLicenseBackInfo != null){
            if(driverLicenseBackInfo?.isSuccess!!){
                // The front's licence number takes priority. If both sides were recognised, the
                // back's number is ignored.
                if(myImageInfo.getLicenseNo().isNullOrEmpty()){
                    myImageInfo.setLicenseNo(driverLicenseBackInfo?.num)
                }
                if(myImageInfo.getArchiveNo().isNullOrEmpty()){
                    myImageInfo.setArchiveNo(driverLicenseBackInfo?.archive_no)
                }
            }
        }


        return myImageInfo
    }

    private fun setOnAuthClickLister(){
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                val myInfoIntent = Intent(this@JhDriverMyInfoImageActivity, JhDriverMyInfoActivity::class.java)
                myInfoIntent.putExtra("auth", true);
                startActivity(myInfoIntent)
                XActivityStack.getInstance().addActivity(this@JhDriverMyInfoImageActivity);
            }
        })
    }

    /**
     * init runs first so the delete controls are live before any picture can appear. The submit
     * listener uses 800 instead of 300. It blocks navigation until isCompleteImages is true, then
     * sends getMyIno as the MyInfo extra and registers this activity in XActivityStack, so later
     * screens can close it by class.
     */
    private fun setOnClickLister(){

        init()
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                // 下一步时，需要判断图片信息是否完整，否则不允许跳转
                if(!isCompleteImages()){
                    XToast.warning("图片信息不完整，无法下一步")
                    return
                }

                val myInfoIntent = Intent(this@JhDriverMyInfoImageActivity, JhDriverMyInfoActivity::class.java)
                myInfoIntent.putExtra("MyInfo",getMyIno());
                startActivity(myInfoIntent)
                // The registration in XActivityStack is what lets the finishActivity calls in
                // phraseIdFront's mismatch dialog close this screen along with the others in the
                // flow.
                XActivityStack.getInstance().addActivity(this@JhDriverMyInfoImageActivity);
            }
        })

        // Each placeholder sets the slot code before calling showSelectImage. showPop reads the
        // code to pick the sample picture, and every callback after the picker returns reads it to
        // decide which slot to fill.
        id_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDFRONT
                showSelectImage()
            }
        })
        id_back_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = IDBACK
                showSelectImage()
            }
        })
        driver_license_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEFRONT
                showSelectImage()
            }
        })
        driver_license_back_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = DRIVERLICENSEBACK
                showSelectImage()
            }
        })
        qualification_certificate_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType = QUALIFICATIONCERTIFICATE
                showSelectImage()
            }
        })
    }


    /**
     * Creates, configures and shows a non-cancelable dialog only when none exists. A second call
     * while one is present keeps the first dialog and its first message.
     */
    fun showLoadingView(content: String) {
        if (xLoadingDialog == null) {
            xLoadingDialog = XLoadingDialog(this)
            xLoadingDialog?.setMessage(content)
            xLoadingDialog?.setCanceled(false)
            xLoadingDialog?.show()
        }
    }



    /**
     * Only RESULT_OK is handled. PictureConfig.CHOOSE_REQUEST comes from the gallery and 909 from
     * the camera, and both branches do the same work. The loop keeps the path of the last item,
     * which is the only one since maxSelectNum is 1. The path is the cut path if cropped, else
     * androidQToPath above API 28, else the raw path. An empty selection leaves the path empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG,"返回值:requestCode"+requestCode.toString())
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST -> {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        var path = ""
                        for (media in selectList) {
                            path = if (media.isCut) media.cutPath else if (Build.VERSION.SDK_INT > 28) media.androidQToPath else media.path
                        }
                        // The dialog opened here is dismissed by hideLoadView in the compression
                        // error handler, the upload failure branches, or the recognition call
                        // reached through phraseImage.
                        showLoadingView("上传并解析图片中")
                        zipImage(path)
                    }
                    // The request code 909 must match the camera's forResult(909) in showPop, or
                    // camera results are silently ignored.
                    909->{
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        var path = ""
                        for (media in selectList) {
                            path = if (media.isCut) media.cutPath else if (Build.VERSION.SDK_INT > 28) media.androidQToPath else media.path
                        }
                        showLoadingView("上传并解析图片中")
                        zipImage(path)
                    }
                }
            }
        }
    }





    /**
     * Cleanup order: cancel and drop the loading dialog, dismiss the popup, unregister the
     * preview-delete receiver, clear the picker cache, unregister SlideBack, and only then call
     * super.onDestroy.
     */
    override fun onDestroy() {
        if (xLoadingDialog != null){
            if (xLoadingDialog!!.isShowing) {
                xLoadingDialog!!.cancel()
            }
        }
        xLoadingDialog = null
        closePopupWindow()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
        //清理缓存
        clearCache()
        //注销划子
        SlideBack.unregister(this)
        super.onDestroy()
    }

    /**
     * With write permission granted, all of PictureSelector's cache files are deleted. Otherwise
     * the permission is requested with code 1, whose result in onRequestPermissionsResult clears
     * the image cache for each entry granted.
     */
    private fun clearCache(){
        // 清空图片缓存，需要写存储权限
        if (PermissionChecker.checkSelfPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PictureFileUtils.deleteAllCacheDirFile(activityContext)
        } else {
            PermissionChecker.requestPermissions(activityContext, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),1)
        }
    }

    /**
     * Puts a local path into the field for the current slot. If selectImageType matches no slot
     * code, the path is dropped.
     */
    fun setImagePath(imagePath :String){
        if(selectImageType == IDFRONT){
            idFrontPath = imagePath
        }else if(selectImageType == IDBACK){
            idBackPath = imagePath
        }else if(selectImageType == DRIVERLICENSEFRONT){
            driverLicenseFrontPath = imagePath
        }else if(selectImageType == DRIVERLICENSEBACK){
            driverLicenseBackPath = imagePath
        }else if(selectImageType == QUALIFICATIONCERTIFICATE){
            qualificationFrontPath = imagePath
        }
    }

    /**
     * Each delete handler hides the thumbnail and its delete control, shows the add placeholder
     * again, and empties both the local and server paths. After that, isCompleteImages fails for
     * that slot and getMyIno leaves out its path. The stored recognition results stay as they
     * were.
     */
    fun init(){
        id_front_image_del_ll.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                id_front_select_image.visibility = View.GONE
                id_front_image.visibility = View.VISIBLE
                id_front_image_del_ll.visibility = View.GONE
                idFrontPathInServer = ""
                idFrontPath = ""
            }
        })
        id_back_image_del.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                id_back_select_image.visibility = View.GONE
                id_back_image.visibility = View.VISIBLE
                id_back_image_del.visibility = View.GONE
                idBackPathInServer = ""
                idBackPath = ""
            }
        })
        driver_license_front_image_del_ll.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                driver_license_front_select_image.visibility = View.GONE
                driver_license_front_image.visibility = View.VISIBLE
                driver_license_front_image_del_ll.visibility = View.GONE
                driverLicenseFrontPathInServer = ""
                driverLicenseFrontPath = ""
            }
        })
        driver_license_back_image_del.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                driver_license_back_select_image.visibility = View.GONE
                driver_license_back_image.visibility = View.VISIBLE
                driver_license_back_image_del.visibility = View.GONE
                driverLicenseBackPathInServer = ""
                driverLicenseBackPath = ""
            }
        })
        qualification_certificate_image_del_ll.setOnClickListener(object : OnMultiClickListener(300) {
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
     * shr 10 divides the byte length by 1024 and truncates, giving KiB. A file of 600,000 bytes
     * gives 585, which is above 520, so it is compressed. A file of 500,000 bytes gives 488 and is
     * uploaded directly. A missing file reports length 0 and goes straight to upload.
     */
    fun zipImage(imagePath: String) {
        val photos = mutableListOf<String>()
        val file = File(imagePath)
        val length: Long = file.length()
        val fileSize: Long = length shr 10
        if (fileSize > 500 + 20) { // 压缩大于520kb
            photos.add(imagePath) //可以多张
        }
        // photos holds at most the single path, so this branch only chooses between compressing
        // and uploading the original file.
        if (photos.size > 0) {
            compressWithRx(photos) //开启压缩
        } else {
            uploadImage(imagePath)
        }
    }


    /**
     * Runs on the UI thread after a successful upload. It shows the local picture in the current
     * slot's thumbnail, hides the placeholder and reveals the delete control without checking
     * auth. An unmatched slot code leaves every view unchanged.
     */
    internal fun showImage(imagePath: String) {
        when {
            selectImageType == IDFRONT -> {
                id_front_select_image.visibility = View.VISIBLE
                id_front_image.visibility = View.GONE
                GlideUtils.initImageWithFileCache(
                    context,
                    imagePath,
                    id_front_select_image
                )
                id_front_image_del_ll.visibility = View.VISIBLE

            }
            selectImageType == IDBACK -> {
                id_back_select_image.visibility = View.VISIBLE
                id_back_image.visibility = View.GONE
                GlideUtils.initImageWithFileCache(
                    context,
                    imagePath,
                    id_back_select_image
                )
                id_back_image_del.visibility = View.VISIBLE
            }
            selectImageType == DRIVERLICENSEFRONT -> {
                driver_license_front_select_image.visibility = View.VISIBLE
                driver_license_front_image.visibility = View.GONE
                GlideUtils.initImageWithFileCache(
                    context,
                    imagePath,
                    driver_license_front_select_image
                )
                driver_license_front_image_del_ll.visibility = View.VISIBLE
            }
            selectImageType == DRIVERLICENSEBACK -> {
                driver_license_back_select_image.visibility = View.VISIBLE
                driver_license_back_image.visibility = View.GONE
                GlideUtils.initImageWithFileCache(
                    context,
                    imagePath,
                    driver_license_back_select_image
                )
                driver_license_back_image_del.visibility = View.VISIBLE
            }
            selectImageType == QUALIFICATIONCERTIFICATE -> {
                qualification_certificate_select_image.visibility = View.VISIBLE
                qualification_certificate_front_image.visibility = View.GONE
                GlideUtils.initImageWithFileCache(
                    context,
                    imagePath,
                    qualification_certificate_select_image
                )
                qualification_certificate_image_del_ll.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Flowable.just emits the list. observeOn(Schedulers.io()) placed before map, rather than
     * subscribeOn, is what moves the blocking Luban get() onto an IO thread. Luban writes into the
     * thumbnail directory and skips files at or below the ignoreBy size of 500 KB. Files only
     * reach this method when they are above 520 KiB, so they are always compressed.
     */
    private fun compressWithRx(photos: MutableList<String>) {
        Flowable.just(photos)
            .observeOn(Schedulers.io())
            .map(object : Function<MutableList<String>, MutableList<File>> {
                override fun apply(pathList: MutableList<String>): MutableList<File> {

                    return Luban.with(activityContext)
                        .ignoreBy(500)
                        .setTargetDir(PhotoUtil.getThumbnailPathDir(this@JhDriverMyInfoImageActivity))
                        .load(pathList)
                        .get()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<MutableList<File>> {
                override fun accept(fileList: MutableList<File>) {
                    if (fileList.size > 0) {
                        uploadImage(fileList[0].absolutePath)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                    Log.d(TAG, "Flowable error : ${throwable.localizedMessage}")
                    hideLoadView()
                    XToast.error("压缩图片失败" + throwable.localizedMessage)
                }
            })
    }


    /**
     * Safe to call when no dialog exists. It cancels the dialog only if it is showing, and always
     * nulls the field so the next showLoadingView builds a new one.
     */
    internal fun hideLoadView() {
        if (xLoadingDialog != null){
            if (xLoadingDialog!!.isShowing) {
                xLoadingDialog!!.cancel()
            }
        }
        xLoadingDialog = null
    }

    /**
     * Stores the full server reference for the current slot, then passes only the text after the
     * last '=' to that slot's recognition call. For example, a reference ending in path=abc.jpg is
     * stored whole, and abc.jpg is sent.
     */
    internal fun phraseImage(pathInServer: String){
        val currentFileName = pathInServer.split("=")
        if(selectImageType == IDFRONT){
            idFrontPathInServer = pathInServer
            phraseIdFront(currentFileName.last())
        }else if(selectImageType == IDBACK){
            idBackPathInServer = pathInServer
            phraseIdBack(currentFileName.last())
        }else if(selectImageType == DRIVERLICENSEFRONT){
            driverLicenseFrontPathInServer = pathInServer
            phraseDriverLicenseFront(currentFileName.last())
        }else if(selectImageType == DRIVERLICENSEBACK){
            driverLicenseBackPathInServer = pathInServer
            phraseDriverLicenseBack(currentFileName.last())
        }else if(selectImageType == QUALIFICATIONCERTIFICATE){
            qualificationFrontPathInServer = pathInServer
            phraseQualification(currentFileName.last())
        }

    }

    /**
     * Sends the file name, a configure JSON asking for the face side, and the token. The request
     * uses getIdBackInfo, the same endpoint as the back side, with only the side value different.
     * The loading dialog closes as soon as the response arrives. With code 1, the body is parsed
     * into IdFrontInfo, and only an isSuccess result is stored and checked.
     */
    private fun phraseIdFront(pathInServer: String){
        var parms : MutableMap<String, Any> = mutableMapOf<String,Any>()
        parms["image"] = pathInServer
        parms["configure"] = "{\"side\":\"face\"}"
        parms["token"] = restApi.getToken()
        async {
            try {
                val result = await { restApi.getIdBackInfo(parms) }
                Log.i(TAG,"解析正面" + result.toString())
                hideLoadView()
                if(result.code == 1){

                    try {
                        val gson = Gson()
                        val idFrontInfo = gson.fromJson(JSON.toJSONString(result.data), IdFrontInfo::class.java)
                        if(idFrontInfo.isSuccess!!){

                            // The result is stored before the UI checks run, so getMyIno sees it
                            // even when the checks below reset the slot or warn.
                            this@JhDriverMyInfoImageActivity.idFrontInfo = idFrontInfo
                            runOnUiThread {
                                // Only a non-null but empty name resets the slot and stops. A null
                                // name skips this check, and the remaining checks still run.
                                idFrontInfo.name?.let {
                                    if(it.isNullOrEmpty()){
                                        XToast.warning("身份证识别失败，请重新添加")
                                        id_front_select_image.visibility = View.GONE
                                        id_front_image.visibility = View.VISIBLE
                                        id_front_image_del_ll.visibility = View.GONE
                                        idFrontPathInServer = ""
                                        idFrontPath = ""
                                        return@runOnUiThread
                                    }
                                }
                                idFrontInfo.num?.let {
                                    if(!it.isNullOrEmpty()){
                                        // Compares the first 18 characters of the recognised
                                        // number with restApi.getIdCard(), ignoring case, so an X
                                        // check character and an x still match. A number shorter
                                        // than 18 characters skips this check.
                                        if(it.length >= 18){
                                            var oldId = restApi.getIdCard()
                                            if(it.take(18).toLowerCase() != oldId.take(18).toLowerCase()){
                                                // Cancel only closes the dialog. OK finishes this
                                                // screen (with a transition from API 23), then asks
                                                // XActivityStack to finish the profile screen, this
                                                // class and the service agreement screen, which
                                                // leaves the whole registration flow.
                                                // return@runOnUiThread after show skips the later
                                                // checks and the success toast.
                                                MessageDialog("提示","新身份信息与旧身份信息不一致，无法注册","确定").setCancelButton("取消") { _, _ ->
                                                    return@setCancelButton
                                                }.setOkButton { _, _ ->
                                                    if (Build.VERSION.SDK_INT >= 23) {
                                                        finishAfterTransition()
                                                        XActivityStack.getInstance().finishActivity(JhDriverMyInfoActivity::class.java);
                                                        XActivityStack.getInstance().finishActivity(JhDriverMyInfoImageActivity::class.java)
                                                        XActivityStack.getInstance().finishActivity(JhServiceAgreementActivity::class.java)
                                                    } else {
                                                        finish()
                                                        XActivityStack.getInstance().finishActivity(JhDriverMyInfoActivity::class.java);
                                                        XActivityStack.getInstance().finishActivity(JhDriverMyInfoImageActivity::class.java)
                                                        XActivityStack.getInstance().finishActivity(JhServiceAgreementActivity::class.java)
                                                    }
                                                }.show(this@JhDriverMyInfoImageActivity)
                                                return@runOnUiThread
                                            }
                                        }

                                    }

                                }
                                idFrontInfo.end_date?.let {
                                    if(!it.isNullOrEmpty()){
                                        if(it.length >= 8){
                                            // Removing dashes lets both the yyyy-MM-dd and the
                                            // compact yyyyMMdd forms parse with yyyyMMdd. An end
                                            // date before Utils.getCurrentTime(0, "yyyy-MM-dd")
                                            // only warns, and the flow continues to the success
                                            // toast.
                                            val endTime = Utils.changeStringToDate(it.replace("-",""), "yyyyMMdd")
                                            if(endTime != null){
                                                if(endTime.before(Utils.getCurrentTime(0,"yyyy-MM-dd"))){
                                                    XToast.warning("身份证有效期已过期")
                                                }
                                            }
                                        }
                                    }

                                }
                                idFrontInfo.start_date?.let {
                                    if(!it.isNullOrEmpty()){
                                        if(it.length >= 8){
                                            // The start date is compared with Date(), the current
                                            // moment including the time. A start date in the
                                            // future only warns.
                                            val localDate = Date()
                                            val startTime = Utils.changeStringToDate(it.replace("-",""), "yyyyMMdd")
                                            if(startTime != null){
                                                if(startTime.after(localDate)){
                                                    XToast.warning("身份证有效期错误")
                                                }
                                            }
                                        }
                                    }

                                }

                                // Unlike the 18-character check, this compares the full number
                                // with the stored one, ignoring case. A difference only warns.
                                if(!idFrontInfo.num.isNullOrEmpty() && restApi.getIdCard().toLowerCase() != idFrontInfo.num.toLowerCase()){
                                    XToast.warning("身份证已更换，需要更换注册证")
                                }
                                // Reached whenever no earlier check returned, so it appears even
                                // after the expiry or mismatch warnings.
                                XToast.success("身份证正面识别成功")
                            }
                        }
                    } catch (e: Exception) {
                        // A parse or processing error resets this slot's views and paths, switches
                        // frame_root to its error state, and return@async stops the coroutine.
                        e.printStackTrace()
                        runOnUiThread {
                            frame_root.showContent()
                            frame_root.showError()
                            XToast.error("解析数据失败")
                            id_front_select_image.visibility = View.GONE
                            id_front_image.visibility = View.VISIBLE
                            id_front_image_del_ll.visibility = View.GONE
                            idFrontPathInServer = ""
                            idFrontPath = ""

                        }
                        return@async
                    }

                }else{
                    // A response code other than 1 shows an error and clears the slot, so
                    // isCompleteImages fails until a new picture is uploaded.
                    runOnUiThread {
                        XToast.error("身份证正面解析失败")
                        id_front_select_image.visibility = View.GONE
                        id_front_image.visibility = View.VISIBLE
                        id_front_image_del_ll.visibility = View.GONE
                        idFrontPathInServer = ""
                        idFrontPath = ""
                    }
                }
            }catch (e : Exception){
                // Request failures dismiss the dialog here, because the hideLoadView after await
                // was never reached, and then reset the slot.
                hideLoadView()
                e.printStackTrace()
                runOnUiThread {
                    XToast.error("解析身份证正面失败" + e.message)
                    id_front_select_image.visibility = View.GONE
                    id_front_image.visibility = View.VISIBLE
                    id_front_image_del_ll.visibility = View.GONE
                    idFrontPathInServer = ""
                    idFrontPath = ""
                }
            }
        }
    }

    /**
     * Uses the same endpoint as the front, with the back side in configure. Any non-null parsed
     * result is stored without an isSuccess check. An empty end_date resets the slot. Otherwise an
     * end date of at least 8 characters is checked for expiry before the success toast.
     */
    private fun phraseIdBack(pathInServer: String){
        var parms : MutableMap<String, Any> = mutableMapOf<String,Any>()
        parms["image"] = pathInServer
        parms["configure"] = "{\"side\":\"back\"}"
        parms["token"] = restApi.getToken()
        async {
            try {
                val result = await { restApi.getIdBackInfo(parms) }
                Log.i(TAG,"解析反面" + result.toString())
                hideLoadView()
                if(result.code == 1){
                    try {
                        val gson = Gson()
                        val idBackInfo = gson.fromJson(
                            JSON.toJSONString(result.data),
                            IdBackInfo::class.java
                        )
                        if(idBackInfo != null){
                            this@JhDriverMyInfoImageActivity.idBackInfo = idBackInfo
                            runOnUiThread {
                                if(idBackInfo.end_date.isNullOrEmpty()){
                                    XToast.warning("身份证反面识别失败，请重新添加")
                                    id_back_select_image.visibility = View.GONE
                                    id_back_image.visibility = View.VISIBLE
                                    id_back_image_del.visibility = View.GONE
                                    idBackPathInServer = ""
                                    idBackPath = ""
                                }else{
                                    // The dash-stripping and the comparison match the end-date
                                    // check for the ID front. A shorter value skips the expiry
                                    // check and still reports success.
                                    if(idBackInfo.end_date.length >= 8){
                                        val endTime = Utils.changeStringToDate(idBackInfo.end_date.replace("-",""), "yyyyMMdd")
                                        if(endTime != null){
                                            if(endTime.before(Utils.getCurrentTime(0,"yyyy-MM-dd"))){
                                                XToast.warning("身份证有效期已过期")
                                            }
                                        }
                                    }
                                    XToast.success("身份证反面识别成功")
                                }

                            }
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                        runOnUiThread {
                            frame_root.showContent()
                            frame_root.showError()
                            XToast.error("解析数据失败")
                            id_back_select_image.visibility = View.GONE
                            id_back_image.visibility = View.VISIBLE
                            id_back_image_del.visibility = View.GONE
                            idBackPathInServer = ""
                            idBackPath = ""
                        }
                        return@async
                    }

                }else{
                    runOnUiThread {
                        XToast.error("身份证反面解析失败")
                        id_back_select_image.visibility = View.GONE
                        id_back_image.visibility = View.VISIBLE
                        id_back_image_del.visibility = View.GONE
                        idBackPathInServer = ""
                        idBackPath = ""
                    }

                }
            }catch (e : Exception){
                hideLoadView()
                e.printStackTrace()
                runOnUiThread {
                    XToast.error("解析身份证反面失败" + e.message)
                    id_back_select_image.visibility = View.GONE
                    id_back_image.visibility = View.VISIBLE
                    id_back_image_del.visibility = View.GONE
                    idBackPathInServer = ""
                    idBackPath = ""
                }
            }
        }
    }

    /**
     * Calls getDriverLicenseInfo with the face side. The result is stored only when isSuccess is
     * true. Otherwise the slot is reset with an error, which differs from the ID front, where a
     * failed recognition leaves the picture in place.
     */
    private fun phraseDriverLicenseFront(pathInServer: String){
        var parms : MutableMap<String, Any> = mutableMapOf<String,Any>()
        parms["image"] = pathInServer
        parms["configure"] = "{\"side\":\"face\"}"
        parms["token"] = restApi.getToken()
        async {
            try {
                val result = await { restApi.getDriverLicenseInfo(parms) }
                Log.i(TAG,"驾驶证正面" + result.toString())
                hideLoadView()
                if(result.code == 1){
                    try {
                        val gson = Gson()
                        val driverLicenseFrontInfo =
                            gson.fromJson(
                                JSON.toJSONString(result.data),
                                DriverLicenseFrontInfo::class.java
                            )
                        if(driverLicenseFrontInfo != null){
                            if(driverLicenseFrontInfo.isSuccess!!){
                                this@JhDriverMyInfoImageActivity.driverLicenseFrontInfo = driverLicenseFrontInfo
                                runOnUiThread {
                                    // An empty vehicle type counts as failed recognition: the slot
                                    // is cleared and the date checks are skipped.
                                    if(driverLicenseFrontInfo.vehicle_type.isNullOrEmpty()){
                                        XToast.error("驾驶证识别失败，请重试")
                                        driver_license_front_select_image.visibility = View.GONE
                                        driver_license_front_image.visibility = View.VISIBLE
                                        driver_license_front_image_del_ll.visibility = View.GONE
                                        driverLicenseFrontPathInServer = ""
                                        driverLicenseFrontPath = ""
                                        return@runOnUiThread
                                    }

                                    // The start date is parsed as yyyy-MM-dd without stripping
                                    // dashes. If it doesn't parse, let is skipped and only the
                                    // success toast runs. A start date after today shows an error.
                                    // Otherwise the end date is parsed and compared with today.
                                    var decisionDate =
                                        Utils.changeStringToDate(
                                            driverLicenseFrontInfo.start_date,
                                            "yyyy-MM-dd"
                                        )
                                    decisionDate?.let {
                                        if (it.after(
                                                Utils.getCurrentTime(
                                                    0,
                                                    "yyyy-MM-dd"
                                                )
                                            )
                                        ) {
                                            XToast.error("驾驶证有效期错误")
                                        } else {
                                            decisionDate =
                                                Utils.changeStringToDate(
                                                    driverLicenseFrontInfo.end_date,
                                                    "yyyy-MM-dd"
                                                )
                                            if (decisionDate!!.before(
                                                    Utils.getCurrentTime(
                                                        0,
                                                        "yyyy-MM-dd"
                                                    )
                                                )
                                            ) {
                                                XToast.error("驾驶证有效期已过期")
                                            }
                                        }
                                    }

                                    // Shown after the date checks whatever their outcome. The date
                                    // error toasts don't clear the slot.
                                    XToast.success("驾驶证正面识别成功")
                                }


                            }else{
                                runOnUiThread {
                                    XToast.error("驾驶证正面解析失败")
                                    driver_license_front_select_image.visibility = View.GONE
                                    driver_license_front_image.visibility = View.VISIBLE
                                    driver_license_front_image_del_ll.visibility = View.GONE
                                    driverLicenseFrontPathInServer = ""
                                    driverLicenseFrontPath = ""
                                }
                            }
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                        runOnUiThread {
                            frame_root.showContent()
                            frame_root.showError()
                            XToast.error("解析驾驶证正面数据失败")
                            driver_license_front_select_image.visibility = View.GONE
                            driver_license_front_image.visibility = View.VISIBLE
                            driver_license_front_image_del_ll.visibility = View.GONE
                            driverLicenseFrontPathInServer = ""
                            driverLicenseFrontPath = ""
                        }
                        return@async
                    }

                }else{
                    runOnUiThread {
                        XToast.error("驾驶证正面解析失败")
                        driver_license_front_select_image.visibility = View.GONE
                        driver_license_front_image.visibility = View.VISIBLE
                        driver_license_front_image_del_ll.visibility = View.GONE
                        driverLicenseFrontPathInServer = ""
                        driverLicenseFrontPath = ""
                    }
                }
            }catch (e : Exception) {
                hideLoadView()
                e.printStackTrace()
                runOnUiThread {
                    XToast.error("解析驾驶证正面失败" + e.message)
                    driver_license_front_select_image.visibility = View.GONE
                    driver_license_front_image.visibility = View.VISIBLE
                    driver_license_front_image_del_ll.visibility = View.GONE
                    driverLicenseFrontPathInServer = ""
                    driverLicenseFrontPath = ""
                }
            }
        }
    }

    /**
     * Calls the same licence endpoint with the back side. The result is stored and judged only
     * when isSuccess is true. Success needs an archive number or a licence number. Otherwise the
     * slot is cleared so that another picture can be taken.
     */
    private fun phraseDriverLicenseBack(pathInServer: String){
        var parms : MutableMap<String, Any> = mutableMapOf<String,Any>()
        parms["image"] = pathInServer
        parms["configure"] = "{\"side\":\"back\"}"
        parms["token"] = restApi.getToken()
        async {
            try {
                val result = await { restApi.getDriverLicenseInfo(parms) }
                Log.i(TAG,"驾驶证反面" + result.toString())
                hideLoadView()
                if(result.code == 1){

                    try {
                        val gson = Gson()
                        val driverLicenseBackInfo =
                            gson.fromJson(JSON.toJSONString(result.data), DriverLicenseBackInfo::class.java)
                        if(driverLicenseBackInfo.isSuccess!!){
                            this@JhDriverMyInfoImageActivity.driverLicenseBackInfo = driverLicenseBackInfo

                            runOnUiThread {
                                if(!driverLicenseBackInfo.archive_no.isNullOrEmpty() || !driverLicenseBackInfo.num.isNullOrEmpty()){
                                    XToast.success("驾驶证反面识别成功")
                                }else{
                                    XToast.error("驾驶证反面识别失败，请重试")
                                    driver_license_back_select_image.visibility = View.GONE
                                    driver_license_back_image.visibility = View.VISIBLE
                                    driver_license_back_image_del.visibility = View.GONE
                                    driverLicenseBackPathInServer = ""
                                    driverLicenseBackPath = ""
                                }
                            }
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                        runOnUiThread {
                            frame_root.showContent()
                            frame_root.showError()
                            XToast.error("解析驾驶证反面数据失败")
                            driver_license_back_select_image.visibility = View.GONE
                            driver_license_back_image.visibility = View.VISIBLE
                            driver_license_back_image_del.visibility = View.GONE
                            driverLicenseBackPathInServer = ""
                            driverLicenseBackPath = ""
                        }
                        return@async
                    }

                }else{
                    runOnUiThread {
                        XToast.error("驾驶证反面解析失败")
                        driver_license_back_select_image.visibility = View.GONE
                        driver_license_back_image.visibility = View.VISIBLE
                        driver_license_back_image_del.visibility = View.GONE
                        driverLicenseBackPathInServer = ""
                        driverLicenseBackPath = ""
                    }
                }
            }catch (e : Exception) {
                hideLoadView()
                e.printStackTrace()
                runOnUiThread {
                    XToast.error("解析驾驶证反面失败" + e.message)
                    driver_license_back_select_image.visibility = View.GONE
                    driver_license_back_image.visibility = View.VISIBLE
                    driver_license_back_image_del.visibility = View.GONE
                    driverLicenseBackPathInServer = ""
                    driverLicenseBackPath = ""
                }
            }
        }
    }

    /**
     * Certificate pictures get no recognition call. This only dismisses the loading dialog opened
     * in onActivityResult.
     */
    private fun phraseQualification(pathInServer: String){

        hideLoadView()

    }

    /**
     * The file at f is uploaded through restApi.uploadImage. With code 1, data is cast to String
     * and read by JhUploadImageInfo, and a non-empty sfzUrl counts as success. An empty sfzUrl, a
     * cast or parse exception, any other code, or a thrown exception each dismiss the dialog,
     * restore the placeholder for the current slot and show an error toast.
     */
    private fun uploadImage(f : String){
        async {
            try {

                //传服务器
                val resultMap = mutableMapOf<String, Any>()
                resultMap["id"] = restApi.getUserIdInJhServer()
                resultMap["token"] = restApi.getToken()
                resultMap["pic"] = File(f)
                resultMap["userID"] = restApi.getUserIdInJhServer()
                resultMap["partyID"] = restApi.getUserIdServer()
                val result = await { restApi.uploadImage(f) }

                Log.i(TAG,result.code.toString())
                if (result.code == 1) {
                    try {
                        val dataJson = result.data as String
                        val jhUploadImageInfo = JhUploadImageInfo(dataJson)
                        if(!jhUploadImageInfo.sfzUrl.isNullOrEmpty()){
                            runOnUiThread {
                                showImage(f)
                                XToast.success("图片上传成功")
                            }
                            // Runs outside runOnUiThread. The reference gets the download prefix
                            // first, and phraseImage strips it back to the name after the last '='
                            // when it calls the recognition request. The loading dialog stays open
                            // until that request finishes.
                            phraseImage("https://files.example/handler/doc/get?path=" + jhUploadImageInfo.sfzUrl)
                        }else{
                            runOnUiThread {
                                hideLoadView()
                                when {
                                    selectImageType == IDFRONT -> {
                                        id_front_select_image.visibility = View.GONE
                                        id_front_image.visibility = View.VISIBLE
                                    }
                                    selectImageType == IDBACK -> {
                                        id_back_select_image.visibility = View.GONE
                                        id_back_image.visibility = View.VISIBLE
                                    }
                                    selectImageType == DRIVERLICENSEFRONT -> {
                                        driver_license_front_select_image.visibility = View.GONE
                                        driver_license_front_image.visibility = View.VISIBLE
                                    }
                                    selectImageType == DRIVERLICENSEBACK -> {
                                        driver_license_back_select_image.visibility = View.GONE
                                        driver_license_back_image.visibility = View.VISIBLE
                                    }
                                    selectImageType == QUALIFICATIONCERTIFICATE -> {
                                        qualification_certificate_select_image.visibility = View.GONE
                                        qualification_certificate_front_image.visibility = View.VISIBLE
                                    }
                                }
                                XToast.error("上传图片失败")
                            }
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        runOnUiThread {
                            hideLoadView()
                            when {
                                selectImageType == IDFRONT -> {
                                    id_front_select_image.visibility = View.GONE
                                    id_front_image.visibility = View.VISIBLE
                                }
                                selectImageType == IDBACK -> {
                                    id_back_select_image.visibility = View.GONE
                                    id_back_image.visibility = View.VISIBLE
                                }
                                selectImageType == DRIVERLICENSEFRONT -> {
                                    driver_license_front_select_image.visibility = View.GONE
                                    driver_license_front_image.visibility = View.VISIBLE
                                }
                                selectImageType == DRIVERLICENSEBACK -> {
                                    driver_license_back_select_image.visibility = View.GONE
                                    driver_license_back_image.visibility = View.VISIBLE
                                }
                                selectImageType == QUALIFICATIONCERTIFICATE -> {
                                    qualification_certificate_select_image.visibility = View.GONE
                                    qualification_certificate_front_image.visibility = View.VISIBLE
                                }
                            }
                            XToast.error("图片上传服务器失败")
                        }
                    }
                }else{
                    runOnUiThread {
                        hideLoadView()
                        when {
                            selectImageType == IDFRONT -> {
                                id_front_select_image.visibility = View.GONE
                                id_front_image.visibility = View.VISIBLE
                            }
                            selectImageType == IDBACK -> {
                                id_back_select_image.visibility = View.GONE
                                id_back_image.visibility = View.VISIBLE
                            }
                            selectImageType == DRIVERLICENSEFRONT -> {
                                driver_license_front_select_image.visibility = View.GONE
                                driver_license_front_image.visibility = View.VISIBLE
                            }
                            selectImageType == DRIVERLICENSEBACK -> {
                                driver_license_back_select_image.visibility = View.GONE
                                driver_license_back_image.visibility = View.VISIBLE
                            }
                            selectImageType == QUALIFICATIONCERTIFICATE -> {
                                qualification_certificate_select_image.visibility = View.GONE
                                qualification_certificate_front_image.visibility = View.VISIBLE
                            }
                        }
                        XToast.error("上传失败")
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    hideLoadView()
                    when {
                        selectImageType == IDFRONT -> {
                            id_front_select_image.visibility = View.GONE
                            id_front_image.visibility = View.VISIBLE
                        }
                        selectImageType == IDBACK -> {
                            id_back_select_image.visibility = View.GONE
                            id_back_image.visibility = View.VISIBLE
                        }
                        selectImageType == DRIVERLICENSEFRONT -> {
                            driver_license_front_select_image.visibility = View.GONE
                            driver_license_front_image.visibility = View.VISIBLE
                        }
                        selectImageType == DRIVERLICENSEBACK -> {
                            driver_license_back_select_image.visibility = View.GONE
                            driver_license_back_image.visibility = View.VISIBLE
                        }
                        selectImageType == QUALIFICATIONCERTIFICATE -> {
                            qualification_certificate_select_image.visibility = View.GONE
                            qualification_certificate_front_image.visibility = View.VISIBLE
                        }
                    }
                    XToast.error("上传失败" + e.message)

                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The popup opens only if both storage permissions are granted. Otherwise both are requested
     * with code 1, and the user has to tap the placeholder again after granting, because the
     * permission handler only clears the cache.
     */
    private fun showSelectImage(){
        if (PermissionChecker.checkSelfPermission(activityContext, "android.permission.READ_EXTERNAL_STORAGE") &&
            PermissionChecker.checkSelfPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
           showPop()
        } else {
            PermissionChecker.requestPermissions(activityContext, arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),1)
        }
    }


    /**
     * Only a showing popup is dismissed and dropped. dismiss also fires showPop's listener, which
     * restores the window alpha.
     */
    private fun closePopupWindow(){
        if (pop != null){
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }

    }

    /**
     * Called once in onCreate. The crop style copies isChangeStatusBarFontColor from the album
     * style, so the album style must be filled first. Changing a value here affects both the
     * gallery and camera pickers.
     */
    private fun getDefaultStyle() {

        // 相册主题
        mPictureParameterStyle = PictureParameterStyle()
        // 是否改变状态栏字体颜色(黑白字体)
        mPictureParameterStyle!!.isChangeStatusBarFontColor = false
        // 开启改变已完成样式(是否显示已完成x/9)
        mPictureParameterStyle!!.isOpenCompletedNumStyle = false
        // 开启改变选中相册样式（选中后数字勾选样式）
        mPictureParameterStyle!!.isOpenCheckNumStyle = false
        // 相册状态栏背景色
        mPictureParameterStyle!!.pictureStatusBarColor = Color.parseColor("#393a3e")
        // 相册列表标题栏背景色
        mPictureParameterStyle!!.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
        //相册标题向上箭头
        mPictureParameterStyle!!.pictureTitleUpResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_up
        //相册标题向下箭头
        mPictureParameterStyle!!.pictureTitleDownResId = com.luck.picture.lib.R.drawable.picture_icon_arrow_down
        //相册文件夹列表选中图标
        mPictureParameterStyle!!.pictureFolderCheckedDotStyle = com.luck.picture.lib.R.drawable.picture_orange_oval
        // 相册返回箭头
        mPictureParameterStyle!!.pictureLeftBackIcon = R.drawable.picture_icon_back
        // 标题栏字体颜色
        mPictureParameterStyle!!.pictureTitleTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle!!.pictureCancelTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册列表勾选图片样式
        mPictureParameterStyle!!.pictureCheckedStyle = com.luck.picture.lib.R.drawable.picture_checkbox_selector
        // 相册列表底部背景色
        mPictureParameterStyle!!.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey)
        // 相册列表选择数量背景样式
        mPictureParameterStyle!!.pictureCheckNumBgStyle = com.luck.picture.lib.R.drawable.picture_num_oval
        // 相册列表预览字体颜色
        mPictureParameterStyle!!.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d)
        // 相册列表不可预览时字体颜色
        mPictureParameterStyle!!.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 已完成字体颜色
        mPictureParameterStyle!!.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d)
        // 未完成字体颜色
        mPictureParameterStyle!!.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 预览界面底部背景色
        mPictureParameterStyle!!.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey)
        // 外部预览界面删除按钮样式
        mPictureParameterStyle!!.pictureExternalPreviewDeleteStyle = com.luck.picture.lib.R.drawable.picture_icon_delete
        // 原图按钮勾选样式
        mPictureParameterStyle!!.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
        // 原图文字颜色
        mPictureParameterStyle!!.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_white)
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle!!.pictureExternalPreviewGonePreviewDelete = true
        // 导航条颜色
        mPictureParameterStyle!!.pictureNavBarColor = Color.parseColor("#393a3e")


        //裁剪主题默认样式
        val cropTitleBarBgColor = ContextCompat.getColor(context, R.color.app_color_grey)
        val cropStatusBarColorPrimaryDark = ContextCompat.getColor(context, R.color.app_color_grey)
        val cropTitleColor = Color.parseColor("#393a3e")
        val cropLeftBackIcon = ContextCompat.getColor(context, R.color.app_color_white)
        mCropParameterStyle = PictureCropParameterStyle(cropTitleBarBgColor, cropStatusBarColorPrimaryDark, cropTitleColor, cropLeftBackIcon, mPictureParameterStyle!!.isChangeStatusBarFontColor)
        // 相册列表/预览窗口（可自定义进入和退出动画）
        windowAnimationStyle = PictureWindowAnimationStyle()
    }

    /**
     * For request code 1, every result is checked separately. Each granted entry deletes
     * PictureSelector's image cache, and each denied one shows a warning. With both storage
     * permissions granted, the cache is cleared twice. With one denied, there is one clear and one
     * warning.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage())
                } else {
                    XToast.warning(getString(R.string.picture_jurisdiction))
                }
            }
        }
    }

    /**
     * A getter returning this activity, used as the Context for the colour lookups in
     * getDefaultStyle, the Glide loads in showImage and the permission handler.
     */
    val context: Context
        get() =  this

    /**
     * 显示弹窗
     */
    private fun showPop() {
        // The bottom sheet spans the full screen width and the screen height minus the status bar.
        // selectImageType chooses which sample picture and tip title to reveal, and an unmatched
        // code leaves both at their layout defaults.
        val bottomView = View.inflate(activityContext, R.layout.jh_layout_bottom_dialog, null)
        val mAlbum = bottomView.findViewById<View>(R.id.tv_album) as TextView
        val mCamera = bottomView.findViewById<View>(R.id.tv_camera) as TextView
        val mCancel = bottomView.findViewById<View>(R.id.tv_cancel) as TextView
        val tipsTitle = bottomView.findViewById<View>(R.id.sample_title) as TextView
        val sampleImg = bottomView.findViewById<View>(R.id.sample_img) as TextView
        val width = com.xuexiang.xui.utils.Utils.getScreenWidth(this)
        val height = com.xuexiang.xui.utils.Utils.getScreenHeight(this) - StatusBarUtils.getStatusBarHeight(this)
        pop = PopupWindow(bottomView, width, height)
        when {
            selectImageType == IDFRONT -> {
                tipsTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_id_front)
            }
            selectImageType == IDBACK -> {
                tipsTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_id_back)
            }
            selectImageType == DRIVERLICENSEBACK -> {
                tipsTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_dr_back)
            }
            selectImageType == DRIVERLICENSEFRONT -> {
                tipsTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_dr_front)
            }
            selectImageType == QUALIFICATIONCERTIFICATE -> {
                tipsTitle.visibility = View.VISIBLE
                sampleImg.visibility = View.VISIBLE
                sampleImg.setBackgroundResource(R.drawable.jh_qualification)
            }
        }

        // The transparent background, together with outside-touchable and focusable, lets a tap
        // outside or the back key dismiss the popup.
        pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pop?.isOutsideTouchable = true
        pop?.isFocusable = true
        // The activity window is dimmed to alpha 0.5 while the popup shows. The dismiss listener
        // below sets it back to 1, so any dismissal path restores the normal brightness.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 0.5f //0.0-1.0
        window.attributes = lp
        //pop消失，恢复背景颜色
        pop?.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        // 设置popWindow的显示和消失动画
        pop?.animationStyle = R.style.main_menu_photo_anim
        // 在底部显示
        pop?.showAtLocation(window.decorView,
            Gravity.BOTTOM, 0, 0)
        // Album opens the gallery with PictureConfig.CHOOSE_REQUEST, and camera opens capture with
        // 909, both matched in onActivityResult. Cancel starts nothing. closePopupWindow runs
        // after every branch, so the sheet always closes on a tap.
        val click = View.OnClickListener { v ->
            when (v.id) {
                // The gallery allows images only in multiple mode, but maxSelectNum of 1 still
                // limits the result to one item. Crop and picker compression are off, so file size
                // is handled later by zipImage and Luban.
                R.id.tv_album -> {
                    //相册
                    PictureSelector.create(activityContext)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(0)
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
                        .minimumCompressSize(100000) // 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                // The camera uses single mode with direct return and no crop or picker
                // compression, and returns through the 909 branch of onActivityResult.
                R.id.tv_camera -> {
                    PictureSelector.create(activityContext)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(0)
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
                        .forResult(909)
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
     * The title bar is configured in onPostCreate, after onCreate has set the content view: the
     * apply action is hidden and the title set to the personal-info string.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName(getString(R.string.personal_info))
    }

    /**
     * A typed self-reference handed to PictureSelector, Luban, PermissionChecker and View.inflate,
     * all of which receive this activity.
     */
    private val activityContext: JhDriverMyInfoImageActivity get() =  this

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

}
