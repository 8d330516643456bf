// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * Container whose children are the page content; switches between that content and a loading,
 * empty or error view. Tapping the empty or error view calls the retry listener.
 */
public class MultipleStatusView extends StateFrameLayout {
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Status-view layouts set as XML attributes are not read in this stub, unlike XUI's view,
        // which inflates them from its attributes.
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        showContentViews();
    }

    public void showLoading() {
        showLoadingView();
    }

    public void showEmpty() {
        showEmptyView(mOnRetryClickListener);
    }

    public void showError() {
        showErrorView(mOnRetryClickListener);
    }

    /** Shows a short message over whatever state is on screen, without changing the state. */
    public void showMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
