/*
 * Declares the app's request methods together with the signed-in user's session values, leaving
 * every body to a subclass. Each request method takes its inputs, mostly as a String-to-Object
 * map, and hands back a Result. The paired getters and setters keep identity, login and location
 * values between calls. Result bundles a status code, an optional second code, a message and an
 * untyped payload, and the SUCCESS/FAIL/EMPTY and CODE_* constants are the values callers compare
 * codes against. KmxRespond is a separate generic envelope with a success flag, a text error code,
 * an error message and typed data.
 */
package com.velvidex.api;

import android.content.Context;

import com.velvidex.api.json.BulkShipment;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * API Api接口<br/>
 * <p>1.定位信息<br/>
 * 2.登录状态
 * 3.地址<br/>
 * 4.昵称<br>
 * <p>
 * Http Api接口<br/>
 * </p>
 * </p>
 */
public abstract class RestApi extends Api {

    /**
     * A subclass must pass its Context here; Api keeps it in its own private field, so this class
     * holds no reference of its own.
     */
    public RestApi(Context context) {
        super(context);
    }

    //运单接口
    public abstract Result getShipmentBeforeGrabList(Map<String, Object> map);

    //修改运单接口
    public abstract Result updateShipment(Map<String, Object> map);

    //获取消息接口
    public abstract Result getMessage(Map<String, Object> map);

    //获取运单追踪接口
    public abstract Result getWayBillTrack(Map<String, Object> map);

    //获取运单详情
    public abstract Result getWayBillDetail(Map<String, Object> map);

    //新增注册用户信息
    public abstract Result regAccount(Map<String, Object> map);

    // 获取我的钱包页面item数据
    public abstract Result getMyWallet(Map<String, Object> map);

    // 获取司机车辆信息接口
    public abstract Result getDrivingPermitList(String activityTag);

    // 获取司机身份证信息接口
    public abstract Result getIdBackInfo(@NotNull Map<String, Object> map);

    // 获取司机驾照信息接口
    public abstract Result getDriverLicenseInfo(@NotNull Map<String, Object> map);

    // 获取添加车辆返回车辆数据的接口
    public abstract Result getLicenseInfo(@NotNull Map<String, Object> map);

    //获取下拉列表
    public abstract Result getSelectList(String tag);

    //提交消息反馈接口
    public abstract Result feedback(Map<String, Object> map);

    public abstract Result getRushData(Map<String, Object> map);

    //扩展签
    public abstract Result extSign(Map<String, Object> map);

    //个人温馨提醒标记
    public abstract Result acceptMessage(Map<String, Object> map);

    //获取提现记录接口
    public abstract Result getBillList(@NotNull Map<String, Object> map);

    //运单合签接口
    public abstract Result autoSiginContract(Map<String, Object> map);

    //获取货源详情
    public abstract Result getSourceDetail(Map<String, Object> map);

    public abstract Result getUniversalPlanInfo(@NotNull Map<String, Object> map);
    //获取微信OpenID
    public abstract Result getWeChatOpenID(@NotNull Map<String, Object> map);
    //修改用户信息
    public abstract Result updateUserInfo(@NotNull Map<String, Object> map);
    //绑定车辆和司机
    public abstract Result bindTruckAndDriver(@NotNull Map<String, Object> map);
    // 获取城市
    public abstract Result getCityList(String parentAreaCode);
    //获取支付宝用户ID
    public abstract Result getAlipayUserId(@NotNull Map<String, Object> map);
    //获取银行名
    public abstract Result getBankInfo(@NotNull Map<String, Object> map);
    //APP判断时间
    public abstract Result checkTime(@NotNull Map<String, Object> map);
    //APP忘记密碼
    public abstract Result forgetPassword(@NotNull Map<String, Object> wxResp);
    //获取车辆列表
    public abstract Result getTruckList(@NotNull Map<String, Object> map);

    public abstract Result getVehiclePlanInfo(@NotNull Map<String, Object> map);
    //获取油卡信息
    public abstract Result getOilCard(Map<String, Object> map);
    //获取投标信息
    public abstract Result getBidding(Map<String, Object> map);
    //获取业务计划
    public abstract Result getBusinessPlan(@NotNull Map<String, Object> map);
    //微信绑定
    public abstract Result wxBinding(@NotNull Map<String, Object> map);
    //WeChat login
    public abstract Result wxLogin(@NotNull Map<String, Object> map);
    //全部已读
    public abstract Result readAll(Map<String, Object> map);
    //取消订单
    public abstract Result cancelOrder(Map<String, Object> map);
    //上传图片
    public abstract Result uploadImage(@NotNull String uploadImage);

