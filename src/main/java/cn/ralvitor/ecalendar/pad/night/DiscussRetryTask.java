/*
 * Runnable form of the activity's reload, so a reload can be posted to a handler or view.
 */
package cn.ralvitor.ecalendar.pad.night;

class DiscussRetryTask implements Runnable {

    final NightDiscussActivity activity;

    DiscussRetryTask(NightDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
