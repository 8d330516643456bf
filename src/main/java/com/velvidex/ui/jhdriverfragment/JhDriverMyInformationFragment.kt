package com.velvidex.ui.jhdriverfragment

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
import com.velvidex.ui.data.Config
import com.velvidex.ui.event.ChangNameEvent
import com.velvidex.ui.jhactivity.CommonRouteActivity
import com.velvidex.ui.jhactivity.JhFeedbackActivity
import com.velvidex.ui.jhactivity.JhMessageActivity
import com.velvidex.ui.jhactivity.JhModifyPasswordActivity
import com.velvidex.ui.jhactivity.JhModifyPhoneActivity
import com.velvidex.ui.jhactivity.JhMyOilCardActivity
import com.velvidex.ui.jhactivity.JhSettingActivity
import com.velvidex.ui.jhdriveractivity.JhBankActivity
import com.velvidex.ui.jhdriveractivity.JhDriverMyInfoImageActivity
import com.velvidex.ui.jhdriveractivity.JhPayeeList
import com.velvidex.ui.jhdriveractivity.JhRegisterVehicleActivity
import com.velvidex.ui.jhdriveractivity.JhTruckListActivity
import com.velvidex.ui.overwrite.OnMultiClickListener
import com.velvidex.viewlibrary.GlideUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.youth.xframe.widget.XToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JhDriverMyInformationFragment : BaseFragment() {

    private var fillStatusBarView: View? = null
    val TAG = "JhDriverMyInfoFragment"
    var detail: CommentUserInfo? = null

    private var mOnAddImageListener: JhDriverMyInformationFragment.onAddImageListener? = null

    interface onAddImageListener {
        fun onAddImage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The filler view's height is set to the status bar height, so content starts below the
        // status bar. This is skipped when the layout has no filler view.
        val rootView = inflater.inflate(R.layout.fragment_jh_driver_my_information, null)
        fillStatusBarView = rootView.findViewById(R.id.fill_status_bar_view)
        if (null != fillStatusBarView) {
            val params =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = StatusBarUtils.getStatusBarHeight(activity)
            fillStatusBarView?.setLayoutParams(params)
        }
        // Config.UPDATEACCOUNT also picks the screen that bank_rl opens, so the label and the
        // target change together.
        if (Config.UPDATEACCOUNT) {
            rootView.findViewById<TextView>(R.id.banks_info_tv).setText("收款人")
        } else {
            rootView.findViewById<TextView>(R.id.banks_info_tv).setText("银行卡维护")
        }
        initListener(rootView)
        if (!restApi.userName.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.phone_tv).setText(restApi.userName)
        } else {
            rootView.findViewById<TextView>(R.id.phone_tv).setText("")
        }
        // Registration happens once per fragment instance, even when the view is recreated, and is
        // paired with the unregister in onDestroy. Events can arrive while
        // the view is gone, which is why every handler looks views up through view?.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (!restApi.name.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.user_ame_tv).setText(restApi.name)
        } else {
            rootView.findViewById<TextView>(R.id.user_ame_tv).setText("")
        }
        if (!restApi.headIcon.isNullOrEmpty()) {
            // Only the text after the last "=" is passed to Utils.getServerImage. For example,
            // "x?id=ab12" gives "ab12". A value with no "=" is passed whole.
            var humanImagePath = Utils.getServerImage(restApi.headIcon.split("=").last())
            GlideUtils.initImageWithFileCache(
                activity,
                humanImagePath,
                rootView.findViewById(R.id.tv_user_icon)
            )

        }
        // getInfo and loadMessage run here and again in onResume, so a first show fetches twice.
        getInfo()
        loadMessage()
        return rootView
    }


    fun setOnAddImageListener(onAddImageListenerParameter: JhDriverMyInformationFragment.onAddImageListener) {
        this.mOnAddImageListener = onAddImageListenerParameter
    }

    /**
     * Does nothing until setOnAddImageListener has been called.
     */
    private fun showPop() {
        if (mOnAddImageListener != null) {
            mOnAddImageListener!!.onAddImage()
        }
    }

    private fun getRateMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["partyID"] = restApi.userIdServer.toString()
        map["type"] = "score"
        map["token"] = restApi.token
        return map
    }

    /**
     * Only the first element of the returned array is used. An empty or null array leaves
     * tv_rating_my and detail as they were.
     */
    private fun loadRateData() {
        val map = getRateMap()
        async {
            val data =
                await { restApi.showdoRate(map) }
            if (data.code == 1) {
                if (data.data != null) {
                    val jsonObject = data.data as JSONArray
                    if (jsonObject.size != 0) {
                        detail =
                            JSON.toJavaObject(
                                jsonObject.get(0) as JSONObject,
                                CommentUserInfo::class.java
                            )
                        // view is null once the view is destroyed, so a late reply updates
                        // nothing.
                        view?.findViewById<TextView>(R.id.tv_rating_my)?.setText(detail?.assess)
                    }
                }
            } else if (data.message != null) {
            } else {
                Log.e(TAG, "获取信息出错")
            }

        }

    }

    /**
     * The async block suspends at await, so the code after it runs first. The cached
     * restApi.appStatus is shown at once, and the block overwrites it when the reply comes. A code
     * other than 1 leaves the cached status as it was.
     */
    fun getInfo() {
        val map = getMap()
        async {
            val data =
                await { restApi.getPersonInfo(map) }
            if (data.code == 1) {
                // A reply with code 1 and no data means the user is not certified. The status is
                // stored as "未认证", so the click checks in initListener reject it with that text.
                if (data.data == null) {
                    view?.findViewById<TextView>(R.id.rz_tv)?.setText("未认证")
                    restApi.appStatus = "未认证"
                } else {
                    val obj = data.data as JSONObject
                    if (obj.get("app_status") == null) {
                        restApi.appStatus = "未认证"
                    } else {
                        restApi.appStatus = obj.get("app_status").toString()
                    }
                }
                if (!restApi.appStatus.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.rz_tv)?.setText(restApi.appStatus)
                    view?.findViewById<TextView>(R.id.rz_tv)?.setVisibility(View.VISIBLE)
                } else {
                    view?.findViewById<TextView>(R.id.rz_tv)?.setText("")
                    view?.findViewById<TextView>(R.id.rz_tv)?.setVisibility(View.GONE)
                }
            }
        }
        // The rating request is sent on every getInfo call, independent of the person-info reply.
        loadRateData()
        // This shows the status cached from an earlier reply or event, not the one requested just
        // above.
        if (!restApi.appStatus.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.rz_tv)?.setText(restApi.appStatus)
            view?.findViewById<TextView>(R.id.rz_tv)?.setVisibility(View.VISIBLE)
        } else {
            view?.findViewById<TextView>(R.id.rz_tv)?.setText("")
            view?.findViewById<TextView>(R.id.rz_tv)?.setVisibility(View.GONE)
        }
        setNameToView()
    }

    override fun onResume() {
        super.onResume()
        getInfo()
        loadMessage()
    }

    /**
     * "phone" is only sent when userName is non-empty. The other keys are always present, even
     * when empty.
     */
    private fun getMessageMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["type"] = "msgNum"
        map["personType"] = restApi.userType
        if (!restApi.userName.isNullOrEmpty()) {
            map["phone"] = restApi.userName
        }
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    fun loadMessage() {
        val map = getMessageMap()
        async {
            val data = await { restApi.getMessage(map) }
            if (data.code == 1) {
                if (data.data != null) {
                    try {
                        val obj = data.data as JSONObject
                        // A missing "count" leaves the badge as it was. A non-numeric count throws
                        // in toInt, is caught, and also leaves it unchanged.
                        if (obj.get("count") != null) {
                            val messageCount = obj.get("count").toString().toInt()
                            // The badge is shown for counts above 0 and capped in text. For
                            // example, 150 shows "99+", 7 shows "7", and 0 hides it.
                            if (messageCount > 0) {
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.setVisibility(View.VISIBLE)
                            } else {
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.setVisibility(View.GONE)
                            }
                            if (messageCount > 99) {
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.setText("99+")
                            } else {
                                view?.findViewById<TextView>(R.id.tv_msg_count)?.setText(obj.get("count").toString())

                            }
                        }
                    } catch (e: java.lang.Exception) {
                        Log.e(TAG, e.localizedMessage)
                    }
                } else {
                    // With code 1 and no data the badge is hidden. Any other code leaves it
                    // untouched.
                    view?.findViewById<TextView>(R.id.tv_msg_count)?.setVisibility(View.GONE)
                }
            }
        }
    }


    private fun getMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["type"] = restApi.userType
        map["token"] = restApi.token
        map["userID"] = restApi.userIdInJhServer
        map["partyID"] = restApi.userIdServer
        return map
    }

    public fun setNameToView() {
        if (!restApi.name.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.user_ame_tv)?.setText(restApi.name)
        } else {
            view?.findViewById<TextView>(R.id.user_ame_tv)?.setText("")
        }
    }

    /**
     * An empty path is ignored, so the current image stays.
     */
    public fun setIcon(path: String) {
        if (path.isNotEmpty()) {
            GlideUtils.initImageWithFileCache(
                activity,
                path,
                view?.findViewById(R.id.tv_user_icon)
            )

        }

    }

    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangNameEvent) {
        // Type 1 stores the new name before redrawing, because setNameToView reads restApi.name.
        // Type 2 only redraws the phone from restApi.userName and does not store anything.
        when (event.type) {
            1 -> {
                restApi.name = event.name
                setNameToView()
            }
            2 -> {
                if (!restApi.userName.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.phone_tv)?.setText(restApi.userName)
                } else {
                    view?.findViewById<TextView>(R.id.phone_tv)?.setText("")
                }
            }
            // This sets "认证中" locally before the server confirms it. That is enough to open
            // vehicle registration and the truck list, but not common routes. The next getInfo
            // reply replaces it with the server's value.
            3 -> {
                view?.findViewById<TextView>(R.id.rz_tv)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.rz_tv)?.setText("认证中")
                restApi.appStatus = "认证中"
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this);//反注册EventBus
        super.onDestroy()
    }

    private fun initListener(rootView: View) {
        rootView.findViewById<RelativeLayout>(R.id.enterprise_certification_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhDriverMyInfoImageActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.iv_icon)
            .setOnClickListener(object : OnMultiClickListener(300) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhMessageActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.ly_message)
            .setOnClickListener(object : OnMultiClickListener(300) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhMessageActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RoundImageView>(R.id.tv_user_icon)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    showPop()
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.modify_password_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhModifyPasswordActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.bank_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    if (Config.UPDATEACCOUNT) {
                        context?.startActivity(
                            Intent(
                                activityContext,
                                JhPayeeList::class.java
                            )
                        )

                    } else {
                        context?.startActivity(
                            Intent(
                                activityContext,
                                JhBankActivity::class.java
                            )
                        )

                    }

                }
            })
        rootView.findViewById<RelativeLayout>(R.id.my_oil_card_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(Intent(activityContext, JhMyOilCardActivity::class.java))
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.common_route_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    // Common routes need exactly "认证通过". Any other non-empty status is echoed in
                    // the warning, and an empty or null one reads as "未认证".
                    if (restApi.appStatus != "认证通过") {
                        if (restApi.appStatus.isNullOrEmpty()) {
                            XToast.warning("未认证，无法操作")

                        } else {
                            XToast.warning("${restApi.appStatus}，无法操作")

                        }
                        return
                    }
                    context?.startActivity(
                        Intent(
                            activityContext,
                            CommonRouteActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.registered_vehicles_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    // Vehicle registration is allowed while certification is in progress ("认证中")
                    // as well as after it has passed ("认证通过").
                    if (restApi.appStatus.isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")

                        return
                    }
                    if (restApi.appStatus != "认证通过" && restApi.appStatus != "认证中") {
                        XToast.warning("${restApi.appStatus}，无法操作")
                        return
                    }
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhRegisterVehicleActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.my_truck_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    // This uses the same status rule as registered_vehicles_rl.
                    if (restApi.appStatus.isNullOrEmpty()) {
                        XToast.warning("未认证，无法操作")
                        return
                    }
                    if (restApi.appStatus != "认证通过" && restApi.appStatus != "认证中") {
                        XToast.warning("${restApi.appStatus}，无法操作")

                        return
                    }
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhTruckListActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.setting_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhSettingActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.feedback_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhFeedbackActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.modify_phone_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhModifyPhoneActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.modify_password_rl)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(
                        Intent(
                            activityContext,
                            JhModifyPasswordActivity::class.java
                        )
                    )
                }
            })
        rootView.findViewById<RelativeLayout>(R.id.ly_message)
            .setOnClickListener(object : OnMultiClickListener(500) {
                override fun onMultiClick(v: View) {
                    context?.startActivity(Intent(activityContext, JhMessageActivity::class.java))
                }
            })

    }

    /**
     * context is null while the fragment is detached. In that case context?.startActivity does
     * nothing, so a click during detach opens nothing.
     */
    private val activityContext: Context?
        private get() = context


}
