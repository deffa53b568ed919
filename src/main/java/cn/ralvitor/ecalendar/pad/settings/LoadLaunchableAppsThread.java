/*
 * Builds the chooser's app list on a worker thread. It queries PackageManager for launcher
 * activities, sorts them by display name, moves a few to the front and adds two hand-made entries.
 * Message 1 goes out before appList is cleared, and message 2 only once the list is complete.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.ralvitor.padcalendar.R;

import java.util.Collections;
import java.util.List;

class LoadLaunchableAppsThread extends Thread {
    final ChooseAppActivity activity;

    LoadLaunchableAppsThread(ChooseAppActivity chooseAppActivity) {
        this.activity = chooseAppActivity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(1);
        this.activity.appList.clear();
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = this.activity.packageManager.queryIntentActivities(mainIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(this.activity.packageManager));
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            ChooseAppActivity.AppInfo app = this.activity.new AppInfo();
            ResolveInfo info = apps.get(i);
            app.label = String.valueOf(info.loadLabel(this.activity.packageManager));
            app.icon = info.activityInfo.loadIcon(this.activity.packageManager);
            app.packageName = info.activityInfo.packageName;
            app.className = info.activityInfo.name;
            // A label equal to the clock string or to the app_name string from com.qq.e.R is
            // inserted at index 0, so when both are present, the one met later in sorted order
            // ends up first.
            if (app.label.equals(this.activity.getResources().getString(R.string.clock))) {
                this.activity.appList.add(0, app);
            } else if (app.label.equals(this.activity.getResources().getString(com.qq.e.R.string.app_name))) {
                this.activity.appList.add(0, app);
            } else {
                this.activity.appList.add(app);
            }
        }
        // For example, if both matches are found and clock sorts before the other, the final list
        // is: search entry, app_name entry, clock entry, the no-response entry at index 3, then
        // the sorted rest.
        ChooseAppActivity.AppInfo baiduSearchApp = this.activity.new AppInfo();
        baiduSearchApp.label = this.activity.getResources().getString(R.string.baiduSearch);
        baiduSearchApp.packageName = "baidu";
        baiduSearchApp.icon = this.activity.getResources().getDrawable(R.drawable.ic_baidu_big);
        this.activity.appList.add(0, baiduSearchApp);
        ChooseAppActivity.AppInfo noResponseApp = this.activity.new AppInfo();
        noResponseApp.label = "不响应单击事件";
        noResponseApp.packageName = "";
        noResponseApp.icon = null;
        // add at index 3 needs the list to hold at least three entries already, which means at
        // least two apps from the query.
        this.activity.appList.add(3, noResponseApp);
        this.activity.handler.sendEmptyMessage(2);
    }
}
