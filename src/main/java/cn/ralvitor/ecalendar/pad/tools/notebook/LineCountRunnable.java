/*
 * Shows the title's expand toggle only when the detail title has three or more lines. It must run
 * after layout, since getLineCount is 0 before then.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

class LineCountRunnable
    implements Runnable
{
    final RecordsDetailsActivity activity;

    LineCountRunnable(RecordsDetailsActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void run()
    {
        activity.titleDetailToggle.setVisibility(activity.detailTitleView.getLineCount() >= 3 ? View.VISIBLE : View.GONE);
    }
}
