package cn.ralvitor.ecalendar.pad.settings;

/** Run once, shortly after the settings screen first shows: reports what the scroll view shows. */
class DelayedResumeTask implements Runnable {
    final SettingsActivity activity;

    DelayedResumeTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
