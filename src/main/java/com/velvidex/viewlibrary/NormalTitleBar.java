/*
 * A TitleBar variant that differs only in the layout it inflates. Each constructor passes its
 * arguments unchanged to the matching TitleBar constructor, and inflate() fills this bar with
 * normal_bar_view.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class NormalTitleBar extends TitleBar {

    public NormalTitleBar(Context context) {
        super(context);
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NormalTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void inflate() {
        // View.inflate with this bar as root attaches the layout's views as children and returns
        // the root, so the inherited view field ends up referring to this bar itself.
        view = inflate(getContext(), R.layout.normal_bar_view, this);
    }
}
