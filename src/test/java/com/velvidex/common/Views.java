package com.velvidex.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the user sees on a screen. */
final class Views {

    private Views() {
    }

    /** Whether a visible TextView under root shows the text. */
    static boolean shows(View root, String text) {
        // isShown also checks ancestors, so text in a hidden subtree never counts.
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
