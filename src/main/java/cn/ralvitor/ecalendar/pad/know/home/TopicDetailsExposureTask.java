package cn.ralvitor.ecalendar.pad.know.home;

// 延迟上报曝光的任务
class TopicDetailsExposureTask implements Runnable {

    final KnowTopicDetailsActivity activity;

    TopicDetailsExposureTask(KnowTopicDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * When run, this only reports the head's exposure.
     */
    @Override
    public void run() {
        activity.reportExposure();
    }
}
