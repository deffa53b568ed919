/*
 * Copies only the year, month and day picked in the festival date dialog into the poll alarm
 * editor's bean, then posts message 1000 to the editor's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;

/**
 * 日期选择完成回调。
 */
class HolidayPickHandler implements FestivalDateTimeDialog.DateTimeSelectListener {


    final PollAlarmEditor editor;

    HolidayPickHandler(PollAlarmEditor editor ){
        this.editor = editor;
    }

    @Override
    public void onSubmit(boolean bLunar, boolean repeatYearly, int year, int month,
                         int day, int hour, int min, int alarmBefore) {

        this.editor.alarmBean.year = year;
        this.editor.alarmBean.month = month;
        this.editor.alarmBean.date = day;
        // The bean is written first, so whatever handles message 1000 reads the new date.
        this.editor.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onSkip() {

    }
};
