/*
 * Keeps the charging page's views in step with the battery and the clock. The constructor
 * registers a battery receiver and a time receiver on the context. show reads the sticky battery
 * intent and refreshes every view. A main-looper handler delivers the weather result (what 1) and
 * the once-a-minute charge hint (what 2). The charge start time and start level are fixed the
 * first time show sees charging, and the time-left estimate extrapolates from them. hide only
 * stops the minute refresh, and release must be called at the end to unregister both receivers.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The charging page of ChargingActivity: battery level, charging state and the time left to a
 * full charge (worked out from the level gained since plugging in), the date, and the weather.
 * Its receivers keep it current while it is showing.
 */
public class ChargingLockPanel {
    final Context context;
    final View rootView;
    final TextView dateText;
    final TextView weatherText;
    final TextView levelText;
    final TextView hintView;
    final ProgressBar levelBar;
    final View chargeIcon;
    final View batteryAnim;
    final Animation pulseAnimation;
    /**
     * Both receivers are constructed with this panel, so their callbacks can reach its
     * package-private fields.
     */
    private final BatteryReceiver batteryReceiver = new BatteryReceiver(this);
    private final TimeChangeReceiver timeReceiver = new TimeChangeReceiver(this);
    private final HideViewTask hideHintTask;

    boolean isShowing = false;
    boolean isCharging = false;
    boolean animationRunning = false;
    /**
     * -1 means no charge start has been recorded yet. show sets it together with chargeStartLevel.
     */
    long chargeStartNanos = -1L;
    int chargeStartLevel = -1;
    /**
     * A percentage after scaling by getBatteryLevel, or -1 until the first read. updateLevelViews
     * clamps -1 to 0.
     */
    int batteryLevel = -1;
    /** 0 by day (06:00 to 17:59), 1 at night. */
    int timeState;
    /**
     * Wall-clock time of the last weather request. Starting at 0 makes the first show load the
     * weather.
     */
    long lastUpdateMillis = 0;

    /** 1: the weather loaded (obj, null when none); 2: the once-a-minute refresh while charging. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj is cast directly, so any sender of what 1 must put a WeatherData or null
                // there.
                showWeather((WeatherData) msg.obj);
            } else if (msg.what == 2) {
                updateChargeViews();
            }
        }
    };

    public ChargingLockPanel(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        dateText = (TextView) rootView.findViewById(R.id.charging_date);
        weatherText = (TextView) rootView.findViewById(R.id.charging_weather);
        levelText = (TextView) rootView.findViewById(R.id.charging_level);
        hintView = (TextView) rootView.findViewById(R.id.charging_hint);
        levelBar = (ProgressBar) rootView.findViewById(R.id.charging_level_bar);
        chargeIcon = rootView.findViewById(R.id.charging_icon);
        batteryAnim = rootView.findViewById(R.id.charging_battery);
        // Fades alpha from 1.0 to 0.3 over one second, reverses and repeats without end to make a
        // pulse. clearAnimation in updateAnimation stops it.
        pulseAnimation = new AlphaAnimation(1.0f, 0.3f);
        pulseAnimation.setDuration(1000);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        // The same instance is posted and removed on the handler, so removeCallbacks cancels it
        // reliably.
        hideHintTask = new HideViewTask(this, hintView);
        IntentFilter battery = new IntentFilter();
        battery.addAction(Intent.ACTION_POWER_CONNECTED);
        battery.addAction(Intent.ACTION_POWER_DISCONNECTED);
        battery.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered in the constructor rather than in show, so broadcasts also arrive while the
        // page is hidden. Both receivers must be unregistered in release.
        context.registerReceiver(batteryReceiver, battery);
        IntentFilter time = new IntentFilter();
        time.addAction(Intent.ACTION_DATE_CHANGED);
        time.addAction(Intent.ACTION_TIME_CHANGED);
        time.addAction(Intent.ACTION_TIME_TICK);
        // Besides the date and time actions, this filter also listens for the app's
        // weather-updated broadcast and for connectivity changes.
        time.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        time.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(timeReceiver, time);
    }

    /** Reads the battery state anew and refreshes every part of the page. */
    public void show() {
        isShowing = true;
        // Registering a null receiver only returns the last sticky battery intent. If that is
        // null, the previous level and charging state are kept.
        Intent state = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (state != null) {
            batteryLevel = getBatteryLevel(state);
            // EXTRA_PLUGGED is 0 on battery power and non-zero for any power source.
            isCharging = state.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        }
        // The start is set only while chargeStartNanos is -1, so later calls keep the first start
        // point.
        if (isCharging && chargeStartNanos == -1L) {
            chargeStartNanos = System.nanoTime();
            chargeStartLevel = batteryLevel;
        }
        chargeIcon.setVisibility(isCharging ? View.VISIBLE : View.INVISIBLE);
        levelText.setText(batteryLevel + "%");
        timeState = getTimeState();
        updateClock();
        // Weather is requested at most once per 300000 ms (five minutes), however often show runs.
        if (System.currentTimeMillis() - lastUpdateMillis > 300000) {
            updateWeather();
        }
        // The three updates below all read the batteryLevel and isCharging values set above.
        updateChargeViews();
        updateLevelViews();
        updateAnimation();
    }

