// Stand-in for HourglassView (com.yzy.library, not served by any reachable registry), holding only the members this app calls.
package com.yzy.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An hourglass drawn with Canvas. start() turns it over with a half-turn animation, then runs the sand from the
 * top bulb to the bottom one over the duration (seconds); end() stops it with the sand all fallen.
 */
public class HourglassView extends View {
    private static final long FLIP_MS = 600L;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int durationSeconds = 60;
    private ValueAnimator animator;
    /** Fraction of sand fallen, 0..1. */
    private float fallen;
    private float rotation;

    public HourglassView(Context context) {
        this(context, null);
    }

    public HourglassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourglassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * d);
        framePaint.setColor(Color.parseColor("#5C6B7A"));
        sandPaint.setStyle(Paint.Style.FILL);
        sandPaint.setColor(Color.parseColor("#F5A623"));
    }

    /** How long one run takes, in seconds (values below 1 count as 1). */
    public void setDuration(int seconds) {
        durationSeconds = Math.max(1, seconds);
    }

    /** Turns the glass over (a half turn), then lets the sand run for the duration. */
    public void start() {
        stopAnimator();
        final long run = durationSeconds * 1000L;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLIP_MS + run);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            long t = Math.min(a.getCurrentPlayTime(), FLIP_MS + run);
            if (t < FLIP_MS) {
                fallen = 1f;
                rotation = 180f * t / FLIP_MS;
            } else {
                rotation = 0f;
                fallen = (t - FLIP_MS) / (float) run;
            }
            invalidate();
        });
        animator.start();
    }

    public void end() {
        stopAnimator();
        fallen = 1f;
        rotation = 0f;
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int s = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(s, widthMeasureSpec), resolveSize(s, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        float half = Math.min(w * 0.6f, h) / 2f * 0.9f;
        float halfW = half * 0.75f;
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        float top = cy - half, bottom = cy + half;
        // sand left in the top bulb: a triangle shrinking toward the neck
        float topLevel = 1f - fallen;
        if (topLevel > 0f) {
            float y = cy - half * topLevel;
            float x = halfW * topLevel;
            path.reset();
            path.moveTo(cx - x, y);
            path.lineTo(cx + x, y);
            path.lineTo(cx, cy);
            path.close();
            canvas.drawPath(path, sandPaint);
        }
        // sand in the bottom bulb: a trapezoid growing from the base
        if (fallen > 0f) {
            float y = bottom - half * fallen;
            float x = halfW * (1f - fallen);
            path.reset();
            path.moveTo(cx - halfW, bottom);
            path.lineTo(cx + halfW, bottom);
            path.lineTo(cx + x, y);
            path.lineTo(cx - x, y);
            path.close();
            canvas.drawPath(path, sandPaint);
            if (fallen < 1f && animator != null) canvas.drawLine(cx, cy, cx, y, framePaint);
        }
        // the glass: two triangles meeting at the neck, with caps
        path.reset();
        path.moveTo(cx - halfW, top);
        path.lineTo(cx + halfW, top);
        path.lineTo(cx, cy);
        path.close();
        path.moveTo(cx - halfW, bottom);
        path.lineTo(cx + halfW, bottom);
        path.lineTo(cx, cy);
        path.close();
        canvas.drawPath(path, framePaint);
        canvas.drawLine(cx - halfW * 1.2f, top, cx + halfW * 1.2f, top, framePaint);
        canvas.drawLine(cx - halfW * 1.2f, bottom, cx + halfW * 1.2f, bottom, framePaint);
        canvas.restore();
    }
}
