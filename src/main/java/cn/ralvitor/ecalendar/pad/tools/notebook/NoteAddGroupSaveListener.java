/*
 * Save click for NoteAddGroupActivity. A name that is empty after trimming puts a required-field
 * error on the name field and focuses it. Otherwise a new group is added, or in edit mode the
 * existing group is updated.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.padcalendar.R;

class NoteAddGroupSaveListener
    implements android.view.View.OnClickListener
{
    final NoteAddGroupActivity activity;

    NoteAddGroupSaveListener(NoteAddGroupActivity noteaddgroupactivity)
    {
        activity = noteaddgroupactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(TextUtils.isEmpty(activity.nameEditText.getText().toString().trim()))
        {
			// Wrapping the text in a black font tag makes the error popup show it in black.
			activity.nameEditText.setError(Html.fromHtml((new StringBuilder())
					.append("<font color=\"#000000\">")
					.append(activity.getResources().getString(R.string.canNotNull))
					.append("</font>").toString()));
			activity.nameEditText.requestFocus();
        } else
        if(!activity.isEditMode)
        {
            activity.addGroup();
        } else
        {
            activity.updateGroup();
        }
    }
}
