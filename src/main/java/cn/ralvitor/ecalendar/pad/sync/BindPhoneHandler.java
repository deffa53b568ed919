/*
 * Handler that turns results posted from background work into UI changes on BindPhoneActivity,
 * reading and writing that activity's fields directly. Messages that arrive after the activity has
 * started finishing are dropped. Code 100 shows a progress text. 1000 reports a request whose
 * success starts a 60-second countdown and focuses the code input. 1002 reports a code check and
 * then either binds at once or opens BindingPhoneSecondActivity. 1005 completes a successful bind.
 * 1001, 1003, 1006 and 1007 hide progress and report failures. 1008 reads the loginResult that
 * OAuthBindPhoneThread leaves behind.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.event.BindPhoneEvent;
import cn.ralvitor.padcalendar.R;

class BindPhoneHandler extends Handler {

    /**
     * Strong reference to the owning activity; every case touches its views and fields directly,
     * so messages must be handled on the thread that owns those views.
     */
    final BindPhoneActivity activity;

    BindPhoneHandler(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Late replies from background threads can come after the user leaves; returning here
        // keeps them from touching views or starting a timer on a closing activity.
        if (activity.isFinishing()) return;
        switch (msg.what) {
            case 100:
                // msg.obj must be a String here; it becomes the progress text.
                String string = (String) msg.obj;
                activity.progressView.setText(string);
                activity.progressView.setVisibility(View.VISIBLE);
                break;
            case 1000:
                activity.progressView.setVisibility(View.GONE);
                // Status comes as a string in the message Bundle, so it is compared with "1000" as
                // text, not as a number.
                String status = msg.getData().getString("status");
                String content = msg.getData().getString("content");
                ViewUtils.showToast(activity, content);
                if ("1000".equals(status)) {
                    // 60 * 1000 = 60000 ms with a tick every 1000 ms gives 60 ticks.
                    // BindPhoneCountdown is an inner class, hence activity.new; storing it in
                    // countdownTimer lets cases 1006 and 1007 stop it.
                    activity.countdownTimer = activity.new BindPhoneCountdown(
                            60 * 1000, 1000);
                    activity.countdownTimer.start();
                    activity.codeInput.requestFocus();
                } else {
                    // Any other status makes the request button usable again with the retry label
                    // and moves focus back to the phone field.
                    activity.identifyButton.setClickable(true);
                    activity.identifyButton.setText(R.string.identify_again);
                    activity.phoneInput.requestFocus();
                }
                break;
            case 1001:
                activity.progressView.setVisibility(View.GONE);
                // obj is an Integer tag: 0 shows the connection-failure text, 1 the server-error
                // text, and any other value shows no toast, but the button is re-enabled in every
                // case.
                Integer tag = (Integer) msg.obj;
                if (tag == 0) {
                    ViewUtils.showToast(activity, activity.getString(R.string.connectServerFailed));
                } else if (tag == 1) {
                    ViewUtils.showToast(activity, activity.getString(R.string.server_error));
                }
                activity.identifyButton.setClickable(true);
                activity.identifyButton.setText(R.string.identify_again);
                break;
            case 1002:
                String status2 = msg.getData().getString("status");
                String content2 = msg.getData().getString("content");
                // Unlike case 1000, an empty content shows no toast here.
                if (!TextUtils.isEmpty(content2)) {
                    ViewUtils.showToast(activity, content2);
                }
                if ("1000".equals(status2)) {
                    // In the bindForLogin path the progress view stays visible, because bindPhone
                    // follows at once with the phone, an empty second argument and the trimmed
                    // code.
                    if (!activity.bindForLogin) {
                        activity.progressView.setVisibility(View.GONE);
                    }
                    if (activity.bindForLogin) {
                        activity.bindPhone(activity.phoneNum, "", activity.codeInput.getText().toString().trim(),
                                activity.bindMode);
                    } else {
                        // The phone, trimmed code and fromChange/fromBind flags go to
                        // BindingPhoneSecondActivity under these extra keys, which that screen
                        // must read by the same names.
                        Intent intent = new Intent(activity, BindingPhoneSecondActivity.class);
                        intent.putExtra("phone", activity.phoneNum);
                        intent.putExtra("yanzhengma", activity.codeInput.getText().toString().trim());
                        intent.putExtra("fromChange", activity.fromChange);
                        intent.putExtra("fromBind", activity.fromBind);
                        activity.startActivity(intent);
                        // currentActivity is static and may already be null.
                        if (BindPhoneActivity.currentActivity != null) {
                            BindPhoneActivity.currentActivity.finish();
                        }
                    }
                } else {
                    activity.progressView.setVisibility(View.GONE);
                }
                break;
            case 1003:
                activity.progressView.setVisibility(View.GONE);
                Integer tag2 = (Integer) msg.obj;
                if (tag2 == 0) {
                    ViewUtils.showToast(activity, activity.getString(R.string.connectServerFailed));
                } else if (tag2 == 1) {
                    ViewUtils.showToast(activity, activity.getString(R.string.server_error));
                }
                break;
            case 1005:
                activity.progressView.setVisibility(View.GONE);
                // submitPhone runs before the success toast, the finish of the tracked activity
                // and the BindPhoneEvent post.
                activity.submitPhone();
                ViewUtils.showToast(activity, activity.getString(R.string.bindSuccess));
                if (BindPhoneActivity.currentActivity != null) {
                    BindPhoneActivity.currentActivity.finish();
                }
                // Posted on the de.greenrobot.event bus; subscribers registered only on
                // org.greenrobot.eventbus, which case 1008 uses, do not receive it.
                de.greenrobot.event.EventBus.getDefault().post(new BindPhoneEvent());
                break;
            case 1006:
                activity.progressView.setVisibility(View.GONE);
                Integer tag5 = (Integer) msg.obj;
                if (tag5 == 0) {
                    ViewUtils.showToast(activity, activity.getString(R.string.user_center_phone_has_binding));
                } else if (tag5 == 1) {
                    ViewUtils.showToast(activity, activity.getString(R.string.binding_fail));
                }
                // CountDownTimer.cancel does not call onFinish, so onFinish is invoked directly
                // after it to put the countdown into its finished state at once.
                if (activity.countdownTimer != null) {
                    activity.countdownTimer.cancel();
                    activity.countdownTimer.onFinish();
                }
                break;
            case 1007:
                // The try covers the String cast of msg.obj; any exception is printed and the
                // message is otherwise ignored.
                try {
                    activity.progressView.setVisibility(View.GONE);
                    String error = (String) msg.obj;
                    ViewUtils.showToast(activity, error);
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer.onFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1008:
                activity.progressView.setVisibility(View.GONE);
                // loginResult is written by OAuthBindPhoneThread before it posts 1008. A null value
                // means the request returned nothing.
                if (activity.loginResult == null) {
                    ViewUtils.showToast((Context) activity, R.string.netException);
                    return;
                }
                // Status is compared as text. RESULT_OK is set before finish so the calling
                // activity receives it; any other status toasts the server's desc.
                if (activity.loginResult.status.equals("1000")) {
                    activity.setResult(Activity.RESULT_OK);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BindPhoneEvent());
                    activity.finish();
                } else {
                    ViewUtils.showToast(activity, activity.loginResult.desc);
                }
                break;
            default:
                break;
        }
    }
}
