/*
 * Lists stored notices and the festivals of the rest of the year, each with its next occurrence,
 * days left and display text, to configure the daoshuri widget. onCreate sets a canceled result,
 * registers a receiver for ACTION_DATA_CHANGED and calls initViews, which records today's solar
 * and lunar date before loadNotices reads the database. loadNotices turns cursor rows into beans.
 * prepareList computes their dates through fillBean, nextRemindTime and tomorrowDate, then sorts
 * and caps them before they replace noticeList and the handler is signalled. A RESULT_OK from a
 * started activity binds the widget click to DaoshuriWidgetService, broadcasts update and dialog
 * actions and returns RESULT_OK.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.service.DaoshuriWidgetService;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeComparator;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureDaoshuriActivity extends Activity implements View.OnClickListener {
    /**
     * Left at 0 when there are no extras, which equals INVALID_APPWIDGET_ID and makes onCreate
     * call finish().
     */
    int appWidgetId;
    ListView listView;
    DaoshuriAdapter adapter;
    private Button add;
    /**
     * Replaced as a whole by loadNotices; the adapter reads this field on every call, so it sees
     * the new list as soon as the field is reassigned.
     */
    ArrayList<EcalendarNoticeLightBean> noticeList = new ArrayList<EcalendarNoticeLightBean>();

    /**
     * Today's solar date (month 1-based) and its lunar counterpart, set by loadToday and used as
     * the starting point by prepareList and fillBean, so loadToday must run before loadNotices.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    int lunarYear = 0;
    int lunarMonth = 0;
    int lunarDay = 0;
    private boolean isLeapMonth = false;

    private String yearUnit;
    private String monthUnit;
    private String dayUnit;

    /**
     * loadNotices sets this before querying and returns at once whenever it is already true.
     */
    boolean loading = false;
    /**
     * initViews sets this to 1, so the first onResume sees 1, skips the reload that onCreate just
     * did and raises the count to 2; every later resume sees more than 1 and reloads.
     */
    private int resumeCount = 0;
    private boolean showNotice = true;
    private CnNongLiManager nongLiManager = new CnNongLiManager();
    /**
     * Only used for notices with subCatId 5017 or 5018, whose date text is built from their data
     * string instead of a date.
     */
    private CalendarDayBuilder contentFormatter = new CalendarDayBuilder();
    // 待处理事件数量
    private int pendingCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, and finish() is only called on RESULT_OK, so any other
        // result leaves this list open.
        if (resultCode == Activity.RESULT_OK) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_daoshuri);
            Intent Turn2CalendarServiceIntent = new Intent(this, DaoshuriWidgetService.class);
            // A per-widget action keeps the service intents of different widgets distinct, because
            // PendingIntent matching ignores extras; with the shared request code 0, two widgets
            // would otherwise get the same PendingIntent.
            Turn2CalendarServiceIntent.setAction("daoshuri" + appWidgetId);
            Turn2CalendarServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, Turn2CalendarServiceIntent, 0);
            views.setOnClickPendingIntent(R.id.ll_daoshuri_main, pi);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Intent _result = new Intent();
            _result.putExtra("appWidgetId", appWidgetId);
            Intent RefreshIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
            RefreshIntent.putExtra("appWidgetId", appWidgetId);
            BroadcastUtils.sendBroadcast(this, RefreshIntent);
            // The OK result carries the id under "appWidgetId" and replaces the canceled result
            // set in onCreate.
            setResult(RESULT_OK, _result);
            Intent StartIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.DIALOG");
            StartIntent.putExtra("appWidgetId", appWidgetId);
            BroadcastUtils.sendBroadcast(this, StartIntent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_daoshuriconf_add) {
            Intent intent;
            // Without storage permission ECalendar is started instead, with LaunchLoadingView's
            // extras naming UGCDataAddActivity as the page to go to; selectType and only_one_str
            // are added to whichever intent was chosen.
            if (PermissionUtils.hasStoragePermission(this)) {
                intent = new Intent(this, UGCDataAddActivity.class);
            } else {
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                intent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
            }
            intent.putExtra("selectType", 2);
            intent.putExtra("only_one_str", true);
            startActivity(intent);
        }
    }

    class DaoshuriAdapter extends BaseAdapter {
        ViewHolder holder;

        @Override
        public int getCount() {
            return noticeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers get the row position back, not the bean; the bean is noticeList at that
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated and its holder stored as the tag only when
            // convertView is null; the holder field only keeps the last row bound.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.daoshuri_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.catText = (TextView) convertView.findViewById(R.id.tv_cat);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An empty title falls back to the default title for the notice's catId; titles over
            // 12 characters were already shortened in loadNotices.
            if (noticeList.get(position).title.length() > 0) {
                holder.titleText.setText(noticeList.get(position).title);
            } else {
                holder.titleText.setText(ViewUtils.getDefaultTitle(ConfigureDaoshuriActivity.this,
                        noticeList.get(position).catId));
            }
            holder.catText.setText(noticeList.get(position).catName);
            return convertView;
        }

        class ViewHolder {
            TextView titleText;
            TextView catText;
        }
    }

    ImageView tipImage;
    /**
     * Receives message 2 after every completed loadNotices.
     */
    Handler handler = new DaoshuriDataHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_daoshuri_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // The canceled result is set first, so leaving without a successful result reports
            // RESULT_CANCELED with the widget id to the host.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_CANCELED, resultValue);
        }
        // finish() does not end onCreate, so the receiver is still registered and the views are
        // still set up; onDestroy unregisters the receiver.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_DATA_CHANGED);
        // Registered with the highest priority for ACTION_DATA_CHANGED.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, intentFilter);

        initViews();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Created during field initialization, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new DaoshuriReceiver(this);


    @Override
    protected void onResume() {
        if (resumeCount > 1) {
            // reload data from db.
            loadNotices(getApplicationContext(), -2);
        }
        resumeCount++;
        super.onResume();
    }

    private void loadToday() {
        Date date = new Date();

        // Date.getYear counts from 1900 and getMonth from 0, hence the offsets; getDate is already
        // the day of the month.
        year = date.getYear() + 1900;
        month = date.getMonth() + 1;
        day = date.getDate();

        // Indices 0 to 2 of the converted array are stored as the lunar year, month and day; index
        // 6 equal to 1 marks a leap month.
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        lunarYear = (int) lunar[0];
        lunarMonth = (int) lunar[1];
        lunarDay = (int) lunar[2];

        isLeapMonth = (lunar[6] == 1) ? true : false;

    }

    private void initViews() {
        // Must come before loadNotices, because fillBean and the festival loop read the date
        // fields it sets.
        loadToday();

        yearUnit = getResources().getString(R.string.str_year);
        monthUnit = getResources().getString(R.string.str_month);
        dayUnit = getResources().getString(R.string.str_day);

        listView = (ListView) this.findViewById(R.id.lv_daoshuriconf);
        tipImage = (ImageView) this.findViewById(R.id.iv_daoshuriconf_tishi);
        add = (Button) this.findViewById(R.id.btn_daoshuriconf_add);
        add.setOnClickListener(this);
        listView.setOnItemClickListener(new DaoshuriItemClickListener(this));
        // Setting the count here lets the first onResume skip a second load.
        resumeCount = 1;
        loadNotices(getApplicationContext(), -2);
    }

    /**
     * Reads the notices for pageIndex into beans, adjusts their titles, icons and display flags,
     * passes them through prepareList, then swaps them into noticeList and signals the handler.
     * Callers here pass -2.
     */
    public void loadNotices(final Context context, int pageIndex) {
        ArrayList<EcalendarNoticeLightBean> notices = new ArrayList<EcalendarNoticeLightBean>();
        if (loading) {
            return;
        }

        AppSettings settings = AppSettings.getInstance(context);
        loading = true;
        showNotice = settings.isShowNotice();

        boolean showHoliday = settings.isShowHoliday();
        // Columns are read by position; data (19) is read before the subCatId 1003 block that
        // parses it, and showFlag (5) is read before the setting filters that may clear it.
        Cursor cursor = CalendarDatabase.getInstance(context).queryNoticeCursor(pageIndex);
        // A null or empty cursor gives an empty list, which still goes through prepareList, so
        // festivals are still added.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                EcalendarNoticeLightBean etb = new EcalendarNoticeLightBean();
                etb.id = cursor.getInt(0);
                etb.sid = cursor.getString(1);
                etb.title = cursor.getString(2);
                etb.note = cursor.getString(3);
                etb.catId = cursor.getInt(4);
                etb.isNormal = cursor.getInt(6);
                etb.year = cursor.getInt(7);
                etb.month = cursor.getInt(8);
                etb.date = cursor.getInt(9);
                etb.hour = cursor.getInt(10);
                etb.minute = cursor.getInt(11);
                etb.nyear = cursor.getInt(12);
                etb.nmonth = cursor.getInt(13);
                etb.ndate = cursor.getInt(14);
                etb.nhour = cursor.getInt(15);
                etb.nminute = cursor.getInt(16);
                etb.cycle = cursor.getInt(17);
                etb.cycleWeek = cursor.getInt(18);
                etb.icon = cursor.getString(20);
                etb.subCatId = cursor.getInt(21);
                etb.flag = cursor.getInt(22);
                etb.time = cursor.getLong(23);
                // Lunar dates (isNormal 0) are clamped to day 30, the longest lunar month.
                // formatDate indexes lunarDate by day-1.
                if (etb.isNormal == 0 && etb.date > 30) {
                    etb.date = 30;
                }
                etb.data = cursor.getString(19);
            /* 处理头像 */
                if (etb.subCatId == 1003) {
                    // For subCatId 1003, a month or day of 0 defaults to today's, and the icon
                    // comes from data's peoples.icon; if that JSON fails to parse, the icon from
                    // column 20 stays.
                    if (etb.month == 0) {
                        etb.month = month;
                    }
                    if (etb.date == 0) {
                        etb.date = day;
                    }
                    try {
                        JSONObject object = new JSONObject(etb.data);
                        JSONObject peoples = object.getJSONObject("peoples");
                        etb.icon = peoples.getString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                etb.showFlag = cursor.getInt(5);


                // Example: a 20-character title becomes its first 12 characters plus "...", or its
                // first 8 plus "..." for subCatId 1003 or 1004.
                if (etb.title.length() > 12) {
                    if (etb.subCatId == 1003
                            || etb.subCatId == 1004) {
                        etb.title = etb.title.substring(0, 8) + "...";
                    } else {
                        etb.title = etb.title.substring(0, 12) + "...";
                    }
                }
                // Entries 998 and 999 follow the show-notice setting, and all others except 5001
                // follow the show-holiday setting; hiding only sets showFlag to 0 and keeps the
                // entry in the list.
                if (etb.subCatId == 998 || etb.subCatId == 999) {
                    if (!showNotice) {
                        etb.showFlag = 0;
                    }
                } else if (!showHoliday && etb.subCatId != 5001) {
                    etb.showFlag = 0;
                }
                // 判断是否未处理
                if (etb.subCatId <= 999) {
                    // Only database rows are counted; prepareList reads the total to decide
                    // whether to cap entries.
                    pendingCount++;
                }
                notices.add(etb);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        notices.trimToSize();
        // 处理显示的日期
        prepareList(notices, context);

        // The previous list object is emptied before the field is pointed at the new one.
        noticeList.clear();
        noticeList = notices;
        handler.sendEmptyMessage(2);
    }

    /**
     * Fills in next-occurrence data for each notice, appends festivals for the remaining months,
     * moves today's already passed entries to their next occurrence, sorts, and limits entries
     * with subCatId of 999 or less to six.
     */
    private void prepareList(ArrayList<EcalendarNoticeLightBean> list, Context context) {
        Date date = new Date();
        // The current hour and minute are read once and used for every entry in the passed-time
        // check below.
        int hour = date.getHours();
        int minute = date.getMinutes();

        // A notice whose fillBean throws is dropped from the list; the others, the festivals and
        // the sorting are still processed.
        for (int i = 0; i < list.size(); i++) {
            try {
                fillBean(list.get(i), year, month, day, lunarYear, lunarMonth,
                        lunarDay, isLeapMonth, false, context);
            } catch (Exception e) {
                e.printStackTrace();
                list.remove(i);
                i--;
            }
        }
        // 节日
        int smonth = month;
        // Festivals are fetched month by month from the current month through 12 of the current
        // year; a month that returns null is skipped.
        for (int i = smonth; i < 13; i++) {
            ArrayList<EcalendarNoticeLightBean> objs = FestivalManager.getFestivals(context,
                    year, i);
            if (objs == null) {
                continue;
            }
            for (EcalendarNoticeLightBean noticeBean : objs) {
                noticeBean.catName = ViewUtils.getDefaultTitle(context,
                        noticeBean.subCatId);
                noticeBean.dateText = formatDate(noticeBean.isNormal == 1, noticeBean.year, noticeBean.month,
                        noticeBean.date, noticeBean.isLeapMonth == 1);
                fillBean(noticeBean, year, month, day, lunarYear, lunarMonth,
                        lunarDay, isLeapMonth, false, context);
            }

            list.addAll(objs);
        }
        // 处理预显示日期;
        for (EcalendarNoticeLightBean etb : list) {
            // An entry due today whose time has passed, or is the current minute, is recomputed
            // from tomorrow with isNext set. Example: with nextHour 9 and nextMinute 30, at 10:00
            // 9 < 10, so it is moved; at 09:15 it stays.
            if (etb.daysLeft == 0 && (etb.nextHour < hour || (etb.nextHour == hour && etb.nextMinute <= minute))) {
                int[] tomorrow = tomorrowDate();
                long lunarCal[] = nongLiManager.calGongliToNongli(tomorrow[0],
                        tomorrow[1], tomorrow[2]);
                fillBean(etb, tomorrow[0], tomorrow[1], tomorrow[2],
                        (int) lunarCal[0], (int) lunarCal[1], (int) lunarCal[2],
                        lunarCal[6] == 1L, true, context);
            }
        }
        // 排序
        Collections.sort(list, new NoticeComparator(0));

        // Example: with 9 pending database rows, the sorted list is scanned, the first 6 entries
        // with subCatId of at most 999 are kept and later ones removed; every entry with such an
        // id counts in the scan. With 6 or fewer rows nothing is removed.
        if (pendingCount > 6) {
            pendingCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).subCatId <= 999) {
                    if (pendingCount < 6) {
                        pendingCount++;
                    } else {
                        list.remove(i);
                        i--;
                    }
                }
            }
        }
        // Reset so the next load counts from zero.
        pendingCount = 0;
    }

    // 计算事件下次发生的日期和显示文本
    private void fillBean(EcalendarNoticeLightBean en, int year, int month, int day,
                          int lYear, int lMonth, int lDay, boolean isLeap, boolean isNext,
                          Context context) {
        // isNormal 1 is solar and is matched against today's solar date. Otherwise the lunar
        // date of today is used.
        if (en.isNormal == 1) {
            // 公历日期
            int[] date = CalendarConverter.calNextDate(true, year, month, day, false,
                    en.year, en.month, en.date, en.cycle, en.cycleWeek);
            // 周期性事件
            if (en.cycle == 6 && date[0] == 0) {
                // A solar notice with cycle 6 that falls today takes its time from the minute list
                // in its data instead of its stored hour and minute.
                int[] time = nextRemindTime(en);
                if (time[0] == -1) {
                    // 当天已经过了提醒时间
                    int[] dayTmp = tomorrowDate();
                    // Example: times "480,1080" at minute 1100 leave none later, so the notice
                    // moves to tomorrow with daysLeft 1 at 480 / 60 = 8 and 480 % 60 = 0, which is
                    // 08:00.
                    en.daysLeft = 1;
                    en.nextYear = dayTmp[0];
                    en.nextMonth = dayTmp[1];
                    en.nextDate = dayTmp[2];

                    en.nextHour = time[1] / 60;
                    en.nextMinute = time[1] % 60;

                } else {
                    //周期事件 今天没有过提醒时间，默认显示这个日期
                    en.daysLeft = 0;
                    // Example: the same times at minute 600 give 1080, so the notice stays today
                    // at 18:00.
                    en.nextYear = year;
                    en.nextMonth = month;
                    en.nextDate = day;

                    en.nextHour = time[1] / 60;
                    en.nextMinute = time[1] % 60;
                }

            } else {
                // calNextDate returns the days left at index 0 and the next year, month and day at
                // 1 to 3; the stored hour and minute are kept.
                en.daysLeft = date[0];
                en.nextYear = date[1];
                en.nextMonth = date[2];
                en.nextDate = date[3];

                en.nextHour = en.hour;
                en.nextMinute = en.minute;
            }
        } else {
            // Lunar notices start from the lunar date and leap flag passed in.
            int[] date = CalendarConverter.calNextDate(false, lYear, lMonth, lDay, isLeap,
                    en.year, en.month, en.date, en.cycle, en.cycleWeek);
            en.daysLeft = date[0];
            en.nextYear = date[1];
            en.nextMonth = date[2];
            en.nextDate = date[3];

            en.nextHour = en.hour;
            en.nextMinute = en.minute;

            // A next year of 0 is replaced by the lunar year passed in.
            if (en.nextYear == 0) {
                en.nextYear = lYear;
            }
        }

        en.catName = ViewUtils.getDefaultTitle(context, en.subCatId);

        if (en.subCatId == 5017 || en.subCatId == 5018) {
            en.dateText = contentFormatter
                    .formatTimeList(en.data);
        } else {
            // The leap marker comes from the notice's own isLeapMonth flag, not from the isLeap
            // argument.
            en.dateText = formatDate(en.isNormal == 1, en.nextYear, en.nextMonth, en.nextDate, en.isLeapMonth == 1);
        }
        // When counting from tomorrow, one is added so daysLeft counts from today, and a notice
        // with cycle 0 is marked expired; with isNext false, isExpired is left as it was.
        if (isNext) {
            if (en.cycle == 0) {
                en.isExpired = true;
            } else {
                en.isExpired = false;
            }
            en.daysLeft++;
        }

    }

    // 返回明天的公历日期
    public static int[] tomorrowDate() {
        // Calendar.add rolls over month and year ends; MONTH is 0-based, hence the +1.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE)};
    }

    /**
     * 获取事件这一次或则下一次提醒的时间；主要针对于当天的周期性事件
     *
     * @return 产生提醒的时间和下一次是否同天 0：是，-1：否；下一次提醒的时间，单位：分钟；以数组的形式返回
     */
    private int[] nextRemindTime(EcalendarNoticeLightBean en) {
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        int hour = date.getHours();
        int minute = date.getMinutes();

        // Minutes since midnight, so 14:05 gives 845.
        int currentMinute = hour * 60 + minute;

        int[] remindTimes = new int[2];
        remindTimes[0] = 0;
        String[] times = null;
        try {
            JSONObject extendJson = new JSONObject(en.data);
            // 分钟
            String timesString = extendJson.getString("times");

            times = timesString.split(",");

            // The first listed minute strictly later than now is returned with flag 0, so it is
            // the next one only if the list is ascending, and a time equal to the current minute
            // counts as passed.
            for (String temp : times) {

                int tempInt = Integer.parseInt(temp);
                if (tempInt > currentMinute) {
                    remindTimes[1] = tempInt;
                    return remindTimes;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // times is non-null only when the "times" key was read, so reaching here with it means
        // every time has passed; if the JSON or key is missing, {0, 0} is returned and fillBean
        // keeps the notice today at 00:00.
        if (times != null) {
            // 当天已经过了提醒时间
            remindTimes[0] = -1;
            // 注意 将时间取第一个
            remindTimes[1] = Integer.parseInt(times[0]);
        }
        return remindTimes;

    }

    /**
     * Solar dates read as year, year unit, month, month unit, day and day unit. Lunar dates use
     * the lunarMonth name at month-1, prefixed by the R.string.run text when run is true, and the
     * lunarDate name at day-1. Month must therefore be 1 to 12 and day at least 1. Day 31 is
     * lowered to 30 for lunar dates, the same limit loadNotices applies.
     */
    private String formatDate(boolean solar, int year, int month, int day,
                              boolean run) {
        if (!solar && day == 31) {
            day = 30;
        }
        return String.valueOf(year)
                + yearUnit
                + (solar ? String.valueOf(month) + monthUnit
                : (run ? getResources().getString(R.string.run) : "")
                + CnNongLiManager.lunarMonth[month - 1])
                + (solar ? String.valueOf(day) + dayUnit
                : CnNongLiManager.lunarDate[day - 1]);

    }
}
