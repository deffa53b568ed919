/*
 * Rebuilds the ring list: clears systemRings, reloads the built-in rings and then sends message 0
 * so the activity can refresh.
 */
package cn.ralvitor.ecalendar.pad.settings;

class RingListResetTask implements Runnable {
    final NewChooseRingActivity activity;

    RingListResetTask(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.systemRings.clear();
        activity.loadInternalRings();
        activity.handler.sendEmptyMessage(0);
    }
}
