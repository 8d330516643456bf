package com.velvidex.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds a map inside a scrolling page: while a finger is on the map the scroll view is told not to
 * intercept the touch, so dragging moves the map instead of the page.
 */
public class MapContainer extends RelativeLayout {

    private NestedScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Every event but UP or CANCEL keeps the scroll view from intercepting. UP or CANCEL hands
     * scrolling back to the page. Returning false lets the map still receive the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until setScrollView is called, the page may take the gesture.
        if (scrollView != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the touches that reach the container itself, so the rest of the gesture stays
        // here.
        return true;
    }
}
