package cn.ralvitor.ecalendar.pad.remind;

/**
 * For the built-in notices (998, 999): loads the ad that goes with the notice, cached first and
 * then from the network, into the screen.
 */
class LunarToSolarRunnable implements Runnable {
    final AlarmRemindActivity activity;

    LunarToSolarRunnable(AlarmRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new RemindDataProvider(activity).loadAd(new RemindCallbackImpl(activity.controller), false, activity.data.id);
    }
}
