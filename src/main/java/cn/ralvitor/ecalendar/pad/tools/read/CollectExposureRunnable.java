package cn.ralvitor.ecalendar.pad.tools.read;

/**
 * Reports the list's exposure each time it is run.
 */
class CollectExposureRunnable implements Runnable {
    private final CollectListActivity activity;
    
    CollectExposureRunnable(CollectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
