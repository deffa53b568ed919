/*
 * Puts an EcalendarTableDataBean entry into MainTodayLayout's history line in place of the default
 * history text, and records the chosen title in todayShareData.noteText. When the entry is null,
 * it restores the history content from layout.todayInfo, but only if TodayInfoObserver has already
 * stored one.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.http.ObservableSubscriber;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

class TodayTableObserver extends ObservableSubscriber<EcalendarTableDataBean> {

    private final MainTodayLayout layout;

    TodayTableObserver(MainTodayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNext(EcalendarTableDataBean dataBean) {
        if (dataBean != null) {
            // Setting selectedBean stops TodayInfoObserver from overwriting this line later.
            layout.selectedBean = dataBean;
            layout.historyDetailText.setVisibility(View.VISIBLE);
            layout.historyImage.setImageResource(R.drawable.img_nanian);
            String title = "";
            // lineType 1 prefers the note over the title. lineType 10 falls back to the
            // article_empty_title string when the title is blank. Every other type uses the title
            // with the task format. For example, lineType 1 with a blank note and title "Meeting"
            // fills the note format with the year and "Meeting".
            if (dataBean.lineType == 1) {
                if (StringUtils.isBlank(dataBean.note)) {
                    title = dataBean.title;
                } else {
                    title = dataBean.note;
                }
                layout.historyText.setText(layout.context.getString(R.string.today_default_note_txt, String.valueOf(dataBean.year), title));
            } else if (dataBean.lineType == 10) {
                if (StringUtils.isBlank(dataBean.title)) {
                    title = layout.context.getString(R.string.article_empty_title);
                } else {
                    title = dataBean.title;
                }
                layout.historyText.setText(layout.context.getString(R.string.today_default_note_txt, String.valueOf(dataBean.year), title));
            } else {
                title = dataBean.title;
                layout.historyText.setText(layout.context.getString(R.string.today_default_task_txt, String.valueOf(dataBean.year), title));
            }
            layout.todayShareData.noteText = title;
        } else if (layout.todayInfo != null) {
            layout.historyDetailText.setVisibility(View.GONE);
            layout.historyImage.setImageResource(R.drawable.img_lishi);
            if (layout.todayInfo != null && layout.todayInfo.today_history != null) {
                layout.historyText.setText(layout.todayInfo.today_history.content);
                layout.todayShareData.historyText = layout.todayInfo.today_history.content;
            }
        }
    }

}
