/*
 * Shows the user's alarms as a list and, above it, a countdown to the next alarm that will ring.
 * refreshData queues an AlarmReloadRunnable on the shared executor. loadAlarms reads the alarm
 * table, works out each alarm's next ring time, day offset and relative date text, and sorts the
 * beans by hour and minute. It then posts the list to AlarmListHandler as message 2. displayBeans
 * feeds AlarmAdapter, while updateView drives the countdown from loadedBeans; a background tick
 * thread posts message 3 once a second while running is set. closeAlarm and dismissAlarm write
 * alarm changes to the database and pass them to SyncManager.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.CountDownNumberView;
import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import cn.ralvitor.ecalendar.pad.tools.record.RefreshableListHost;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The fragment is also the Runnable body of the countdown tick thread that startTimer creates.
 */
public class AlarmFragment extends BaseFragment implements View.OnClickListener, Runnable {
    FragmentActivity activity;

    private TextView tvTitle;
    private TextView tvHourStr;
    private TextView tvMinStr;
    private CountDownNumberView hourCountdown;
    private CountDownNumberView minCountdown;
    MyListView alarmList;
    private LinearLayout countdownArea;
    private LinearLayout tipArea;
    private LinearLayout distanceArea;
    LinearLayout loginArea;
    private View rootView;
    /**
     * Beans bound to the list rows by AlarmAdapter; getView and closeAlarm index into this list by
     * row position.
     */
    ArrayList<EcalendarTableDataAlarmBean> displayBeans = new ArrayList<EcalendarTableDataAlarmBean>();
    /**
     * Beans scanned by updateView in their stored order, so the first ringing, unexpired alarm in
     * the time-sorted list drives the countdown.
     */
    ArrayList<EcalendarTableDataAlarmBean> loadedBeans = new ArrayList<EcalendarTableDataAlarmBean>();

    private int curYear;
    private int curMonth;
    private int curDay;
    /**
     * Read by the tick thread and written on the UI thread, hence volatile; clearing it ends the
     * tick loop.
     */
    private volatile boolean running = false;
    /**
     * The newest tick thread; an older thread sees it has been replaced and leaves its loop.
     */
    private volatile Thread timerThread;
    AlarmAdapter adapter;

    /**
     * Last values drawn by updateCountdown, so the text is only reset when a shown unit changes;
     * -1 makes the first call always draw.
     */
    private long lastDays = -1, lastHours = -1, lastMinutes = -1, lastSeconds = -1;

    private RefreshableListHost callback;
    SharePopupDialog shareHelper;

    /**
     * Uses the deprecated Date getters, which count years from 1900 and months from 0, so both get
     * shifted. curYear, curMonth and curDay are the reference day passed to every calNextDate call
     * in loadAlarms.
     */
    private void initToday() {
        Date today = new Date();
        curYear = today.getYear() + 1900;
        curMonth = today.getMonth() + 1;
        curDay = today.getDate();
    }

    /**
     * Checked and set by closeAlarm so that it returns early while the flag is set.
     */
    boolean busy = false;

    /**
     * Row adapter over displayBeans; each row's ring area gets its own click listener that carries
     * the row position.
     */
    class AlarmAdapter extends BaseAdapter {
        final AlarmFragment owner = AlarmFragment.this;
        private LayoutInflater inflater;

