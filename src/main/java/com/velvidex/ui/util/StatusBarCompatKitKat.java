/*
 * Colours the status bar where the window cannot. The translucent flag lets the window draw under
 * the bar, and a plain view as tall as the bar, in the wanted colour, is added to the decor view
 * to show through it.
 */
package com.velvidex.ui.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * StatusBarCompat on KitKat: a translucent status bar with a view of the colour behind it.
 */
class StatusBarCompatKitKat {

    static void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View bar = new View(activity);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system's status bar height, or zero when that dimension is missing.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bar.setBackgroundColor(statusColor);
        decor.addView(bar);
    }

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
