/*
 * Handles a tap on a day cell in the month grid that the owner page's flow view currently shows. A
 * tap on the day already selected acts only when that day is today: it opens the splash ad if one
 * exists and pushes share parameters. A tap on another day makes it the owner's selection. It then
 * pushes share parameters if the day is in the shown month, or otherwise flips the flow view to
 * the neighbouring month with that day preselected.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class DayClickHandler
        implements MonthGridView.OnItemClickListener {
    final CalendarMonthPage owner;

    DayClickHandler(CalendarMonthPage page) {
        this.owner = page;
    }

    @Override
    public void onBlankClick(int position) {
    }

    @Override
    public void onItemClick(int position) {
        MonthGridView nowSelectView = (MonthGridView) this.owner.flowView.getNowSelectView();
        // Positions are 1-based: cell n reads list index n-1, and a position past the list size is
        // ignored.
        if(position > nowSelectView.getData().size()) {
        } else {
            AnalyticsTracker.trackEvent(this.owner.mContext, "calendar", "dayClick");
            CalendarDay dayTemp = nowSelectView.getData().get(position-1);

            // Only the month is compared, not the year.
            boolean monthChanged = dayTemp.month == this.owner.mMount ? false : true;
            // Tapping the current selection again changes no state.
            if((owner.mYear == dayTemp.year) && (owner.mMount == dayTemp.month) && (owner.mDay == dayTemp.day)) {
                if((owner.mToday_year == owner.mYear) && (owner.mToday_month == owner.mMount) && (owner.mToday_day == owner.mDay)) {
                    if(SplashAdManager.getInstance(owner.mContext).getAd() != null) {
                        new ETADLayout(owner.mContext).jumpToAd(SplashAdManager.getInstance(owner.mContext).getAd());
                        SplashAdManager.getInstance(owner.mContext).reportClick();
                    }

                    if(!monthChanged && (owner.webPageCallback != null)) {
                        owner.webPageCallback.setShareParams(1, 1, dayTemp.year, dayTemp.month, dayTemp.day, dayTemp.lunarYear, dayTemp.lunarMonth, dayTemp.lunarDay);
                    }
                }
            } else {
                // The selection is stored before any flip so the neighbour grid below receives the
                // clicked day.
                owner.mYear= dayTemp.year;
                owner.mMount = dayTemp.month;
                owner.mDay = dayTemp.day;
                if(!monthChanged && (owner.webPageCallback != null)) {
                    owner.webPageCallback.setShareParams(1, 1, dayTemp.year, dayTemp.month, dayTemp.day, dayTemp.lunarYear, dayTemp.lunarMonth, dayTemp.lunarDay);
                }

                if(monthChanged) {
                    // a day of a neighbouring month: late cells belong to the next month
                    if(position > 15) {
                        MonthGridView cMgs = (MonthGridView) owner.flowView.getNextView();
                        // Example: a tap at position 30 on a day of the next month sets that day
                        // on the next grid, then showNext makes that grid current.
                        cMgs.setDate(owner.mDay);
                        owner.flowView.showNext();
                    } else {
                        MonthGridView cMgs = (MonthGridView) owner.flowView.getPreView();
                        cMgs.setDate(owner.mDay);
                        owner.flowView.showPrevious();
                    }
                }
            }
        }
    }
}
