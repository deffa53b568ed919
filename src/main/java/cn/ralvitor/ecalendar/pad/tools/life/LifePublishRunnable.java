package cn.ralvitor.ecalendar.pad.tools.life;

/**
 * Calls checkAutoSync on the publish activity when run.
 */
class LifePublishRunnable implements Runnable {
    final LifePublishActivity activity;

    LifePublishRunnable(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.checkAutoSync();
    }
}
