// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.progress.loading.IMessageLoader;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingDialog;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    /** A small loading dialog with a spinner and no message; call show() to display it. */
    public static IMessageLoader getMiniLoadingDialog(Context context) {
        return new MiniLoadingDialog(context, null);
    }

    /** A small loading dialog with a spinner and the given message; call show() to display it. */
    public static IMessageLoader getMiniLoadingDialog(Context context, String message) {
        return new MiniLoadingDialog(context, message);
    }
}
