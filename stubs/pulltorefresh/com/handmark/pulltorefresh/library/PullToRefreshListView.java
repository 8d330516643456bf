// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any reachable registry), holding only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** Pull-to-refresh around a ListView (getRefreshableView()). */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The attrs argument is ignored here, while the library passes it on to the ListView it
     * creates.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0) return true;
        if (lv.getFirstVisiblePosition() > 0) return false;
        View first = lv.getChildAt(0);
        return first == null || first.getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int count = lv.getCount();
        if (count == 0) return true;
        if (lv.getLastVisiblePosition() < count - 1) return false;
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }
}
