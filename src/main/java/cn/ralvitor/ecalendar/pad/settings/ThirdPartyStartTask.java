/*
 * Starts the proxy activity's stored launch intent and logs any launch failure instead of
 * throwing. The activity is finished whether or not the launch succeeded.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ThirdPartyStartTask implements Runnable {
    final ThirdPartyProxyActivity activity;

    ThirdPartyStartTask(ThirdPartyProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.startActivity(this.activity.launchIntent);
        } catch (Exception e) {
            ViewUtils.log("e", "ThirdPartyProxyActivity", e.getMessage());
        }
        this.activity.finish();
    }
}
