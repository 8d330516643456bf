/*
 * Builds the current user's profile screen, showing phone, name, avatar, certification status,
 * rating and an unread-message badge, plus rows that open other activities. Values stored behind
 * getRestApi() are shown at once, then three async server requests (getPersonInfo, showdoRate,
 * getMessage) update the views, and the status result is written back through setAppStatus. The
 * stored status then gates the vehicle, route and truck rows in initListener. ChangNameEvent posts
 * update name, phone or status while the fragment lives; the EventBus subscription starts in
 * onCreateView and ends in onDestroy. A tap on the avatar is passed to whatever listener was set
 * through setOnAddImageListener.
 */
package com.velvidex.ui.jhcarrierfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import co.metalab.asyncawait.async

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.cbman.roundimageview.RoundImageView
import com.velvidex.api.RestApi
import com.velvidex.api.json.CommentUserInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.jhactivity.DriverListActivity
import com.velvidex.ui.jhactivity.JhFeedbackActivity
import com.velvidex.ui.jhactivity.JhMessageActivity
import com.velvidex.ui.jhactivity.JhModifyPasswordActivity
import com.velvidex.ui.jhactivity.JhModifyPhoneActivity
import com.velvidex.ui.jhactivity.JhSettingActivity
import com.velvidex.ui.jhcarrieractivity.JhCarrierMyInfoImageActivity
import com.velvidex.ui.jhdriveractivity.JhRegisterVehicleActivity
import com.velvidex.ui.jhdriveractivity.JhTruckListActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.viewlibrary.GlideUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.youth.xframe.widget.XToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JhCarrierMyInformationFragment : BaseFragment() {
    /**
     * Holds the first rating record parsed by loadRateData; only its assess field reaches the
     * screen.
     */
    var detail: CommentUserInfo? = null
    val TAG = "JhCMI"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the root element's layout_ attributes have no parent to resolve
        // against, so the fragment container decides the view's size.
        val view = inflater.inflate(R.layout.fragment_jh_carrier_my_information, null)
        fillStatusBarView = view.findViewById(R.id.fill_status_bar_view)
        if (fillStatusBarView != null){
            // Makes the placeholder exactly as tall as the status bar, so the header content
            // starts below it; skipped when the layout has no fill_status_bar_view.
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width =ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height =  StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.layoutParams = layoutParams
        }
        initListener(view)
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // for one fragment instance while onDestroy unregisters only once, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The stored user name is shown in the phone field; null or empty values are written as ""
        // so old text is cleared.
        if (!getRestApi().getUserName().isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.phone_tv).setText(getRestApi().getUserName())
        } else {
            view.findViewById<TextView>(R.id.phone_tv).setText("")
        }
        if (!getRestApi().getName().isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.user_ame_tv).setText(getRestApi().getName())
        } else {
            view.findViewById<TextView>(R.id.user_ame_tv).setText("")
        }

        // split("=") on a value with no "=" gives a one-element list, so the whole stored value is
        // then passed to getServerImage.
        getRestApi().getHeadIcon()?.run {
            if (!isNullOrEmpty()) {
                // the image name is the part after the last "="
                val path: String = Utils.getServerImage(split("=").last())
                GlideUtils.initImageWithFileCache(
                    activity, path,
                    view.findViewById<RoundImageView>(R.id.tv_user_icon)
                )
            }
        }
        // onResume calls both of these again, so on first display each request is sent twice.
        getInfo()
        loadMessage()
        // showPop only forwards to mOnAddImageListener, so the tap does nothing until a listener
        // is set.
        view.findViewById<RoundImageView>(R.id.tv_user_icon).setOnClickListener(object : OnMultiClickListener(500) {
            override fun onMultiClick(v: View) {
                showPop()
            }
        })
        return view
    }

    /**
     * Request parameters for getPersonInfo; values are passed as the getters return them, with no
     * conversion to strings.
     */
    private fun getMap(): java.util.LinkedHashMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = getRestApi().getUserType()
        map["token"] = getRestApi().getToken()
        map["userID"] = getRestApi().getUserIdInJhServer()
        map["partyID"] = getRestApi().getUserIdServer()
        return map
    }
    /**
     * Null until setOnAddImageListener is called; it is the only target of avatar taps.
     */
    private var mOnAddImageListener: onAddImageListener? = null
    interface onAddImageListener {
        fun onAddImage()
    }
    /**
     * Uses the nullable view, so it is a no-op before onCreateView or after the view is destroyed.
     */
    fun setNameToView() {
        if (!getRestApi().getName().isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.user_ame_tv)?.setText(getRestApi().getName())
        } else {
            view?.findViewById<TextView>(R.id.user_ame_tv)?.setText("")
        }
    }
    /**
     * An empty path is ignored; unlike onCreateView, the path is loaded exactly as given, without
     * getServerImage.
     */
    fun setIcon(path: String){
        if (path.isNotEmpty()){
            GlideUtils.initImageWithFileCache(
                activity, path,
                view?.findViewById<RoundImageView>(R.id.tv_user_icon)
            )
        }
    }
    /**
     * Runs on the main thread so the view updates are safe to make. Type 1 stores the new name
     * before redrawing it; type 2 only re-reads the stored user name, so the sender must have
     * saved it first; type 3 marks the status as "认证中" both on screen and in storage, a value the
     * gated rows accept. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangNameEvent) {
        when(event.type){
            1->{
                getRestApi().setName(event.name)
                setNameToView()
            }
            2->{
                if (!getRestApi().getUserName().isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.phone_tv)?.setText(getRestApi().getUserName())
                } else {
                    view?.findViewById<TextView>(R.id.phone_tv)?.setText("")
                }
            }
            3->{
                view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.rz_tv)?.text = "认证中"
                getRestApi().setAppStatus("认证中")
            }
        }
    }
    /**
     * Unlike getMap, partyID is sent as a string, and the request type is fixed to "score".
     */
    private fun getRateMap(): LinkedHashMap<String, Any>{
        val map = LinkedHashMap<String,Any>()
        map["partyID"] = getRestApi().getUserIdServer().toString()
        map["type"] = "score"
        map["token"] = getRestApi().getToken()
        return map
    }
    /**
     * Expects data to be a JSON array and uses only its first element; an empty array leaves the
     * rating text unchanged. On a failed code, only a null message is logged.
     */
    private fun loadRateData(){
        val map = getRateMap()
        // The await block runs off the UI thread and the code after it resumes on the UI thread,
        // which is why views can be updated right after.
        async {
            val jsonBeanResponse: RestApi.Result = await {
                getRestApi().showdoRate(map)
            }
            if (jsonBeanResponse.code == 1) {
                if (jsonBeanResponse.data != null) {
                    var data = jsonBeanResponse.data as JSONArray
                    if (data.isNullOrEmpty()) {
                    }else{
                        val json = data[0] as JSONObject
                        detail =
                            JSON.toJavaObject(json, CommentUserInfo::class.java)
                        view?.findViewById<TextView>(R.id.tv_rating_my)?.text = detail?.assess
                    }
                }
            } else {
                if (jsonBeanResponse.message != null) {
                    if (jsonBeanResponse.message == "logout") {
                    } else if (jsonBeanResponse.message?.length!! > 0) {

                    }
                } else {

                    Log.e(TAG, "获取信息出错")
                }
            }
        }
    }
    /**
     * Starts the person-info request and, without waiting for it, loads the rating and shows the
     * stored status and name. When the reply arrives, it replaces the status. Example: with "认证中"
     * stored and a reply whose app_status is "认证通过", the badge first shows "认证中", then switches.
     */
    fun getInfo(){
        val map = getMap()
        async {
            val jsonBeanResponse: RestApi.Result = await {
                getRestApi().getPersonInfo(map)
            }
            if (jsonBeanResponse.code == 1) {
                if (jsonBeanResponse.data == null) {
                    view?.findViewById<TextView>(R.id.rz_tv)?.text = "未认证"
                    getRestApi().setAppStatus("未认证")
                } else {
                    val data: JSONObject = jsonBeanResponse.data as JSONObject
                    // A missing app_status is stored as "未认证", so after a successful reply the
                    // stored status is never empty.
                    if(data.get("app_status") == null){
                        getRestApi().setAppStatus("未认证")
                    }else{
                        getRestApi().setAppStatus(data.get("app_status").toString())
                    }
                    if (!getRestApi().getAppStatus().isNullOrEmpty()) {
                        view?.findViewById<TextView>(R.id.rz_tv)?.text =
                            getRestApi().getAppStatus()
                        view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<TextView>(R.id.rz_tv)?.text = ""
                        view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.GONE
                    }
                }
            }
        }
        // These lines run as soon as the request is started, before any reply, so the screen shows
        // the last stored status straight away.
        loadRateData()
        if (!getRestApi().getAppStatus().isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.rz_tv)?.text = getRestApi().getAppStatus()
            view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.rz_tv)?.text = ""
            view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.GONE
        }
        setNameToView()
    }
    /**
     * Refreshes status, rating and badge each time the fragment returns to the front, such as
     * after coming back from the settings or phone activities.
     */
    override fun onResume() {
        super.onResume()
        getInfo()
        loadMessage()
    }

    /**
     * count is read through toString().toInt(). Example: 0 hides the badge, 5 shows "5", 150 shows
     * "99+". A non-numeric count throws, is caught and logged, and leaves the badge as it was. A
     * null data hides the badge, and a failed code changes nothing.
     */
    fun loadMessage(){
        val map = getMessageMap()
        async {
            val jsonBeanResponse: RestApi.Result = await {
                getRestApi().getMessage(map)
            }
            if (jsonBeanResponse.code == 1) {
                if (jsonBeanResponse.data != null) {
                    try {
                        var data = jsonBeanResponse.data as JSONObject
                        if (data.get("count") != null) {
                            val count = data.get("count").toString().toInt()
                            if (count > 0)
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.visibility = View.VISIBLE
                            else
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.visibility = View.GONE

                            if (count > 99)
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.text = "99+"
                            else
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.text = data.get("count").toString()
                        }

                    }catch (e:Exception){
                        Log.e("个人中心",e.localizedMessage)

                    }
                } else {
                    view?.findViewById<TextView>(R.id.tv_msg_count)?.visibility = View.GONE
                }
            }
        }
    }
    /**
     * phone is sent only when a user name is stored; otherwise the key is left out of the map.
     */
    private fun getMessageMap(): java.util.LinkedHashMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "msgNum"
        map["personType"] = getRestApi().getUserType()
        if (!getRestApi().getUserName().isNullOrEmpty()) {
            map["phone"] = getRestApi().getUserName()
        }
        map["token"] = getRestApi().getToken()
        map["userID"] = getRestApi().getUserIdInJhServer()
        map["partyID"] = getRestApi().getUserIdServer()
        return map
    }
    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setOnAddImageListener(onAddImageListenerParameter: onAddImageListener) {
        this.mOnAddImageListener = onAddImageListenerParameter
    }
    private fun showPop() {
        mOnAddImageListener?.run { onAddImage() }
    }
    /**
     * Pairs with the registration in onCreateView. Events that arrive between onDestroyView and
     * this call still run, but their view?. lookups do nothing; type 1 still stores the name.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Each row opens its activity through context?.run, so a tap while the fragment is detached
     * does nothing.
     */
    private fun initListener(view: View) {
        view.findViewById<RelativeLayout>(R.id.enterprise_certification_rl).setOnClickListener(
            object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhCarrierMyInfoImageActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.modify_password_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhModifyPasswordActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.registered_vehicles_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    // The empty check comes first; otherwise the warning below would show only the
                    // suffix. Any status other than the two accepted values is echoed back, e.g.
                    // "未认证" gives "未认证，无法操作".
                    if (getRestApi().getAppStatus().isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                        return
                    }
                    if (getRestApi().getAppStatus() != "认证通过" && getRestApi().getAppStatus() != "认证中") {
                        XToast.warning(getRestApi().getAppStatus() + "，无法操作")
                        return
                    }
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhRegisterVehicleActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.common_route_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    // Same gate as the registered-vehicles row: an empty status or any status
                    // other than the two accepted values blocks the row.
                    if (getRestApi().getAppStatus().isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                        return
                    }
                    if (getRestApi().getAppStatus() != "认证通过" && getRestApi().getAppStatus() != "认证中") {
                        XToast.warning(getRestApi().getAppStatus() + "，无法操作")
                        return
                    }
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), DriverListActivity::class.java)
                        )
                    }
                }
            })
        // The bell icon and the ly_message row below both open JhMessageActivity.
        view.findViewById<ImageView>(R.id.iv_icon)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhMessageActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.my_truck_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    // Same gate as the registered-vehicles row, here guarding the truck list.
                    if (getRestApi().getAppStatus().isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                        return
                    }
                    if (getRestApi().getAppStatus() != "认证通过" && getRestApi().getAppStatus() != "认证中") {
                        XToast.warning(getRestApi().getAppStatus() + "，无法操作")
                        return
                    }
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhTruckListActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.setting_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhSettingActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.feedback_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhFeedbackActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.modify_phone_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhModifyPhoneActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.modify_password_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.run {
                        startActivity(
                            Intent(getActivityContext(), JhModifyPasswordActivity::class.java)
                        )
                    }
                }
            })
        view.findViewById<RelativeLayout>(R.id.ly_message)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(Intent(getActivityContext(), JhMessageActivity::class.java))
                }
            })
    }

    /**
     * Returns the fragment's context, which is null once the fragment is detached.
     */
    private fun getActivityContext(): Context? {
        return context
    }

    /**
     * Stays null when the inflated layout has no fill_status_bar_view; it is set only in
     * onCreateView.
     */
    private var fillStatusBarView: View? = null
}
