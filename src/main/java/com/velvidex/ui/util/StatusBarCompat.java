/*
 * Sets the status bar color, or makes the bar translucent, by choosing a version-specific helper:
 * the Lollipop helper on API 21 and above, the KitKat helper on API 19 and 20, and nothing on
 * older versions. The alpha overload first darkens the color toward black using
 * calculateStatusBarColor.
 */
package com.velvidex.ui.util;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        int color = calculateStatusBarColor(statusColor, alpha);
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, statusColor);
        }
    }

    public static void translucentStatusBar(Activity activity) {
        translucentStatusBar(activity, false);  // false as default
    }

    /**
     * On KitKat, hideStatusBarBackground is not used.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(activity, hideStatusBarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(activity);
        }
    }

    /**
     * Blends the color toward black: alpha 0 keeps it unchanged and 255 makes it black. The
     * input's own alpha is ignored and the result is opaque. Example: 0xFF3366 with alpha 51 gives
     * a=0.8, so red 255→204.5→204, green 51→41.3→41 and blue 102→82.1→82, which returns
     * 0xFFCC2952.
     */
    static int calculateStatusBarColor(int color, int alpha) {
        float a = 1f - alpha / 255f;
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        red = (int) ((float) red * a + 0.5);
        green = (int) ((float) green * a + 0.5);
        blue = (int) ((float) blue * a + 0.5);
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

}