    public abstract Result getShipment(Map<String, Object> map);
    //上传多张图片
    public abstract Result uploadMultiImage(List<String> list);
    //签署合同
    public abstract Result siginContract(Map<String, Object> map);
    //展示路线规划轨迹
    public abstract Result showRoutes(@NotNull Map<String, Object> map);
    //更新新修改的头像
    public abstract Result updateIcon(Map<String, Object> map);
    //上报司机坐标
    public abstract Result reportGpsPosition(Map<String, Object> map);
    //合同归档
    public abstract Result pigeonholeContract(Map<String, Object> map);
    //注册
    public abstract Result register(String mobileNo,String profilePassword,String repeatPassword,String checkCode);
    //投诉
    public abstract Result feedbackAndComment(Map<String, Object> map);
    //保存散货运单
    public abstract Result saveBulkShipment(BulkShipment map);
    //获取订单
    public abstract Result getOrder(Map<String, Object> map);
    //更新极光推送的极光id
    public abstract Result updateJgId(Map<String, Object> map);
    //获取订单运单
    public abstract Result getOrderShipment(Map<String, Object> map);
    //提交任务
    public abstract Result submitRushOrder(@NotNull Map<String, Object> map);
    public abstract Result applyCert(Map<String, Object> map);
    //获取任务详情
    public abstract Result getOrderTask(Map<String, Object> map);
    //上报运力
    public abstract Result reportCapacity(@NotNull Map<String, Object> map);
    //获取个人认证地址
    public abstract Result getAuthPersonurl(Map<String, Object> map);
    //获取电子围栏
    public abstract Result getFence(Map<String, Object> map);
    //判断是否实名认证
    public abstract Result getPersonCertinfo(Map<String, Object> map);
    //生成合同
    public abstract Result getGenerateContract(Map<String, Object> map);
    //APP版本更新
    public abstract Result appVersionUpdate(Map<String, Object> map);
    //提交货源
    public abstract Result submitSource(@NotNull Map<String, Object> map);
    //获取验证码
    public abstract Result getVerificationCode(@NotNull Map<String, String> map);
    //获取app手册
    public abstract Result getAppManual(Map<String, Object> map);
    //获取位置信息
    public abstract Result getLocations(Map<String, Object> map);
    //带参数获取下拉列表
    public abstract Result getSelectListParam(String tag, String param);

    /**
     * The three list lookups differ only in how the request is shaped: a tag alone, a tag plus one
     * parameter string, or a free-form map.
     */
    public abstract Result getSelectListWithMap(Map<String, Object> param);

    public abstract Result getPersonInfo(Map<String, Object> params);

    public abstract Result getMessageDetail(Map<String, Object> params);
    //获取banner广告列表
    public abstract Result getBannerImageList(String displayPlace);

    //新闻
    public abstract Result getNewsMessage(Map<String, Object> params);

    public abstract Result putBulkCargo(Map<String, Object> objectObjectMap);

    public abstract Result putPlatInfo(Map<String, Object> objectObjectMap);

    public abstract Result showdoRate(Map<String, Object> objectObjectMap);

    public abstract Result getCurrentLocation(Map<String, Object> wxResp);


    /**
     * 登录
     */
    public abstract Result login(String username, String password, String identification);

    /**
     * 注销
     */
    public abstract void logout();

    public abstract boolean isLogin();

    /**
     * This is one of three user ids: this int, the String from getUserIdInJhServer and the int
     * from getUserIdServer, each read and written through its own pair of methods.
     */
    public abstract int getUserId();


    public abstract String getToken();

    public abstract String getAddress();

    public abstract String getName();

    /**
     * Longitude and latitude are separate methods, so storing a position takes two setter calls,
     * one for each coordinate.
     */
    public abstract double getLongitude();

    public abstract double getLatitude();

    public abstract void setLatitude(double latitude);

    public abstract void setLongitude(double longitude);

    public abstract void setName(String name);

    public abstract void setUserId(int id);