        public AlarmAdapter() {
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return displayBeans == null ? 0 : displayBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return displayBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder as its tag, so the findViewById lookups only
            // run when a row is first inflated.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.alarm_lv_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_cycle);
                holder.pollTagView = (TextView) convertView.findViewById(R.id.tv_poll_alarm);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_alarmItem_time);
                holder.ringButton = (ImageButton) convertView.findViewById(R.id.ibtn_alarmItem_ring);
                holder.ringArea = (LinearLayout) convertView.findViewById(R.id.ll_alarm_ring);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With an empty list no bean is bound, but the click listener below is still attached.
            if (displayBeans.size() != 0) {
                EcalendarTableDataAlarmBean bean = displayBeans.get(position);
                String title = "";
                if (!TextUtils.isEmpty(bean.title)) {
                    title = bean.title;
                } else {
                    // With no title, a polling alarm that has poll entries gets the literal prefix
                    // followed by the entry count and the day string. A polling alarm without
                    // entries gets the poll label, and any other alarm gets the generic label.
                    if (null != bean.alarmBean && bean.alarmBean.is_polling == 1) {
                        if (bean.alarmBean.pollAlarmBeans.size() > 0) {
                            title = "周期" + bean.alarmBean.pollAlarmBeans.size() + activity.getString(R.string.day);
                        } else {
                            title = activity.getString(R.string.alarm_poll);
                        }
                    } else {
                        title = activity.getString(R.string.icon18);
                    }
                }
                // Titles longer than 12 characters keep their first 12 followed by "..", so a
                // 15-character title shows 12 characters plus the dots.
                if (title.length() > 12) {
                    title = title.substring(0, 12) + "..";
                }
                holder.timeView.setText(NoteTextFormatter.formatTime(bean.hour, bean.minute));
                // Polling alarms show their relative date text and the poll tag, outlined red
                // while ringing and unexpired and gray otherwise. Other alarms show their repeat
                // text instead.
                if (null != bean.alarmBean && bean.alarmBean.is_polling == 1) {
                    holder.titleView.setText(title + "," + bean.dateText);
                    holder.pollTagView.setVisibility(View.VISIBLE);
                    if (bean.isRing != 0 && !bean.isExpired) {
                        ViewUtils.setStateBackground(holder.pollTagView, 1, getResources().getColor(R.color.color_e14d31), getResources().getColor(R.color.color_e14d31), getResources().getColor(R.color.white), getResources().getColor(R.color.white), ViewUtils.dip2px(getActivity(), 3.0F));
                        holder.pollTagView.setTextColor(getResources().getColor(R.color.color_e14d31));
                    } else {
                        ViewUtils.setStateBackground(holder.pollTagView, 1, getResources().getColor(R.color.color_999999), getResources().getColor(R.color.color_999999), getResources().getColor(R.color.white), getResources().getColor(R.color.white), ViewUtils.dip2px(getActivity(), 3.0F));
                        holder.pollTagView.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                } else {
                    holder.pollTagView.setVisibility(View.GONE);
                    holder.titleView.setText(title + "," + bean.getRepeatText());
                }
                // The bell icon and time color follow the same rule as the poll tag: on only when
                // isRing is nonzero and the alarm is not expired.
                if (bean.isRing != 0 && !bean.isExpired) {
                    holder.ringButton.setImageResource(R.drawable.btn_ic_remind_on);
                    holder.timeView.setTextColor(getActivity().getResources().getColor(R.color.gray5));
                } else {
                    holder.ringButton.setImageResource(R.drawable.btn_ic_remind_off);
                    holder.timeView.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
                }
            }

            // A new listener is created on each bind, because a recycled row may now stand for a
            // different position.
            holder.ringArea.setOnClickListener(new AlarmItemClickListener(this, position));
            return convertView;
        }

        /**
         * One holder field is shared by the adapter and reassigned at the start of every getView
         * call before it is used.
         */
        private ViewHolder holder;

        class ViewHolder {
            TextView titleView;
            TextView pollTagView;
            TextView timeView;
            ImageButton ringButton;
            LinearLayout ringArea;
        }

    }

    private void refreshData() {
        ApplicationManager.getExecutor().execute(new AlarmReloadRunnable(this));
    }

