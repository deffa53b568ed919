/*
 * Copies the four choices from the repeat dialog into the alarm being edited in an
 * AlarmSettingView, then refreshes its repeat and time labels; cancelling changes nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

class AlarmRepeatListener implements RepeatAlarmDialog.RepeatAlarmListener {
    final AlarmSettingView editor;

    AlarmRepeatListener(AlarmSettingView editor) {
        this.editor = editor;
    }

    @Override
    public void onSubmit(int repeatType, int customRepeat,
                         int skipHoliday,int customSkipHolidays) {
        editor.alarmBean.cycle = repeatType;
        editor.alarmBean.cycleWeek = customRepeat;
        editor.alarmBean.alarmBean.skip_holiday = skipHoliday;
        editor.alarmBean.alarmBean.custom_skip_holidays = customSkipHolidays;
        // Both labels are refreshed only after all four values are stored, so they see the whole
        // new choice.
        editor.updateRepeatText();
        editor.updateTimeText();
    }

    @Override
    public void onCancel() {
    }
}
