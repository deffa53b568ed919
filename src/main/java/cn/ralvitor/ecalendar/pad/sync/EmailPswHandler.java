/*
 * Turns result codes from the email password-recovery request thread into UI changes on the screen
 * that owns it, running on that screen's handler thread. Message 100 shows the loading view.
 * Messages 1000, 1001 and 1002 hide it, then either open the phone-code screen, open the returned
 * address in a web view and close the screen, or toast an error. The error text is chosen from the
 * Integer in obj and from the server's desc, which the sending thread stores in userName before
 * posting.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class EmailPswHandler extends Handler {
    final GetBackPswWithEmailActivity activity;

    EmailPswHandler(GetBackPswWithEmailActivity getbackpasswordemailactivity) {
        activity = getbackpasswordemailactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive after the screen has begun finishing are dropped, so no view is
        // touched and no activity is launched from a closing screen.
        if (activity.isFinishing())
            return;
        switch (message.what) {
        default:
            break;
        case 100:
            activity.loadingView.setText(R.string.pleaseWait);
            // 0 is View.VISIBLE; the 8 used in the other cases is View.GONE.
            activity.loadingView.setVisibility(0);
            break;
        case 1000:
            activity.loadingView.setVisibility(8);
            ViewUtils.showToast(GetBackPswWithEmailActivity.currentActivity,activity.getString(R.string.identify_has_send));
            Intent intent1 = new Intent(GetBackPswWithEmailActivity.currentActivity,
                    GetBackPswWithPhoneActivity.class);
            // The phone screen gets the trimmed text the user typed, under the key "phone".
            intent1.putExtra("phone", activity.phoneOrEmailEdit.getText().toString().trim());
            activity.startActivity(intent1);
            break;
        case 1001:
            activity.loadingView.setVisibility(8);
            // When ViewUtils.isExternalUrl returns true for the decoded address, no web view is
            // started here; either way the screen exits afterwards.
            boolean isExternalUrl = ViewUtils.isExternalUrl(GetBackPswWithEmailActivity.currentActivity, activity.userEmail);
            if (!isExternalUrl) {
                Intent intent = new Intent(GetBackPswWithEmailActivity.currentActivity,
                        WebViewActivity.class);
                intent.putExtra("webTitle",
                        activity.getResources().getString(R.string.findpwd));
                intent.putExtra("webUrl", activity.userEmail);
                activity.startActivity(intent);
            }
            activity.exitActivity();
            break;
        case 1002:
            activity.loadingView.setVisibility(8);
            // obj carries the sender's code: 0 means the server rejected the request, 1 an empty
            // response, and 2 any other failure.
            Integer local = (Integer) message.obj;
            if (local == 0) {
                // For code 0, the server's desc picks the text: "none-bind", "un-match" and
                // "no-user" each have their own message, and any other value falls to error4.
                if (activity.userName.equals("none-bind")) {
                    ViewUtils.showToast(
                            GetBackPswWithEmailActivity.currentActivity,
                            activity.getResources().getString(R.string.error1));
                } else if (activity.userName.equals("un-match")) {
                    ViewUtils.showToast(
                            GetBackPswWithEmailActivity.currentActivity,
                            activity.getResources().getString(R.string.error2));
                } else if (activity.userName.equals("no-user")) {
                    ViewUtils.showToast(
                            GetBackPswWithEmailActivity.currentActivity,
                            activity.getResources().getString(R.string.error3));
                } else {
                    ViewUtils.showToast(
                            GetBackPswWithEmailActivity.currentActivity,
                            activity.getResources().getString(R.string.error4));
                }
            } else if (1 == local) {
                ViewUtils.showToast(
                        GetBackPswWithEmailActivity.currentActivity,
                        activity.getResources().getString(
                                R.string.connectServerFailed));
            } else if (2 == local) {
                ViewUtils.showToast(
                        GetBackPswWithEmailActivity.currentActivity,
                        activity.getResources().getString(R.string.error4));
            } else {
                ViewUtils.showToast(
                        GetBackPswWithEmailActivity.currentActivity,
                        activity.getResources().getString(R.string.error4));
            }
            // Every 1002 result, whatever its code, records an account "forget"/"applyFail"
            // analytics event after the toast.
            AnalyticsHelper.sendAccountEvent(
                    GetBackPswWithEmailActivity.currentActivity, "forget",
                    "applyFail");
            break;
        }
    }
}
