/*
 * Wraps LifeDetailsActivity.checkAdExposure in a Runnable, so the check can be posted and run
 * later.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class DetailsExposureRunnable implements Runnable {
    final LifeDetailsActivity activity;

    DetailsExposureRunnable(LifeDetailsActivity lifeDetailsActivity) {
        this.activity = lifeDetailsActivity;
    }

    @Override
    public void run() {
        this.activity.checkAdExposure();
    }
}
