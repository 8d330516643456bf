package com.velvidex.viewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row that slides left to uncover its delete area (R.id.holder) on the right. The list
 * hands it the touch events through onRequireTouchEvent; the listener hears OFF, START and ON.
 */
public class SlideView extends LinearLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    /**
     * The horizontal move must be at least twice the vertical one. For example, dx 10 with dy 4
     * slides, but dy 6 does not (10 < 12).
     */
    private static final int TAN = 2;

    private final LinearLayout mViewContent;
    private final View mHolder;
    private final Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    private int mLastX = 0;
    private int mLastY = 0;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // The merge layout must provide a LinearLayout view_content and a holder. Otherwise the
        // cast or the later calls fail.
        View.inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    /** The row's own layout, shown full width in front of the delete area. */
    public void setContentView(View view) {
        mViewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** Closes the row with an animation. */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /** Closes the row at once (for a recycled row). */
    public void fastShrink() {
        // Stops a running animation so computeScroll does not move the row again.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    /**
     * The list must pass every event, DOWN included, in this view's coordinates. The deltas are
     * measured from the previous event.
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        int holderWidth = mHolder.getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (mOnSlideListener != null) {
                    // START_SCROLL is sent on every DOWN, even when no slide follows.
                    mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Only a mostly horizontal move slides the row.
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    break;
                }
                // Moving left (negative deltaX) opens the row, clamped to 0..holderWidth. For
                // example, scrollX 180 with deltaX -40 gives 220, which is clamped to a holder
                // width of 200.
                int newScrollX = scrollX - deltaX;
                if (newScrollX < 0) {
                    newScrollX = 0;
                } else if (newScrollX > holderWidth) {
                    newScrollX = holderWidth;
                }
                scrollTo(newScrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past three quarters of the delete area it opens, otherwise it closes.
                int target = scrollX - holderWidth * 0.75 > 0 ? holderWidth : 0;
                smoothScrollTo(target);
                if (mOnSlideListener != null) {
                    // Reports the target as soon as the animation starts, not when it ends.
                    mOnSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                }
                break;
            default:
                break;
        }
        // Updated after every event, including moves that were ignored.
        mLastX = x;
        mLastY = y;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // Takes 3 ms per pixel, so closing 200 px takes 600 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Asks for further frames until the scroller finishes.
            postInvalidate();
        }
    }
}
