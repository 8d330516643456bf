// Stand-in for XFrame's XToast (com.youth.xframe), which no reachable registry serves; it holds
// only the members this app calls.
package com.youth.xframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Static toasts by kind. The app never initialises XFrame, so the context is the running
 * application, taken from ActivityThread.currentApplication(). A call off the main thread is
 * posted to it.
 */
public final class XToast {

    private static Toast current;

    private XToast() {
    }

    /**
     * Every kind shows the same plain system toast here; XFrame's XToast colours each kind and
     * adds an icon.
     */
    public static void success(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void info(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void normal(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void warning(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void warningLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void error(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    private static void show(final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(message, duration));
        }
    }

    private static void showNow(String message, int duration) {
        Context context = applicationContext();
        if (context == null) {
            return;
        }
        // A new toast replaces the one still on screen, as the library does.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, message == null ? "" : message, duration);
        current.show();
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
