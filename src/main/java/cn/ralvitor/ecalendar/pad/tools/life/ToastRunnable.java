/*
 * Shows the text it was built with as a toast, using the activity's context, each time it runs.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ToastRunnable implements Runnable {
    final LifeCommentDetailsActivity activity;
    final String text;

    ToastRunnable(LifeCommentDetailsActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        ViewUtils.showToast(this.activity.context, this.text);
    }
}
