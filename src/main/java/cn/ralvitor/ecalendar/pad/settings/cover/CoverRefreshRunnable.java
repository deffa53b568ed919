package cn.ralvitor.ecalendar.pad.settings.cover;

/**
 * Wraps setTransparentStatusBar so the call can be posted as a Runnable.
 */
class CoverRefreshRunnable implements Runnable {
    final CoverStoryActivity activity;

    CoverRefreshRunnable(CoverStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setTransparentStatusBar();
    }
}
