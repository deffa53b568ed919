/*
 * Handles package broadcasts from the system. On an added package it may open the app and send the
 * stored install-success tracking URLs through a DownloadStatusTask. The changed, replaced and
 * install actions only update the record. All branches share one outer catch, so any failure,
 * including a null action or missing data, is printed and the broadcast is dropped.
 */
package jallalor.mobi.market.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reacts to package broadcasts by stamping the package's time in DownloadRecordManager. Only an
 * added package whose record call returns 1 is launched and reported.
 */
public class DownLoadMarketReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// A null action throws here and is absorbed by the outer catch rather than crashing
			// the receiver.
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// Package broadcasts carry a package: URI, so the scheme-specific part is the bare
				// package name.
				String packageName = intent.getData().getSchemeSpecificPart();
				DownloadRecordManager store = DownloadRecordManager.getInstance(context);
				int code = store.updateInstallState(packageName, System.currentTimeMillis());
				if (code == 1) {
					PackageManager pm = context.getPackageManager();
					Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
					if(launchIntent != null){
						try {
							// NEW_TASK is required because a receiver's context is not an Activity
							// and cannot start one into an existing task.
							launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(launchIntent);
						} catch (Exception e){
							e.printStackTrace();
						}
						//执行安装成功回调事件
						
						String json = CalendarPreferences.getInstance(context).getInstallSuccessTrack(packageName);
						// The stored value is read as a JSON array of URL strings for this
						// package; an absent or empty value means there is nothing to report.
						if(!TextUtils.isEmpty(json)){
							try {
								JSONArray array = new JSONArray(json);
								if(array.length()>0){
									ArrayList<String> urls = new ArrayList<String>();
									// optString converts each element to a string instead of
									// throwing on non-string entries.
									for(int i=0;i<array.length();i++)
										urls.add(array.optString(i));
									
									ViewUtils.logInfo("DownloadStatusAsyncTask 安装成功回调");
									DownloadStatusTask task = new DownloadStatusTask();
									task.setUrls(urls);
									task.execute();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// Sits outside the launch-intent check, so the record is removed whenever code
					// was 1, even when the package has no launchable activity.
					store.remove(packageName);	
				}
				
			} else if(action.equals("android.intent.action.PACKAGE_CHANGED")){
				String packageName = intent.getData().getSchemeSpecificPart();
				DownloadRecordManager store = DownloadRecordManager.getInstance(context);
				// The result is ignored here, so this branch never launches or reports anything.
				store.updateInstallState(packageName, System.currentTimeMillis());
			} else if(action.equals("android.intent.action.PACKAGE_REPLACED")){
				String packageName = intent.getData().getSchemeSpecificPart();
				DownloadRecordManager store = DownloadRecordManager.getInstance(context);
				store.updateInstallState(packageName, System.currentTimeMillis());
			} else if(action.equals("android.intent.action.PACKAGE_INSTALL")){
				String packageName = intent.getData().getSchemeSpecificPart();
				DownloadRecordManager store = DownloadRecordManager.getInstance(context);
				store.updateInstallState(packageName, System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
