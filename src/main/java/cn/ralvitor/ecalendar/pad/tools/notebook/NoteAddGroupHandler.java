/*
 * For message 3, shows the group icon loaded from the string in obj. A null or empty string hides
 * the icon as INVISIBLE, so it keeps its space.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class NoteAddGroupHandler extends Handler
{
    final NoteAddGroupActivity activity;

    NoteAddGroupHandler(NoteAddGroupActivity noteaddgroupactivity)
    {
        activity = noteaddgroupactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Messages that arrive once the activity is finishing are dropped, so views are not
        // touched during teardown.
        if(activity.isFinishing())
            return;
        if(message.what == 3)
        {
            String s = (String)message.obj;
            if(!TextUtils.isEmpty(s))
            {
                activity.iconImageView.setVisibility(View.VISIBLE);
                activity.iconImageView.loadImage(s, -1);
            } else
            {
                activity.iconImageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
