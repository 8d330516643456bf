// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any reachable registry), holding only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout: header label, the refreshable view, footer label. Dragging down at the top (or up at the
 * bottom) past a threshold and releasing starts a refresh and calls the listener; onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's MANUAL_REFRESH_ONLY mode and its deprecated aliases are absent, so only these
     * four modes can be set.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private boolean fromStart;
    private float downY, lastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's ptr XML attributes, such as ptrMode, are not read from attrs here; the
        // mode comes only from setMode, defaulting to PULL_FROM_START as in the library.
        setOrientation(VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = Math.round(60 * d);
        header = label(context, d);
        footer = label(context, d);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView label(Context context, float d) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(13);
        t.setTextColor(0xFF888888);
        t.setPadding(0, Math.round(4 * d), 0, Math.round(4 * d));
        return t;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh and hides the header/footer. */
    public final void onRefreshComplete() {
        // The header and footer are hidden at once by setting their heights to zero, where the
        // library scrolls them back smoothly.
        refreshing = false;
        setPull(header, 0, "");
        setPull(footer, 0, "");
    }

    private void setPull(TextView label, int height, String text) {
        LayoutParams lp = (LayoutParams) label.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
        label.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastMotionY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    dragging = true;
                    fromStart = true;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    fromStart = false;
                }
                lastMotionY = ev.getY();
                break;
            }
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastMotionY = ev.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) return false;
                lastMotionY = ev.getY();
                int pull = Math.round(Math.abs(lastMotionY - downY) / FRICTION);
                boolean start = fromStart && lastMotionY > downY;
                boolean end = !fromStart && lastMotionY < downY;
                setPull(header, start ? pull : 0, pull >= threshold ? "释放立即刷新" : "下拉刷新");
                setPull(footer, end ? pull : 0, pull >= threshold ? "释放立即加载" : "上拉加载更多");
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) return false;
                dragging = false;
                int pull = Math.round(Math.abs(lastMotionY - downY) / FRICTION);
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP && pull >= threshold
                        && (fromStart ? lastMotionY > downY : lastMotionY < downY);
                if (released) {
                    refreshing = true;
                    if (fromStart) setPull(header, threshold, "正在刷新...");
                    else setPull(footer, threshold, "正在加载...");
                    if (listener != null) listener.onRefresh(this);
                } else {
                    onRefreshComplete();
                }
                return true;
            }
            default:
                return false;
        }
    }
}
