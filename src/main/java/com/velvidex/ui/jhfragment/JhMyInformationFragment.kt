package com.velvidex.ui.jhfragment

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
import com.velvidex.api.json.CommentUserInfo
import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseFragment
import com.velvidex.utils.Utils
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.jhactivity.JhFeedbackActivity
import com.velvidex.ui.jhactivity.JhMessageActivity
import com.velvidex.ui.jhactivity.JhModifyPasswordActivity
import com.velvidex.ui.jhactivity.JhModifyPhoneActivity
import com.velvidex.ui.jhactivity.JhSettingActivity
import com.velvidex.ui.jhconsignoractivity.JhAuthenticateActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.viewlibrary.GlideUtils
import com.xuexiang.xui.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @功能描述 : 我的信息
 */
class JhMyInformationFragment : BaseFragment(){
    private var mOnAddImageListener: onAddImageListener? = null
    val TAG = "JhMyInformationFragment"
    private var fillStatusBarView: View? = null
    val REQUEST_CODE: Int = 111
    var detail:CommentUserInfo? = null


    interface onAddImageListener {
           fun onAddImage()
    }

    fun setOnAddImageListener(onAddImageListenerParameter: onAddImageListener) {
        this.mOnAddImageListener = onAddImageListenerParameter
    }

    private val activityContext: Context?
        get() {
            return context
        }
    /**
     * Choosing a new avatar is left to the host through this listener. With no listener set,
     * tapping the avatar does nothing.
     */
    private fun showPop() {
        if (mOnAddImageListener != null) {
            mOnAddImageListener?.onAddImage()

        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root's layout attributes from XML are not applied.
        val inflate = inflater.inflate(R.layout.fragment_jh_my_information, null)
        //设置状态栏高度
        fillStatusBarView = inflate.findViewById(R.id.fill_status_bar_view)
        // The filler view takes the status bar height, so the content below starts under the bar.
        // These params are RelativeLayout ones, so the filler's parent must be a RelativeLayout.
        fillStatusBarView?.let {
              val params = RelativeLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT
              )
              params.width = ViewGroup.LayoutParams.MATCH_PARENT
              params.height = StatusBarUtils.getStatusBarHeight(activity)
              it.layoutParams = params
        }

        initListener(inflate)
        //设置用户名字
        if (!restApi.userName.isNullOrEmpty()){
            inflate.findViewById<TextView>(R.id.phone_tv).text = restApi.userName
        } else  {
            inflate.findViewById<TextView>(R.id.phone_tv).text = ""
        }
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        if (!restApi.name.isNullOrEmpty()){
            inflate.findViewById<TextView>(R.id.user_ame_tv).text = restApi.name
        } else {
            inflate.findViewById<TextView>(R.id.user_ame_tv).text =""
        }
        //设置头像
        val headIcon = restApi.headIcon
        if (headIcon.isNullOrEmpty()){
        }else{
            // Only the text after the last "=" is passed on, so "x?id=ab12" gives "ab12". A value
            // with no "=" is passed whole.
            val icon = headIcon.split("=").last()
            val serverImage = Utils.getServerImage(icon)
            GlideUtils.initImageWithFileCache(activity, serverImage, inflate.findViewById<RoundImageView>(R.id.tv_user_icon))
        }
        //设置头像结束
        getInfo()
        loadMessage()
        return inflate
    }

    /**
     * The rating request identifies the user by partyID and token only, not by userID or type as
     * getMap does.
     */
    private fun getRateMap(): MutableMap<String, Any> {
        val partyID= restApi.userIdServer.toString()
        val type="score"
        val token= restApi.token
        val map = mutableMapOf<String, Any>()
        map["partyID"]=partyID
        map["type"]=type
        map["token"]=token
        return map
    }

    private fun loadRateData() {
        val map = getRateMap()
        async() {
            val reault = await { restApi.showdoRate(map) }
            if (reault.code==1){
                if (reault.data!=null){
                    // Only the first element of the array is used. An empty array leaves the
                    // rating text unchanged.
                    val obj=reault.data as JSONArray
                    if (obj.size==0){
                    }else{
                        // Cast to JSONObject, so an element of another type throws inside the
                        // async block.
                        val s= obj[0] as JSONObject
                        detail=JSON.toJavaObject(s,CommentUserInfo::class.java)
                        view?.findViewById<TextView>(R.id.tv_rating_my)?.setText(detail?.assess)
                    }
                }
            }else{
                if (reault.message!=null){
                    if (reault.message!="logout"){
                        if (reault.message?.length!! <2){
                        }
                    }
                }else{
                    Log.e(TAG, "获取信息出错")
                }
            }
        }
    }

