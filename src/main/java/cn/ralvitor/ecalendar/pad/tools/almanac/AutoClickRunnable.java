/*
 * Runnable that simulates a click on the first entry of the activity's godViews by calling its
 * onClick.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class AutoClickRunnable implements Runnable {
    final CompassActivity activity;

    AutoClickRunnable(CompassActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClick(activity.godViews[0]);
    }
}
