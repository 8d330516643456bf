/*
 * Hosts the consignor's tab fragments, creating each one lazily and switching by hide/show so tab
 * state survives switching. onCreate restores any fragments the system kept, shows tab 0,
 * registers two local receivers and starts the version check, the city preload and push
 * registration as separate async blocks. The receivers are unregistered and the updater is stopped
 * in onDestroy. Order notifications can switch to the order tab both at start and from
 * onNewIntent. The avatar flow runs from onAddImage through onActivityResult to compression,
 * upload and bindingIcon.
 */
package com.velvidex.ui.jhconsignoractivity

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
import co.metalab.asyncawait.async
import com.maning.mndialoglibrary.MProgressBarDialog
import com.velvidex.api.json.AppInfoJson
import com.velvidex.app.updater.AppUpdater
import com.velvidex.app.updater.util.AppUpdateUtils
import com.velvidex.biz.utils.OrderStatus
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragmentActivity
import com.velvidex.ui.jhfragment.AvatarPicker
import com.velvidex.ui.jhfragment.JhHomePageFragment
import com.velvidex.ui.jhfragment.JhMyInformationFragment
import com.velvidex.ui.jhfragment.JhOrderTaskFragment
import com.velvidex.ui.jhfragment.MultipleAccountFragment
import com.velvidex.ui.jhfragment.SupplyOfGoodsFragment
import com.velvidex.viewlibrary.LocalBroadcastManager
import com.velvidex.viewlibrary.TabBar
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * The consignor's home: five tabs (home page, cargo listings, order tasks, bills, my) over the
 * TabBar. It also checks for a new app version, preloads the province/city list, registers for
 * push and changes the avatar picked on the My tab.
 */
class JhConsignorHomeActivity : BaseFragmentActivity(), JhMyInformationFragment.onAddImageListener {

    companion object {
        /** True while the consignor home is in the foreground; PushMessageReceiver then hands custom messages here. */
        var isForeground = false
        /**
         * The action messageReceiver is registered for; KEY_MESSAGE and KEY_EXTRAS are not read in
         * this class.
         */
        val MESSAGE_RECEIVED_ACTION = "com.velvidex.runhuadriver.consignor.MESSAGE_RECEIVED_ACTION"
        val KEY_MESSAGE = "message"
        val KEY_EXTRAS = "extras"
    }

    val TAG = "JhConsignorHomeActivity"
    var detailInfo: AppInfoJson? = null
    var mAppUpdater: AppUpdater? = null
    var wakeLock: PowerManager.WakeLock? = null
    var mProgressBarDialog: MProgressBarDialog? = null
    var myInformationFragment: JhMyInformationFragment? = null
    /**
     * One slot per tab index 0 to 4; a slot stays null until that tab is first shown or restored.
     */
    private val fragments = arrayOfNulls<Fragment>(5)
    /**
     * A value of -1 means no tab is shown yet, so the first showFragment hides nothing.
     */
    private var currentIndex = -1

