/*
 * Renders one scheduled entry as a row with a date label, time, alarm icon and text. Taps and long
 * taps go to a new CalendarEntryActions for the bound bean. The date label comes from
 * bean.remainDays when present, as a relative day count. Otherwise it comes from the stored month
 * and day, converted through CnNongLiManager unless isNormal is 1. bindData must run before any
 * tap, since both listeners read the bound bean.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.DateFormatUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class RecordTaskViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Activity activity;
    private View itemView;
    private EcalendarTableDataBean bean;
    private String lunarDate = "";
    private TextView dateView;
    private TextView timeView;
    private TextView contentView;
    private ImageView ringIcon;
    private ImageView lineView;

    public RecordTaskViewHolder(Activity activity) {
        this.activity = activity;
        itemView = this.activity.getLayoutInflater().inflate(R.layout.notice_record_task, null);
        dateView = itemView.findViewById(R.id.tv_date);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        ringIcon = itemView.findViewById(R.id.iv_ring);
        lineView = itemView.findViewById(R.id.iv_line);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public View getView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        CalendarEntryActions entryActions = new CalendarEntryActions(activity);
        entryActions.viewEntry(bean);
    }

    /**
     * Returning true consumes the long press, so the row's click listener does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        CalendarEntryActions manager = new CalendarEntryActions(activity);
        manager.prepare(bean, null, "");
        return true;
    }

    public void bindData(EcalendarTableDataBean bean, boolean isTheLastItem, int selectType) {
        this.bean = bean;
        // A non-null bean.remainDays needs at least one element, since only remainDays[0] is read.
        if (bean.remainDays != null) {
            updateDateLabel(bean.remainDays[0], bean.nyear, bean.nmonth, bean.ndate, bean.isNormal);
        } else {
            computeLunarDate(bean.nyear, bean.nmonth, bean.ndate, bean.isNormal);
        }
        dateView.setText(lunarDate);
        // Hour and minute come from nhour and nminute, the same n-prefixed fields used for the
        // date.
        String time = DateFormatUtils.formatTime(true, bean.nhour, bean.nminute, false);
        timeView.setText(time);
        ringIcon.setImageResource((bean.isRing == 0) ? R.drawable.icon_alerts_disable : R.drawable.icon_alerts_able);
        // isEmpty covers both null and "", so either one falls back to bean.title.
        if (TextUtils.isEmpty(bean.note)) {
            contentView.setText(bean.title);
        } else {
            contentView.setText(bean.note);
        }
        lineView.setVisibility(isTheLastItem ? View.GONE : View.VISIBLE);
    }

    /**
     * 转农历
     */
    private void computeLunarDate(int m0, int m1, int m2, int calendar_type) {
        // With calendar_type 1, the stored month and day are formatted directly, with 1 as the
        // last argument. Any other value converts year, month and day with calGongliToNongli and
        // formats elements 1 and 2 of its result, with 0 as the last argument.
        if (calendar_type == 1) {
            lunarDate = ViewUtils.formatMonthDay(m1, m2, 1);
        } else {
            CnNongLiManager calendar = new CnNongLiManager();
            long l[] = calendar.calGongliToNongli(m0, m1, m2);
            lunarDate = ViewUtils.formatMonthDay((int) l[1], (int) l[2], 0);
        }
    }

    private void updateDateLabel(int days, int year, int month, int day, int calendarType) {
        // Every branch assigns lunarDate, so no label from a previous bind survives. 0 and 1 use
        // the today and tomorrow strings. 2 to 7 become the count followed by the tianhou string,
        // so 3 gives "3" plus that string. 8 or more falls back to computeLunarDate. Negative
        // counts also take the days < 8 branch.
        switch (days) {
            case 0:
                lunarDate = ApplicationManager.e.getString(R.string.today);
                break;
            case 1:
                lunarDate = ApplicationManager.e.getString(R.string.tomorrow);
                break;
            default:
                if (days < 8) {
                    lunarDate = days + ApplicationManager.e.getString(R.string.tianhou);
                } else {
                    computeLunarDate(year, month, day, calendarType);
                }
        }
    }
}
