/*
 * Runnable that tells the controller's remind view that the notice has been cleared.
 */
package cn.ralvitor.ecalendar.pad.remind;

class RefreshFromHolder implements Runnable {
    final RemindCallbackImpl outer;

    RefreshFromHolder(RemindCallbackImpl outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.controller.remindView.onNoticeCleared();
    }
}
