/* Stand-in for the one-key login SDK's activity-lifecycle helper (ShanYan utils, not served). */
package com.chuanglan.shanyan_sdk.utils;

import android.app.Activity;

public class ActivityLifecycleUtil {
    public interface OnResumeListener {
        void onResume(Activity activity);
    }
}
