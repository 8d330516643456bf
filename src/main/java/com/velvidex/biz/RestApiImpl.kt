/*
 * Implements the client's REST calls on top of RestUtil. Each override builds a parameter map or
 * multipart body, runs the matching `service` Retrofit call synchronously, and turns the reply
 * into a Result. The first Result value is 1 for success and 0 for failure, and wxBinding and
 * wxLogin also use -1 for CODE_EMPTY. Every method that reads a ServiceRespond first passes its
 * code to checkResult and returns Result(0, "logout") when checkResult rejects it. Login-style
 * calls write the returned session values into inherited fields such as token, userIdServer and
 * userIdInJhServer, and later calls put those fields back into their requests. Failure text from
 * the HTTP status, the server message or a thrown exception goes through the shared errMsg field.
 */
package com.velvidex.biz

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvidex.api.RestApi.Result
import com.velvidex.api.json.BulkShipment
import com.velvidex.api.json.ConfigItem
import com.velvidex.api.json.ShipmentVo
import com.velvidex.api.json.SourceItemJson
import com.velvidex.api.json.SupplyCenter
import com.velvidex.api.json.WaybillBean
import com.velvidex.api.RestApi.KmxRespond
import com.velvidex.biz.rest.RestUtil
import com.velvidex.biz.rest.ServiceRespond
import com.orhanobut.logger.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

/**
 * Extends RestUtil, which supplies service, checkResult, url and the session fields used
 * throughout. The constructor hands its context straight to RestUtil and adds only the private
 * fields declared below.
 */
class RestApiImpl(context: Context) : RestUtil(context) {
    /**
     * Read only by getTraceNo, which adds a value from 0 to 999 to each trace id.
     */
    private val random = Random()
    /**
     * Counter behind getTraceNo: addAndGet(1) makes the first id end in "1", the next in "2", and
     * so on for the life of this instance.
     */
    private val atomicInteger = AtomicInteger()

    /**
     * Text of the latest failure. Each method sets it on its failure paths and returns it from its
     * closing Result(0, errMsg), so its value survives from one call to the next on the same
     * instance.
     */
    private var errMsg: String? = null
    private var mLocaleType = "en"
    /**
     * Joins four lowercase hex strings with no separator: this instance's hashCode, the current
     * time in milliseconds, a random 0–999 and the next counter value. For example, hashCode
     * 0x1b2c, random 255 and counter 1 give "1b2c", then the time in hex, then "ff1". The pieces
     * vary in length, so the id cannot be split back into its parts. A negative hashCode is
     * printed as eight hex digits.
     */
    private fun getTraceNo(): String {
        return java.lang.Integer.toHexString(hashCode()) + java.lang.Long.toHexString(System.currentTimeMillis()) + java.lang.Integer.toHexString(
            random.nextInt(1000)
        ) + java.lang.Integer.toHexString(atomicInteger.addAndGet(1))
    }

    /**
     * Restores userName from the "setting_v1" preferences, opened with mode 0 (private). If the
     * key is absent, the current userName is passed as the default and stays unchanged. The
     * preferences come from Install.getInstance().context, not from the context given to the
     * constructor.
     */
    override fun load() {
        userName = Install.getInstance().context.getSharedPreferences("setting_v1", 0).getString("userName", userName)
    }
    /**
     * Renders the date with pattern "yyyy-MM-dd HH:mm:ss" in the default time zone. A new
     * SimpleDateFormat is built on every call because that class keeps mutable parsing state and
     * is not meant to be shared across threads.
     */
    fun format(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }

