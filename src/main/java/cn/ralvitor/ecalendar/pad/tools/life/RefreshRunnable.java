package cn.ralvitor.ecalendar.pad.tools.life;

class RefreshRunnable implements Runnable {
    final LifeDetailsActivity activity;

    RefreshRunnable(LifeDetailsActivity lifeDetailsActivity) {
        this.activity = lifeDetailsActivity;
    }

    @Override
    public void run() {
        this.activity.checkAdExposure();
    }
}
