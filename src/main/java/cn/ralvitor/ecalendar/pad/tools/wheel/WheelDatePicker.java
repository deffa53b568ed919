package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * The date picker with an hour wheel after the day, for a birth date and hour. selectedHour is
 * 0 to 23, or -1 when the hour is unknown (the wheel's first item).
 */
public class WheelDatePicker extends DatePickerDialog implements OnWheelChangedListener {
    public int selectedHour;

    public WheelDatePicker(Context context, boolean isSolar, int year, int month, int day, int hour) {
        super(context, isSolar, year, month, day, 0);
        selectedHour = hour >= 0 && hour <= 23 ? hour : -1;
        String[] hours = new String[25];
        hours[0] = context.getString(R.string.unknown);
        for (int i = 0; i < 24; i++) {
            hours[i + 1] = ViewUtils.formatTwoDigits(i) + context.getString(R.string.shijian_shi);
        }
        WheelView hourWheel = new WheelView(context);
        hourWheel.setAdapter(new ArrayWheelAdapter<String>(hours));
        hourWheel.setCurrentItem(selectedHour + 1);
        hourWheel.addChangingListener(this);
        ((ViewGroup) dayWheel.getParent()).addView(hourWheel,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        selectedHour = wheel.getCurrentItem() - 1;
    }
}
