/*
 * Clears the calendar event cache, sets the result to RESULT_OK (-1) and then exits the details
 * activity, so the caller sees the OK result.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;

class FinishRunnable
    implements Runnable
{
    final RecordsDetailsActivity activity;

    FinishRunnable(RecordsDetailsActivity recordsdetailsactivity)
    {
        activity = recordsdetailsactivity;
    }

    @Override
    public void run()
    {
        CalendarEventManager.clearCache();
        activity.setResult(-1);
        activity.exitActivity();
    }
}
