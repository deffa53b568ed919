package cn.ralvitor.ecalendar.pad.tools.read;

/**
 * Re-applies the transparent status bar each time it is run.
 */
class CollectRefreshRunnable implements Runnable {
    private final CollectListActivity activity;
    
    CollectRefreshRunnable(CollectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setTransparentStatusBar();
    }
}
