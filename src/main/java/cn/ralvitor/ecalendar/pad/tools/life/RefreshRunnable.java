package cn.ralvitor.ecalendar.pad.tools.life;

class RefreshRunnable implements Runnable {
    final LifeDetailsActivity activity;

    RefreshRunnable(LifeDetailsActivity lifeDetailsActivity) {
        this.activity = lifeDetailsActivity;
    }

    @Override
    public void run() {
        // Runs later on the handler so the status bar change applies after layout.
        this.activity.setTransparentStatusBar();
    }
}
