/*
 * Runnable that tells the holder's remind view that the notice has been cleared.
 */
package cn.ralvitor.ecalendar.pad.remind;

class RefreshFromCallback implements Runnable {
    final RemindResultCallback outer;

    RefreshFromCallback(RemindResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.host.remindView.onNoticeCleared();
    }
}
