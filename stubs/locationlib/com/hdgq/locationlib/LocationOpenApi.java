// Stand-in for the national freight-monitoring location SDK (com.hdgq.locationlib, not served by any reachable registry), holding only the members this app calls.
// The monitoring platform is a host that is not here: init records the credentials, start/stop keep the set of
// waybills being reported in memory, and every call reports its outcome to the listener on the main thread.
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocationOpenApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, ShippingNoteInfo> ACTIVE = Collections.synchronizedMap(new LinkedHashMap<>());
    private static volatile boolean initialized;
    private static volatile String appId;

    /** Registers the app with the platform; fails only when the app id is missing. */
    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        if (appId == null || appId.isEmpty()) {
            post(listener, "100001", "appId is empty");
            return;
        }
        // Only appId is kept. This stub ignores appSecurity, enterpriseSenderCode and environment,
        // while the real SDK passes them to the platform to authenticate.
        LocationOpenApi.appId = appId;
        initialized = true;
        post(listener, null, null);
    }

    /** Starts reporting positions for the given waybills. */
    public static void start(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        String err = check(shippingNoteInfos);
        if (err != null) {
            post(listener, "100002", err);
            return;
        }
        for (ShippingNoteInfo info : shippingNoteInfos) ACTIVE.put(info.getShippingNoteNumber(), info);
        post(listener, null, null);
    }

    /** Stops reporting positions for the given waybills. */
    public static void stop(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        String err = check(shippingNoteInfos);
        if (err != null) {
            post(listener, "100002", err);
            return;
        }
        for (ShippingNoteInfo info : shippingNoteInfos) ACTIVE.remove(info.getShippingNoteNumber());
        post(listener, null, null);
    }

    private static String check(ShippingNoteInfo[] infos) {
        if (!initialized) return "SDK not initialized";
        if (infos == null || infos.length == 0) return "shippingNoteInfos is empty";
        for (ShippingNoteInfo info : infos) {
            if (info == null || info.getShippingNoteNumber() == null || info.getShippingNoteNumber().isEmpty()) {
                return "shippingNoteNumber is empty";
            }
        }
        return null;
    }

    private static void post(OnResultListener listener, String code, String message) {
        if (listener == null) return;
        MAIN.post(() -> {
            if (code == null) listener.onSuccess();
            else listener.onFailure(code, message);
        });
    }
}
