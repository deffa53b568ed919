package cn.ralvitor.ecalendar.pad.settings;

/** Leaves the caller's thread at once and refreshes the unsynced count and sync line on the UI thread. */
class LoadUnsyncThread extends Thread {
    final UserInfoSettingsActivity activity;

    LoadUnsyncThread(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::updateSyncStatus);
    }
}
