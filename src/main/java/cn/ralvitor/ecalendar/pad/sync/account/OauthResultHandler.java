/*
 * Shows the outcome of an OAuth sign-in as a toast on the thread the handler is bound to: message
 * 0 shows the success text and message 1 the error text.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class OauthResultHandler extends Handler {
    final OauthManagerActivity activity;

    OauthResultHandler(OauthManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored and shows nothing.
        switch (msg.what) {
            case 0:
                ViewUtils.showToast(activity.context,
                        activity.getString(R.string.oauthSuccess));
                break;
            case 1:
                ViewUtils.showToast(activity.context,
                        activity.getString(R.string.oautherr));
                break;
        }
    }
}
