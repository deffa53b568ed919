/*
 * Holds an alarm row together with its parsed DataAlarmBean, which parseDataJson and
 * getAlarmDataStr create when absent. getRepeatText turns cycle, cycleWeek and the bean's
 * skip_holiday flag into a repeat label, and parseSnoozeAtTime reads the snooze time from the raw
 * data JSON instead of from the bean. The public next-reminder fields are plain state that
 * toString prints.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.padcalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableDataAlarmBean extends EcalendarTableDataBean {
    public int jiangeDays = 0;
    public String nextString = "";
    public long nextRemindTimeMills = 0L;
    public boolean isTodayAlarmButPassed = false;
    public boolean isSoozing = false;
    public String snoozeAtTime = "";

    public DataAlarmBean alarmBean;
    public int alarmFlag;

    @Override
    public void parseDataJson(String strJson) {
        // Reuses an existing bean, so repeated parses fill the same object.
        if (alarmBean == null) {
            alarmBean = new DataAlarmBean();
        }
        alarmBean.json2DataBean(strJson);
    }

    public String getRepeatText() {

        String[] alarmRepeatSelectArray = ApplicationManager.appContext.getResources().getStringArray(R.array.alarm_select_new);
        String repeatStr = alarmRepeatSelectArray[0];

        // Checks run in order: no cycle or an empty weekday mask gives entry 0, and skip_holiday
        // wins over any mask, so 127 or 124 with skip_holiday 1 still shows entry 3. The string
        // array needs at least four entries.
        if (cycle == 0 || cycleWeek == 0) {
            repeatStr = alarmRepeatSelectArray[0];

        } else if (alarmBean != null && alarmBean.skip_holiday == 1) {
            repeatStr = alarmRepeatSelectArray[3];

        } else if (cycleWeek == 127) {
            repeatStr = alarmRepeatSelectArray[1];

        } else if (cycleWeek == 124) {
            repeatStr = alarmRepeatSelectArray[2];

        } else {
            // Other masks go through their binary text; for example cycleWeek 5 becomes "101"
            // before ViewUtils maps it to weekday names.
            String binaryRepeatDays = Integer.toBinaryString(cycleWeek);
            repeatStr = ViewUtils.toWeekDays(binaryRepeatDays);
            repeatStr = ViewUtils.toWeekDaysText(repeatStr);
            // A single-character result gets the str_week prefix.
            if (repeatStr.length() == 1) {
                repeatStr = ApplicationManager.appContext.getResources().getString(R.string.str_week) + repeatStr;
            }
        }
        return repeatStr;
    }

    /**
     * A row that was never parsed serializes a fresh default DataAlarmBean rather than failing.
     */
    public String getAlarmDataStr() {
        if (alarmBean == null) {
            alarmBean = new DataAlarmBean();
        }
        return alarmBean.getDataStr();
    }

    /**
     * snoozeAtTime ends up "0" when data is empty, the key is missing, or the JSON is invalid.
     */
    public void parseSnoozeAtTime() {
        if (TextUtils.isEmpty(data)) {
            snoozeAtTime = "0";
            return;
        }
        // Reset before parsing, so a JSON failure leaves "0" rather than a previous value.
        snoozeAtTime = "0";
        try {
            JSONObject removeJson = new JSONObject(data);
            snoozeAtTime = removeJson.has("snoozeAtTime") ? removeJson.getString("snoozeAtTime") : "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "EcalendarTableDataAlarmBean{" +
                "nextYear=" + nextYear +
                ", nextMonth=" + nextMonth +
                ", nextDate=" + nextDate +
                ", nextHour=" + nextHour +
                ", nextMinute=" + nextMinute +
                ", jiangeDays=" + jiangeDays +
                ", nextString='" + nextString + '\'' +
                ", nextRemindTimeMills=" + nextRemindTimeMills +
                ", isTodayAlarmButPassed=" + isTodayAlarmButPassed +
                ", isSoozing=" + isSoozing +
                ", snoozeAtTime='" + snoozeAtTime + '\'' +
                ", dataAlarmBean=" + alarmBean +
                '}';
    }
}
