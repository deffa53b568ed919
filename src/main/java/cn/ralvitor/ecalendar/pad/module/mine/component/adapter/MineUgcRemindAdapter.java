/*
 * Shows a user's upcoming schedule, reminder and alarm entries in one list, all in the same item
 * layout. convert picks a binder for each item from its lineType and subCatId, and casts the item
 * to the subclass that binder reads. Each binder sets the icon, both text lines, and whether the
 * remind text or the alarm toggle image is shown, because recycled holders keep what the previous
 * item left. Alarm rows get a click listener on the toggle image, which hands the alarm and its
 * position to the listener set with setAlarmClickListener.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class MineUgcRemindAdapter extends BaseQuickAdapter<EcalendarTableDataBean, MineUgcRemindAdapter.MineUgcHolder> {

    /**
     * Read when the toggle image is clicked, not when the row is bound, so setting it after
     * binding still takes effect; null makes clicks do nothing.
     */
    private OnAlarmClickListener alarmClickListener;

    public MineUgcRemindAdapter(List<EcalendarTableDataBean> dataList) {
        super(R.layout.item_mine_ugc_remind, dataList);
    }

    /**
     * Fills a schedule row: the title is the note when it has text and the title field otherwise,
     * and the time line joins the stored date without its year to the hour and minute, each padded
     * to two digits.
     */
    private void bindDefaultItem(MineUgcHolder holder, EcalendarTableDataBean data) {
        if (holder == null || data == null) {
            return;
        }
        holder.mUgcImg.setImageResource(R.drawable.me_icon_richeng);
        if (StringUtils.isBlank(data.note)) {
            holder.mUgcTitleTxt.setText(data.title);
        } else {
            holder.mUgcTitleTxt.setText(data.note);
        }
        holder.mUgcTimeTxt.setText(mContext.getString(R.string.mine_ugc_title,
                NoteTextFormatter.formatDateWithoutYear(data.year, data.month, data.date, data.isNormal == 1, true),
                ViewUtils.formatTwoDigits(data.hour) + ":" + ViewUtils.formatTwoDigits(data.minute)));
        // Counts whole calendar days from today to the next occurrence, so the time of day on
        // either side does not change the result.
        Calendar current = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        // Calendar months start at 0, hence nextMonth - 1.
        target.set(data.nextYear, data.nextMonth - 1, data.nextDate, data.nextHour, data.nextMinute, 0);
        int diff = (int) (DateUtils.toEpochDay(target.getTimeInMillis()) - DateUtils.toEpochDay(current.getTimeInMillis()));
        // A next occurrence that has already passed is shown as today instead of a negative count.
        // For example, tomorrow gives 1 and the tomorrow string, and five days ahead gives 5,
        // passed to mine_ugc_remind_title as "5".
        if(diff < 0) {
            diff = 0;
        }
        if (diff == 0) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.today));
        } else if (diff == 1) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.tomorrow));
        } else {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.mine_ugc_remind_title, String.valueOf(diff)));
        }
        // Alarm rows show the toggle image instead of the remind text, so both visibilities are
        // reset here in case the holder last showed an alarm.
        holder.mUgcAlarmImg.setVisibility(View.GONE);
        holder.mUgcRemindTxt.setVisibility(View.VISIBLE);
        holder.mUgcRemindTxt.setTextColor(AppConfig.themeColor);
    }

    public void setAlarmClickListener(OnAlarmClickListener listener) {
        this.alarmClickListener = listener;
    }

    @Override
    protected void convert(MineUgcHolder holder, EcalendarTableDataBean item) {
        if (holder == null || item == null) {
            return;
        }
        // && binds tighter than ||, so lineType 8 or 3 always takes the default binder, whatever
        // the subCatId, while lineType 5 does so only when subCatId is not 5001.
        if (item.lineType == 8 || item.lineType == 3 || item.lineType == 5 && item.subCatId != 5001) {
            bindDefaultItem(holder, item);
        } else if (item.subCatId == 5001) {
            bindAlarmItem(holder, (EcalendarTableDataAlarmBean) item);
        } else if (item.lineType == 2) {
            bindNoticeItem(holder, (EcalendarNoticeLightBean) item);
        }
    }

    /**
     * Fills a reminder row from the bean's precomputed daysLeft and dateText; no days are counted
     * here.
     */
    private void bindNoticeItem(MineUgcHolder holder, EcalendarNoticeLightBean item) {
        if (holder == null || item == null) {
            return;
        }
        StringBuilder showTitle = new StringBuilder();
        // A blank title falls back to defaultTitle.
        showTitle.append(StringUtils.isBlank(item.title) ? item.defaultTitle : item.title);
        // subCatId 1003, 1004 and 1005 choose the icon. Only 1003 and 1004 add the age text, and
        // only when a start year is stored: if targetYear is 30 above year, ViewUtils.getAgeText
        // receives 30.
        if (item.subCatId == 1003) {
            holder.mUgcImg.setImageResource(R.drawable.me_icon_birthday);
            if (item.year != 0) {
                showTitle.append(ViewUtils.getAgeText(item.targetYear - item.year, item.subCatId));
            }
        } else if (item.subCatId == 1004) {
            holder.mUgcImg.setImageResource(R.drawable.me_icon_jinian);
            if (item.year != 0) {
                showTitle.append(ViewUtils.getAgeText(item.targetYear - item.year, item.subCatId));
            }
        } else if (item.subCatId == 1005) {
            holder.mUgcImg.setImageResource(R.drawable.me_icon_jinian);
        }
        holder.mUgcTitleTxt.setText(showTitle.toString());
        // A negative daysLeft means the day has passed and uses its own string with the absolute
        // count, so -3 shows "3".
        if (item.daysLeft == 0) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.today));
        } else if (item.daysLeft == 1) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.tomorrow));
        } else if (item.daysLeft > 0) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.mine_ugc_remind_title, String.valueOf(item.daysLeft)));
        } else {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.mine_ugc_remind_last_title, String.valueOf(Math.abs(item.daysLeft))));
        }
        holder.mUgcTimeTxt.setText(item.dateText);
        holder.mUgcAlarmImg.setVisibility(View.GONE);
        holder.mUgcRemindTxt.setVisibility(View.VISIBLE);
        holder.mUgcRemindTxt.setTextColor(AppConfig.themeColor);
    }

    /**
     * Fills an alarm row: the title line holds the alarm time, and the time line joins a label and
     * a repeat description through mine_ugc_title.
     */
    private void bindAlarmItem(MineUgcHolder holder, EcalendarTableDataAlarmBean item) {
        if (holder == null || item == null) {
            return;
        }
        holder.mUgcImg.setImageResource(R.drawable.me_icon_clock);
        holder.mUgcTitleTxt.setText(NoteTextFormatter.formatTime(item.hour, item.minute));
        String title = "";
        // If the title is blank, a polling alarm shows the literal prefix with its number of poll
        // entries and the day string, or the alarm_poll string when it has none; any other alarm
        // shows the icon18 string.
        if (!StringUtils.isBlank(item.title)) {
            title = item.title;
        } else {
            if (item.alarmBean != null && item.alarmBean.is_polling == 1) {
                if (item.alarmBean.pollAlarmBeans.size() > 0) {
                    title = "周期" + item.alarmBean.pollAlarmBeans.size() + mContext.getString(R.string.day);
                } else {
                    title = mContext.getString(R.string.alarm_poll);
                }
            } else {
                title = mContext.getString(R.string.icon18);
            }
        }
        String repeat;
        // Polling alarms describe their repeat with the precomputed nextString, and other alarms
        // ask the bean's getRepeatText().
        if (item.alarmBean != null && item.alarmBean.is_polling == 1) {
            repeat = item.nextString;
        } else {
            repeat = item.getRepeatText();
        }
        holder.mUgcTimeTxt.setText(mContext.getString(R.string.mine_ugc_title, title, repeat));
        // The toggle shows "on" only when ringing is enabled and today's alarm time has not
        // already passed.
        if (item.isRing != 0 && !item.isTodayAlarmButPassed) {
            holder.mUgcAlarmImg.setImageResource(R.drawable.btn_ic_remind_on);
        } else {
            holder.mUgcAlarmImg.setImageResource(R.drawable.btn_ic_remind_off);
        }
        holder.mUgcAlarmImg.setVisibility(View.VISIBLE);
        holder.mUgcRemindTxt.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind and keeps the adapter position from
        // bind time.
        holder.mUgcAlarmImg.setOnClickListener(new AlarmClickListener(item, holder.getAdapterPosition()));
    }

    /**
     * Holder for item_mine_ugc_remind rows; ButterKnife.bind fills its five view fields through
     * the matching _ViewBinding class.
     */
    public static class MineUgcHolder extends BaseViewHolder {
        ImageView mUgcImg;
        ImageView mUgcAlarmImg;
        TextView mUgcRemindTxt;
        TextView mUgcTitleTxt;
        TextView mUgcTimeTxt;

        public MineUgcHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner, not static, so it reads the adapter's current alarmClickListener on each click.
     */
    class AlarmClickListener implements View.OnClickListener {
        private EcalendarTableDataAlarmBean alarmBean;
        private int position;

        public AlarmClickListener(EcalendarTableDataAlarmBean alarmBean, int position) {
            this.alarmBean = alarmBean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (alarmBean != null && alarmClickListener != null) {
                alarmClickListener.onAlarmClick(alarmBean, position);
            }
        }

    }

    /**
     * Callback for taps on an alarm row's toggle image; it receives the alarm bean and the
     * position kept when the row was bound.
     */
    public interface OnAlarmClickListener {
        void onAlarmClick(EcalendarTableDataAlarmBean alarmBean, int position);
    }

}
