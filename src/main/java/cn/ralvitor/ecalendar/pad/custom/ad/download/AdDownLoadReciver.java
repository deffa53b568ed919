/*
 * Reacts to package broadcasts by recording the current time as the install state of the named
 * package in DownloadRecordManager. For an added package whose update returns 1, it also launches
 * the app, sends the install-success tracking urls saved in AppSettings through a
 * DownloadStatusTask, and then drops the record. Changed, replaced and install actions only update
 * the state, and the own-package-replaced action does nothing. Any exception in the whole handler
 * is caught and printed, so a failing broadcast never propagates.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import jallalor.mobi.market.download.DownloadStatusTask;
import jallalor.mobi.market.download.DownloadRecordManager;

public class AdDownLoadReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (StringUtils.isEqual(Intent.ACTION_PACKAGE_ADDED, action)) {
                if (intent.getData() == null)
                    return;
                // The data Uri of a package broadcast has the form package:name, so its
                // scheme-specific part is the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                DownloadRecordManager downloader = DownloadRecordManager.getInstance(context);
                // Only a result of 1 leads on to launching, tracking and removing the record; any
                // other result leaves the record as it was.
                if (downloader.updateInstallState(packageName, System.currentTimeMillis()) == 1) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        try {
                            // A receiver's context is not an Activity, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntent);
                        } catch (Exception e) {
                            // A failed launch is only printed; tracking still runs after it.
                            e.printStackTrace();
                        }

                        String jsonStr = AppSettings.getInstance(context).getInstallSuccessTrack(packageName);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONArray urls = null;
                            try {
                                urls = new JSONArray(jsonStr);
                                if (urls.length() > 0) {
                                    ArrayList<String> trackUrls = new ArrayList<String>();
                                    for (int i = 0; i < urls.length(); i++) {
                                        // Each array element becomes one tracking url, so a stored
                                        // array of two urls yields a list of two.
                                        trackUrls.add(urls.optString(i));
                                    }
                                    ViewUtils.log("DownloadStatusAsyncTask 安装成功回调");
                                    DownloadStatusTask task = new DownloadStatusTask();
                                    task.setUrls(trackUrls);
                                    task.execute();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON skips tracking but not the removal below.
                                e.printStackTrace();
                            }
                        }
                    }
                    // The record is removed whether or not the package had a launch intent.
                    downloader.remove(packageName);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
                // Unlike the added branch, these branches do not check getData for null, so a
                // missing Uri throws and lands in the outer catch.
                String packageName = intent.getData().getSchemeSpecificPart();
                DownloadRecordManager downloader = DownloadRecordManager.getInstance(context);
                // The update result is ignored here, so nothing is launched or removed.
                downloader.updateInstallState(packageName, System.currentTimeMillis());
            } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                DownloadRecordManager downloader = DownloadRecordManager.getInstance(context);
                downloader.updateInstallState(packageName, System.currentTimeMillis());
            } else if (action.equals(Intent.ACTION_PACKAGE_INSTALL)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                DownloadRecordManager downloader = DownloadRecordManager.getInstance(context);
                downloader.updateInstallState(packageName, System.currentTimeMillis());
            } else if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
