/*
 * Lets a carrier user view, pick, upload and machine-read photos of identity and licence
 * documents, then hand the collected paths and recognised fields on to JhCarrierMyInfoActivity.
 * Each of five image slots has a type constant, and the slot being worked on is held in
 * selectImageType. Tapping an empty slot records its type and opens a bottom popup for the gallery
 * or the camera. The picker's result goes through onActivityResult and zipImage, then optional
 * Luban compression, then uploadImage. phraseImage takes a returned server path, stores it for the
 * current slot and starts that slot's recognition request. Every slot keeps a local path and a
 * server path in parallel fields: previews prefer the local one, while the completeness check and
 * the data handed on use only server paths.
 */
package com.velvidex.ui.jhcarrieractivity

import android.Manifest
import android.app.Activity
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
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.metalab.asyncawait.async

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
import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_jh_carrier_my_info_image.*

import top.zibin.luban.Luban

class JhCarrierMyInfoImageActivity : BaseActivity(){
    /**
     * Log tag used by onActivityResult and by the compression error handler.
     */
    val TAG="JhCarrierMyInfoImageA"
    /**
     * Slot codes 1 to 5, stored in selectImageType. Every when in this class branches on them, so
     * a value outside them, such as the initial 0, matches no branch: the call changes nothing, or
     * getImagePath returns an empty string.
     */
    val IDFRONT=1
    val IDBACK=2
    val DRIVERLICENSEFRONT=3
    val DRIVERLICENSEBACK=4
    val QUALIFICATIONCERTIFICATE=5

    /**
     * Passed to both picker configurations. Because only one image is allowed, the loop in
     * onActivityResult normally sees a single item.
     */
    private val maxSelectNum=1

    /**
     * Local file paths of the picked image for each slot. setImagePath fills them, and
     * setImagePathNull or the delete buttons clear them. An empty string means no local image, and
     * a preview then falls back to the server path.
     */
    private var idFrontPath=""
    private var idBackPath=""
    private var driverLicenseFrontPath=""
    private var driverLicenseBackPath=""
    private var qualificationFrontPath=""

    /**
     * Server-side paths per slot, in a key=value form where the text after '=' is what image URLs
     * and recognition requests use. phraseImage or showInfo sets them and the delete buttons clear
     * them. An empty string marks the slot as missing for isCompleteImages and getMyIno.
     */
    private var idFrontPathInServer=""
    private var idBackPathInServer=""
    private var driverLicenseFrontPathInServer=""
    private var driverLicenseBackPathInServer=""
    private var qualificationFrontPathInServer=""
    /**
     * Recognition results for each document side, read by getMyIno. A null value leaves the
     * matching MyImageInfo fields unset.
     */
    var idFrontInfo: IdFrontInfo?=null
    var idBackInfo:IdBackInfo?=null
    var driverLicenseFrontInfo:DriverLicenseFrontInfo?=null
    private var driverLicenseBackInfo:DriverLicenseBackInfo?=null

    var previewImageType=0
    /**
     * Slot that the current pick, upload and recognition round belongs to. The tap handlers set it
     * before showSelectImage. setImagePath, showImage, phraseImage, setImagePathNull and the
     * popup's sample image read it later, after asynchronous steps, so switching to another slot
     * mid-round sends the later results to that slot.
     */
    var selectImageType=0

    /**
     * Compared only with 1, in showInfo. When it is 1, the delete controls there are hidden so
     * loaded server images can't be removed. It starts at -1, which keeps them available.
     */
    var auth=-1

    var myInfos= JhMyInfo()
    private var xLoadingDialog: XLoadingDialog? = null

    private var pop: PopupWindow? = null

    private var mPictureParameterStyle: PictureParameterStyle? = null
    private var mCropParameterStyle: PictureCropParameterStyle? = null

    private var windowAnimationStyle: PictureWindowAnimationStyle? = null
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Copied unchanged into MyImageInfo by getMyIno. Both start as empty strings and are set even
     * when still empty.
     */
    var roadTransCertificateNo=""
    var date=""

    /**
     * Both getters return this activity. activityContext keeps the concrete type, which the
     * request constructors and picker calls receive.
     */
    val context: Context
        get() = this

    private val activityContext: JhCarrierMyInfoImageActivity
        get() = this

