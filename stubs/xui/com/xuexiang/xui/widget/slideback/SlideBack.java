// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.slideback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.util.WeakHashMap;

/**
 * Swipe-back for an activity: SlideBack.with(activity).haveScroll(true).callBack(cb).register()
 * lays a transparent view over the window that takes only touches starting at the left edge,
 * draws a bulge with an arrow that follows the finger, and calls the callback when the finger is
 * released far enough to the right. SlideBack.unregister(activity) removes it again.
 */
public final class SlideBack {
    private static final WeakHashMap<Activity, EdgeView> REGISTERED = new WeakHashMap<>();

    private final Activity mActivity;
    private boolean mHaveScroll;
    private SlideBackCallBack mCallBack;

    private SlideBack(Activity activity) {
        mActivity = activity;
    }

    public static SlideBack with(Activity activity) {
        return new SlideBack(activity);
    }

    /**
     * True when the page holds scrolling content: a drag that turns out more vertical than
     * horizontal is then dropped, so the edge gesture does not fight vertical scrolling.
     */
    public SlideBack haveScroll(boolean haveScroll) {
        mHaveScroll = haveScroll;
        return this;
    }

    public SlideBack callBack(SlideBackCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /** Attaches the edge view to the activity's window, replacing an earlier registration. */
    public void register() {
        unregister(mActivity);
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        EdgeView view = new EdgeView(mActivity, mHaveScroll, mCallBack);
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        REGISTERED.put(mActivity, view);
    }

    /** Removes the edge view that register() attached; does nothing if there is none. */
    public static void unregister(Activity activity) {
        EdgeView view = REGISTERED.remove(activity);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static final class EdgeView extends View {
        private final boolean mHaveScroll;
        private final SlideBackCallBack mCallBack;
        private final float mEdge;
        private final float mMaxPull;
        private final float mTouchSlop;
        private final Paint mBulgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private boolean mTracking;
        private boolean mDecided;
        private float mDownX;
        private float mDownY;
        private float mPull;
        private float mY;

        EdgeView(Context context, boolean haveScroll, SlideBackCallBack callBack) {
            super(context);
            mHaveScroll = haveScroll;
            mCallBack = callBack;
            float d = context.getResources().getDisplayMetrics().density;
            mEdge = 18 * d;
            mMaxPull = 64 * d;
            mTouchSlop = 8 * d;
            mBulgePaint.setColor(Color.argb(200, 0, 0, 0));
            mArrowPaint.setColor(Color.WHITE);
            mArrowPaint.setStyle(Paint.Style.STROKE);
            mArrowPaint.setStrokeWidth(2 * d);
            mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Touches that do not start at the left edge fall through to the views below.
                    if (event.getX() > mEdge) return false;
                    mTracking = true;
                    mDecided = !mHaveScroll;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mY = mDownY;
                    mPull = 0;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!mTracking) return false;
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    if (!mDecided && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                        if (Math.abs(dy) > Math.abs(dx)) {
                            reset();
                            return false;
                        }
                        mDecided = true;
                    }
                    mPull = Math.max(0, Math.min(dx / 2, mMaxPull));
                    mY = event.getY();
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!mTracking) return false;
                    boolean back = mDecided && mPull >= mMaxPull * 0.8f;
                    reset();
                    if (back && mCallBack != null) mCallBack.onSlideBack();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    return true;
                default:
                    return mTracking;
            }
        }

        private void reset() {
            mTracking = false;
            mPull = 0;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mPull <= 0) return;
            float h = mMaxPull * 3;
            float top = mY - h / 2;
            mPath.reset();
            mPath.moveTo(0, top);
            mPath.cubicTo(0, top + h / 4, mPull, top + h / 3, mPull, mY);
            mPath.cubicTo(mPull, top + 2 * h / 3, 0, top + 3 * h / 4, 0, top + h);
            mPath.close();
            mBulgePaint.setAlpha((int) (200 * mPull / mMaxPull));
            canvas.drawPath(mPath, mBulgePaint);
            float a = mMaxPull / 8 * (mPull / mMaxPull);
            float x = mPull / 2;
            canvas.drawLine(x + a / 2, mY - a, x - a / 2, mY, mArrowPaint);
            canvas.drawLine(x - a / 2, mY, x + a / 2, mY + a, mArrowPaint);
        }
    }
}
