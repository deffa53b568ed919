/*
 * Opens BirthdayQuickAddActivity when clicked, using the context held in the activity's own
 * activity field to build the intent.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.notice.BirthdayQuickAddActivity;

class QuickAddClickListener implements View.OnClickListener
{
    final UGCDataListActivity activity;

    QuickAddClickListener(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent(activity.activity, BirthdayQuickAddActivity.class));
    }
}
