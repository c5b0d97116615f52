// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the layout handed to
// the refresh and load-more listeners, with the two calls they make on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a refresh: the header slides away. */
    void finishRefresh();

    /** Ends a load-more: the footer slides away. */
    void finishLoadMore();
}