    /** A custom push message: the unread count on the My tab is refreshed. */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            myInformationFragment?.loadMessage()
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
        setContentView(R.layout.activity_jh_consignor_home)
        // This must run before showFragment(0): restored fragments are taken back and hidden, so
        // tab 0 is shown rather than added a second time under the same tag.
        if (savedInstanceState != null) restoreFragments()
        showFragment(0)
        // Both receivers are unregistered in onDestroy; registering here without that would leak
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, IntentFilter(MESSAGE_RECEIVED_ACTION))
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("LOGOUT"))
        loadAppData()
        // Loads the province/city data in the background; the screen does not wait for it.
        async { LoadCityDataCoroutine(this@JhConsignorHomeActivity).run(this) }
        registerPush()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so the tab bar and the first fragment are already in place when the
        // order tab is selected.
        showOrderTab(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the notification that just
        // arrived.
        setIntent(intent)
        showOrderTab(intent)
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onPause() {
        // Cleared before super.onPause, so push messages stop being handed here as soon as the
        // screen starts to leave.
        isForeground = false
        super.onPause()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
        // Null-safe because an updater exists only if an update was started.
        mAppUpdater?.stop()
        super.onDestroy()
    }

    override fun onChanger(v: View, event: TabBar.Event): Boolean {
        // Every tab event switches the fragment and returns true.
        showFragment(event.index)
        return true
    }

    /** Shows tab index, creating its fragment the first time. */
    private fun showFragment(index: Int) {
        // Tapping the tab that is already showing does nothing.
        if (index == currentIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        if (currentIndex >= 0) fragments[currentIndex]?.let { transaction.hide(it) }
        var fragment = fragments[index]
        if (fragment == null) {
            fragment = when (index) {
                0 -> JhHomePageFragment()
                1 -> SupplyOfGoodsFragment()
                2 -> JhOrderTaskFragment()
                3 -> MultipleAccountFragment()
                else -> JhMyInformationFragment().also {
                    it.setOnAddImageListener(this)
                    myInformationFragment = it
                }
            }
            fragments[index] = fragment
            // The tag "tab$index" is what restoreFragments searches for after the activity is
            // recreated.
            transaction.add(R.id.home_container, fragment, "tab$index")
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        currentIndex = index
    }

    /** Takes back the tab fragments that the fragment manager restored, hidden. */
    private fun restoreFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        // Tags with no saved fragment are skipped, so their slots stay null and are created on
        // first show.
        for (i in fragments.indices) {
            val fragment = supportFragmentManager.findFragmentByTag("tab$i") ?: continue
            fragments[i] = fragment
            transaction.hide(fragment)
            // A restored fragment is a new instance, so the listener and the myInformationFragment
            // reference have to be set on it again.
            if (fragment is JhMyInformationFragment) {
                fragment.setOnAddImageListener(this)
                myInformationFragment = fragment
            }
        }
        transaction.commit()
    }

    /**
     * A tapped order notification opens this screen with "order" (or, after a restart, sets
     * OrderStatus.ORDER): the order tab is shown.
     */
    private fun showOrderTab(intent: Intent?) {
        if (OrderStatus.ORDER || intent?.getBooleanExtra("order", false) == true) {
            // The flag is reset first so that the order tab is forced only once; index 2 is
            // JhOrderTaskFragment in showFragment.
            OrderStatus.ORDER = false
            findViewById<TabBar>(R.id.tab_bar)?.setIndex(2)
        }
    }

    private fun registerPush() {
        // The push SDK is initialised before its registration ID is read for the map.
        JPushInterface.init(applicationContext)
        val map = Ref.ObjectRef<HashMap<*, *>>()
        map.element = hashMapOf(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer,
            "personType" to restApi.userType,
            "registrationID" to JPushInterface.getRegistrationID(this)
        )
        // Sends the ids and the push registration ID to the server in the background.
        async { updateRegJgIdTask(this@JhConsignorHomeActivity, map) }
    }

    private fun loadAppData() {
        val map = Ref.ObjectRef<Any?>()
        map.element = mutableMapOf<String, Any?>(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "personType" to restApi.userType,
            "type" to "android"
        )
        // The "android" type asks for this platform's version info, which is handed to setDetail.
        async { LoadAppDataCoroutine(this@JhConsignorHomeActivity, map).run(this) }
    }

    /**
     * Offers the version in detailInfo when it is newer than the installed one; a forced update
     * (force_update "1") cannot be dismissed.
     */
    fun setDetail(detailInfo: AppInfoJson?) {
        // Without a download URL, or when the offered code is not higher than the installed one,
        // no dialog appears: installed 12 with offered 12 shows nothing, while offered 13 shows
        // it.
        if (detailInfo == null || detailInfo.download_url.isNullOrEmpty() ||
            detailInfo.version_code <= AppUpdateUtils.getAppVersionCode(this)) return
        val mUrl = Ref.ObjectRef<String>()
        mUrl.element = detailInfo.download_url
        val fileName = Ref.ObjectRef<String>()
        // Without a file name from the server, the name is taken from the download URL.
        fileName.element = if (detailInfo.file_name.isNullOrEmpty()) AppUpdateUtils.getFileName(detailInfo.download_url) else detailInfo.file_name
        val dialog = SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
            .setTitleText("发现新版本 " + (detailInfo.version_name ?: ""))
            .setContentText(detailInfo.update_content ?: "")
            .setConfirmText("立即更新")
            .setConfirmClickListener(SetDetailClickListener(this, mUrl, fileName, detailInfo))
        // A forced update gets no cancel button and cannot be dismissed by back or outside taps;
        // otherwise the cancel button is added.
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
        // picked returns null for other request codes or a cancelled pick, and then nothing
        // happens.
        val path = AvatarPicker.picked(requestCode, resultCode, data) ?: return
        showMessage("上传头像中")
        // The loading message is shown first; the Consumer hides it again and forwards to
        // CompressWithRxConsumer, and the trailing lambda uploads the path it is given.
        AvatarPicker.zipImage(this, path, Consumer { hideLoadingView(); CompressWithRxConsumer.accept(it) }) { uploadImage(it) }
    }

    private fun uploadImage(f: String) {
        async { uploadImageTask(this@JhConsignorHomeActivity, f) }
    }

    /** Stores the uploaded picture as the user's avatar. */
    fun bindingIcon(path: String) {
        // partyID is sent as a string here, unlike in registerPush.
        val map = Ref.ObjectRef<Any?>()
        map.element = mutableMapOf<String, Any?>(
            "token" to restApi.token,
            "userID" to restApi.userIdInJhServer,
            "partyID" to restApi.userIdServer.toString(),
            "personType" to restApi.userType,
            "photo" to path
        )
        // The path is passed as well so the coroutine can use it after the binding request.
        async { BindingIconCoroutine(this@JhConsignorHomeActivity, map, path).run(this) }
    }
}
