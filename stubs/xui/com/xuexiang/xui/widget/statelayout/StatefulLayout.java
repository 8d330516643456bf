// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Container whose children are the content; shows a loading, empty or error view in their place.
 * The error view calls the listener given to showError when tapped.
 */
public class StatefulLayout extends StateFrameLayout {

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        showContentViews();
    }

    public void showLoading() {
        showLoadingView();
    }

    public void showEmpty() {
        showEmptyView(null);
    }

    public void showError(OnClickListener onRetryListener) {
        showErrorView(onRetryListener);
    }
}
