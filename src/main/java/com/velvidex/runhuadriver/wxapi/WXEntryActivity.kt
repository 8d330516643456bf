/*
 * Completes a WeChat sign-in for the app. onCreate hands the launching intent to the WeChat SDK,
 * which calls back onResp. A successful auth code is posted on EventBus and then traded over HTTP
 * for an openid. The openid goes to restApi.wxLogin, whose result code decides what happens next:
 * code 1 saves the login and opens a home screen, code -1 opens phone binding, and any other code
 * shows a warning. The activity then closes itself.
 */
package com.velvidex.runhuadriver.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import co.metalab.asyncawait.async

import com.velvidex.runhuadriver.R
import com.velvidex.ui.base.BaseActivity
import com.velvidex.ui.biz.WeChatInfo
import com.velvidex.ui.event.WeChatCodeEvent
import com.velvidex.ui.jhactivity.BindingPhoneActivity
import com.velvidex.ui.jhcarrieractivity.JhCarrierActivity
import com.velvidex.ui.jhconsignoractivity.JhConsignorHomeActivity
import com.velvidex.ui.jhdriveractivity.JhDriverHomeActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.youth.xframe.widget.XToast

import java.io.IOException
import java.util.LinkedHashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    fun getActivityContent(): WXEntryActivity = this

    private var iwxapi: IWXAPI? = null
    private var mContext: WXEntryActivity? = null
    val typeLogin = "wx"
    var openid = ""
    val REMEMBER_PWD_PREF = "rememberPwd"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        //全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // iwxapi is created here and nowhere else, so handleIntent and anything that depends on it
        // need onCreate to have run first. handleIntent reads the intent and calls onReq or onResp
        // on this handler.
        iwxapi = WXAPIFactory.createWXAPI(this, WeChatInfo.WECHATAPPID, false)
        iwxapi!!.handleIntent(intent, this)
    }

    private fun createProgressDialog() {
        showMessage("登录中，请稍后")
    }

    //微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(baseReq: BaseReq) {

    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    override fun onResp(baseResp: BaseResp) {
        // Only ERR_OK carries the login forward. User cancel, auth denied and any other error code
        // just finish the activity and show no message.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                //发送成功
                val code = (baseResp as SendAuth.Resp).code
                val event = WeChatCodeEvent(code)
                EventBus.getDefault().post(event)
                Log.e("wechat resp", code!!)
                getAccessToken(code)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                //用户取消
                finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                //发送被拒绝
                finish()
            }
            else -> //其余错误
                finish()
        }
    }

    /**
     * Builds the token URL from the string resource plus the app id, secret, code and
     * grant_type=authorization_code. It then enqueues a GET on a new OkHttpClient, so both
     * callbacks run off the main thread.
     */
    private fun getAccessToken(code: String) {
        createProgressDialog()
        val sb = StringBuffer()
        sb.append(getString(R.string.wechat_access_token_url))
        sb.append("?appid=").append(WeChatInfo.WECHATAPPID)
        sb.append("&secret=").append(WeChatInfo.WECHATAPPSECRET)
        sb.append("&code=").append(code)
        sb.append("&grant_type=authorization_code")
        // Only the logged copy has the secret masked. The request itself uses the full URL built
        // in sb.
        Log.d("url", sb.toString().replace("&secret=" + WeChatInfo.WECHATAPPSECRET, "&secret=***"))
        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url(sb.toString()).get().build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("返回值token返回值", "onFailure: ")
                hideLoadingView()
                // Clearing openid keeps a later login() from storing an id left over from an
                // earlier attempt.
                openid = ""
                finish()
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body()!!.string()
                // the body carries the access token, so it is not logged
                Log.d("返回值token返回值", "onResponse")

                try {
                    val jsonObject = JSONObject(result)
                    // The value is thrown away, but getString throws JSONException when the key is
                    // missing. That sends an error body without access_token into the catch block,
                    // which finishes the activity.
                    jsonObject.getString("access_token")
                    openid = jsonObject.getString("openid")
                    if (openid == null || openid!!.isEmpty()) {
                        hideLoadingView()
                        finish()
                        return
                    }
                    loginWithWeChat(openid)
                } catch (e: JSONException) {
                    openid = ""
                    e.printStackTrace()
                    hideLoadingView()
                    finish()
                }
            }
        })
    }

    /**
     * Passes the same "type" value ("wx") and openid that getMap sends to the server, so the
     * binding screen can finish the link for this WeChat account.
     */
    internal fun biddingPhone(openid: String) {
        val intent = Intent(getActivityContent(), BindingPhoneActivity::class.java)
        intent.putExtra("type", typeLogin)
        intent.putExtra("openID", openid)
        startActivity(intent)
    }

    /**
     * LinkedHashMap keeps the keys in insertion order: openID, type, then personType taken from
     * restApi.userType.
     */
    private fun getMap(openid: String): MutableMap<String,Any> {
        val map = LinkedHashMap<String, Any>()
        map["openID"] = openid
        map["type"] = typeLogin
        map["personType"] = restApi.userType
        return map
    }

    /**
     * restApi.getUserId() chooses the home screen: 4 opens consignor, 3 opens driver, and any
     * other value, such as 1, opens carrier. Before starting it, the method writes
     * rememberPwd=true, the openid and type "wx" into the "User" preferences with apply.
     */
    fun login() {
        val sharedPreferences = getSharedPreferences("User", MODE_PRIVATE)
        val cls = if (restApi.getUserId() == 4) {
            JhConsignorHomeActivity::class.java
        } else if (restApi.getUserId() == 3) {
            JhDriverHomeActivity::class.java
        } else {
            JhCarrierActivity::class.java
        }
        val editor = sharedPreferences.edit()
        editor.putBoolean(REMEMBER_PWD_PREF, true)
        editor.putString("openID", openid)
        editor.putString("type", typeLogin)
        editor.apply()
        val intent = Intent(getActivityContent(), cls)
        startActivity(intent)
    }

    private fun loginWithWeChat(openid: String) {
        val map_argument = getMap(openid)
        async {
            // await runs wxLogin off the main thread, and the lines after it resume inside the
            // async block, where the result is handled and the screens are started.
            val result = await { restApi.wxLogin(map_argument) }
            hideLoadingView()
            if (result.code == 1) {
                login()
            } else if (result.code == -1) {
                //登录失败,还没绑定电话号
                biddingPhone(openid)
            } else if (result.message != null) {
                // A message equal to "logout" is dropped without a toast. Any other non-null
                // message is logged and shown as a warning.
                if (result.message != "logout") {
                    Log.w("BaseActivity", result.message)
                    XToast.warning(result.message!!)
                }
            } else {
                XToast.warning("登录失败")
            }
            // Runs after every branch of the result check, so this activity closes after it opens
            // either a home screen or the binding screen.
            finish()
        }
    }

    /**
     * Asks the userinfo endpoint about this token and openid. The raw response body is stored as
     * "responseInfo" in the "userInfo" preferences before the activity finishes. On failure it
     * only hides the loading view and does not finish.
     */
    private fun getUserInfo(access_token: String, openid: String) {
        val getUserInfoUrl = (("https://api.weixin.qq.com/sns/userinfo?access_token="
                + access_token
                + "&openid="
                + openid)
                + "")
        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url(getUserInfoUrl).get().build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("fan12", "onFailure: ")
                hideLoadingView()
            }

            override fun onResponse(call: Call, response: Response) {
                val userInfo = response.body()!!.string()
                val sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                val editor = sp.edit()
                editor.putString("responseInfo", userInfo)
                // commit writes synchronously, which is acceptable here because this runs on
                // OkHttp's callback thread and not the main thread.
                editor.commit()
                finish()
                hideLoadingView()
            }
        })
    }
}
