// Stand-in for XFrame's XKeyboardUtils (com.youth.xframe), which no reachable registry serves; it
// holds only the members this app calls.
package com.youth.xframe.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard helpers. */
public final class XKeyboardUtils {

    private XKeyboardUtils() {
    }

    /** Hides the soft keyboard shown for the activity's focused view. */
    public static void closeKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hide(activity, focus.getWindowToken());
    }

    /** Hides the soft keyboard shown for the dialog's focused view. */
    public static void closeKeyboard(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        View focus = window.getCurrentFocus();
        if (focus == null) {
            focus = window.getDecorView();
        }
        hide(dialog.getContext(), focus.getWindowToken());
    }

    /**
     * Called from dispatchTouchEvent: when enabled and the touch lands outside the focused
     * EditText, the keyboard is hidden and the EditText loses focus.
     */
    public static void handleAutoCloseKeyboard(boolean isAutoCloseKeyboard, View currentFocusView,
                                               MotionEvent motionEvent, Activity activity) {
        if (!isAutoCloseKeyboard || motionEvent == null || activity == null
                || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (!(currentFocusView instanceof EditText)) {
            return;
        }
        int[] location = new int[2];
        currentFocusView.getLocationInWindow(location);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean inside = x > location[0] && x < location[0] + currentFocusView.getWidth()
                && y > location[1] && y < location[1] + currentFocusView.getHeight();
        if (!inside) {
            hide(activity, currentFocusView.getWindowToken());
            currentFocusView.clearFocus();
        }
    }

    private static void hide(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
