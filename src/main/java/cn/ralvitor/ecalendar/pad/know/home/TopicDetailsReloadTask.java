package cn.ralvitor.ecalendar.pad.know.home;

// 延迟更新头部位置的任务
class TopicDetailsReloadTask implements Runnable {

    final KnowTopicDetailsActivity activity;

    TopicDetailsReloadTask(KnowTopicDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * When run, this only recomputes the head position.
     */
    @Override
    public void run() {
        activity.reportExposure();
    }
}