    @Throws(ParseException::class)
    fun format(date: String?): Date {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)
    }

    /**
     * Sends phone, password, type and verificationCode in one map and returns Result(1) on
     * CODE_SUCCESS. On failure, the message is taken in this order of preference: the server
     * message, then the server code, then the HTTP status message for non-2xx replies, then an
     * exception's localized message.
     */
    override fun register(
        userName: String, userPassword: String, code: String,
        userType: String
    ): Result {
        try {
            val model: MutableMap<String, String> = HashMap()
            model["phone"] = userName
            model["password"] = userPassword
            model["type"] = userType
            model["verificationCode"] = code
            val call: Call<ServiceRespond> =  service.register(model)
            // execute() blocks the calling thread until the reply arrives. On Android these
            // methods must therefore run off the main thread, where network access throws.
            val response: Response<ServiceRespond> = call.execute()
            // isSuccessful covers HTTP 200–299 only. Any other status skips the body and reports
            // the HTTP reason phrase.
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                // checkResult runs before CODE_SUCCESS is compared, so a code it rejects returns
                // "logout" and never reaches the success or message branches.
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    // Reached when the body has no message. errMsg then becomes the code, or null
                    // if a null body got past checkResult.
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Requests a verification code with the given parameters. Returns Result(1) only when the
     * server code equals CODE_SUCCESS. Otherwise it returns Result(0, message), following the
     * same message rules as register.
     */
    override fun getVerificationCode(map: Map<String, String>): Result {
        try {
            val call: Call<ServiceRespond> =  service.getVerificationCode(map)
            val response: Response<ServiceRespond> = call.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
            // Reached after every branch of the if/else above that sets errMsg.
            // The errMsg set there is returned to the caller.
            return Result(0, errMsg)
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            // This catch is the only way to reach the closing return below, because the try block
            // ends with its own return.
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * On CODE_SUCCESS with non-null data, copies the session out of the data object into the
     * inherited fields and returns Result(1). A success code with null data falls through to the
     * message branches and is reported as a failure.
     */
    override fun login(phone: String, userPassword: String, type: String): Result {
        try {
            val map = HashMap<String, String>()
            map["phone"] = phone
            map["password"] = userPassword
            map["type"] = type
            val call: Call<ServiceRespond> =  service.login(map)
            val response: Response<ServiceRespond> = call.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code && respond.data != null) {
                    // data must be a JSONObject. Anything else throws ClassCastException, which
                    // the catch reports as Result(0, its message).
                    val object1: JSONObject = respond.data as JSONObject
                    // fastjson's getIntValue gives 0 when "partyid" is absent, so userIdServer
                    // receives a number either way.
                    userIdServer = object1.getIntValue("partyid")
                    userIdInJhServer = object1.getString("id")
                    // token and name are overwritten even when the server omits them, which leaves
                    // them null.
                    token = object1.getString("token")
                    setUserType(object1.getString("type"))
                    name = object1.getString("userName")
                    // This local phone shadows the parameter of the same name. userName takes the
                    // server's "tel" only when it is present, and otherwise keeps its previous
                    // value.
                    val phone = object1.getString("tel")
                    if (phone != null)
                        userName = phone
                    // app_status and photo follow the same rule: an older value stays when the key
                    // is missing.
                    if (object1.getString("app_status") != null)
                        appStatus = object1.getString("app_status")
                    if (object1.getString("photo") != null)
                        headIcon = object1.getString("photo")
                    // idCard and owerID fall back to "" when missing, so they are never null after
                    // a successful login.
                    idCard = object1.getString("idcard") ?: ""
                    owerID = object1.getString("owerID") ?: ""
                    return Result(1)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            // Unlike the other methods, the log tag here includes the exception text.
            Logger.e(e, "request Exception " + e.localizedMessage)
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Adds nothing to RestUtil.setLogout and only forwards to it.
     */
    override fun setLogout() {
        super.setLogout()
    }

    /**
     * Same outcome rules as register. The caller builds the whole map, which goes to
     * service.forgetPassword as given.
     */
    override fun forgetPassword(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond> =  service.forgetPassword(map)
            val response: Response<ServiceRespond> = call.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Copies the same session fields as login, except idcard and owerID, and returns Result(1,
     * message).
     */
    override fun wxBinding(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond> =  service.wxBinding(map)
            val response: Response<ServiceRespond> = call.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    // Unlike login, data is cast without a null test. A reply whose data is not an
                    // object ends in the catch.
                    val jsonObject = respond.data as JSONObject
                    userIdServer = jsonObject.getIntValue("partyid")
                    userIdInJhServer = jsonObject.getString("id")
                    token = jsonObject.getString("token")
                    setUserType(jsonObject.getString("type"))
                    name = jsonObject.getString("userName")
                    val phone = jsonObject.getString("tel")
                    if (phone != null)
                        userName = phone
                    if (jsonObject.getString("app_status") != null)
                        appStatus = jsonObject.getString("app_status")
                    if (jsonObject.getString("photo") != null)
                        headIcon = jsonObject.getString("photo")
                    return Result(1, respond.message)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    // CODE_EMPTY gets status -1, so callers can tell this reply apart from an
                    // ordinary failure (0) and from success (1).
                    return Result(-1, respond.message)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }

            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * On CODE_SUCCESS, returns data as received in Result(1, message, data) and leaves its shape
     * to the caller.
     */
    override fun getWeChatOpenID(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond> =  service.getWeChatOpenId(map)
            val response: Response<ServiceRespond> = call.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getAlipayUserId(map: MutableMap<String, Any>): Result {
        try {
            // The Call is typed nullable. The !! on the next line turns a null Call into a
            // NullPointerException, which the catch reports like any other failure.
            val call: Call<ServiceRespond?>? = service.getAlipayUserId(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Mirrors wxBinding against service.wxLogin: it fills the same session fields and uses the
     * same 1 / -1 / 0 outcomes.
     */
    override fun wxLogin(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.wxLogin(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    val jsonObject = respond.data as JSONObject
                    userIdServer = jsonObject.getIntValue("partyid")
                    userIdInJhServer = jsonObject.getString("id")
                    token = jsonObject.getString("token")
                    setUserType(jsonObject.getString("type"))
                    name = jsonObject.getString("userName")
                    val phone = jsonObject.getString("tel")
                    if (phone != null)
                        userName = phone
                    if (jsonObject.getString("app_status") != null)
                        appStatus = jsonObject.getString("app_status")
                    if (jsonObject.getString("photo") != null)
                        headIcon = jsonObject.getString("photo")
                    return Result(1, respond.message)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(-1, respond.message)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the caller's map. On CODE_SUCCESS, hands back the raw data with the message.
     */
    override fun submitSource(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.submitSource(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun updateShipment(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.updateShipment(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                // The safe calls let a null body compare unequal to CODE_SUCCESS. Every code other
                // than CODE_SUCCESS returns the server message directly and leaves errMsg
                // untouched.
                if (CODE_SUCCESS == respond?.code) {
                    return Result(1, respond?.message, respond?.data)
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Posts a BulkShipment object and reads a KmxRespond<ShipmentVo> rather than a ServiceRespond.
     * Success depends on the boolean success flag, not a code, and checkResult is not consulted.
     */
    override fun saveBulkShipment(bulkShipment: BulkShipment): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<KmxRespond<ShipmentVo>?>? = service.saveBulkShipment(bulkShipment)
            //(2)同步执行
            val response: Response<KmxRespond<ShipmentVo>?>? = call!!.execute()
            //(3)判断请求是否成功
            if (response!!.isSuccessful) {
                val kmxServiceRespond: KmxRespond<ShipmentVo>? = response.body()
                if (kmxServiceRespond != null && kmxServiceRespond.success) {
                    // On success, the data goes back with an empty message. Otherwise the next
                    // return reports errorMsg from the body.
                    val billcodes: Any? = kmxServiceRespond.data
                    return Result(1, "", billcodes)
                }
                return Result(0, kmxServiceRespond!!.errorMsg)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Maps the data array onto WaybillBean objects. Both CODE_SUCCESS and CODE_EMPTY succeed, and
     * a CODE_EMPTY reply or null data yields an empty list rather than null.
     */
    override fun getShipment(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getShipmentList(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                // Created before the code checks so the CODE_EMPTY branch can return it still
                // empty.
                val list: MutableList<WaybillBean> =
                    ArrayList()
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    if (serviceRespond.data != null) {
                        val data: JSONArray = serviceRespond.data as JSONArray
                        // Each element must be a JSONObject. For example, an array of three
                        // objects gives three beans in server order, while a non-object element
                        // throws and fails the whole call.
                        for (obj in data) {
                            val jsonObject: JSONObject = obj as JSONObject
                            val wayBillBean: WaybillBean =
                                JSON.toJavaObject(jsonObject, WaybillBean::class.java)
                            list.add(wayBillBean)
                        }
                    }
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same parsing and outcomes as getShipment, sent to getOrderShipmentList.
     */
    override fun getOrderShipment(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getOrderShipmentList(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val list: MutableList<WaybillBean> =
                    ArrayList()
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    if (serviceRespond.data != null) {
                        val data: JSONArray = serviceRespond.data as JSONArray
                        for (obj in data) {
                            val jsonObject: JSONObject = obj as JSONObject
                            val wayBillBean: WaybillBean =
                                JSON.toJavaObject(jsonObject, WaybillBean::class.java)
                            list.add(wayBillBean)
                        }
                    }
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same structure as getShipment, but the elements become SourceItemJson objects.
     */
    override fun getOrder(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getOrder(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val list: MutableList<SourceItemJson> =
                    ArrayList()
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    if (serviceRespond.data != null) {
                        val data: JSONArray = serviceRespond.data as JSONArray
                        for (obj in data) {
                            val jsonObject: JSONObject = obj as JSONObject
                            val wayBillBean: SourceItemJson =
                                JSON.toJavaObject(jsonObject, SourceItemJson::class.java)
                            list.add(wayBillBean)
                        }
                    }
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same as getOrder, sent to getOrderTask.
     */
    override fun getOrderTask(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getOrderTask(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val list: MutableList<SourceItemJson> =
                    ArrayList()
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    if (serviceRespond.data != null) {
                        val data: JSONArray = serviceRespond.data as JSONArray
                        for (obj in data) {
                            val jsonObject: JSONObject = obj as JSONObject
                            val wayBillBean: SourceItemJson =
                                JSON.toJavaObject(jsonObject, SourceItemJson::class.java)
                            list.add(wayBillBean)
                        }
                    }
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * CODE_SUCCESS and CODE_EMPTY both return Result(1, message, data) with the raw, unparsed
     * data, so callers must accept null data.
     */
    override fun getMessage(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getMessage(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same outcome rules as getMessage, sent to getNewsMessage.
     */
    override fun getNewsMessage(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getNewsMessage(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * On CODE_SUCCESS, returns only the message and no data.
     */
    override fun regAccount(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.regAccount(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(0, errMsg)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Unlike regAccount, a success here carries the raw data along with the message.
     */
    override fun getAuthPersonurl(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getAuthPersonurl(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(0, errMsg)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Success returns only the message, as in regAccount.
     */
    override fun extSign(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.extSign(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(0, errMsg)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Chooses the endpoint from map["personType"]: "driver" and any unmatched value use
     * updateJhUserInfo, "carrier" uses carrierUploadInfo, and "customer" uses customerUploadInfo.
     */
    override fun updateUserInfo(map: MutableMap<String, Any>): Result {
        try {
            // toString() on a missing key gives "null", which falls to the last branch instead of
            // throwing.
            val call: Call<ServiceRespond?>? = if (map["personType"].toString() == "driver") {
                service.updateJhUserInfo(map)
            } else if(map["personType"].toString() == "carrier") {
                service.carrierUploadInfo(map)
            }else if(map["personType"].toString() == "customer") {
                service.customerUploadInfo(map)
            }else {
                service.updateJhUserInfo(map)
            }
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    // Only when type is "modifyPhone" does the reply replace the session. Other
                    // updates leave the session fields alone and just pass data back.
                    if (map["type"] != null && map["type"].toString() == "modifyPhone") {
                        val data = serviceRespond.data as JSONObject
                        // This reply uses its own keys, Partyid, NewUserGid, PartyName and NewTel,
                        // in place of login's partyid, id, userName and tel. The userType and
                        // idCard fields are not refreshed.
                        userIdServer = data.getIntValue("Partyid")
                        userIdInJhServer = data.getString("NewUserGid")
                        token = data.getString("token")
                        name = data.getString("PartyName")
                        if (data.getString("NewTel") != null)
                            userName = data.getString("NewTel")
                        if (data.getString("app_status") != null)
                            appStatus = data.getString("app_status")
                        if (data.getString("photo") != null)
                            headIcon = data.getString("photo")
                    }
                    // data is returned for every successful update, whether or not the session was
                    // refreshed.
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getTruckList(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = if (map["personType"].toString() == "driver") {
                service.updateJhUserInfo(map)
            } else if (map["personType"].toString() == "carrier") {
                service.carrierUploadInfo(map)
            } else {
                service.updateJhUserInfo(map)
            }
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to bindDriverAndTruck and returns the raw data on CODE_SUCCESS.
     */
    override fun bindTruckAndDriver(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.bindDriverAndTruck(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * CODE_EMPTY is treated like success and also passes data through.
     */
    override fun reportCapacity(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.reportCapacity(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                }  else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, respond.data)
                }  else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun checkTime(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.reportCapacity(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                // Only CODE_SUCCESS succeeds here. CODE_EMPTY is reported as a failure with the
                // server message.
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Like reportCapacity, both CODE_SUCCESS and CODE_EMPTY return Result(1, message, data).
     */
    override fun getBillList(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getBillList(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Calls putPlateFormInfo. CODE_SUCCESS and CODE_EMPTY both succeed with the raw data.
     */
    override fun putPlatInfo(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.putPlateFormInfo(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Calls feedBackAndComment with the same success and empty handling as putPlatInfo.
     */
    override fun feedbackAndComment(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.feedBackAndComment(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, respond.data)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Parses data into SupplyCenter objects. A CODE_EMPTY reply or null data gives an empty list
     * with status 1.
     */
    override fun getShipmentBeforeGrabList(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getShipmentBeforeGrabList(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val list: MutableList<SupplyCenter?> = ArrayList()
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (respond != null && CODE_SUCCESS == respond.code) {

                    if (respond.data != null) {
                        val jsonArray = respond.data as JSONArray
                        for(item in jsonArray) {
                            val jsonObject = item as JSONObject
                            val supplyVo = JSON.toJavaObject(jsonObject, SupplyCenter::class.java)
                            list.add(supplyVo)
                        }
                    }
                    return Result(1, respond.message, list)
                } else if (respond != null && CODE_EMPTY == respond.code) {
                    return Result(1, respond.message, list)
                } else if (respond != null && null != respond.message) {
                    errMsg = respond.message
                } else {
                    errMsg = respond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Short form: CODE_SUCCESS returns data, and any other code returns the server message without
     * setting errMsg. Only non-2xx replies and exceptions go through errMsg.
     */
    override fun getMyWallet(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getMyWallet(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == respond?.code) {
                    return Result(1, respond?.message, respond?.data)
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form as getMyWallet.
     */
    override fun getOilCard(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getOilCard(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == respond?.code) {
                    return Result(1, respond?.message, respond?.data)
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Returns only the message either way, because the caller needs just the outcome of the
     * update.
     */
    override fun updateJgId(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.updateJgId(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message)
                } else {
                    return Result(0, serviceRespond?.message)
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * CODE_EMPTY succeeds with data like CODE_SUCCESS. Other codes fail with the server message.
     */
    override fun appVersionUpdate(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.appVersionUpdate(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                else if (CODE_EMPTY == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form as getMyWallet, sent to updateIcon.
     */
    override fun updateIcon(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.updateIcon(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * On CODE_SUCCESS, null data selects the two-argument Result and non-null data the
     * three-argument one. Other codes fail with the server message.
     */
    override fun getWayBillTrack(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getWayBillTrack(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == respond?.code) {
                    return if (respond?.data == null) {
                        // The cast to String? makes the message argument match the (Int, String?)
                        // constructor in both branches.
                        Result(1, respond?.message as String?)
                    } else {
                        Result(1, respond?.message, respond?.data)
                    }
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same branching on null data as getWayBillTrack.
     */
    override fun getWayBillDetail(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getWayBillDetail(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == respond?.code) {
                    return if (respond?.data == null) {
                        Result(1, respond?.message as String?)
                    } else {
                        Result(1, respond?.message, respond?.data)
                    }
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form as getMyWallet, sent to putBulkCargo.
     */
    override fun putBulkCargo(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.putBulkCargo(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form, sent to getAppManual.
     */
    override fun getAppManual(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getAppManual(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form, sent to acceptMessage.
     */
    override fun acceptMessage(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.acceptMessage(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form, sent to readAll.
     */
    override fun readAll(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.readAll(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form, sent to service.generateContract.
     */
    override fun getGenerateContract(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.generateContract(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Exposes the inherited url value.
     */
    override fun getUrl(): String {
        return url
    }

    /**
     * Returns the same url as getUrl.
     */
    override fun getBaseImageUrl(): String {
        return url
    }

    /**
     * CODE_SUCCESS returns the raw data. Other codes fall through to errMsg with the
     * message-then-code rule.
     */
    override fun getMessageDetail(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getMessageDetail(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same pattern as getMessageDetail, sent to getFence.
     */
    override fun getFence(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getFence(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same pattern, sent to getLocations.
     */
    override fun getLocations(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getLocations(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same pattern, sent to cancelOrder.
     */
    override fun cancelOrder(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.cancelOrder(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Calls service.autoSignContract with the register-style outcome rules.
     */
    override fun autoSiginContract(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.autoSignContract(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Calls service.signContract with the same rules.
     */
    override fun siginContract(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.signContract(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same pattern, sent to submitRushOrder.
     */
    override fun submitRushOrder(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.submitRushOrder(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * CODE_EMPTY succeeds without data. CODE_SUCCESS succeeds with it.
     */
    override fun showRoutes(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.showRoutes(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, serviceRespond.message)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getSelectList(type: String): Result {
        try {
            // The request is built from the session fields plus type. A LinkedHashMap keeps the
            // parameters in insertion order.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["userID"] = userIdInJhServer
            params["partyID"] = userIdServer
            params["token"] = token
            params["type"] = type

            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getSelect(params)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val configItemList: MutableList<ConfigItem?> = ArrayList()
                val configItemJositionListResponse: ServiceRespond? = response.body()
                if (!checkResult(configItemJositionListResponse?.code)) return Result(0, "logout")
                // The codes are checked in this order: CODE_EMPTY gives an empty list and status
                // 1, CODE_ERROR fails, and every other code, CODE_SUCCESS included, reaches the
                // parsing branch.
                if (CODE_EMPTY == configItemJositionListResponse?.code) {
                    return Result(1, configItemJositionListResponse?.message, configItemList)
                } else if (CODE_ERROR == configItemJositionListResponse?.code) {
                    return Result(0, configItemJositionListResponse?.message)
                } else {
                    // Null or non-array data makes this cast throw, so the catch reports the call
                    // as failed.
                    val jsonArray = configItemJositionListResponse?.data as JSONArray
                    for (item in jsonArray) {
                        val jsonObject = item as JSONObject
                        // Each element becomes a ConfigItem. For example, two objects in data give
                        // a two-item list in the same order.
                        val configItem = JSON.toJavaObject(jsonObject, ConfigItem::class.java)
                        configItemList.add(configItem)
                    }
                    return Result(1, configItemJositionListResponse?.message, configItemList)
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same code handling as getSelectList, but the caller supplies the full map instead of the
     * session fields.
     */
    override fun getSelectListWithMap(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getSelect(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val configItemList: MutableList<ConfigItem?> = ArrayList()
                val configItemListResponse: ServiceRespond? = response.body()
                if (!checkResult(configItemListResponse?.code)) return Result(0, "logout")
                if (CODE_EMPTY == configItemListResponse?.code) {
                    return Result(1, configItemListResponse?.message, configItemList)
                } else if (CODE_ERROR == configItemListResponse?.code) {
                    return Result(0, configItemListResponse?.message)
                } else {
                    val jsonArray = configItemListResponse?.data as JSONArray
                    for (item in jsonArray) {
                        val jsonObject = item as JSONObject
                        val configItem = JSON.toJavaObject(jsonObject, ConfigItem::class.java)
                        configItemList.add(configItem)
                    }
                    return Result(1, configItemListResponse?.message, configItemList)
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getDriverLicenseByOcr and returns the raw data on CODE_SUCCESS.
     */
    override fun getDriverLicenseInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getDriverLicenseByOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same request and outcome rules as getDriverLicenseInfo.
     */
    override fun getLicenseInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getDriverLicenseByOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getDrivingPermitList(type: String): Result {
        try {
            // Builds the same session parameters as getSelectList, then calls getDrivingPermitList
            // with identical code handling.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["userID"] = userIdInJhServer
            params["partyID"] = userIdServer
            params["token"] = token
            params["type"] = type

            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getDrivingPermitList(params)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val configItemList: MutableList<ConfigItem?> = ArrayList()
                val configItemJositionListResponse: ServiceRespond? = response.body()
                if (!checkResult(configItemJositionListResponse?.code)) return Result(0, "logout")
                if (CODE_EMPTY == configItemJositionListResponse?.code) {
                    return Result(1, configItemJositionListResponse?.message, configItemList)
                } else if (CODE_ERROR == configItemJositionListResponse?.code) {
                    return Result(0, configItemJositionListResponse?.message)
                } else {
                    val jsonArray = configItemJositionListResponse?.data as JSONArray
                    for (item in jsonArray) {
                        val jsonObject = item as JSONObject
                        val configItem = JSON.toJavaObject(jsonObject, ConfigItem::class.java)
                        configItemList.add(configItem)
                    }
                    return Result(1, configItemJositionListResponse?.message, configItemList)
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getIdCardByOcr and returns the raw data on CODE_SUCCESS.
     */
    override fun getIdBackInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getIdCardByOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getPersonInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getPersonInfo(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && CODE_FAILED == serviceRespond.code) {
                    // CODE_FAILED is reported with status 1 and the literal message "405", so
                    // callers must check the message as well as the status to separate it from a
                    // real success.
                    return Result(1, "405")
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getPersonCertinfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getPersonCertinfo(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    // Success here returns only the message.
                    return Result(1, serviceRespond.message)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    // CODE_EMPTY becomes status 1 with the message "400", which callers read as a
                    // distinct outcome rather than a failure.
                    return Result(1, "400")
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to applyCert and returns the raw data on CODE_SUCCESS.
     */
    override fun applyCert(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.applyCert(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getVehiclePlanByOcr with the same rules.
     */
    override fun getVehiclePlanInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getVehiclePlanByOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * The owner's settings. The attrList entries are handed on as plain maps in an ArrayList.
     */
    override fun getConfig(owerID: String): Result {
        try {
            // The owner id is sent together with the current session fields, so the request
            // reflects the most recent login.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["owerID"] = owerID
            params["token"] = token
            params["userID"] = userIdInJhServer
            params["partyID"] = userIdServer
            val call: Call<ServiceRespond?>? = service.getConfig(params)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    val attrList = ArrayList<HashMap<String, Any>>()
                    // The as JSONObject? cast and ?. let null data, or an object without
                    // "attrList", produce an empty list instead of throwing.
                    val array = (serviceRespond.data as JSONObject?)?.getJSONArray("attrList")
                    // Each entry is copied into a new HashMap. This works because fastjson's
                    // JSONObject implements Map, and the copies do not depend on the JSON types.
                    array?.forEach { attrList.add(HashMap(it as JSONObject)) }
                    // The list is wrapped under the key "attrList" in a new map, so callers read
                    // the same key they would find in the raw reply.
                    return Result(1, serviceRespond.message, hashMapOf<String, Any>("attrList" to attrList))
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getCurrentLocation and returns the raw data on CODE_SUCCESS.
     */
    override fun getCurrentLocation(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getCurrentLocation(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Calls contractFiling. CODE_EMPTY becomes Result(1, "400"), the same convention as
     * getPersonCertinfo.
     */
    override fun pigeonholeContract(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.contractFiling(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, "400")
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to feedback with register-style failure handling.
     */
    override fun feedback(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.feedback(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getBankInfoWithOcr and returns the raw data on CODE_SUCCESS.
     */
    override fun getBankInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getBankInfoWithOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Uses the same "400" convention for CODE_EMPTY as pigeonholeContract.
     */
    override fun getBidding(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getBidding(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    return Result(1, "400")
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getBusinessPlanByOcr and returns the raw data on CODE_SUCCESS.
     */
    override fun getBusinessPlan(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getBusinessPlanByOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Forwards the map to getUniversalPlanInfoByOcr with the same rules.
     */
    override fun getUniversalPlanInfo(map: MutableMap<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getUniversalPlanInfoByOcr(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    return Result(1, serviceRespond.message, serviceRespond.data)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form as getMyWallet, sent to getRushData.
     */
    override fun getRushData(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.getRushData(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == respond?.code) {
                    return Result(1, respond?.message, respond?.data)
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form, sent to showdoRate.
     */
    override fun showdoRate(map: Map<String, Any>): Result {
        try {
            val call: Call<ServiceRespond?>? = service.showdoRate(map)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val respond: ServiceRespond? = response.body()
                if (!checkResult(respond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == respond?.code) {
                    return Result(1, respond?.message, respond?.data)
                }
                return Result(0, respond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Uploads one file as a multipart form and returns the stored "path" from the reply as the
     * Result data.
     */
    override fun uploadImage(imgPath: String): Result {
        try {
            val file = File(imgPath)
            // The part is labelled image/jpeg whatever the file's real format, and the file is
            // read when the request body is written.
            val fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            // The form field is named "bytes" and carries the file's own name. For example, the
            // path /a/b/photo.jpg is sent with the filename photo.jpg.
            val imgFileBody =
                MultipartBody.Part.createFormData("bytes", file.name, fileRequestBody)
            // token and userID go as separate form parts taken from the session, so a login must
            // have filled them.
            val tokenBody = MultipartBody.Part.createFormData("token", token)
            val userBody =
                MultipartBody.Part.createFormData("userID", userIdInJhServer)
            val call = service.uploadImage(imgFileBody, tokenBody, userBody)
            val response = call.execute()
            if (response.isSuccessful) {
                val serviceRespond = response.body()
                if (!checkResult(serviceRespond?.code)) {
                    return Result(0, "logout")
                }
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    // On success the data must be an object holding "path". A missing key gives a
                    // null path with status 1.
                    val jsonObject = serviceRespond.data as JSONObject
                    val url = jsonObject.getString("path")
                    return Result(1, serviceRespond.message, url)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Sends every path as its own "bytes" part in one request and returns the single "path" string
     * from the reply.
     */
    override fun uploadMultiImage(imgPathList: List<String>): Result {
        try {
            // FORM type makes the body multipart/form-data, the same as the single-image upload.
            val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            imgPathList.forEach {
                val file = File(it)
                val fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                // Parts keep list order. For example, three paths give three "bytes" parts,
                // followed by userID and token.
                builder.addFormDataPart("bytes", file.name, fileRequestBody)
            }
            // Because userID and token are always added, build() has at least two parts even for
            // an empty path list, and OkHttp's builder would throw on a part list with no entries.
            builder.addFormDataPart("userID", userIdInJhServer)
            builder.addFormDataPart("token", token)
            // Only the part list is passed on. service.uploadImages receives the parts, and the
            // body built here just assembles them.
            val partList = builder.build().parts()
            val call = service.uploadImages(partList)
            val response = call.execute()
            if (response.isSuccessful) {
                val serviceRespond = response.body()
                if (!checkResult(serviceRespond?.code)) {
                    return Result(0, "logout")
                }
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    // The reply has one "path" value even when several files are sent, and the
                    // string is passed back as it is.
                    val jsonObject = serviceRespond.data as JSONObject
                    val url = jsonObject.getString("path")
                    return Result(1, serviceRespond.message, url)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form as getMyWallet, sent to reportGpsPosition.
     */
    override fun reportGpsPosition(map: MutableMap<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.reportGpsPosition(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val configItemList: MutableList<Any?> = ArrayList()
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getSelectListParam(type: String, keyword: String): Result {
        try {
            // Builds the same session parameters as getSelectList plus keyword, for a filtered
            // lookup.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["userID"] = userIdInJhServer
            params["partyID"] = userIdServer
            params["token"] = token
            params["type"] = type
            params["keyword"] = keyword

            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getSelect(params)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val configItemList: MutableList<ConfigItem?> = ArrayList()
                val configItemListToPartResponse: ServiceRespond? = response.body()
                if (!checkResult(configItemListToPartResponse?.code)) return Result(0, "logout")
                // Same order of code checks as getSelectList: empty list, then error, then parsing
                // for every other code.
                if (CODE_EMPTY == configItemListToPartResponse?.code) {
                    return Result(1, configItemListToPartResponse?.message, configItemList)
                } else if (CODE_ERROR == configItemListToPartResponse?.code) {
                    return Result(0, configItemListToPartResponse?.message)
                } else {
                    val jsonArray = configItemListToPartResponse?.data as JSONArray
                    for (item in jsonArray) {
                        val jsonObject = item as JSONObject
                        val configItem = JSON.toJavaObject(jsonObject, ConfigItem::class.java)
                        configItemList.add(configItem)
                    }
                    return Result(1, configItemListToPartResponse?.message, configItemList)
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Shares the getSelect endpoint and parameters with getSelectList but skips parsing. The raw
     * data is returned for CODE_EMPTY and for every code other than CODE_ERROR.
     */
    override fun getCityList(type: String): Result {
        try {
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["userID"] = userIdInJhServer
            params["partyID"] = userIdServer
            params["token"] = token
            params["type"] = type

            val call: Call<ServiceRespond?>? = service.getSelect(params)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_EMPTY == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                } else if (CODE_ERROR == serviceRespond?.code) {
                    return Result(0, serviceRespond?.message)
                } else {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    override fun getBannerImageList(userType: String): Result {
        try {
            // Only personType and token are sent, and no user or party ids.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["personType"] = userType
            params["token"] = token
            val call: Call<ServiceRespond?>? = service.getBannerImageList(params)
            val response: Response<ServiceRespond?> = call!!.execute()
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                // Starts empty so the CODE_EMPTY branch returns an empty list rather than null.
                var list:MutableList<String> = mutableListOf()
                if (serviceRespond != null && CODE_SUCCESS == serviceRespond.code) {
                    val obj = serviceRespond.data as JSONObject
                    // fullPath holds all banner addresses in one comma-separated string.
                    val fullPath = obj.getString("fullPath")
                    // 切割url得到数据列表
                    val split = fullPath.split(",")
                    split.forEach {
                        list.add(it)
                    }
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && CODE_EMPTY == serviceRespond.code) {
                    // CODE_EMPTY succeeds with the still-empty list.
                    return Result(1, serviceRespond.message, list)
                } else if (serviceRespond != null && null != serviceRespond.message) {
                    errMsg = serviceRespond.message
                } else {
                    errMsg = serviceRespond?.code
                }
            } else {
                errMsg = response.message()
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }

    /**
     * Same short form as getMyWallet, sent to getSourceDetail.
     */
    override fun getSourceDetail(map: Map<String, Any>): Result {
        try {
            //(1)获取法兴发送请求的call对象
            val call: Call<ServiceRespond?>? = service.getSourceDetail(map)
            //(2)同步执行
            val response: Response<ServiceRespond?> = call!!.execute()
            //(3)判断请求是否成功
            if (response.isSuccessful) {
                val serviceRespond: ServiceRespond? = response.body()
                if (!checkResult(serviceRespond?.code)) return Result(0, "logout")
                if (CODE_SUCCESS == serviceRespond?.code) {
                    return Result(1, serviceRespond?.message, serviceRespond?.data)
                }
                return Result(0, serviceRespond?.message)
            } else {
                errMsg = response.message()
            }
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            errMsg = e.localizedMessage
        }
        return Result(0, errMsg)
    }


    /**
     * Values of ServiceRespond.code in the reply body, compared as strings. They are separate from
     * the HTTP status checked by isSuccessful.
     */
    companion object{
        /**
         * A private var, not const, but nothing shown assigns it after initialization.
         */
        private var CODE_SUCCESS = "200"
        private var CODE_EMPTY = "400"
        private const val CODE_UNBIND = "300"
        private const val CODE_UNDO = "305"
        private var CODE_FAILED = "405"
        private var CODE_ERROR = "500"
        private const val TOKEN_DISABLED = "999"
        /**
         * Integer twins of the string codes with the same values. The response checks shown
         * compare only the string forms.
         */
        private var CODE_SUCCESS_CODE = 200
        private const val CODE_EMPTY_CODE = 400
        private const val CODE_UNBIND_CODE = 300
        private const val CODE_UNDO_CODE = 305
        private const val CODE_FAILED_CODE = 405
        private const val CODE_ERROR_CODE = 500
        private const val TOKEN_DISABLED_CODE = 999
    }



    /**
     * Keeps the string form of each element that is neither null nor empty once converted. For
     * example, ["a", null, "", 3] becomes ["a", "3"].
     */
    fun removeNull(data: JSONArray): List<String> {
        var dataList: MutableList<String> = ArrayList()
        for (value in data) {
            // isEmpty tests only for length zero, so a string of spaces is kept.
            if(value != null && !TextUtils.isEmpty(value.toString())){
                dataList.add(value.toString())
            }
        }
        return dataList
    }
}
