/*
 * Runs a carrier certification form that loads the saved profile from the server, overlays values
 * read from a MyImageInfo passed in the intent, and submits the edited fields back through
 * restApi.updateUserInfo. In auth mode the form is read-only: submit is greyed out, and no click
 * listeners or date picker are set up. Otherwise three date fields share one CustomDatePicker.
 * timerType records which field opened the picker, so setTime knows which timestamp and text field
 * to update. Submission checks that all nine fields are filled, asks for confirmation, posts the
 * form, and on success broadcasts events and finishes all stacked activities.
 */
package com.velvidex.ui.jhcarrieractivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import cn.pedant.SweetAlert.SweetAlertDialog
import co.metalab.asyncawait.async
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi
import com.velvidex.api.json.JhMyInfo
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.QdUtils
import com.velvidex.utils.Utils
import com.velvidex.ui.data.MyImageInfo
import com.velvidex.ui.datepicker.CustomDatePicker
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.jhactivity.JhAuthctivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.ui.util.StatusBarUtil
import com.velvidex.viewlibrary.R
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.slideback.SlideBack
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack
import com.youth.xframe.common.XActivityStack
import com.youth.xframe.widget.XLoadingDialog
import com.youth.xframe.widget.XToast
import kotlinx.android.synthetic.main.activity_jh_carrier_my_info.*
import org.greenrobot.eventbus.EventBus

/**
 * The screen has two modes chosen by the "auth" intent extra. The whole flow starts from onCreate,
 * which always calls getInfo1 to fill the form.
 */
class JhCarrierMyInfoActivity : BaseActivity() {

    val TAG = "JhCarrierMyInfo"
    /**
     * These three timestamps stay 0 until a load or a picker selection sets them. While 0,
     * showTimer opens the picker at the current time instead.
     */
    private var idLoseEfficacyTimestamp: Long = 0
    private var driverLicenseEfficacyTimestamp: Long = 0
    private var driverLicenseLoseEfficacyTimestamp: Long = 0
    /**
     * Created only by initTimerPicker, so it stays null in auth mode. showTimer reaches it only
     * through safe calls.
     */
    private var timerPicker: CustomDatePicker? = null

    /**
     * Each constant ties one text field to one timestamp. 1 is business_license_efficacy_time_et
     * with idLoseEfficacyTimestamp, 2 is business_license_exp_time_et with
     * driverLicenseEfficacyTimestamp, and 3 is id_lose_efficacy_time_et with
     * driverLicenseLoseEfficacyTimestamp.
     */
    val IDLOSEEFFICACYDATE = 1
    val DRIVERLICENSEEFFICACY = 2
    val DRIVERLICENSELOSEEFFICACY = 3

    /**
     * Set by a date field's click listener just before showTimer runs. Both showTimer and setTime
     * branch on it, so it must be assigned first.
     */
    private var timerType = 0

    /**
     * Read from the intent only outside auth mode, so it is null in auth mode. getInfoFromImage
     * and getInfoMap read it.
     */
    var myInfo: MyImageInfo? = null
    /**
     * Starts as an empty JhMyInfo and is replaced only when the load returns code 1 with data.
     * getInfoMap falls back to its legalName and registerAddress.
     */
    var myInfos = JhMyInfo()
    var xLoadingDialog: XLoadingDialog? = null

    private var idcardExpDate = ""
    private var licenseExpDate = ""
    private var licenseDate = ""

