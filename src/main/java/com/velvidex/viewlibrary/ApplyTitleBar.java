/*
 * A TitleBar subtype that adds no behavior of its own: each of its four constructors passes its
 * arguments straight to the matching TitleBar constructor, so the view can be built from code or
 * inflated from XML.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class ApplyTitleBar extends TitleBar {
    public ApplyTitleBar(Context context) {
        super(context);
    }

    public ApplyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ApplyTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
