/*
 * Shows a full-screen daily reminder that can appear over the lock screen. It displays the clock,
 * the solar and lunar date, weather, a motto over a background image, and today's reminder
 * entries. onCreate sets the window flags and binds the views, may start RingService, and
 * registers a receiver for time, weather and connectivity broadcasts. On resume and on each
 * TIME_TICK, the "HH:mm" string from updateTimeDisplay is compared with currentDate; when it
 * differs, the date, weather, motto and entries are reloaded. Loaders store their results in
 * fields and post message 0 (list and background) or 1 (weather) to uiHandler, which applies them
 * on the main thread. When unlockMode is not 1, a TodayListView card sits behind the other views
 * and is reloaded instead whenever unlockView is not visible.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.charging.ChargingActivity;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.service.RemindNotificationManager;
import cn.ralvitor.ecalendar.pad.service.RingService;
import cn.ralvitor.ecalendar.pad.settings.RemindSettingActivity;
import cn.ralvitor.ecalendar.pad.tools.life.TodayListView;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRemindActivity extends EFragmentActivity implements View.OnClickListener {

    private TextView mAreaTextView, mWeatherTextView, mAqiTextView;

    private TextView mTimeTextViewH, mTimeTextViewM, mDateTextView;

    private ListView listView;

    private View settingView, closeView;

    private ETNetworkCustomView bgView, mWeatherIconView;

    private TextView mottoView;

    private AnimationDrawable animationDrawable;
    /**
     * Last "HH:mm" string returned by updateTimeDisplay. It starts null, so the first onResume
     * never matches it and always does a full load.
     */
    String currentDate;

    /**
     * Read once in onCreate from getDailyRemindWay(). Any nonzero value starts RingService, and
     * finish() checks it again to stop the service.
     */
    private int ringState;

    /**
     * Set only by fetchToday (month is 1-based) and read by loadDailyData, so fetchToday must run
     * before each loadDailyData.
     */
    private int year, month, day;
    private View timeContainer;
    private View weatherContainer;

    /**
     * Written by WeatherLoadCallback.onResult and read by updateWeatherView once message 1
     * arrives. festivalText and festivalBgRes receive the AQI value text and its level background
     * there.
     */
    int weatherIconRes = R.drawable.weather_no;
    String weatherDesc, festivalText;
    int festivalBgRes;
    private ImageView slideUpEntryView;
    /**
     * Both are reset on the calling thread by loadMotto, replaced by its background job, and read
     * by updateBackground after message 0.
     */
    String bgImageUrl;
    String mottoText;
    /**
     * Entry count above which the "more" footer is added. For example, 4 entries is more than 3,
     * so the footer is added; 3 entries adds none.
     */
    private final int maxShownItems = 3;
    private DataPresenter weatherLoader;
    List<EcalendarTableDataBean> remindList = new ArrayList<>();
    TodayListView cardView;
    private String timeText = "";

    /**
     * Taken from the launching intent (default true). onDestroy relaunches with false, so a
     * relaunched instance cannot trigger another relaunch.
     */
    private boolean showWhenLocked = true;

    /**
     * Creation timestamp in milliseconds, compared in onDestroy against a 2000 ms window.
     */
    private long createTime = 0;

    long lastRefreshTime = 0;

    /**
     * True only between onResume and onPause. While false, the receiver ignores everything except
     * the weather-update action.
     */
    boolean resumed = false;

    UnLockView unlockView;

    /**
     * Preference value where 1 means no TodayListView card is created, leaving cardView null.
     */
    int unlockMode;
    private String regionName;

    /**
     * Set by closeActivity before exiting, so that onDestroy knows the close was intended and
     * skips the relaunch.
     */
    private boolean closing = false;

    private void initService() {
        RemindNotificationManager service = RemindNotificationManager.getInstance();
        service.cancelNotice(this, -90900);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set true here and back to false in onDestroy.
        ApplicationManager.enabled = true;
        setContentView(R.layout.activity_daily_remind);

        initService();

        createTime = System.currentTimeMillis();

        showWhenLocked = getIntent().getBooleanExtra("isActivityShowWhenLocked", true);

        Window win = getWindow();
        if (showWhenLocked) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);// 点亮屏幕
        win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        WindowManager.LayoutParams lp = win.getAttributes();
        // On API 19 and above, IMMERSIVE combined with HIDE_NAVIGATION keeps the navigation bar
        // hidden when the user touches the screen. Older versions get only HIDE_NAVIGATION.
        if (Build.VERSION.SDK_INT >= 19) {
            lp.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        win.setAttributes(lp);

        // Both are read once per instance, so a change to the preferences only takes effect on the
        // next launch (finish() rereads the ring way).
        ringState = calendarSettings.getDailyRemindWay();
        unlockMode = calendarSettings.getInt("DailyRemindUnlockMode", 0);


        unlockView = (UnLockView) findViewById(R.id.daily_remind_container);
        slideUpEntryView = (ImageView) findViewById(R.id.slide_up_entry_view);

        bgView = (ETNetworkCustomView) findViewById(R.id.bg_view);
        listView = (ListView) findViewById(R.id.notice_container);

        weatherContainer = findViewById(R.id.weather_container);
        timeContainer = findViewById(R.id.time_container);

        mWeatherIconView = (ETNetworkCustomView) findViewById(R.id.weather_icon_view);

        closeView = findViewById(R.id.close_view);
        settingView = findViewById(R.id.setting_view);

        mTimeTextViewH = (TextView) findViewById(R.id.time_hour_view);
        mTimeTextViewM = (TextView) findViewById(R.id.time_minute_view);
        mDateTextView = (TextView) findViewById(R.id.date_info_view);

        mAreaTextView = (TextView) findViewById(R.id.area_text_view);
        mWeatherTextView = (TextView) findViewById(R.id.weather_text_view);
        mAqiTextView = (TextView) findViewById(R.id.aqi_text_view);

        mottoView = (TextView) findViewById(R.id.motto_view);

        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "etouch_light.ttf");// 字体样式
        mTimeTextViewH.setTypeface(typeFace);
        mTimeTextViewM.setTypeface(typeFace);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or beyond remindList.size(), such as a footer row, are skipped
                // here; the footer has its own click listener.
                if (position <= remindList.size() - 1) {
                    openDataDetail(remindList.get(position));
                }

            }
        });

        weatherContainer.setOnClickListener(this);
        timeContainer.setOnClickListener(this);

        closeView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        unlockView.setScrollOnListener(new UnLockView.ScrollOnListener() {
            @Override
            public void onStart() {
                StatisticsUtils.logEvent("click", -1L, 18, 0, "", "");

            }

            @Override
            public void onFinished() {
                // Guards against closing twice if the slide finishes while the activity is already
                // finishing.
                if (!isFinishing()) {
                    closeActivity();
                }
            }
        });

        // The slide-up image's drawable must be an AnimationDrawable or this cast throws. It is
        // started in onResume while unlockView is visible and stopped in onPause.
        animationDrawable = (AnimationDrawable) slideUpEntryView.getDrawable();

        // Default background shown until updateBackground runs with a loaded URL.
        bgView.setImageResource(R.drawable.remind_default_bg);

        if (ringState != 0) {
            startRingService();
        }

        // Unregistered in onDestroy. TIME_TICK arrives once a minute and drives the clock refresh
        // in the receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);// 关闭系统窗口
        intentFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(dateChangeReceiver, intentFilter);

        // Index 0 makes the card the first child of the FrameLayout, so it is drawn behind the
        // other views.
        if (unlockMode != 1) {
            cardView = new TodayListView(this);
            View todayView = cardView.getView();
            FrameLayout root = (FrameLayout) findViewById(R.id.root);
            root.addView(todayView, 0);
        }

        // Cleared again in onDestroy, so the flag stays true exactly while an instance exists.
        calendarSettings.setDailyRemindActivityStarted(true);

        // A ChargingActivity that appManager still tracks, and that is not already finishing, is
        // closed when this screen opens.
        ChargingActivity act = appManager.findActivity(ChargingActivity.class);
        if (act != null && !act.isFinishing())
            act.closeActivity();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is disabled so the only exits are unlockView's slide, the buttons, and back
        // once unlockView is GONE.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        calendarSettings.setDailyRemindActivityStarted(false);
        ApplicationManager.enabled = false;
        if (cardView != null) {
            cardView.onDestroy();
        }
        unregisterReceiver(dateChangeReceiver);
        // Drops pending messages 0 and 1 and the delayed runnable posted in onPause, so none of
        // them touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        // Relaunches only if this instance was shown over the lock screen, was not closed through
        // closeActivity, and lived under 2000 ms. For example, destroyed 1500 ms after creation
        // leads to a relaunch; destroyed after 2500 ms does not. NEW_TASK is required because the
        // start uses the application context.
        if (!closing && showWhenLocked && (System.currentTimeMillis() - createTime < 2000)) {
            Intent intent = new Intent(getApplicationContext(), DailyRemindActivity.class);
            intent.putExtra("isActivityShowWhenLocked", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Bound to the main looper, so results posted from background loaders update views on the UI
     * thread. loadDailyData and loadMotto both send 0, so either one refreshes both the list and
     * the background.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateNoticeList();
                    updateBackground();
                    break;
                case 1:
                    updateWeatherView();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    private BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Weather updates reload even while paused. Of the other actions, only TIME_TICK does
            // further work, and only while resumed.
            if ("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE".equals(action)) {
                loadWeather();
            }

            if (!resumed) {
                return;
            }

            if (Intent.ACTION_TIME_TICK.equals(action)) {
                if (unlockView == null) {
                    return;
                }

                // currentDate holds hours and minutes, so every tick in a new minute (for example
                // "08:04" to "08:05") reloads everything. fetchToday must run before loadDailyData
                // so the date fields are current.
                if (unlockView.getVisibility() == View.VISIBLE) {
                    String time = updateTimeDisplay();
                    if (!time.equals(currentDate)) {
                        fetchToday();
                        currentDate = updateTimeDisplay();
                        updateDateInfo();
                        loadWeather();
                        loadMotto();
                        loadDailyData();
                    }
                } else {
                    // With the card showing instead, only the clock, weather and motto are
                    // refreshed, and the card reloads its own content.
                    String time = updateTimeDisplay();
                    if (!time.equals(currentDate)) {
                        currentDate = updateTimeDisplay();
                        loadWeather();
                        loadMotto();
                        if (cardView != null) {
                            cardView.reload();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // Posts a refresh of the clock and weather 500 ms later. onDestroy's
        // removeCallbacksAndMessages discards it if the activity is destroyed first.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimeDisplay();
                loadWeather();
            }
        }, 500);

        animationDrawable.stop();
        // Stops the receiver from handling ticks until the next onResume.
        resumed = false;

        if (cardView != null) {
            cardView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        String time;
        try {
            // Mirrors the receiver's two branches. The slide-up animation runs only while
            // unlockView is visible, and any exception from the refresh is printed, not thrown.
            if (unlockView != null && unlockView.getVisibility() == View.VISIBLE) {
                animationDrawable.start();
                time = updateTimeDisplay();
                if (!time.equals(currentDate)) {
                    fetchToday();
                    currentDate = updateTimeDisplay();
                    updateDateInfo();
                    loadWeather();
                    loadMotto();
                    loadDailyData();
                }

                // The page_view event carries the current "HH:mm" and the ring way as JSON. A
                // JSONException only drops the missing key.
                JSONObject object = new JSONObject();
                try {
                    object.put("time", currentDate);
                    object.put("ring", ringState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StatisticsUtils.logEvent("page_view", -2L, 18, 1, "", object.toString());

            } else if (cardView != null) {
                cardView.onResume();
                time = updateTimeDisplay();
                if (!time.equals(currentDate)) {
                    currentDate = updateTimeDisplay();
                    loadWeather();
                    loadMotto();
                    cardView.reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    final void fetchToday() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) is stored as 3 to match loadDay.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Uses the fields set by fetchToday, which must run first. A null result leaves remindList
     * empty; either way message 0 refreshes the list.
     */
    final void loadDailyData() {
        ApplicationManager.getInstance().loadDay(year, month, day, false, new ApplicationManager.DayLoadCallback() {

            @Override
            public void onDayLoaded(CalendarDay result, boolean usingHardware) {
                // Clearing first means each load replaces the entries rather than appending to
                // earlier ones.
                remindList.clear();
                if (result != null) {
                    remindList.addAll(result.eventList);
                }

                uiHandler.sendEmptyMessage(0);
            }
        }, uiHandler);

    }

    /**
     * The text and URL are reset synchronously, and the background job overwrites them afterwards.
     * Until message 0 arrives, the views keep their previous content.
     */
    final void loadMotto() {
        mottoText = getResources().getString(R.string.love_time_tip);
        bgImageUrl = "";
        final PeacockManager peacockManager = PeacockManager.getInstance(this, AppConstants.PEACOCK_APP_KEY);

        appManager.executeBackground(new Runnable() {

            @Override
            public void run() {
                // getTxtValue is given the same default string; Windows line endings are turned
                // into "\n" so the TextView breaks lines once.
                String mottoTxt =
                        peacockManager.getTxtValue(AppConstants.P_MOTTO_KEY_NAME_V2, getResources().getString(R.string.love_time_tip));
                mottoTxt = mottoTxt.replace("\r\n", "\n");

                if (TextUtils.isEmpty(mottoTxt)) {
                    mottoText = getResources().getString(R.string.love_time_tip);
                } else {
                    mottoText = mottoTxt;
                }

                // Only the "image" value of the first array element is used. An empty or missing
                // array, or a JSON error, leaves the URL empty so the default background is shown.
                JSONArray ja = peacockManager.getJArray(AppConstants.P_IMAGE_ARRAY, true);
                if (ja == null || ja.length() == 0) {
                    bgImageUrl = "";
                } else {
                    JSONObject jsonObj;
                    try {
                        jsonObj = ja.getJSONObject(0);
                        bgImageUrl = jsonObj.getString("image");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bgImageUrl = "";
                    }

                }


                uiHandler.sendEmptyMessage(0);
            }
        });
    }

    final void updateBackground() {

        // The default image is also the placeholder passed to loadImage, and it is set again if
        // the load reports failure.
        if (TextUtils.isEmpty(bgImageUrl)) {
            bgView.setImageResource(R.drawable.remind_default_bg);
        } else {
            bgView.loadImage(bgImageUrl, R.drawable.remind_default_bg, new ETNetworkCustomView.ETRemoteViewCallback() {
                @Override
                public void viewCallback(boolean b) {
                    if (!b) {
                        bgView.setImageResource(R.drawable.remind_default_bg);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(mottoText)) {
            mottoView.setText(R.string.love_time_tip);
        } else {
            mottoView.setText(mottoText);
        }

    }

    final void updateDateInfo() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Builds the date line: the month/day/weekday text, two spaces, an optional leading glyph,
        // then the lunar month and day names.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日  E", Locale.CHINESE);
        String dateText = format.format(date);

        CnNongLiManager nongLiManager = new CnNongLiManager();
        long[] cnNongLi;
        // calGongliToNongli takes a 1-based solar month. The lunar month (index 1) and day (index
        // 2) are 1-based, so subtracting 1 turns them into array indexes, for example lunar month
        // 1 reads lunarMonth[0].
        cnNongLi = nongLiManager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        StringBuffer nongliBuffer = new StringBuffer();
        nongliBuffer.append(dateText);
        nongliBuffer.append("  ");
        // When index 6 of the result equals 1, a fixed glyph is prepended to the lunar month.
        if ((int) cnNongLi[6] == 1) {
            nongliBuffer.append("\ue699");
        }
        nongliBuffer.append(CnNongLiManager.lunarMonth[(int) cnNongLi[1] - 1]).append(CnNongLiManager.lunarDate[(int) cnNongLi[2] - 1]);

        mDateTextView.setText(nongliBuffer);
    }

    final void updateNoticeList() {
        boolean hasNotice = !remindList.isEmpty();
        // INVISIBLE rather than GONE keeps the list's space in the layout when there are no
        // entries.
        listView.setVisibility(hasNotice ? View.VISIBLE : View.INVISIBLE);
        if (hasNotice) {
            // A new adapter is set on every refresh. The footer check keeps a second footer from
            // being added on later refreshes.
            listView.setAdapter(new RemindNoticeAdapter(this));
            // 超出显示条数时加上“更多”入口
            if (remindList.size() > maxShownItems && listView.getFooterViewsCount() == 0) {
                View footerView = getLayoutInflater().inflate(R.layout.footer_daily_remind_more, listView, false);
                // Footer clicks go to onClick, which acts on the view id.
                footerView.setOnClickListener(this);
                listView.addFooterView(footerView);
            }
            StatisticsUtils.logEvent("view", -203L, 18, 0, "", "");
        }
    }


    final void loadWeather() {
        // regionName is captured before the request so it is already set when the callback's
        // message 1 reaches updateWeatherView.
        lastRefreshTime = System.currentTimeMillis();
        regionName = themeManager.getCityName();
        // The first call only constructs the presenter with page 1 and WeatherLoadCallback. Later
        // calls reuse the same instance through requestPage(1).
        if (weatherLoader == null) {
            weatherLoader = new DataPresenter(this, appManager, new WeatherLoadCallback(this), 1);
        } else {
            weatherLoader.requestPage(1);
        }
    }

    final void updateWeatherView() {
        // The container is hidden only when the AQI text, city and weather text are all empty. For
        // example, a known city with no weather data still shows the container.
        boolean weatherHide = (TextUtils.isEmpty(festivalText) &&
                TextUtils.isEmpty(regionName) && TextUtils.isEmpty(weatherDesc));
        weatherContainer.setVisibility(weatherHide ? View.GONE : View.VISIBLE);

        if (!weatherHide) {
            mWeatherIconView.setImageResource(weatherIconRes);
            mAqiTextView.setText(festivalText);
            mAqiTextView.setBackgroundResource(festivalBgRes);
            mAreaTextView.setText(regionName);
            mWeatherTextView.setText(weatherDesc);
        }

        // The card's weather is refreshed whether or not the container is shown.
        if (cardView != null) {
            cardView.loadWeather();
        }
    }

    private void startRingService() {
        Intent intent = new Intent(this, RingService.class).putExtra("KEY_DAILY_REMIND", true);

        try {
            // API 26 and above requires startForegroundService for a service started outside the
            // foreground. Any exception from starting it is printed and otherwise ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeActivity() {
        // Must be set before exitActivity so that onDestroy sees an intended close and does not
        // relaunch.
        closing = true;
        exitActivity();
    }

    @Override
    public void finish() {
        // Checks both ringState and the current preference, so RingService is stopped if it was
        // started at create or if the ring type was changed while open.
        if (ringState != 0 || calendarSettings.getDailyRemindWay() != 0) {
            stopService(new Intent(this, RingService.class));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while unlockView is visible or INVISIBLE; only the slide or a button
        // leaves then.
        if (unlockView.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each branch logs its own click event. The more, weather and time entries open ECalendar
        // with different extras and then close this screen. Settings opens RemindSettingActivity
        // in a new task and leaves this screen open.
        switch (v.getId()) {
            case R.id.notice_more_view:
                StatisticsUtils.logEvent("click", -203L, 18, 0, "", "");
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                intent.putExtra("currentTabPosition", 4);
                startActivity(intent);
                closeActivity();
                break;
            case R.id.weather_container:
                StatisticsUtils.logEvent("click", -202L, 18, 0, "", "");
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 13);
                startActivity(intent);
                closeActivity();
                break;
            case R.id.time_container:
                StatisticsUtils.logEvent("click", -201L, 18, 0, "", "");
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 12);
                startActivity(intent);
                closeActivity();
                break;
            case R.id.close_view:
                StatisticsUtils.logEvent("click", -204L, 18, 0, "", "");
                closeActivity();
                break;
            case R.id.setting_view:
                StatisticsUtils.logEvent("click", -205L, 18, 0, "", "");
                intent = new Intent(this, RemindSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_SHOW_OTHER_SETING", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    final String updateTimeDisplay() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The fixed-width pattern puts the hour at offsets 11 to 12 and the minute from offset 14.
        // For example, at 09:07 the hour view shows "09", the minute view "07", and the method
        // returns "09:07".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        timeText = format.format(date);
        mTimeTextViewH.setText(timeText.substring(11, 13));
        mTimeTextViewM.setText(timeText.substring(14));
        return timeText.substring(11);
    }

    void openDataDetail(EcalendarTableDataBean data) {
        String className = DailyRemindActivity.class.getName();

        Intent intent;
        // lineType 2 is checked before any subCatId rule. A lineType 2 entry whose subCatId is not
        // 1003, 1004 or 1005 (for example 998) opens nothing, and a lineType 4 entry with subCatId
        // 5001 opens NoticeDetailActivity.
        if (data.lineType == 2) {

            if (data.subCatId == 1003) {
                intent = new Intent(this, BirthDayActivity.class);
                intent.putExtra("dataId", data.id);
                intent.putExtra("sub_catid", data.subCatId);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, className);
                startActivity(intent);
            } else if (data.subCatId == 1004 || data.subCatId == 1005) {
                intent = new Intent(this, FestivalDetailActivity.class);
                intent.putExtra("dataId", data.id);
                intent.putExtra("sub_catid", data.subCatId);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, className);
                startActivity(intent);
            }
        } else if (data.subCatId == 998 || data.subCatId == 999) {
            intent = new Intent(this, FestivalDetailWebActivity.class);
            intent.putExtra("year", data.year);
            intent.putExtra("month", data.month);
            intent.putExtra("date", data.date);
            intent.putExtra("dataId", data.id);
            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, className);
            startActivity(intent);
        } else if (data.subCatId == 5001) {
            intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("dataId", data.id);
            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, className);
            startActivity(intent);
        } else if (data.lineType == 4) {
            intent = new Intent(this, UGCDataAddActivity.class);
            intent.putExtra("selectType", 6);
            intent.putExtra("data_id", data.id);
            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, className);
            startActivity(intent);
        } else {
            intent = new Intent(this, RecordsDetailsActivity.class);
            intent.putExtra("noteId", data.id);
            intent.putExtra("isSysCalendar", data.isSysCalendar);
            intent.putExtra("sub_catid", data.subCatId);
            intent.putExtra("line_type", data.lineType);
            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, className);
            // A system-calendar entry must be an EcalendarTableDataRecordBean, or this cast
            // throws. Its helper is passed through the static SharedState field before the detail
            // screen starts.
            if (data.isSysCalendar) {
                SharedState.sysCalendarHelper = ((EcalendarTableDataRecordBean) data).sysCalendarHelper;
            }

            startActivity(intent);
        }
    }
}
