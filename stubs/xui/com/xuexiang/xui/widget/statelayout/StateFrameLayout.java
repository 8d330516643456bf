// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of MultipleStatusView and StatefulLayout: the children from the layout are the
 * content; a loading, empty or error view (built in code on first use) can be shown in their
 * place, and showContent() brings the content back with the visibility each child had.
 */
abstract class StateFrameLayout extends FrameLayout {
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mShownState;
    private final Map<View, Integer> mHiddenContent = new HashMap<>();

    StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isStateView(View v) {
        return v == mLoadingView || v == mEmptyView || v == mErrorView;
    }

    final void showContentViews() {
        if (mShownState != null) mShownState.setVisibility(GONE);
        mShownState = null;
        for (Map.Entry<View, Integer> e : mHiddenContent.entrySet()) {
            if (e.getKey().getParent() == this) e.getKey().setVisibility(e.getValue());
        }
        mHiddenContent.clear();
    }

    final void showLoadingView() {
        if (mLoadingView == null) {
            LinearLayout box = column();
            ProgressBar bar = new ProgressBar(getContext());
            box.addView(bar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            box.addView(label("加载中...", 14, Color.GRAY));
            mLoadingView = box;
        }
        showState(mLoadingView);
    }

    final void showEmptyView(OnClickListener retry) {
        if (mEmptyView == null) {
            LinearLayout box = column();
            box.addView(label("暂无数据", 15, Color.GRAY));
            mEmptyView = box;
        }
        bindRetry(mEmptyView, retry);
        showState(mEmptyView);
    }

    final void showErrorView(OnClickListener retry) {
        if (mErrorView == null) {
            LinearLayout box = column();
            box.addView(label("加载失败", 15, Color.GRAY));
            TextView hint = label("点击重试", 13, Color.rgb(0x29, 0x9E, 0xE3));
            hint.setTag("retry");
            box.addView(hint);
            mErrorView = box;
        }
        bindRetry(mErrorView, retry);
        mErrorView.findViewWithTag("retry").setVisibility(retry != null ? VISIBLE : GONE);
        showState(mErrorView);
    }

    private void bindRetry(View stateView, OnClickListener retry) {
        stateView.setOnClickListener(retry);
        stateView.setClickable(retry != null);
    }

    private void showState(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else if (!mHiddenContent.containsKey(child)) {
                mHiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        if (stateView.getParent() == null) {
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateView.setVisibility(VISIBLE);
        mShownState = stateView;
    }

    private LinearLayout column() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private TextView label(String text, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(8), dp(8), dp(8), 0);
        return tv;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
