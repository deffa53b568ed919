/*
 * Contract for a host that exposes its pull-to-refresh layout, toggles loading and receives the
 * list view it manages.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.widget.AbsListView;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

public interface RefreshableListHost {
    PullToRefreshRelativeLayout getRefreshLayout();

    void setLoadingEnabled(boolean enabled);

    void setListView(AbsListView listView);

}
