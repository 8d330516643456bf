// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.utils;

import android.content.Context;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Height of the system status bar in pixels, from the framework dimension (24dp if it is missing). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return DensityUtils.dp2px(context, 24);
    }
}
