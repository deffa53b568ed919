/*
 * Closes the login activity when run, so the close can be posted to a handler or the UI thread as
 * a Runnable.
 */
package cn.ralvitor.ecalendar.pad.sync;

class FinishActivityTask implements Runnable {

    final RegistAndLoginActivity activity;

    FinishActivityTask(RegistAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
