/*
 * Asks the activity's scrollWatcher loader to fetch the dream detail for the activity's secondId,
 * passing the activity as the context.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

class DreamResultRefreshRunnable implements Runnable {

    final DreamResultActivity activity;

    DreamResultRefreshRunnable(DreamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollWatcher.requestDreamDetail(activity, activity.secondId);
    }
}
