/*
 * Bottom sheet dialog whose window is stretched to the full screen width in onCreate, with its
 * height chosen from the default display's height. The public static getScreenHeight helper reads
 * that height from the window manager, so other code can reuse it without a dialog.
 */
package com.velvidex.ui.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FixedHeightBottomSheetDialog extends BottomSheetDialog {

    public FixedHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public FixedHeightBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected FixedHeightBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenHeight = getScreenHeight(getContext());
        int height = screenHeight != 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenHeight;

        // Set after super.onCreate returns, so it replaces any window size the base class set
        // during creation.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize fills the point in pixels with the area available to the app, which can be
        // smaller than the physical display when system bars take space.
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }
}