    /**
     * Applies the theme and status bar before inflating the layout, then prepares the picker
     * styles. It registers swipe-back to finish the activity, and shows the frame's loading state
     * while the saved images are requested. Only the preview taps are wired here; pick and delete
     * handlers come from setOnClickLister and init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity:Activity=this
        XUI.initTheme(activity)
        StatusBarUtil.setStatusBarColor(
            activity,
            resources.getColor(com.velvidex.viewlibrary.R.color.default_blue)
        )
        StatusBarUtil.setStatusBarTextColor(activity)
        setContentView(R.layout.activity_jh_carrier_my_info_image)
        // Must run before any showPop, because the picker builders read the style fields it
        // creates.
        getDefaultStyle()
        //注册
        SlideBack.with(activity)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {
                    finish()
                }
            })
            .register()
        frame_root.showLoading()
        getInfo()
        // A retry tap repeats the same saved-image request, so a failed first load can be tried
        // again.
        frame_root.setOnRetryClickListener(View.OnClickListener { view -> getInfo() })
        setOnPreviewClickLister()
    }

    /**
     * Wires a tap on each filled thumbnail to a single-image full-screen preview. The image is the
     * local path when present; otherwise it is a URL built from the text after the last '=' of the
     * server path. For example, the server value 'path=abc/1.jpg' puts 'abc/1.jpg' into the query.
     */
    private fun setOnPreviewClickLister(){
        id_front_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                previewImageType=IDFRONT
                var url=""
                var path=""
                if(!idFrontPathInServer.isEmpty()){
                    // Without '=' the whole value is used as the path. With several '=', only the
                    // text after the last one is kept, so 'a=b=c' yields 'c'.
                    path=if(idFrontPathInServer.contains("=")){
                        val sl=idFrontPathInServer.split("=")
                        sl.last()
                    }else{
                        idFrontPathInServer
                    }
                }
                if(!path.isEmpty()){
                    url="https://docs.app-host.example/handler/doc/get?path="+path
                }
                val list=ArrayList<UserViewInfo>()
                // A freshly picked local file wins over the server copy. If both are empty, the
                // single item carries an empty string.
                if(!idFrontPath.isEmpty()){
                    list.add(UserViewInfo(idFrontPath))
                }else{
                    list.add(UserViewInfo(url))
                }
                // getLocationOnScreen fills in the x and y of the view's top-left corner, and
                // adding the width and height gives the rect. For example, a 300x200 view at (40,
                // 500) gives left 40, top 500, right 340 and bottom 700. The preview uses these
                // bounds to start from the thumbnail.
                var location = IntArray(2)
                id_front_select_image.getLocationOnScreen(location);
                var mX = location[0]//获取组件当前位置的横坐标
                var mY = location[1]//获取组件当前位置的纵坐标
                //然后再将图片的高宽度分别加上坐标即可
                var rect= Rect()
                rect.bottom=mY+id_front_select_image.height
                rect.left=mX
                rect.right=mX+id_front_select_image.width
                rect.top=mY
                if (list.size > 0) {
                    list.get(0).setBounds(rect);
                }
                GPreviewBuilder.from(this@JhCarrierMyInfoImageActivity)
                    .setData(list)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()//启动

            }
        })
        id_back_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=IDBACK
                var url=""
                var path=""
                if(!idBackPathInServer.isEmpty()){
                    path=if(idBackPathInServer.contains("=")){
                        val sl=idBackPathInServer.split("=")
                        sl.last()
                    }else{
                        idBackPathInServer
                    }
                }
                if(!path.isEmpty()){
                    url="https://docs.app-host.example/handler/doc/get?path="+path
                }
                val list=ArrayList<UserViewInfo>()
                if(!idBackPath.isEmpty()){
                    list.add(UserViewInfo(idBackPath))
                }else{
                    list.add(UserViewInfo(url))
                }
                var location = IntArray(2)
                id_back_select_image.getLocationOnScreen(location);
                var mX = location[0]//获取组件当前位置的横坐标
                var mY = location[1]//获取组件当前位置的纵坐标
                //然后再将图片的高宽度分别加上坐标即可
                var rect= Rect()
                rect.bottom=mY+id_back_select_image.height
                rect.left=mX
                rect.right=mX+id_back_select_image.width
                rect.top=mY
                if (list.size > 0) {
                    list.get(0).setBounds(rect);
                }
                GPreviewBuilder.from(this@JhCarrierMyInfoImageActivity)
                    .setData(list)
                    .setCurrentIndex(0)
                    .setDuration(150)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()//启动

            }
        })
        driver_license_front_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=DRIVERLICENSEFRONT
                var url=""
                var path=""
                if(!driverLicenseFrontPathInServer.isEmpty()){
                    path=if(driverLicenseFrontPathInServer.contains("=")){
                        val sl=driverLicenseFrontPathInServer.split("=")
                        sl.last()
                    }else{
                        driverLicenseFrontPathInServer
                    }
                }
                if(!path.isEmpty()){
                    url="https://docs.app-host.example/handler/doc/get?path="+path
                }
                val list=ArrayList<UserViewInfo>()
                if(!driverLicenseFrontPath.isEmpty()){
                    list.add(UserViewInfo(driverLicenseFrontPath))
                }else{
                    list.add(UserViewInfo(url))
                }
                var location = IntArray(2)
                driver_license_front_select_image.getLocationOnScreen(location);
                var mX = location[0]//获取组件当前位置的横坐标
                var mY = location[1]//获取组件当前位置的纵坐标
                //然后再将图片的高宽度分别加上坐标即可
                var rect= Rect()
                rect.bottom=mY+driver_license_front_select_image.height
                rect.left=mX
                rect.right=mX+driver_license_front_select_image.width
                rect.top=mY
                if (list.size > 0) {
                    list.get(0).setBounds(rect);
                }
                GPreviewBuilder.from(this@JhCarrierMyInfoImageActivity)
                    .setData(list)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()//启动
            }
        })
        driver_license_back_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=DRIVERLICENSEBACK
                var url=""
                var path=""
                if(!driverLicenseBackPathInServer.isEmpty()){
                    path=if(driverLicenseBackPathInServer.contains("=")){
                        val sl=driverLicenseBackPathInServer.split("=")
                        sl.last()
                    }else{
                        driverLicenseBackPathInServer
                    }
                }
                if(!path.isEmpty()){
                    url="https://docs.app-host.example/handler/doc/get?path="+path
                }
                val list=ArrayList<UserViewInfo>()
                if(!driverLicenseBackPath.isEmpty()){
                    list.add(UserViewInfo(driverLicenseBackPath))
                }else{
                    list.add(UserViewInfo(url))
                }
                var location = IntArray(2)
                driver_license_back_select_image.getLocationOnScreen(location);
                var mX = location[0]//获取组件当前位置的横坐标
                var mY = location[1]//获取组件当前位置的纵坐标
                //然后再将图片的高宽度分别加上坐标即可
                var rect= Rect()
                rect.bottom=mY+driver_license_back_select_image.height
                rect.left=mX
                rect.right=mX+driver_license_back_select_image.width
                rect.top=mY
                if (list.size > 0) {
                    list.get(0).setBounds(rect);
                }
                GPreviewBuilder.from(this@JhCarrierMyInfoImageActivity)
                    .setData(list)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()//启动
            }
        })
        qualification_certificate_select_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=QUALIFICATIONCERTIFICATE
                var url=""
                var path=""
                if(!qualificationFrontPathInServer.isEmpty()){
                    path=if(qualificationFrontPathInServer.contains("=")){
                        val sl=qualificationFrontPathInServer.split("=")
                        sl.last()
                    }else{
                        qualificationFrontPathInServer
                    }
                }
                if(!path.isEmpty()){
                    // This slot builds its URL through Utils.getServerImage instead of the inline
                    // address used by the other four slots.
                    url= Utils.getServerImage(path)
                }
                val list=ArrayList<UserViewInfo>()
                if(!qualificationFrontPath.isEmpty()){
                    list.add(UserViewInfo(qualificationFrontPath))
                }else{
                    list.add(UserViewInfo(url))
                }
                var location = IntArray(2)
                qualification_certificate_select_image.getLocationOnScreen(location);
                var mX = location[0]//获取组件当前位置的横坐标
                var mY = location[1]//获取组件当前位置的纵坐标
                //然后再将图片的高宽度分别加上坐标即可
                var rect= Rect()
                rect.bottom=mY+qualification_certificate_select_image.height
                rect.left=mX
                rect.right=mX+qualification_certificate_select_image.width
                rect.top=mY
                if (list.size > 0) {
                    list.get(0).setBounds(rect);
                }
                GPreviewBuilder.from(this@JhCarrierMyInfoImageActivity)
                    .setData(list)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDuration(150)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()//启动
            }
        })
    }

    /**
     * Request parameters taken from restApi: the in-house user id appears under both id and
     * userID, and the server user id goes under partyID.
     */
    private fun getMap():Map<String,Any>{
        var map= mutableMapOf<String,Any>()
        map["id"]= restApi.getUserIdInJhServer()
        map["token"]= restApi.getToken()
        map["userID"]= restApi.getUserIdInJhServer()
        map["partyID"]= restApi.getUserIdServer()
        return map
    }

    /**
     * Parameters for the saved-image query: a fixed type of personPic, the user's type, the token
     * and the two user ids.
     */
    private fun getInfoMap():Map<String,Any>{
        var map= mutableMapOf<String,Any>()
        map["type"]="personPic"
        map["personType"]=restApi.getUserType()
        map["token"]= restApi.getToken()
        map["userID"]= restApi.getUserIdInJhServer()
        map["partyID"]= restApi.getUserIdServer()
        return map
    }

    /**
     * Runs the saved-image request inside the async/await block. The request object receives this
     * activity along with the parameters.
     */
    private fun getInfo(){
        val map=getInfoMap()
        async {
            JhCarrierMyInfoImageGetInfoRequest(activityContext,map).awaitResult().await()
        }
    }

    /**
     * Fills the two identity and two licence slots from saved data. For each one, a non-empty
     * value is reduced to the text after its last '=' and stored whole as the server path. The
     * image is then loaded into the thumbnail, and the empty placeholder is hidden. The
     * qualification slot is not touched here.
     */
    fun showInfo(jhMyinfo: JhMyInfo){
        var path=""
        var pathInServer=""
        if(!jhMyinfo.getIdcardPic1().isNullOrEmpty()) {
            // The non-null assertion holds because isNullOrEmpty has just ruled out null.
            pathInServer = jhMyinfo.getIdcardPic1()!!
            path = if (pathInServer.contains("=")) {
                pathInServer.split("=").last()
            } else {
                pathInServer
            }
        }
        if(!path.isNullOrEmpty()){
            idFrontPathInServer=jhMyinfo.getIdcardPic1()!!
            id_front_image.visibility=View.GONE
            id_front_select_image.visibility=View.VISIBLE
            GlideUtils.initImageWithFileCache(this,"https://docs.app-host.example/handler/doc/get?path="+path,id_front_select_image)
        }
        // When auth is not 1, only slots that received an image get their delete control shown.
        // Nothing is hidden for empty slots on that branch.
        if(auth==1){
            id_front_image_del_ll.visibility=View.GONE
        }else{
            if(!path.isNullOrEmpty()){
                id_front_image_del_ll.visibility=View.VISIBLE
            }
        }
        // path is reset before each slot so the delete-control check below sees only this slot's
        // value. Without the reset, an earlier slot's path would reveal this slot's delete
        // control.
        path=""
        if(!jhMyinfo.getIdcardPic2().isNullOrEmpty()) {
            pathInServer = jhMyinfo.getIdcardPic2()!!
            path = if (pathInServer.contains("=")) {
                pathInServer.split("=").last()
            } else {
                pathInServer
            }
        }
        if(!path.isNullOrEmpty()){
            id_back_image.visibility=View.GONE
            idBackPathInServer=jhMyinfo.getIdcardPic2()!!
            id_back_select_image.visibility=View.VISIBLE
            GlideUtils.initImageWithFileCache(activityContext,"https://docs.app-host.example/handler/doc/get?path="+path,id_back_select_image)
        }
        if(auth==1){
            id_back_image_del.visibility=View.GONE
        }else{
            if(!path.isNullOrEmpty()){
                id_back_image_del.visibility=View.VISIBLE
            }
        }
        path=""
        if(!jhMyinfo.getLicenseImg().isNullOrEmpty()) {
            pathInServer = jhMyinfo.getLicenseImg()!!
            path = if (pathInServer.contains("=")) {
                pathInServer.split("=").last()
            } else {
                pathInServer
            }
        }
        if(!path.isNullOrEmpty()){
            driver_license_front_image.visibility=View.GONE
            driverLicenseFrontPathInServer=jhMyinfo.getLicenseImg()!!
            driver_license_front_select_image.visibility=View.VISIBLE
            GlideUtils.initImageWithFileCache(activityContext,"https://docs.app-host.example/handler/doc/get?path="+path,driver_license_front_select_image)
        }
        if(auth==1){
            driver_license_front_image_del_ll.visibility=View.GONE
        }else{
            if(!path.isNullOrEmpty()){
                driver_license_front_image_del_ll.visibility=View.VISIBLE
            }
        }
        path=""
        if(!jhMyinfo.getRoadTransPic().isNullOrEmpty()) {
            pathInServer = jhMyinfo.getRoadTransPic()!!
            path = if (pathInServer.contains("=")) {
                pathInServer.split("=").last()
            } else {
                pathInServer
            }
        }
        if(!path.isNullOrEmpty()){
            driver_license_back_image.visibility=View.GONE
            driverLicenseBackPathInServer=jhMyinfo.getRoadTransPic()!!
            driver_license_back_select_image.visibility=View.VISIBLE
            GlideUtils.initImageWithFileCache(activityContext,"https://docs.app-host.example/handler/doc/get?path="+path,driver_license_back_select_image)
        }
        if(auth==1){
            driver_license_back_image_del.visibility=View.GONE
        }else{
            if(!path.isNullOrEmpty()){
                driver_license_back_image_del.visibility=View.VISIBLE
            }
        }
    }
    /**
     * True only when both identity sides and both licence images have server paths; the
     * qualification certificate is not required. Local paths don't count, so a picked image only
     * counts once its server path is stored.
     */
    fun isCompleteImages():Boolean{
        return (idFrontPathInServer.isNotEmpty()&&idBackPathInServer.isNotEmpty()&&driverLicenseFrontPathInServer.isNotEmpty()
                &&driverLicenseBackPathInServer.isNotEmpty())
    }

    /**
     * Packs the server paths and recognised fields into a new MyImageInfo for the next screen.
     * Empty server paths leave their setters uncalled. The identity front supplies name and
     * number, and the identity back supplies the expiry date.
     */
    private fun getMyIno():MyImageInfo{
        val myInfos= MyImageInfo()
        if (idFrontPathInServer.isNotEmpty()) myInfos.setIdcardPic1(idFrontPathInServer)
        if (idBackPathInServer.isNotEmpty()) myInfos.setIdcardPic2(idBackPathInServer)
        if (driverLicenseFrontPathInServer.isNotEmpty()) myInfos.setLicensePic1(driverLicenseFrontPathInServer)
        if (driverLicenseBackPathInServer.isNotEmpty()) myInfos.setLicensePic2(driverLicenseBackPathInServer)
        if (qualificationFrontPathInServer.isNotEmpty()) myInfos.setCertificatePic1(qualificationFrontPathInServer)
        if(idFrontInfo!=null){
            myInfos.setIdName(idFrontInfo!!.getName())
            myInfos.setIdcard(idFrontInfo!!.getNum())
        }
        if(idBackInfo!=null){
            myInfos.setIdcardExpDate(idBackInfo!!.getEnd_date())
        }
        if(driverLicenseFrontInfo!=null){
            // Only a successful licence-front result is used. The marker FailInRecognition in
            // person, name, address or registration number becomes an empty string. Establish date
            // and valid period are copied as given whenever they are non-empty.
            if(driverLicenseFrontInfo!!.isSuccess()){
                val person=driverLicenseFrontInfo!!.getPerson()
                if(!person.isNullOrEmpty()){
                    if(person=="FailInRecognition"){
                        myInfos.setPerson("")
                    }else{
                        myInfos.setPerson(person)
                    }
                }
                val name=driverLicenseFrontInfo!!.getName()
                if(!name.isNullOrEmpty()){
                    if(name=="FailInRecognition"){
                        myInfos.setName("")
                    }else{
                        myInfos.setName(name)
                    }
                }
                val addr=driverLicenseFrontInfo!!.getAddress()
                if(!addr.isNullOrEmpty()){
                    if(addr=="FailInRecognition"){
                        myInfos.setAddress("")
                    }else{
                        myInfos.setAddress(addr)
                    }
                }
                val establishDate=driverLicenseFrontInfo!!.getEstablish_date()
                if(!establishDate.isNullOrEmpty()){
                    myInfos.setEstablish_date(establishDate)
                }
                val validPeriod=driverLicenseFrontInfo!!.getValid_period()
                if(!validPeriod.isNullOrEmpty()){
                    myInfos.setValid_period(validPeriod)
                }
                val rag_num=driverLicenseFrontInfo!!.getReg_num()
                if(!rag_num.isNullOrEmpty()){
                    if(rag_num=="FailInRecognition"){
                        myInfos.setReg_num("")
                    }else{
                        myInfos.setReg_num(rag_num)
                    }
                }
            }
        }

        myInfos.setRoadTransCertificateNo(roadTransCertificateNo)
        myInfos.setDate(date)

        // The licence-back number is used only for a successful result, and only when
        // getLicenseNo() is still null or empty.
        if(driverLicenseBackInfo!=null){
            if(driverLicenseBackInfo!!.isSuccess()){
                if(myInfos.getLicenseNo().isNullOrEmpty()) myInfos.setLicenseNo(driverLicenseBackInfo!!.getNum())
            }
        }
        return myInfos
    }
    /**
     * Alternative submit wiring: it opens JhCarrierMyInfoActivity with auth=true, carries no image
     * data and skips the completeness check. It and setOnClickLister both set submit_tv's
     * listener, so whichever runs last decides what submit does.
     */
    fun setOnAuthClickLister(){
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                val intent = Intent(activityContext, JhCarrierMyInfoActivity::class.java)
                intent.putExtra("auth",true)
                startActivity(intent)
                // This activity is added to XActivityStack after the next screen has been started.
                XActivityStack.getInstance().addActivity(activityContext)
            }
        })
    }
    /**
     * Editing-mode wiring. It installs the delete handlers through init and a submit that demands
     * isCompleteImages. It also installs tap handlers on each empty placeholder that record the
     * slot in selectImageType and then call showSelectImage.
     */
    fun setOnClickLister(){
        init()
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                // With any required server path empty, a warning toast is shown and the user stays
                // on this screen.
                if(!isCompleteImages()){
                    XToast.warning("图片信息不完整，无法下一步")
                    return
                }
                val info=getMyIno()
                val intent = Intent(activityContext, JhCarrierMyInfoActivity::class.java)
                // The cast selects the Serializable overload of putExtra, so MyImageInfo must
                // implement Serializable or this line throws ClassCastException.
                intent.putExtra("MyInfo",info as Serializable)
                startActivity(intent)
                XActivityStack.getInstance().addActivity(activityContext)
            }
        })

        id_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=IDFRONT
                showSelectImage()
            }
        })
        id_back_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=IDBACK
                showSelectImage()
            }
        })
        driver_license_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=DRIVERLICENSEFRONT
                showSelectImage()
            }
        })
        driver_license_back_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=DRIVERLICENSEBACK
                showSelectImage()
            }
        })
        qualification_certificate_front_image.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                selectImageType=QUALIFICATIONCERTIFICATE
                showSelectImage()
            }
        })
    }

    // 显示加载对话框
    fun showLoadingView(content: String) {
        // Creates and shows the dialog only when none exists. While one is open, a further call is
        // ignored, including its message. Cancelling is disabled so the user can't dismiss the
        // dialog mid-upload, and hideLoadView nulls the field so the next call builds a fresh one.
        if(xLoadingDialog==null) {
            xLoadingDialog = XLoadingDialog(this)
            xLoadingDialog?.setMessage(content)
            xLoadingDialog?.setCanceled(false)
            xLoadingDialog?.show()
        }
    }
    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves every slot as it was. Gallery
     * (CHOOSE_REQUEST) and camera (REQUEST_CAMERA) results are treated the same way: pick a path,
     * show the loading dialog, and pass the path to zipImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG,"返回值:requestCode"+requestCode.toString())
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST-> {//188
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    var media : LocalMedia
                    var path=""
                    // Each pass overwrites path, so with several items only the last one's path
                    // survives. An empty selection leaves path as an empty string, which zipImage
                    // treats as a zero-length file.
                    for(iMedia in selectList){
                        media=iMedia
                        if (media.isCut) {
                            // 裁剪过
                            path = media.cutPath//裁剪后未压缩path
                        } else {
                            // 未裁剪
                            if(Build.VERSION.SDK_INT>28){
                                // SDK_INT above 28 means Android 10 or later, where androidQToPath
                                // is read instead of the raw path.
                                path = media.androidQToPath
                            }else{
                                path = media.path
                            }
                        }
                    }
                    // The dialog opens before compression or upload begins. hideLoadView closes it
                    // on a compression error and in the qualification path.
                    showLoadingView("上传并解析图片中")
                    zipImage(path)
                }
                PictureConfig.REQUEST_CAMERA->{//909
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    var media : LocalMedia
                    var path=""
                    for(iMedia in selectList){
                        media=iMedia
                        if (media.isCut) {
                            // 裁剪过
                            path = media.cutPath//裁剪后未压缩path
                        } else {
                            // 未裁剪
                            if(Build.VERSION.SDK_INT>28){
                                path = media.androidQToPath
                            }else{
                                path = media.path
                            }
                        }
                    }
                    showLoadingView("上传并解析图片中")
                    zipImage(path)
                }
            }
        }
    }
    /**
     * Tears down in order: cancel an open loading dialog, close the popup, unregister the
     * picker-preview receiver, clear the picker cache and unregister swipe-back. super.onDestroy
     * runs last.
     */
    override fun onDestroy() {
        if (xLoadingDialog != null ){
            if(xLoadingDialog?.isShowing!!){
                xLoadingDialog?.cancel()
            }
        }
        xLoadingDialog = null
        closePopupWindow()
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position")
        }
        clearCache()
        SlideBack.unregister(this)
        super.onDestroy()
    }

    private fun clearCache() { // 清空图片缓存，包括裁剪、压缩后的图片
        // If write permission is missing, the cache is not cleared now. Permission is requested
        // with code 1 instead, and onRequestPermissionsResult clears the image cache once it is
        // granted.
        if (PermissionChecker.checkSelfPermission(activityContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            PictureFileUtils.deleteAllCacheDirFile(activityContext)
        } else {
            PermissionChecker.requestPermissions(activityContext,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }
    /**
     * Stores a local path in the slot named by selectImageType. An unknown type drops the path.
     */
    fun setImagePath(imagePath:String){
        when(selectImageType){
            IDFRONT->{
                idFrontPath=imagePath
            }
            IDBACK->{
                idBackPath=imagePath
            }
            DRIVERLICENSEFRONT->{
                driverLicenseFrontPath=imagePath
            }
            DRIVERLICENSEBACK->{
                driverLicenseBackPath=imagePath
            }
            QUALIFICATIONCERTIFICATE->{
                qualificationFrontPath=imagePath
            }
        }
    }
    /**
     * Wires the five delete controls. Each hides the thumbnail, shows the empty placeholder, hides
     * itself and clears both paths. The slot then fails isCompleteImages again and is omitted by
     * getMyIno. Recognition results such as idFrontInfo are left unchanged.
     */
    fun init(){
        id_front_image_del_ll.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                id_front_select_image.visibility=View.GONE
                id_front_image.visibility=View.VISIBLE
                id_front_image_del_ll.visibility=View.GONE
                idFrontPathInServer=""
                idFrontPath=""
            }
        })
        id_back_image_del.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                id_back_select_image.visibility=View.GONE
                id_back_image.visibility=View.VISIBLE
                id_back_image_del.visibility=View.GONE
                idBackPathInServer=""
                idBackPath=""
            }
        })
        driver_license_front_image_del_ll.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                driver_license_front_select_image.visibility=View.GONE
                driver_license_front_image.visibility=View.VISIBLE
                driver_license_front_image_del_ll.visibility=View.GONE
                driverLicenseFrontPathInServer=""
                driverLicenseFrontPath=""
            }
        })
        driver_license_back_image_del.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                driver_license_back_select_image.visibility=View.GONE
                driver_license_back_image.visibility=View.VISIBLE
                driver_license_back_image_del.visibility=View.GONE
                driverLicenseBackPathInServer=""
                driverLicenseBackPath=""
            }
        })
        qualification_certificate_image_del_ll.setOnClickListener(object : OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                qualification_certificate_select_image.visibility=View.GONE
                qualification_certificate_front_image.visibility=View.VISIBLE
                qualification_certificate_image_del_ll.visibility=View.GONE
                qualificationFrontPathInServer=""
                qualificationFrontPath=""
            }
        })
    }
    /**
     * Decides whether to compress before upload, using the file size in KiB: shr 10 divides by
     * 1024. For example, 600,000 bytes gives 585, which is over 520 and goes to compressWithRx,
     * while 500,000 bytes gives 488 and is uploaded as is. A missing file or empty path has length
     * 0 and goes straight to uploadImage.
     */
    fun zipImage(imagePath:String){

        val list = mutableListOf<String>()
        val file=File(imagePath)
        if((file.length()).shr(10) > 520 ){
            list.add(imagePath)
        }
        // The list holds at most the one path, so compressWithRx is always given a single entry.
        if (list.isNotEmpty()) {//压缩并上传
            compressWithRx(list)

        }else{//不需要压缩上传
            uploadImage(imagePath)
        }
    }
    /**
     * Shows the current slot's stored local path: it reveals the thumbnail, hides the placeholder,
     * loads the image and reveals the delete control. With an unknown type nothing changes.
     */
    fun showImage(){
        val imagePath=getImagePath()
        when(selectImageType){
            IDFRONT->{
                id_front_select_image.visibility=View.VISIBLE
                id_front_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,id_front_select_image)
                id_front_image_del_ll.visibility=View.VISIBLE
            }
            IDBACK->{
                id_back_select_image.visibility=View.VISIBLE
                id_back_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,id_back_select_image)
                id_back_image_del.visibility=View.VISIBLE
            }
            DRIVERLICENSEFRONT->{
                driver_license_front_select_image.visibility=View.VISIBLE
                driver_license_front_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,driver_license_front_select_image)
                driver_license_front_image_del_ll.visibility=View.VISIBLE
            }
            DRIVERLICENSEBACK->{
                driver_license_back_select_image.visibility=View.VISIBLE
                driver_license_back_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,driver_license_back_select_image)
                driver_license_back_image_del.visibility=View.VISIBLE
            }
            QUALIFICATIONCERTIFICATE->{
                qualification_certificate_select_image.visibility=View.VISIBLE
                qualification_certificate_front_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,qualification_certificate_select_image)
                qualification_certificate_image_del_ll.visibility=View.VISIBLE
            }
        }
    }
    /**
     * Local path for selectImageType. It is empty for an unknown type or a slot with nothing
     * picked.
     */
    private fun getImagePath():String{
        return when(selectImageType){
            IDFRONT->{
                idFrontPath
            }
            IDBACK->{
                idBackPath
            }
            DRIVERLICENSEFRONT->{
                driverLicenseFrontPath
            }
            DRIVERLICENSEBACK->{
                driverLicenseBackPath
            }
            QUALIFICATIONCERTIFICATE->{
                qualificationFrontPath
            }
            else->{""}
        }
    }
    /**
     * Makes the same view changes as showImage() without arguments, but uses the path passed in
     * instead of reading the slot field.
     */
    private fun showImage(imagePath:String){
        when(selectImageType){
            IDFRONT->{
                id_front_select_image.visibility=View.VISIBLE
                id_front_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,id_front_select_image)
                id_front_image_del_ll.visibility=View.VISIBLE
            }
            IDBACK->{
                id_back_select_image.visibility=View.VISIBLE
                id_back_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,id_back_select_image)
                id_back_image_del.visibility=View.VISIBLE
            }
            DRIVERLICENSEFRONT->{
                driver_license_front_select_image.visibility=View.VISIBLE
                driver_license_front_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,driver_license_front_select_image)
                driver_license_front_image_del_ll.visibility=View.VISIBLE
            }
            DRIVERLICENSEBACK->{
                driver_license_back_select_image.visibility=View.VISIBLE
                driver_license_back_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,driver_license_back_select_image)
                driver_license_back_image_del.visibility=View.VISIBLE
            }
            QUALIFICATIONCERTIFICATE->{
                qualification_certificate_select_image.visibility=View.VISIBLE
                qualification_certificate_front_image.visibility=View.GONE
                GlideUtils.initImageWithFileCache(context,imagePath,qualification_certificate_select_image)
                qualification_certificate_image_del_ll.visibility=View.VISIBLE
            }
        }
    }
    /**
     * Compresses on an IO thread, then switches back to the main thread to upload the first output
     * file. Luban writes into PhotoUtil's thumbnail directory. zipImage only sends files above 520
     * KiB, so they are above the ignoreBy(500) threshold below which Luban skips compression.
     */
    private fun compressWithRx(photos : List<String>) {

        // Placing observeOn before map moves the blocking Luban get() call off the calling thread.
        Flowable.just(photos)
            .observeOn(Schedulers.io())
            .map(object :Function<List<String>,List<File>>{
                override fun apply(list: List<String>): List<File> {
                    return Luban.with(activityContext)
                        .ignoreBy(500)
                        .setTargetDir(PhotoUtil.getThumbnailPathDir(this@JhCarrierMyInfoImageActivity))
                        .load(list).get()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<File>> {
                override fun accept(files: List<File>) {
                    // With an empty output list nothing is uploaded.
                    if(files.size > 0){
                        uploadImage(files[0].absolutePath)
                    }

                }
            },object : Consumer<Throwable>{
                // On a compression error the loading dialog opened before compression is hidden
                // and a toast is shown.
                override fun accept(t: Throwable) {
                    hideLoadView()
                    t.printStackTrace()
                    Log.d(TAG, "Flowable error : " + t.localizedMessage)
                    //回调图片压缩错误异常
                    XToast.error("压缩图片失败" + t.localizedMessage)
                }
            })
    }
    /**
     * Cancels the dialog if it is showing, and always clears the field so that showLoadingView can
     * create a new one.
     */
    fun hideLoadView() {
        if (xLoadingDialog != null) {
            if(xLoadingDialog?.isShowing!!){
                xLoadingDialog?.cancel()
            }
        }
        xLoadingDialog = null
    }
    /**
     * Handles a server path for the current slot. It stores the full value, then sends the text
     * after the first '=' (up to any second '=') to the matching recognition request. For example,
     * 'path=abc/1.jpg' sends 'abc/1.jpg' and 'a=b=c' sends 'b'. The value must contain '=', or
     * index 1 is out of range and the split throws.
     */
    fun phraseImage(pathInServer:String){
        val path=pathInServer.split("=")[1]
        when(selectImageType){
            IDFRONT->{
                idFrontPathInServer=pathInServer
                phraseIdFront(path)
            }
            IDBACK->{
                idBackPathInServer=pathInServer
                phraseIdBack(path)
            }
            DRIVERLICENSEFRONT->{
                driverLicenseFrontPathInServer=pathInServer
                phraseDriverLicenseFront(path)
            }
            DRIVERLICENSEBACK->{
                driverLicenseBackPathInServer=pathInServer
                phraseDriverLicenseBack(path)
            }
            QUALIFICATIONCERTIFICATE->{
                qualificationFrontPathInServer=pathInServer
                phraseQualification(path)
            }
        }
    }
    /**
     * Identity-front recognition: sends the image path, a configure JSON that names the face side,
     * and the token.
     */
    private fun phraseIdFront(pathInServer:String){
        val map= mutableMapOf<String,Any>()
        map["image"]=pathInServer
        map["configure"]="{\"side\":\"face\"}"
        map["token"]= restApi.getToken()
        async {
            JhCarrierMyInfoImagePhraseIdFrontRequest(activityContext,map).awaitResult().await()
        }
    }
    /**
     * Same request shape as the identity front, with the back side named in configure.
     */
    private fun phraseIdBack(pathInServer:String){
        val map= mutableMapOf<String,Any>()
        map["image"]=pathInServer
        map["configure"]="{\"side\":\"back\"}"
        map["token"]= restApi.getToken()
        async {
            JhCarrierMyInfoImagePhraseIdBackRequest(activityContext,map).awaitResult().await()
        }
    }
    /**
     * Licence-front recognition, sending only the image path and the token.
     */
    private fun phraseDriverLicenseFront(pathInServer:String){
        val map= mutableMapOf<String,Any>()
        map["image"]=pathInServer
        map["token"]= restApi.getToken()
        async {
            JhCarrierMyInfoImagePhraseDriverLicenseFrontRequest(activityContext,map).awaitResult().await()
        }
    }
    /**
     * Licence-back recognition. The path goes under the upper-case key IMAGE, with the token
     * alongside.
     */
    private fun phraseDriverLicenseBack(pathInServer:String){
        val map= mutableMapOf<String,Any>()
        map["IMAGE"]=pathInServer
        map["token"]= restApi.getToken()
        async {
            JhCarrierMyInfoImagePhraseDriverLicenseBackRequest(activityContext,map).awaitResult().await()
        }
    }
    /**
     * The qualification slot has no recognition request, so its image is shown and the loading
     * dialog closed immediately.
     */
    private fun phraseQualification(pathInServer:String){
        showImage()
        hideLoadView()
    }
    /**
     * Starts the upload request through async/await, handing it this activity and the local file
     * path.
     */
    private fun uploadImage(f:String){
        async {
            JhCarrierMyInfoImageUploadImageRequest(activityContext,f).awaitResult().await()
        }
    }
    /**
     * Clears only the current slot's local path. The server path and the views stay as they are.
     */
    fun setImagePathNull(){
        when(selectImageType){
            IDFRONT->{
                idFrontPath=""
            }
            IDBACK->{
                idBackPath=""
            }
            DRIVERLICENSEFRONT ->{
                driverLicenseFrontPath=""
            }
            DRIVERLICENSEBACK ->{
                driverLicenseBackPath=""
            }
            QUALIFICATIONCERTIFICATE->{
                qualificationFrontPath=""
            }
        }
    }
    /**
     * Opens the source popup only when both storage permissions are held. Otherwise it asks for
     * them with request code 1; the popup does not open when permission is granted, so the user
     * has to tap the slot again.
     */
    private fun showSelectImage(){
        if (PermissionChecker.checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE)
            && PermissionChecker.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            //到这里开始路由式选择图片啦
            showPop()
        } else {
            PermissionChecker.requestPermissions(activityContext,
                arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Dismisses and drops the popup only while it is showing. A popup that exists but is hidden
     * keeps its reference.
     */
    private fun closePopupWindow() {
        if (pop != null && pop!!.isShowing) {
            pop?.dismiss()
            pop = null
        }
    }
    /***
     * 设置默认的相册和裁剪样式
     */
    private fun getDefaultStyle() {
        // 相册主题
        mPictureParameterStyle = PictureParameterStyle()
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle!!.isChangeStatusBarFontColor = false
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle!!.isOpenCompletedNumStyle = false
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle!!.isOpenCheckNumStyle = false
        // 状态栏背景色
        mPictureParameterStyle!!.pictureStatusBarColor = Color.parseColor("#393a3e")
        // 相册列表标题栏背景色
        mPictureParameterStyle!!.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle!!.pictureTitleUpResId = R.drawable.picture_icon_arrow_up
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle!!.pictureTitleDownResId = R.drawable.picture_icon_arrow_down
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle!!.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
        // 相册返回箭头
        mPictureParameterStyle!!.pictureLeftBackIcon = R.drawable.picture_icon_back
        // 标题栏字体颜色
        mPictureParameterStyle!!.pictureTitleTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle!!.pictureCancelTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册列表勾选图片样式
        mPictureParameterStyle!!.pictureCheckedStyle = R.drawable.picture_checkbox_selector
        // 相册列表底部背景色
        mPictureParameterStyle!!.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey)
        // 选择数字样式背景色
        mPictureParameterStyle!!.pictureCheckNumBgStyle = R.drawable.picture_num_oval
        // 相册列表底下预览字体颜色
        mPictureParameterStyle!!.picturePreviewTextColor = ContextCompat.getColor(context,R.color.picture_color_fa632d)
        // 相册列表底下不可预览字体颜色
        mPictureParameterStyle!!.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 已完成字体颜色
        mPictureParameterStyle!!.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d)
        // 未完成字体颜色
        mPictureParameterStyle!!.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white)
        // 预览界面底部背景色
        mPictureParameterStyle!!.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey)
        // 外部预览界面删除按钮样式
        mPictureParameterStyle!!.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
        // 原图按钮勾选样式
        mPictureParameterStyle!!.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox
        // 原图文字颜色
        mPictureParameterStyle!!.pictureOriginalFontColor =
            ContextCompat.getColor(context, R.color.app_color_white)
        // 外部预览界面是否隐藏删除按钮
        mPictureParameterStyle!!.pictureExternalPreviewGonePreviewDelete = true
        // 导航栏背景色
        mPictureParameterStyle!!.pictureNavBarColor = Color.parseColor("#393a3e")
        // 裁剪主题
        mCropParameterStyle = PictureCropParameterStyle(
            ContextCompat.getColor(context, R.color.app_color_grey),
            ContextCompat.getColor(context, R.color.app_color_grey),
            Color.parseColor("#393a3e"),
            ContextCompat.getColor(context, R.color.app_color_white),
            mPictureParameterStyle!!.isChangeStatusBarFontColor
        )
        // 相册启动退出动画
        windowAnimationStyle = PictureWindowAnimationStyle()
    }
    /**
     * Handles request code 1, which both showSelectImage and clearCache use. Each granted entry
     * clears the picker's image cache, and each denied entry shows the library's permission
     * warning, so a partial grant triggers both actions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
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
     * Title bar setup runs after onCreate has finished: the apply action is hidden and the title
     * text is set.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.setHideApply()
        mTitleBar.setTitleName("企业认证")
    }

    /**
     * Builds a fresh bottom popup on each call, as wide as the screen and as tall as the screen
     * minus the status bar. The identity and licence slots each show a matching sample image. The
     * qualification slot matches no branch, so its sample views keep the layout's own visibility.
     */
    private fun showPop() {
        val bottomView: View= View.inflate(activityContext, R.layout.jh_layout_bottom_dialog, null)
        val mAlbum = bottomView.findViewById(R.id.tv_album) as TextView
        val mCamera = bottomView.findViewById(R.id.tv_camera) as TextView
        val mCancel = bottomView.findViewById(R.id.tv_cancel) as TextView
        val mSampleTitie = bottomView.findViewById(R.id.sample_title) as TextView
        val mSampleImg = bottomView.findViewById(R.id.sample_img) as TextView
        pop = PopupWindow(bottomView, com.xuexiang.xui.utils.Utils.getScreenWidth(context), com.xuexiang.xui.utils.Utils.getScreenHeight(
            context) - StatusBarUtils.getStatusBarHeight(context))
        when(selectImageType){
            IDFRONT->{
                mSampleTitie.visibility=View.VISIBLE
                mSampleImg.visibility=View.VISIBLE
                mSampleImg.setBackgroundResource(R.drawable.jh_id_front)
            }
            IDBACK->{
                mSampleTitie.visibility=View.VISIBLE
                mSampleImg.visibility=View.VISIBLE
                mSampleImg.setBackgroundResource(R.drawable.jh_id_back)
            }
            DRIVERLICENSEBACK->{
                mSampleTitie.visibility=View.VISIBLE
                mSampleImg.visibility=View.VISIBLE
                mSampleImg.setBackgroundResource(R.drawable.jh_load_permit)
            }
            DRIVERLICENSEFRONT->{
                mSampleTitie.visibility=View.VISIBLE
                mSampleImg.visibility=View.VISIBLE
                mSampleImg.setBackgroundResource(R.drawable.jh_license)
            }
        }
        // A background drawable combined with outside touch lets a tap outside close the popup,
        // which also fires the alpha restore below.
        pop?.setBackgroundDrawable(ColorDrawable(0x00000000))
        pop?.isOutsideTouchable = true
        pop?.isFocusable = true

        // Dims the activity window to half alpha while the popup is open.
        val lp = window.attributes
        //设置屏幕透明度
        lp.alpha = 0.5f
        window.attributes = lp

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        pop?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

        pop?.animationStyle = R.style.main_menu_photo_anim
        //设置菜单显示的位置
        pop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // One listener serves all three buttons. Album opens the gallery for CHOOSE_REQUEST and
        // camera opens capture for REQUEST_CAMERA, and both end in onActivityResult. Cancel
        // matches no branch and simply closes the popup.
        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.tv_album->{
                    // Gallery picking with cropping and library compression both off, so
                    // onActivityResult receives an uncropped original and size reduction is left
                    // to zipImage.
                    PictureSelector.create(activityContext)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isUseCustomCamera(false)// 是否使用自定义相机
                        .setLanguage(0)// 设置语言
                        .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                        .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                        .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义相册启动退出动画
                        .isWithVideoImage(true)// 图片和视频是否可以同选
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .maxVideoSelectNum(1) // 视频最大选择数量
                        .imageSpanCount(4)// 每行显示个数 int
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)//设置相册Activity方向
                        .isOriginalImageControl(false)
                        .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isSingleDirectReturn(false)//PictureConfig.SINGLE模式下是否直接返回
                        .previewImage(true)
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)// 是否压缩 true or false
                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                        .synOrAsy(true)//同步true或异步false 压缩
                        .withAspectRatio(16, 9)
                        .hideBottomControls(true)
                        .isGif(false)//是否显示gif图片
                        .freeStyleCropEnabled(false)//裁剪框是否可拖拽
                        .circleDimmedLayer(false)
                        .showCropFrame(false)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .openClickSound(false)//是否开启点击声音
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100000)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.tv_camera->{
                    // Camera capture in single mode with direct return, also without cropping or
                    // compression.
                    PictureSelector.create(activityContext)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isUseCustomCamera(false)// 是否使用自定义相机
                        .setLanguage(0)// 设置语言
                        .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                        .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                        .setPictureWindowAnimationStyle(windowAnimationStyle)// 自定义相册启动退出动画
                        .isWithVideoImage(false)// 图片和视频是否可以同选
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)//设置相册Activity方向
                        .isOriginalImageControl(false)
                        .selectionMode(PictureConfig.SINGLE)//PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isSingleDirectReturn(true)//PictureConfig.SINGLE模式下是否直接返回
                        .previewImage(true)
                        .previewVideo(false)// 是否可预览视频 true or false
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(false)//同步true或异步false 压缩
                        .withAspectRatio(16, 9)
                        .hideBottomControls(false)
                        .isGif(false)// 是否显示gif图片
                        .openClickSound(false)//是否开启点击声音
                        .previewEggs(true)//预览图片时是否增强左右滑动图片体验
                        .forResult(PictureConfig.REQUEST_CAMERA)
                }
            }
            // Runs after either picker has been started, so the popup is already gone when the
            // result comes back.
            closePopupWindow()

        }

        mAlbum.setOnClickListener(listener)
        mCamera.setOnClickListener(listener)
        mCancel.setOnClickListener(listener)
    }

}
