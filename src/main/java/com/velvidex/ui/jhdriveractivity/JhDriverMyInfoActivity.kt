/*
 * Shows and edits a driver's personal and licence details, working in one of two modes chosen by
 * the "auth" intent extra. In auth mode it asks the server for the stored record and, by its
 * authStatus, either fills the form read-only, shows a waiting notice, or offers to go back to
 * editing. In edit mode it takes OCR-style data from a serialized MyImageInfo extra, lets the user
 * pick three dates through one shared CustomDatePicker, and builds the submission map from the
 * form fields. The date picker writes into whichever field timerType names, so timerType must be
 * set before showTimer is called. Network work runs in asyncawait blocks, and the request maps are
 * built on the main thread before each block starts.
 */
package com.velvidex.ui.jhdriveractivity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import co.metalab.asyncawait.async

import com.velvidex.api.json.JhMyInfo
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.utils.Utils
import com.velvidex.ui.data.MyImageInfo
import com.velvidex.ui.datepicker.CustomDatePicker
import com.velvidex.ui.jhactivity.JhAuthctivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XLoadingDialog
import kotlinx.android.synthetic.main.activity_jh_driver_my_info.*

import android.content.Intent

import kotlin.jvm.internal.Ref

class JhDriverMyInfoActivity : BaseActivity() {
    val TAG = "JhDriverMyInfo"
    /**
     * The three constants are the possible values of timerType and choose which date field the
     * shared picker reads from and writes to.
     */
    val IDLOSEEFFICACYDATE = 1//身份证失效日期
    val DRIVERLICENSEEFFICACY = 2//驾照有效日期
    val DRIVERLICENSELOSEEFFICACY = 3//驾照失效日期
    /**
     * Comes from the intent and is set to false again when the server reports "noPerson" or
     * "fail", which switches showAuthInfo to editable mode.
     */
    var auth = false
    /**
     * Filled only in edit mode, so in auth mode every myInfo?. lookup yields null and the code
     * falls back to server values.
     */
    var myInfo: MyImageInfo? = null//身份证相关信息
    var myInfos = JhMyInfo()
    var map1: MutableMap<String, String> = LinkedHashMap()
    private var idcardExpDate = ""
    private var licenseExpDate = ""
    private var licenseDate = ""
    private var timerPicker: CustomDatePicker? = null
    private var timerType: Int = 0
    internal var xLoadingDialog: XLoadingDialog? = null
    /**
     * A value of 0 means no date has been chosen yet, and showTimer then opens the picker at the
     * current time.
     */
    private var idLoseEfficacyTimestamp: Long = 0
    private var driverLicenseEfficacyTimestamp: Long = 0
    private var driverLicenseLoseEfficacyTimestamp: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.default_blue))
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_driver_my_info)
        SlideBack.with(this).haveScroll(true).callBack {
            finish()
        }.register()
        // Both branches call loadConfig, but only edit mode reads the MyInfo extra, wires the
        // click listeners and builds the picker. In auth mode the picker stays null, so its ?.
        // calls do nothing.
        auth = intent.getBooleanExtra("auth", false)
        frame_root.showLoading()
        // The retry button repeats the same request, so a failed load can be tried again without
        // restarting the activity.
        frame_root.setOnRetryClickListener(View.OnClickListener { loadConfig() })
        if (auth) {//鉴权
            // In auth mode the submit button starts disabled and grey, because an already
            // submitted record is only being viewed.
            submit_tv.isEnabled = false
            submit_tv.setBackgroundResource(com.velvidex.runhuadriver.R.drawable.jh_login_btn_bg_gray)
            loadConfig()
        } else {
            // The caller must pass a MyImageInfo under "MyInfo" in edit mode, since a missing
            // extra makes this non-null cast throw.
            myInfo = intent.getSerializableExtra("MyInfo") as MyImageInfo
            setOnClickLister()
            loadConfig()
            initTimerPicker()
        }

    }

    internal fun getInfo1() {
        var map = getInfoMap1()
        // The map is built before the async block starts, so it holds the values as they were when
        // the call was made.
        async(this) {
            getInfo1Async(this@JhDriverMyInfoActivity, Ref.ObjectRef<Map<String, String>>().apply { element = map as Map<String, String> })
        }
    }

    private fun setOnClickLister() {
        // Submit gets an 800 ms guard and each date field gets 200 ms, through the given
        // click-listener classes.
        submit_tv.setOnClickListener(JhDriverMyInfoActivitySetOnClickLister(this, 800))
        id_lose_efficacy_time_et.setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                timerType = IDLOSEEFFICACYDATE
                showTimer()
            }
        })
        id_driver_license_efficacy_time_et.setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                timerType = DRIVERLICENSEEFFICACY
                showTimer()
            }
        })
        id_driver_license_lose_efficacy_time_et.setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                timerType = DRIVERLICENSELOSEEFFICACY
                showTimer()
            }
        })
    }

    /**
     * Starts the auth screen first and only then closes this activity and every activity tracked
     * by XActivityStack.
     */
    internal fun goAuth() {
        auth()
        finish()
        XActivityStack.getInstance().finishAllActivity()
    }

    /**
     * Opens the picker at the date already stored for the field named by timerType, or at the
     * current time while that timestamp is still 0.
     */
    private fun showTimer() {
        val date = Utils.getYMDHMDate(System.currentTimeMillis())
        if (timerType == IDLOSEEFFICACYDATE) {
            if (idLoseEfficacyTimestamp != 0L) {
                val date1 = Utils.getYMDHMDate(idLoseEfficacyTimestamp)
                timerPicker?.show(date1)
            } else {
                timerPicker?.show(date)
            }
        } else if (timerType == DRIVERLICENSEEFFICACY) {
            if (driverLicenseEfficacyTimestamp != 0L) {
                val date1 = Utils.getYMDHMDate(driverLicenseEfficacyTimestamp)
                timerPicker?.show(date1)
            } else {
                timerPicker?.show(date)
            }
        } else if (timerType == DRIVERLICENSELOSEEFFICACY) {
            if (driverLicenseLoseEfficacyTimestamp != 0L) {
                val date1 = Utils.getYMDHMDate(driverLicenseLoseEfficacyTimestamp)
                timerPicker?.show(date1)
            } else {
                timerPicker?.show(date)
            }
        }
    }

    /**
     * Called from the picker callback. It stores the raw timestamp, a Utils.getDate string and the
     * displayed text for the field chosen by timerType, and ignores any other timerType value.
     */
    fun setTime(time: Long) {
        if (timerType == IDLOSEEFFICACYDATE) {
            idLoseEfficacyTimestamp = time
            idcardExpDate = Utils.getDate(idLoseEfficacyTimestamp)
            id_lose_efficacy_time_et.setText(QdUtils.transToChString(time))
        } else if (timerType == DRIVERLICENSEEFFICACY) {
            driverLicenseEfficacyTimestamp = time
            licenseDate = Utils.getDate(driverLicenseEfficacyTimestamp)
            id_driver_license_efficacy_time_et.setText(QdUtils.transToChString(time))
        } else if (timerType == DRIVERLICENSELOSEEFFICACY) {
            driverLicenseLoseEfficacyTimestamp = time
            licenseExpDate = Utils.getDate(driverLicenseLoseEfficacyTimestamp)
            id_driver_license_lose_efficacy_time_et.setText(QdUtils.transToChString(time))
        }
    }

    private fun initTimerPicker() {
        // The earliest selectable time is a fixed timestamp and the latest is the current time
        // plus a fixed offset, both turned into picker strings by QdUtils.transToString.
        val beginTime: String = QdUtils.transToString(835201000L)
        val endTime: String = QdUtils.transToString(System.currentTimeMillis() + 946080000000L)
        timerPicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                setTime(timestamp)
            }
        }, beginTime, endTime)
        // 允许点击屏幕或物理返回键关闭
        timerPicker?.setCancelable(true)
        // 允许选择精确时间
        timerPicker?.setCanShowPreciseTime(true)
        // 不允许循环滚动
        timerPicker?.setScrollLoop(false)
        // 允许滚动动画
        timerPicker?.setCanShowAnim(true)
        // The picker is limited to year, month and day, even though precise time was allowed
        // above.
        timerPicker?.onlyShowYearMonthDay()
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Title bar setup happens here, after onCreate has set the layout.
        mTitleBar.showLastStep()
        mTitleBar.setTitleName(getString(com.velvidex.runhuadriver.R.string.personal_info))
    }

    override fun onDestroy() {
        // Cancels a dialog that is still showing before the reference is dropped, and unregisters
        // SlideBack before super.onDestroy.
        xLoadingDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        xLoadingDialog = null
        SlideBack.unregister(this)
        super.onDestroy()
    }


    private fun loadConfig() {
        async(this) {
            if (auth) {//已提交鉴权了
                // await runs the request off the main thread, and the code takes only the first
                // element of what the call returns.
                val info = await { jhRestApi.getBaseInfoWithForm2(getAuthMap()).elementAt(0) }
                when (info.optString("retCode")) {
                    "00" -> {//获取到了信息
                        try {
                            val mapObj = info.getJSONObject("resultObj")
                            myInfos = JhMyInfo().fromJson(mapObj)
                            // The content view is shown before the status checks, so every branch
                            // below appears over a loaded screen.
                            frame_root.showContent()
                            //判断是否还是鉴权中
                            if (myInfos.authStatus.isEmpty()) {
                                showAuthInfo(myInfos)
                            } else if ("auth" == myInfos.authStatus) {//鉴权中
                                showWarmInfo(this@JhDriverMyInfoActivity, "信息正在审核中请耐心等待...", "知道了") { _, _ -> finish() }
                            } else if ("noPerson" == myInfos.authStatus) {//则去编辑
                                // auth is cleared before the dialog, so that a later showAuthInfo
                                // call treats the form as editable.
                                auth = false
                                showWarmInfo(this@JhDriverMyInfoActivity, "您未提交信息", "去提交信息") { _, _ ->
                                    getInfo1()
                                }
                            } else if ("success" == myInfos.authStatus) {//通过鉴权
                                showAuthInfo(myInfos)
                            } else if ("fail" == myInfos.authStatus) {//未通过鉴权
                                auth = false
                                showWarmInfo(this@JhDriverMyInfoActivity, "您提交的信息未通过，请核对信息后在此提交", "去提交信息") { _, _ ->
                                    getInfo1()
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception from parsing or filling the form, including one thrown
                            // by showAuthInfo, ends here and only hides the loading view.
                            hideLoadingView()
                            Log.e(TAG, e.localizedMessage)
                        }
                    }
                    "53" -> {
                        // Return code "53" sends the user back to login, and any other code offers
                        // to start authentication.
                        goToLoginWithMessage("您的账号授权超时,请重新登陆后再试!")
                    }
                    else -> {
                        showWarmInfo(this@JhDriverMyInfoActivity, "抱歉，请前往鉴权", "去鉴权") { _, _ -> goAuth() }
                    }
                }
            } else {//直接请求本系统
                loadConfigAsync(this@JhDriverMyInfoActivity)
            }
        }
    }

    /**
     * Copies the image-derived fields into the form, skipping empty values so that text already in
     * the form is kept.
     */
    fun getInfoFromImage() {
        myInfo?.also {
            try {
                if (!myInfo?.name.isNullOrEmpty()) {
                    name_et.setText(myInfo?.name)
                }
                if (!it.idcard.isNullOrEmpty()) {
                    id_number_et.setText(myInfo?.idcard)
                }
                // Each date has its own try block, so one unparsable date does not stop the others
                // from loading.
                try {
                    if (!it.idcardExpDate.isNullOrEmpty()) {
                        // The raw date is normalised through converToDate and converToString into
                        // the yyyy-MM-dd form that date2TimeStamp parses. For display the dashes
                        // become slashes, so the form always shows yyyy/MM/dd.
                        idcardExpDate = Utils.converToString(Utils.converToDate(myInfo?.idcardExpDate))
                        idLoseEfficacyTimestamp = Utils.date2TimeStamp(idcardExpDate, "yyyy-MM-dd").toLong()
                        id_lose_efficacy_time_et.setText(idcardExpDate.replace("-", "/"))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.localizedMessage)
                    // On a parse failure the field is cleared and the timestamp is set to the
                    // current time, so the picker opens at today instead of at a bad value.
                    idLoseEfficacyTimestamp = System.currentTimeMillis()
                    id_lose_efficacy_time_et.setText("")
                }
                try {
                    if (!it.licenseDate.isNullOrEmpty()) {
                        licenseDate = Utils.converToString(Utils.converToDate(myInfo?.licenseDate))
                        driverLicenseEfficacyTimestamp = Utils.date2TimeStamp(licenseDate, "yyyy-MM-dd").toLong()
                        id_driver_license_efficacy_time_et.setText(licenseDate.replace("-", "/"))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.localizedMessage)
                    driverLicenseEfficacyTimestamp = System.currentTimeMillis()
                    id_driver_license_efficacy_time_et.setText("")
                }
                try {
                    if (!it.licenseExpDate.isNullOrEmpty()) {
                        licenseExpDate = Utils.converToString(Utils.converToDate(myInfo?.licenseExpDate))
                        driverLicenseLoseEfficacyTimestamp = Utils.date2TimeStamp(licenseExpDate, "yyyy-MM-dd").toLong()
                        id_driver_license_lose_efficacy_time_et.setText(licenseExpDate.replace("-", "/"))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.localizedMessage)
                    driverLicenseLoseEfficacyTimestamp = System.currentTimeMillis()
                    id_driver_license_lose_efficacy_time_et.setText("")
                }
                if (myInfo?.vehicleClass != null) {
                    quasi_driving_type_spinner.setText(myInfo?.vehicleClass)
                }
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)
            }
        }
    }


    /**
     * 显示鉴权过的信息
     * @param myInfos
     */
    @Throws(Exception::class)
    internal fun showAuthInfo(myInfos: JhMyInfo) {
        if (!myInfos.name.isNullOrEmpty()) {
            name_et.setText(myInfos.name)
        }
        if (!myInfos.person__idcard.isNullOrEmpty()) {
            id_number_et.setText(myInfos.person__idcard)
        }

        // The archive number from the image takes priority over the server's ext__license_no.
        if (!myInfo?.archiveNo.isNullOrEmpty()) {
            etArchiveNo.setText(myInfo?.archiveNo)
        } else if (!myInfos.ext__license_no.isNullOrEmpty()) {
            etArchiveNo.setText(myInfos.ext__license_no)
        }
        // Builds a zero-padded yyyy/MM/dd string, for example month 5 and day 7 give "05" and
        // "07". The slashes are then removed to make the yyyyMMdd text passed to
        // Utils.converToDate for the timestamp.
        if (myInfos.person__idcard_expiry != null) {
            val date: JhMyInfo.PersonIdcardExpiryBean = myInfos.person__idcard_expiry
            val year = date.year.toString()
            val month = String.format("%02d", date.monthValue)
            val day = String.format("%02d", date.dayOfMonth)
            val beginTime = "$year/$month/$day"
            val date1 = Utils.converToDate(beginTime.replace("/", ""))
            idLoseEfficacyTimestamp = date1.time
            id_lose_efficacy_time_et.setText(beginTime)
        } else {
            // Without a server date the timestamp is set to the current time, and the text field
            // keeps whatever it already held.
            idLoseEfficacyTimestamp = System.currentTimeMillis()
        }
        if (myInfos.ext__license_date != null) {
            val date: JhMyInfo.ExtLicenseDateBean = myInfos.ext__license_date
            val year = date.year.toString()
            val month = String.format("%02d", date.monthValue)
            val day = String.format("%02d", date.dayOfMonth)
            val beginTime = "$year/$month/$day"
            id_driver_license_efficacy_time_et.setText(beginTime)
            val date1 = Utils.converToDate(beginTime.replace("/", ""))
            driverLicenseEfficacyTimestamp = date1.time
        } else {
            driverLicenseEfficacyTimestamp = System.currentTimeMillis()
        }
        if (myInfos.ext__license_exp_date != null) {
            val date: JhMyInfo.ExtLicenseExpDateBean = myInfos.ext__license_exp_date
            val year = date.year.toString()
            val month = String.format("%02d", date.monthValue)
            val day = String.format("%02d", date.dayOfMonth)
            val beginTime = "$year/$month/$day"
            id_driver_license_lose_efficacy_time_et.setText(beginTime)
            val date1 = Utils.converToDate(beginTime.replace("/", ""))
            driverLicenseLoseEfficacyTimestamp = date1.time
        } else {
            driverLicenseLoseEfficacyTimestamp = System.currentTimeMillis()
        }
        // When the server has a licence type, a read-only text field replaces the spinner. The
        // spinner text is still set because infoIsComplete and getInfoMap read the spinner and not
        // the text field.
        if (!myInfos.ext__license_type.isNullOrEmpty()) {
            quasi_driving_type_et.setText(myInfos.ext__license_type)
            quasi_driving_type_et.isEnabled = false
            quasi_driving_type_et.visibility = View.VISIBLE
            quasi_driving_type_spinner.isEnabled = false
            quasi_driving_type_spinner.visibility = View.GONE
            quasi_driving_type_spinner.setText(myInfos.ext__license_type)
        } else if (!myInfo?.vehicleClass.isNullOrEmpty()) {
            quasi_driving_type_spinner.setText(myInfo?.vehicleClass)
        }
        // In edit mode this undoes the read-only setup, shows the spinner again, and lets
        // getInfoFromImage overwrite server values with image values.
        if (!auth) {//未提交鉴权信息
            name_et.isEnabled = true
            id_number_et.isEnabled = true
            id_lose_efficacy_time_et.isEnabled = true
            quasi_driving_type_et.isEnabled = false
            quasi_driving_type_et.visibility = View.GONE
            quasi_driving_type_spinner.isEnabled = true
            quasi_driving_type_spinner.visibility = View.VISIBLE
            getInfoFromImage()
        } else {
            name_et.isEnabled = false
            id_number_et.isEnabled = false
            id_lose_efficacy_time_et.isEnabled = false
        }
    }

    /**
     * 判断信息是否完全
     */
    fun infoIsComplete(): Boolean {
        // Returns false at the first empty field, in the order checked. The licence type is taken
        // from the spinner's text.
        if (name_et.text.toString().isEmpty()) {
            return false
        } else if (id_number_et.text.toString().isEmpty()) {
            return false
        } else if (id_lose_efficacy_time_et.text.toString().isEmpty()) {
            return false
        } else if (id_driver_license_efficacy_time_et.text.toString().isEmpty()) {
            return false
        } else if (id_driver_license_lose_efficacy_time_et.text.toString().isEmpty()) {
            return false
        } else if (quasi_driving_type_spinner.text.toString().isEmpty()) {
            return false
        } else if (etArchiveNo.text.toString().isEmpty()) {
            return false
        }
        return true
    }

    /**
     * 拿到要提交的个人信息
     */
    fun getInfoMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        // The map is filled in order. If any of the four required picture fields is null, !!
        // throws, the exception is logged, and the map is returned without the keys that follow.
        try {
            map["type"] = "person"
            map["personType"] = restApi.userType
            map["name"] = name_et.text.toString()
            map["idcard"] = id_number_et.text.toString()
            map["etArchiveNo"] = etArchiveNo.text.toString()
            // Dates go to the server with dashes, so a displayed yyyy/MM/dd becomes yyyy-MM-dd.
            map["idcardExpDate"] = id_lose_efficacy_time_et.text.toString().replace("/", "-")
            map["partyID"] = restApi.userIdServer
            map["vehicleClass"] = quasi_driving_type_spinner.text.toString()
            if (id_driver_license_efficacy_time_et.text.toString().isNotEmpty()) {
                map["licenseDate"] = id_driver_license_efficacy_time_et.text.toString().replace("/", "-")
            } else {
                map["licenseDate"] = ""
            }
            if (id_driver_license_lose_efficacy_time_et.text.toString().isNotEmpty()) {
                map["licenseExpDate"] = id_driver_license_lose_efficacy_time_et.text.toString().replace("/", "-")
            } else {
                map["licenseExpDate"] = ""
            }

            // Gender comes from the image data first and from the server record second, and the
            // key is left out if both are empty.
            if (!myInfo?.gender.isNullOrEmpty()) {
                map["gender"] = myInfo?.gender!!
            } else if (!myInfos.person__gender.isNullOrEmpty()) {
                map["gender"] = myInfos.person__gender
            }

            map["idcardPic1"] = myInfo?.idcardPic1!!
            map["idcardPic2"] = myInfo?.idcardPic2!!
            map["licensePic1"] = myInfo?.licensePic1!!
            map["licensePic2"] = myInfo?.licensePic2!!
            // certificatePic1 is optional and is sent as an empty string when it is absent.
            if (!myInfo?.certificatePic1.isNullOrEmpty()) {
                map["certificatePic1"] = myInfo?.certificatePic1!!
            } else {
                map["certificatePic1"] = ""
            }
            map["userID"] = restApi.userIdInJhServer
            // partyID is written a second time with the same value. LinkedHashMap keeps the key in
            // its first position.
            map["partyID"] = restApi.userIdServer
            map["token"] = restApi.token

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }

        return map
    }

    private fun getInfoMap1(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        // The "personPic" request type is what getInfo1 sends. The others are "personPass" from
        // getAuthMap and "person" for submission.
        map["type"] = "personPic"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer

        return map
    }

    internal fun getActivityContext(): JhDriverMyInfoActivity {
        return this
    }

    internal fun getContentActivity(): JhDriverMyInfoActivity {
        return this
    }

    private fun auth() {
        startActivity(Intent(this, JhAuthctivity::class.java))
    }

    fun updateMyInfo() {
        // The progress message is shown before the map is read from the form, and submission
        // continues in UpdateMyInfoAction inside the async block.
        showMessage("提交中")
        var map = getInfoMap()
        async(this) {
            UpdateMyInfoAction(this@JhDriverMyInfoActivity, Ref.ObjectRef<Map<String, Any>>().apply { element = map }).run { updateMyInfo() }
        }
    }

    private fun getMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        // This is the only request map that also sends the user id as "id", and getInfo is the
        // only method that uses it.
        map["id"] = restApi.userIdInJhServer
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    internal fun getAuthMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "personPass"
        map["personType"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    internal fun getInfo() {
        var map = getMap()
        async(this) {
            // The map goes to getInfoAsync wrapped in a Ref.ObjectRef, in the same way getInfo1
            // hands its map to getInfo1Async.
            getInfoAsync(this@JhDriverMyInfoActivity, Ref.ObjectRef<Map<String, String>>().apply { element = map as Map<String, String> })
        }
    }

}
