/*
 * Click listener that opens the weather notification settings screen from the weather page's
 * activity, whatever view was clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.settings.WeatherNotificationSettingActivity;

class WeatherNotificationClickListener implements View.OnClickListener {

    final WeatherPageView owner;

    WeatherNotificationClickListener(WeatherPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Plain explicit intent with no extras or flags.
        Intent intent = new Intent(owner.activity, WeatherNotificationSettingActivity.class);
        owner.activity.startActivity(intent);
    }
}
