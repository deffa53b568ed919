package cn.ralvitor.ecalendar.pad.know.home;

// 延迟上报曝光的任务
class ArtsListExposureTask implements Runnable {

    final KnowArtsListActivity activity;

    ArtsListExposureTask(KnowArtsListActivity activity) {
        this.activity = activity;
    }

    /**
     * When run, this only reports the list's exposure.
     */
    @Override
    public void run() {
        activity.reportExposure();
    }
}
