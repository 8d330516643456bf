/*
 * Hosts the carrier's four tabs as fragments that are added once under the tags "tab0" to "tab3"
 * and after that are only hidden and shown. onCreate takes back the fragments after a restart and
 * shows the first tab. It then starts the logout receiver, the version check, push registration
 * and location tracking; onDestroy releases the receiver, the updater and the location client. The
 * intent extra "order" or the OrderStatus.ORDER flag switches to the waybill tab, both at launch
 * and on new intents. An avatar tap on the My tab comes back through onAddImage, and the picked
 * picture is compressed and uploaded.
 */
package com.velvidex.ui.jhcarrieractivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import cn.pedant.SweetAlert.SweetAlertDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import co.metalab.asyncawait.async
import com.maning.mndialoglibrary.MProgressBarDialog
import com.velvidex.api.json.AppInfoJson
import com.velvidex.app.updater.AppUpdater
import com.velvidex.app.updater.util.AppUpdateUtils
import com.velvidex.biz.utils.OrderStatus
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseCarrierFragmentActivity
import com.velvidex.ui.jhcarrierfragment.JhCarrierHomeFragment
import com.velvidex.ui.jhcarrierfragment.JhCarrierMyInformationFragment
import com.velvidex.ui.jhdriverfragment.JhDriverWaybillFragment
import com.velvidex.ui.jhfragment.AvatarPicker
import com.velvidex.ui.jhfragment.MultipleAccountFragment
import com.velvidex.viewlibrary.CarrierTabBar
import com.velvidex.viewlibrary.LocalBroadcastManager
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * The carrier's home: four tabs (home page, waybills, bills, my) over the CarrierTabBar. It also
 * checks for a new app version, registers for push and changes the avatar picked on the My tab.
 */
class JhCarrierActivity : BaseCarrierFragmentActivity(), JhCarrierMyInformationFragment.onAddImageListener {

    val TAG = "JhCarrierActivity"
    var detailInfo: AppInfoJson? = null
    var mAppUpdater: AppUpdater? = null
    var wakeLock: PowerManager.WakeLock? = null
    var mProgressBarDialog: MProgressBarDialog? = null
    var myInformationFragment: JhCarrierMyInformationFragment? = null
    /**
     * Maps each tab index to its fragment; a null slot means the tab has not been opened yet.
     * currentIndex -1 means no tab is showing, so the first showFragment has nothing to hide.
     */
    private val fragments = arrayOfNulls<Fragment>(4)
    private var currentIndex = -1
    private var locationClient: AMapLocationClient? = null

