package cn.ralvitor.ecalendar.pad.remind;

/**
 * Loads the reminder the screen was opened for and hands it over on the UI thread; a reminder
 * that no longer exists closes the screen.
 */
class AlarmRefreshRunnable implements Runnable, ResultCallback {
    final AlarmRemindActivity activity;

    AlarmRefreshRunnable(AlarmRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new RemindDataProvider(activity).loadRemind(activity.festivalId, this);
    }

    @Override
    public void onSuccess(final Object result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onDataLoaded(result);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onDataDeleted();
            }
        });
    }
}
