/*
 * Shows the detail screen for one alarm reminder, loaded from the calendar database by the id in
 * the launching intent. onCreate reads that id and today's date, loads unit strings, binds the
 * views, then initContent fills alarmBean from the row and computes its next ring time before
 * refreshUi fills every view from it. While the reminder is on and not expired, message 0 on a
 * TickHandler keeps the countdown label current through refreshSnooze, which reloads everything
 * once the ring time has passed. The switch button toggles the reminder, saves it and requests a
 * sync. The edit button opens the editor and reloads on return, and the more button opens a share
 * dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.AlarmScheduler;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.alarm.PollConfigBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods read or write the shared alarmBean, so it must be loaded before any refresh method
 * runs; it stays null when the id has no row.
 */
public class NoticeDetailActivity extends EFragmentActivity implements View.OnClickListener {
    private TextView timeView;
    Activity activity;
    EcalendarTableDataAlarmBean alarmBean;
    private ETIconButtonTextView backButton, editButton, moreButton;
    private ShareDialog shareDialog;
    private ConfirmDialog deleteDialog;
    private RelativeLayout repeatLayout;
    private LinearLayout pollLayout, pollContentLayout;
    private TextView repeatView, snoozeView, ringView, titleText, snoozeLabel, titleBar, pollAlarmView;
    private Button switchButton;
    /**
     * Today's date, taken once in initIntentData and never refreshed, is the base that every
     * CalendarConverter.calNextDate call counts from.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * Labels for poll alarm types, indexed by PollConfigBean.pollType, which is why that value is
     * forced into 0 to 3 before use.
     */
    private String[] pollTypes;
    private String dayUnit, hourUnit, minuteUnit, secondUnit;
    /**
     * Row id from the "dataId" extra, -1 when the extra is absent.
     */
    private int alarmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_noticedetail);
        initIntentData();
        loadUnitStrings();
        initViews();
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 删除时不再记录同步
    final void updateAlarmState(final boolean isAlarming, final boolean isDelete) {
        if (!isDelete) {
            SyncManager.getInstance(this).sync(alarmBean.id,
                    isAlarming ? 7 : 6, alarmBean.lineType, alarmBean.subCatId);
        }
    }

    /**
     * The dialog is built on first use and reused, with NoticeClickListener handling the confirm
     * button; it is shown only when it is not already on screen and the activity's alive flag is
     * set.
     */
    final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(NoticeDetailActivity.this);
            deleteDialog.setTitle(R.string.notice);
            deleteDialog.setPositiveButton(R.string.btn_ok, new NoticeClickListener(NoticeDetailActivity.this));
            deleteDialog.setNegativeButton(R.string.btn_cancel, null);
        }
        deleteDialog.setMessage(R.string.alarm_delete);
        if (!deleteDialog.isShowing() && alive) {
            deleteDialog.show();
        }
    }

    private void initIntentData() {
        // Any id that is not positive is never queried, so initContent treats it as a load
        // failure.
        alarmId = getIntent().getIntExtra("dataId", -1);
        Date nowDate = new Date();
        // Date.getYear counts from 1900 and getMonth from 0, so both are shifted to give a
        // calendar year and a month from 1 to 12.
        currentYear = nowDate.getYear() + 1900;
        currentMonth = nowDate.getMonth() + 1;
        currentDay = nowDate.getDate();
    }

    /**
     * Reads the row for alarmId into a new bean, then derives the next ring time, the day offset
     * from today and the display date fields; when the cursor is null or empty, alarmBean keeps
     * its old value.
     */
    private void loadAlarmData() {
        Cursor cursor = CalendarDbManager.getInstance(getApplicationContext()).queryById(alarmId);
        if (null != cursor && cursor.moveToFirst()) {
            alarmBean = new EcalendarTableDataAlarmBean();
            // Column indexes 0 to 28 must match the column order returned by queryById; a change
            // there silently shifts every field read here.
            alarmBean.id = cursor.getInt(0);
            alarmBean.sid = cursor.getString(1);
            alarmBean.flag = cursor.getInt(2);
            alarmBean.isSyn = cursor.getInt(3);
            alarmBean.updateTime = cursor.getLong(4);
            alarmBean.lineType = cursor.getInt(5);
            alarmBean.title = cursor.getString(6);
            alarmBean.note = cursor.getString(7);
            alarmBean.catId = cursor.getInt(8);
            alarmBean.isRing = cursor.getInt(9);
            alarmBean.ring = cursor.getString(10);
            alarmBean.isNormal = cursor.getInt(11);
            alarmBean.year = cursor.getInt(12);
            alarmBean.month = cursor.getInt(13);
            alarmBean.date = cursor.getInt(14);
            alarmBean.hour = cursor.getInt(15);
            alarmBean.minute = cursor.getInt(16);
            alarmBean.nyear = cursor.getInt(17);
            alarmBean.nmonth = cursor.getInt(18);
            alarmBean.ndate = cursor.getInt(19);
            alarmBean.nhour = cursor.getInt(20);
            alarmBean.nminute = cursor.getInt(21);
            alarmBean.advance = cursor.getLong(22);
            alarmBean.cycle = cursor.getInt(23);
            alarmBean.cycleWeek = cursor.getInt(24);
            alarmBean.data = cursor.getString(25);
            alarmBean.otherData = cursor.getString(26);
            alarmBean.time = cursor.getLong(27);
            alarmBean.subCatId = cursor.getInt(28);
            // Snooze time and the data string are parsed first because the branches below read
            // alarmBean.alarmBean, which parseData fills.
            alarmBean.parseSnoozeAtTime();
            alarmBean.parseData(alarmBean.data);
            //重新计算提醒显示时间
            int[] sLunar = null;
            Date nowDate = new Date();
            // Four cases choose the next ring time: a polling alarm with at least one poll entry,
            // a start date after now, a one-time alarm (cycle 0), or a repeating alarm.
            if (null != alarmBean.alarmBean && alarmBean.alarmBean.is_polling == 1 && alarmBean.alarmBean.pollAlarmBeans.size() > 0) {
                // For polling alarms the scheduler picks the next poll time, and hour and minute
                // are overwritten from it so the big time label shows that poll's time instead of
                // the stored one.
                alarmBean.nextAlarmTime = AlarmScheduler.getNextPollTime(alarmBean);
                Date alarmDate = new Date(alarmBean.nextAlarmTime);
                // Cycle arguments are 0 here because the poll time is already an exact date.
                sLunar = CalendarConverter.calNextDate(true, currentYear, currentMonth, currentDay, false,
                        alarmDate.getYear() + 1900, alarmDate.getMonth() + 1, alarmDate.getDate(), 0, 0);
                alarmBean.hour = alarmDate.getHours();
                alarmBean.minute = alarmDate.getMinutes();
            } else {
                // The deprecated Date constructor takes year minus 1900 and month minus 1, and has
                // no time part, so it means midnight of the start day.
                Date date = new Date(alarmBean.year - 1900, alarmBean.month - 1, alarmBean.date);
                if (date.after(nowDate)) { // 闹钟在以后
                    sLunar = CalendarConverter.calNextDate(true, currentYear, currentMonth, currentDay, false,
                            date.getYear() + 1900, date.getMonth() + 1, date.getDate(), alarmBean.cycle, alarmBean.cycleWeek);
                    // Mode 1 takes a "year-month-day" string and an "hour:minute" string; numbers
                    // are joined without padding, so a start day at 9:05 is sent as hour "9" and
                    // minute "5".
                    alarmBean.nextAlarmTime = AlarmScheduler
                            .computeNextTime(1, alarmBean.year + "-" + alarmBean.month + "-" + alarmBean.date,
                                    alarmBean.hour + ":" + alarmBean.minute, false);
                } else if (alarmBean.cycle == 0) { // 单次提醒
                    // The one-time ring moment is built from the n-prefixed date and time fields;
                    // when it is at or before the current instant the alarm is marked expired and
                    // nextAlarmTime is not set in this branch.
                    Date mDate = new Date(alarmBean.nyear - 1900, alarmBean.nmonth - 1, alarmBean.ndate,
                            alarmBean.nhour, alarmBean.nminute);
                    if (mDate.getTime() <= System.currentTimeMillis()) {
                        alarmBean.isExpired = true; //过期
                    } else {
                        // Although the date comes from the n-prefixed fields, the time string uses
                        // hour and minute.
                        alarmBean.nextAlarmTime = AlarmScheduler.computeNextTime(1,
                                alarmBean.nyear + "-" + alarmBean.nmonth + "-" + alarmBean.ndate,
                                alarmBean.hour + ":" + alarmBean.minute,
                                false);
                    }
                    sLunar = CalendarConverter.calNextDate(true, currentYear, currentMonth, currentDay, false, alarmBean.nyear,
                            alarmBean.nmonth, alarmBean.ndate, alarmBean.cycle, alarmBean.cycleWeek);
                } else { // 循环提醒
                    // When holidays are to be skipped, the scheduler searches for the next valid
                    // day from today at the alarm's hour and minute, and that day string goes to
                    // mode 1.
                    if ((null != alarmBean.alarmBean)
                            && (alarmBean.alarmBean.skip_holiday == 1 || alarmBean.alarmBean.custom_skip_holidays == 1)) {
                        AlarmScheduler scheduler = AlarmScheduler.getInstance(activity);
                        String nextCalendar = scheduler.getNextValidDate(currentYear, currentMonth, currentDay,
                                alarmBean.hour, alarmBean.minute);
                        alarmBean.nextAlarmTime = AlarmScheduler.computeNextTime(1, nextCalendar, alarmBean.hour + ":" + alarmBean.minute,
                                false);
                    } else {
                        // Otherwise mode 2 receives the weekday repeat text built from cycleWeek.
                        alarmBean.nextAlarmTime = AlarmScheduler
                                .computeNextTime(2, buildRepeatText(alarmBean.cycleWeek),
                                        alarmBean.hour + ":" + alarmBean.minute, false);
                    }
                    // The offset from today is measured to the computed ring date, passing cycle
                    // and cycleWeek as well.
                    Date date2 = new Date(alarmBean.nextAlarmTime);
                    sLunar = CalendarConverter.calNextDate(true, currentYear, currentMonth, currentDay, false,
                            date2.getYear() + 1900, date2.getMonth() + 1, date2.getDate(), alarmBean.cycle, alarmBean.cycleWeek);
                }
            }
            // Every branch sets sLunar, and element 0 is kept as the day offset from today.
            alarmBean.dayOffset = sLunar[0];
            // The alarm date and time fields used by the countdown and by the date text are all
            // taken from nextAlarmTime, so they follow the branch chosen above.
            Date newdate = new Date(alarmBean.nextAlarmTime);
            alarmBean.alarmYear = newdate.getYear() + 1900;
            alarmBean.alarmMonth = newdate.getMonth() + 1;
            alarmBean.alarmDay = newdate.getDate();
            alarmBean.alarmHour = newdate.getHours();
            alarmBean.alarmMinute = newdate.getMinutes();
            alarmBean.dateText = NoteTextFormatter
                    .getRelativeDateText(alarmBean.alarmYear, alarmBean.alarmMonth, alarmBean.alarmDay, true, true);
        }
        if (cursor != null)
            cursor.close();
    }

    /**
     * 返回noticetext[0]为title,noticetext[1]为content
     */
    private String[] getNoticeTexts() {
        // Element 0 is a title, cut to its first 19 characters when longer than 20; element 1 is
        // the share text of date text, a space, the formatted time and the full title.
        String[] noticetext = new String[2];
        StringBuilder result = new StringBuilder();
        String title;
        if (!TextUtils.isEmpty(alarmBean.title)) {
            title = alarmBean.title;
        } else {
            // An empty title falls back to ViewUtils.getDefaultTitle for the row's subcategory.
            title = ViewUtils.getDefaultTitle(this, alarmBean.subCatId);
        }
        if (title.length() > 20) {
            noticetext[0] = title.substring(0, 19);
        } else {
            noticetext[0] = title;
        }
        // The title is appended right after the time with no separator, and uses the untruncated
        // title.
        result.append(alarmBean.dateText).append(" ").append(NoteTextFormatter.formatTime(alarmBean.hour, alarmBean.minute))
                .append(title);
        noticetext[1] = result.toString();
        return noticetext;
    }

    private void initContent() {
        // Only positive ids reach the database, so a bad extra and a missing row both end in the
        // error branch below.
        if (alarmId > 0) {
            loadAlarmData();
        }
        if (alarmBean != null) {
            refreshUi();
        }
        //加载数据出错
        else {
            // A missing or non-positive id, or one whose row is gone, shows a toast and closes the
            // screen before any view is filled.
            ViewUtils.showToast(activity, "数据错误");
            exitActivity();
        }
    }

    private void loadUnitStrings() {
        // Unit words are read once and then appended by refreshSnooze on every countdown tick.
        dayUnit = getResources().getString(R.string.day);
        hourUnit = getResources().getString(R.string.hour);
        minuteUnit = getResources().getString(R.string.min);
        secondUnit = getResources().getString(R.string.sec);
        pollTypes = activity.getResources().getStringArray(R.array.alarm_poll_type);
    }

    private void setupShareCallback() {
        // Passes the single extra share option 2 to the dialog; shareDialog must already exist, so
        // this is called only after showShareDialog creates it.
        int[] moreShareWays = {2};
        shareDialog.showMoreItems(moreShareWays, new ShareMenuItemListener(this));
    }

    private void initViews() {
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
        // applyWindowStyle receives the root layout before any child view is looked up.
        applyWindowStyle(root);
        timeView = (TextView) findViewById(R.id.tv_time);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        editButton = (ETIconButtonTextView) findViewById(R.id.btn_edit);
        moreButton = (ETIconButtonTextView) findViewById(R.id.btn_more);
        // The title bar is found by the support library id android.support.v4.R.id.title, not an
        // id from this app's layout.
        titleBar = (TextView) findViewById(android.support.v4.R.id.title);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        ViewUtils.applyTheme(backButton, activity);
        ViewUtils.applyTheme(editButton, activity);
        ViewUtils.applyTheme(moreButton, activity);
        ViewUtils.applyTheme(titleBar, activity);
        // The switch button shares this class's click handler with the three title bar buttons;
        // onClick tells them apart by reference.
        switchButton = (Button) findViewById(R.id.cb_noticeswitch);
        switchButton.setOnClickListener(this);
        snoozeLabel = (TextView) findViewById(R.id.tv_detail_time);
        repeatLayout = (RelativeLayout) findViewById(R.id.rl_repeat);
        repeatView = (TextView) findViewById(R.id.tv_repeat);
        snoozeView = (TextView) findViewById(R.id.tv_nap);
        ringView = (TextView) findViewById(R.id.tv_ring);
        pollLayout = (LinearLayout) findViewById(R.id.ll_poll);
        pollContentLayout = (LinearLayout) findViewById(R.id.ll_poll_content);
        titleText = (TextView) findViewById(R.id.text_title);
        pollAlarmView = (TextView) findViewById(R.id.tv_poll_alarm);
        // Gestures on the screen are routed to a GestureScrollListener bound to this activity.
        setGestureListener(new GestureScrollListener(this));
    }

    private void refreshRemindStatus() {
        // Any queued tick is dropped first, so calling this again cannot leave a second countdown
        // message pending.
        handler.removeMessages(0);
        // An isRing of 0 means the reminder is off. An expired alarm shows the passed text
        // instead of a countdown.
        if (alarmBean.isRing == 0) {
            snoozeLabel.setText(R.string.haveclosed);
        } else {
            if (alarmBean.isExpired) {
                snoozeLabel.setText(R.string.alreadypassed);
            } else {
                // Starts the countdown; the label is then written by refreshSnooze on each tick.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 刷新组合闹铃
     */
    private void refreshPollViews() {
        // Rebuilds the list of upcoming poll alarms from scratch on each call, asking
        // AlarmScheduler.getNextPollAlarms with the argument 7; an empty or null result hides the
        // whole poll section.
        ArrayList<EcalendarTableDataAlarmBean> alarmBeans = AlarmScheduler.getNextPollAlarms(alarmBean, 7);
        pollContentLayout.removeAllViews();
        if (null != alarmBeans && alarmBeans.size() > 0) {
            pollLayout.setVisibility(View.VISIBLE);
            int alarmCount = alarmBeans.size();
            for (int i = 0; i < alarmCount; i++) {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.view_poll_alarm_feature, null);
                TextView tvTime = (TextView) view.findViewById(R.id.text_time);
                TextView tvDate = (TextView) view.findViewById(R.id.text_desc);
                TextView tvPollType = (TextView) view.findViewById(R.id.tv_poll_alarm);
                ImageView imageLine = (ImageView) view.findViewById(R.id.image_line);
                // Each row's type label starts in the "on" colors; refreshSwitchStyle later greys
                // these rows when the reminder is off, so it must run after this method.
                ViewUtils.setStateBackground(tvPollType, 1, getResources().getColor(R.color.color_e14d31),
                        getResources().getColor(R.color.color_e14d31), getResources().getColor(R.color.white),
                        getResources().getColor(R.color.white), ViewUtils.dip2px(activity, 3.0F));
                tvPollType.setTextColor(getResources().getColor(R.color.color_e14d31));
                EcalendarTableDataAlarmBean bean = alarmBeans.get(i);
                tvTime.setText(NoteTextFormatter.formatTime(bean.hour, bean.minute));
                // The type label is shown only when pollIndex points inside the poll list;
                // otherwise it is hidden.
                if (bean.alarmBean.pollAlarmBeans.size() > 0 && bean.pollIndex >= 0 && bean.pollIndex < bean.alarmBean.pollAlarmBeans.size()) {
                    PollConfigBean pollConfigBean = bean.alarmBean.pollAlarmBeans.get(bean.pollIndex);
                    // An out-of-range pollType is reset to 0 on the config bean itself before it
                    // indexes pollTypes.
                    if (pollConfigBean.pollType < 0 || pollConfigBean.pollType > 3) {
                        pollConfigBean.pollType = 0;
                    }
                    tvPollType.setVisibility(View.VISIBLE);
                    tvPollType.setText(pollTypes[pollConfigBean.pollType]);
                } else {
                    tvPollType.setVisibility(View.GONE);
                }
                tvDate.setText(
                        (NoteTextFormatter.getRelativeDateText(bean.alarmYear, bean.alarmMonth, bean.alarmDay, true, false)) + " "
                                + NoteTextFormatter.getWeekdayName(bean.alarmYear, bean.alarmMonth, bean.alarmDay, true));
                // The divider line is hidden on the last row only, so each divider separates two
                // rows.
                if (i == alarmCount - 1) {
                    imageLine.setVisibility(View.GONE);
                } else {
                    imageLine.setVisibility(View.VISIBLE);
                }
                pollContentLayout.addView(view);
            }
        } else {
            pollLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the snooze text from alarmBean.alarmBean.interval; the saved alarm settings JSON only
     * supplies a fallback ring when the bean has none, and a parse error is printed and ignored.
     */
    private void refreshSnoozeText() {
        int interval = 0;
        String alarmSetting = CalendarPreferences.getInstance(activity).getAlarmSetDate();
        if (!TextUtils.isEmpty(alarmSetting)) {
            try {
                JSONObject json = new JSONObject(alarmSetting);
                interval = json.getInt("time");
                if (TextUtils.isEmpty(alarmBean.ring))
                    alarmBean.ring = json.getString("ring");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The interval is divided by 60 and shown with the minute unit; zero or less shows the
        // no-snooze text. For example, 600 shows 10, and 4200 gives 70, which passes the first
        // check.
        if (alarmBean.alarmBean.interval / 60 > 60)
            snoozeView.setText(
                    alarmBean.alarmBean.interval / 60 + activity.getResources().getString(R.string.min));
        else if (alarmBean.alarmBean.interval <= 0)
            snoozeView.setText(R.string.alarmsetting_snooze_no);
        else if ((alarmBean.alarmBean.interval / 60) % 5 == 0)
            snoozeView.setText(
                    (alarmBean.alarmBean.interval / 60 / 5 * 5) + activity.getResources().getString(R.string.min));
        else
            snoozeView.setText(
                    (alarmBean.alarmBean.interval / 60) + activity.getResources().getString(R.string.min));
        // The ring text comes last so it can use a ring that the settings fallback above may have
        // just set.
        refreshRingText();
    }

    private void refreshRingText() {
        // An empty ring, or a path with no existing file, shows the default ring text.
        if (TextUtils.isEmpty(alarmBean.ring))
            ringView.setText(R.string.defaultRing);
        else if (new File(alarmBean.ring).exists()) {
            // The ring name is the text after the last '/', up to the last '.' if any; for example,
            // "/sdcard/ring/abc.mp3" shows "abc". Names longer than 15 characters are cut to 15
            // and followed by "..".
            if (alarmBean.ring.length() > 1) {
                String nameEn, nameCn;
                nameEn = alarmBean.ring.substring(alarmBean.ring.lastIndexOf("/") + 1);
                nameCn = nameEn.lastIndexOf(".") >= 0 ? nameEn.substring(0, nameEn.lastIndexOf(".")) : nameEn;
                if (nameCn.length() > 15)
                    ringView.setText(nameCn.substring(0, 15) + "..");
                else
                    ringView.setText(nameCn);
            }
        } else
            ringView.setText(R.string.defaultRing);
    }

    /**
     * Reminder off (isRing 0) greys the switch, the labels and the poll type badge; any other
     * value uses the active colors.
     */
    private void refreshSwitchStyle() {
        if (alarmBean.isRing == 0) {
            switchButton.setBackgroundResource(R.drawable.btn_ic_remind_off);
            timeView.setTextColor(getResources().getColor(R.color.color_888888));
            titleText.setTextColor(getResources().getColor(R.color.color_888888));
            repeatView.setTextColor(getResources().getColor(R.color.color_888888));
            snoozeView.setTextColor(getResources().getColor(R.color.color_888888));
            ringView.setTextColor(getResources().getColor(R.color.color_888888));
            ViewUtils.setStateBackground(pollAlarmView, 1, getResources().getColor(R.color.color_888888),
                    getResources().getColor(R.color.color_888888), getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white), ViewUtils.dip2px(activity, 3.0F));
            pollAlarmView.setTextColor(getResources().getColor(R.color.color_888888));
        } else {
            switchButton.setBackgroundResource(R.drawable.btn_ic_remind_on);
            timeView.setTextColor(getResources().getColor(R.color.color_e14d31));
            titleText.setTextColor(getResources().getColor(R.color.color_222222));
            repeatView.setTextColor(getResources().getColor(R.color.color_222222));
            snoozeView.setTextColor(getResources().getColor(R.color.color_222222));
            ringView.setTextColor(getResources().getColor(R.color.color_222222));
            ViewUtils.setStateBackground(pollAlarmView, 1, getResources().getColor(R.color.color_e14d31),
                    getResources().getColor(R.color.color_e14d31), getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white), ViewUtils.dip2px(activity, 3.0F));
            pollAlarmView.setTextColor(getResources().getColor(R.color.color_e14d31));
        }

        // Poll rows built by refreshPollViews are recolored here too, and only while the poll
        // section is visible.
        if (pollLayout.getVisibility() == View.VISIBLE) {
            int cnt = pollContentLayout.getChildCount();
            View child = null;
            for (int i = 0; i < cnt; i++) {
                child = pollContentLayout.getChildAt(i);
                if (null != child) {
                    TextView textTime = (TextView) child.findViewById(R.id.text_time);
                    if (null != textTime) {
                        if (alarmBean.isRing == 0) {
                            textTime.setTextColor(getResources().getColor(R.color.color_888888));
                        } else {
                            // Row times use gray5 when the reminder is on and color_888888 when it
                            // is off.
                            textTime.setTextColor(getResources().getColor(R.color.gray5));
                        }
                    }
                    TextView tvPollAlarm = (TextView) child
                            .findViewById(R.id.tv_poll_alarm);
                    if (null != tvPollAlarm) {
                        if (alarmBean.isRing == 0) {
                            ViewUtils.setStateBackground(tvPollAlarm, 1, getResources().getColor(R.color.color_888888),
                                    getResources().getColor(R.color.color_888888), getResources().getColor(R.color.white),
                                    getResources().getColor(R.color.white), ViewUtils.dip2px(activity, 3.0F));
                            tvPollAlarm.setTextColor(getResources().getColor(R.color.color_888888));
                        } else {
                            ViewUtils.setStateBackground(tvPollAlarm, 1, getResources().getColor(R.color.color_e14d31),
                                    getResources().getColor(R.color.color_e14d31), getResources().getColor(R.color.white),
                                    getResources().getColor(R.color.white), ViewUtils.dip2px(activity, 3.0F));
                            tvPollAlarm.setTextColor(getResources().getColor(R.color.color_e14d31));
                        }
                    }
                }
            }
        }
    }

    /**
     * Message 0 on this handler drives the countdown; refreshRemindStatus, onPause and onResume
     * start or stop it.
     */
    Handler handler = new TickHandler(this);

    /**
     * Writes "date text, then time left, then 后响起" to the snooze label. When the ring time has
     * already passed, it instead reloads the row and calls refreshUi, which computes a new ring
     * time or marks the alarm expired.
     */
    public void refreshSnooze() {
        Calendar c = Calendar.getInstance();
        // s is the milliseconds left until nextAlarmTime.
        long s = alarmBean.nextAlarmTime - c.getTimeInMillis();
        if (s < 0) {
            loadAlarmData();
            refreshUi();
        } else {
            // Splits s into days, hours, minutes and seconds. For example, s = 90,061,000 gives 1
            // day, 1 hour, 1 minute and 1 second.
            int day = (int) (s / 24 / 60 / 60 / 1000);
            int h = (int) ((s % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
            int m = (int) (((s % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000));
            int se = (int) ((((s % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
            StringBuilder sb1 = new StringBuilder();
            sb1.append(NoteTextFormatter
                    .getRelativeDateText(alarmBean.alarmYear, alarmBean.alarmMonth, alarmBean.alarmDay, true, true)).append("  ");
            // Only the two largest units are shown: days, hours and minutes when a day or more is
            // left, hours and minutes, minutes and seconds, or seconds alone.
            if (day > 0) {
                sb1.append(day).append(dayUnit).append(ViewUtils.formatTwoDigits(h)).append(hourUnit).append(ViewUtils.formatTwoDigits(m))
                        .append(minuteUnit);
            } else if (h > 0) {
                sb1.append(ViewUtils.formatTwoDigits(h)).append(hourUnit).append(ViewUtils.formatTwoDigits(m)).append(minuteUnit);
            } else if (m > 0) {
                sb1.append(ViewUtils.formatTwoDigits(m)).append(minuteUnit).append(ViewUtils.formatTwoDigits(se)).append(secondUnit);
            } else {
                sb1.append(ViewUtils.formatTwoDigits(se)).append(secondUnit);
            }
            sb1.append("后响起");
            snoozeLabel.setText(sb1.toString());
        }

    }

    private String buildRepeatText(int repeatWeek) {
        // cycleWeek is read as a bit mask, and its binary digits feed ViewUtils.toWeekArray. For
        // example, 5 becomes "101".
        String weekBinary = Integer.toBinaryString(repeatWeek);
        int[] weeks = ViewUtils.toWeekArray(weekBinary);
        String repeat = ViewUtils.toWeekString(weeks);
        return repeat;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the editor started from onClick; on success the row is read again so
        // edits show at once.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                loadAlarmData();
                refreshUi();
            }
        }
    }

    /**
     * Fills every view from alarmBean. The poll list must be built before refreshSwitchStyle,
     * which recolors its rows.
     */
    private void refreshUi() {
        // An empty title falls back to the poll alarm name for polling alarms, and to the general
        // reminder name otherwise.
        if (!TextUtils.isEmpty(alarmBean.title)) {
            titleText.setText(alarmBean.title);
        } else {
            if (null != alarmBean.alarmBean && alarmBean.alarmBean.is_polling == 1) {
                titleText.setText(R.string.alarm_poll);
            } else {
                titleText.setText(R.string.catid_name7);
            }
        }
        timeView.setText(NoteTextFormatter.formatTime(alarmBean.hour, alarmBean.minute));
        // Polling alarms hide the repeat row and show the poll type badge and list; other alarms
        // show the repeat text and hide both poll views.
        if (null != alarmBean.alarmBean && alarmBean.alarmBean.is_polling == 1) {
            titleBar.setText(R.string.alarm_poll);
            repeatLayout.setVisibility(View.GONE);
            pollAlarmView.setVisibility(View.VISIBLE);
            // Same bounds check and pollType reset as in the poll rows; when pollIndex is out of
            // range the badge keeps its previous text.
            if (alarmBean.alarmBean.pollAlarmBeans.size() > 0 && alarmBean.pollIndex >= 0 && alarmBean.pollIndex < alarmBean.alarmBean.pollAlarmBeans.size()) {
                PollConfigBean pollConfigBean = alarmBean.alarmBean.pollAlarmBeans.get(alarmBean.pollIndex);
                if (pollConfigBean.pollType < 0 || pollConfigBean.pollType > 3) {
                    pollConfigBean.pollType = 0;
                }
                pollAlarmView.setText(pollTypes[pollConfigBean.pollType]);
            }
            refreshPollViews();
        } else {
            titleBar.setText(R.string.catid_name7);
            repeatLayout.setVisibility(View.VISIBLE);
            pollLayout.setVisibility(View.GONE);
            pollAlarmView.setVisibility(View.GONE);
            repeatView.setText(alarmBean.getRepeatText());
        }
        refreshRemindStatus();
        refreshSnoozeText();
        refreshSwitchStyle();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // When the main calendar screen is not running, it is started first so that closing
            // this screen does not leave the app without it.
            if (!SessionState.isMainActivityAlive()) {
                Intent i = new Intent(NoticeDetailActivity.this, ECalendar.class);
                startActivity(i);
            }
            exitActivity();
        } else if (v == moreButton) {
            showShareDialog();
        } else if (v == editButton) {
            // Opens the editor with selectType 5 and this row's id, adding tabId 1 for polling
            // alarms; result code 1 is handled in onActivityResult.
            Intent intent = new Intent(NoticeDetailActivity.this, UGCDataAddActivity.class);
            intent.putExtra("selectType", 5);
            intent.putExtra("data_id", alarmBean.id);
            if (null != alarmBean.alarmBean && alarmBean.alarmBean.is_polling == 1) {
                intent.putExtra("tabId", 1);
            }
            startActivityForResult(intent, 1);
        } else if (v == switchButton) {
            String temp1 = activity.getString(R.string.catid_name7) + getResources().getString(R.string.festival_tixing);
            // The switch toggles isRing between 0 (off) and 2 (on), and a toast states the new
            // state.
            if (alarmBean.isRing == 0) {
                alarmBean.isRing = 2;
                ViewUtils.showToast(activity,
                        ApplicationManager.context.getResources().getString(R.string.weather_notification_on) + temp1);
            } else {
                alarmBean.isRing = 0;
                ViewUtils.showToast(activity,
                        ApplicationManager.context.getResources().getString(R.string.weather_notification_off) + temp1);
            }
            // Status and colors are refreshed before the save, so the screen changes even though
            // the database write follows.
            refreshRemindStatus();
            refreshSwitchStyle();
            CalendarDbManager calendardbmanager = CalendarDbManager.getInstance(activity);
            // Flag 6 with isSyn 0 is written together with the new ring state, and the sync call
            // below sends code 6 for this row.
            alarmBean.flag = 6;
            alarmBean.isSyn = 0;
            calendardbmanager.updateAlarmState(alarmBean.id, alarmBean.flag, alarmBean.isSyn, alarmBean.isRing);
            updateAlarmState(false, false);
        }
    }

    /** 显示分享对话框 */
    private void showShareDialog() {
        // A new dialog is built each time, using element 1 of getNoticeTexts as both the share
        // content and the share text.
        shareDialog = new ShareDialog(NoticeDetailActivity.this);
        String[] data = getNoticeTexts();
        shareDialog.setShareContent(data[1], getString(R.string.share_ugc_desc), "", "");
        shareDialog.setShareImage(R.drawable.share_alarm);
        shareDialog.setShareText(data[1]);
        shareDialog.reportShare(alarmBean.sid);
        //已登录时，UGC闹钟附加分享页面路径
        if (null != alarmBean && alarmBean.lineType == 5 && alarmBean.subCatId == 5001 && AccountUtil.isLoggedIn(this) && !StringUtils.isBlank(alarmBean.sid)) {
            shareDialog.disableWxShare();
            shareDialog.setShareType(R.drawable.img_ugc_share);
            shareDialog.setShareImagePath(getString(R.string.ugc_share_desc, getString(R.string.catid_name7)));
            shareDialog.setShareTag("pages/ugcShare/ugcShare?id=" + alarmBean.sid + "&uid=" + AccountPrefs.getInstance(this).getUid());
        }
        // The extra option must be set after the dialog exists and before it is shown.
        setupShareCallback();
        shareDialog.show();
        // A DataLoadRunnable is posted to run 100 ms after the dialog is shown.
        handler.postDelayed(new DataLoadRunnable(this), 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back the same way as the back button and consumes the event, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!SessionState.isMainActivityAlive()) {
                Intent i = new Intent(NoticeDetailActivity.this, ECalendar.class);
                startActivity(i);
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share dialog, if one was opened, gets a refresh message, and the countdown stops
        // while the screen is paused.
        if (shareDialog != null) {
            shareDialog.sendRefreshMessage();
        }
        handler.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // alarmBean is null only when onCreate found no row to load.
        if (alarmBean != null && alarmBean.isRing != 0 && !alarmBean.isExpired)
            handler.sendEmptyMessage(0);
    }

}
