package cn.ralvitor.ecalendar.pad.tools.task.dialog;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.DateSelection;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

/**
 * Picks the start or the end of a record: the date on the wheel date picker (the start in the
 * record's solar or lunar calendar, the end always solar), then, unless the record is all day, the
 * time. The listener gets type 1 with the changed selection and whether the end was picked.
 */
public class DateTimeDialog {

    public interface DateTimeListener {
        void onSelected(int type, DateSelection dateTime, boolean modify);
    }

    private final Context context;
    private DateSelection selection;
    private boolean endTime;
    private DateTimeListener listener;

    public DateTimeDialog(Context context) {
        this.context = context;
    }

    public void setDateSelection(DateSelection selection, boolean isEndTime) {
        this.selection = selection;
        this.endTime = isEndTime;
    }

    public void setListener(DateTimeListener listener) {
        this.listener = listener;
    }

    public void show() {
        final DatePickerDialog datePicker = endTime
                ? new DatePickerDialog(context, true, selection.endYear, selection.endMonth, selection.endDay, 0)
                : new DatePickerDialog(context, selection.isSolar == 1, selection.startYear, selection.startMonth,
                selection.startDay, 0);
        datePicker.setPositiveButton(context.getString(R.string.btn_ok), v -> {
            datePicker.cancel();
            if (endTime) {
                selection.endYear = datePicker.year;
                selection.endMonth = datePicker.month;
                selection.endDay = datePicker.day;
            } else {
                selection.startYear = datePicker.year;
                selection.startMonth = datePicker.month;
                selection.startDay = datePicker.day;
            }
            if (selection.isAllDay == 1) {
                deliver();
            } else {
                showTimePicker();
            }
        });
        datePicker.setNegativeButton(context.getString(R.string.btn_cancel), null);
        datePicker.show();
    }

    private void showTimePicker() {
        final DatePickerDialog timePicker = endTime
                ? new DatePickerDialog(context, selection.endHour, selection.endMinute)
                : new DatePickerDialog(context, selection.startHour, selection.startMinute);
        timePicker.setPositiveButton(context.getString(R.string.btn_ok), v -> {
            timePicker.cancel();
            // In time mode the picker holds the hour in year and the minute in month.
            if (endTime) {
                selection.endHour = timePicker.year;
                selection.endMinute = timePicker.month;
            } else {
                selection.startHour = timePicker.year;
                selection.startMinute = timePicker.month;
            }
            deliver();
        });
        timePicker.setNegativeButton(context.getString(R.string.btn_cancel), null);
        timePicker.show();
    }

    private void deliver() {
        if (listener != null) {
            listener.onSelected(1, selection, endTime);
        }
    }
}
