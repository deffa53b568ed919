package cn.ralvitor.ecalendar.pad.tools.task.util;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/** Answers of {@link TaskSyncHelper}, delivered on the main thread. */
public interface TaskSyncListener {
    void onCalendarsQueryComplete(Cursor cur);

    void onCursorQueried(Cursor cur, boolean successful);

    void onBatchComplete(int token, Object cookie, ContentProviderResult[] results);

    /** The event row (closed after this returns); id is the event id, id2 the start of the occurrence. */
    void onEventQueryComplete(Cursor cur, Uri uri, long id, long id2, boolean successful);

    void onSecondaryQueryComplete(Cursor cur);

    void onRemindersQueryComplete(ArrayList<TaskBean.Reminder> reminders);
}
