/*
 * Turns messages from SettingsActivity into UI work, switching on msg.what from 10 to 18 and
 * ignoring any other value. The cases share two SettingsActivity fields. progressDialog is created
 * by cases 11 and 14 and closed by 10, 12, 13 and 15. dialog is the loading dialog created by case
 * 17 and closed by 16 and 18. Cases 10, 12 and 13 cancel progressDialog without a null check, so
 * one must have been created first.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.AccountClearedEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity;
import cn.ralvitor.padcalendar.R;

class SettingsMessageHandler extends Handler {
    final SettingsActivity settingsActivity;

    SettingsMessageHandler(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                settingsActivity.progressDialog.cancel();
                settingsActivity.updateVersionInfo();
                settingsActivity.showUpdateDialog();
                break;
            case 11:
                settingsActivity.progressDialog = new ProgressDialog(settingsActivity);
                // The dialog can't be dismissed by a tap outside it.
                settingsActivity.progressDialog.setCanceledOnTouchOutside(false);
                settingsActivity.progressDialog.setMessage(settingsActivity.getResources().getString(
                        R.string.settings_checking));
                settingsActivity.progressDialog.show();
                break;
            case 12:
                settingsActivity.progressDialog.cancel();
                settingsActivity.updateVersionInfo();
                // Cases 12 and 13 differ in the notice they show: 12 refreshes version info and
                // passes 1, while 13 passes 2 without refreshing.
                settingsActivity.showNoticeDialog(1);
                break;
            case 13:
                settingsActivity.progressDialog.cancel();
                settingsActivity.showNoticeDialog(2);
                break;
            case 14:
                // If a progress dialog is already showing, this message is dropped, so repeated
                // 14s show a single dialog.
                if (settingsActivity.progressDialog != null && settingsActivity.progressDialog.isShowing()) {
                    return;
                }
                settingsActivity.progressDialog = new ProgressDialog(settingsActivity);
                settingsActivity.progressDialog.setCanceledOnTouchOutside(false);
                settingsActivity.progressDialog
                        .setMessage(settingsActivity.getResources().getString(R.string.clearDataing));
                settingsActivity.progressDialog.show();
                break;
            case 15:
                // The toast shows even when no progress dialog exists; only a showing dialog is
                // dismissed.
                ViewUtils.showToast(settingsActivity,
                        settingsActivity.getResources().getString(R.string.setting_clear_cache_tips));
                if (settingsActivity.progressDialog != null && settingsActivity.progressDialog.isShowing()) {
                    settingsActivity.progressDialog.dismiss();
                }
                break;
            case 16:
                // msg.obj must hold an Integer. It is unboxed here and passed to
                // SyncOptionClickListener as the sync type, and a null obj throws.
                int arg = (Integer) msg.obj;
                // Any showing loading dialog is cancelled before the confirmation appears.
                if (settingsActivity.dialog != null && settingsActivity.dialog.isShowing()) {
                    settingsActivity.dialog.cancel();
                }
                ConfirmDialog dialog = new ConfirmDialog(settingsActivity.activity);
                dialog.setTitleText(settingsActivity.getResources().getString(R.string.warn));
                // The message text is the "msg" string from the message's data bundle, followed by
                // the manager_login_user_dialogMsg text.
                dialog.setMessageText(msg.getData().getString("msg")
                        + settingsActivity.getResources().getString(R.string.manager_login_user_dialogMsg));
                dialog.setPositiveButton(settingsActivity.getResources().getString(R.string.manager_continue),
                        new SyncOptionClickListener(this, arg));
                // Cancel gets a null listener, so declining runs no code here.
                dialog.setNegativeButton(settingsActivity.getResources().getString(R.string.btn_cancel), null);
                dialog.show();
                break;
            case 17:
                // As in case 14, a showing dialog makes this message a no-op.
                if (settingsActivity.dialog != null && settingsActivity.dialog.isShowing()) {
                    return;
                }
                settingsActivity.dialog = ViewUtils.createLoadingDialog(settingsActivity.activity,
                        settingsActivity.getResources().getString(R.string.clearDataing), false);
                settingsActivity.dialog.show();
                break;
            case 18:
                if (settingsActivity.dialog != null && settingsActivity.dialog.isShowing()) {
                    settingsActivity.dialog.cancel();
                }
                // After the loading dialog closes, the cleared state is announced twice, by this
                // broadcast and by AccountClearedEvent on the default EventBus, and the login
                // screen opens with isForcedLogin set.
                BroadcastUtils.sendBroadcast(settingsActivity.activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                Intent intent = new Intent(settingsActivity.activity, RegistAndLoginActivity.class);
                intent.putExtra("isForcedLogin", true);
                settingsActivity.startActivity(intent);
                de.greenrobot.event.EventBus.getDefault().post(new AccountClearedEvent());
                settingsActivity.logoutLayout.setVisibility(View.GONE);
                break;
        }
    }
}
