/*
 * When a URL span in the details text is clicked, sends a "detail" analytics event with the
 * activity's eventId and the "LinkClick" suffix, using the application context.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.tools.life.UrlClickableSpan;

class LinkClickCallback
    implements UrlClickableSpan.OnLinkClickListener
{

    final RecordsDetailsActivity activity;

    LinkClickCallback(RecordsDetailsActivity recordsdetailsactivity)
    {
        activity = recordsdetailsactivity;
    }

    @Override
    public void onLinkClick()
    {
        AnalyticsHelper.sendEventWithSuffix(activity.getApplicationContext(), "detail", activity.eventId, "LinkClick");
    }
}
