package cn.ralvitor.ecalendar.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.time.LocalDate;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.zip.ZipInputStream;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarCardController;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.padcalendar.R;

/**
 * Setup the tests share: sign-in state, first run, the entry store and its rows, bound buttons, widget set-up and
 * updates, the almanac data file, the dates the app shows, and who hears the video screens' changes.
 */
public final class Fixtures {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三",
            "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private Fixtures() {
    }

    /** Signed in as the login form leaves it: the uid and token in SyncPrefs and AccountPrefs. */
    public static void signIn(String uid, String token) {
        SyncPrefs prefs = SyncPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId(uid);
        prefs.setAccessToken(token);
        AccountPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
        AccountPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserAcctk(token);
    }

    /** A guest: an earlier test may have left a signed-in user in the SyncPrefs singleton. */
    public static void signOut() {
        SyncPrefs prefs = SyncPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId("");
        prefs.setAccessToken("");
    }

    /** A first run: no consent given, as a fresh install (the settings singleton may hold an earlier test's). */
    public static void firstRun() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setLastVersionCode(0);
        settings.setPrivacyAgreed(0);
        settings.putBoolean("is_show_permission", false);
        settings.putBoolean("new_user", false);
        ApplicationManager.privacyAgreed = false;
    }

    /**
     * An empty entry store on this test's app: the shared handle, and CalendarDbManager over it, may still hold an
     * earlier test's database, or one it closed.
     */
    public static void freshDatabase() throws Exception {
        closeDatabase();
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Closes the shared entry store and drops CalendarDbManager over it: the next use opens the store of its test's app. */
    public static void closeDatabase() throws Exception {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
        Field manager = CalendarDbManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Drops the response cache singleton: it may still hold an earlier test's database, with the answers it saved. */
    public static void freshResponseCache() throws Exception {
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Lets both event buses deliver to the main thread again: an event that an earlier test's thread posted after that
     * test's last looper run went with its looper, and a bus posts no more until that run comes. Drops such events.
     */
    public static void mainThreadEvents() throws Exception {
        for (Object bus : new Object[] {de.greenrobot.event.EventBus.getDefault(), org.greenrobot.eventbus.EventBus.getDefault()}) {
            Field field = bus.getClass().getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            Object poster = field.get(bus);
            Field queue = poster.getClass().getDeclaredField("queue");
            Field active = poster.getClass().getDeclaredField("handlerActive");
            queue.setAccessible(true);
            active.setAccessible(true);
            java.lang.reflect.Method poll = queue.getType().getDeclaredMethod("poll");
            poll.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue.get(poster)) != null) {
                }
                active.setBoolean(poster, false);
            }
        }
    }

    /** Stores an entry of this kind on this day, with an empty note, through CalendarDbManager; returns its id. */
    public static int storeEntry(String title, int lineType, int year, int month, int date) {
        return storeEntry(title, lineType, year, month, date, bean -> { });
    }

    /** As storeEntry(title, lineType, year, month, date), with more setting the entry's other fields first. */
    public static int storeEntry(String title, int lineType, int year, int month, int date,
            Consumer<EcalendarTableDataBean> more) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.note = "";
        bean.lineType = lineType;
        bean.year = year;
        bean.month = month;
        bean.date = date;
        more.accept(bean);
        return (int) CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
    }

    /** Stores a solar day kept every year from day, as storeYearly(title, subCatId, day, more) with nothing more. */
    public static int storeYearly(String title, int subCatId, LocalDate day) {
        return storeYearly(title, subCatId, day, bean -> { });
    }

    /**
     * Stores a solar day kept every year from day (a birthday 1003, an anniversary 1004, ...) as the festival editor
     * saves one; more sets its other fields first. Returns its id.
     */
    public static int storeYearly(String title, int subCatId, LocalDate day, Consumer<EcalendarTableDataBean> more) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.note = "";
        bean.lineType = 2;
        bean.subCatId = subCatId;
        bean.isNormal = 1;
        bean.year = day.getYear();
        bean.month = day.getMonthValue();
        bean.date = day.getDayOfMonth();
        bean.cycle = 1;
        bean.flag = 5;
        bean.data = "";
        more.accept(bean);
        return (int) CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
    }

    /**
     * Butterknife's click listeners take no click until a runnable they post after one has run; a test that ends
     * before its looper runs it leaves every bound button deaf for the next test.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Sends the update broadcast the launcher sends to the widget with this id. */
    public static void updateWidget(Context context, int id) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /**
     * Opens a widget's set-up screen as the widget host does on placing widget id, drags its transparency slider to
     * percent and taps save.
     */
    public static <T extends Activity> T configureWidget(Class<T> screen, int id, int percent) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        T activity = Robolectric.buildActivity(screen, configure).setup().get();
        ((SeekBar) activity.findViewById(R.id.sb_widgetset_seekBar)).setProgress(percent);
        activity.findViewById(R.id.btn_widgetset_save).performClick();
        return activity;
    }

    /** The drawable resource the ImageView with this id under root shows. */
    public static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The day offset days from today as the weather server writes it (yyyyMMdd). */
    public static String weatherDate(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Sets the default time zone to one where it is now about noon, whatever the clock (the app reads the time of day
     * and today's date in it); returns the zone before, for the test to set back.
     */
    public static TimeZone noonZone() {
        TimeZone before = TimeZone.getDefault();
        android.icu.util.TimeZone.getDefault(); // ICU keeps the first zone it reads: let that be the real one
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        long offset = (12 * 60 - utcMinute + 36 * 60) % (24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds((int) offset * 60)));
        return before;
    }

    /** Today's lunar month (with 闰 for a leap month), from the platform's Chinese calendar. */
    public static String lunarMonthToday() {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(new java.util.Date());
        return (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + LUNAR_MONTHS[lunar.get(android.icu.util.ChineseCalendar.MONTH)];
    }

    /** Today's lunar day, from the platform's Chinese calendar. */
    public static String lunarDayToday() {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(new java.util.Date());
        return LUNAR_DAYS[lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH) - 1];
    }

    /**
     * The almanac data file of a fresh install: none, or the shipped assets/etouch_ecalendar.zip unpacked into the data
     * folder as the start does (MainStartupTask); the shared handle reopens the file.
     */
    public static void almanacData(boolean shipped) throws Exception {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
        new File(AppConstants.DATA_DIR + "etouch_ecalendar.db").delete();
        if (shipped) {
            ZipUtils.unzip(RuntimeEnvironment.getApplication().getAssets().open("etouch_ecalendar.zip"), AppConstants.DATA_DIR);
        }
    }

    /**
     * The suitable and avoid items ("yi / ji") that the shipped assets/etouch_ecalendar.zip holds for the day that a
     * day panel names by its month and day ("丙午年 庚子月 甲子日[属马]"): the huangli2012 row of the day's ganzhi and of
     * jx = (day branch - month branch + 2) mod 12, as scripts/almanac_data.py keys it.
     */
    public static String shippedYiJi(String panelDate) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shipped_almanac.db");
        try (ZipInputStream zip = new ZipInputStream(
                RuntimeEnvironment.getApplication().getAssets().open("etouch_ecalendar.zip"))) {
            zip.getNextEntry();
            Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String stems = "甲乙丙丁戊己庚辛壬癸", branches = "子丑寅卯辰巳午未申酉戌亥";
        String[] names = panelDate.split(" ");
        int day = 0;
        while (stems.charAt(day % 10) != names[2].charAt(0) || branches.charAt(day % 12) != names[2].charAt(1)) day++;
        int jx = (day % 12 - branches.indexOf(names[1].charAt(1)) + 14) % 12;
        try (SQLiteDatabase data = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor row = data.rawQuery("select yi, ji from huangli2012 where jx = ? and gz = ?",
                        new String[] {String.valueOf(jx), String.valueOf(day)})) {
            row.moveToFirst();
            return row.getString(0) + " / " + row.getString(1);
        }
    }

    /**
     * MainActivity opened on its first tab, the calendar, on a tablet's screen and in the simple view (the stored
     * "simple_show_type"; set it back with simpleCalendar(false)), where the card list stands in the day pager's place:
     * that card list. The other requests the tab makes as it opens (popup, weather, holidays) go to server too.
     */
    public static CalendarCardController calendarCards(LocalServer server) {
        simpleCalendar(true);
        return (CalendarCardController) ((ECalendarFragment) calendarTab(server).getSupportFragmentManager()
                .findFragmentByTag("eCalendarFragment")).dayDataView;
    }

    /** MainActivity opened on its calendar tab on a tablet's screen, the tab's requests going to server. */
    public static MainActivity calendarTab(LocalServer server) {
        server.point(url -> AppConfig.BASE_URL = url, AppConfig.BASE_URL, "/api");
        server.point(url -> AppConfig.weatherUrl = url, AppConfig.weatherUrl, "/weather");
        server.point(url -> AppConfig.holidayInLawUrl = url, AppConfig.holidayInLawUrl, "/holidays");
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land-mdpi");
        // Each test's clock starts anew, but the animation clock never goes back: it may hold a later time an earlier
        // test read, and the day pager's opening scroll would start at it and drop taps until this test's clock got
        // there. A read outside a frame sets it to now.
        AnimationUtils.currentAnimationTimeMillis();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void simpleCalendar(boolean on) {
        CalendarPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("simple_show_type", String.valueOf(on));
    }

    /** The views and screens that VideoCache tells of the video screens' changes. */
    public static List<?> videoCacheListeners() throws Exception {
        Field listeners = VideoCache.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(VideoCache.getInstance());
    }

    /** A finger dragging the list up from its bottom, as for more items. */
    public static void pullUp(View list) {
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - 240, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger dragging the list down from its top, as for a fresh list. */
    public static void pullDown(View list) {
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, 10f + i * 150, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, 610f, 0));
        ShadowLooper.idleMainLooper();
    }
}
