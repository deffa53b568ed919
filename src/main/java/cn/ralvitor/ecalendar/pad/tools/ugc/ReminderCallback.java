package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;

class ReminderCallback implements FestivalDateTimeDialog.DateTimeSelectListener {
  final TodoEditFragment fragment;

  ReminderCallback(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSubmit(boolean isNormal, boolean isOneTime, int year, int month, int date, int hour, int minute,
                       int advanced) {
    // Any non-zero remindType makes the header show the date and time row instead of the add-date
    // prompt.
    fragment.todoData.remindType = 2;
    fragment.todoData.year = year;
    fragment.todoData.month = month;
    fragment.todoData.date = date;
    fragment.todoData.hour = hour;
    fragment.todoData.minute = minute;
    fragment.todoData.nextYear = year;
    fragment.todoData.nextMonth = month;
    fragment.todoData.nextDate = date;
    fragment.todoData.nextHour = hour;
    fragment.todoData.nextMinute = minute;
    fragment.todoData.isNormal = isNormal ? 1 : 0;
    fragment.handler.sendEmptyMessage(2);
    fragment.dataChanged = true;
  }

  @Override
  public void onSkip() {
  }
}
