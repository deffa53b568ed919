/*
 * Application object that holds the app-wide calendar state. That state is a cache of day lists
 * per month, the latest weather and almanac data, the stack of open activities, the shared skin
 * background and the lock flags. A month's days are built by CalendarDayBuilder and stored in
 * monthCache. A PreloadTask then fills them in (events, weather icons, almanac level, suitable and
 * avoid items, system calendar events) and tells monthListeners on the main thread. Weather and
 * almanac results arrive through onWeatherLoaded and onAlmanacLoaded, which patch the current and
 * next month in the cache and post refresh tasks. onCreate must run before the static handles,
 * handlers and executors are usable. When the last tracked activity is removed, resetAppState
 * finishes everything, clears the caches and shuts the executors down; the ensure methods rebuild
 * the executors on next use.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.pad.SplashAdManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacInfoBean;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.pad.common.api.ApiConstants;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacDatabase;
import cn.ralvitor.ecalendar.pad.manager.ConnectionChecker;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.manager.StatisticsManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.almanac.LunarUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdSdkManager;
import cn.ralvitor.ecalendar.pad.tools.locked.LockManager;
import cn.ralvitor.ecalendar.pad.tools.share.WeChatLauncher;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.psea.sdk.PeacockManager;

import sdk.base.device.WlDeviceHelper;
import base.util.log.Logger;

import jallalor.mobi.market.download.DownloadTaskManager;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * getInstance returns the object stored by onCreate, so it returns null before onCreate has run.
 */