    public abstract void setAddress(String address);

    /**
     * A String id, unlike the int ids from getUserId and getUserIdServer; no conversion between
     * them is declared here.
     */
    public abstract String getUserIdInJhServer();

    public abstract void setUserIdInJhServer(String userId);

    public abstract String getHeadIcon();

    public abstract void setHeadIcon(String userId);

    public abstract String getUserName();

    public abstract void setUserName(String userName);

    public abstract String getUserType();

    public abstract void setUserType(String userType);

    public abstract void setAppStatus(String setAppStatus);

    public abstract String getAppStatus();

    /**
     * The identity card number the signed-in user is registered with, as the login answered it;
     * empty when it sent none.
     */
    public abstract String getIdCard();

    /**
     * The owner (platform) whose settings getConfig reads, as the login answered it; empty when it
     * sent none.
     */
    public abstract String getOwerID();

    /**
     * The owner's settings: data is a map whose "attrList" holds one map (attrKey, attrValue) a
     * setting.
     */
    public abstract Result getConfig(String owerID);

    //网络常量
    public static final int SUCCESS = 1;
    /**
     * SUCCESS, FAIL and EMPTY (1, 0 and -1) form a scale apart from the CODE_* values below, so a
     * code must be compared against the set its producer used: 1 is not CODE_SUCCESS_CODE, which
     * is 200.
     */
    public static final int FAIL = 0;
    /**
     * EMPTY is negative, so it never collides with a CODE_* value, all of which are positive.
     */
    public static final int EMPTY = -1;

    public abstract String getBaseImageUrl();

    /**
     * 基础url
     */
    @NotNull
    public abstract String getUrl();

    //结果
    public static final int CODE_SUCCESS_CODE = 200;
    /**
     * Here 400 marks empty data rather than a bad request, and 999 a token that no longer works,
     * so callers branching on these must follow the meaning noted beside each constant, not the
     * usual HTTP one.
     */
    public static final int CODE_ERROR_CODE = 500;
    //空数据
    public static final int CODE_EMPTY_CODE = 400;
    //token失效
    public static final int TOKEN_DISABLED_CODE = 999;
    //未绑定
    public static final int CODE_UNBIND_CODE = 300;
    //未审核
    public static final int CODE_UNDO_CODE = 305;
    //审核失败
    public static final int CODE_FAILED_CODE = 405;

    /**
     * Another int id, distinct from getUserId; neither is derived from the other in this class.
     */
    public abstract int getUserIdServer();

    public abstract void setUserIdServer(int userIdServer);


    /**
     * Returned by every request method. data is typed Object, so a caller casts it to whatever the
     * particular call delivers; getConfig's note, for one, describes a map holding an attrList.
     */
    public static class Result {

        /**
         * Every constructor sets code, so this 0 never shows; resCode's 0 does remain whenever a
         * constructor without a resCode argument is used.
         */
        public int code = 0;

        public int resCode = 0;

        public String message;

        /**
         * Stays null from the constructors that take no data argument, so callers must check it
         * before casting.
         */
        public Object data;

        /**
         * resCode keeps its 0 default.
         */
        public Result(int code, String message, Object data) {
            this.code = code;
            this.data = data;
            this.message = message;
        }

        /**
         * Argument order is code then resCode, with data left null: new Result(200, 305, msg)
         * gives code 200 and resCode 305.
         */
        public Result(int code, int resCode, String message) {
            this.resCode = resCode;
            this.code = code;
            this.message = message;
        }

        /**
         * The only constructor that sets all four fields; its third argument m becomes message.
         */
        public Result(int code, int resCode, String m, Object data) {
            this.resCode = resCode;
            this.code = code;
            this.data = data;
            this.message = m;
        }

        /**
         * Leaves resCode at 0 and data null.
         */
        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Sets code alone; message and data stay null and resCode stays 0.
         */
        public Result(int code) {
            this.code = code;
        }
    }

    /**
     * Kept apart from Result: success is a boxed Boolean, so it can be null as well as true or
     * false, and errorCode is text rather than an int.
     */
    public static class KmxRespond<T> {

        private T data;
        private String errorCode;
        private String errorMsg;
        private Boolean success;

        /**
         * Returns the boxed value as is; using a null result directly in an if or other boolean
         * test throws NullPointerException.
         */
        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }


    }


}
