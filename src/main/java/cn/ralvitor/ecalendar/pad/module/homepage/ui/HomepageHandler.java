/*
 * Runs the homepage's UI reactions to messages posted on its looper. Messages -2 and -1 mark the
 * start and end of data setup, and message 1002 carries a sync result that becomes a toast or a
 * dialog, plus a broadcast when records were downloaded. Messages that arrive after the activity
 * starts finishing are dropped.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.padcalendar.R;

class HomepageHandler extends Handler {
    final HomepageActivity activity;

    HomepageHandler(HomepageActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case -1:
                activity.onDataInitFinish();
                // The fragment field can be null, so its view state is reset only when the
                // fragment is set.
                if (activity.homepageFragment != null) activity.homepageFragment.setViewState(0);
                break;
            case -2:
                activity.onDataInitStart();
                break;
            // This code is accepted but does nothing.
            case 1001:
                break;
            case 1002:
                // getData never returns null, so a message without data reads resultCode as null
                // and falls to the syn_fail branch.
                Bundle b = msg.getData();
                String resultCode = b.getString("resultCode");
                String msgStr = "";
                int fail = 0;
                int download = 0;
                if (!TextUtils.isEmpty(resultCode)) {
                    if (resultCode.equals("1000")) {
                        fail = b.getInt("fail");
                        int upload = b.getInt("upload");
                        download = b.getInt("download");
                        // Example: upload 3, download 2, fail 0 gives tongbuSuccess_2 formatted
                        // with 3 and 2; upload 0 and download 0 give tongbuSuccess_3; fail 1 gives
                        // tongbuSuccess_1 with all three counts.
                        if (fail <= 0) {
                            if (upload + download > 0) {
                                msgStr = String.format(activity.getResources().getString(R.string.tongbuSuccess_2),
                                        upload, download);
                            } else {
                                msgStr = activity.getResources().getString(R.string.tongbuSuccess_3);
                            }
                        } else {
                            msgStr = String.format(activity.getResources().getString(R.string.tongbuSuccess_1),
                                    upload, download, fail);
                        }
                        SyncPrefs prefs = SyncPrefs.getInstance(activity);
                        // The last sync time is stored for code 1000 whatever the fail count.
                        prefs.setLastSyncTime(System.currentTimeMillis());
                    } else if (resultCode.equals("2001")) {
                        msgStr = activity.getResources().getString(R.string.syn_nonetwork);
                    } else if (resultCode.equals("2002")) {
                        msgStr = activity.getResources().getString(R.string.syn_readdataerror);
                    } else if (resultCode.equals("2003")) {
                        // An empty message means code 2003 shows neither a toast nor a dialog.
                        msgStr = "";
                    } else {
                        msgStr = activity.getResources().getString(R.string.syn_fail);
                    }
                } else {
                    msgStr = activity.getResources().getString(R.string.syn_fail);
                }
                // fail is set only in the 1000 branch, so the dialog appears only for a successful
                // sync with failed items; its negative button opens the list of unsynced data.
                if (fail > 0 && StringUtils.isEqual(resultCode, "1000")) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTitle(R.string.notice);
                    dialog.setMessageText(msgStr);
                    dialog.setPositiveButton(R.string.btn_ok, null);
                    dialog.setNegativeButton(R.string.syn_viewfaildata, new OpenNotSyncDataClickListener(this));
                    dialog.show();
                } else if (!TextUtils.isEmpty(msgStr)) {
                    ViewUtils.showToast(activity, msgStr);
                }
                // download stays 0 for every other code, so the broadcast follows only a 1000
                // result that has downloads.
                if (download > 0) {
                    BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                }
                break;
        }
    }
}
