/*
 * Returns the tapped app to the caller and saves it through AppSettings before leaving the
 * chooser.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.common.AppSettings;

class ChooseAppItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseAppActivity activity;

    ChooseAppItemClickListener(ChooseAppActivity chooseAppActivity) {
        this.activity = chooseAppActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        // The three extras mirror the saveChosenApp arguments, so the returned result and the
        // stored choice match. For the two entries LoadLaunchableAppsThread adds by hand,
        // packageName is "baidu" or "", and className is never assigned.
        Intent intent = new Intent();
        intent.putExtra("appName", this.activity.appList.get(location).label);
        intent.putExtra("appPackage", this.activity.appList.get(location).packageName);
        intent.putExtra("appActivityName", this.activity.appList.get(location).className);
        AppSettings.getInstance(this.activity.getApplicationContext()).saveChosenApp(this.activity.appList.get(location).label, this.activity.appList.get(location).packageName, this.activity.appList.get(location).className);
        this.activity.setResult(-1, intent);
        this.activity.exitActivity();
    }
}