    /**
     * Toggles an alarm's ringing state. An alarm that is off or expired becomes 2, one that rings
     * becomes 0. The row is redrawn, the new flag and isSyn are passed to SyncManager, and a full
     * reload is queued. Positions at or past the list size are ignored, and any exception ends the
     * call without a message.
     */
    public synchronized void closeAlarm(int position) {
        try {
            if (displayBeans == null || displayBeans.size() == 0 || position >= displayBeans.size()) {
                return;
            }
            if (busy) {
                return;
            }
            busy = true;
            CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
            EcalendarTableDataAlarmBean alarm = displayBeans.get(position);
            alarm.flag = 6;
            alarm.isSyn = 0;
            alarm.isRing = (alarm.isRing == 0 || alarm.isExpired) ? 2 : 0;
            // An expired alarm is moved to today's date, year, month and day in both the plain and
            // n fields. Its next ring time is recomputed from today and its stored time of day,
            // and the whole row is written.
            if (alarm.isExpired) {
                int date[] = ViewUtils.getTodayDateTime();
                alarm.year = date[0];
                alarm.nyear = date[0];
                alarm.month = date[1];
                alarm.nmonth = date[1];
                alarm.date = date[2];
                alarm.ndate = date[2];
                alarm.nextAlarmTime = AlarmScheduler.computeNextTime(1, alarm.nyear + "-" + alarm.nmonth + "-" + alarm.ndate, alarm.hour + ":" + alarm.minute, false);
                dbManager.update(alarm);

            } else {
                // A live alarm only needs its flag, sync and ring columns changed.
                dbManager.updateAlarmState(alarm.id, alarm.flag, alarm.isSyn, alarm.isRing);
            }
            dbManager.refreshAlarm(alarm.id);
            adapter.notifyDataSetChanged();
            SyncManager.getInstance(activity).syncWithFlag(alarm.id, alarm.flag, alarm.isSyn, alarm.subCatId, false, AlarmFragment.class.getName());
            // The reload rebuilds the lists, so dates and order recomputed here reach the UI.
            refreshData();
        } catch (Exception e) {
        }

    }

    /**
     * Splits a millisecond gap into days, hours, minutes and seconds and shows the two largest
     * units that matter. For example, 90,061,000 ms gives 1 day, leaving 3,661,000 ms, which gives
     * 1 hour, then 1 minute and 1 second, so the display is days and hours.
     */
    public void updateCountdown(long difference) {
        long days = 0, hours, minutes, seconds = 0;

        // split the remaining milliseconds into days, hours, minutes and seconds
        days = difference / 86400000L;
        difference -= days * 86400000L;
        hours = difference / 3600000L;
        difference -= hours * 3600000L;
        minutes = difference / 60000L;
        difference -= minutes * 60000L;
        seconds = difference / 1000L;
        ViewUtils.log("alarm : days:" + days + " hours:" + hours + " minutes:" + minutes);
        // The displayed pair is days and hours when a day or more remains, hours and minutes under
        // a day, and minutes and seconds under an hour.
        if (days != 0) {
            if (lastDays != days || lastHours != hours) {
                tvHourStr.setText(R.string.day);
                tvMinStr.setText(R.string.hour);
                hourCountdown.setText(ViewUtils.formatTwoDigits((int) days));
                minCountdown.setText(ViewUtils.formatTwoDigits((int) hours));
                lastDays = days;
                lastHours = hours;
                lastMinutes = minutes;
                lastSeconds = seconds;
            }
            if (running) {
                stopTimer();
            } else {
                startTimer();
            }
        } else if (hours != 0) {
            // Seconds are not compared here, so with hours showing the text changes at most once a
            // minute even though ticks arrive every second.
            if (lastDays != days || lastHours != hours || lastMinutes != minutes) {
                tvHourStr.setText(R.string.hour);
                tvMinStr.setText(R.string.min);
                hourCountdown.setText(ViewUtils.formatTwoDigits((int) hours));
                lastDays = days;
                lastHours = hours;
                lastMinutes = minutes;
                lastSeconds = seconds;
                minCountdown.setText(ViewUtils.formatTwoDigits((int) minutes));
            }
            if (!running) {
                startTimer();
            }
        } else {
            // Under an hour, both minutes and seconds are compared, so the display updates on
            // every one-second tick.
            if (lastMinutes != minutes || lastSeconds != seconds) {
                tvHourStr.setText(R.string.min);
                tvMinStr.setText(R.string.sec);
                hourCountdown.setText(ViewUtils.formatTwoDigits((int) minutes));
                minCountdown.setText(ViewUtils.formatTwoDigits((int) seconds));
                lastDays = days;
                lastHours = hours;
                lastMinutes = minutes;
                lastSeconds = seconds;
            }
            if (!running) {
                startTimer();
            }
        }
    }

