/*
 * Fills MainTodayLayout's history, guide, news and wish sections from a TodayInfo result and
 * stores the result in layout.todayInfo for TodayTableObserver. The history line is shared with
 * TodayTableObserver. This class writes it only while layout.selectedBean is null, so an entry
 * that arrived first is not overwritten. TodayTableObserver in turn falls back to todayInfo when
 * its own entry is null.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.TodayInfoResult;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.padcalendar.R;

class TodayInfoObserver extends DataCallbacks.ResultCallback {

    private final MainTodayLayout layout;

    TodayInfoObserver(MainTodayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(Object todayInfo) {
        // Stored even when null. An argument of another class fails with ClassCastException.
        layout.todayInfo = (TodayInfoResult.TodayInfo) todayInfo;
        if (layout.todayInfo != null) {
            if (layout.selectedBean == null) {
                layout.historyDetailText.setVisibility(View.GONE);
                layout.historyImage.setImageResource(R.drawable.img_lishi);
                if (layout.todayInfo != null && layout.todayInfo.today_history != null) {
                    layout.historyText.setText(layout.todayInfo.today_history.content);
                    layout.todayShareData.historyText = layout.todayInfo.today_history.content;
                }
            }
            if (layout.todayInfo.today_guide != null) {
                layout.guideText.setText(layout.todayInfo.today_guide.content);
                layout.guideKeyText.setText(layout.todayInfo.today_guide.keyword);
                layout.todayShareData.guideKeyText = layout.todayInfo.today_guide.keyword;
                layout.todayShareData.guideText = layout.todayInfo.today_guide.content;
                layout.guideLayout.setVisibility(View.VISIBLE);
            } else {
                layout.guideLayout.setVisibility(View.GONE);
            }
            // News shows only when both today_select and its headline exist. Otherwise the title
            // row and its detail text are hidden together.
            if (layout.todayInfo.today_select != null && layout.todayInfo.today_select.headline != null) {
                layout.newsText.setText(layout.todayInfo.today_select.headline.title);
                layout.newsLayout.setVisibility(View.VISIBLE);
                layout.newsDetailText.setVisibility(View.VISIBLE);
            } else {
                layout.newsLayout.setVisibility(View.GONE);
                layout.newsDetailText.setVisibility(View.GONE);
            }
            if (layout.todayInfo.wish_info != null) {
                layout.wishPointView.setVisibility(layout.todayInfo.wish_info.new_praise ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onFail(Object o) {
    }
}