    public void hide() {
        isShowing = false;
        // Cancels the pending minute refresh. The hint keeps its last text.
        handler.removeMessages(2);
    }

    public void release() {
        hide();
        // Removing the hide task keeps it from running after the panel is released.
        handler.removeCallbacks(hideHintTask);
        context.unregisterReceiver(batteryReceiver);
        context.unregisterReceiver(timeReceiver);
    }

    /** A touch on the screen brings the charge hint back for five seconds. */
    public void reset() {
        // Cancelling first means a second touch restarts the five-second window instead of queuing
        // another task.
        handler.removeCallbacks(hideHintTask);
        if (isCharging) {
            hintView.setVisibility(View.VISIBLE);
            handler.postDelayed(hideHintTask, 5000);
        }
    }

    int getBatteryLevel(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 on scale 50 gives 45 * 100 / 50 = 90. A scale of 0 or less falls back
        // to the raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    int getTimeState() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 6 through 17 count as day (0); every other hour counts as night (1).
        return hour >= 6 && hour < 18 ? 0 : 1;
    }

    /**
     * While charging: full, or the minutes left at the rate gained since plugging in (none until
     * a level was gained); refreshed each minute.
     */
    void updateChargeViews() {
        // Removing first keeps at most one refresh pending, however often this method is called.
        handler.removeMessages(2);
        if (!isCharging) {
            hintView.setVisibility(View.GONE);
            return;
        }
        String hint;
        // Elapsed nanoseconds divided by 60e9 gives minutes as a double.
        double minutes = (System.nanoTime() - chargeStartNanos) / 60e9;
        int gained = batteryLevel - chargeStartLevel;
        if (batteryLevel >= 100) {
            hint = "已充满";
        } else if (gained > 0 && minutes > 0) {
            // A linear estimate. Example: charging started at 40%, and 30 minutes later the level
            // is 60%. That gives (100 - 60) * 30 / 20 = 60 minutes, shown in the hours form as 1
            // hour 0 minutes.
            int left = (int) Math.ceil((100 - batteryLevel) * minutes / gained);
            hint = left >= 60 ? String.format(Locale.CHINA, "预计%d小时%d分钟后充满", left / 60, left % 60)
                    : String.format(Locale.CHINA, "预计%d分钟后充满", left);
        } else {
            // Before any level has been gained, the plain charging text is shown.
            hint = "正在充电";
        }
        hintView.setText(hint);
        hintView.setVisibility(View.VISIBLE);
        // Reschedules itself every 60 seconds while charging. hide, or the not-charging branch
        // above, ends the chain.
        handler.sendEmptyMessageDelayed(2, 60000);
    }

    void updateLevelViews() {
        // Clamps the -1 "not read yet" level to 0.
        levelBar.setProgress(Math.max(batteryLevel, 0));
    }

    /** The battery pulses while charging below 100%. */
    void updateAnimation() {
        if (isCharging && batteryLevel < 100) {
            // The flag keeps the pulse from restarting on every show.
            if (!animationRunning) {
                batteryAnim.startAnimation(pulseAnimation);
                animationRunning = true;
            }
        } else {
            batteryAnim.clearAnimation();
            animationRunning = false;
        }
    }

    void updateClock() {
        // The Chinese locale gives month, day and weekday names in Chinese.
        dateText.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(Calendar.getInstance().getTime()));
    }

    void updateWeather() {
        // The time is stamped before the thread starts, so a show within five minutes does not
        // start a second load even if this one is still running.
        lastUpdateMillis = System.currentTimeMillis();
        new Thread(new WeatherLoadTask(this)).start();
    }

    private void showWeather(WeatherData weather) {
        // Null weather hides the line instead of showing empty text.
        if (weather == null) {
            weatherText.setVisibility(View.GONE);
            return;
        }
        weatherText.setText(weather.cityName + "  " + weather.currentWeather + "  " + weather.currentTemp + "°");
        weatherText.setVisibility(View.VISIBLE);
    }
}
