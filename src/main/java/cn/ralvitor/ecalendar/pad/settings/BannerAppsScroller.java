/*
 * Self-rescheduling task: while the view isn't paused, it sends message 2 to the view's handler
 * and reposts itself after autoScrollDelay.
 */
package cn.ralvitor.ecalendar.pad.settings;

class BannerAppsScroller implements Runnable {
    final BannerAppsView view;

    BannerAppsScroller(BannerAppsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.paused) {
            view.handler.sendEmptyMessage(2);
            view.handler.postDelayed(this, view.autoScrollDelay);
        }
    }
}
