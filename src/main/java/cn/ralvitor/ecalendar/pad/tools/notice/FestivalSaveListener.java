/*
 * Save button handler for the festival detail. An entry without a sid is deleted by id, while one
 * with a sid keeps its row and gets updateFlag(id, 7, 0). Either way the activity then calls
 * finishWithResult(true, false) and exits.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class FestivalSaveListener implements View.OnClickListener {
    final FestivalDetailActivity activity;

    FestivalSaveListener(FestivalDetailActivity festivaldetailactivity) {
        activity = festivaldetailactivity;
    }

    public void onClick(View view) {
        CalendarDbManager calendardbmanager = CalendarDbManager.getInstance(activity.activity);
        if (TextUtils.isEmpty(activity.festival.sid)) {
            calendardbmanager.deleteById(activity.festival.id);
        } else {
            calendardbmanager.updateFlag(activity.festival.id, 7, 0);
        }
        activity.finishWithResult(true, false);
        activity.exitActivity();
    }
}
