package cn.ralvitor.ecalendar.pad.know.home;

/**
 * Wraps reportExposure as a Runnable so it can be posted.
 */
class BuyRecordRefreshTask implements Runnable {
    private final KnowMyBuyRecordActivity activity;

    BuyRecordRefreshTask(KnowMyBuyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
