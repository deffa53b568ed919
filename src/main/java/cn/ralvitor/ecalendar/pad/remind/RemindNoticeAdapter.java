/*
 * List adapter that shows the activity's reminders as single text rows of time and title. At most
 * the first three entries are shown.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class RemindNoticeAdapter extends BaseAdapter {

    final DailyRemindActivity activity;

    RemindNoticeAdapter(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is capped at 3. A list of five reminders shows only the first three, and an
        // empty list shows none.
        return activity.remindList.size() <= 3 ? activity.remindList.size() : 3;
    }

    @Override
    public EcalendarTableDataBean getItem(int i) {
        return activity.remindList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        if (itemView == null) {
            // A recycled row is reused and only inflated when none is given.
            itemView = activity.getLayoutInflater().inflate(R.layout.item_daily_remind_notice, viewGroup, false);
        }
        // The root of item_daily_remind_notice must be a TextView, or this cast throws a
        // ClassCastException.
        TextView alarmTitleTv = (TextView) itemView;
        EcalendarTableDataBean item = activity.remindList.get(i);
        // An item at hour 9, minute 5 with title "Meet" is shown as formatTwoDigits(9) + ":" +
        // formatTwoDigits(5) + " Meet".
        alarmTitleTv.setText(ViewUtils.formatTwoDigits(item.hour) + ":" + ViewUtils.formatTwoDigits(item.minute) + " " + item.title);


        return itemView;
    }
}