public class ApplicationManager extends Application {
    /**
     * Bound to the main looper whatever thread builds it, unlike mainHandler, which takes the
     * looper of the thread that runs onCreate.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    public LocationHelper.LocationCallback locationListener = new SyncCallback(this);
    SimpleCallback refreshListener;
    public ExecutorService cachedExecutor;
    public ThreadPoolExecutor preloadExecutor;
    /**
     * Set back to true by resetAppState.
     */
    public boolean reloadNeeded = true;
    private boolean initialized = false;
    /**
     * CalendarEventManager that PreloadTask uses to read system calendar events for a month. It is
     * created lazily from the first tracked activity's application context and released by
     * resetAppState.
     */
    private CalendarEventManager weatherHelper = null;
    private static ApplicationManager instance;
    /**
     * The bitmap replaced by setWallpaper, kept until recyclePreviousWallpaper frees it.
     */
    private Bitmap previousWallpaper = null;
    /**
     * -1 until setLastUpdateTime stores a value.
     */
    private long lastTime = -1L;
    private boolean isForeground = false;
    /**
     * Counted by the start and stop callbacks of ActivityStateListener, separately from the
     * activities list, which is kept by addActivity and removeActivity.
     */
    private int activityCount = 0;
    /**
     * Keyed by the year followed by ViewUtils.formatTwoDigits(month), the same key that every
     * loader and patcher in this class builds. A Hashtable rejects null values, so a key that is
     * present always maps to a list.
     */
    Hashtable<String, ArrayList<CalendarDay>> monthCache = new Hashtable<>();
    CalendarDayBuilder almanacLoader = null;
    /**
     * Notified by index from PreloadTask.onPostExecute and the refresh runnables posted to
     * mainHandler.
     */
    ArrayList<MonthUpdateListener> monthListeners = new ArrayList<>();
    private WeatherInfo weather = null;
    private WeatherData weatherData = null;
    /**
     * Filled by onAlmanacLoaded under each bean's date string. applyAlmanac looks entries up by
     * year plus two-digit month plus two-digit day, so only entries whose date uses that form are
     * ever found.
     */
    private Map<String, AlmanacListBean.AlmanacBean> almanacMap;
    /**
     * Static tags per day, keyed by year plus two-digit month plus two-digit day and cleared by
     * resetAppState.
     */
    public static Hashtable<String, ArrayList<String>> dateTags = new Hashtable<>();
    /**
     * Activities in the order addActivity received them, so the last entry counts as the top.
     */
    private List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());
    /**
     * -1 means not yet worked out; getLanguageType fills it and resetAppState clears it again.
     */
    private static int languageType = -1;
    private Bitmap wallpaper = null;
    /**
     * Last position passed to setWallpaper; setBackgroundBitmap reuses it.
     */
    private int wallpaperPosition = 0;
    private int theme = 1;
    private LockManager lockManager;

    public static Handler mainHandler;
    /**
     * A plain new Handler() takes the looper of whichever thread first loads this class.
     */
    public static Handler handler = new Handler();
    /**
     * Set in initChannelAndSdk from the stored privacy setting (any nonzero value counts as
     * agreed).
     */
    public static boolean privacyAgreed;
    public static boolean enabled;
    public static boolean appInitialized;
    public static String channelId;
    public static Context appContext;
    /** appContext under the other names the code reads it by. */
    public static Context context, e, applicationContext, sContext;
    /** Analytics, ad events and device ids run only after the privacy agreement (initAllSdks). */
    public static boolean analyticsEnabled, adEventEnabled, deviceInfoAllowed, deviceInfoEnabled, peacockInitialized;
    public static boolean showWhenLocked, isSearching;
    public static int wxAuthType;

    private Bitmap cachedBitmap; // 缓存的图片引用
    private Bitmap weatherBitmap;
    public static int pendingCount = 0;
    /**
     * Work queue of preloadExecutor; ensurePreloadExecutor replaces it each time it builds a new
     * executor.
     */
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Overrides the city stored in the settings for getCurrentCity until resetAppState clears it.
     */
    public CityInfo currentSelection = null;

    /** The chosen city, else the one stored in the settings; null when no city is set. */
    public CityInfo getCurrentCity() {
        if (currentSelection != null) {
            return currentSelection;
        }
        // An empty key and the literal "default" both count as no city chosen.
        AppSettings settings = AppSettings.getInstance(appContext);
        String key = settings.getCityKey();
        if (TextUtils.isEmpty(key) || "default".equals(key)) {
            return null;
        }
        // A new CityInfo is built on each call from the stored key and name, with both name fields
        // set to the stored city name.
        CityInfo city = new CityInfo();
        city.cityKey = key;
        city.name = city.cityName = settings.getCityName();
        return city;
    }
    /**
     * Both pending flags are only cleared here by resetAppState.
     */
    public boolean pendingSync = false;
    public boolean pendingLoad = false;

    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper. A thread with no looper
        // gets null from myLooper and so returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public LockManager getLockManager(){
        return lockManager;
    }

    /**
     * Tracks foreground and background by started-minus-stopped counts. Going from one screen to
     * the next starts the new activity before the old one stops, so the count stays above zero
     * during the switch.
     */
    private class ActivityStateListener implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.debug("onActivityDestroyed, >>>>>>>>>>activity 销毁 " + activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the move from 0 to 1 marks the app as coming to the foreground.
            activityCount++;
            if (activityCount == 1) {
                Logger.debug("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到前台");
                // 从后台切换到前台
                isForeground = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means no activity is visible. The lock flags are set then, so the next
            // return asks for the password and gesture again.
            activityCount--;
            if (activityCount == 0) {
                Logger.debug("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到后台");
                // 从前台切换到后台
                isForeground = false;
                lockRequired = true;
                showGestureLock = true;
            }
        }
    }

    public Hashtable<String, ArrayList<CalendarDay>> getMonthCache() {
        return monthCache;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public int getTopActivityIndex() {
        // Returns -1 when no activity is tracked.
        return activities == null ? -1 : activities.size() - 1;
    }

    public Bitmap getWallpaperBitmap() {
        return wallpaper;
    }

    /** The app came back from the background, so a locked app asks for its password again. */
    public boolean lockRequired;
    /** The notebook asks for its gesture password at start and after the app comes back from the background. */
    public boolean showGestureLock = true;
    /**
     * Colour that setBackgroundBitmap stores and hands to theme listeners.
     */
    private int backgroundColor;
    /**
     * Starts at 1, the no-background mode.
     */
    private int backgroundMode = 1;

    /** The skin background the activities share: its bitmap, its colour and its mode (0 skin, 1 none, 2 custom). */
    public Bitmap getBackgroundBitmap() { return wallpaper; }
    public int getBackgroundColor() { return backgroundColor; }
    public int getBackgroundMode() { return backgroundMode; }
    public void setBackgroundMode(int mode) { backgroundMode = mode; }
    /**
     * Keeps the current wallpaper position and stores the colour. The listener list is copied
     * before the loop, so a listener may register another during its callback without a
     * ConcurrentModificationException. A null bitmap is reported as isDay.
     */
    public void setBackgroundBitmap(Bitmap bitmap, int color) {
        setWallpaper(bitmap, wallpaperPosition);
        backgroundColor = color;
        for (ThemeListener listener : new ArrayList<>(themeListeners)) {
            listener.onThemeChanged(bitmap == null, color, AppConfig.textColor);
        }
    }

    /** Told when the skin background changes; isDay is the plain skin without a picture. */
    public interface ThemeListener {
        void onThemeChanged(boolean isDay, int color, int textColor);
    }

    private final ArrayList<ThemeListener> themeListeners = new ArrayList<>();

    /**
     * No duplicate check: a listener added twice is told twice.
     */
    public void addListener(ThemeListener listener) {
        themeListeners.add(listener);
    }

    public Handler getHandler() { return mainHandler; }
    public void setHomepageRunning(boolean running) { AppConstants.homeRunning = running; }
    /**
     * Counts the tracked activities list, not the started count that decides foreground.
     */
    public int getActivityCount() { return activities == null ? 0 : activities.size(); }
    /** The promotion notice is posted when the app's last screen closes. */
    public boolean shouldShowNotice() { return getActivityCount() == 1; }
    /** A screen started from inside the app opens without the lock. */
    public void prepareIntent(android.content.Intent intent) { lockRequired = false; }

    public int getWallpaperPosition() {
        return wallpaperPosition;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size is read again after rotation or resizing, so AppConstants keeps the current
        // width and height.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppConstants.screenWidth = dm.widthPixels;
        AppConstants.screenHeight = dm.heightPixels;
    }

    @Override
    public void onCreate() {
        // Registered first so that no activity start is missed by the foreground counter.
        registerActivityLifecycleCallbacks(new ActivityStateListener());

        // The static contexts are set before AppSettings.getInstance and every later step that
        // reads appContext.
        appContext = getApplicationContext();
        context = e = applicationContext = sContext = appContext;
        AppSettings settings = AppSettings.getInstance(appContext);

        // Clears both ViewUtils flags at each process start.
        ViewUtils.startupFlag = false;
        ViewUtils.resumeFlag = false;
        initLogger();
        // Created on the thread running onCreate, the main thread. PreloadTask refreshes,
        // onAlmanacLoaded and onWeatherLoaded post through it, so they need onCreate to have run
        // first.
        mainHandler = new Handler();
        super.onCreate();

        // Built eagerly here. resetAppState sets both executors to null, and ensureCachedExecutor
        // or ensurePreloadExecutor build them again on next use.
        ensureCachedExecutor();
        ensurePreloadExecutor();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppConstants.screenWidth = dm.widthPixels;
        AppConstants.screenHeight = dm.heightPixels;
        AppConstants.sdkInt = Build.VERSION.SDK_INT;

        // Set only after the executors exist, so getInstance callers find them ready.
        instance = this;

        // The display, skin, font and layout styles are copied from the settings into AppConstants
        // before the LockManager is built.
        AppConstants.displayStyle = settings.getDisplayStyle();
        AppConstants.skinStyle = settings.getSkinStyle();
        AppConstants.fontStyle = settings.getFontStyle();
        AppConstants.layoutStyle = settings.getLayoutStyle();
        lockManager = new LockManager(this);
        initLogger();
        // Returns at once in any process other than the main one, so SDKs and the channel id are
        // set up only there.
        initChannelAndSdk();
    }

    public int getThemeIndex() {
        return theme;
    }

    public Bitmap getBackground() {
        return this.cachedBitmap;
    }

    public Bitmap getWeatherBitmap() {
        return weatherBitmap;
    }

    public void setWeatherBitmap(Bitmap bitmap) {
        this.weatherBitmap = bitmap;
    }

    public WeatherInfo getWeather() {
        return weather;
    }

    /** Hears the weather of the stored city each time it is stored: onWeatherLoaded, then onWeatherRefresh. */
    public interface WeatherListener {
        void onWeatherRefresh();

        void onWeatherLoaded(WeatherInfo weather);
    }

    private final List<WeatherListener> weatherListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** One-off {listener, handler} pairs of loadWeather waiting for the load it started. */
    private final List<Object[]> weatherWaiters = new ArrayList<>();

    public void addWeatherListener(WeatherListener listener) {
        // Duplicate registrations are ignored. The copy-on-write list lets onWeatherLoaded loop
        // over listeners while others register.
        if (!weatherListeners.contains(listener)) {
            weatherListeners.add(listener);
        }
    }

    /**
     * Hands the stored city's weather (the forecast that also covers the given day) to listener on
     * handler: the kept weather, or, when none is kept or forceRefresh is set, the weather once a
     * DataPresenter load (kept while fresh, then the disk cache, then the network) has stored it.
     */
    public void loadWeather(int year, int month, int date, boolean forceRefresh, WeatherListener listener, Handler handler) {
        // Kept weather is handed back at once, posted on the given handler. year, month and date
        // do not select the data here.
        if (weather != null && !forceRefresh) {
            deliverWeather(listener, handler, weather);
            return;
        }
        // The waiter is queued before the load starts, so a load that finishes quickly still finds
        // it. Every waiter queued so far is served by the next onWeatherLoaded and then removed.
        synchronized (weatherWaiters) {
            weatherWaiters.add(new Object[]{listener, handler});
        }
        // Each call that finds no kept weather, or that forces a refresh, constructs a new
        // DataPresenter.
        new DataPresenter(appContext, this, null, 0, forceRefresh);
    }

    private static void deliverWeather(final WeatherListener listener, Handler handler, final WeatherInfo weather) {
        // Both callbacks run in one posted runnable, so onWeatherLoaded always comes before
        // onWeatherRefresh on the handler's thread. The weather passed may be null.
        handler.post(() -> {
            listener.onWeatherLoaded(weather);
            listener.onWeatherRefresh();
        });
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    /** Keeps the loaded weather of the stored city and puts its forecast onto the cached months. */
    public void setWeatherData(WeatherData data, boolean userHardware) {
        // weatherData is replaced even with null; null data passes null weather on to
        // onWeatherLoaded, which clears the kept weather.
        weatherData = data;
        onWeatherLoaded(data == null ? null : data.weatherInfo, userHardware);
    }

    @Override
    public void startActivity(Intent intent) {
        // Gives an intent without an action a unique one before it is started.
        ensureUniqueAction(intent);
        super.startActivity(intent);
    }

    public boolean isInForeground() {
        return this.isForeground;
    }

    /** The weather-widget check actions that a keep-alive wake sends, as MyService does each minute. */
    public static String[] keepAliveParam = {"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2",
            "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK"};

    /** A JobScheduler wake: where MyService may not run, the widgets still get their checks. */
    public void handleKeepAlive(String[] actions) {
        // Sends one broadcast per action, in array order.
        for (String action : actions) {
            BroadcastUtils.sendBroadcast(this, action);
        }
    }

    public boolean isPreviousActivityHomepage() {
        // The list is a final field set at construction, so this null check does not normally
        // apply.
        if (activities == null) {
            return false;
        }
        int size = activities.size();
        // Needs at least two tracked activities; the entry just below the top must be a
        // HomepageActivity.
        return size >= 2 && activities.get(size - 2) instanceof HomepageActivity;
    }

    public void recyclePreviousWallpaper() {
        // Frees only the bitmap replaced by setWallpaper and only once, since the field is then
        // null. The current wallpaper is left alone.
        if (previousWallpaper != null && !previousWallpaper.isRecycled()) {
            previousWallpaper.recycle();
            previousWallpaper = null;
        }
    }

    public static ApplicationManager getInstance() {
        return instance;
    }

    public static int getLanguageType() {
        // Worked out once and cached. zh with country TW gives 1, other zh gives 0, ja gives 2 and
        // anything else gives 0. resetAppState clears the cache, so a changed locale is read again
        // after a reset.
        if (languageType == -1) {
            String lang = Locale.getDefault().getLanguage();
            if (lang.equals("zh")) {
                if (Locale.getDefault().getCountry().equals("TW")) {
                    languageType = 1;
                } else {
                    languageType = 0;
                }
            } else if (lang.equals("ja")) {
                languageType = 2;
            } else {
                languageType = 0;
            }
        }
        return languageType;
    }

    public boolean getInitialized() {
        return this.initialized;
    }

    public Activity getTopActivity() {
        // Returns the most recently added activity, or null when none is tracked.
        final int topIndex = activities.size() - 1;
        if (topIndex >= 0)
            return activities.get(topIndex);
        else
            return null;
    }

    public long getLastUpdateTime() {
        return this.lastTime;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same action rule as the one-argument startActivity.
        ensureUniqueAction(intent);
        super.startActivity(intent, options);
    }

    @SuppressLint("NewApi")
    public void removeActivity(Activity activity) {
        // Searches from the top and removes only the last entry with the same identity, so a
        // duplicate lower in the stack stays.
        int size = activities.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                if (activities.get(i) == activity) {
                    activities.remove(i);
                    break;
                }
            }
        }
        // The whole app state is torn down only when no activity is tracked and
        // DownloadTaskManager reports no tasks.
        if (activities.size() == 0 && DownloadTaskManager.tasks.size() == 0) {
            try {
                // Master sync is switched off only when SyncState records it as turned on, and the
                // flag is cleared so it is not switched off twice.
                if (SyncState.masterSyncEnabled) {
                    ContentResolver
                            .setMasterSyncAutomatically(false);
                    SyncState.masterSyncEnabled = false;
                }
                resetAppState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private void fillLunarInfo(ArrayList<CalendarDay> schedules) {
        // Null or empty lists are left untouched.
        if (schedules == null || schedules.isEmpty()) {
            return;
        }

        AlmanacDatabase db = AlmanacDatabase.getInstance(appContext);
        AlmanacInfoBean info;
        for (CalendarDay schedule : schedules) {
            // Looks up the almanac row by the day's cyclical month and cyclical day and copies its
            // yi and ji into suitable and avoid.
            info = db.getAlmanacInfo(schedule.cyclicalMonth, schedule.cyclicalDay, appContext);
            schedule.suitable = info.yi;
            schedule.avoid = info.ji;
        }
    }

    public void setThemeIndex(int index) {
        this.theme = index;
    }

    public void setWallpaper(Bitmap bitmap, int position) {
        // The position is stored even when the bitmap is unchanged.
        this.wallpaperPosition = position;
        if (bitmap == wallpaper) {
            return;
        }
        // The replaced bitmap is kept rather than recycled, since a view may still draw it;
        // recyclePreviousWallpaper frees it later.
        previousWallpaper = wallpaper;
        this.wallpaper = bitmap;
    }

    public void setBackground(Bitmap bitmap) {
        // Null is ignored, so this setter can never clear the cached bitmap.
        if (bitmap == null || bitmap == this.cachedBitmap) {
            return;
        }
        this.cachedBitmap = bitmap;
    }

    public Map<String, AlmanacListBean.AlmanacBean> getAlmanacMap() {
        return almanacMap;
    }

    public void preloadMonth(int year, int mon) {
        // Does nothing when the month is already cached.
        String cacheKey = year + ViewUtils.formatTwoDigits(mon);
        if (!monthCache.containsKey(cacheKey)) {
            if (almanacLoader == null) {
                almanacLoader = new CalendarDayBuilder();
            }
            // The days are built synchronously on the calling thread and cached before the fill-in
            // work is queued. Readers therefore see the plain list at once and the filled-in data
            // once MonthPreloadTask's work completes.
            ArrayList<CalendarDay> schedules = almanacLoader.buildMonthDaysWithEvents(getApplicationContext(), year, mon, false, true);
            monthCache.put(cacheKey, schedules);
            ensurePreloadExecutor();
            PreloadTask task = new PreloadTask(true);
            // Queued on the one-thread executor, so it runs after any month or day tasks already
            // waiting.
            preloadExecutor.execute(new MonthPreloadTask(this, task, schedules, year, mon));
        }
    }

    public void initAllSdks(boolean b) {
        // One flag gates analytics, ad events and device ids together. false keeps them all off
        // and leaves Umeng only pre-initialised.
        analyticsEnabled = adEventEnabled = deviceInfoAllowed = deviceInfoEnabled = b;
        initUmeng(b);
        setupPeacockChannel(b);
        peacockInitialized = b;
        initPushSdk(b);
        initWlDevice(b);
    }

    public void initPushSdk(boolean b) {
        // Push is started only after agreement.
        if (b) {
            PushManager.getInstance().initialize(getApplicationContext());
        }
    }

    private void initUmeng(boolean b) {
        Logger.error("initUm: " + b);
        if (b) {
            // Full Umeng start: the app key comes from the manifest meta-data UMENG_APPKEY and the
            // channel from channelId, which initChannelAndSdk sets beforehand.
            UMConfigure.init(this, DeviceUtils.getMetaData(this, "UMENG_APPKEY"), channelId,
                    UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setLogEnabled(false);
        } else {
            // Without agreement Umeng is only pre-initialised with the same key and channel.
            UMConfigure.preInit(getApplicationContext(), DeviceUtils.getMetaData(this, "UMENG_APPKEY"), channelId);
        }
        // Manual page collection is set on both paths.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    private void setupPeacockChannel(boolean b) {
        // The channel reaches Peacock only after agreement.
        if (b) {
            PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey)
                    .setChannel(channelId);
        }
    }

    private void initWlDevice(boolean b) {
        if (b) {
            // The device helper reports its id asynchronously through the callback.
            WlDeviceHelper.init(this, channelId, new WlDeviceHelper.InitCallback() {

                @Override
                public void callback(String wlDid) {
                    Logger.debug("init wl device, receive deviceId is [" + wlDid + "]");

                    JSONObject data = new JSONObject();
                    // If the put fails, the error is logged and the JSON is still sent, without
                    // df_id.
                    try {
                        data.put("df_id", wlDid);
                    } catch (Exception e) {
                        Logger.error("init df_id json error is [" + e.getMessage() + "]");
                    }

                    // The id is stored as common JSON data on the same Peacock instance that got
                    // the channel.
                    PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey)
                            .setCommonJSONData(data.toString());
                }
            });
        }
    }

    private void shutdownExecutors() {
        // shutdown lets already queued tasks finish. Setting the fields to null makes the next
        // ensure call build fresh executors.
        if (preloadExecutor != null) {
            preloadExecutor.shutdown();
            preloadExecutor = null;
        }

        if (cachedExecutor != null) {
            cachedExecutor.shutdown();
            cachedExecutor = null;
        }
    }

    private void initLogger() {
        // Debug logging is off and every log line is tagged zhwnl.
        Logger.setDebug(false);
        Logger.setTag("zhwnl");
    }

    private boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // The main process is the one whose name equals the package name. An unknown process name
        // counts as not main.
        String mainProcessName = context.getPackageName();
        String currentProcessName = ViewUtils.getProcessName();
        if (currentProcessName != null && currentProcessName
                .equals(mainProcessName)) {
            return true;
        }
        return false;
    }

    private void initChannelAndSdk() {
        if (!isMainProcess(appContext)) {
            return;
        }
        // channelId must be set before initAllSdks, since Umeng, Peacock and the device helper all
        // read it.
        channelId = DeviceUtils.getChannel(this);
        // Any nonzero stored value counts as agreement.
        privacyAgreed = SettingsManager.getInstance(appContext).getPrivacyAgreed() != 0;
        ApiConstants.setDebug(false);
        CalendarCardCache.getInstance().refreshLocalCache();
        AdSdkManager.init(appContext);
        initAllSdks(privacyAgreed);
    }

    private void initStoragePath() {
        // When ConnectionChecker.isAvailable() is true, the root is the external app-data folder;
        // otherwise it is the internal files folder. AppConstants.initDirs then works under that
        // root.
        if (ConnectionChecker.isAvailable()) {
            AppConstants.rootPath = "storage/emulated/0/Android/data/" + getPackageName() + "/ecalendar/";
        } else {
            AppConstants.rootPath = getFilesDir().getAbsolutePath() + "/ecalendar/";
        }

        AppConstants.initDirs();
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install runs right after the base context is attached, ahead of onCreate. The
        // storage root is therefore set before anything in onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(base);
        initStoragePath();
    }

    /**
     * Fills in one month's day list off the main thread. It runs either through AsyncTask.execute
     * or as the PreloadTask handed to the month and day runnables.
     */
    public class PreloadTask extends AsyncTask<ArrayList<CalendarDay>, Void, Void> {
        private ArrayList<CalendarDay> items = null;
        int year = 0;
        int month = 0;
        private boolean refresh = false;

        public PreloadTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected Void doInBackground(ArrayList<CalendarDay>... params) {
            // Locks on the application, so the fill-in of two months never interleaves and never
            // overlaps other code that holds this lock.
            synchronized (ApplicationManager.this) {
                items = params[0];
                if (almanacLoader == null) {
                    almanacLoader = new CalendarDayBuilder();
                }
                try {
                    // Order matters: events first, then weather icons, almanac level and
                    // suitable/avoid items, and system calendar events last, on top of the
                    // reloaded events.
                    almanacLoader.reloadEvents(getApplicationContext(), items, this.refresh);
                    fillMonthSchedule(items);
                    applyAlmanac(items);
                    fillLunarInfo(items);
                    // Entry 6 sets the year and month reported to listeners, so the list must hold
                    // at least seven days.
                    year = items.get(6).year;
                    month = items.get(6).month;
                    if (weatherHelper == null) {
                        synchronized (activities) {
                            // No tracked activity means no context for the helper. The method
                            // returns early, but onPostExecute still notifies listeners with the
                            // year and month already read.
                            if (activities.size() <= 0) {
                                return null;
                            }
                            weatherHelper = CalendarEventManager.getInstance(activities.get(0).
                                    getApplicationContext());
                        }
                    }
                    // System calendar events are merged only when that setting is on.
                    if (SettingsManager.getInstance(getApplicationContext()).isSystemCalendarEnabled()) {
                        ArrayList<CalendarEvent> events = weatherHelper.getMonthEvents(year, month);
                        mergeSystemEvents(events, items);
                    }
                } catch (Exception e) {
                    // Any failure is printed and listeners are still notified; year and month stay
                    // 0 if the failure came before they were read.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread and reports false as usingHardware to each month listener.
            int count = monthListeners.size();
            for (int i = 0; i < count; i++) {
                monthListeners.get(i).onMonthUpdated(false, year, month);
            }
        }
    }

    // 以指定月份为基准向前向后加载三个月数据
    public void loadMonthAround(final int year, final int month, final int activeIndex,
                                final MonthLoadCallback callback,
                                final Handler handler, boolean usingHardware, boolean reload) {
        // Both PreloadTasks and the callback go to AroundMonthTask, queued on the one-thread
        // executor behind earlier month and day work.
        ensurePreloadExecutor();
        PreloadTask task = new PreloadTask(usingHardware);
        PreloadTask task2 = new PreloadTask(usingHardware);
        preloadExecutor.execute(new AroundMonthTask(this, year, month, activeIndex, reload,
                task, task2, handler, callback));
    }

    public void preloadAroundMonth(final int oYear, final int oMonth,
                                   final int day, final boolean usingHardware, boolean reload) {
        int yearBefore, monthBefore;
        String cacheKeyBefore, cacheKeyAfter;
        // The current month comes from the cache or is built here. Neighbours are fetched only if
        // the visible grid shows some of their days.
        String cacheKey = oYear + ViewUtils.formatTwoDigits(oMonth);
        ArrayList<CalendarDay> schedules = getMonthSchedules(oYear, oMonth, reload);
        ArrayList<CalendarDay> schedulesAfter = null, schedulesBefore = null;
        int weekStartValue = AppSettings.getInstance(getApplicationContext()).getWeekStart();
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK of the 1st: 1 is Sunday, 2 is Monday.
        calendar.set(oYear, oMonth - 1, 1);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        calendar.add(Calendar.MONTH, -1);
        yearBefore = calendar.get(Calendar.YEAR);
        monthBefore = calendar.get(Calendar.MONTH) + 1;
        cacheKeyBefore = yearBefore + ViewUtils.formatTwoDigits(monthBefore);
        // After -1 then +2 months, the calendar sits on the 1st of the next month. Its weekday
        // tells whether the current month's grid ends exactly on a week boundary.
        calendar.add(Calendar.MONTH, 2);
        int yearAfter = calendar.get(Calendar.YEAR);
        int monthAfter = calendar.get(Calendar.MONTH) + 1;
        cacheKeyAfter = yearAfter + ViewUtils.formatTwoDigits(monthAfter);
        int weekAfter = calendar.get(Calendar.DAY_OF_WEEK);
        // The previous month is skipped when the 1st already falls on the week start (Sunday for
        // setting 0, Monday for 1). For example, 1 March 2024 is a Friday, so February is loaded.
        // 1 April 2024 is a Monday, so with Monday start the month after March is skipped.
        if (!((week == 1 && weekStartValue == 0) || (week == 2 && weekStartValue == 1))) {
            schedulesBefore = getMonthSchedules(yearBefore, monthBefore, reload);
        }

        if (!((weekAfter == 1 && weekStartValue == 0) || (weekAfter == 2 && weekStartValue == 1))) {
            schedulesAfter = getMonthSchedules(yearAfter, monthAfter, reload);
        }

        // When the flag is set, the festival text of each loaded day is recalculated from the
        // current festival configuration.
        if (usingHardware) {
            String festivalStr = SettingsManager.getInstance(appContext).getFestivalConfig();
            for (CalendarDay schedule : schedules) {
                schedule.festival = FestivalManager.getFestival(appContext, schedule.year,
                        schedule.month, schedule.day, festivalStr);
            }
            if (schedulesAfter != null) {
                for (CalendarDay schedule : schedulesAfter) {
                    schedule.festival = FestivalManager.getFestival(appContext, schedule.year,
                            schedule.month, schedule.day, festivalStr);
                }
            }

            if (schedulesBefore != null) {
                for (CalendarDay schedule : schedulesBefore) {
                    schedule.festival = FestivalManager.getFestival(appContext, schedule.year,
                            schedule.month, schedule.day, festivalStr);
                }
            }
        }

        // The whole cache is dropped, so only the up to three months loaded here remain.
        monthCache.clear();
        this.monthCache.put(cacheKey, schedules);
        PreloadTask pre = new PreloadTask(reload);
        // Each kept month gets its own PreloadTask; AsyncTask.execute runs them one after another
        // by default.
        pre.execute(schedules);
        if (schedulesAfter != null) {
            this.monthCache.put(cacheKeyAfter, schedulesAfter);
            PreloadTask preAfter = new PreloadTask(reload);
            preAfter.execute(schedulesAfter);
        }
        if (schedulesBefore != null) {
            this.monthCache.put(cacheKeyBefore, schedulesBefore);
            PreloadTask preBefore = new PreloadTask(reload);
            preBefore.execute(schedulesBefore);
        }
    }

    public static void addEventTag(int year, int month, int day,
                                   String tag) {
        // Key is year plus two-digit month plus two-digit day; a tag already present for that day
        // is not added again.
        String key = year + ViewUtils.formatTwoDigits(month)
                + ViewUtils.formatTwoDigits(day);
        if (dateTags.containsKey(key)) {
            ArrayList<String> tags = dateTags.get(key);
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        } else {
            ArrayList<String> tags = new ArrayList<>();
            tags.add(tag);
            dateTags.put(key, tags);
        }
    }

    /**
     * Posted by onAlmanacLoaded so month listeners redraw the current month on the main thread.
     */
    private class MonthRefreshTask implements Runnable {
        private int year;
        private int month;

        public MonthRefreshTask(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public void run() {
            int count = monthListeners.size();
            for (int i = 0; i < count; i++) {
                monthListeners.get(i).onMonthUpdated(true, year, month);
            }
        }

    }

    /**
     * Posted by onAlmanacLoaded for the month after the current one.
     */
    private class NextMonthRefreshTask implements Runnable {
        private int year;
        private int month;

        public NextMonthRefreshTask(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public void run() {
            int count = monthListeners.size();
            for (int i = 0; i < count; i++) {
                monthListeners.get(i).onMonthUpdated(true, year, month);
            }
        }

    }

    private void applyAlmanac(ArrayList<CalendarDay> schedules) {
        // Missing almanac data or an empty list leaves the days' earlier levels untouched.
        if (almanacMap == null || almanacMap.isEmpty() || schedules == null || schedules.isEmpty()) {
            return;
        }

        String schedule;
        AlmanacListBean.AlmanacBean info;
        for (CalendarDay calendarDay : schedules) {
            schedule = calendarDay.year + ViewUtils.formatTwoDigits(calendarDay.month) + ViewUtils.formatTwoDigits(calendarDay.day);
            info = almanacMap.get(schedule);
            // A day without an entry, or whose best text is empty, gets level -1.
            if (info != null && !StringUtils.isEmpty(info.best)) {
                calendarDay.almanacLevel = LunarUtils.getBestLevel(info.best);
            } else {
                calendarDay.almanacLevel = -1;
            }
        }
    }

    public void onAlmanacLoaded(AlmanacListBean almanac, boolean usingHardware) {
        // Null or empty data leaves the map and the cache unchanged.
        if (almanac == null || almanac.data == null || almanac.data.isEmpty()) {
            return;
        }

        if (almanacMap == null) {
            almanacMap = new HashMap<>();
        }
        for (AlmanacListBean.AlmanacBean info : almanac.data) {
            // Entries without a date are dropped; a later entry with the same date replaces the
            // earlier one.
            if (!StringUtils.isEmpty(info.date)) {
                almanacMap.put(info.date, info);
            }
        }
        try {
            String schedule;
            Calendar calendar = Calendar.getInstance();

            // The current and next months are taken from the device clock, not from what is on
            // screen.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            schedule = year + ViewUtils.formatTwoDigits(month);
            if (monthCache.containsKey(schedule)) {
                ArrayList<CalendarDay> schedules = monthCache.get(schedule);
                applyAlmanac(schedules);
                // A refresh is posted only with the hardware flag; otherwise the cached lists
                // change silently.
                if (usingHardware) {
                    mainHandler.post(new MonthRefreshTask(year, month));
                }
            }

            calendar.add(Calendar.MONTH, 1);
            // Adding a month to 31 January lands on the last day of February. Setting the day to 1
            // afterwards keeps the key on the month itself.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            schedule = year + ViewUtils.formatTwoDigits(month);

            if (monthCache.containsKey(schedule)) {
                ArrayList<CalendarDay> schedules = monthCache.get(schedule);
                applyAlmanac(schedules);
                if (usingHardware) {
                    mainHandler.post(new NextMonthRefreshTask(year, month));
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Builds a whole-week grid: the tail of the previous month, the given days, then the head of
     * the next month, up to a multiple of seven.
     */
    ArrayList<CalendarDay> buildMonthGrid(int startYear, int mon,
                                                  ArrayList<CalendarDay> schedules, boolean usingHardware) {
        Calendar calendar;
        int weekStartValue = AppSettings.getInstance(getApplicationContext()).getWeekStart();
        calendar = Calendar.getInstance();
        calendar.set(startYear, mon - 1, 1);
        int weekValueFirstDay = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<CalendarDay> monthSchedule = new ArrayList<>();
        // Leading days: for Sunday start, DAY_OF_WEEK minus 1. For Monday start, 6 when the 1st is
        // a Sunday, else DAY_OF_WEEK minus 2. For March 2024 with Sunday start, the 1st is a
        // Friday (6), giving 5 leading days.
        int before = (weekStartValue == 0 ? weekValueFirstDay - 1
                : (weekValueFirstDay == 1 ? 6 : weekValueFirstDay - 2));
        if (before > 0) {
            calendar.add(Calendar.MONTH, -1);
            ArrayList<CalendarDay> beforeSchedules = getMonthSchedules(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, usingHardware);
            if (beforeSchedules != null && beforeSchedules.size() > 0) {
                int size = beforeSchedules.size();
                for (int i = 0, n = before; i < n; i++) {
                    // Takes the last n entries of the previous month in order. With five leading
                    // days, that is the fifth-last entry first.
                    int index = size - (n - i);
                    if (index >= 0 && index < size) {
                        CalendarDay day = beforeSchedules.get(index);
                        monthSchedule.add(day);
                    }
                }
            }
        }
        monthSchedule.addAll(schedules);
        // Continuing the example, 5 plus 31 is 36 and 36 % 7 is 1, so 6 days of April are added
        // and the grid has 42 cells. A total already divisible by seven gives 7, which the next
        // check skips.
        int after = 7 - monthSchedule.size() % 7;
        if (after > 0 && after < 7) {
            calendar.set(startYear, mon - 1, 1);
            calendar.add(Calendar.MONTH, 1);
            ArrayList<CalendarDay> afterSchedules = getMonthSchedules(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, usingHardware);
            for (int i = 0, n = after; i < n; i++) {
                CalendarDay day = afterSchedules.get(i);
                monthSchedule.add(day);
            }
        }
        return monthSchedule;
    }

    ArrayList<CalendarDay> getMonthSchedules(int year,
                                                     int month, boolean usingHardware) {
        String cacheKey = year + ViewUtils.formatTwoDigits(month);
        ArrayList<CalendarDay> schedules;
        // A cached but empty list counts as a miss and is built again.
        if (monthCache.containsKey(cacheKey)
                && (schedules = monthCache.get(cacheKey)) != null && schedules.size() > 0) {
            return schedules;
        } else {
            if (almanacLoader == null) {
                almanacLoader = new CalendarDayBuilder();
            }
            ensurePreloadExecutor();
            // Built synchronously on the calling thread and returned unfilled. The PreloadTask
            // started next fills it in place later and then tells month listeners.
            schedules = almanacLoader.buildMonthDaysWithEvents(getApplicationContext(),
                    year, month, false, true);
            monthCache.put(cacheKey, schedules);
            PreloadTask beforePre = new PreloadTask(usingHardware);
            beforePre.execute(schedules);
            return schedules;
        }
    }

    public static void loadWeekData(final Context context,
                                    final int schedule, final int mon, final int year, final MonthLoadCallback callback,
                                    final Handler handler) {
        // Each call gets its own builder and thread; WeekDataLoader gets the handler and callback.
        CalendarDayBuilder loader = new CalendarDayBuilder();
        WeekDataLoader weekDataLoader = new WeekDataLoader(schedule, mon, year, context, loader,
                handler, callback);
        Thread thread = new Thread(weekDataLoader);
        thread.start();
    }

    /**
     * Loads the seven days of the week holding year-month-day on a new thread (WeekDataTask) and
     * hands them to callback on handler's thread.
     */
    public static void loadWeekDays(Context context, int year, int month, int day, Handler handler,
                                    DataResultCallback callback) {
        // Same pattern as loadWeekData: a new builder and a new thread per call.
        new Thread(new WeekDataTask(year, month, day, context, new CalendarDayBuilder(), handler,
                callback)).start();
    }

    public void loadMonth(final int startYear, final int mon,
                          final MonthLoadCallback callback, final Handler handler, boolean usingHardware) {
        String cacheKey = startYear + ViewUtils.formatTwoDigits(mon);
        ArrayList<CalendarDay> schedules;
        // A cached, non-empty month is answered synchronously on the calling thread, without the
        // handler, and reported with true whatever usingHardware says.
        if (monthCache.containsKey(cacheKey)
                && (schedules = monthCache.get(cacheKey)) != null && schedules.size() > 0) {
            if (callback != null) {
                // The grid may build missing neighbour months synchronously through
                // getMonthSchedules.
                ArrayList<CalendarDay> monthSchedule = buildMonthGrid(
                        startYear, mon, schedules, usingHardware);
                callback.onMonthLoaded(monthSchedule, true);

            }
            return;
        } else {
            if (almanacLoader == null) {
                almanacLoader = new CalendarDayBuilder();
            }
            ensurePreloadExecutor();
            PreloadTask beforePre = new PreloadTask(usingHardware);
            // On a miss, MonthLoadTask runs on the one-thread executor with the cache key and a
            // PreloadTask.
            preloadExecutor.execute(new MonthLoadTask(this, startYear, mon, cacheKey, usingHardware, beforePre,
                    handler, callback));

        }
    }

    /**
     * One worker thread over an unbounded queue, so month and day tasks run one at a time in
     * submission order. Each new executor gets a fresh queue, so a shut-down one drains only its own tasks.
     */
    public void ensurePreloadExecutor() {
        if (preloadExecutor == null) {
            ViewUtils.log("getDataByMonthForPreLoad");
            taskQueue = new LinkedBlockingQueue<Runnable>();
            // One core thread and at most one thread, so tasks run strictly one at a time in queue
            // order.
            preloadExecutor = new ThreadPoolExecutor(1, 1, 60,
                    TimeUnit.SECONDS, taskQueue);
        }
    }

    public void ensureCachedExecutor() {
        if (cachedExecutor == null) {
            // Threads are created as needed and idle ones are reused.
            cachedExecutor = Executors.newCachedThreadPool();
        }
    }

    /**
     * 运行在主线程中
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it is posted and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setRefreshListener(SimpleCallback callback) {
        this.refreshListener = callback;
    }

    public void loadDay(final int year, final int month, final int day,
                        final boolean usingHardware, final DayLoadCallback callback,
                        final Handler handler) {
        // Same as loadDayData without forcing a reload.
        loadDayData(year, month, day, usingHardware, false, callback, handler);
    }

    public void loadDayData(final int year, final int month, final int day,
                            final boolean usingHardware, final boolean reload, final DayLoadCallback callback,
                            final Handler handler) {
        String cacheKey = year + ViewUtils.formatTwoDigits(month);
        ArrayList<CalendarDay> schedules;
        // A cache hit answers at once on the calling thread and reads entry day-1, so the cached
        // list must start with day 1 of the month.
        if (!reload && monthCache.containsKey(cacheKey)) {
            schedules = monthCache.get(cacheKey);
            if (callback != null) {
                CalendarDay item = schedules.get(day - 1);
                callback.onDayLoaded(item, true);
            }
        } else {
            if (almanacLoader == null) {
                almanacLoader = new CalendarDayBuilder();
            }
            ensurePreloadExecutor();
            // A miss, or reload, queues DayLoadTask on the one-thread executor, which answers
            // through the handler.
            preloadExecutor.execute(new DayLoadTask(this, year, month, cacheKey, usingHardware, handler, callback,
                    day));
        }
    }

    private void mergeSystemEvents(ArrayList<CalendarEvent> events,
                                   ArrayList<CalendarDay> schedules) {
        if (events == null || events.size() == 0) {
            return;
        }
        // The list's first entry gives the month; its 1st is the base for Julian day offsets.
        int oYear = schedules.get(0).year;
        int oMon = schedules.get(0).month;
        Time firstSchedule = new Time();
        // Standard zone offset in whole hours, truncated. UTC+8 gives 480 minutes, so 8; UTC+5:30
        // gives 330 minutes, so 5.
        int rawOffset = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
        firstSchedule.set(0, 0, 0, 1, oMon - 1, oYear);

        firstSchedule.hour += rawOffset;
        // Julian day number of the adjusted 1st of the month, used to turn event Julian days into
        // offsets from the start of the month.
        int julianDay = Time.getJulianDay(firstSchedule.toMillis(true),
                firstSchedule.gmtoff);

        Calendar calendar = Calendar.getInstance();
        for (CalendarEvent event : events) {
            int year, month, day;
            calendar.clear();
            calendar.setTimeInMillis(event.startMillis);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.clear();
            calendar.setTimeInMillis(event.endMillis);
            int year2 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH) + 1;
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            // An event that starts and ends on the same local date goes only onto that day.
            if (day == day2 && month == month2 && year == year2) {
                EcalendarTableDataRecordBean scheduleInfo = ViewUtils.toRecordBean(
                        event, year, month, day, getApplicationContext());
                int index = day - 1;
                // An index past the end of the list ends the whole merge, so the events after it
                // are not added.
                if (index >= schedules.size()) {
                    return;
                }
                CalendarDay item = schedules.get(index);
                item.eventCount++;
                item.addEvent(scheduleInfo);
            } else {
                // Multi-day events use offsets from the month's 1st, and the loop starts at the
                // first offset inside the month. An event from 27 February to 2 March has start -2
                // and end 1, so i runs 0 to 1.
                int start = event.startJulianDay - julianDay;
                int end = event.endJulianDay - julianDay;
                int first = start;
                if (first < 0) {
                    first = 0;
                }

                for (int i = first; i <= end; i++) {
                    calendar.set(year, month - 1, day);
                    // Date is the event's start date plus i-start days, rolled over by the lenient
                    // Calendar. In the example, 27 February plus 2 gives 1 March and plus 3 gives
                    // 2 March.
                    calendar.set(Calendar.DAY_OF_MONTH, day + i - start);
                    int curYear = calendar.get(Calendar.YEAR);
                    int curMonth = calendar.get(Calendar.MONTH) + 1;
                    int curDay = calendar.get(Calendar.DAY_OF_MONTH);

                    int index = curDay - 1;
                    if (index < schedules.size()) {
                        EcalendarTableDataRecordBean scheduleInfo = ViewUtils
                                .toRecordBean(event, curYear, curMonth, curDay,
                                        getApplicationContext());
                        CalendarDay item = schedules.get(index);
                        // Days whose list entry belongs to another year or month are skipped, so a
                        // list of the wrong month gets no spill-over.
                        if (item.year == curYear && item.month == curMonth) {
                            item.eventCount++;
                            item.addEvent(scheduleInfo);
                        }
                    }
                }
            }
        }
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastTime = lastUpdateTime;
    }

    public void addActivity(Activity cls) {
        // Appends without a duplicate check; removeActivity removes only the last equal entry.
        activities.add(cls);
    }

    public void addMonthListener(MonthUpdateListener listener) {
        try {
            monthListeners.add(listener);
        } catch (Exception e) {
        }
    }

    public void removeMonthListener(MonthUpdateListener listener) {
        try {
            monthListeners.remove(listener);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the lowest tracked activity that is an instance of the class or a subclass, or null
     * when none is or the class is null.
     */
    public <T extends Activity> T findActivity(Class<T> clz) {
        if (clz == null) {
            return null;
        }
        for (Activity activity : activities) {
            if (clz.isInstance(activity)) {
                return (T) activity;
            }
        }
        return null;
    }

    public void executeBackground(Runnable runnable) {
        // Rebuilds the pool when a reset has cleared it.
        ensureCachedExecutor();
        cachedExecutor.execute(runnable);
    }


    /** The shared background pool. */
    public static ExecutorService getExecutor() {
        // getInstance is null before onCreate, so calling this earlier throws a
        // NullPointerException.
        getInstance().ensureCachedExecutor();
        return getInstance().cachedExecutor;
    }

    private int fillMonthSchedule(ArrayList<CalendarDay> schedules) {
        // No weather or no days: nothing is filled and 0 is returned.
        if (weather == null || schedules == null || schedules.size() <= 0) {
            return 0;
        }
        // Entry 10 decides which month the list covers, so lists that start with a few days of the
        // previous month still count as their own month.
        CalendarDay end = schedules.get(10);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int mon = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (end.month == mon && end.year == year) {
            int index = 0, firstIndex = 0;

            // Position of the first entry whose day number equals today.
            for (CalendarDay tmp : schedules) {
                if (tmp.day == day) {
                    break;
                }
                firstIndex++;
            }

            String cacheKey = year + ViewUtils.formatTwoDigits(mon) + ViewUtils.formatTwoDigits(day);
            // Position of today's forecast, matched by its date string; it equals the forecast
            // count when today is not in the forecasts.
            for (DailyWeather tmp : weather.forecasts) {
                if (tmp.date.equals(cacheKey)) {
                    break;
                }
                index++;
            }
            boolean todayDay = false;
            // Day or night for today comes from today's forecast entry.
            if (index < weather.forecasts.size()) {
                if (ViewUtils.isDayTime(weather.forecasts.get(index))) {
                    todayDay = true;
                } else {
                    todayDay = false;
                }
            }
            int start = index;
            // Walks the days from today and the forecasts from today in step, until either runs
            // out.
            for (int size = schedules.size(); firstIndex < size && index < weather.forecasts.size(); firstIndex++, index++) {
                if (schedules.get(firstIndex).day == day) {
                    // Today's cell uses the live weather when a current description exists.
                    // Otherwise it uses the forecast's day or night type, chosen by todayDay.
                    if (StringUtils.isEmpty(weather.currentWeather)) {
                        if (todayDay) {
                            int weatherIndex = WeatherUtils.getIconIndex(
                                    weather.forecasts.get(index).dayType,
                                    weather.forecasts.get(index).dayType, true);
                            schedules.get(firstIndex).weatherIcon = WeatherUtils.icons[weatherIndex];
                            schedules.get(firstIndex).weatherIconIndex = weatherIndex;
                        } else {
                            int weatherIndex = WeatherUtils.getIconIndex(
                                    weather.forecasts.get(index).nightType,
                                    weather.forecasts.get(index).nightType, false);
                            schedules.get(firstIndex).weatherIcon = WeatherUtils.icons[weatherIndex];
                            schedules.get(firstIndex).weatherIconIndex = weatherIndex;
                        }
                    } else {
                        if (todayDay) {
                            int weatherIndex = WeatherUtils.getIconIndex(weather.weatherCode, weather.currentWeather,
                                    true);
                            schedules.get(firstIndex).weatherIcon = WeatherUtils.icons[weatherIndex];
                            schedules.get(firstIndex).weatherIconIndex = weatherIndex;
                        } else {
                            int weatherIndex = WeatherUtils.getIconIndex(weather.weatherCode, weather.currentWeather,
                                    false);
                            schedules.get(firstIndex).weatherIcon = WeatherUtils.icons[weatherIndex];
                            schedules.get(firstIndex).weatherIconIndex = weatherIndex;
                        }
                    }
                } else {
                    // Every day after today shows the forecast's daytime type.
                    int weatherIndex = WeatherUtils.getIconIndex(weather.forecasts.get(index).dayType,
                            weather.forecasts.get(index).dayType, true);
                    schedules.get(firstIndex).weatherIcon = WeatherUtils.icons[weatherIndex];
                    schedules.get(firstIndex).weatherIconIndex = weatherIndex;
                }
                String scId = schedules.get(firstIndex).year
                        + ViewUtils.formatTwoDigits(schedules.get(firstIndex).month)
                        + ViewUtils.formatTwoDigits(schedules.get(firstIndex).day);
                schedules.get(firstIndex).weatherDesc = WeatherUtils.getDayDescription(
                        weather, scId);
                // start ends as the index of the first forecast not used. With 7 forecasts
                // starting on 28 March, days 28 to 31 use forecasts 0 to 3 and 4 is returned.
                start++;
            }
            // A difference of 1, or -11 from December to January, means the list covers next
            // month.
            return start;
        } else if (end.month - mon == 1
                || end.month - mon == -11) {
            int index = 0, firstIndex = 0;
            for (CalendarDay tmp : schedules) {
                if (tmp.day == 1) {
                    break;
                }
                firstIndex++;
            }

            // Next month is matched from its 1st, so its forecasts begin where the current month's
            // forecasts ended.
            String cacheKey = end.year + ViewUtils.formatTwoDigits(end.month)
                    + "01";
            for (DailyWeather tmp : weather.forecasts) {
                if (tmp.date.equals(cacheKey)) {
                    break;
                }
                index++;
            }
            int weatherIndex;
            int start = index;
            for (int size = schedules.size(); firstIndex < size && index < weather.forecasts.size(); firstIndex++, index++) {
                weatherIndex = WeatherUtils.getIconIndex(weather.forecasts.get(index).dayType,
                        weather.forecasts.get(index).dayType, true);
                schedules.get(firstIndex).weatherIcon = WeatherUtils.icons[weatherIndex];
                schedules.get(firstIndex).weatherIconIndex = weatherIndex;
                String scId = schedules.get(firstIndex).year
                        + ViewUtils.formatTwoDigits(schedules.get(firstIndex).month)
                        + ViewUtils.formatTwoDigits(schedules.get(firstIndex).day);
                schedules.get(firstIndex).weatherDesc = WeatherUtils.getDayDescription(
                        weather, scId);
                start++;
            }
            return start;
        } else {
            // Any other month gets no weather and returns 0.
            return 0;
        }
    }

    public void onWeatherLoaded(WeatherInfo weather, boolean userHardware) {
        ViewUtils.log("=====================天气");
        // The kept weather is replaced even with null; only non-null weather updates the stored
        // weather city.
        this.weather = weather;
        if (this.weather != null) {
            AppSettings tmp = AppSettings.getInstance(appContext);
            tmp.setWeatherCity(this.weather.cityKey);
        }
        // Lasting listeners hear on mainHandler; each one-off waiter hears on its own handler and
        // is then removed.
        for (WeatherListener l : weatherListeners) {
            deliverWeather(l, mainHandler, weather);
        }
        synchronized (weatherWaiters) {
            for (Object[] waiter : weatherWaiters) {
                deliverWeather((WeatherListener) waiter[0], (Handler) waiter[1], weather);
            }
            weatherWaiters.clear();
        }
        String cacheKey;
        int firstIndex;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int mon = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.DAY_OF_MONTH);
        cacheKey = year + ViewUtils.formatTwoDigits(mon);
        // The current month, by the device clock, is patched only if cached. A refresh is posted
        // only with the hardware flag.
        if (monthCache.containsKey(cacheKey)) {
            firstIndex = fillMonthSchedule(monthCache.get(cacheKey));
            if (userHardware) {
                mainHandler.post(new WeatherMonthRefreshTask(year, mon));
            }
        } else {
            // -1 when the current month is not cached, so the next month can still be patched
            // below.
            firstIndex = -1;
        }

        // Without weather data there is nothing to apply to the next month
        if (this.weather == null || firstIndex >= this.weather.forecasts.size()) {
            return;
        }

        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        mon = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.DAY_OF_MONTH);
        cacheKey = year + ViewUtils.formatTwoDigits(mon);
        if (monthCache.containsKey(cacheKey)) {
            // fillMonthSchedule looks up the next month's 1st itself and does not use firstIndex.
            fillMonthSchedule(monthCache.get(cacheKey));
            if (userHardware) {
                mainHandler.post(new WeatherNextMonthRefreshTask(year, mon));
            }
        }
    }

    /**
     * Posted by onWeatherLoaded so month listeners redraw the current month with its weather
     * icons.
     */
    private class WeatherMonthRefreshTask implements Runnable {
        private int year;
        private int month;

        public WeatherMonthRefreshTask(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public void run() {
            int count = monthListeners.size();
            for (int i = 0; i < count; i++) {
                monthListeners.get(i).onMonthUpdated(true, year, month);
            }
        }

    }

    /**
     * Posted by onWeatherLoaded for the month after the current one.
     */
    private class WeatherNextMonthRefreshTask implements Runnable {
        private int year;
        private int month;

        public WeatherNextMonthRefreshTask(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public void run() {
            int count = monthListeners.size();
            for (int i = 0; i < count; i++) {
                monthListeners.get(i).onMonthUpdated(true, year, month);
            }
        }

    }

    /** Told when a month's data is ready; implement onMonthUpdated or onMonthUpdate. */
    public interface MonthUpdateListener {
        /**
         * Each default calls the next, so overriding either method works; overriding neither does
         * nothing.
         */
        default void onMonthUpdated(boolean usingHardware, int year, int month) {
            onMonthUpdate(usingHardware, year, month);
        }

        default void onMonthUpdate(boolean usingHardware, int year, int month) {
        }
    }

    public interface SimpleCallback {
        void onComplete();
    }

    public interface MonthLoadCallback {
        /**
         * Gets the whole-week grid on a cache hit, or what MonthLoadTask delivers on a miss.
         */
        void onMonthLoaded(ArrayList<CalendarDay> schedules,
                           boolean usingHardware);
    }

    public interface DayLoadCallback {
        /**
         * Gets the entry for one day of a month.
         */
        void onDayLoaded(CalendarDay schedule, boolean usingHardware);
    }

    /** Gets a list of days loaded off the main thread, delivered on the handler's thread. */
    public interface DataResultCallback {
        void onResult(ArrayList<CalendarDay> list, boolean usingHardware);
    }

    public void resetAppState() {
        int size = activities.size();

        // Finishes from the top down, then drops every reference.
        for (int i = size - 1; i >= 0; i--)
            activities.get(i).finish();
        activities.clear();

        // Month, tag and helper state go, so the next screen builds everything fresh.
        monthCache.clear();
        dateTags.clear();
        if (weatherHelper != null) {
            weatherHelper.release();
            weatherHelper = null;
        }
        reloadNeeded = true;
        // The language is worked out again on next use.
        languageType = -1;
        // Executors are shut down and set to null; the ensure methods recreate them.
        shutdownExecutors();
        SessionState.reset();
        StatisticsManager.reset();
        AdLoader.clear();
        currentSelection = null;
        pendingSync = false;
        pendingLoad = false;
        LocationHelper.release();
        WeChatLauncher.reset();
        SplashAdManager.reset();
    }

    public void ensureUniqueAction(Intent intent) {
        // An action-less intent gets "action" plus the current milliseconds, so two such intents
        // differ by action under Intent.filterEquals.
        if (intent != null && TextUtils.isEmpty(intent.getAction())) {
            intent.setAction("action" + System.currentTimeMillis());
        }
    }
}
