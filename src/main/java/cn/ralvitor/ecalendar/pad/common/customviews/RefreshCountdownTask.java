/*
 * Counts down one pending press on the refresher. When pressCount reaches zero and there is no
 * pull, horizontal drag, decided direction or cancel, it fires onLongPress. suppressEvents is set
 * first, and only when a listener exists.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

class RefreshCountdownTask implements Runnable {
    final PullToRefreshImageBg refresher;

    RefreshCountdownTask(PullToRefreshImageBg refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.pressCount--;
        if (refresher.pressCount <= 0 && !refresher.isPullingDown && !refresher.isHorizontalDrag && !refresher.isDirectionDecided && !refresher.isCancelled) {
            if (refresher.refreshListener != null) {
                refresher.suppressEvents = true;
                refresher.refreshListener.onLongPress();
            }
        }
    }
}
