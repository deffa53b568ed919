/*
 * Shows and edits the reminder and push notification settings. onCreate reads the
 * show-other-settings extra, builds the remind-way labels and calls initViews, which loads each
 * stored preference into a field and its checkbox. A row click in onClick flips the matching
 * field, updates the checkbox and persists the value. It can also schedule or cancel the daily
 * alarm, turn the push service on or off, or send a broadcast. Choice and time dialogs hand
 * results to separate listener objects that receive this activity. onResume refreshes the ringtone
 * name and the system notification status each time the screen returns.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.charging.ChargeSettingActivity;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.JieqiPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.WeatherNoticeAlarm;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

import com.igexin.sdk.PushManager;

import java.io.File;

/**
 * Rows registered in initViews all route their clicks to this activity's onClick.
 */
public class RemindSettingActivity extends EFragmentActivity implements
        View.OnClickListener {

    /**
     * 节气是否开启
     */
    private boolean jieqiOn = true;
    /**
     * 生活是否开启
     */
    private boolean lifeOn = true;
    /**
     * Mirrors the stored everyday push flag and decides whether the push time row is shown.
     */
    private boolean everydayPushOn;
    private boolean weatherNoticeOn;
    /**
     * 系统节日是否开启
     */
    private boolean systemFestivalOn;
    /**
     * Together with lifeOn and weatherNoticeOn, decides in updatePushState whether the push
     * service stays on.
     */
    private boolean pushNoticeOn = true;
    private String[] remindWayOptions;// 0静音 /1铃声提醒
    /**
     * Festival time labels, built on first use in showFestivalTimeDialog and reused afterwards.
     */
    private String[] festivalTimeOptions;

    /**
     * Preselected row of the festival time dialog; stays -1 until computeFestivalTimeIndex runs.
     */
    private int festivalTimeIndex = -1;

    /**
     * Taken from the KEY_SHOW_OTHER_SETING extra; false hides the other-settings and ringtone
     * sections.
     */
    private boolean showOtherSettings;
    /**
     * Last value reported by NotificationHelper in updatePushStatus.
     */
    private boolean pushOpen;
    private LinearLayout remindWayContainer;
    private TextView remindWayText;
    private LinearLayout everydayPushContainer;
    private LinearLayout everydayPushTimeContainer;
    private TextView everydayPushTimeText;
    private LinearLayout pushNoticeContainer;
    private LinearLayout weatherNoticeContainer;
    private LinearLayout jieqiContainer;
    private LinearLayout lifeContainer;
    private LinearLayout festivalTimeContainer;
    private LinearLayout systemFestivalContainer;
    private LinearLayout meRingContainer;
    private LinearLayout pushContainer;
    private LinearLayout ringtoneContainer;
    private LinearLayout otherContainer;
    private View chargingProtectionRow;

    private CheckBox everydayPushCheck;
    private CheckBox pushNoticeCheck;
    private CheckBox weatherNoticeCheck;
    private CheckBox jieqiCheck;
    private CheckBox lifeCheck;
    private CheckBox systemFestivalCheck;

    private TextView pushStatusText;
    private TextView ringtoneName;
    private TextView festivalTimeText;

    ListSelectDialog choiceDialog;
    DatePickerDialog wheelDialog;
    CalendarDbManager settingsManager;
    private JieqiPreferences jieqiHelper;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            exitActivity();
        } else if (id == R.id.ll_remind_way) {
            showRemindWayDialog();

        } else if (id == R.id.ll_everyday_push) {
            // The field, the checkbox and the stored preference are updated together so they stay
            // in step.
            everydayPushOn = !everydayPushOn;
            everydayPushCheck.setChecked(everydayPushOn);

            SettingsPrefs.setEverydayPushOn(everydayPushOn);

            // Turning daily push off cancels the pending alarm; turning it on reschedules it from
            // the stored settings.
            if (!everydayPushOn) {
                WeatherNoticeAlarm.getInstance(ApplicationManager.context)
                        .cancelAlarm();
            } else {
                WeatherNoticeAlarm.getInstance(ApplicationManager.context)
                        .scheduleFromSettings();
            }

            // Shows or hides the time row to match the new state.
            updateEverydayPushTime();

            SettingsPrefs.setEverydayPushChanged(1);

        } else if (id == R.id.ll_everyday_push_time) {
            showTimePicker(2);

        } else if (id == R.id.ll_life) {
            lifeOn = !lifeOn;
            lifeCheck.setChecked(lifeOn);
            // Re-evaluated after each of the three push-type toggles, so the service goes off only
            // when all three are off.
            updatePushState();

            // Push type 1 is stored for the life toggle; 10000 is used for push notices below.
            SettingsPrefs.setPushTypeOn(1, lifeOn);

        } else if (id == R.id.ll_push_notice) {
            pushNoticeOn = !pushNoticeOn;
            pushNoticeCheck.setChecked(pushNoticeOn);
            updatePushState();

            SettingsPrefs.setPushTypeOn(10000, pushNoticeOn);

        } else if (id == R.id.ll_weather_notice) {
            weatherNoticeOn = !weatherNoticeOn;
            weatherNoticeCheck.setChecked(weatherNoticeOn);
            updatePushState();

            SettingsPrefs.setWeatherNoticeOn(weatherNoticeOn);

        } else if (id == R.id.linearLayout_jieqi) {
            jieqiOn = !jieqiOn;
            // Persisted through JieqiPreferences first, then the broadcast lets receivers of the
            // jieqi remind-state action pick up the change.
            jieqiHelper.setRemindOn(jieqiOn);
            jieqiCheck.setChecked(jieqiOn);
            BroadcastUtils.sendBroadcast(this,
                    "cn.ralvitor.ecalendar.pad_ACTION_JIEQI_REMIND_STATE_CHANGED");

        } else if (id == R.id.linearLayout_system_festival) {
            systemFestivalOn = !systemFestivalOn;
            // Stored through CalendarShowType, after which the festival time row is shown or
            // hidden and an analytics event records on or off.
            CalendarShowType.setSystemFestivalRemindOn(systemFestivalOn);
            systemFestivalCheck.setChecked(systemFestivalOn);
            updateFestivalTime();
            if (systemFestivalOn) {
                AnalyticsHelper.sendSettingsEvent(this,
                        "reminder", "systemOn");
            } else {
                AnalyticsHelper.sendSettingsEvent(this,
                        "reminder", "systemOff");
            }

            // Sent after the change is stored, so receivers of the ring-state action see the new
            // festival setting.
            BroadcastUtils.sendBroadcast(this,
                    "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_RingStateChanged");

        } else if (id == R.id.linearLayout_tuisong) {
            StatisticsUtil.logEvent("click", -4031L, 15, 0, "", "");
            // This row accepts clicks only while notifications are off, as set in
            // updatePushStatus.
            NotificationHelper.openNotificationSettings(this);
        } else if (id == R.id.linearLayout_me_ring) {
            Intent intent = new Intent();
            intent.setClass(this, NewChooseRingActivity.class);
            // Passes the current ring path and the caller name as extras; the chosen name shows up
            // through onResume on return.
            intent.putExtra("selectedPath", CalendarShowType.getRingPath());
            intent.putExtra("activityComeFrom", "RemindSettingActivity");
            startActivity(intent);
        } else if (id == R.id.linearLayout_me_festival_time) {
            showFestivalTimeDialog();
        } else if (id == R.id.ll_charging_protection_setting) {
            ChargeSettingActivity.start(this, false);
        }
    }

    private void updatePushState() {
        // Any one of the three enabled keeps push on.
        boolean b = lifeOn || pushNoticeOn || weatherNoticeOn;
        if (b) {
            // Turning on is requested only when push is not already on, while turning off is
            // always requested.
            if (!PushManager.getInstance().isPushTurnedOn(
                    getApplicationContext())) {
                ViewUtils.log("PushManager turnOnPush");
                PushManager.getInstance().turnOnPush(getApplicationContext());
            } else {
                ViewUtils.log("PushManager had turnOnPush");
            }
        } else {
            ViewUtils.log("PushManager turnOffPush");
            PushManager.getInstance().turnOffPush(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_setting_activity);
        // Defaults to true when the extra is absent, so both sections are shown.
        showOtherSettings = this.getIntent().getBooleanExtra(
                "KEY_SHOW_OTHER_SETING", true);
        settingsManager = CalendarDbManager.getInstance(this);
        // Index 0 is mute and 1 is ringing, matching the stored remind-way value.
        remindWayOptions = new String[] { getString(R.string.mute),
                getString(R.string.ringing) };
        initViews();
    }

    private void initViews() {
        applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));
        ETIconButtonTextView back = (ETIconButtonTextView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        ringtoneContainer = (LinearLayout) findViewById(R.id.ringtone_container);
        remindWayContainer = (LinearLayout) findViewById(R.id.ll_remind_way);
        remindWayText = (TextView) findViewById(R.id.tv_remind_way);
        otherContainer = (LinearLayout) findViewById(R.id.other_container);
        pushStatusText = (TextView) findViewById(R.id.tv_tuisong_status);
        pushContainer = (LinearLayout) findViewById(R.id.linearLayout_tuisong);
        pushContainer.setOnClickListener(this);
        meRingContainer = (LinearLayout) findViewById(R.id.linearLayout_me_ring);
        ringtoneName = (TextView) findViewById(R.id.tv_me_ring);
        chargingProtectionRow = findViewById(R.id.ll_charging_protection_setting);
        chargingProtectionRow.setOnClickListener(this);
        meRingContainer.setOnClickListener(this);
        remindWayContainer.setOnClickListener(this);
        // The ring name is set here and again in each onResume.
        updateRingtoneName();

        systemFestivalContainer = (LinearLayout) findViewById(R.id.linearLayout_system_festival);
        festivalTimeContainer = (LinearLayout) findViewById(R.id.linearLayout_me_festival_time);
        systemFestivalCheck = (CheckBox) findViewById(R.id.cb_system_festival);
        systemFestivalContainer.setOnClickListener(this);
        festivalTimeContainer.setOnClickListener(this);
        festivalTimeText = (TextView) findViewById(R.id.tv_me_festival_time);
        // Each toggle below follows the same pattern: read the stored value into its field, then
        // check the box to match.
        systemFestivalOn = CalendarShowType.isSystemFestivalRemindOn();
        systemFestivalCheck.setChecked(systemFestivalOn);
        updateFestivalTime();

        jieqiContainer = (LinearLayout) findViewById(R.id.linearLayout_jieqi);
        jieqiContainer.setOnClickListener(this);
        jieqiCheck = (CheckBox) findViewById(R.id.cb_jieqi);
        jieqiHelper = new JieqiPreferences(this);

        jieqiOn = jieqiHelper.isRemindOn();
        jieqiCheck.setChecked(jieqiOn);

        lifeContainer = (LinearLayout) findViewById(R.id.ll_life);
        lifeContainer.setOnClickListener(this);
        lifeCheck = (CheckBox) findViewById(R.id.cb_life);
        lifeOn = SettingsPrefs.isPushTypeOn(1);
        lifeCheck.setChecked(lifeOn);

        weatherNoticeContainer = (LinearLayout) findViewById(R.id.ll_weather_notice);
        weatherNoticeContainer.setOnClickListener(this);
        weatherNoticeCheck = (CheckBox) findViewById(R.id.cb_weather_notice);
        weatherNoticeOn = SettingsPrefs.isWeatherNoticeOn();
        weatherNoticeCheck.setChecked(weatherNoticeOn);

        everydayPushContainer = (LinearLayout) findViewById(R.id.ll_everyday_push);
        everydayPushContainer.setOnClickListener(this);
        everydayPushCheck = (CheckBox) findViewById(R.id.cb_everyday_push);

        everydayPushTimeContainer = (LinearLayout) findViewById(R.id.ll_everyday_push_time);
        everydayPushTimeContainer.setOnClickListener(this);
        everydayPushTimeText = (TextView) findViewById(R.id.tv_everyday_push_time);

        everydayPushOn = SettingsPrefs.isEverydayPushOn();
        everydayPushCheck.setChecked(everydayPushOn);
        // Needs everydayPushOn set first, since it decides whether the time row is visible.
        updateEverydayPushTime();

        pushNoticeContainer = (LinearLayout) findViewById(R.id.ll_push_notice);
        pushNoticeContainer.setOnClickListener(this);
        pushNoticeCheck = (CheckBox) findViewById(R.id.cb_push_notice);

        pushNoticeOn = SettingsPrefs.isPushTypeOn(10000);
        pushNoticeCheck.setChecked(pushNoticeOn);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ViewUtils.applyTheme(back, this);
        ViewUtils.applyTheme(title, this);
        // Both sections share one visibility driven by showOtherSettings.
        int visibility = 0;
        if (showOtherSettings) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        otherContainer.setVisibility(visibility);
        ringtoneContainer.setVisibility(visibility);
        updateRemindWayText();
    }

    final void updateRemindWayText() {
        // The stored value must be 0 or 1 here, or the array lookup throws.
        int index = SettingsPrefs.getRemindWay();
        remindWayText.setText(remindWayOptions[index]);
    }

    private void updateEverydayPushTime() {
        if (everydayPushOn) {
            everydayPushTimeContainer.setVisibility(View.VISIBLE);
            setEverydayPushTimeText(SettingsPrefs.getEverydayPushTime());
        } else {
            everydayPushTimeContainer.setVisibility(View.GONE);
        }
    }

    private void updateFestivalTime() {
        if (systemFestivalOn) {
            festivalTimeContainer.setVisibility(View.VISIBLE);
            // -1 means no time stored; the fallback 1000 in hour*100+minute form shows 10:00.
            int n = SettingsPrefs.getFestivalRemindTime() == -1 ? 1000 : SettingsPrefs
                    .getFestivalRemindTime();
            setFestivalTimeText(n);
        } else {
            festivalTimeContainer.setVisibility(View.GONE);
        }
    }

    private void updateRingtoneName() {
        String path = CalendarShowType.getRingPath();
        String name = CalendarShowType.getRingName();
        File file = new File(path);

        final boolean exists = file.exists();
        // When no file exists at the stored path, the label falls back to 默认 instead of the stored
        // name.
        if (!exists) {
            ringtoneName.setText("默认");
        } else {
            ringtoneName.setText(name);
        }
    }

    private void updatePushStatus() {
        // Checked on every resume, so returning from system settings updates the label.
        pushOpen = NotificationHelper.isNotificationEnabled(this);
        if (pushOpen) {
            pushStatusText.setText(getResources().getString(R.string.is_open));
            // Once notifications are enabled, the row stops accepting clicks.
            pushContainer.setClickable(false);
            pushContainer.setEnabled(false);
        } else {
            pushStatusText.setText(getResources().getString(R.string.not_open));
            pushContainer.setClickable(true);
            pushContainer.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Push status is set only here, not in initViews; onResume runs after onCreate, so the
        // label is filled before the screen shows.
        updateRingtoneName();
        updatePushStatus();
        StatisticsUtil.logEvent("page_view", -403L, 15, 0, "", "");
    }

    private void showRemindWayDialog() {
        // The stored remind way preselects its row in the dialog.
        int index = SettingsPrefs.getRemindWay();
        final ListSelectDialog dialog = new ListSelectDialog(
                this);
        final RemindOptionClickListener clickListener = new RemindOptionClickListener(
                this, dialog);
        dialog.show(remindWayOptions, clickListener, index);
        dialog.show();
    }

    private void showFestivalTimeDialog() {
        int time = SettingsPrefs.getFestivalRemindTime();
        // Festival time is in hour*100+minute form, hence type 1: 900 gives hour 9, minute 0 and
        // row 1.
        computeFestivalTimeIndex(time, 1);

        if (festivalTimeOptions == null) {
            festivalTimeOptions = new String[] {
                    getString(R.string.remind_time_1),
                    getString(R.string.remind_time_2),
                    getString(R.string.remind_time_3),
                    getString(R.string.remind_time_4) };
        }
        final RemindDelayItemClickListener listener = new RemindDelayItemClickListener(
                this);
        // A new dialog is created on each call and kept in choiceDialog.
        choiceDialog = new ListSelectDialog(this);
        choiceDialog.show(festivalTimeOptions, listener, festivalTimeIndex);
        choiceDialog.show();
    }

    // type 1: time stored as hour * 100 + minute, type 2: minutes of the day
    private void computeFestivalTimeIndex(int time, int type) {
        // With no stored time, type 1 falls to row 0 (10:00) and type 2 to row 2 (8:00).
        if (time == -1) {
            festivalTimeIndex = type == 2 ? 2 : 0;
        } else {
            // Type 2 example: 480 gives hour 8, minute 0 and row 2; any time other than 10:00,
            // 9:00 or 8:00, such as 9:30, lands in row 3.
            int timeHour = time / (type == 2 ? 60 : 100);
            int timeMinute = time % (type == 2 ? 60 : 100);
            if (timeHour == 10 && timeMinute == 0) {
                festivalTimeIndex = 0;
            } else if (timeHour == 9 && timeMinute == 0) {
                festivalTimeIndex = 1;
            } else if (timeHour == 8 && timeMinute == 0) {
                festivalTimeIndex = 2;
            } else {
                festivalTimeIndex = 3;
            }

        }
    }

    final void showTimePicker(int type) {
        // 10:00 is the starting value for any type other than 1 or 2.
        int hour = 10;
        int min = 0;
        if (type == 1) {
            hour = SettingsPrefs.getFestivalRemindHour();
            min = SettingsPrefs.getFestivalRemindMinute();
        } else if (type == 2) {
            int time = SettingsPrefs.getEverydayPushTime();
            // Everyday push time is minutes of the day, so 510 becomes hour 8, minute 30.
            hour = time / 60;
            min = time % 60;
        }

        wheelDialog = new DatePickerDialog(this, hour, min);
        wheelDialog.setTitleText(getResources().getString(R.string.select_time_title));
        wheelDialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                new RemindTimeConfirmListener(this, type));

        wheelDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);

        wheelDialog.show();

    }

    /**
     * Takes minutes of the day, so 570 shows as 9:30.
     */
    final void setEverydayPushTimeText(int time) {
        int hour = time / 60;
        int minute = time % 60;
        everydayPushTimeText.setText(ViewUtils.formatTime(hour, minute));
    }

    /**
     * Takes hour*100+minute, not minutes, so 930 shows as 9:30.
     */
    final void setFestivalTimeText(int time) {
        int hour = time / 100;
        int minute = time % 100;
        festivalTimeText.setText(ViewUtils.formatTime(hour, minute));
    }
}
