/*
 * Rebuilds the activity's remind list from a loaded calendar day. It keeps only events still ahead
 * today, fills in display titles, sorts them by time and signals the activity handler to refresh.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;

import java.util.Calendar;
import java.util.Collections;

class RemindDataLoadListener implements ApplicationManager.DataLoadListener {

    final DailyRemindActivity activity;


    RemindDataLoadListener(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(CalendarDay day, boolean isNotifyConfigChanged) {
        // A null day or a null event list returns early, so remindList and the handler are left
        // untouched.
        if (day == null) {
            return;
        }
        if (day.eventList == null) {
            return;
        }

        // The list is emptied before the loop, so each load replaces the previous reminders rather
        // than adding to them.
        activity.remindList.clear();
        Calendar now = Calendar.getInstance();
        for (EcalendarTableDataBean bean : day.eventList) {
            // Times are compared as minutes of the day. At 14:30 (870), an event at 14:30 or
            // earlier is skipped and one at 14:31 (871) is kept.
            if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= bean.hour * 60 + bean.minute) {
                continue;
            }

            if (bean.type == 2 || bean.type == 0) {
                // bean.title must be non-null here because trim is called on it. A title that is
                // blank after trimming is replaced by the default title for the bean's catId.
                bean.title = !TextUtils.isEmpty(bean.title.trim()) ? bean.title : ViewUtils.getDefaultTitle(activity, bean.catId);
            } else {
                bean.title = NoteTextFormatter.parseNoteSummary(activity, bean, null)[0];

            }
            activity.remindList.add(bean);
        }

        Collections.sort(activity.remindList, new RemindEventTimeComparator(this));

        // Message 3 is sent only after the list is fully built and sorted.
        activity.handler.sendEmptyMessage(3);
    }
}
