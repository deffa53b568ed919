package cn.ralvitor.ecalendar.pad.remind;

/**
 * For birthdays, anniversaries and festivals (1003-1005): loads the UGC ad of that kind into the
 * screen; without one the screen shows the entry's note.
 */
class FestivalLoadRunnable implements Runnable {
    final AlarmRemindActivity activity;

    FestivalLoadRunnable(AlarmRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new RemindDataProvider(activity).loadUgcAd(new RemindResultCallback(activity.controller), activity.data.subCatId);
    }
}
