/*
 * Forwards every gesture event to the activity's optional listener first, then closes the activity
 * when the event is VIEWCLOSED, so that listener sees the close before exitActivity runs.
 */
package cn.ralvitor.ecalendar.pad.common;

class GestureCloseListener implements MyGestureView.GestureListener {
    final EFragmentActivity activity;

    GestureCloseListener(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGesture(MyGestureView.GestureEvent gestureEvent) {
        if (activity.gestureListener != null) {
            activity.gestureListener.onGesture(gestureEvent);
        }
        if (gestureEvent == MyGestureView.GestureEvent.VIEWCLOSED) {
            activity.exitActivity();
        }
    }
}
