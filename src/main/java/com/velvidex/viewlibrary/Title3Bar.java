/*
 * A title bar variant that inflates its own layout and routes taps on the title to the cancel
 * broadcast.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class Title3Bar extends TitleBar {
    public Title3Bar(Context context) {
        super(context);
    }

    public Title3Bar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Title3Bar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Title3Bar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This runs from inside the superclass constructor via TitleBar.init, before any lookup, so it
     * must assign view and may not depend on fields of this class.
     */
    @Override
    protected void inflate() {
        view = inflate(getContext(), R.layout.title3_bar_view, this);
    }

    @Override
    protected void init() {
        super.init();
        // Only when the layout provides a title view does a title tap call onCancel, passing the
        // title view to every listener's onCancel.
        if (viewTitle != null) {
            viewTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel(v);
                }
            });
        }
    }
}
