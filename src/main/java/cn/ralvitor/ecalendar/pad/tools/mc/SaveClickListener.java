/*
 * Saves the settings screen and leaves it. The chosen cycle index, period index and start date go
 * to the period config as JSON. Only when that text has changed does the handler post
 * McDataChangedEvent and push a second copy to SettingsHost. The month-display and advance-alarm
 * options are saved next, even if the JSON step failed. The activity then returns RESULT_OK or
 * opens MCResult, sends the PeriodCheck broadcast and exits.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.McDataChangedEvent;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.SettingsHost;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveClickListener implements View.OnClickListener {
    final MCActivity activity;

    SaveClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The date keeps the current time of day. MCResult.loadData reads this lastDate back
            // together with the cycle and period indices.
            calendar.set(activity.currentYear, activity.currentMonth - 1, activity.currentDay);
            JSONObject json = new JSONObject();
            json.put("cycle", activity.cycleIndex);
            json.put("period", activity.periodIndex);
            json.put("lastDate", calendar.getTimeInMillis());
            // Comparing the serialized text skips the write, the event and the second copy when
            // the saved values are unchanged.
            if (!activity.settings.getPeriodConfig().equals(json.toString())) {
                activity.settings.setPeriodConfig(json.toString());
                de.greenrobot.event.EventBus.getDefault().post(new McDataChangedEvent());
                JSONObject jsonObj = new JSONObject();
                // This copy adds minCycle and minPeriod back to the indices and stores the date as yyyyMMdd
                // digits.
                jsonObj.put("circle", activity.cycleIndex + PeriodAlarmHelper.minCycle);
                jsonObj.put("ldays", activity.periodIndex + PeriodAlarmHelper.minPeriod);
                jsonObj.put("ldate", "" + activity.currentYear + ViewUtils.formatTwoDigits(activity.currentMonth)
                        + ViewUtils.formatTwoDigits(activity.currentDay));
                SettingsHost.getInstance().putSetting("period", jsonObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.calendarSettings.setMcShowMonth(activity.showMonthCheck.isChecked());
        activity.calendarSettings.setMcAlarmAdvance(activity.advanceCheck.isChecked());
        if (activity.advanceCheck.isChecked()) {
            JSONArray array = new JSONArray();
            // Collects the advanceOffsets entries whose advanceSelected flag is set. Flags
            // true,false,true with offsets 1,2,3 are stored as the text [1,3].
            for (int i = 0; i < activity.advanceSelected.length; i++) {
                if (activity.advanceSelected[i]) {
                    array.put(activity.advanceOffsets[i]);
                }
            }
            activity.calendarSettings.setMcAlarmAdvanceData("" + array);
        } else {
            activity.calendarSettings.setMcAlarmAdvanceData("");
        }
        // A screen opened from MCResult reports RESULT_OK, which MCResult.onActivityResult answers
        // for request code 100 by reloading. Otherwise MCResult is started fresh.
        if (activity.fromResult) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), MCResult.class));
        }
        BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_PeriodCheck");
        activity.exitActivity();
    }
}
