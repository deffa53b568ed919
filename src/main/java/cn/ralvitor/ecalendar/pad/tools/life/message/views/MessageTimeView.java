/*
 * Inflates one time label for the chat list and sets its text from a millisecond timestamp.
 * formatTime compares calendar dates using Calendar's default zone and locale. Today shows HH:mm,
 * yesterday shows the localized yesterday string plus HH:mm, an earlier day in the current year
 * shows MM-dd HH:mm, and any other year adds yyyy.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageTimeView {

    private View rootView;
    private TextView timeText;

    private Context context;

    public MessageTimeView(Context context) {
        this.context = context;
        initView();
    }

    public View getView() {
        return rootView;
    }

    public void setTime(long time) {
        timeText.setText(formatTime(time));
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_private_msg_time, null);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
    }

    /**
     * Each date is held as year, zero-based month and day of month, and two dates match only when
     * all three fields agree.
     */
    private String formatTime(long time) {
        SimpleDateFormat dateFormat;
        int timeType = 2;  // 0 today ; 1 yesterday ; 2 other
        int[] todayDate = new int[3];
        int[] yesterdayDate = new int[3];
        int[] targetDate = new int[3];

        Calendar calendar = Calendar.getInstance();
        todayDate[0] = calendar.get(Calendar.YEAR);
        todayDate[1] = calendar.get(Calendar.MONTH);
        todayDate[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.add carries across month and year, so on 1 March yesterday becomes the last day
        // of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayDate[0] = calendar.get(Calendar.YEAR);
        yesterdayDate[1] = calendar.get(Calendar.MONTH);
        yesterdayDate[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // The same calendar is reused for the target, so today and yesterday must be read before
        // this call.
        calendar.setTimeInMillis(time);
        targetDate[0] = calendar.get(Calendar.YEAR);
        targetDate[1] = calendar.get(Calendar.MONTH);
        targetDate[2] = calendar.get(Calendar.DAY_OF_MONTH);

        if (todayDate[0] == targetDate[0] && todayDate[1] == targetDate[1] && todayDate[2] == targetDate[2]) {
            timeType = 0;
            dateFormat = new SimpleDateFormat("HH:mm");
        } else if (yesterdayDate[0] == targetDate[0] && yesterdayDate[1] == targetDate[1] && yesterdayDate[2] == targetDate[2]) {
            timeType = 1;
            dateFormat = new SimpleDateFormat("HH:mm");
        } else if (targetDate[0] == todayDate[0]) {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        // Yesterday's time gets the localized prefix, e.g. a prefix followed by a space and 21:05.
        if (timeType == 1) {
            return context.getString(R.string.yesterday) + " " + dateFormat.format(new Date(time));
        } else {
            return dateFormat.format(new Date(time));
        }
    }

}
