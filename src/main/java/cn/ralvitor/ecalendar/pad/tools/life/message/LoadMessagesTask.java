/*
 * Loads one page of stored messages in the background and reports the outcome to the activity's
 * uiHandler: message 3 carries the parsed list, 4 reports an empty first page after the initial
 * load, and 8 reports that a later page returned nothing. Before loading, a settings flag can
 * trigger a one-time pass that reads every stored message and writes it back through the
 * database's update calls. The task reads page and deletedCount as set by the activity, and writes
 * its initialized, hasMore, firstPage and deletedCount fields.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.database.Cursor;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class LoadMessagesTask implements Runnable {
    final LifeMessageActivity activity;

    LoadMessagesTask(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 只执行一次：读出全部记录并重新写回数据库
        if (activity.calendarSettings.isMessageRewriteNeeded()) {
            // The flag is cleared first, so a later run of this task skips the rewrite pass.
            activity.calendarSettings.setMessageRewriteNeeded(false);
            ArrayList<LifeMessage> optList = new ArrayList<LifeMessage>();
            Cursor cursor = activity.messageDatabase.queryAllMessages();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LifeMessage tempMessage = new LifeMessage();
                    tempMessage.id = cursor.getInt(0);
                    tempMessage.serverId = Long.parseLong(cursor.getString(1));
                    tempMessage.type = cursor.getInt(2);
                    tempMessage.time = cursor.getLong(3);
                    tempMessage.state = cursor.getInt(4);
                    tempMessage.setData(cursor.getString(5));
                    optList.add(tempMessage);
                }
                // All rows are collected and the cursor is closed before any update is issued, so
                // no write runs while this cursor is open.
                cursor.close();
                for (LifeMessage m : optList) {
                    // Type 8 rows go through updateReplyMessage with replyId as a string; every
                    // other type passes an empty string in that slot.
                    if (m.type == 8) {
                        activity.messageDatabase.updateReplyMessage(m.id, m.type, m.time, m.state, m.getData(), m.fromUid, m.toUid, "" + m.replyId);
                    } else {
                        activity.messageDatabase.updateMessage(m.id, m.type, m.time, m.state, m.getData(), m.fromUid, m.toUid, "");
                    }
                }
            }
        }
        if (activity.page == 1) {
            // Loading the first page restarts the deletion count that DeleteSelectedTask
            // accumulates and queryMessages receives alongside the page.
            activity.deletedCount = 0;
        }
        Cursor c = activity.messageDatabase.queryMessages(activity.page, activity.deletedCount);
        try {
            ArrayList<LifeMessage> messages = new ArrayList<LifeMessage>();
            if (c != null && c.moveToFirst()) {
                activity.initialized = true;
                do {
                    LifeMessage message;
                    message = new LifeMessage();
                    message.id = c.getInt(0);
                    // Column 1 holds the server id as text; a non-numeric value throws
                    // NumberFormatException out of run, though the finally block still closes the
                    // cursor.
                    message.serverId = Long.parseLong(c.getString(1));
                    message.type = c.getInt(2);
                    message.time = c.getLong(3);
                    message.state = c.getInt(4);
                    message.setData(c.getString(5));
                    message.timeText = ViewUtils.formatTime(message.time);
                    messages.add(message);
                } while (c.moveToNext());
                activity.uiHandler.obtainMessage(3, messages).sendToTarget();
            } else {
                activity.hasMore = false;
                if (activity.page == 1) {
                    activity.initialized = false;
                    // The very first empty page-1 load only clears firstPage; any later empty
                    // page-1 load sends 4.
                    if (activity.firstPage) {
                        activity.firstPage = false;
                    } else {
                        activity.uiHandler.sendEmptyMessage(4);
                    }
                } else {
                    activity.uiHandler.sendEmptyMessage(8);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
