/*
 * Sets up the details screen's back control. When the screen came from a reminder and the main
 * activity is not alive, today's day of month is shown next to a type-13 back button. Otherwise
 * that text is hidden and type 2 is used.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DetailsRefreshRunnable implements Runnable
{
    final RecordsDetailsActivity activity;

    DetailsRefreshRunnable(RecordsDetailsActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void run()
    {
        if(activity.isComeRemind && !SessionState.isMainActivityAlive())
        {
            // Field 5 is Calendar.DAY_OF_MONTH; on the 7th, formatTwoDigits receives 7.
            int i = Calendar.getInstance().get(5);
            // 0 is View.VISIBLE; the 8 below is View.GONE.
            activity.calendarText.setVisibility(0);
            activity.calendarText.setText(ViewUtils.formatTwoDigits(i));
            activity.backButton.setButtonType(13);
        } else
        {
            activity.calendarText.setVisibility(8);
            activity.backButton.setButtonType(2);
        }
    }
}
