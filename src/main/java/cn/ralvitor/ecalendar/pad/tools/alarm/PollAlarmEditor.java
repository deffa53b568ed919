/*
 * Builds the edit form for a polling alarm and saves it to the calendar database. The constructor
 * inflates the views, then fills a bean with defaults or, for an existing id, the stored alarm,
 * and copies the bean into the views. Clicks open dialogs, whose handler classes receive this
 * editor, or the ring chooser. The host calls applyRingResult after the chooser returns, and calls
 * save to validate, store and sync the alarm. The last ring and interval are kept as a JSON string
 * in the settings store and offered to later alarms.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.settings.NewChooseRingActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.CalendarBeanLoader;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PollAlarmEditor implements View.OnClickListener, MessageHandlerCallback {
    /**
     * The bean being edited. It is package-private, as is snoozeIndex, and reachable by the
     * handler objects that receive this editor. It is replaced whole when an existing alarm loads.
     */
    EcalendarTableDataAlarmBean alarmBean;
    private Activity activity = null;
    private View rootView = null;
    private LinearLayout startTimeLayout;
    private TextView startTimeText;
    private LinearLayout cycleLayout;
    private TextView cycleText;
    private LinearLayout ringLayout;
    private TextView ringText;
    private LinearLayout sleepTimeLayout;
    private TextView sleepTimeText;
    private LinearLayout vibrationLayout;
    private CheckBox vibrationCheckBox;
    private EditText titleEdit;
    private PollAlarmListView pollListView;

    /**
     * -1 means a new alarm, which save inserts. Any other value loads that alarm, and save updates
     * it.
     */
    private int alarmId = -1;
    private boolean saving = false;
    private CalendarPreferences ringStore;
    private CalendarPreferences settingsStore;
    /**
     * -1 means no snooze. 0 to 11 mean 5 to 60 minutes in steps of five. 12 stands for any other
     * interval, which is shown as its whole minutes.
     */
    int snoozeIndex = 0;
    /**
     * Set when the ring chooser is opened from this editor; applyRingResult acts only while it is
     * set.
     */
    private boolean waitingForRing = false;

    /**
     * The order matters. initData reads settingsStore and writes into the views and pollListView,
     * so the stores and views must exist first.
     */
    public PollAlarmEditor(Activity activity, int alarmId) {
        this.activity = activity;
        this.alarmId = alarmId;
        initStores();
        initViews();
        initData();
    }

    private void initPollBeans() {
        // A new alarm gets four default entries. A loaded alarm keeps its own list. In both cases
        // the list view and the cycle text are refreshed.
        if (alarmBean.alarmBean.pollAlarmBeans.size() <= 0) {
            for (int index = 0; index < 4; index++) {
                PollConfigBean singlePollBean = new PollConfigBean();
                alarmBean.alarmBean.pollAlarmBeans.add(singlePollBean);
            }
        }
        updatePollCountText();
    }

    /**
     * Defaults are today's date, 08:00, polling on, and an interval of 300 seconds (five minutes).
     * For an existing id, these defaults survive only if loading returns null.
     */
    private void initData() {
        alarmBean = new EcalendarTableDataAlarmBean();
        alarmBean.alarmBean = new DataAlarmBean();
        int[] times = ViewUtils.getTodayDateTime();
        alarmBean.year = times[0];
        alarmBean.month = times[1];
        alarmBean.date = times[2];
        alarmBean.hour = 8;
        alarmBean.minute = 0;
        alarmBean.alarmBean.is_polling = 1;
        alarmBean.alarmBean.interval = 300;
        if (alarmId == -1) {
            refreshViews();
        } else {
            loadAlarm();
        }
        // This runs after the bean is final, so loaded entries are kept and only an empty list
        // receives defaults.
        initPollBeans();
    }

    private void initStores() {
        // Both fields come from the same getInstance call; ringStore is read for the chosen ring,
        // settingsStore for the remembered JSON.
        ringStore = CalendarPreferences.getInstance(activity);
        settingsStore = CalendarPreferences.getInstance(activity);
    }

    private void loadAlarm() {
        EcalendarTableDataAlarmBean temp = CalendarBeanLoader.loadAlarmBean(activity, alarmId);
        // A null result keeps the default bean while alarmId stays set, so save still takes the
        // update path for that id.
        if (temp != null) {
            alarmBean = temp;
            alarmBean.date = temp.date;
        }
        refreshViews();
    }

    /**
     * The form stacks the header, the poll list view and the footer inside ll_content. The cycle
     * row lives in the header and every other control in the footer.
     */
    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_add_poll_alarm, null);
        LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        View header = activity.getLayoutInflater().inflate(R.layout.view_add_poll_alarm_head, null);
        contentLayout.addView(header);
        pollListView = new PollAlarmListView(activity);
        contentLayout.addView(pollListView.getRootView());
        View footer = activity.getLayoutInflater().inflate(R.layout.view_add_poll_alarm_foot, null);
        contentLayout.addView(footer);
        ringText = (TextView) footer.findViewById(R.id.tv_alarmsetting_ringchose);
        sleepTimeText = (TextView) footer.findViewById(R.id.tv_alarmsetting_sleeptime);
        titleEdit = (EditText) footer.findViewById(R.id.edt_alarmsetting_title);

        ringLayout = (LinearLayout) footer.findViewById(R.id.ll_alarmsetting_ringchose);
        ringLayout.setOnClickListener(this);
        sleepTimeLayout = (LinearLayout) footer.findViewById(R.id.ll_alarmsetting_sleeptime);
        sleepTimeLayout.setOnClickListener(this);
        vibrationLayout = (LinearLayout) footer.findViewById(R.id.ll_vibration);
        vibrationLayout.setOnClickListener(this);
        vibrationCheckBox = (CheckBox) footer.findViewById(R.id.checkBox_vibration);
        // The checkbox ignores taps itself; taps on the vibration row toggle it through onClick.
        vibrationCheckBox.setClickable(false);

        cycleLayout = (LinearLayout) header.findViewById(R.id.ll_cycle);
        cycleLayout.setOnClickListener(this);
        cycleText = (TextView) header.findViewById(R.id.text_cycle);

        startTimeLayout = (LinearLayout) footer.findViewById(R.id.ll_start_time);
        startTimeLayout.setOnClickListener(this);
        startTimeText = (TextView) footer.findViewById(R.id.text_start_time);
    }

    /**
     * Fills the fixed type fields, copies hour and minute to nhour and nminute, and fills data
     * from getAlarmDataStr. It then writes the row and requests a sync.
     */
    private void saveAlarm() {
        alarmBean.lineType = 5;
        alarmBean.subCatId = 5001;
        alarmBean.isRing = 1;
        alarmBean.nhour = alarmBean.hour;
        alarmBean.nminute = alarmBean.minute;
        alarmBean.data = alarmBean.getAlarmDataStr();
        alarmBean.title = titleEdit.getText().toString().trim();
        if (alarmBean.title.length() > 100) {
            alarmBean.title = alarmBean.title.substring(0, 99);
        }
        // The ring and the interval are remembered as JSON with type 0. refreshViews reads "time"
        // and "ring" back for later alarms. A JSON error only skips this step.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 0);
            obj.put("ring", alarmBean.ring);
            obj.put("time", alarmBean.alarmBean.interval);
            settingsStore.setAlarmSetDate(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(activity);
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so a bean month of 3 (March) is passed as 2.
        c.set(alarmBean.year, alarmBean.month - 1, alarmBean.date, alarmBean.hour, alarmBean.minute);
        alarmBean.time = c.getTimeInMillis();
        // A new alarm is inserted with flag 5 and takes the returned row id as an int. An existing
        // alarm keeps alarmId, gets flag 6 and an empty otherData, and is updated. Both paths set
        // isSyn to 0 and a fresh updateTime.
        if (alarmId == -1) {
            alarmBean.updateTime = System.currentTimeMillis();
            alarmBean.flag = 5;
            alarmBean.isSyn = 0;
            long id = calendarDbManager.insert(alarmBean);
            alarmBean.id = (int) id;
        } else {
            alarmBean.id = alarmId;
            alarmBean.updateTime = System.currentTimeMillis();
            alarmBean.flag = 6;
            alarmBean.isSyn = 0;
            alarmBean.otherData = "";
            calendarDbManager.update(alarmBean);
        }
        // sync reads the id and flag set above, so it must follow the database write.
        SyncManager syncManager = SyncManager.getInstance(activity);
        syncManager.sync(alarmBean.id, alarmBean.flag, alarmBean.lineType, alarmBean.subCatId);
    }

    private void showCycleDialog() {
        PollCycleDialog dialog = new PollCycleDialog(activity);
        // The third argument is the current list size minus two, for example 2 for the default
        // four entries.
        dialog.setCycleRange(30, 2, alarmBean.alarmBean.pollAlarmBeans.size() - 2);
        dialog.setListener(new PollCountHandler(this));
        dialog.show();
    }

    private void updateRingText() {
        // An empty ring, or a path whose file is missing, shows the default label. Otherwise the
        // file name is shown without its directory or extension: /x/morning.bell.mp3 gives
        // morning.bell.
        if (TextUtils.isEmpty(alarmBean.ring)) {
            ringText.setText(R.string.defaultRing);
        } else {
            File file = new File(alarmBean.ring);
            if (file.exists()) {
                if (alarmBean.ring.length() > 1) {
                    String tempPath = alarmBean.ring;
                    String temp = tempPath.substring(tempPath.lastIndexOf("/") + 1);
                    // strip the file extension, if there is one
                    if (temp.lastIndexOf(".") >= 0) {
                        temp = temp.substring(0, temp.lastIndexOf("."));
                    }
                    // Names longer than 15 characters are cut to 15 characters followed by "..".
                    if (temp.length() > 15) {
                        ringText.setText(temp.substring(0, 15) + "..");
                    } else {
                        ringText.setText(temp);
                    }
                }
            } else {
                ringText.setText(R.string.defaultRing);
            }
        }
    }

    /**
     * For example, index 2 shows "15" plus the min string, index 12 with an interval of 4200
     * seconds shows 70, and -1 shows the no-snooze text.
     */
    final void updateSnoozeText() {
        if (snoozeIndex < 0) {
            sleepTimeText.setText(R.string.alarmsetting_snooze_no);
        } else if (snoozeIndex > 11) {
            sleepTimeText.setText(
                    alarmBean.alarmBean.interval / 60 + activity.getResources().getString(R.string.min));
        } else {
            sleepTimeText.setText(
                    (snoozeIndex + 1) * 5 + activity.getResources().getString(R.string.min));
        }
    }

    /**
     * Copies the bean into the views: the title with the cursor at its end, the start time through
     * the handler, then the snooze, ring and vibration settings.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(alarmBean.title)) {
            titleEdit.setText(alarmBean.title);
            titleEdit.setSelection(alarmBean.title.length());
        }
        // refreshes the start time text
        handler.sendEmptyMessage(1000);
        // The stored interval fills in only for a new alarm whose bean has none, and the stored
        // ring only when the bean has none. If "time" fails to parse, the ring is not read either.
        int interval = 0;
        String alarmSetDate = settingsStore.getAlarmSetDate();
        if (!TextUtils.isEmpty(alarmSetDate)) {
            try {
                JSONObject obj = new JSONObject(alarmSetDate);
                interval = obj.getInt("time");
                if (TextUtils.isEmpty(alarmBean.ring)) {
                    alarmBean.ring = obj.getString("ring");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (interval != 0 && alarmId == -1) {
            if (alarmBean.alarmBean.interval <= 0) {
                alarmBean.alarmBean.interval = interval;
            }
        }
        // The interval is in seconds and is divided as integers. 1800 gives 30 minutes and index
        // 5. 420 gives 7 minutes, not a multiple of five, so index 12. 3900 gives 65 minutes, so
        // 12. 3659 gives 60 minutes, so 11. Zero or less gives -1.
        int totalInterval = alarmBean.alarmBean.interval;
        if (totalInterval / 60 > 60) {
            this.snoozeIndex = 12;
        } else if (totalInterval <= 0) {
            this.snoozeIndex = -1;
        } else if (totalInterval / 60 % 5 == 0) {
            this.snoozeIndex = (totalInterval / 60) / 5 - 1;
        } else {
            this.snoozeIndex = 12;
        }
        updateSnoozeText();
        updateRingText();
        // a value of 2 means vibration is on
        vibrationCheckBox.setChecked(alarmBean.vibrateType == 2);
    }

    /**
     * Pushes the current entry list into the poll list view and shows the list's size followed by
     * the tian string.
     */
    final void updatePollCountText() {
        if (pollListView != null) {
            pollListView.setData(alarmBean.alarmBean.pollAlarmBeans);
        }
        cycleText.setText(
                alarmBean.alarmBean.pollAlarmBeans.size() + activity.getResources().getString(R.string.tian));

    }

    private void showStartTimeDialog() {
        FestivalDateTimeDialog dialog = new FestivalDateTimeDialog(activity, false);
        // isNormal is set to 1 on the bean before the bean is bound to the dialog.
        // HolidayPickHandler receives this editor.
        alarmBean.isNormal = 1;
        dialog.bindBean(alarmBean, false, false, false, 0);
        dialog.setListener(new HolidayPickHandler(this));
        dialog.selectTab(1);
        dialog.show();
    }

    private void showSnoozeDialog() {
        SnoozeDialog dialog = new SnoozeDialog(activity);
        // The dialog starts at the current snoozeIndex. SnoozeSelectHandler receives this editor,
        // which exposes snoozeIndex and updateSnoozeText.
        dialog.setSnoozeMinutes(snoozeIndex);
        dialog.setSnoozeListener(new SnoozeSelectHandler(this));
        dialog.show();
    }

    /**
     * Field initializers run before the constructor body, so handler already exists when initData
     * reaches refreshViews and sends message 1000, even though it is declared here.
     */
    WeakHandler handler = new WeakHandler(this);

    @Override
    public void handlerMessage(Message msg) {
        // Message 1000 is the only one handled. It shows the bean's date without the year.
        if (msg.what == 1000) {
            startTimeText.setText(NoteTextFormatter.formatDateWithoutYear(alarmBean.year, alarmBean.month, alarmBean.date, true, true));
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first takes focus off the title and hides the soft keyboard.
        hideKeyboard();
        if (view == vibrationLayout) {
            // Switches between 2 and 1. Any value other than 2 becomes 2, which means on.
            alarmBean.vibrateType = alarmBean.vibrateType == 2 ? 1 : 2;
            vibrationCheckBox.setChecked(alarmBean.vibrateType == 2);
        } else if (view == sleepTimeLayout) {
            showSnoozeDialog();
        } else if (view == ringLayout) {
            Intent it = new Intent(activity, NewChooseRingActivity.class);
            it.putExtra("selectedPath", alarmBean.ring);
            it.putExtra("activityComeFrom", "AlarmSettingActivity");
            // Set before the chooser starts. applyRingResult later reads the chosen path from
            // ringStore, not from an activity result.
            waitingForRing = true;
            activity.startActivity(it);
        } else if (view == startTimeLayout) {
            showStartTimeDialog();
        } else if (view == cycleLayout) {
            showCycleDialog();
        }
    }

    /**
     * True when at least one entry has pollType >= 0. A missing bean or empty list gives false.
     */
    private boolean hasValidPollBean() {
        boolean availableFlag = false;
        if (alarmBean.alarmBean == null || alarmBean.alarmBean.pollAlarmBeans.size() <= 0) {
            availableFlag = false;
        } else {
            int availableCount = alarmBean.alarmBean.pollAlarmBeans.size();
            for (int index = 0; index < availableCount; index++) {
                PollConfigBean singlePollBean = alarmBean.alarmBean.pollAlarmBeans.get(index);
                if (singlePollBean.pollType >= 0) {
                    availableFlag = true;
                    break;
                }
            }
        }
        return availableFlag;
    }

    public void hideKeyboard() {
        if (titleEdit != null) {
            titleEdit.clearFocus();
            ViewUtils.hideSoftInput(titleEdit);
        }
    }

    /**
     * Does nothing unless the ring chooser was opened from this editor. Clearing the flag keeps
     * later calls from overwriting ring.
     */
    public void applyRingResult() {
        if (waitingForRing) {
            alarmBean.ring = ringStore.getTempAlarmRingPath();
            updateRingText();
            waitingForRing = false;
        }
    }

    public boolean save() {
        // Checks run in order: at least one entry with pollType >= 0, no save already in progress,
        // and a title under 100 characters. Only the title failure clears saving. After a
        // successful save it stays true, so one editor saves at most once and later calls return
        // false.
        if (!hasValidPollBean()) {
            ViewUtils.showToast(activity, "轮班周期不能全为不提醒类型");
            return false;
        }
        if (saving) {
            return false;
        }
        saving = true;
        // The length is checked before trimming, so a title of 100 characters, including spaces,
        // is rejected with an error on the field.
        if (titleEdit.getText().toString().length() >= 100) {
            titleEdit.setError(ViewUtils.getResString(activity, R.string.notice_title_err));
            titleEdit.requestFocus();
            saving = false;
            return false;
        }
        saveAlarm();
        return true;
    }

    public View getRootView() {
        return rootView;
    }

}
