// Stand-in for okhttputils (com.zhy.http.okhttp), which no reachable registry serves; it holds only
// the members this app calls.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/** Entry point: OkHttpUtils.get().url(u).build().execute(callback). */
public final class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Runs on the main thread: at once when already there, posted otherwise. */
    public static void runOnMain(Runnable action) {
        // Unlike okhttputils, which always posts to the main looper, this runs the action at once
        // when already on it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /** The shared client, for the request call. */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
