/*
 * Tracks the visible range of the detail list for comment paging, and fades the title bar
 * background in as the header scrolls away. The alpha depends on the player's screen mode, the
 * section type and how far the header sits from the window top. When the list comes to rest with
 * its last visible row at the end of the comments, it asks for the next comment page.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;
import android.widget.AbsListView;

import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;

// 主列表滚动监听
class ClassDetailScrollListener implements AbsListView.OnScrollListener {

    final KnowClassDetailActivity activity;

    ClassDetailScrollListener(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // commentPageSize takes the first visible position, and commentPageLimit the position just
        // past the last visible one.
        activity.commentPageSize = firstVisibleItem;
        activity.commentPageLimit = firstVisibleItem + visibleItemCount;
        if (activity.titleBar == null || activity.headerView == null) {
            return;
        }
        int[] location = new int[2];
        activity.headerView.getLocationInWindow(location);
        // Takes the absolute value of the header's window y, so distance above the top counts as
        // positive.
        float y = Math.abs(location[1]);
        VideoPlayer player = KnowMediaService.player;
        // Screen mode 1 keeps the bar fully transparent, whatever the scroll.
        if (player != null && player.getScreenMode() == 1) {
            activity.titleBar.getBackground().setAlpha(0);
        } else {
            // sectionType 0 keeps the bar fully opaque.
            if (activity.sectionType == 0) {
                activity.titleBar.getBackground().setAlpha(255);
            } else {
                if (y <= activity.fadeStartPx) {
                    activity.titleBar.getBackground().setAlpha(0);
                } else {
                    // The fade is linear past fadeStartPx, e.g. fadeRangePx 200 and 100 px past
                    // the start give 127, plus 50 is 177. Any value above 205 becomes 255, so
                    // results run from 50 up to 255.
                    int alpha = (int) (255.0F / activity.fadeRangePx * (y - activity.fadeStartPx));
                    if (alpha > 205) {
                        alpha = 255;
                    } else {
                        alpha += 50;
                    }
                    activity.titleBar.getBackground().setAlpha(alpha);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Header rows count toward the end check, so the limit is compared with the
                // comment count plus header views. Loading also needs no request in flight and a
                // page left.
                if (!activity.commentsLoading && activity.commentAdapter != null
                        && activity.commentPageLimit >= activity.commentAdapter.getCount() + activity.listView.getHeaderViewsCount()
                        && activity.totalPages > activity.currentPage) {
                    activity.footerLoading.setContentVisibility(View.VISIBLE);
                    activity.loadComments(activity.currentPage + 1);
                }
                break;
        }
    }
}