    /**
     * Chooses the countdown source: the first bean in loadedBeans that rings and is not expired.
     * Non-ringing beans seen before it set the "no alarm" title, which that bean then replaces.
     * The title and countdown area are hidden when nothing rings, and the empty-state tip shows
     * when the list is empty.
     */
    final synchronized void updateView() {
        try {
            if (loadedBeans.size() > 0) {
                distanceArea.setVisibility(View.VISIBLE);
                tipArea.setVisibility(View.GONE);
                boolean foundCountdownAlarm = false;
                for (EcalendarTableDataAlarmBean bean : loadedBeans) {
                    if (bean.isRing == 0 || bean.isExpired) {
                        tvTitle.setText(R.string.error_noalarmtonotice);
                        continue;
                    }

                    foundCountdownAlarm = true;
                    // Once the next ring time has passed, the list is reloaded so that the next
                    // occurrence gets computed instead of showing a negative countdown.
                    if (bean.nextAlarmTime <= System.currentTimeMillis()) {
                        refreshData();
                    } else {
                        updateCountdown(bean.nextAlarmTime - System.currentTimeMillis());
                    }
                    if (TextUtils.isEmpty(bean.title)) {
                        tvTitle.setText(R.string.juli_next_alarm);
                    } else {
                        String title = bean.title;
                        // The countdown title keeps up to 8 characters of the alarm title, then
                        // "..".
                        if (title.length() > 8)
                            title = title.substring(0, 8) + "..";
                        tvTitle.setText(activity.getResources().getString(R.string.notice_time) + title);
                    }
                    break;
                }
                // The countdown area stays visible only if some alarm passed the ringing check
                // above.
                countdownArea.setVisibility(foundCountdownAlarm ? View.VISIBLE : View.GONE);
            } else {

                distanceArea.setVisibility(View.GONE);
                tipArea.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds a one-line summary from the title (or the group default when the title is empty), the
     * relative date text and the formatted time. The title and date are joined without a
     * separator, and the time follows two spaces.
     */
    String buildTitle(EcalendarTableDataAlarmBean alarm) {
        StringBuilder titleBuilder = new StringBuilder();
        String title = alarm.title;
        if (TextUtils.isEmpty(title)) {
            title = ViewUtils.getDefaultTitle(activity, alarm.groupId);
        }
        // A title longer than 20 characters is cut to its first 19, with no ellipsis added.
        if (title.length() > 20) {
            titleBuilder.append(title.substring(0, 19));
        } else {
            titleBuilder.append(title);
        }
        titleBuilder.append(alarm.dateText);
        titleBuilder.append("  ").append(NoteTextFormatter.formatTime(alarm.hour, alarm.minute));
        return titleBuilder.toString();
    }

    /**
     * Each start creates a new thread and stores it in timerThread, so an older thread still
     * asleep exits at its next loop check.
     */
    private void startTimer() {
        if (!running) {
            timerThread = new Thread(this);
            running = true;
            timerThread.start();
        }
    }

    /**
     * Only clears the flag; the tick thread stops after its current one-second sleep, so one more
     * message 3 may still arrive.
     */
    private void stopTimer() {
        if (running) {
            running = false;
        }
    }

    /**
     * Orders by next hour, then next minute, ignoring the date. An alarm tomorrow at 07:00
     * therefore sorts before one today at 09:00; loadAlarms sorts with this comparator.
     */
    public static class AlarmTimeComparator implements Comparator<EcalendarTableDataAlarmBean> {

        @Override
        public int compare(EcalendarTableDataAlarmBean bean1, EcalendarTableDataAlarmBean bean2) {

            if (bean1.nextHour < bean2.nextHour) {
                return -1;
            } else if (bean1.nextHour == bean2.nextHour) {
                if (bean1.nextMinute < bean2.nextMinute) {
                    return -1;
                } else if (bean1.nextMinute == bean2.nextMinute) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Orders alarms by dayOffset with the time of day as a tiebreak. Non-negative offsets come
     * first, and an expired alarm with offset 0 is placed after the others it is compared with.
     */
    public static class AlarmPollComparator implements Comparator<EcalendarTableDataAlarmBean> {

        @Override
        public int compare(EcalendarTableDataAlarmBean bean1, EcalendarTableDataAlarmBean bean2) {
            // When exactly one offset is negative, that alarm sorts after the other.
            if (((bean1.dayOffset < 0 && bean2.dayOffset >= 0) || (bean1.dayOffset >= 0 && bean2.dayOffset < 0))) {
                if (bean1.dayOffset < 0) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (bean1.dayOffset == bean2.dayOffset) {

                // With equal offsets of 0, an expired alarm goes after an unexpired one; otherwise
                // the next hour and minute decide.
                if (bean1.dayOffset == 0 && bean1.isExpired && !bean2.isExpired) {
                    return 1;
                } else if (bean2.dayOffset == 0 && bean2.isExpired && !bean1.isExpired) {
                    return -1;
                }

                if (bean1.nextHour < bean2.nextHour) {
                    return -1;
                } else if (bean1.nextHour == bean2.nextHour) {
                    if (bean1.nextMinute < bean2.nextMinute) {
                        return -1;
                    } else if (bean1.nextMinute == bean2.nextMinute) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }

            } else {
                // With two different non-negative offsets, an expired offset-0 alarm goes last;
                // otherwise the smaller offset comes first, so 1 sorts before 3.
                if ((bean1.dayOffset >= 0 && bean2.dayOffset >= 0)) {
                    if (bean1.dayOffset == 0 && bean1.isExpired) {
                        return 1;
                    } else if (bean2.dayOffset == 0 && bean2.isExpired) {
                        return -1;
                    }

                    if (bean1.dayOffset < bean2.dayOffset) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    // With two different negative offsets, the one closer to zero comes first, so
                    // -1 sorts before -3.
                    if (bean1.dayOffset < bean2.dayOffset) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

            }
        }
    }

    /**
     * Builds one bean per alarm row, read by column index 0 to 28 in the order queryAlarms returns
     * them. Each bean gets its next ring time, day offset, next date parts and relative date text.
     * The list is sorted by time of day and handed to the handler as message 2 rather than written
     * to the fields here.
     */
    final synchronized void loadAlarms() {
        ArrayList<EcalendarTableDataAlarmBean> beans = new ArrayList<EcalendarTableDataAlarmBean>();
        CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
        Cursor cursor = dbManager.queryAlarms();
        EcalendarTableDataAlarmBean bean = null;
        Date now = new Date();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                bean = new EcalendarTableDataAlarmBean();
                bean.id = cursor.getInt(0);
                bean.sid = cursor.getString(1);
                bean.flag = cursor.getInt(2);
                // In a do-while, continue jumps to the moveToNext condition, so rows with flag 7
                // are skipped without stopping the scan.
                if (bean.flag == 7) {
                    continue;
                }
                bean.isSyn = cursor.getInt(3);
                bean.tx = cursor.getLong(4);
                bean.lineType = cursor.getInt(5);
                bean.title = cursor.getString(6);
                bean.content = bean.note = cursor.getString(7);
                bean.groupId = bean.catId = cursor.getInt(8);
                bean.isRing = cursor.getInt(9);
                bean.ring = cursor.getString(10);
                bean.repeatId = bean.isNormal = cursor.getInt(11);
                bean.year = cursor.getInt(12);
                bean.month = cursor.getInt(13);
                bean.date = cursor.getInt(14);
                bean.hour = cursor.getInt(15);
                bean.minute = cursor.getInt(16);
                bean.nyear = cursor.getInt(17);
                bean.nmonth = cursor.getInt(18);
                bean.ndate = cursor.getInt(19);
                bean.nhour = cursor.getInt(20);
                bean.nminute = cursor.getInt(21);
                bean.recordId = bean.advance = cursor.getLong(22);
                bean.cycle = cursor.getInt(23);
                bean.cycleWeek = cursor.getInt(24);
                // A repeating alarm with no weekday bits set is treated as non-repeating.
                if (bean.cycleWeek == 0) {
                    bean.cycle = 0;
                }

                bean.data = cursor.getString(25);
                bean.otherData = cursor.getString(26);
                bean.time = cursor.getLong(27);
                bean.subCatId = cursor.getInt(28);
                bean.parseSnoozeAtTime();
                bean.parseData(bean.data);
                int[] result = null;
                // A polling alarm with poll entries takes its next ring time from
                // AlarmScheduler.getNextPollTime, and its shown hour and minute are replaced by
                // that time's.
                if (bean.alarmBean != null && bean.alarmBean.is_polling == 1 && bean.alarmBean.pollAlarmBeans.size() > 0) {
                    bean.nextAlarmTime = AlarmScheduler.getNextPollTime(bean);
                    Date nextTime = new Date(bean.nextAlarmTime);
                    result = CalendarConverter.calNextDate(true, curYear, curMonth, curDay, false, nextTime.getYear() + 1900, nextTime.getMonth() + 1, nextTime.getDate(), 0, 0);
                    bean.hour = nextTime.getHours();
                    bean.minute = nextTime.getMinutes();
                } else {

                    // The deprecated constructor takes the year minus 1900 and a 0-based month,
                    // and gives midnight of the start date.
                    Date dateTime = new Date(bean.year - 1900, bean.month - 1, bean.date);

                    // Because the start date is at midnight, it only counts as in the future from
                    // the next day onward. In that case the next ring is the start date at the
                    // alarm's time.
                    if (dateTime.after(now)) {
                        result = CalendarConverter.calNextDate(true, curYear, curMonth, curDay, false, dateTime.getYear() + 1900, dateTime.getMonth() + 1, dateTime.getDate(), bean.cycle, bean.cycleWeek);
                        bean.nextAlarmTime = AlarmScheduler.computeNextTime(1, bean.year + "-" + bean.month + "-" + bean.date, bean.hour + ":" + bean.minute, false);
                    } else {
                        if (bean.cycle == 0) {
                            // A one-shot alarm whose stored next date and time have passed is
                            // marked expired and gets no new ring time. Otherwise it rings on its
                            // stored next date at its hour and minute.
                            if ((new Date(bean.nyear - 1900, bean.nmonth - 1, bean.ndate, bean.nhour, bean.nminute)).getTime() <= System.currentTimeMillis()) {
                                bean.isExpired = true;
                            } else {
                                bean.nextAlarmTime = AlarmScheduler.computeNextTime(1, bean.nyear + "-" + bean.nmonth + "-" + bean.ndate, bean.hour + ":" + bean.minute, false);
                            }
                            result = CalendarConverter.calNextDate(true, curYear, curMonth, curDay, false, bean.nyear, bean.nmonth, bean.ndate, bean.cycle, bean.cycleWeek);
                        } else {
                            // Repeating alarms that skip holidays take the next valid date counted
                            // from today. The others pass their weekday bitmask, as weekday text,
                            // to computeNextTime's weekday form.
                            if (bean.alarmBean != null && (bean.alarmBean.skip_holiday == 1 || bean.alarmBean.custom_skip_holidays == 1)) {
                                String nextDate = AlarmScheduler.getInstance(activity).getNextValidDate(curYear, curMonth, curDay, bean.hour, bean.minute);
                                bean.nextAlarmTime = AlarmScheduler.computeNextTime(1, nextDate, bean.hour + ":" + bean.minute, false);
                            } else {
                                bean.nextAlarmTime = AlarmScheduler.computeNextTime(2, binaryToWeekText(bean.cycleWeek), bean.hour + ":" + bean.minute, false);
                            }
                            Date nextTime = new Date(bean.nextAlarmTime);
                            result = CalendarConverter.calNextDate(true, curYear, curMonth, curDay, false, nextTime.getYear() + 1900, nextTime.getMonth() + 1, nextTime.getDate(), bean.cycle, bean.cycleWeek);
                        }
                    }
                }
                // The first element from calNextDate becomes dayOffset, which AlarmPollComparator
                // orders by.
                bean.dayOffset = result[0];
                Date nextTime = new Date(bean.nextAlarmTime);
                bean.nextYear = nextTime.getYear() + 1900;
                bean.nextMonth = nextTime.getMonth() + 1;
                bean.nextDate = nextTime.getDate();
                bean.nextHour = nextTime.getHours();
                bean.nextMinute = nextTime.getMinutes();
                bean.dateText = NoteTextFormatter.getRelativeDateText(bean.nextYear, bean.nextMonth, bean.nextDate, true, true);
                beans.add(bean);

            } while (cursor.moveToNext());

        }

        if (cursor != null) {
            cursor.close();
        }
        // Sorting here by hour and minute sets the order that updateView scans for the countdown.
        Collections.sort(beans, new AlarmTimeComparator());
        // The sorted list goes to the handler as message 2, and the tick thread uses message 3 on
        // the same handler.
        handler.obtainMessage(2, beans).sendToTarget();

    }

    /**
     * Created when the fragment is constructed; it receives the reload results and the one-second
     * ticks.
     */
    Handler handler = new AlarmListHandler(this);

    /**
     * Packs isSelect into the argument bundle so that it survives the fragment being recreated.
     */
    public static AlarmFragment newInstance(boolean isSelect) {
        AlarmFragment fragment = new AlarmFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSelect", isSelect);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the weekday bitmask into a binary string, pads it, and maps it to weekday text for
     * computeNextTime.
     */
    private String binaryToWeekText(int binary) {
        return ViewUtils.toWeekDays(ViewUtils.padWeekBits(Integer.toBinaryString(binary)));
    }

    /**
     * Alarms without a sid are deleted locally. Those with a sid are marked state 7, which
     * loadAlarms skips. Sync is called with state 7 in both cases.
     */
    void dismissAlarm(EcalendarTableDataAlarmBean alarm) {
        CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
        if (TextUtils.isEmpty(alarm.sid)) {
            dbManager.deleteById(alarm.id);
        } else {
            dbManager.updateFlag(alarm.id, 7, 0);
        }
        SyncManager.getInstance(activity).syncWithFlag(alarm.id, 7, alarm.isSyn, alarm.subCatId, false, AlarmFragment.class.getName());
    }

    /**
     * Inflates the layout once and caches it in rootView for onCreateView, and sets the reference
     * day through initToday. It wires the list listeners and tints the login strip from the theme
     * color.
     */
    private void initView() {
        activity = getActivity();
        initToday();
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_clock, null);
        hourCountdown = (CountDownNumberView) rootView.findViewById(R.id.tv_alarm_distanceTime_hour);
        minCountdown = (CountDownNumberView) rootView.findViewById(R.id.tv_alarm_distanceTime_min);
        tvHourStr = (TextView) rootView.findViewById(R.id.tv_hour_str);
        tvMinStr = (TextView) rootView.findViewById(R.id.tv_min_str);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_alarm_distanceTimeTitle);
        countdownArea = (LinearLayout) rootView.findViewById(R.id.ll_daojishiArea);
        tipArea = (LinearLayout) rootView.findViewById(R.id.img_alarm_tip);
        tipArea.setOnClickListener(this);
        distanceArea = (LinearLayout) rootView.findViewById(R.id.ll_distance);

        alarmList = (MyListView) rootView.findViewById(R.id.lv_alarm);
        alarmList.setFastScrollEnabled(false);
        alarmList.setOnItemClickListener(new NoticeItemClickListener(this));
        alarmList.setOnItemLongClickListener(new AlarmItemLongClickListener(this));
        // The header is hidden and not selectable, but ListView still counts it, so positions
        // given to the item listeners are one past the adapter index.
        TextView header = new TextView(getActivity());
        header.setHeight(1);
        header.setVisibility(View.GONE);
        alarmList.addHeaderView(header, null, false);

        // The bottom line uses the theme color at alpha 128 of 255, about half, and the login
        // background uses alpha 26, about a tenth.
        int r = Color.red(AppConfig.themeColor);
        int b = Color.blue(AppConfig.themeColor);
        int g = Color.green(AppConfig.themeColor);

        loginArea = (LinearLayout) rootView.findViewById(R.id.ll_login);
        LinearLayout rl_off_login = (LinearLayout) rootView.findViewById(R.id.rl_login);
        ImageView iv_bottom_line = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
        TextView tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        iv_bottom_line.setBackgroundColor(Color.argb(128, r, g, b));
        rl_off_login.setBackgroundColor(Color.argb(26, r, g, b));
        ViewUtils.setButtonStyle(tv_login, 25);
        tv_login.setOnClickListener(new LoginClickListener(this));
        // callback stays null when the activity is not a RefreshableListHost, and then the list is
        // not registered with it.
        if (null != callback) {
            callback.setListView(alarmList);
        }
    }

    @Override
    public void initViews() {
        initView();
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The countdown only ticks while the page is visible. On hide, the share helper is also
        // asked to refresh.
        if (visible) {
            startTimer();
        } else {
            if (null != shareHelper) {
                shareHelper.sendRefreshMessage();
            }
            stopTimer();
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the empty-state tip opens the add screen with page id -5 and select type 5, then
        // records the click.
        if (v == tipArea) {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("only_one_str", true);
            intent.putExtra("page_id", -5);
            // The start uses FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("selectType", 5);
            activity.startActivity(intent);
            StatisticsUtil.recordClick("click", -1107L, 22,
                    0, "-5", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The cast throws ClassCastException when the activity does not implement
            // RefreshableListHost; that is swallowed, and callback stays null.
            callback = (RefreshableListHost) getActivity();
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView may still be attached from an earlier creation. Android refuses to
        // add a view that already has a parent, so it is removed from that parent first.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ViewGroup vg = (ViewGroup) rootView.getParent();
                vg.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main.recordView.alarm");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("main.recordView.alarm");
        // The login prompt is hidden once a user id is stored.
        if (!TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
            loginArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void run() {
        // Posts message 3 once a second until running is cleared or a newer tick thread takes
        // over. An interrupted sleep is ignored.
        while (running && Thread.currentThread() == timerThread) {
            handler.sendEmptyMessage(3);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void refreshOnEvent(CalendarEvent event) {
        // Action 0 reloads only for subCatId 5001. Actions 1, 3, 8 and 9 always reload.
        switch (event.action) {
            case 0: {
                if (event.id == 5001) {
                    loadData();
                }
            }
            break;
            case 1:
            case 3:
            case 8:
            case 9:
                loadData();
                break;
        }

    }


    /**
     * Accepts the same actions that refreshOnEvent reloads for, except that action 0 is declined
     * while selected is set.
     */
    @Override
    public boolean handleEvent(CalendarEvent event) {
        switch (event.action) {
            case 0: {
                if (selected) {
                    return false;
                }
                if (event.id == 5001) {
                    return true;
                }
            }
            break;
            case 1:
            case 3:
            case 8:
            case 9:
                return true;
        }
        return false;
    }
}
