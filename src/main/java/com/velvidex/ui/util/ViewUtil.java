/*
 * Replaces a ListView already in a layout with a new PullToRefreshListView, placed at the same
 * child index with the same layout params.
 */
package com.velvidex.ui.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ViewUtil {
    /**
     * <p>用 PullToRefreshListView 替换 ListView，保持相同布局参数，内嵌新布局。</p>
     *
     * 使用方法：<br>
     * <code><br>
     * final ListView listView = view.findViewById(R.id.list_view);<br>
     * final PullToRefreshListView pullToRefreshListView = ViewUtil.createPullToRefreshListView(MainActivity.this, listView);<br>
     * pullToRefreshListView.setOnRefreshListener(MainActivity.this);<br>
     * </code>
     */
    public static PullToRefreshListView createPullToRefreshListView(Context context, ListView listView) {
        // listView must have a ViewGroup parent. Removing the view first and then adding at the
        // same index keeps sibling order, and only the layout params are carried over to the new
        // view.
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);

        PullToRefreshListView pullToRefreshListView = new PullToRefreshListView(context);
        parent.addView(pullToRefreshListView, index, listView.getLayoutParams());

        return pullToRefreshListView;
    }
}
