/*
 * Shows each non-null StringBuilder as lunarText on MainTodayLayout and stores the same string in
 * todayShareData.lunarText. Null emissions are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import cn.ralvitor.ecalendar.pad.common.http.ObservableSubscriber;

class TodaySummaryObserver extends ObservableSubscriber<StringBuilder> {

    private final MainTodayLayout layout;

    TodaySummaryObserver(MainTodayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNext(StringBuilder s) {
        if (s != null) {
            layout.lunarText.setText(s.toString());
            layout.todayShareData.lunarText = s.toString();
        }
    }
}
