package com.velvidex.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app from the package manager.
 */
public class AppUtils {

    /** The app's label; "" when the package manager does not know it. */
    public static String getAppName(Context context) {
        // Any failure, including an unknown package name, gives "" instead of an exception.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String packageName(Context context) {
        return context.getPackageName();
    }
}
