package com.velvidex.runhuadriver;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Small checks PushMessageReceiver makes before it routes a push.
 */
public class ExampleUtil {

    /** True when s is null or only blanks. */
    public static boolean isEmpty(String s) {
        // trim drops every character up to U+0020, so tabs and newlines count as blank; a
        // non-breaking space does not.
        return s == null || s.trim().length() == 0;
    }

    /** True when a process of packageName is running (the app has not been reclaimed). */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // May be null when no process is listed.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only the main process; a process named "package:suffix" does not count.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
