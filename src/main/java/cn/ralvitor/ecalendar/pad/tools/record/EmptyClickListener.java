/*
 * A click listener whose onClick does nothing, so a view that has it takes taps with no effect.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final UGCDataListActivity activity;

    EmptyClickListener(UGCDataListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    }
}
