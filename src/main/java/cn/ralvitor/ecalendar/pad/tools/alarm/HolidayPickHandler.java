package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;

/**
 * 日期选择完成回调。
 */
class HolidayPickHandler implements FestivalDateTimeDialog.DateTimeSelectListener {


    final PollAlarmEditor o;

    HolidayPickHandler(PollAlarmEditor o ){
        this.o = o;
    }

    @Override
    public void onSubmit(boolean bLunar, boolean repeatYearly, int year, int month,
                         int day, int hour, int min, int alarmBefore) {

        // Only the date is kept. Lunar, yearly repeat, time and alarmBefore are ignored, then
        // message 1000 goes to the editor's handler.
        this.o.alarmBean.year = year;
        this.o.alarmBean.month = month;
        this.o.alarmBean.date = day;
        this.o.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onSkip() {

    }
};
