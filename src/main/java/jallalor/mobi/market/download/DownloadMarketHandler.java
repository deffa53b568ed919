/*
 * Handles download-service messages, choosing the branch by msg.arg1, and keeps the task records
 * in DownloadTaskManager in step with the service's notifications. Start messages act on the
 * task's current status: they redraw its notification, open a finished package for install, or
 * restart the service. A periodic tick refreshes active notifications and reschedules itself
 * through service.tickHandler. A finish message either installs or deletes a downloaded APK, fires
 * tracking requests through DownloadStatusTask, and reports to the service's static observer and
 * callback. Error, unzip and stop messages only update notifications and listeners.
 */
package jallalor.mobi.market.download;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;
import cn.ralvitor.ecalendar.pad.update2.UpdatePreferences;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;

class DownloadMarketHandler extends Handler {

	final DownloadMarketService service;

	DownloadMarketHandler(DownloadMarketService svc) {
		service = svc;
	}

	@Override
    public void handleMessage(Message msg) {
	    // The code is read from arg1, not msg.what, so senders must set arg1; any code not listed
	    // falls through and is ignored.
	    switch (msg.arg1) {
        case 90:

            // msg.obj must be the task URL as a String, and the task it names must still be
            // registered, because infoStart is used without a null check.
            String startURL = (String) msg.obj;
            DownloadTaskInfo infoStart = DownloadTaskManager.getTask(startURL);
            switch (infoStart.status) {
            case 1:
                DownloadTaskManager.setStatus(startURL, 5);
                service.updateNotification(infoStart);
                break;
            // The notification id is the task's priority value, and the task is removed before the
            // installer is opened.
            case 2:
                DownloadTaskInfo infoFinish = DownloadTaskManager.getTask(startURL);
                service.cancelNotification(infoFinish.priority);
                DownloadTaskManager.removeTask(startURL);
                // 打开已下载的安装包
                if (!TextUtils.isEmpty(infoFinish.fileName)) {
                    try {
                        Uri uri = Uri.fromFile(new File(infoFinish.fileName));
                        Intent intentInstall = new Intent("android.intent.action.VIEW");
                        intentInstall.setFlags(268435456);
                        intentInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                        service.startActivity(intentInstall);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Statuses 5 and 404 restart DownloadMarketService through the application context,
            // not through the running service.
            case 5:
            case 404:
                try {
                    Intent intentRestart = new Intent(ApplicationManager.appContext, DownloadMarketService.class);
                    ApplicationManager.appContext.startService(intentRestart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;
            default:
                break;
            }
            break;
        case 80:

            service.stopSelf();
            break;
        case 81:

            // Set to true when at least one task still needs its notification refreshed, which
            // decides whether ticking continues.
            boolean tick = false;
            Iterator<DownloadTaskInfo> iterator = DownloadTaskManager.tasks.iterator();
            while (iterator.hasNext()) {
                DownloadTaskInfo task = iterator.next();
                // A task in status 1 or 3 is refreshed; a task in status 0 is refreshed only when
                // it is the only task. For example, tasks with statuses [0, 1] give size 2, so
                // only the second one is refreshed and the queue is not processed.
                if ((DownloadTaskManager.tasks.size() == 1 && task.status == 0)
                        || task.status == 1
                        || task.status == 3) {
                    tick = true;
                    service.updateNotification(task);
                    if (DownloadTaskManager.tasks.size() == 1
                            && task.status == 0) {
                        // The queue is processed only when the single remaining task is still in
                        // status 0, so waiting work starts once nothing else is active.
                        service.processQueue(service);
                    }
                }
            }

            // Another tick is scheduled after 2000 ms while any task matched. Otherwise
            // tickRunning is cleared so that a later start can begin ticking again.
            if (tick)
                service.tickHandler.scheduleTick(2000);
            else
                service.tickRunning = false;
            break;

        case 82:

            Bundle dataStartFinish = msg.getData();
            String netUrl = dataStartFinish.getString("netUrl");
            DownloadTaskInfo taskStartFinish = DownloadTaskManager.getTask(netUrl);
            service.updateNotification(taskStartFinish);
            String localPath = dataStartFinish.getString("localPath");
            // The local path is stored on the task so that a later start message in status 2 can
            // open this file.
            taskStartFinish.fileName = localPath;
            if (DownloadMarketService.observer != null)
                DownloadMarketService.observer.onDownloadChanged(localPath, netUrl);
            // 下载成功的回调
            if (taskStartFinish.downloadInfo != null) {
            	// Each success-tracking URL is requested in the background, with one retry if the
            	// response is not 200.
            	if(taskStartFinish.downloadInfo.downloadSuccessUrls != null && taskStartFinish.downloadInfo.downloadSuccessUrls.size() > 0){
                ViewUtils.log("DownloadStatusAsyncTask 下载成功回调");
                DownloadStatusTask task=new DownloadStatusTask();
                task.setUrls(taskStartFinish.downloadInfo.downloadSuccessUrls);
                task.execute();
                }
            }

            // Only paths ending in .apk, in any letter case, go through verification and install;
            // other files skip straight to the callback below.
            if (localPath != null && !TextUtils.isEmpty(localPath) && localPath.toLowerCase().endsWith(".apk")) {
                // The file is deleted when an iconUrl is set and either the task is not waiting or
                // verifyFile fails. For example, with an iconUrl set and isWaiting false, the file
                // is deleted without being verified. When iconUrl is empty, the install branch is
                // always taken.
                if (!TextUtils.isEmpty(taskStartFinish.iconUrl)
                        && (!taskStartFinish.isWaiting || !ViewUtils.verifyFile(localPath,
                                taskStartFinish.iconUrl))) {
                    if (!taskStartFinish.isFinished)
                        ViewUtils.showToast(service, service.getResources()
                                .getString(R.string.apk_error));
                    new File(localPath).delete();
                } else {
                    // When the task is not finished, the APK is installed at once. When it is
                    // finished, the path is only recorded in UpdatePreferences, and only when
                    // errorCode is 0; progress is saved as the version code and message as the
                    // version name.
                    if (!taskStartFinish.isFinished) {
                        DeviceUtils.installApk(service.getApplicationContext(), localPath);
                        //自动安装
                        if (taskStartFinish.downloadInfo != null) {
                        	if(taskStartFinish.downloadInfo.installStartUrls != null && taskStartFinish.downloadInfo.installStartUrls.size() > 0){
                            ViewUtils.log("DownloadStatusAsyncTask 安装开始回调");
                            DownloadStatusTask task=new DownloadStatusTask();
                            task.setUrls(taskStartFinish.downloadInfo.installStartUrls);
                            task.execute();
                            }
                        	if(taskStartFinish.downloadInfo.installSuccessUrls != null && taskStartFinish.downloadInfo.installSuccessUrls.size() > 0){
                                // Install-success URLs are not sent here. They are saved as a JSON
                                // array string under installTrackKey, and concatenating with ""
                                // produces that string.
                                JSONArray jsonObject = new JSONArray();
                                for(int i = 0;i < taskStartFinish.downloadInfo.installSuccessUrls.size();i++){
                                    jsonObject.put(taskStartFinish.downloadInfo.installSuccessUrls.get(i));
                                }
                                CalendarPreferences.getInstance(service).setInstallSuccessTrack(taskStartFinish.downloadInfo.installTrackKey, jsonObject + "");
        					}
						}
                    } else {
                        if (taskStartFinish.errorCode == 0) {
                            UpdatePreferences preferences = UpdatePreferences
                                    .getInstance(service);
                            preferences.setDownApkPath(localPath);
                            preferences.setDownApkVersionCode(taskStartFinish.progress);
                            preferences.setDownApkVersionName(taskStartFinish.message);
                        }
                    }

                    // This runs for both the install and the record-only paths, but not after a
                    // deletion.
                    if (taskStartFinish.errorCode == 1)
                        CalendarPreferences.getInstance(service).setWlttNewsISDownload(true);
                }

                // This also runs after the file was deleted above. The archive then cannot be
                // parsed, getPackageArchiveInfo returns null, and no stats are sent.
                PackageManager pm = service.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(localPath,
                        PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationManager.getExecutor().execute(
                            new StatsRunnable(this, netUrl, info, taskStartFinish));
                }
            }

            // The callback fires for every finish message, whether the file was an APK or not.
            if (DownloadMarketService.callback != null)
                DownloadMarketService.callback.onDownloadRequested(taskStartFinish.url,
                        taskStartFinish.subtitle, taskStartFinish.unzipPath);

            break;

        case 83:

            Bundle dataStartError = msg.getData();
            String netUrlError = dataStartError.getString("netUrl");
            // The int under "taskId" is used as the notification id to cancel.
            int progressError = dataStartError.getInt("taskId");

            // The task is read before it is removed, so its subtitle and unzipPath are still
            // available for the callback.
            DownloadTaskInfo taskStartError = DownloadTaskManager.getTask(netUrlError);
            DownloadTaskManager.removeTask(netUrlError);
            service.cancelNotification(progressError);

            if (DownloadMarketService.callback != null)
                DownloadMarketService.callback.onDownloadCompleted(netUrlError, taskStartError.subtitle,
                        taskStartError.unzipPath);
            if (DownloadMarketService.observer != null)
            	DownloadMarketService.observer.onDownloadAdded(netUrlError);
            break;
        // Only the URL is passed on to the observer; no task state or notification is changed.
        case 85:
            Bundle dataUnzip = msg.getData();
            String netUrlUnZip = dataUnzip.getString("netUrl");
            if (DownloadMarketService.observer != null)
                DownloadMarketService.observer.onDownloadCancelled(netUrlUnZip);
            break;
        case 84:
            String netUrlStopAll = msg.getData().getString("netUrl");
            // The task must still be registered, because its record is passed to
            // updateNotification without a check.
            DownloadTaskInfo taskStop = DownloadTaskManager.getTask(netUrlStopAll);
            service.updateNotification(taskStop);
            if (DownloadMarketService.observer != null)
             	DownloadMarketService.observer.onDownloadFinished(netUrlStopAll);
            break;
        default:
            break;
        }
    
	}
	 
}
