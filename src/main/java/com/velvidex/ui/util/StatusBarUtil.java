package com.velvidex.ui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers for the screens: the colour goes through StatusBarCompat, the text colour
 * through the window's light-status-bar flag.
 */
public class StatusBarUtil {

    /**
     * Delegates to StatusBarCompat, which picks the KitKat or Lollipop way.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    /** White status bar text, for the coloured bars. */
    public static void setStatusBarTextColor(Activity activity) {
        // The light-status-bar flag exists from M on. Below M, nothing changes here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Clears only that bit and keeps the other system UI flags, such as the layout flags.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Black status bar text, for the white bars. */
    public static void setStatusBarBalckTextColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Sets only the light-status-bar bit. Other flags are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
