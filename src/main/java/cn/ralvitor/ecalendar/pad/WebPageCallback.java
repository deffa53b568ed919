/*
 * Callback surface a web page host implements: navigation (back, refresh, loadUrl), page lifecycle
 * and progress, title colour, share parameters, and novel info display.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

public interface WebPageCallback {
    void onBackPressed();

    void onRefresh();

    void onPageStart();

    void onPageFinished();

    void loadUrl(String url);

    void setProgress(int newProgress);

    void setTitleColor(int color);

    /**
     * Takes solar and lunar year, month and day separately, along with a type and a selection
     * type.
     */
    void setShareParams(int type, int selectType, int year, int month, int day, int lunarYear, int lunarMonth, int lunarDay);

    void showNovelInfo(CalendarDay info);
}
