/*
 * Binds a task row: a date label, the next time, a ring icon, the text and a bottom line.
 * setDayLabel or setLunarDate builds the date label into the dateLabel field, and getView then
 * reads it back, so those helpers must run before the label text is set.
 */
package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.DateFormatUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class RecordTaskItem extends RecordItemBase {
    /**
     * Rewritten on every bind before it is read, so no value carries over from another row.
     */
    private String dateLabel = "";

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        if (convertView == null) {
            holder = new RecordItemDispatcher.ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_task, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ringIcon = (ImageView) convertView.findViewById(R.id.iv_ring);
            holder.bottomLineView = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (RecordItemDispatcher.ViewHolder) convertView.getTag();
        }

        // remainDays is {day offset, year, month, day} of the next date, set with the solar flag in
        // isNormal. Without remainDays, the next date is always shown as month-day.
        if (dataBean.remainDays != null) {
            setDayLabel(dataBean.remainDays[0], dataBean.remainDays[1], dataBean.remainDays[2], dataBean.remainDays[3], dataBean.isNormal);
        } else {
            setLunarDate(dataBean.nextYear, dataBean.nextMonth, dataBean.nextDate, dataBean.isNormal);
        }
        holder.dateText.setText(dateLabel);
        // The time always comes from nextHour and nextMinute, whichever branch built the date
        // label.
        holder.timeText.setText(DateFormatUtils.formatHourMinute(true, dataBean.nextHour, dataBean.nextMinute, false));
        // isRing 0 shows the disabled alert icon, and any other value shows the enabled one.
        holder.ringIcon.setImageResource(dataBean.isRing == 0 ? R.drawable.icon_alerts_disable : R.drawable.icon_alerts_able);
        // A null or empty note falls back to title.
        if (TextUtils.isEmpty(dataBean.note)) {
            holder.contentText.setText(dataBean.title);
        } else {
            holder.contentText.setText(dataBean.note);
        }
        // INVISIBLE keeps the line's space when the row has no divider.
        holder.bottomLineView.setVisibility(dataBean.showDivider ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    /**
     * isNormal 1 passes month and day through with flag 1. Otherwise the date is converted
     * with calGongliToNongli, using elements 1 and 2 with flag 0.
     */
    private void setLunarDate(int year, int month, int day, int calendarType) {
        if (calendarType == 1) {
            dateLabel = ViewUtils.formatShortMonthDay(month, day, 1);
        } else {
            CnNongLiManager manager = new CnNongLiManager();
            long[] nongliDay = manager.calGongliToNongli(year, month, day);
            dateLabel = ViewUtils.formatShortMonthDay((int) nongliDay[1], (int) nongliDay[2], 0);
        }
    }

    /**
     * dateType 0 gives the today string and 1 the tomorrow string. Any other value below 8,
     * negatives included, gives the number followed by a string resource; for example, 3 gives "3"
     * and then that text. A value of 8 or more falls through to the month-day label built from
     * year, month and day.
     */
    private void setDayLabel(int dateType, int year, int month, int day, int calendarType) {
        switch (dateType) {
            case 0:
                dateLabel = ApplicationManager.appContext.getString(R.string.today);
                break;
            case 1:
                dateLabel = ApplicationManager.appContext.getString(R.string.tomorrow);
                break;
            default:
                if (dateType < 8) {
                    dateLabel = dateType + ApplicationManager.appContext.getString(R.string.tianhou);
                } else {
                    setLunarDate(year, month, day, calendarType);
                }
                break;
        }
    }
}
