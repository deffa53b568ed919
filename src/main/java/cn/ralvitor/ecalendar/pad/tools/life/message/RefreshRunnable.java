/*
 * Runs off the UI thread and hands results back only through the activity's handler, also updating
 * the activity's loadingShown and hasMore fields for the screen to read.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;

/**
 * Reads one stored page (20) of the tab's messages: comments and replies for showType 0, focus and
 * praise for 1. Sends 3 with the page, or 4 (page 1) / 8 (later pages) when it is empty.
 */
class RefreshRunnable implements Runnable {
    final LifeMessageSecondActivity activity;

    RefreshRunnable(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // deletedCount is passed to both page queries; loading page 1 starts it again from 0.
        if (activity.page == 1) {
            activity.deletedCount = 0;
        }
        CalendarDatabase db = CalendarDatabase.getInstance(activity.context);
        Cursor c = activity.showType == 0 ? db.getPagedNoticeMessages(activity.page, activity.deletedCount)
                : db.getPagedSystemMessages(activity.page, activity.deletedCount);
        try {
            // moveToFirst is false on an empty cursor, so a null or an empty result both take the
            // empty branch.
            if (c != null && c.moveToFirst()) {
                activity.loadingShown = true;
                ArrayList<LifeMessage> messages = new ArrayList<LifeMessage>();
                do {
                    LifeMessage message = new LifeMessage();
                    message.id = c.getInt(0);
                    // Column 1 is stored as text; a non-numeric value throws here and ends the
                    // run, though the finally block still closes the cursor.
                    message.serverId = Long.parseLong(c.getString(1));
                    message.type = c.getInt(2);
                    message.time = c.getLong(3);
                    message.state = c.getInt(4);
                    message.setData(c.getString(5));
                    message.readStatus = message.state;
                    message.timeText = ViewUtils.formatTime(message.time);
                    messages.add(message);
                } while (c.moveToNext());
                activity.handler.obtainMessage(3, messages).sendToTarget();
            } else {
                // Any empty page ends paging, whether it is the first page or a later one.
                activity.hasMore = false;
                // An empty first page means there are no messages at all, so loadingShown is reset
                // too; a later page only reports the end.
                if (activity.page == 1) {
                    activity.loadingShown = false;
                    activity.handler.sendEmptyMessage(4);
                } else {
                    activity.handler.sendEmptyMessage(8);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
