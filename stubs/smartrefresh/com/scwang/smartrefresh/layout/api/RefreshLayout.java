// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no reachable registry
// serves; it holds only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh container as its listeners see it. */
public interface RefreshLayout {

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh; does nothing when no refresh is running. */
    RefreshLayout finishRefresh();

    /** Ends a load-more; does nothing when none is running. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as if the user had pulled; false when another refresh or load is running. */
    boolean autoRefresh();
}
