/*
 * Declares the app's HTTP API as a Retrofit interface: Retrofit generates the implementation, and
 * each method turns its arguments into one POST request. Nearly every method sends a Map as the
 * request body, which the converter registered on the Retrofit instance serializes. These methods
 * return an unexecuted Call<ServiceRespond> that the caller must execute or enqueue.
 * saveBulkShipment swaps the map for a typed body and a typed reply, and the two imgUpload methods
 * send multipart parts. The last two methods return RxJava Observables wrapped in TmsRespond,
 * which need an RxJava call adapter on the Retrofit instance.
 */
package com.velvidex.biz.rest;

import com.velvidex.api.RestApi.KmxRespond;
import com.velvidex.api.json.BulkShipment;
import com.velvidex.api.json.ShipmentVo;
import com.velvidex.api.json.TmsNoItem;
import com.velvidex.api.json.TmsmubanItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Calling a method here builds a request but sends nothing; a returned Call runs once through
 * execute() or enqueue(), and a retry needs clone(), since executing the same Call twice throws.
 */
public interface Service {

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL carries: with a base URL ending in /api/, this still posts to
     * /handler/appLogin. The Map<String, String> body admits only text values, unlike the
     * Object-valued maps used by most later methods.
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/appLogin")
    Call<ServiceRespond> login(@Body Map<String, String> params);

    /**
     * Declares no Accept header, unlike the methods around it, so the request carries only the
     * headers the underlying client adds.
     */
    @POST("/handler/getRotationChart")
    Call<ServiceRespond> getBannerImageList(@Body Map<String, Object> params);

