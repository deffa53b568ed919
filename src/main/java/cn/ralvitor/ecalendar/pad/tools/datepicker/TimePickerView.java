/*
 * Hour and minute picker built from two wheels inflated from a layout. The constructor stores the
 * starting time before initViews, which reads hour to place the hour wheel. In 12-hour mode
 * initViews rewrites hour to a 1 to 12 value with an AM or PM label. The hour and minute wheel
 * listeners write into the package-visible hour and minute fields and report through the optional
 * OnTimeChangedListener.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

/**
 * 小时、分钟选择器
 */
public class TimePickerView {

    private View vRoot;
    private Context context;
    WheelView hourWheel;
    private WheelView minuteWheel;

    int hour = 0;
    int minute = 0;

    OnTimeChangedListener listener;

    String amLabel = "";
    String pmLabel = "";
    boolean is24Hour = true;

    public TimePickerView(Context context, int hour, int minute) {
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        vRoot = LayoutInflater.from(context).inflate(R.layout.fragment_hour_minute, null);
        initViews();
    }

    private void bindListeners() {
        HourChangeListener hourListener = new HourChangeListener(this);
        MinuteChangeListener minListener = new MinuteChangeListener(this);
        hourWheel.addChangingListener(hourListener);
        minuteWheel.addChangingListener(minListener);
    }

    /**
     * @category 初始化界面组件，并添加相关滑动滚轮监听
     */
    private void initViews() {
        amLabel = context.getString(R.string.am);
        pmLabel = context.getString(R.string.pm);
        // The system's 24-hour setting picks the hour wheel layout: 0 to 23, or 1 to 12 with an AM
        // or PM left label.
        is24Hour = DateFormat.is24HourFormat(context);
        hourWheel = (WheelView) vRoot.findViewById(R.id.wv_newst_hour);
        hourWheel.setCyclic(true);
        hourWheel.applyHourStyle();
        if (is24Hour) {// 24小时制
            hourWheel.twentyFourHour = true;
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            hourWheel.setVisibleItems(3);
        } else {
            hourWheel.twentyFourHour = false;
            hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            // Hours below 12 are AM, with 0 shown as 12. From 12 up the value drops by 12, e.g. 15
            // becomes 3 PM and 12 stays 12 PM.
            if (12 - hour > 0) {// 上午
                if (hour == 0) hour = 12;
                hourWheel.setLeftLabel(amLabel);
            } else {// 下午
                hour = Math.abs(12 - hour);
                if (hour == 0) hour = 12;
                hourWheel.setLeftLabel(pmLabel);
            }
            hourWheel.setVisibleItems(3);
        }
        // 设置初始显示的小时位置，12小时制下小时从1开始
        if (is24Hour) {
            hourWheel.setCurrentItem(hour);
        } else {
            // The 12-hour wheel starts at 1, e.g. hour 3 sits at index 2.
            hourWheel.setCurrentItem(hour - 1);
        }

        minuteWheel = (WheelView) vRoot.findViewById(R.id.wv_newst_min);
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

        if (is24Hour) {
            hourWheel.setLabel(context.getString(R.string.shijian_shi));
            minuteWheel.setLabel(context.getString(R.string.shijian_fen));
        }

        minuteWheel.setCurrentItem(minute);

        // Listeners are attached only after the initial items are set, so those setCurrentItem
        // calls cannot reach the change listeners.
        bindListeners();

    }

    public View getView() {
        return vRoot;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeChangedListener {

        /**
         * @category 时间改变后的回调接口
         */
        void onTimeChanged(int hour, int minute);
    }
}
