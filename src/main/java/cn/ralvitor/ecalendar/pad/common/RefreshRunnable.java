package cn.ralvitor.ecalendar.pad.common;

/**
 * Disables the activity's gesture handling when the manager reports no activities, and otherwise
 * leaves it unchanged.
 */
class RefreshRunnable implements Runnable {
    final EFragmentActivity activity;

    RefreshRunnable(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appManager.getActivityCount() == 0) {
            activity.setGestureEnabled(false);
        }
    }
}
