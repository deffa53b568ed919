/*
 * Applies the results of PhoneRegistActivity's worker threads to its views on the UI thread,
 * chosen by message.what. Code 100 shows the progress view. Codes 1000 and 1001 come from
 * SendCodeThread and either start the 60-second resend countdown or restore the send-code button.
 * Codes 1002 and 1003 come from RegisterThread and report how registration ended.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.event.RegistSuccessEvent;
import cn.ralvitor.padcalendar.R;

class PhoneRegistHandler extends Handler {
    final PhoneRegistActivity activity;

    PhoneRegistHandler(PhoneRegistActivity phoneRegistActivity) {
        this.activity = phoneRegistActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive once the activity is finishing are dropped, so a closing screen
        // gets no view changes or toasts.
        if (!activity.isFinishing()) {
            switch (message.what) {
                case 100:
                    activity.progressView.setText(R.string.regist_ing);
                    activity.progressView.setVisibility(0);
                    return;
                case 1000:
                    ViewUtils.showToast(activity, message.getData().getString("content"));
                    // SendCodeThread adds status 1000 only on success; its 1002 and 1005 replies
                    // carry content alone, so they fall through to re-enable the send button.
                    if (message.getData().containsKey("status") && "1000".equals(message.getData().getString("status"))) {
                        // A new 60 000 ms RegistCountdown ticking every second replaces any
                        // earlier one held in countdownTimer.
                        activity.countdownTimer = activity.new RegistCountdown(60000L, 1000L);
                        activity.countdownTimer.start();
                        activity.codeInput.requestFocus();
                        return;
                    }
                    activity.sendCodeButton.setClickable(true);
                    activity.sendCodeButton.setText(R.string.identify_again);
                    return;
                case 1001:
                    activity.progressView.setVisibility(8);
                    // obj is 0 for no usable reply and 1 for a JSON parse failure; any other value
                    // shows no toast but still restores the button.
                    Integer num = (Integer) message.obj;
                    if (num.intValue() == 0) {
                        ViewUtils.showToast(activity.activity, activity.getString(R.string.connectServerFailed));
                    } else if (num.intValue() == 1) {
                        ViewUtils.showToast(activity.activity, activity.getString(R.string.server_error));
                    }
                    activity.sendCodeButton.setClickable(true);
                    activity.sendCodeButton.setText(R.string.identify_again);
                    return;
                case 1002:
                    activity.progressView.setVisibility(8);
                    // A missing status falls through to the generic registration-failure toast.
                    String string = message.getData().containsKey("status") ? message.getData().getString("status") : "";
                    if ("1000".equals(string)) {
                        // On status 1000, success is broadcast as a RegistSuccessEvent before the
                        // screen closes.
                        de.greenrobot.event.EventBus.getDefault().post(new RegistSuccessEvent());
                        activity.exitActivity();
                        return;
                    } else if ("1010".equals(string)) {
                        ViewUtils.showToast(activity.activity, activity.getString(R.string.register_weixin_has_binding));
                        return;
                    } else if ("1005".equals(string)) {
                        ViewUtils.showToast(activity.activity, activity.getString(R.string.errorYanzma));
                        return;
                    } else {
                        ViewUtils.showToast(activity.activity, activity.getString(R.string.regist_fail));
                        return;
                    }
                case 1003:
                    // 1003 is sent when RegisterThread gets a null result; it shows the
                    // check-network toast.
                    activity.progressView.setVisibility(8);
                    ViewUtils.showToast(activity.activity, activity.getString(R.string.checknet));
                    return;
                default:
                    return;
            }
        }
    }
}
