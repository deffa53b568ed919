/*
 * Receives the results of the system calendar queries made for RecordsDetailsActivity. Event data
 * is filled into recordBean, and reminder data sets its advance and ring fields. Each of these
 * updates sends message 2000 so the activity's handler rebinds the view. onCursorQueried only
 * shows or hides addressPeopleContainer, and the calendars, batch and secondary callbacks do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.task.util.CalendarEventUtil;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskBean;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncListener;

import java.util.ArrayList;

class RecordsLoadCallback
    implements TaskSyncListener
{
    final RecordsDetailsActivity activity;

    RecordsLoadCallback(RecordsDetailsActivity recordsdetailsactivity)
    {
        activity = recordsdetailsactivity;
    }

    @Override
    public void onCalendarsQueryComplete(Cursor cursor)
    {
    }

    @Override
    public void onEventQueryComplete(Cursor cursor, Uri uri, long i1, long j1, boolean flag)
    {
        // A false flag closes the screen. An empty string from fillEvent means there is nothing to
        // rebind.
        if(flag)
        {
            // i1 and j1 from the query are passed to fillEvent unchanged.
            String s1 = CalendarEventUtil.fillEvent(activity, activity.recordBean, cursor, i1, j1);
            if(TextUtils.isEmpty(s1))
                return;
            activity.handler.sendEmptyMessage(2000);
        } else
        {
            activity.exitActivity();
        }
    }

    @Override
    public void onCursorQueried(Cursor cursor, boolean flag)
    {
        if(flag)
            activity.addressPeopleContainer.setVisibility(View.VISIBLE);
        else
            activity.addressPeopleContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRemindersQueryComplete(ArrayList<TaskBean.Reminder> arraylist)
    {
        // Only the first reminder is used, and advance is in seconds: 15 minutes gives 900.
        if(arraylist != null && arraylist.size() > 0)
            activity.recordBean.advance = arraylist.get(0).getMinutes() * 60;
        else
        {
            // No reminders means no alert, so isRing and advance are both cleared.
            activity.recordBean.isRing = 0;
            activity.recordBean.advance = 0L;
        }
        // Sent in both branches, so the view rebinds after every reminder query.
        activity.handler.sendEmptyMessage(2000);
    }

    @Override
    public void onBatchComplete(int i1, Object obj, ContentProviderResult acontentproviderresult[])
    {
    }

    @Override
    public void onSecondaryQueryComplete(Cursor cursor)
    {
    }
}
