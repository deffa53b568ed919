/*
 * Runs the launch screen. It inflates a loading layout and reads from the activity's intent where
 * to go next. Then, after a user-protocol dialog on a first install, it updates launch counters,
 * theme and version-upgrade state in preferences, and starts analytics and location. A delayed
 * message later calls dispatchJump, which opens the target page chosen by startAction and calls
 * finishSelf on the host activity, with hasJumped limiting it to one run. Pending timeout messages
 * are dropped when the view is detached or when cancelTimer is called.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CountPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.push.PushHandler;
import cn.ralvitor.ecalendar.pad.settings.SettingsSync;
import cn.ralvitor.ecalendar.pad.settings.ThemeSwitcher;
import cn.ralvitor.ecalendar.pad.settings.WeatherNotificationSettingActivity;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinFileManager;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinManager;
import cn.ralvitor.ecalendar.pad.tools.weather.AddCityActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchLoadingView extends RelativeLayout implements ActivityCallback {
    /**
     * Intent extra keys: START_ACTIVITY_WHEN_FINISH_EXTRA holds the int read into startAction,
     * START_ACTIVITY_DATA_EXTRA holds the URL for action 15, and PAGE_GO_TO_EXTRA holds the Class
     * for action 7.
     */
    public static String START_ACTIVITY_WHEN_FINISH_EXTRA = "startActivityWhenFinish";
    public static String START_ACTIVITY_DATA_EXTRA = "startActivityData";
    public static String PAGE_GO_TO_EXTRA = "page_go_to";
    private ImageView logoView;
    private ApplicationManager appManager;
    private SettingsManager prefs;

    PeacockManager peacockManager;
    /**
     * Version code stored at the previous launch; 0 means none was stored, which initData treats
     * as a first install.
     */
    private int lastVersionCode = 0;
    /**
     * Selects the branch of dispatchJump; the intent default of 0 matches no case and so reaches
     * the default branch.
     */
    public int startAction = 0;
    private boolean selectTab = false;
    private int currentTabPosition = 0;
    private int jumpToTab = 0;
    /**
     * Tab index passed on to the home page: 1 when selectTab is set, otherwise the intent's tab
     * extra, and -1 when that extra is absent.
     */
    private int tabPosition = -1;
    /**
     * Overwritten with 2500 in startAdCountdown before it is used as the timeout.
     */
    private long delayMillis = 800;

    private RelativeLayout rootLayout;
    private ETNetworkImageView backgroundImage;
    boolean isExit = false;
    public boolean isLoadingDone = false;
    private boolean isTimeoutSet = false;
    /**
     * Guards dispatchJump so that a repeated timeout message opens the next page only once.
     */
    private boolean hasJumped = false;

    private AppSettings themePrefs;

    private boolean isLongAway = false;
    private boolean isLoaded = false;
    /**
     * Set by startWithPermissionCheck so that its body runs only once per view.
     */
    private boolean isStarted = false;
    boolean isLaunched = false;

    /**
     * Delivers the timeout (what 3) and ad (what 4) messages to handlerMessage on this view.
     */
    private UiHandler handler = new UiHandler(this);

    EFragmentActivity activity;

    /**
     * The view is built on the activity rather than on the context argument. Inflation and intent
     * reading happen here, while initData waits for startWithPermissionCheck.
     */
    public LaunchLoadingView(Context context, EFragmentActivity mActivity) {
        super(mActivity);
        activity = mActivity;

        initView();
    }

    private void initData() {

        // Created before the try block, with logging turned off.
        peacockManager = PeacockManager.getInstance(activity.getApplicationContext(), AppConstants.PEACOCK_APP_KEY);
        peacockManager.setEnableLog(false);
        try {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is 0-based, so adding 1 gives 1-12. appManager was already assigned
            // in readIntentExtras during construction.
            appManager.preloadMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            // prefs must be assigned before getRecentFesTime below, which reads and writes it.
            prefs = SettingsManager.getInstance(this.activity.getApplicationContext());

            int count = prefs.getLaunchCount();
            prefs.setLaunchCount(++count);
            // This counter grows only while it is below 3, so it stops at 3.
            if (CountPreferences.getInstance(this.activity).getCount() < 3) {
                CountPreferences.getInstance(this.activity).setCount(CountPreferences.getInstance(this.activity).getCount() + 1);
            }

            getRecentFesTime();

            // 记录此次启动的信息
            themePrefs = AppSettings.getInstance(this.activity);
            // With no stored version tag, the default theme is applied first, so the later reads
            // of the tag find a value.
            if (TextUtils.isEmpty(themePrefs.getVersionTag())) {
                setDefaultTheme();
            }
            // A stored last-use time that parses and is not expired per ViewUtils.isExpired adds
            // one use day; anything else restarts the count at 1. A non-numeric value makes
            // Long.parseLong throw, and the catch below absorbs it, skipping every remaining step.
            String time = themePrefs.getLastUseTime();
            if (!StringUtils.isEmpty(time)
                    && !ViewUtils.isExpired(Long.parseLong(time))) {
                themePrefs.setUseDays(themePrefs.getUseDays() + 1);
            } else {
                themePrefs.setUseDays(1);
            }

            // Stored after the check above, so the next launch compares against this launch.
            themePrefs.setLastUseTime(System.currentTimeMillis());
            lastVersionCode = prefs.getLastVersionCode();
            // The previous version code is copied into the session before prefs is overwritten
            // below with the current code.
            SessionState.lastVersionCode = lastVersionCode;
            SessionState.getInstance().setLoaded(false);

            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

            long times = prefs.getLastLaunchTime();
            if (times != 0) {
                // More than a week away: 7*24*60*60*1000 = 604800000 ms, which fits in an int. A
                // stored launch time of 0 leaves isLongAway false.
                isLongAway = System.currentTimeMillis() - times > 7 * 24 * 60 * 60 * 1000;
            }
            // Any difference counts as an update, including a first install where the stored code
            // is 0.
            boolean updated = lastVersionCode != versionCode;
            if (updated) {
                // On upgrade, calendar mode 2 is reset to 1 and the default skin is applied.
                if (AlmanacLoader.getCalendarMode() == 2) {
                    AlmanacLoader.setCalendarMode(1);
                    SkinManager.applySkin(SkinManager.getDefaultSkin(), true);
                }

                if (AppSettings.getInstance(activity).getVersionTag().startsWith("bg_skin_")) {
                    SettingsManager.getInstance(activity).setSkinNeedsUpdate(true);
                }

                // The counter reset to 0 here becomes 1 at the increment after this block, so the
                // first launch of a new version reads 1.
                prefs.setUpgradeTime(System.currentTimeMillis());
                prefs.setLastVersionCode(versionCode);
                prefs.setVersionUpdated(true);
                prefs.setLaunchCountSinceUpgrade(0);
                // A stored 0 means a first install: settings sync is initialized and the user is
                // flagged as new. Otherwise any pending theme actions are applied once and their
                // flags cleared.
                if (lastVersionCode == 0) {
                    SettingsSync.getInstance().init();
                    prefs.putBoolean("new_user", true);
                } else {
                    if (prefs.isThemeSwitchPending()) {
                        prefs.setThemeSwitchPending(false);
                        ThemeSwitcher.getInstance().switchTheme(activity, true);
                    }
                    if (prefs.isFestivalThemeResetPending()) {// 老用户强制更换2017春节主题
                        prefs.setFestivalThemeResetPending(false);
                        // Lower-cased before the comparison, so the tag matches regardless of its
                        // case.
                        String currentTheme = themePrefs.getVersionTag().toLowerCase();
                        if ("bg_spring_festival_2017".equals(currentTheme) || "bg_spring_festival_2017_single".equals(currentTheme)
                                || "bg_yanzhi".equals(currentTheme)) {
                            setDefaultTheme();
                        }

                    }
                }
            }
            prefs.setLaunchCountSinceUpgrade(prefs.getLaunchCountSinceUpgrade() + 1);
            SkinFileManager.init(activity.getApplicationContext());
            ViewUtils.onAppStart((Activity) activity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            startAdCountdown();
        }
    }

    // 上报服务器皮肤信息
    private void reportSkinTheme() {
        // The version tag decides the reported source. The ad prefix is tested inside the bg_skin_
        // branch because ad tags also start with bg_skin_. For example, bg_skin_ad_42 gives id 42
        // and type server_skin_ad, while bg_skin_7 gives id 7 and type server_skin.
        String currentSkinSoure = themePrefs.getVersionTag();
        if (TextUtils.isEmpty(currentSkinSoure)) {
            return;
        }
        String type = "";
        String id = "";
        if (currentSkinSoure.startsWith("bg_skin_")) {
            if (currentSkinSoure.startsWith("bg_skin_ad_")) {// 皮肤广告
                id = currentSkinSoure.substring("bg_skin_ad_".length(), currentSkinSoure.length());
                type = "server_skin_ad";
            } else {// 皮肤，非广告
                id = currentSkinSoure.substring("bg_skin_".length(), currentSkinSoure.length());
                type = "server_skin";
            }
        } else if (currentSkinSoure.startsWith("bg_")) {// 客户端默认皮肤
            // Built-in themes report the stored theme id instead of a part of the tag.
            id = themePrefs.getThemeId();
            type = "client_skin";
        }
        // A tag without a bg_ prefix, or an empty id, sends nothing.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skin_source", type);
            jsonObject.put("skin_id", id);
        } catch (JSONException e) {
            // A failed put is only printed, and the event is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        PeacockManager.getInstance(activity, AppConstants.PEACOCK_APP_KEY).onEvent(activity, "skin_theme_report", jsonObject);
        MLog.d("skin_theme_report<<<>>>jsonObject--->" + jsonObject.toString());
    }


    private void initView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with attachToRoot true, so the layout's children become children of this view;
        // the findViewById calls in readIntentExtras rely on this.
        inflater.inflate(R.layout.loading_activity_zhwnl, this, true);
        readIntentExtras();
    }

    /**
     * 获取最近节日时间
     */
    private void getRecentFesTime() {
        // Days are compared as yyyyMMdd strings in the default time zone. The first launch on a
        // new day resets the daily count to 1 and submits an AdFetchTask, and later launches that
        // day only increment it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(System.currentTimeMillis()));

        if (!date.equals(prefs.getLastLaunchDate())) {// 启动的时候，不等于今天则新的一天
            prefs.setTodayLaunchCount(1);
            prefs.setLastLaunchDate(date);

            // ensureCachedExecutor runs first, and the task is then handed to
            // appManager.cachedExecutor instead of running in this call.
            appManager.ensureCachedExecutor();
            appManager.cachedExecutor.execute(new AdFetchTask(this));
        } else {// 启动的时候，是同一天
            prefs.setTodayLaunchCount(prefs.getTodayLaunchCount() + 1);
        }
    }

    private void readIntentExtras() {
        // appManager is assigned here, during construction, and initData and startAdCountdown use
        // it later.
        appManager = ApplicationManager.getInstance();
        startAction = activity.getIntent().getIntExtra(START_ACTIVITY_WHEN_FINISH_EXTRA, 0);
        currentTabPosition = activity.getIntent().getIntExtra("currentTabPosition", 0);
        selectTab = activity.getIntent().getBooleanExtra("selectTabPosition", false);
        jumpToTab = activity.getIntent().getIntExtra("jumpToTab", 0);
        if (selectTab) {
            tabPosition = 1;
        } else {
            tabPosition = activity.getIntent().getIntExtra(MainActivity.TAB_INDEX_EXTRA, -1);
        }

        // These views come from the layout inflated in initView just before this call.
        backgroundImage = findViewById(R.id.et_img_content);
        rootLayout = findViewById(R.id.rl_root);
        logoView = findViewById(R.id.iv_logo);
        logoView.setVisibility(GONE);
        if (isLongAway) {
            logoView.setVisibility(GONE);
        }

        // Picks the portrait or landscape loading image, and the view is painted white behind it.
        updateLoadingImage();
        setBackgroundColor(Color.WHITE);
    }

    private void dispatchJump() {
        // hasJumped is set before the switch, so a second timeout message returns early; branch 7
        // clears it again to re-enter for its fallback.
        if (hasJumped) {
            return;
        }
        hasJumped = true;

        switch (startAction) {
            // Actions -1 and 10 open nothing, but the activity is still finished below.
            case -1:
            case 10:
                break;
            // Actions 1, 2 and 13 open the main page with an extra marking where the launch came
            // from.
            case 1:
                Intent pushIntent = new Intent();
                pushIntent.putExtra("notification", true);
                pushIntent.putExtra("isFromMsgCenterOrNotification", activity.getIntent().getBooleanExtra("isFromMsgCenterOrNotification", false));
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ViewUtils.startMainPage((Activity) activity, pushIntent);
                break;
            case 2:
                Intent widgetIntent = new Intent();
                widgetIntent.putExtra("fromWhichWidget", 3);
                widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ViewUtils.startMainPage((Activity) activity, widgetIntent);
                break;
            case 3:
                Intent cityIntent = new Intent(activity, AddCityActivity.class);
                cityIntent.putExtra("isFromWidgetChangeCity", true);
                cityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(cityIntent);
                break;
            case 4:
                Intent notificationIntent = new Intent(activity, WeatherNotificationSettingActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.setAction("notification_weather");
                activity.startActivity(notificationIntent);
                break;
            case 6:
                PushHandler.handlePushIntent(activity, activity.getIntent());
                break;
            // Expects a Class in PAGE_GO_TO_EXTRA. A null or any other value fails instanceof, so
            // startAction becomes 0 and the method runs again into the default branch.
            case 7:// 传递进来class进行跳转
                Intent receiveIntent = activity.getIntent();
                Serializable goToAble = receiveIntent.getSerializableExtra(PAGE_GO_TO_EXTRA);
                if (!(goToAble instanceof Class<?>)) {// 如果不是Class的话,默认跳转

                    startAction = 0;
                    hasJumped = false;
                    dispatchJump();
                    break;
                }
                // The incoming intent is copied, so all of its extras reach the target class.
                Intent intent = new Intent(receiveIntent);
                intent.setClass(activity, (Class<? extends Activity>) goToAble);
                activity.startActivity(intent);
                break;
            case 12:
                // Reuses the launching intent and adds fromLoadingView. A tabId of 1 goes through
                // startPageInTab, and any other value goes through startMainPage.
                Intent oriIntent = activity.getIntent();
                if (oriIntent == null) {
                    oriIntent = new Intent();
                }
                oriIntent.putExtra("fromLoadingView", true);
                oriIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, activity.getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
                int tabId = oriIntent.getIntExtra("tabId", 0);
                if (tabId != 1) {
                    ViewUtils.startMainPage((Activity) activity, oriIntent);
                } else {
                    ViewUtils.startPageInTab((Activity) activity, oriIntent);
                }
                break;
            case 13:
                Intent intent1 = new Intent();
                intent1.putExtra("isFromHome", true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, activity.getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
                ViewUtils.startMainPage((Activity) activity, intent1);
                break;
            case 14:
                // Opens the home page with fixed extras: jumpToTab 6, toutiao_tab_pos 0 and tab
                // index 1.
                Intent intent2 = new Intent(this.activity, HomepageActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("jumpToTab", 6);
                intent2.putExtra("toutiao_tab_pos", 0);
                intent2.putExtra(MainActivity.TAB_INDEX_EXTRA, 1);
                activity.startActivity(intent2);
                break;
            case 15:// 传递进来URL
                // handleUrl reports whether it could open the URL; when it could not, the plain
                // home page is opened.
                boolean isSuccessJump = ViewUtils.handleUrl(activity, activity.getIntent().getStringExtra(START_ACTIVITY_DATA_EXTRA));
                if (!isSuccessJump) {// 如果未能成功解析URL,就默认跳转
                    Intent defaultIntent1 = new Intent(this.activity, HomepageActivity.class);
                    activity.startActivity(defaultIntent1);
                }
                break;
            default:// 正常情况下的启动本应用。
                // Normal launch: the tab extras read in readIntentExtras are passed on. When
                // bootInterfaceFromWidget is 0, the widget's year, month and day are copied as the
                // day to open.
                Intent defaultIntent2 = new Intent(activity, HomepageActivity.class);
                defaultIntent2.putExtra("currentTabPosition", currentTabPosition);
                defaultIntent2.putExtra("jumpToTab", jumpToTab);
                defaultIntent2.putExtra("selectTabPosition", selectTab);
                defaultIntent2.putExtra(MainActivity.TAB_INDEX_EXTRA, tabPosition);
                Intent from = activity.getIntent();
                if (from.getIntExtra("bootInterfaceFromWidget", -1) == 0) {// a day to open on (deep link, widget)
                    defaultIntent2.putExtra("extra_now_year", from.getIntExtra("yearFromWidget", 0));
                    defaultIntent2.putExtra("extra_now_month", from.getIntExtra("monthFromWidget", 0));
                    defaultIntent2.putExtra("extra_now_day", from.getIntExtra("dateFromWidget", 0));
                }
                activity.startActivity(defaultIntent2);
                break;
        }

        // After the switch, the host activity is finished with a fade transition.
        this.activity.finishSelf();
        activity.overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
    }

    // 开始超时跳转计时并展示开屏广告
    private void startAdCountdown() {
        // Sets the jump timeout to 2500 ms.
        delayMillis = 2500;
        try {
            LocationHelper locationManager = LocationHelper.getInstance(this.activity.getApplicationContext());
            // Location is requested with this class name as the tag and with the application
            // manager's listener.
            locationManager.startLocation(this.getClass()
                    .getName(), appManager.locationListener);
            // Posted inside the try after location starts, so a failure starting location also
            // skips the timeout; the ad message below is sent in either case.
            if (!isTimeoutSet) {
                handler.sendEmptyMessageDelayed(3,
                        delayMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessage(4);
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "ad", "loading");

        // Counts each shown loading screen, then reports the current skin.
        prefs.setLoadingShowCount(prefs.getLoadingShowCount() + 1);
        reportSkinTheme();
    }

    private void startInit() {
        // Clears isLoaded, so isReady returns false from this point on.
        isLoaded = false;
        initData();
    }

    private void setDefaultTheme() {
        // Three parallel resource arrays; element 0 of each supplies the default theme's tag and
        // the values passed as its secondary and tertiary colors.
        String[] themes = activity.getResources().getStringArray(
                R.array.themes_name);
        String[] texts = activity.getResources().getStringArray(
                R.array.themes_text);
        String[] icons = activity.getResources().getStringArray(
                R.array.themes_icon);

        themePrefs.setVersionTag(themes[0]);
        themePrefs.setSecondaryTertiaryColors(texts[0],
                icons[0]);
        appManager.setWallpaper(null, themePrefs.getThemeIndex());

        // The global theme fields are updated so that code reading AppConstants sees the default
        // theme at once.
        AppConstants.themeColor = themePrefs.getSecondaryColor();
        AppConstants.themeBackground = themePrefs.getThemeIndex();

    }

    public boolean isReady() {
        return isLoaded;
    }

    public void updateLoadingImage() {
        // Uses the landscape image when ScreenUtils reports landscape and the portrait image
        // otherwise; a null image view makes this a no-op.
        if (this.backgroundImage != null) {
            if (ScreenUtils.isLandscape(activity)) {
                this.backgroundImage.setImageResource(R.drawable.loading_default_land);
            } else {
                this.backgroundImage.setImageResource(R.drawable.loading_default);
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // what 3 is the timeout posted by startAdCountdown and what 4 is its ad request; other
        // codes are ignored.
        switch (msg.what) {
            case 3:// 超时后跳转
                dispatchJump();
                break;
            // A DataPresenter is created for the ad and is not stored here.
            case 4:
                // 出现广告
                new DataPresenter(activity, appManager, null,
                        1, true);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending timeout keeps dispatchJump from starting an activity after the view
        // has left the window.
        handler.removeMessages(3);
    }

    public void setIsExit(boolean isExit) {
        this.isExit = isExit;
    }

    public void startWithPermissionCheck() {
        if(isStarted){
            return;
        }
        isStarted = true;
        SettingsManager pre = SettingsManager.getInstance(activity);
        boolean isShowPermission = pre.getBoolean("is_show_permission", false);
        // The protocol dialog appears only when no version code is stored yet and
        // is_show_permission is false. initData stores the version code, so later launches go
        // straight to startInit.
        if (pre.getLastVersionCode() == 0 && !isShowPermission) {
            UserProtocolDialogFragment dialogFragment = new UserProtocolDialogFragment();
            // On close, the SDKs are initialized only if the static privacy flag was still false,
            // and that flag is then set; loading continues either way.
            dialogFragment.setOnCloseListener(view -> {
                if (!ApplicationManager.privacyAgreed) {
                    ApplicationManager.privacyAgreed = true;
                    ApplicationManager.getInstance().initAllSdks(true);
                }

                startInit();
            });
            dialogFragment.show(activity.getSupportFragmentManager(), UserProtocolDialogFragment.class.getName());
        } else {
            startInit();
        }
    }

    /**
     * Stops the automatic jump by removing a pending message 3; a message already delivered is not
     * undone.
     */
    public void cancelTimer() {
        handler.removeMessages(3);
    }
}
