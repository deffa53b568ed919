package cn.ralvitor.ecalendar.pad.feature.calendar.component.contract;

import android.view.ViewGroup;

import java.util.Observer;

/**
 * The day panel under the month grid (the card list, or the tabbed day pager) as the calendar
 * screen and its vertical pager drive it.
 */
public interface CalendarViewCallback {
    ViewGroup getRootView();

    void onResume();

    void onPause();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    /** The list shows its first row. */
    boolean isAtTop();

    /** More is being loaded at the end of the list. */
    boolean isLoading();

    void setCanScroll(boolean canScroll);

    /** Observers hear whether the list is scrolling (a Boolean). */
    void addObserver(Observer observer);

    void setDate(int year, int month, int date, boolean isFillYi);

    void onMonthUpdated(boolean isForce, int year, int month);

    void reloadCurrentDay();

    void delayedLoad(int delay);

    void setRefreshable(boolean refreshable);

    void setCalendarMode(int mode);

    void setPagerMode(int mode, boolean doSetup);

    void setWeatherVisible(boolean isVisible);

    void scrollToTop(boolean isScrollToItem);

    void scrollToEnd();

    void scrollToNext();

    void scrollToItem(int index);

    void onTabSelected(int resId);

    void onTabReselected(int resId);

    void applyFilter(String typeId, String labelId, boolean refreshNow);

    void setYiFilter(String yiFilter);

    /** The theme colour changed: redraw the panel with it. */
    void onThemeChanged();
}
