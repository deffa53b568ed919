package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;

/**
 * Logs tab taps; tapping the current tab again refreshes its page.
 */
class LifeTabReselectListener implements TabPageIndicator.TabReselectedListener {
    final LifeMoreTagsFragment fragment;

    LifeTabReselectListener(LifeMoreTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        if (this.fragment.tabs != null && this.fragment.tabs.size() > position && position >= 0) {
            // The position label is one-based, so tab 0 logs "-3.1".
            StatisticsUtils.report("tab_change", this.fragment.tabs.get(position).id, 28, 0, "-3." + (position + 1), "");
            this.fragment.isSelected = true;
        }
    }

    @Override
    public void onTabReselected(int position) {
        this.fragment.setCurrentFragmentState(true);
    }
}
