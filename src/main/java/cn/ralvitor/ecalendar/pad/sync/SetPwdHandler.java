/*
 * Updates SetPwdActivity from its request messages and ignores them once the activity is
 * finishing. 100 shows progress. 1000 records password status 1, returns RESULT_OK and exits with
 * a success toast. 1001 hides progress and shows a toast chosen by the Integer in obj.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SetPwdHandler extends Handler {

    final SetPwdActivity activity;

    SetPwdHandler(SetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isFinishing()) return;
        switch (msg.what) {
            case 100:
                activity.progressView.setVisibility(View.VISIBLE);
                break;
            case 1000:
                activity.progressView.setVisibility(View.GONE);
                activity.accountManager.setPasswordStatus(1);
                // setResult only reaches the caller if it runs before the activity finishes, so it
                // comes ahead of exitActivity.
                activity.setResult(Activity.RESULT_OK);
                activity.exitActivity();
                ViewUtils.showToast(activity.getApplicationContext(), R.string.set_pwd_success);
                break;
            case 1001:
                activity.progressView.setVisibility(View.GONE);
                // Here 0 selects server_error and 1 netException; any other value hides progress
                // without a toast.
                Integer tag1 = (Integer) msg.obj;
                if (tag1 == 0) {
                    ViewUtils.showToast(activity.getApplicationContext(), R.string.server_error);
                } else if (tag1 == 1) {
                    ViewUtils.showToast(activity.getApplicationContext(), R.string.netException);
                }
                break;
            default:
                break;
        }
    }
}
