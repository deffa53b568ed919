/*
 * Scroll listener for LifeCardController's list. It fades the title in as the header scrolls away
 * and, once scrolling stops, refreshes exposure, loads the next page and toggles the back-to-top
 * button. It reads and writes the controller's fields directly, and the lastVisibleItem value set
 * in onScroll drives paging.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;
import android.widget.AbsListView;

import com.nineoldandroids.view.ViewHelper;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class HeaderScrollListener implements AbsListView.OnScrollListener {
    final LifeCardController owner;

    HeaderScrollListener(LifeCardController owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 计算顶部标题透明度
        owner.lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (owner.headerView != null) {
            int[] location = new int[2];
            owner.headerView.getLocationInWindow(location);
            float rate;
            // With the header at or above the window top, alpha is the scrolled distance divided
            // by 100dp, clamped to 1, with values below 0.15 snapped to 0; once the first row has
            // scrolled past, alpha is 1. Example at density 2: 100dp is 200px, so an offset of -90
            // gives 0.45 and -20 gives 0.
            if (location[1] <= 0) {
                int locationY = Math.abs(location[1]);
                // 处理透明度
                if (firstVisibleItem > 0) {
                    rate = 1.0f;
                } else {
                    rate = locationY * 1.0f / ViewUtils.dip2px(owner.context, 100f);
                    if (rate > 1.0f) {
                        rate = 1.0f;
                    }
                    if (rate < 0.15f) {
                        rate = 0;
                    }
                }
            } else {
                rate = 0;
            }
            ViewHelper.setAlpha(owner.titleView, rate);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so this work runs only after the list stops.
        if (scrollState == 0) {
            owner.refreshItemExposure();
            owner.refreshVisibleViews();
            // Pages only when the last visible position reaches the data size and hasMore is 1;
            // page is incremented before the load.
            if (owner.dataList.size() > 0 && owner.lastVisibleItem >= owner.dataList.size()) {
                if (owner.hasMore == 1) {
                    owner.loadData(++owner.page, false);
                }
            }
            boolean needShow = owner.listView.getFirstVisiblePosition() >= owner.listView.getHeaderViewsCount();
            if (needShow) {
                // The view event is logged only when the button changes from hidden to shown.
                if (owner.backTopView.getVisibility() != View.VISIBLE) {
                    owner.backTopView.setVisibility(View.VISIBLE);
                    StatisticsUtil.logEvent("view", -308L, owner.activity, 0, "", "");
                }
            } else {
                owner.backTopView.setVisibility(View.GONE);
            }
        }
    }
}
