/*
 * Click listener whose only job is to close the city chooser by calling the activity's
 * exitActivity method.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

class ChooseCityClickListener implements View.OnClickListener {
    final ChooseCityActivity activity;

    ChooseCityClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