    var auth = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XUI.initTheme(this)
        StatusBarUtil.setStatusBarColor(
            this,
            resources.getColor(R.color.default_blue)
        )
        StatusBarUtil.setStatusBarTextColor(this)
        setContentView(com.velvidex.runhuadriver.R.layout.activity_jh_carrier_my_info)
        SlideBack.with(this).haveScroll(true).callBack(object : SlideBackCallBack {
            override fun onSlideBack() {
                finish()
            }
        }).register()
        // A missing extra counts as false, which selects the editable mode.
        auth = intent.getBooleanExtra("auth", false)
        if (auth) {
            submit_tv.isEnabled = false
            submit_tv.setBackgroundResource(com.velvidex.runhuadriver.R.drawable.jh_login_btn_bg_gray)
            getInfo1()
        } else {
            // The unchecked cast throws if the "MyInfo" extra is absent. Callers of the editable
            // mode must always supply it.
            myInfo = intent.getSerializableExtra("MyInfo") as MyImageInfo
            setOnClickLister()
            initTimerPicker()
            getInfo1()
        }
    }

    /**
     * Loads the saved profile. Server data is applied only when the call returns code 1 with data;
     * otherwise, outside auth mode, only the data from myInfo is filled in.
     */
    private fun getInfo1() {
        val mapInfo = getInfoMap1()
        async {
            val result: RestApi.Result =
                await<RestApi.Result> { restApi.updateUserInfo(mapInfo) }
            if (result.code == 1 && result.data != null) {
                // Converts the response data to JhMyInfo, which requires result.data to be a
                // JSONObject.
                myInfos = JSON.toJavaObject(result.data as JSONObject, JhMyInfo::class.java)
                showAuthInfo(myInfos)
            } else if (!auth) {
                getInfoFromImage()
            }
        }
    }

    /**
     * Fills each field only when the server value is present, so empty server values never clear
     * existing text. Outside auth mode it then calls getInfoFromImage, whose non-empty values
     * overwrite the fields it covers.
     */
    fun showAuthInfo(myInfos: JhMyInfo) {
        if (auth) {
            cp_name_et.isEnabled = false
            code_et.isEnabled = false
            business_license_efficacy_time_et.isEnabled = false
            business_license_exp_time_et.isEnabled = false
            name_et.isEnabled = false
            id_number_et.isEnabled = false
            business_license_et.isEnabled = false
            id_lose_efficacy_time_et.isEnabled = false
            business_address_et.isEnabled = false
            id_number_et.isEnabled = false
        }

        if (!myInfos.carrierName.isNullOrEmpty()) {
            cp_name_et.setText(myInfos.carrierName)
        }

        if (!myInfos.actualCarrierID.isNullOrEmpty()) {
            code_et.setText(myInfos.actualCarrierID)
        }

        // Builds yyyy/MM/dd text with zero padding; for example, monthValue 3 and dayOfMonth 7
        // become "03" and "07". The slashes are removed before Utils.converToDate derives the
        // timestamp.
        if (myInfos.licenseDate != null) {
            val year = myInfos.licenseDate!!.year.toString()
            val month = String.format("%02d", myInfos.licenseDate!!.monthValue)
            val day = String.format("%02d", myInfos.licenseDate!!.dayOfMonth)
            var time = "$year/$month/$day"
            idLoseEfficacyTimestamp = Utils.converToDate(time.replace("/", "")).time
            business_license_efficacy_time_et.setText(time)
        } else {
            // Falls back to the current time, so the timestamp is non-zero and showTimer opens the
            // picker at today.
            idLoseEfficacyTimestamp = System.currentTimeMillis()
        }

        if (myInfos.licenseExpDate != null) {
            val year = myInfos.licenseExpDate!!.year.toString()
            val month = String.format("%02d", myInfos.licenseExpDate!!.monthValue)
            val day = String.format("%02d", myInfos.licenseExpDate!!.dayOfMonth)
            var time = "$year/$month/$day"
            driverLicenseEfficacyTimestamp = Utils.converToDate(time.replace("/", "")).time
            business_license_exp_time_et.setText(time)
        } else {
            driverLicenseEfficacyTimestamp = System.currentTimeMillis()
        }

        if (!myInfos.name.isNullOrEmpty()) {
            name_et.setText(myInfos.name)
        }
        if (!myInfos.idcard.isNullOrEmpty()) {
            id_number_et.setText(myInfos.idcard)
        }

        if (!myInfos.permitNo.isNullOrEmpty()) {
            business_license_et.setText(myInfos.permitNo)
        }

        if (myInfos.permitExpDate != null) {
            val year = myInfos.permitExpDate!!.year.toString()
            val month = String.format("%02d", myInfos.permitExpDate!!.monthValue)
            val day = String.format("%02d", myInfos.permitExpDate!!.dayOfMonth)
            var time = "$year/$month/$day"
            driverLicenseLoseEfficacyTimestamp = Utils.converToDate(time.replace("/", "")).time
            id_lose_efficacy_time_et.setText(time)
        } else {
            driverLicenseLoseEfficacyTimestamp = System.currentTimeMillis()
        }

        if (!myInfos.officeAddress.isNullOrEmpty()) {
            business_address_et.setText(myInfos.officeAddress)
        }
        if (!auth) {
            getInfoFromImage()
        }

    }


    /**
     * Called from the picker callback. timerType picks the timestamp, the date string and the text
     * field to update. A timerType outside 1 to 3 changes nothing. The text comes from
     * QdUtils.transToChString rather than the yyyy/MM/dd form built elsewhere.
     */
    fun setTime(timestamp: Long) {
        if (timerType == IDLOSEEFFICACYDATE) {
            idLoseEfficacyTimestamp = timestamp
            idcardExpDate = Utils.getDate(idLoseEfficacyTimestamp)
            business_license_efficacy_time_et.setText(QdUtils.transToChString(timestamp))
        } else if (timerType == DRIVERLICENSEEFFICACY) {
            driverLicenseEfficacyTimestamp = timestamp
            licenseDate = Utils.getDate(driverLicenseEfficacyTimestamp)
            business_license_exp_time_et.setText(QdUtils.transToChString(timestamp))
        } else if (timerType == DRIVERLICENSELOSEEFFICACY) {
            driverLicenseLoseEfficacyTimestamp = timestamp
            licenseExpDate = Utils.getDate(driverLicenseLoseEfficacyTimestamp)
            id_lose_efficacy_time_et.setText(QdUtils.transToChString(timestamp))
        }
    }

    /**
     * The selectable range runs from a fixed millisecond value to a fixed offset past the current
     * time, both converted with QdUtils.transToString. The picker is limited to year, month and
     * day.
     */
    private fun initTimerPicker() {
        timerPicker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                setTime(timestamp)
            }
        }, QdUtils.transToString(835201000L), QdUtils.transToString(System.currentTimeMillis() + 94608000000000L))
        timerPicker?.setCancelable(true)
        timerPicker?.setCanShowPreciseTime(true)
        timerPicker?.setScrollLoop(false)
        timerPicker?.setCanShowAnim(true)
        timerPicker?.onlyShowYearMonthDay()
    }

    /**
     * Cancels a loading dialog that is still showing before dropping the reference, so it does not
     * outlive the activity. Also undoes the SlideBack registration made in onCreate.
     */
    override fun onDestroy() {
        xLoadingDialog?.apply {
            if (isShowing) {
                cancel()
            }
        }
        xLoadingDialog = null
        SlideBack.unregister(this)
        super.onDestroy()
    }

    /**
     * Configures the title bar only after the base class's onPostCreate has run.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mTitleBar.showLastStep()
        mTitleBar.setTitleName("企业认证")
    }

    /**
     * Opens the picker at the stored timestamp of the field named by timerType, or at the current
     * time while that timestamp is still 0.
     */
    private fun showTimer() {
        val now = Utils.getYMDHMDate(System.currentTimeMillis())
        if (timerType == IDLOSEEFFICACYDATE) {
            if (idLoseEfficacyTimestamp != 0L) {
                val date1 = Utils.getYMDHMDate(idLoseEfficacyTimestamp)
                timerPicker?.show(date1)
            } else {
                timerPicker?.show(now)
            }

        } else if (timerType == DRIVERLICENSEEFFICACY) {
            if (driverLicenseEfficacyTimestamp != 0L) {
                val date1 = Utils.getYMDHMDate(driverLicenseEfficacyTimestamp)
                timerPicker?.show(date1)
            } else {
                timerPicker?.show(now)
            }

        } else if (timerType == DRIVERLICENSELOSEEFFICACY) {
            if (driverLicenseLoseEfficacyTimestamp != 0L) {

                val date1 = Utils.getYMDHMDate(driverLicenseLoseEfficacyTimestamp)
                timerPicker?.show(date1)
            } else {
                timerPicker?.show(now)
            }

        }
    }

    /**
     * Checks the nine fields in order and returns false at the first empty one. Text made only of
     * spaces counts as filled, because only isEmpty is tested.
     */
    fun infoIsComplete(): Boolean {

        val name = name_et.text.toString()
        if (name.isEmpty()) {
            return false
        }

        val idNumber = id_number_et.text.toString()
        if (idNumber.isEmpty()) {
            return false
        }

        val cpName = cp_name_et.text.toString()

        if (cpName.isEmpty()) {
            return false
        }

        val actualCarrierID = code_et.text.toString()

        if (actualCarrierID.isEmpty()) {
            return false
        }

        val businessLicence = business_license_efficacy_time_et.text.toString()
        if (businessLicence.isEmpty()) {
            return false
        }

        val eBusinessLicence = business_license_exp_time_et.text.toString()
        if (eBusinessLicence.isEmpty()) {
            return false
        }

        val certificateforRoad = business_license_et.text.toString()
        if (certificateforRoad.isEmpty()) {
            return false
        }

        val eCertificateforRoad = id_lose_efficacy_time_et.text.toString()
        if (eCertificateforRoad.isEmpty()) {
            return false
        }

        val contactAddress = business_address_et.text.toString()

        if (contactAddress.isEmpty()) {
            return false
        }

        return true
    }

    /**
     * Copies the non-empty values from myInfo into the form. Each date is parsed on its own, so
     * one bad date blanks only its field and resets its timestamp to the current time. The outer
     * catch logs any other failure, and fields already set keep their values.
     */
    fun getInfoFromImage() {
        if (myInfo != null) {
            try {
                if (!myInfo!!.idName.isNullOrEmpty()) {
                    name_et.setText(myInfo!!.idName)
                }
                if (!myInfo!!.idcard.isNullOrEmpty()) {
                    id_number_et.setText(myInfo!!.idcard)
                }
                if (!myInfo!!.reg_num.isNullOrEmpty()) {
                    code_et.setText(myInfo!!.reg_num)
                }
                if (!myInfo!!.address.isNullOrEmpty()) {
                    business_address_et.setText(myInfo!!.address)
                }
                if (!myInfo!!.establish_date.isNullOrEmpty()) {
                    try {

                        // Parses the raw value, formats it for display, then parses the formatted
                        // text again with its slashes removed. This way the stored timestamp
                        // matches exactly what the field shows.
                        var value = Utils.converToDate(myInfo!!.establish_date)
                        var date = Utils.converToDateString(value)
                        business_license_efficacy_time_et.setText(date)
                        var iD = Utils.converToDate(date.replace("/", ""))
                        idLoseEfficacyTimestamp = iD.time
                    } catch (e: Exception) {
                        idLoseEfficacyTimestamp = System.currentTimeMillis()
                        business_license_efficacy_time_et.setText("")
                    }

                }
                if (!myInfo!!.valid_period.isNullOrEmpty()) {
                    try {

                        var value = Utils.converToDate(myInfo!!.valid_period)
                        var date = Utils.converToDateString(value)
                        var iD = Utils.converToDate(date.replace("/", ""))
                        driverLicenseEfficacyTimestamp = iD.time
                        business_license_exp_time_et.setText(date)
                    } catch (e: Exception) {

                        driverLicenseEfficacyTimestamp = System.currentTimeMillis()
                        business_license_exp_time_et.setText("")
                    }
                }
                if (!myInfo!!.date.isNullOrEmpty()) {
                    try {
                        // This date uses Utils.converToYMDDate, unlike the two dates above.
                        var value = Utils.converToYMDDate(myInfo!!.date)
                        var date = Utils.converToDateString(value)
                        var year = date.split("/")[0].toInt()
                        // The year is the text before the first slash. A parsed year of 1980 or
                        // earlier is treated like a failure: the field is blanked and the
                        // timestamp becomes the current time.
                        if (year > 1980) {
                            var iD = Utils.converToDate(date.replace("/", ""))
                            driverLicenseLoseEfficacyTimestamp = iD.time
                            id_lose_efficacy_time_et.setText(date)
                        } else {
                            driverLicenseLoseEfficacyTimestamp = System.currentTimeMillis()
                            id_lose_efficacy_time_et.setText("")
                        }
                    } catch (e: Exception) {

                        driverLicenseLoseEfficacyTimestamp = System.currentTimeMillis()
                        id_lose_efficacy_time_et.setText("")
                    }
                }
                if (!myInfo!!.roadTransCertificateNo.isNullOrEmpty()) {
                    business_license_et.setText(myInfo!!.roadTransCertificateNo)
                }

                if (!myInfo!!.name.isNullOrEmpty()) {
                    cp_name_et.setText(myInfo!!.name)
                }

            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage)
            }

        }
    }

    /**
     * Request body for the initial load, marked with type "personPic". It carries only identity
     * and token values and no form data.
     */
    private fun getInfoMap1(): MutableMap<String, Any> {
        var dataMap = mutableMapOf<String, Any>()
        dataMap["type"] = "personPic"
        dataMap["personType"] = restApi.userType
        dataMap["token"] = restApi.token
        dataMap["userID"] = restApi.userIdInJhServer
        dataMap["partyID"] = restApi.userIdServer
        return dataMap
    }

    /**
     * Builds the submission from the current field text and marks it with type "company". Where
     * the form has no field, it uses values from myInfo and myInfos.
     */
    fun getInfoMap(): MutableMap<String, Any> {
        var dataMap = mutableMapOf<String, Any>()
        dataMap["type"] = "company"
        dataMap["personType"] = restApi.userType
        dataMap["carrierName"] = cp_name_et.text.toString()
        dataMap["actualCarrierID"] = code_et.text.toString()
        // Date text such as yyyy/MM/dd is sent as yyyy-MM-dd. Text without slashes is sent
        // unchanged.
        dataMap["licenseDate"] = business_license_efficacy_time_et.text.toString().replace("/", "-")
        dataMap["licenseExpDate"] = business_license_exp_time_et.text.toString().replace("/", "-")
        dataMap["permitNo"] = business_license_et.text.toString()
        dataMap["permitExpDate"] = id_lose_efficacy_time_et.text.toString().replace("/", "-")
        if (!myInfos.registerCash.isNullOrEmpty()) {
            dataMap["registerCash"] = ""
        } else {
            dataMap["registerCash"] = ""
        }
        // For legalName and registerAddress, a non-empty value from myInfo wins, then the server
        // copy in myInfos, then an empty string.
        if (!myInfo?.person.isNullOrEmpty()) {
            dataMap["legalName"] = myInfo?.person.toString()
        } else {
            if (!myInfos.legalName.isNullOrEmpty()) {
                dataMap["legalName"] = myInfos.legalName
            } else {
                dataMap["legalName"] = ""
            }
        }

        if (!myInfo?.address.isNullOrEmpty()) {
            dataMap["registerAddress"] = myInfo?.address.toString()
        } else {
            if (!myInfos.registerAddress.isNullOrEmpty()) {
                dataMap["registerAddress"] = myInfos.registerAddress
            } else {
                dataMap["registerAddress"] = ""
            }
        }
        dataMap["name"] = name_et.text.toString()
        dataMap["idcard"] = id_number_et.text.toString()
        dataMap["partyID"] = restApi.userIdServer
        if (!business_address_et.text.toString().isNullOrEmpty()) {
            dataMap["officeAddress"] = business_address_et.text.toString()
        } else {
            dataMap["officeAddress"] = ""
        }
        // The !! operators throw if myInfo or any of these four picture fields is null. Submission
        // therefore depends on the intent data holding all four.
        dataMap["idcardPic1"] = myInfo?.idcardPic1!!
        dataMap["idcardPic2"] = myInfo?.idcardPic2!!
        dataMap["licenseImg"] = myInfo?.licensePic1!!
        dataMap["roadTransPic"] = myInfo?.licensePic2!!
        dataMap["userID"] = restApi.userIdInJhServer
        dataMap["partyID"] = restApi.userIdServer
        dataMap["token"] = restApi.token
        return dataMap
    }

    private fun auth() {
        val intent = Intent(this, JhAuthctivity::class.java)
        startActivity(intent)
    }

    /**
     * Shows a loading dialog, posts the form, then closes the dialog whatever the result. The
     * dialog is created only when none exists. Clearing the reference after the response lets the
     * next submit create a fresh one.
     */
    fun updateMyInfo() {
        if (xLoadingDialog == null) {
            xLoadingDialog = XLoadingDialog(getActivityContext())
            xLoadingDialog?.setMessage("提交中")
            xLoadingDialog?.setCanceled(false)
            xLoadingDialog?.show()
        }

        val map = getInfoMap()
        async {
            var result: RestApi.Result
            result = await<RestApi.Result> {
                restApi.updateUserInfo(map)
            }
            xLoadingDialog?.apply {
                if (isShowing) {
                    cancel()
                }
            }
            xLoadingDialog = null
            // On success it posts two ChangNameEvent objects: type 1 carries the company name and
            // type 3 carries a status text. It also stores the person's name in restApi, then
            // finishes this activity and every stacked activity.
            if (result.code == 1) {
                val changNameEvent = ChangNameEvent(cp_name_et.text.toString())
                changNameEvent.type = 1
                restApi.setName(name_et.text.toString())
                EventBus.getDefault().post(changNameEvent)
                val event = ChangNameEvent("认证中")
                event.type = 3
                EventBus.getDefault().post(event)
                XToast.success("提交成功")
                finish()
                XActivityStack.getInstance().finishAllActivity()
            } else {
                // A "logout" message is shown to no one. Any other message appears as a warning,
                // and a null message falls back to a generic error toast.
                if (result.message != null) {
                    if (result.message != "logout") {
                        XToast.warning(result.message)
                    }
                } else {
                    XToast.error("提交失败")
                }

            }
        }
    }

    /**
     * Request body for getPersonCertinfo, with userIdInJhServer under both "id" and "userID".
     */
    private fun getMap(): MutableMap<String, Any> {
        var dataMap = mutableMapOf<String, Any>()
        dataMap["id"] = restApi.userIdInJhServer
        dataMap["token"] = restApi.token
        dataMap["userID"] = restApi.userIdInJhServer
        dataMap["partyID"] = restApi.userIdServer
        return dataMap
    }

    /**
     * Branches only when the result code is 1. The "审核通过" message shows a success toast and closes
     * every activity, while any other message goes to goAuth. Other codes do nothing.
     */
    private fun getInfo() {
        val map = getMap()
        async {
            var result: RestApi.Result =
                await<RestApi.Result> { restApi.getPersonCertinfo(map) }
            if (result.code == 1) {
                if (result.message.equals("未激活")) {
                    goAuth()
                } else if (result.message.equals("400")) {
                    goAuth()
                } else if (result.message.equals("审核通过")) {
                    XToast.success("提交成功")
                    finish()
                    XActivityStack.getInstance().finishAllActivity()
                } else {
                    goAuth()
                }
            }
        }

    }

    /**
     * Starts JhAuthctivity, then finishes this activity and calls finishAllActivity on the stack.
     */
    fun goAuth() {
        auth()
        finish()
        XActivityStack.getInstance().finishAllActivity()
    }

    /**
     * Runs only in editable mode. The submit button checks the fields are complete before showing
     * the confirmation dialog, and updateMyInfo runs only from its confirm button. Each date field
     * sets timerType and then opens the shared picker.
     */
    private fun setOnClickLister() {
        submit_tv.setOnClickListener(object : OnMultiClickListener(800) {
            override fun onMultiClick(v: View) {
                if (!infoIsComplete()) {
                    XToast.warning("信息不完整，无法提交")
                    return
                }
                val sweetAlertDialog = SweetAlertDialog(getContentActivity(), 8)
                sweetAlertDialog
                    .setTitleText("个人资料提交确认")
                    .setContentText("请确认您所填的信息正确无误。\n个人资料提交后不允许修改。")
                    .setConfirmText(getString(com.velvidex.runhuadriver.R.string.confirm))
                    .setConfirmClickListener { sDialog ->
                        updateMyInfo()
                    }.show()
                // Stretches the dialog window to the full screen width and makes its background
                // transparent. This works on the window after show().
                val lp: WindowManager.LayoutParams? = sweetAlertDialog.getWindow()?.getAttributes()
                if (lp != null) {
                    lp.width = Utils.getScreen(getContentActivity()).width()
                }
                sweetAlertDialog.getWindow()?.setAttributes(lp)
                sweetAlertDialog.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent);
            }
        })
        id_lose_efficacy_time_et.setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                timerType = DRIVERLICENSELOSEEFFICACY
                showTimer()
            }

        })
        business_license_efficacy_time_et.setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                timerType = IDLOSEEFFICACYDATE
                showTimer()
            }

        })
        business_license_exp_time_et.setOnClickListener(object : OnMultiClickListener(200) {
            override fun onMultiClick(v: View) {
                timerType = DRIVERLICENSEEFFICACY
                showTimer()
            }

        })
    }

    /**
     * Returns this activity for use as a dialog context.
     */
    private fun getActivityContext(): JhCarrierMyInfoActivity {
        return this
    }

    fun getContentActivity(): JhCarrierMyInfoActivity {
        return this
    }
}
