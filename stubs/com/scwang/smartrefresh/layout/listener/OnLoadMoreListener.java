// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called when the user pulls the content up past the footer, or scrolls it to its end with auto load on. */
    void onLoadMore(RefreshLayout refreshLayout);
}
