/*
 * Edit text that reports a press on its right compound drawable to one registered listener.
 * onTouchEvent tests each ACTION_DOWN against the drawable's area and calls the listener on a hit.
 */
package com.velvidex.ui.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class RightDrawEditText extends AppCompatEditText {

    public interface DrawableRightClickListener {
        void onDrawableRightClickListener();
    }

    private DrawableRightClickListener listener;

    public RightDrawEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightDrawEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightDrawEditText(Context context) {
        super(context);
    }

    public void setDrawableRightClick(DrawableRightClickListener listener){
        this.listener = listener;
    }

    public void removeDrawableRightClick() {
        this.listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            // Index 2 of getCompoundDrawables is the right drawable; with none set, every touch
            // gets the normal text-field handling.
            Drawable drawableRight = getCompoundDrawables()[2];
            if (drawableRight != null) {
                // The hit area starts at the drawable's left edge: width 300, drawable 40 and
                // right padding 10 mean a press at x >= 250 counts.
                if (event.getX() >= (getWidth() - drawableRight.getIntrinsicWidth() - getPaddingRight())) {
                    listener.onDrawableRightClickListener();
                    // Returning false leaves the press unconsumed, so the rest of that gesture is
                    // not delivered to this view.
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
