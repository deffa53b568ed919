package cn.ralvitor.ecalendar.pad.common;

/** Tells a save listener that no file was written. */
class SaveFailedRunnable implements Runnable {
    final ActivityHelper.OnFileSavedListener callback;

    SaveFailedRunnable(ActivityHelper.OnFileSavedListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFileSaved(null);
    }
}
