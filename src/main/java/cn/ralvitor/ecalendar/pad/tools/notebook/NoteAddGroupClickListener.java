/*
 * Click listener that only calls exitActivity on NoteAddGroupActivity, so nothing typed is saved
 * here.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

class NoteAddGroupClickListener
    implements android.view.View.OnClickListener
{
    final NoteAddGroupActivity activity;

    NoteAddGroupClickListener(NoteAddGroupActivity noteaddgroupactivity)
    {
        activity = noteaddgroupactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.exitActivity();
    }
}
