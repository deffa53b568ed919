/*
 * Runnable that makes DreamSearchActivity run querySearch again each time it is executed.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

class DreamSearchRefreshTask implements Runnable {
    final DreamSearchActivity activity;

    DreamSearchRefreshTask(DreamSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.querySearch();
    }
}
