package cn.ralvitor.ecalendar.pad.know.home;

/**
 * Wraps reportExposure as a Runnable so it can be posted.
 */
class BuyRecordExposureTask implements Runnable {
    private final KnowMyBuyRecordActivity activity;

    BuyRecordExposureTask(KnowMyBuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
