/*
 * Runs UI work for RecordsDetailsActivity on this handler's thread, chosen by message.what. The
 * cases reload and rebind the note, rebind only, reload the system calendar event, set the group
 * name or title minimum height from obj, or tick a countdown. Unknown codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;

class DetailsHandler extends Handler
{
    final RecordsDetailsActivity activity;

    DetailsHandler(RecordsDetailsActivity recordsdetailsactivity)
    {
        activity = recordsdetailsactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            break;

        case 2004:
            activity.updateCountdown();
            // Re-posting itself keeps the countdown updating once a second until the message is
            // removed from the queue.
            sendEmptyMessageDelayed(2004, 1000L);
            break;

        case 2001:
            activity.loadNoteById(activity.recordBean.id);
            activity.bindByType();
            break;

        case 2002:
            activity.taskSyncHelper.loadEvent(activity.taskSyncCallback, activity.sysCalendarEvent.eventId, activity.sysCalendarEvent.startMillis);
            break;

        case 2000:
            activity.bindByType();
            break;

        case 1000:
            activity.groupNameView.setText((String)message.obj);
            break;

        case 2003:
            // obj must be an Integer: another type throws ClassCastException, and null fails at
            // intValue.
            Integer integer = (Integer)message.obj;
            activity.detailTitleView.setMinHeight(integer.intValue());
            break;
        }
    }
}
