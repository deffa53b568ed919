/*
 * Builds the tab area of a MagicHeaderViewPager for the topic details screen. It inflates the tab
 * layout, adds it at full width and 40 dp tall to the given content area, styles its
 * TabPageIndicator and registers both with the pager. The pager keeps the activity for inflating
 * and for unit conversion.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.view.headerviewpager.MagicHeaderViewPager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;
import cn.ralvitor.padcalendar.R;

// MagicHeaderViewPager 的自定义实现，带有 TabPageIndicator 标签栏
class TopicHeaderPager extends MagicHeaderViewPager {

    final KnowTopicDetailsActivity activity;

    TopicHeaderPager(KnowTopicDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void initTabsArea(LinearLayout contentAreas) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(activity.activity).inflate(R.layout.life_user_pager_tabs, null);
        // Width matches the parent, and the height is 40 dp converted to pixels.
        contentAreas.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(activity.activity, 40.0F)));
        TabPageIndicator indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        indicator.setIsAverageView(true);
        indicator.setIndicatorWidthSelfAdaption(true);
        // The colors come from color_333333 and trans; text size is 16 for unselected tabs and 18
        // for the selected one.
        indicator.setTabColors(getResources().getColor(
                R.color.color_333333), getResources().getColor(R.color.trans));
        indicator.setTextSize(16);
        indicator.setSelectTextSize(18);
        indicator.setOnTabReselectedListener(new TopicTabReselectListener(this));
        // The inflated view is handed to the base class as the tabs area, and the indicator as its
        // tab strip.
        setTabsArea(v);
        setPagerSlidingTabStrip(indicator);
    }
}
