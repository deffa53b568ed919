/*
 * Turns messages into list work on the owner. Message 1 loads the previous month and 3 reloads.
 * Message 2 reloads while loadingFlag is set; otherwise it loads the previous month when the list
 * sits at its bottom.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RefreshHandler extends Handler
{
    final FutureMainView owner;

    RefreshHandler(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message localMessage)
    {
        switch (localMessage.what)
        {
            case 1:
                owner.loadPreMonth();
                break;
            case 2:
                // Without loadingFlag, message 2 loads only if the no-data view is hidden or
                // absent, an adapter exists, the last row is in view and the loading control is
                // visible.
                if (owner.loadingFlag)
                {
                    owner.reload("handler--2");
                }
                else if (((owner.noDataContainer == null) || (owner.noDataContainer.getVisibility() != View.VISIBLE)) && (owner.listAdapter != null) && (owner.listView.getLastVisiblePosition() == owner.listView.getCount() - 1) && (owner.loadingControlView.getVisibility() == View.VISIBLE))
                {
                    owner.loadPreMonth();
                }
                break;
            case 3:
                owner.reload("handler--3");
                break;
            default:
                break;
        }
        super.handleMessage(localMessage);
    }
}
