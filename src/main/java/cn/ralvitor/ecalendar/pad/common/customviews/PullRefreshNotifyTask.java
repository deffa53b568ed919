/*
 * Calls the refresher's onRefresh with curScreen when a refreshListener is set; when none is set,
 * running it has no effect.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

class PullRefreshNotifyTask implements Runnable {
    final PullToRefreshImageBg refresher;

    PullRefreshNotifyTask(PullToRefreshImageBg refresher) {
        this.refresher = refresher;
    }

    @Override public void run() {
        if (refresher.refreshListener != null) {
            refresher.refreshListener.onRefresh(refresher.curScreen);
        }
    }
}
