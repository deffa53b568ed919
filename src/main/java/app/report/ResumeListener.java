/*
 * Activity-resume hook that queues an IntervalUpdater on the requester's executor; exceptions
 * while submitting are printed rather than thrown.
 */
package app.report;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.utils.ActivityLifecycleUtil;

class ResumeListener implements ActivityLifecycleUtil.OnResumeListener {
    final RetryRequester requester;

    ResumeListener(RetryRequester retryRequester) {
        this.requester = retryRequester;
    }

    @Override
    public void onResume(Activity activity) {
        try {
            this.requester.executor.execute(new IntervalUpdater(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
