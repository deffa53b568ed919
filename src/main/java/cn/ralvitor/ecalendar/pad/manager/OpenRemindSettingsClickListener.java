/*
 * Opens the reminder settings screen for a result with request code 100, so the hosting activity's
 * onActivityResult receives the outcome under that code.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.settings.RemindSettingActivity;

class OpenRemindSettingsClickListener implements View.OnClickListener { final Activity activity;

    OpenRemindSettingsClickListener(Activity activity) { this.activity = activity; }

    @Override public void onClick(View v) { activity.startActivityForResult(new Intent(activity, RemindSettingActivity.class), 100); } }