    fun getInfo() {
        val map = getMap()
        // The await block runs the request off the main thread and the rest resumes on the main
        // thread. If the view is gone by then, view is null and the UI updates are skipped.
        async() {
            val result = await { restApi.getPersonInfo(map) }
            if (result.code == 1) {
                // A successful reply with no data, or data without "app_status", is stored as
                // unauthenticated. Later screens read restApi.appStatus, not this label.
                if (result.data==null){
                    view?.findViewById<TextView>(R.id.rz_tv)?.setText("未认证")
                    restApi.appStatus = "未认证"
                } else {
                    val obj = result.data as JSONObject
                    if ( obj.get("app_status")==null){
                        restApi.appStatus = "未认证"
                    } else{
                        restApi.appStatus = obj.get("app_status").toString()
                    }
                }
                // A status the server sent as an empty string hides the label instead of showing
                // blank text.
                if (restApi.appStatus.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.rz_tv)?.setText("")
                    view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.GONE
                } else {
                    view?.findViewById<TextView>(R.id.rz_tv)?.setText(restApi.appStatus)
                    view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.VISIBLE
                }
            }
        }
        // This runs before the request above returns, so it repaints the label from the status
        // left by the previous load or event. The async block repaints it again once the reply
        // arrives.
        loadRateData()
        if (restApi.appStatus.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.rz_tv)?.setText("")
            view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.rz_tv)?.setText(restApi.appStatus)
            view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.VISIBLE
        }
        setNameToView()
    }

    /**
     * Reloading here refreshes status, name and badge after returning from the pages opened below,
     * such as authentication or message pages. It also runs right after onCreateView on first
     * display, so both requests go out again.
     */
    override fun onResume() {
        super.onResume()
        getInfo()
        loadMessage()
    }

    private fun getMessageMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()

            map["type"] = "msgNum"
            map["personType"] = restApi.userType

            // The phone is sent only when a user name is known. Otherwise the key is left out of
            // the request.
            if (!restApi.userName.isNullOrEmpty()){
                map["phone"] = restApi.userName
            }


        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    fun loadMessage(){
        val map = getMessageMap()
        async { val result = await { restApi.getMessage(map) }
            if (result.code == 1) {
                if (result.data==null){
                    view?.findViewById<TextView>(R.id.tv_msg_count)?.visibility = View.GONE
                }else{
                    try {
                        val data = result.data as JSONObject
                        if (data.get("count")!=null){
                            // A count that is not an integer throws here. The catch below only
                            // logs it and leaves the badge as it was.
                            val count = data["count"].toString().toInt()
                            if (count>0){
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.visibility = View.VISIBLE
                            }else{
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.visibility = View.GONE
                            }
                            // The badge text is capped, so 150 shows "99+" and 42 shows "42". A
                            // count of 0 or less hides the badge.
                            if (count>99){
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.setText("99+")
                            }else{
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.setText(data["count"].toString())
                            }
                        }
                    }catch (e:Exception){
                        Log.e(TAG, e.localizedMessage)
                    }

                }
            }
        }

    }

    private fun getMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()

        map["type"] = restApi.userType

        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    fun setNameToView(){
        if (!restApi.name.isNullOrEmpty()){
            view?.findViewById<TextView>(R.id.user_ame_tv)?.setText(restApi.name)

        } else{
            view?.findViewById<TextView>(R.id.user_ame_tv)?.setText("")
        }
    }

    /**
     * An empty path is ignored, so the current avatar stays.
     */
    fun setIcon(path:String){
        if(path.isNotEmpty()){
            GlideUtils.initImageWithFileCache(activity, path, view?.findViewById<RoundImageView>(R.id.tv_user_icon))
        }
    }

    /**
     * Events arrive on the main thread. Type 1 stores the new name before redrawing it. Type 2
     * re-reads the phone already held by restApi. Type 3 marks authentication as pending locally,
     * and the next getInfo reply overwrites it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangNameEvent) {
        when (event.type) {
            1 -> {
                restApi.name = event.name
                setNameToView()
            }
            2 -> {
                if (!restApi.userName.isNullOrEmpty()){
                    view?.findViewById<TextView>(R.id.phone_tv)?.setText(restApi.userName)
                } else  {
                    view?.findViewById<TextView>(R.id.phone_tv)?.setText("")
                }
            }
            3 -> {
                view?.findViewById<TextView>(R.id.rz_tv)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.rz_tv)?.setText("认证中")
                restApi.appStatus = "认证中"
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here pairs with the register call in onCreateView, so the fragment stops
        // receiving events only when it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initListener(inflate: View) {

        //意见反馈
        inflate.findViewById<RelativeLayout>(R.id.feedback_rl).setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhFeedbackActivity::class.java))
            }
        } )
        //认证企业
        inflate.findViewById<RelativeLayout>(R.id.enterprise_certification_rl).setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhAuthenticateActivity::class.java))
            }
        } )
        inflate.findViewById<ImageView>(R.id.iv_icon).setOnClickListener(object :OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhMessageActivity::class.java))
            }
        } )
        inflate.findViewById<RelativeLayout>(R.id.ly_message).setOnClickListener(object :OnMultiClickListener(300) {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhMessageActivity::class.java))
            }
        } )
        //更换头像
        inflate.findViewById<RoundImageView>(R.id.tv_user_icon).setOnClickListener(object :OnMultiClickListener(500) {
            override fun onMultiClick(v: View) {
                showPop()
            }
        } )
        //修改手机号
        inflate.findViewById<RelativeLayout>(R.id.modify_phone_rl).setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhModifyPhoneActivity::class.java))
            }
        } )
        //修改密码
        inflate.findViewById<RelativeLayout>(R.id.modify_password_rl).setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhModifyPasswordActivity::class.java))
            }
        } )
        //未读消息
        inflate.findViewById<RelativeLayout>(R.id.ly_message).setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhMessageActivity::class.java))
            }
        } )
        //设置
        inflate.findViewById<RelativeLayout>(R.id.setting_rl).setOnClickListener(object :OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                context?.startActivity(Intent(activityContext, JhSettingActivity::class.java))
            }
        } )
    }

}
