/*
 * Keeps the signed-in user's session in memory fields and builds the Retrofit Service from the
 * server_url resource. The constructor creates service before it calls load, so an override of
 * load can already use it. checkResult is the gate for each answer's code: the token-disabled code
 * ends the session through setLogout and relaunches the app. isLogin depends only on token, and
 * logout clears part of the session, not all of it.
 */
package com.velvidex.biz.rest;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.velvidex.api.RestApi;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.user.StUser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Base of RestApiImpl: the Retrofit service for the backend at {@code url} and the session of the
 * signed-in user. The backend's address is the string resource server_url.
 */
public abstract class RestUtil extends RestApi {

    /** Backend result codes, as strings in the "code" field of each answer. */
    public static final String CODE_SUCCESS = String.valueOf(CODE_SUCCESS_CODE);
    /**
     * Each constant is String.valueOf of a RestApi int code, so it can be compared with equals
     * against the text of an answer's "code" field.
     */
    public static final String CODE_ERROR = String.valueOf(CODE_ERROR_CODE);
    public static final String CODE_EMPTY = String.valueOf(CODE_EMPTY_CODE);
    public static final String CODE_TOKEN_DISABLED = String.valueOf(TOKEN_DISABLED_CODE);
    public static final String CODE_UNBIND = String.valueOf(CODE_UNBIND_CODE);
    public static final String CODE_UNDO = String.valueOf(CODE_UNDO_CODE);
    public static final String CODE_FAILED = String.valueOf(CODE_FAILED_CODE);

    protected final Context context;
    protected String url;
    protected Service service;

    private String token;
    private int userId;
    private int userIdServer;
    private String userIdInJhServer;
    private String userType;
    private String userName;
    private String name;
    private String headIcon;
    private String address;
    private String appStatus;
    /**
     * idCard and owerID start as "", while the other String fields start as null.
     */
    private String idCard = "";
    private String owerID = "";
    /**
     * Latitude and longitude read 0.0 until they are set.
     */
    private double latitude;
    private double longitude;

    public RestUtil(Context context) {
        super(context);
        // The application context is kept so that no Activity is held. Starting an activity from
        // it needs FLAG_ACTIVITY_NEW_TASK, as setLogout sets.
        this.context = context.getApplicationContext();
        url = this.context.getString(R.string.server_url);
        service = newInstence(url).create(Service.class);
        // An override of load runs from this constructor, before the subclass's own field
        // initializers have run.
        load();
    }

    /** A Retrofit for the given base url: fastjson bodies, RxJava 2 for the Observable calls. */
    public static Retrofit newInstence(String url) {
        // Every call builds a new OkHttpClient, with a 15 second connect timeout and a 30 second
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit requires the base url to end in "/", so server_url must end with one.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Restores what is kept between runs. */
    public void load() {
    }

    /**
     * False when the backend no longer accepts the session's token: the session is then ended
     * and the user sent back to the login screen.
     */
    protected boolean checkResult(String code) {
        // Calling equals on the constant means a null code counts as accepted and returns true.
        if (CODE_TOKEN_DISABLED.equals(code)) {
            setLogout();
            return false;
        }
        return true;
    }

    /** Ends the session and opens the launcher (the login screen) as a new task. */
    public void setLogout() {
        logout();
        // When the package has no launcher activity this is null, and the session is only cleared.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK removes the task's existing activities, so Back
            // cannot return to the signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void logout() {
        // Only these six fields are cleared. userType, userId, userName, address, idCard, owerID
        // and the position survive a logout.
        token = null;
        userIdServer = 0;
        userIdInJhServer = null;
        name = null;
        headIcon = null;
        appStatus = null;
    }

    @Override
    public boolean isLogin() {
        // Any non-null token, even "", counts as signed in.
        return token != null;
    }

    /** Keeps the type name and the matching StUser code in userId. */
    @Override
    public void setUserType(String userType) {
        this.userType = userType;
        // A type that matches none of the three leaves userId as it was, although userType is
        // still replaced. For example, setUserType("x") after a driver login keeps userId at
        // StUser.DRIVER.
        if (StUser.JHDRIVER.equals(userType)) {
            userId = StUser.DRIVER;
        } else if (StUser.JHUSER.equals(userType)) {
            userId = StUser.USER;
        } else if (StUser.JHCARRIER.equals(userType)) {
            userId = StUser.CARRIER;
        }
    }

    @Override
    public String getUserType() {
        return userType;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * This is the only setter of token shown here, so it is what makes isLogin return true.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void setUserId(int id) {
        this.userId = id;
    }

    @Override
    public int getUserIdServer() {
        return userIdServer;
    }

    @Override
    public void setUserIdServer(int userIdServer) {
        this.userIdServer = userIdServer;
    }

    @Override
    public String getUserIdInJhServer() {
        return userIdInJhServer;
    }

    @Override
    public void setUserIdInJhServer(String userId) {
        this.userIdInJhServer = userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getHeadIcon() {
        return headIcon;
    }

    @Override
    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAppStatus() {
        return appStatus;
    }

    @Override
    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public String getIdCard() {
        return idCard;
    }

    /**
     * This setter is not an override, unlike most setters here, so it is only reachable through
     * RestUtil and its subclasses, not through the RestApi type.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    @Override
    public String getOwerID() {
        return owerID;
    }

    /**
     * Like setIdCard, this setter is not part of the RestApi overrides.
     */
    public void setOwerID(String owerID) {
        this.owerID = owerID;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
