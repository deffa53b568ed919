/*
 * Shows one due reminder as a full-screen page that can wake the screen and appear over the lock
 * screen, rings through RingService, and lets the user snooze or dismiss it. onCreate starts
 * background work, and the reminder bean later arrives through onDataLoaded, which fills the
 * views, posts a notification and starts the ring. Ad content arrives separately through
 * onNoticeLoaded and can replace the cover image, tips and remark. A WeakHandler carries messages
 * 1001 to 1004 back to handlerMessage for auto-snooze, starting and stopping the floating
 * animation, and loading a banner. exitActivity marks a deliberate exit, so that onDestroy
 * relaunches the page only when the system destroyed it within two seconds of creation.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.service.RemindNotificationManager;
import cn.ralvitor.ecalendar.pad.service.RingService;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRemindActivity extends EFragmentActivity implements View.OnClickListener, RemindViewListener, MessageHandlerCallback {

    /**
     * 提醒内容
     */
    private TextView titleView, timeView, remarkView;
    TextView snoozeView;
    /**
     * 头图
     */
    private ETNetworkCustomView coverView;
    /**
     * 提示语
     */
    private TextView tipsView, closeView;
    /**
     * 闹钟时间
     */
    private TextView timeSubView, countdownView;
    /**
     * 关闭按键
     */
    private ImageView closeImage;

    /**
     * Read from the "festvial_id" extra, and -1 when it is absent. It is broadcast at creation so
     * another open instance for the same id closes, and it is passed on again when the page
     * relaunches itself.
     */
    int festivalId = -1;

    EcalendarTableDataBean data = null;

    /**
     * Seconds read from the "interval" key of the JSON in data.data, for subCatId 5001 only; 0
     * means the 10-minute default is used. Example: 300 shows as 5 minutes and snoozes 5 minutes.
     */
    private int snoozeInterval = 0;//延迟的秒数

    /**
     * True when the page was opened from the posted notification, in which case showRemind neither
     * posts the notification again nor starts the ring.
     */
    private boolean fromNotification = false;
    AdDexBean currentNotice;//当前的广告
    /**
     * Set only while a non-null ad from onNoticeLoaded is held; openRemindTarget jumps to that ad
     * only when this is true and currentNotice is non-null.
     */
    private boolean hasCurrentNotice = false;//是否存在当前广告
    private CloseReceiver closeReceiver;

    private LinearLayout remindLayout;
    private RemindScrollView scrollView;

    RemindScrollView.OnScrollListener scrollListener = new RemindScrollListener(this);

    /**
     * Checked by message 1004, so a banner never replaces a cover that has already loaded.
     */
    boolean coverLoaded = false;//是否已成功加载头图
    /**
     * Set by message 1002 and cleared by 1003; onResume restarts the animation only when this is
     * set.
     */
    boolean animationStopped = false;//动画是否已经停止

    /**
     * Compared with the destroy time in onDestroy to detect a destroy within 2000 ms of creation.
     */
    private long createTime = 0;

    private boolean showWhenLocked = true;

    RemindActivityHolder controller;

    /**
     * Set only in exitActivity; when it is true, onDestroy never relaunches the page.
     */
    private boolean finishedByUser = false;

    Activity activity;

    /**
     * Delivers messages to handlerMessage on the UI thread, so the background callbacks and
     * delayed work all land there.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * Blocks message 1003 while the activity is not in the foreground.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        // Defaults to true. The copy that onDestroy relaunches receives false, so that copy
        // neither shows over the lock screen nor relaunches itself again.
        showWhenLocked = getIntent().getBooleanExtra("isActivityShowWhenLocked", true);
        activity = this;
        Window win = getWindow();
        if (showWhenLocked) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                festivalId = bundle.getInt("festvial_id", -1);
                // Tells any other instance that is already showing this id to close. This instance
                // does not register its own CloseReceiver until onDataLoaded, so it does not close
                // itself here.
                Intent broadcastIntent = new Intent("Action_closeCurrentActivity");
                broadcastIntent.putExtra("noticeId", festivalId);
                BroadcastUtils.sendBroadcast(this, broadcastIntent);
                fromNotification = bundle.getBoolean("isFromNotifycation", false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_alarm_remind);
        initViews();
        initPeacock();
        controller = new RemindActivityHolder(this, activity);
        //启动线程准备数据
        Thread alarmThread = new Thread(new AlarmRefreshRunnable(this));
        alarmThread.start();
    }

    @Override
    protected void onDestroy() {
        // closeReceiver is created only in onDataLoaded, so it is null when the data never
        // arrived.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
        if (finishedByUser) {
            return;
        }
        //创建后很快被销毁时，重新打开提醒页面
        if (showWhenLocked && (System.currentTimeMillis() - createTime < 2 * 1000)) {
            Intent intent = new Intent(getApplicationContext(), AlarmRemindActivity.class);
            intent.putExtra("isActivityShowWhenLocked", false);
            intent.putExtra("festvial_id", festivalId);
            intent.putExtra("isFromNotifycation", fromNotification);
            // Required because the intent is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back, so the page closes only through its buttons, a snooze, a close broadcast
        // or deleted data.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        paused = true;
        if (handler != null) {
            // Message 1002 stops the animation while the page is not visible.
            handler.sendEmptyMessage(1002);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        refreshLunarDate();
        if (animationStopped) {
            if (handler != null) {
                handler.sendEmptyMessage(1003);
            }
        }
        MLog.d("alarmRemind-- onResume");
        StatisticsUtil.logEvent("page_view", -100, 6, 0, "", "");
    }

    private void initViews() {
        applyFitsSystemWindows((RelativeLayout) findViewById(R.id.rl_root_2));
        scrollView = (RemindScrollView) findViewById(R.id.remind_scroll);
        scrollView.setScrollOnListener(scrollListener);
        remindLayout = (LinearLayout) findViewById(R.id.ll_alarm_remind);
        titleView = (TextView) findViewById(R.id.text_title);
        timeView = (TextView) findViewById(R.id.text_time);
        remarkView = (TextView) findViewById(R.id.text_remark);
        snoozeView = (TextView) findViewById(R.id.text_snooze);
        snoozeView.setOnClickListener(this);
        coverView = (ETNetworkCustomView) findViewById(R.id.iv_cover);
        coverView.setImageResource(R.drawable.remind_default_bg);
        tipsView = (TextView) findViewById(R.id.text_tips);
        closeView = (TextView) findViewById(R.id.text_close);
        timeSubView = (TextView) findViewById(R.id.text_time_2);
        countdownView = (TextView) findViewById(R.id.text_Countdown);
        closeImage = (ImageView) findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
        ViewUtils.setRoundBackground(countdownView, 4, AppConfig.themeColor, AppConfig.themeColor);
    }

    private void refreshLunarDate() {
        String temp = "";
        // Items with subCatId 5001 never show a countdown. When isNormal is 0, the stored date
        // first goes through nongliToGongli, and indices 0..2 of the result hold year, month and
        // day.
        if (data != null && data.subCatId != 5001) {
            int ss_year = data.nextYear;
            int ss_month = data.nextMonth;
            int ss_date = data.nextDate;
            if (data.isNormal == 0) {
                CnNongLiManager nongLiManager = new CnNongLiManager();
                long[] solars = nongLiManager.nongliToGongli(data.nextYear, data.nextMonth, data.nextDate, data.isLeapMonth == 1);
                ss_year = (int) solars[0];
                ss_month = (int) solars[1];
                ss_date = (int) solars[2];
            }
            // formatTimeUntil always receives a solar date and the reminder's hour and minute. An
            // empty result hides the countdown view.
            temp = RemindDataProvider.formatTimeUntil(ss_year, ss_month, ss_date, data.hour, data.minute);
        }

        if (!TextUtils.isEmpty(temp)) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setText(temp);
        } else {
            countdownView.setVisibility(View.GONE);
        }
    }

    private void refreshRemark() {
        // Only subCatIds 1003, 1004 and 1005 show their note as the remark; every other type hides
        // the remark view.
        if (data != null && (data.subCatId == 1003 || data.subCatId == 1005 || data.subCatId == 1004)) {
            if (!TextUtils.isEmpty(data.note)) {
                remarkView.setText(data.note);
                remarkView.setVisibility(View.VISIBLE);
            } else {
                remarkView.setVisibility(View.GONE);
            }
        } else {
            remarkView.setVisibility(View.GONE);
        }
    }

    private void showRemind() {
        MLog.d("alarmRemind-- showUGCView");
        // The notification's own intent carries isFromNotifycation=false for subCatId 5001.
        // Tapping it therefore rings again for that type, and only for that type.
        if (!fromNotification) {
            String ringWords = "";
            // The ring text uses the title first, then the note, then the default title for the
            // subCatId.
            if (!TextUtils.isEmpty(data.title)) {
                ringWords = data.title;
            } else if (!TextUtils.isEmpty(data.note)) {
                ringWords = data.note;
            } else {
                ringWords = ViewUtils.getDefaultTitle(this, data.subCatId);
            }
            showNotification(data.id, ringWords, getApplicationContext());
            Intent ringIntent = new Intent(activity, RingService.class);
            // Only subCatId 5001 gets isNotice=false and passes its own ring path and ring state
            // to the service.
            ringIntent.putExtra("isNotice", data.subCatId != 5001 ? true : false);
            if (data.subCatId == 5001) {
                ringIntent.putExtra("ringPath", data.ring);
                ringIntent.putExtra("ringState", data.isRing);
            }
            try {
                startService(ringIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // optInt returns 0 when "interval" is missing, and a parse failure leaves snoozeInterval
        // at 0; either way the 10-minute fallback applies.
        if (data.subCatId == 5001) {
            try {
                JSONObject object = new JSONObject(data.data);
                snoozeInterval = object.optInt("interval");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            snoozeView.setVisibility(View.VISIBLE);
            if (snoozeInterval != 0) {
                snoozeView.setText(getString(R.string.snoozesomemin, snoozeInterval / 60));
                // With a configured interval, the page snoozes by itself after 60000 ms through
                // message 1001. Snoozing or closing first removes that pending message.
                handler.sendEmptyMessageDelayed(1001, 60000L);
            } else {
                snoozeView.setText(getString(R.string.snoozesomemin, 10));
            }
            closeView.setText(R.string.remind_tips_2);
            tipsView.setText(getResources().getString(R.string.app_name3) + getResources().getString(R.string.notice_u));
        } else if (data.subCatId == 999 || data.subCatId == 998) {
            new Thread(new LunarToSolarRunnable(this)).start();
            closeView.setText(R.string.remind_tips_1);
            snoozeView.setVisibility(View.GONE);
        } else if (data.subCatId == 1003 || data.subCatId == 1005 || data.subCatId == 1004) {
            new Thread(new FestivalLoadRunnable(this)).start();
            closeView.setText(R.string.remind_tips_1);
            snoozeView.setVisibility(View.VISIBLE);
            snoozeView.setText(getString(R.string.delaysomemin, 10));
        } else {
            closeView.setText(R.string.remind_tips_1);
            tipsView.setText(getResources().getString(R.string.app_name3) + getResources().getString(R.string.notice_u));
            snoozeView.setVisibility(View.VISIBLE);
            snoozeView.setText(getString(R.string.delaysomemin, 10));
        }
        // Sizes the title before it is set, so the text never appears at the wrong size.
        adjustTitleSize(data.title);
        titleView.setText(data.title);
        timeView.setText(data.timeText);
        // Shows the time as HH:mm, for example 7 and 5 become 07:05.
        timeSubView.setText(ViewUtils.formatTwoDigits(data.hour) + ":" + ViewUtils.formatTwoDigits(data.minute));
    }

    private void startAnimation() {
        // Floats the content 10dp upward and back, 500 ms each way, repeating until message 1002
        // clears it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -ViewUtils.dip2px(activity, 10));
        animation.setDuration(500L);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        // Clears any earlier animation first, so repeated 1003 messages do not stack.
        remindLayout.clearAnimation();
        remindLayout.setAnimation(animation);
        animation.start();
    }

    private void adjustTitleSize(String content) {
        // The title is measured at 27dp against the screen width minus 76dp. Example: a 1080 px
        // screen at density 2 allows 928 px. A title that measures wider than that drops to 18dp
        // bold.
        int width = AppConfig.screenWidth - ViewUtils.dip2px(this, 76);
        int standardTextSize = ViewUtils.dip2px(this, 27.0f);//默认标题字号大小
        int textSize = standardTextSize;
        Typeface typeface = Typeface.DEFAULT;
        if (!TextUtils.isEmpty(content)) {
            TextPaint paint = new TextPaint();
            paint.setTextSize(standardTextSize);
            float contentWidth = paint.measureText(content);
            if (contentWidth > width) {
                textSize = ViewUtils.dip2px(this, 18f);
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        //按照像素设置字号大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTypeface(typeface);
    }

    /**
     * Negative ids are passed unchanged, and non-negative ids go through getRequestCode with type
     * 1, the same code the snooze alarm uses.
     */
    final void cancelRemindAlarm() {
        if (data != null) {
            if (data.id < 0) {
                RemindNotificationManager.getInstance().cancelNotice(getApplicationContext(), data.id);
            } else {
                RemindNotificationManager.getInstance().cancelNotice(getApplicationContext(), ViewUtils.getRequestCode(activity, data.id, 1));
            }
        }
    }

    final void stopRing(String tag) {
        //停止铃声服务
        stopService(new Intent(this, RingService.class));
        MLog.e("关闭提醒声音---->" + tag);
    }

    /**
     * Closes the page only when the broadcast noticeId equals the loaded data's id. The broadcast
     * is ignored while data is null.
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Action_closeCurrentActivity".equals(intent.getAction())) {
                int noticeId = intent.getIntExtra("noticeId", -1);
                if (data != null && (data.id == noticeId)) {
                    exitActivity();
                }
            }
        }
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public boolean isPeacockEnabled() {
        return false;
    }

    /**
     * Fetches ad content on a separate thread, and the result comes back through onNoticeLoaded.
     */
    private void initPeacock() {
        PeacockManager peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConfig.peacockKey);
        Thread thread = new Thread(new AdLoadRunnable(this, peacockManager));
        thread.start();
    }

    /**
     * Restores the default app-name tips and the reminder's own remark in place of the ad text.
     */
    @Override
    public void onNoticeCleared() {
        hasCurrentNotice = false;
        tipsView.setText(getResources().getString(R.string.app_name3) + getResources().getString(R.string.notice_u));
        refreshRemark();
    }

    @Override
    public void onDataDeleted() {
        ViewUtils.showToast(ApplicationManager.appContext, ApplicationManager.appContext.getString(R.string.data_has_been_del));
        exitActivity();
    }

    /**
     * Sets the flag before finishing, so the onDestroy that follows does not relaunch the page.
     */
    @Override
    public void exitActivity() {
        finishedByUser = true;
        super.exitActivity();
    }

    /**
     * Cancels a pending auto-snooze first, so the alarm is never scheduled twice. Then it stops
     * the ring, schedules a broadcast alarm and exits.
     */
    public void snoozeRemind() {
        if (handler != null) {
            handler.removeMessages(1001);
        }
        stopRing("延迟5分钟导致铃声关闭");
        if (data != null) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent snoozeIntent = new Intent();
            // subCatId 5001 uses the GETNEEDREMINDID action with an "alarmId" extra, and every
            // other type uses the ShowNotice action with "id". Both set isDelay.
            if (data.subCatId == 5001) {
                snoozeIntent.setAction("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID");
                snoozeIntent.putExtra("alarmId", data.id);
                snoozeIntent.putExtra("isDelay", true);
            } else {
                snoozeIntent.setAction("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice");
                snoozeIntent.putExtra("id", data.id);
                snoozeIntent.putExtra("isDelay", true);
            }
            // Limits delivery to this app's own receivers.
            snoozeIntent.setPackage(activity.getPackageName());
            // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with the same request
            // code, so only the newest snooze fires.
            PendingIntent pi = PendingIntent.getBroadcast(activity, ViewUtils.getRequestCode(activity, data.id, 1), snoozeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar snoozeCalendar = Calendar.getInstance();
            // Seconds are zeroed before the minutes are added. Example: at 08:17:42 with an
            // interval of 300, the alarm is set for 08:22:00.
            snoozeCalendar.set(Calendar.SECOND, 0);
            if (snoozeInterval != 0) {
                snoozeCalendar.add(Calendar.MINUTE, snoozeInterval / 60);
            } else {
                snoozeCalendar.add(Calendar.MINUTE, 10);
            }
            // For subCatId 5001 the snooze time is also stored in the database as {"snoozeAtTime":
            // millis}.
            if (data.subCatId == 5001) {
                CalendarDbManager db = CalendarDbManager.getInstance(activity);
                JSONObject object = new JSONObject();
                try {
                    object.put("snoozeAtTime", snoozeCalendar.getTimeInMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                db.updateAlarmData(data.id, object.toString());
            }
            ViewUtils.setAlarm(am, AlarmManager.RTC_WAKEUP, snoozeCalendar.getTimeInMillis(), pi);
            RemindNotificationManager.getInstance().showSnoozeNotice(snoozeCalendar.getTimeInMillis(), data, getApplicationContext());
            // Calendar.MONTH is zero-based, hence the +1 before formatting the date shown in the
            // toast.
            ViewUtils.showToast(ApplicationManager.appContext, ApplicationManager.appContext.getString(R.string.next_noticetime_is)
                    + ViewUtils.formatDate(ApplicationManager.appContext,//上下文
                    snoozeCalendar.get(Calendar.YEAR),//公历年
                    (snoozeCalendar.get(Calendar.MONTH)) + 1,//公历月
                    snoozeCalendar.get(Calendar.DAY_OF_MONTH),//公历日
                    true)
                    + ViewUtils.formatTwoDigits(snoozeCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + ViewUtils.formatTwoDigits(snoozeCalendar.get(Calendar.MINUTE)));
        }
        // Exits even when data is null, in which case nothing was scheduled.
        exitActivity();
    }

    public void closeRemind() {
        if (handler != null) {
            handler.removeMessages(1001);
        }
        // Stops the ring before opening the target screen, so the sound does not continue behind
        // it.
        stopRing("关闭提醒导致铃声关闭");
        openRemindTarget();
        exitActivity();
    }

    /**
     * subCatId 5001 opens nothing. 999 and 998 try the current ad, then FestivalDetailWebActivity.
     * lineType 2 opens BirthDayActivity for 1003 or FestivalDetailActivity for 1004 and 1005.
     * lineType 4 opens UGCDataAddActivity, and any other lineType opens RecordsDetailsActivity.
     * The notification is cancelled in every case.
     */
    private void openRemindTarget() {
        if (data != null) {
            if (data.subCatId != 5001) {
                if (data.subCatId != 999 && data.subCatId != 998) {
                    if (data.lineType == 2) {
                        if (data.subCatId == 1003) {
                            Intent intent = new Intent(activity, BirthDayActivity.class);
                            intent.putExtra("dataId", data.id);
                            intent.putExtra("sub_catid", data.subCatId);
                            intent.putExtra("isComeRemind", true);
                            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, AlarmRemindActivity.class.getName() + "_ugc");
                            activity.startActivity(intent);
                        } else if (data.subCatId == 1005 || data.subCatId == 1004) {
                            Intent intent = new Intent(activity, FestivalDetailActivity.class);
                            intent.putExtra("dataId", data.id);
                            intent.putExtra("sub_catid", data.subCatId);
                            intent.putExtra("isComeRemind", true);
                            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, AlarmRemindActivity.class.getName() + "_ugc");
                            activity.startActivity(intent);
                        }
                    } else if (data.lineType == 4) {
                        Intent ugcIntent = new Intent(activity, UGCDataAddActivity.class);
                        ugcIntent.putExtra("selectType", 6);
                        ugcIntent.putExtra("data_id", data.id);
                        activity.startActivity(ugcIntent);
                    } else {
                        Intent ugcIntent = new Intent(activity, RecordsDetailsActivity.class);
                        ugcIntent.putExtra("noteId", data.id);
                        ugcIntent.putExtra("isSysCalendar", data.isSysCalendar);
                        ugcIntent.putExtra("sub_catid", data.subCatId);
                        ugcIntent.putExtra("line_type", data.lineType);
                        ugcIntent.putExtra("isComeRemind", true);
                        ugcIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, AlarmRemindActivity.class.getName() + "_ugc");
                        if (data.isSysCalendar) {
                            // System-calendar records hand their helper over through SharedState.
                            // This relies on data being an EcalendarTableDataRecordBean whenever
                            // isSysCalendar is true.
                            SharedState.sysCalendarHelper = ((EcalendarTableDataRecordBean) data).sysCalendarHelper;
                        }
                        activity.startActivity(ugcIntent);
                    }
                } else {
                    ETADLayout layout = new ETADLayout(activity);
                    // Falls back to the web detail page when no ad is held or jumpToAd returns
                    // false. A successful jump is logged as a click instead.
                    if (!hasCurrentNotice || currentNotice == null || !layout.jumpToAd(currentNotice)) {
                        Intent festivalIntent = new Intent(activity, FestivalDetailWebActivity.class);
                        festivalIntent.putExtra("year", data.year);
                        festivalIntent.putExtra("month", data.month);
                        festivalIntent.putExtra("date", data.date);
                        festivalIntent.putExtra("dataId", data.id);
                        festivalIntent.putExtra("isComeRemind", true);
                        festivalIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, AlarmRemindActivity.class.getName() + "_festival");
                        activity.startActivity(festivalIntent);
                    } else {
                        StatisticsUtil.logEvent("click", currentNotice.id, 6, currentNotice.isAnchor, "", "");
                    }
                }
            }
            if (data.id < 0) {
                RemindNotificationManager.getInstance().cancelNotice(getApplicationContext(), data.id);
            } else {
                RemindNotificationManager.getInstance().cancelNotice(getApplicationContext(), ViewUtils.getRequestCode(activity, data.id, 1));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void handlerMessage(Message msg) {
        // Drops messages that arrive after finishing has begun, such as a delayed 1001.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1001://延迟
                snoozeRemind();
                break;
            case 1003:
                //开启动画
                if (!paused) {
                    MLog.d("alarmRemind-- MSG_START_ANIMATION");
                    animationStopped = false;
                    startAnimation();
                }
                break;
            case 1002:
                //关闭动画
                remindLayout.clearAnimation();
                animationStopped = true;
                break;
            case 1004:
                //加载广告图
                if (!coverLoaded) {//必须判断coverLoaded状态，否则可能覆盖头图
                    // msg.obj must be an AdDexBean; a null value loads nothing.
                    AdDexBean notice = (AdDexBean) msg.obj;
                    if (notice != null) {
                        coverView.loadImage(notice.banner, R.drawable.remind_default_bg);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        //关闭提醒
        if (view == closeImage) {
            stopRing("点击关闭按钮");
            cancelRemindAlarm();
            exitActivity();
        }
        //延迟提醒
        else if (view == snoozeView) {
            snoozeRemind();
        }
    }

    /**
     * 提醒数据加载完成
     */
    @Override
    public void onDataLoaded(Object o) {
        // Registered here rather than in onCreate, so onDestroy unregisters only when the data
        // arrived.
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter("Action_closeCurrentActivity");
        registerReceiver(closeReceiver, filter);
        // o must be a non-null EcalendarTableDataBean, because showRemind reads the fields of data
        // without a null check.
        data = (EcalendarTableDataBean) o;
        showRemind();
        refreshLunarDate();
        if (!paused) {
            handler.sendEmptyMessage(1003);
        }
    }

    @Override
    public void onNoticeLoaded(final AdDexBean notice) {
        if (notice != null) {
            currentNotice = notice;
            hasCurrentNotice = true;
            if (!TextUtils.isEmpty(notice.images)) {
                // Only the first of the comma-separated image URLs is used. Example: "a.jpg,b.jpg"
                // loads a.jpg.
                String[] imgUrls = notice.images.split(",");
                if (imgUrls.length > 0) {
                    coverView.loadImage(imgUrls[0], R.drawable.remind_default_bg, new AdViewListener(this));
                }
            }
            // An ad advertiser replaces the app name in the tips line.
            if (!TextUtils.isEmpty(notice.advertiser)) {
                tipsView.setText(notice.advertiser + getResources().getString(R.string.notice_u));
            } else {
                tipsView.setText(getResources().getString(R.string.app_name3) + getResources().getString(R.string.notice_u));
            }
            // An ad title takes the remark slot; without one, the reminder's own remark rules
            // apply.
            if (!TextUtils.isEmpty(notice.title)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(notice.title);
            } else {
                refreshRemark();
            }
        } else {
            hasCurrentNotice = false;
            tipsView.setText(getResources().getString(R.string.app_name3) + getResources().getString(R.string.notice_u));
        }
    }

    /**
     * Posts an ongoing notification that reopens this page for the reminder, with the same id
     * carried in the "festvial_id" extra.
     */
    private void showNotification(int festvialId, String ringWords, Context context) {
        Intent intent = new Intent(context, AlarmRemindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("festvial_id", festvialId);
        if (data != null && data.subCatId == 5001) {
            intent.putExtra("isFromNotifycation", false);
        } else {
            intent.putExtra("isFromNotifycation", true);
        }
        intent.putExtras(bundle);
        // Positive ids are mapped through getRequestCode. The result serves as both the
        // PendingIntent request code and the notification id, so a later cancel on that code
        // removes it.
        if (festvialId > 0) {
            festvialId = ViewUtils.getRequestCode(activity, festvialId, 1);
        }
        // Flags 0 reuse an existing matching PendingIntent with its earlier extras instead of
        // updating them.
        PendingIntent contentIntent = PendingIntent.getActivity(context, festvialId, intent, 0);
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(this);
        builder.setContentTitle(ringWords)
                .setContentText(context.getString(R.string.notice_notify_text))
                .setSmallIcon(ViewUtils.getNotificationIcon())
                .setAutoCancel(true)
                .setTicker(ringWords)
                .setOngoing(true)
                .setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        Notification nw = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(festvialId, nw);
    }
}
