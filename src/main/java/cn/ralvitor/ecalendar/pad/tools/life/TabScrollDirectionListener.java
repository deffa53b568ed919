package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ETBaseRecyclerView;

/**
 * Passes the list's up/down scroll direction to the pager callback of the fragment, as
 * MainDataPager's own list does.
 */
class TabScrollDirectionListener implements ETBaseRecyclerView.OnUpDownScrollListener {
    private final LifeTabFragment owner;

    TabScrollDirectionListener(LifeTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUpDownScroll(int direction) {
        if (owner.listener != null) {
            owner.listener.onPageScrolled(direction);
        }
    }
}
