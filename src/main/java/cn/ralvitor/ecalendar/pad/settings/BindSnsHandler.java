/*
 * Refreshes BindSNSActivity's status labels on the main thread from the activity's bound flags and
 * stored values. Message 0 redraws all three rows. Message 1 sends a user-changed broadcast and
 * then queues message 0 on the activity's handler. Message 2 closes the activity and shows a
 * login-error toast.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.ThirdPartyLoginManager;
import cn.ralvitor.padcalendar.R;

class BindSnsHandler extends Handler {
    final BindSNSActivity activity;
    BindSnsHandler(BindSNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // For each row, a bound flag shows the value stored under that row's token key in red;
            // otherwise the row shows noBindText in the grey colour resource. This case only reads
            // the flags, so they must be set before message 0 is sent.
            case 0:
                if (activity.sinaBound) {
                    activity.sinaStatusView.setTextColor(Color.RED);
                    activity.sinaStatusView.setText(activity.accountManager.getValue(ThirdPartyLoginManager
                            .SINA_TOKEN_KEY));
                } else {
                    activity.sinaStatusView.setTextColor(activity.getResources().getColor(R.color.grey));
                    activity.sinaStatusView.setText(activity.noBindText);
                }
                if (activity.tencentBound) {
                    activity.tencentStatusView.setTextColor(Color.RED);
                    activity.tencentStatusView.setText(activity.accountManager.getValue(ThirdPartyLoginManager.QQ_TOKEN_KEY));
                } else {
                    activity.tencentStatusView.setTextColor(activity.getResources().getColor(R.color.grey));
                    activity.tencentStatusView.setText(activity.noBindText);
                }
                if (activity.renrenBound) {
                    activity.renrenStatusView.setTextColor(Color.RED);
                    activity.renrenStatusView.setText(activity.accountManager.getValue(ThirdPartyLoginManager
                            .RENREN_TOKEN_KEY));
                } else {
                    activity.renrenStatusView.setTextColor(activity.getResources().getColor(R.color.grey));
                    activity.renrenStatusView.setText(activity.noBindText);
                }
                break;
            case 1:
                BroadcastUtils.sendBroadcast(activity.getApplicationContext(), "cn.ralvitor.ecalendar.pad_"
                        + "CN.ETOUCH.USER.CHANGED");
                // Sending message 0 to activity.handler queues the redraw as its own message
                // instead of running it inline after the broadcast.
                activity.handler.sendEmptyMessage(0);
                break;
            case 2:
                // The toast is created after finish() with the finishing activity as its context.
                activity.finish();
                ViewUtils.showToast((Context) activity, R.string.login_error);
                break;
            default:
                break;
        }
    }
}
