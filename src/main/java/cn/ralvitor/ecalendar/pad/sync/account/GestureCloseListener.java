/*
 * Relays gesture events to the activity's own gestureListener when one is set, then closes the
 * activity on VIEWCLOSED, so the relayed listener sees the close event before closeActivity runs.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import cn.ralvitor.ecalendar.pad.common.MyGestureView;

class GestureCloseListener implements MyGestureView.GestureListener
{
    final XiaomiEFragmentActivity activity;

    GestureCloseListener(XiaomiEFragmentActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public void onGesture(MyGestureView.GestureEvent event) 
    {
        if (activity.gestureListener != null) 
        {
            activity.gestureListener.onGesture(event);
        }
        if (event == MyGestureView.GestureEvent.VIEWCLOSED) 
        {
            activity.closeActivity();
        }
    }
}