    /**
     * 短信验证码
     *
     * @param params
     * @return
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/sendMessage")
    Call<ServiceRespond> getVerificationCode(@Body Map<String, String> params);

    /**
     * Shares login's String-only map, so any number or flag must be put in as text before the
     * call.
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/appRegister")
    Call<ServiceRespond> register(@Body Map<String, String> params);

    /**
     * 注册account
     *
     * @param params
     * @return
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/regAccount")
    Call<ServiceRespond> regAccount(@Body Map<String, Object> params);


    @Headers({"Accept:application/json"})
    @POST("/handler/uploadInfo")
    Call<ServiceRespond> updateJhUserInfo(@Body Map<String, Object> params);

    /**
     * 获取个人信息
     *
     * @param params
     * @return
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/personStatus")
    Call<ServiceRespond> getPersonInfo(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/wxOpen")
    Call<ServiceRespond> getWeChatOpenId(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/wxUser")
    Call<ServiceRespond> getAlipayUserId(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/wxLogin")
    Call<ServiceRespond> wxLogin(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/wxBinding")
    Call<ServiceRespond> wxBinding(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getSelect")
    Call<ServiceRespond> getSelect(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/doShipmentOption")
    Call<ServiceRespond> getLocations(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/capacity")
    Call<ServiceRespond> reportCapacity(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getShipment")
    Call<ServiceRespond> getShipmentList(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getShipmentDetail")
    Call<ServiceRespond> getWayBillDetail(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/selectDriver")
    Call<ServiceRespond> bindDriverAndTruck(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/updatePicture")
    Call<ServiceRespond> updateIcon(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/wallet")
    Call<ServiceRespond> getMyWallet(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/forgetPassword")
    Call<ServiceRespond> forgetPassword(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/settleBill")
    Call<ServiceRespond> getBillList(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/extSign_auto")
    Call<ServiceRespond> autoSignContract(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/extSign")
    Call<ServiceRespond> extSign(@Body Map<String, Object> params);

    /**
     * Builds the same request as extSign above, with the same path, header and body type, so
     * moving that endpoint means editing both declarations.
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/extSign")
    Call<ServiceRespond> signContract(@Body Map<String, Object> params);


    @Headers({"Accept:application/json"})
    @POST("/handler/usedLine")
    Call<ServiceRespond> showRoutes(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/acceptMessage")
    Call<ServiceRespond> acceptMessage(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/appNews")
    Call<ServiceRespond> getNewsMessage(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/uploadOrder")
    Call<ServiceRespond> submitSource(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getOrder")
    Call<ServiceRespond> getOrder(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/doRate")
    Call<ServiceRespond> feedBackAndComment(@Body Map<String, Object> params);

    /**
     * Same path and body type as feedBackAndComment, so the two calls send identical requests and
     * both change if the doRate path changes.
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/doRate")
    Call<ServiceRespond> feedback(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/showdoRate")
    Call<ServiceRespond> showdoRate(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/appVersionUpdate")
    Call<ServiceRespond> appVersionUpdate(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/cancelOrder")
    Call<ServiceRespond> cancelOrder(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/showMessage")
    Call<ServiceRespond> getMessageDetail(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/allRead")
    Call<ServiceRespond> readAll(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/sdkresult")
    Call<ServiceRespond> putPlateFormInfo(@Body Map<String, Object> params);


    @Headers({"Accept:application/json"})
    @POST("/handler/getMessage")
    Call<ServiceRespond> getMessage(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/warningApp")
    Call<ServiceRespond> getFence(@Body Map<String, Object> params);


    @Headers({"Accept:application/json"})
    @POST("/handler/getOrderTask")
    Call<ServiceRespond> getOrderTask(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/jgPushRegister")
    Call<ServiceRespond> updateJgId(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getOrderDetail")
    Call<ServiceRespond> getSourceDetail(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getAddress")
    Call<ServiceRespond> getCurrentLocation(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/transportList")
    Call<ServiceRespond> getWayBillTrack(@Body Map<String, Object> params);


    @Headers({"Accept:application/json"})
    @POST("/handler/carrierUploadInfo")
    Call<ServiceRespond> carrierUploadInfo(@Body Map<String, Object> params);

    /**
     * Like getBusinessPlanByOcr, getIdCardByOcr, getDriverLicenseByOcr, getVehiclePlanByOcr and
     * getUniversalPlanInfoByOcr, this posts a free-form map to a path ending in Plan; the
     * interface fixes no keys, so the caller decides what the body holds.
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/bankPlan")
    Call<ServiceRespond> getBankInfoWithOcr(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/businessPlan")
    Call<ServiceRespond> getBusinessPlanByOcr(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/cardPlan")
    Call<ServiceRespond> getIdCardByOcr(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/customerUploadInfo")
    Call<ServiceRespond> customerUploadInfo(@Body Map<String, Object> params);

    /**
     * Unlike the map-based methods, the body is a BulkShipment object that the converter
     * serializes from its own fields. The reply is decoded straight into KmxRespond<ShipmentVo>
     * because Retrofit hands the full generic return type to the converter rather than the erased
     * class.
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/saveshipment")
    Call<KmxRespond<ShipmentVo>> saveBulkShipment(@Body BulkShipment shipment);

    @Headers({"Accept:application/json"})
    @POST("/handler/bulkCargo")
    Call<ServiceRespond> putBulkCargo(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/driverPlan")
    Call<ServiceRespond> getDriverLicenseByOcr(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/vehiclePlan")
    Call<ServiceRespond> getVehiclePlanByOcr(@Body Map<String, Object> params);

    /**
     * The owner's settings (attrList of attrKey/attrValue).
     */
    @Headers({"Accept:application/json"})
    @POST("/handler/getConfig")
    Call<ServiceRespond> getConfig(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/personCertinfo")
    Call<ServiceRespond> getPersonCertinfo(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getAuthPersonurl")
    Call<ServiceRespond> getAuthPersonurl(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/applyCert")
    Call<ServiceRespond> applyCert(@Body Map<String, Object> params);

    @Multipart
    @POST("/handler/imgUpload")
    Call<ServiceRespond> uploadImage(@Part MultipartBody.Part file
            , @Part MultipartBody.Part fileType
            , @Part MultipartBody.Part fileEntityId);

    /**
     * Posts to the same imgUpload path as uploadImage, but adds every list element as its own
     * part, in list order, so one request can carry several files. An empty list yields a
     * multipart body with no parts, which OkHttp's builder refuses when the request is built.
     */
    @Multipart
    @POST("/handler/imgUpload")
    Call<ServiceRespond> uploadImages(@Part List<MultipartBody.Part> fileparts);


    /**
     * Another method without an Accept header; its body is still an Object-valued map like the
     * rest.
     */
    @POST("/handler/downgetSelect")
    Call<ServiceRespond> getDrivingPermitList(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/universalPlan")
    Call<ServiceRespond> getUniversalPlanInfoByOcr(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/rushButton")
    Call<ServiceRespond> getRushData(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/shipmentRush")
    Call<ServiceRespond> getShipmentBeforeGrabList(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/shipmentRushSubmit")
    Call<ServiceRespond> submitRushOrder(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/oilCard")
    Call<ServiceRespond> getOilCard(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/getOrderShipment")
    Call<ServiceRespond> getOrderShipmentList(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/gpsPosition")
    Call<ServiceRespond> reportGpsPosition(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/bidding")
    Call<ServiceRespond> getBidding(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/contractFiling")
    Call<ServiceRespond> contractFiling(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/appManual")
    Call<ServiceRespond> getAppManual(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/updateShipment")
    Call<ServiceRespond> updateShipment(@Body Map<String, Object> params);

    @Headers({"Accept:application/json"})
    @POST("/handler/generateContract")
    Call<ServiceRespond> generateContract(@Body Map<String, Object> params);

    /**
     * Unlike the methods above, the path sits at the host root outside /handler and no Accept
     * header is set. The result is a cold Observable: nothing is sent until subscription, and each
     * new subscription sends the request again. The reply is decoded into TmsRespond, with zres
     * typed as a list of TmsNoItem.
     */
    @POST("/tms_add_order")
    Observable<TmsRespond<List<TmsNoItem>>> addTmsOrder(@Body Map<String, Object> params);

    /**
     * Same Observable pattern as addTmsOrder, with zres decoded as a list of TmsmubanItem. An
     * error such as a failed connection or a non-2xx status reaches the subscriber's onError
     * rather than arriving as a returned value.
     */
    @POST("/veh_order_template")
    Observable<TmsRespond<List<TmsmubanItem>>> getVehOrderTemplate(@Body Map<String, Object> params);

}
