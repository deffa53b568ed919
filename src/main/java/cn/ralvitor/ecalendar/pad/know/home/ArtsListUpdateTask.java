package cn.ralvitor.ecalendar.pad.know.home;

// 延迟设置状态栏的任务
class ArtsListUpdateTask implements Runnable {

    final KnowArtsListActivity activity;

    ArtsListUpdateTask(KnowArtsListActivity activity) {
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
