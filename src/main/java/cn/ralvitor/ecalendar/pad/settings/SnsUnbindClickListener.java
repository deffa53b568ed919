/*
 * Unbinds one social platform on click, clears the activity's bound flag that matches the platform
 * code, then sends empty message 0 to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class SnsUnbindClickListener implements View.OnClickListener {
    final BindSNSActivity activity;
    final String platform;

    SnsUnbindClickListener(BindSNSActivity bindSNSActivity, String str) {
        this.activity = bindSNSActivity;
        this.platform = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.accountManager.unbind(this.platform);
        // "1001" clears sinaBound, "1002" tencentBound and "1003" renrenBound; any other code
        // clears no flag but still unbinds and sends the message.
        if ("1001".equals(this.platform)) {
            this.activity.sinaBound = false;
        } else if ("1002".equals(this.platform)) {
            this.activity.tencentBound = false;
        } else if ("1003".equals(this.platform)) {
            this.activity.renrenBound = false;
        }
        this.activity.handler.sendEmptyMessage(0);
    }
}
