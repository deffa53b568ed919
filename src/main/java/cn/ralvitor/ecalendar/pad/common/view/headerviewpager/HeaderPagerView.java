/*
 * Contract for a header pager: implementations report header and content heights, register
 * scrollable children by page index, take header offset and state updates, and also receive
 * page-change callbacks.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.support.v4.view.ViewPager;

public interface HeaderPagerView extends ViewPager.OnPageChangeListener {
    int getHeaderHeight();

    int getHeaderVisibleHeight();

    int getContentAreaMaxVisibleHeight();

    int getCurrentInnerScrollerIndex();

    void setHeaderOffsets(int old_header_offset, int new_off_offset);

    void addInnerScroller(int index, ScrollableChild scroll);

    void notifyContentChanged();

    void updateHeaderState(int old_header_state, int new_header_state);
}