    /** Settings and the password screens send "LOGOUT"; the session is over, so the home closes. */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jh_carrier)
        // After a restart the fragment manager has already recreated the opened tabs. Without
        // taking them back here, showFragment would add a second fragment under the same tag.
        // showFragment(0) then opens tab 0, whichever tab was visible before.
        if (savedInstanceState != null) restoreFragments()
        showFragment(0)
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("LOGOUT"))
        loadAppData()
        registerPush()
        startLocation()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate handles the launch intent, and onNewIntent handles an intent that reaches
        // the running screen.
        showOrderTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // started the screen.
        setIntent(intent)
        showOrderTab(intent)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
        mAppUpdater?.stop()
        // stopLocation ends the updates, then onDestroy releases the client.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        super.onDestroy()
    }

    /** The device position, which the capacity report sends (restApi.longitude / latitude). */
    private fun startLocation() {
        locationClient = AMapLocationClient(applicationContext)
        // Failed fixes are ignored, so restApi keeps the last good position, or whatever it held
        // before the first fix.
        locationClient?.setLocationListener { location: AMapLocation? ->
            if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                restApi.longitude = location.longitude
                restApi.latitude = location.latitude
            }
        }
        locationClient?.startLocation()
    }

    override fun onChanger(v: View, event: CarrierTabBar.Event): Boolean {
        // Every bar change goes through showFragment, which does nothing for the tab already
        // showing.
        showFragment(event.index)
        return true
    }

    /** Takes back the tab fragments that the fragment manager restored, all hidden. */
    private fun restoreFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            // A tab that was never opened before the restart has no fragment and stays null, to be
            // created on first use.
            val f = supportFragmentManager.findFragmentByTag("tab$i") ?: continue
            fragments[i] = f
            transaction.hide(f)
            // The listener is set again on the restored My fragment so that avatar taps reach this
            // activity.
            if (f is JhCarrierMyInformationFragment) {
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
        // Only the previous tab needs hiding; every other tab was already hidden by an earlier
        // switch or by restoreFragments.
        if (currentIndex >= 0) fragments[currentIndex]?.let { transaction.hide(it) }
        var fragment = fragments[index]
        if (fragment == null) {
            fragment = when (index) {
                0 -> JhCarrierHomeFragment()
                1 -> JhDriverWaybillFragment()
                2 -> MultipleAccountFragment()
                else -> JhCarrierMyInformationFragment().also {
                    it.setOnAddImageListener(this)
                    myInformationFragment = it
                }
            }
            fragments[index] = fragment
            // restoreFragments looks fragments up by this tag after a restart.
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
            // The flag is cleared first so the switch happens only once. With the flag set and no
            // extra, tab 1 still opens; a later intent without the extra leaves the tab alone.
            OrderStatus.ORDER = false
            setTabPos(1)
        }
    }

    private fun registerPush() {
        JPushInterface.init(applicationContext)
        // init comes before the registration ID is read. The map reaches the task wrapped in
        // Ref.ObjectRef.
        val map = Ref.ObjectRef<HashMap<String, Any?>>()
        map.element = hashMapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer,
            "personType" to restApi.userType,
            "registrationID" to JPushInterface.getRegistrationID(this)
        )
        // The task is invoked with the AsyncController of this async block.
        async { JhCarrierActivityUpdateRegJGID1(this@JhCarrierActivity, map)(this) }
    }

    private fun loadAppData() {
        val map = Ref.ObjectRef<Any>()
        // Sends the same session fields as push registration, without partyID, plus "type" set to
        // "android".
        map.element = mutableMapOf<String, Any?>(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "personType" to restApi.userType,
            "type" to "android"
        )
        async { AppDataLoadTask(this@JhCarrierActivity, map).run(this) }
    }

    /**
     * Offers the version in detailInfo when it is newer than the installed one; a forced update
     * (force_update "1") cannot be dismissed.
     */
    fun setDetail(detailInfo: AppInfoJson?) {
        // With installed code 11, a version_code of 12 shows the dialog. A version_code of 11 or
        // lower, an empty url or missing info returns without showing anything.
        if (detailInfo == null || detailInfo.download_url.isNullOrEmpty() ||
            detailInfo.version_code <= AppUpdateUtils.getAppVersionCode(this)) return
        val mUrl = Ref.ObjectRef<String>()
        mUrl.element = detailInfo.download_url
        val fileName = Ref.ObjectRef<String>()
        // When there is no file_name, the name is taken from the download url.
        fileName.element = if (detailInfo.file_name.isNullOrEmpty()) AppUpdateUtils.getFileName(detailInfo.download_url) else detailInfo.file_name
        val dialog = SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
            .setTitleText("发现新版本 " + (detailInfo.version_name ?: ""))
            .setContentText(detailInfo.update_content ?: "")
            .setConfirmText("立即更新")
            .setConfirmClickListener(SetDetailClickListener(this, mUrl, fileName, detailInfo))
        // force_update "1" gives a dialog with no cancel text that back cannot close; any other
        // value adds the cancel text so the user can postpone.
        if (detailInfo.force_update == "1") {
            dialog.setCancelable(false)
        } else {
            dialog.setCancelText("以后再说")
        }
        dialog.show()
    }

    /** The My tab's avatar was tapped: pick one picture (gallery or camera). */
    override fun onAddImage() {
        AvatarPicker.open(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result stands for any result this picker does not handle, and the screen stays
        // unchanged.
        val path = AvatarPicker.picked(requestCode, resultCode, data) ?: return
        showMessage("上传头像中")
        // A compression error hides the loading view and hands the error on; a successful
        // compression uploads the compressed file with the loading view still shown.
        AvatarPicker.zipImage(this, path, Consumer { hideLoadingView(); CompressErrorConsumer.accept(it) }) { uploadImage(it) }
    }

    private fun uploadImage(f: String) {
        async { JhCarrierActivityUploadImage1(this@JhCarrierActivity, f)(this) }
    }

    /** Stores the uploaded picture as the user's avatar. */
    fun bindingIcon(path: String) {
        val map = Ref.ObjectRef<Any>()
        // partyID is sent as a string here, while registerPush passes restApi.userIdServer as it
        // is.
        map.element = mutableMapOf<String, Any?>(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer.toString(),
            "personType" to restApi.userType,
            "photo" to path
        )
        async { IconBindingTask(this@JhCarrierActivity, map, path).run(this) }
    }
}
