/*
 * Shows the detail page for one festival, solar term or reminder notice, and lets the user share
 * it, switch its reminder on or off, and pin it. onCreate reads the intent extras first.
 * loadNotice then finds the notice in the database, in HolidayManager or in the built-in calendar
 * data, depending on name and type or on dataId, and fillLunarFields computes the notice's next
 * occurrence. initViews then builds the views, or closes the page when no notice was found. Slow
 * work runs on FestivalBannerLoader and FestivalDataLoader threads, and delayed tasks are posted
 * on the shared handler field.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;
import base.util.log.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalDetailWebActivity extends EFragmentActivity implements View.OnClickListener {
    ETListView listView;
    FestivalDetailAdapter adapter;
    FestivalDetailHeadView headView;
    LoadingView loadingView;

    TextView calendarText;

    ETIconButtonTextView backButton;
    private ETIconButtonTextView ringButton;
    private ETIconButtonTextView moreButton;

    ETADLayout adLayout;
    ETNetworkImageView coverImage;

    AdDexBean adBean;
    FestivalData bannerHelper;
    EcalendarNoticeLightBean noticeBean;
    PeacockManager peacockManager;
    RelativeLayout titleLayout;

    /**
     * Id of the notice shown. Positive ids are database rows, ids at or below
     * CalendarDataUtil.specialIdLimit are built-in calendar entries, and ids between the two are
     * loaded from HolidayManager; -10 when the intent has no dataId.
     */
    private int dataId;

    Activity activity;

    /**
     * Flipped by toggleTop only; whether the notice is pinned is decided by comparing its id with
     * the AppSettings theme index, not by this flag.
     */
    private boolean isTopped;

    private AppSettings userSettings;
    private SharePopupDialog shareDialog;

    /**
     * Date asked for by the caller, with the month counted from 1; each part defaults to today.
     * Used to resolve built-in, season and type "3" notices.
     */
    private int year, month, date;
    private String name, type;

    /**
     * Set on the first onResume and never cleared.
     */
    private boolean resumeHandled = false;
    boolean comeFromRemind = false;// 是否是从闹钟界面跳转过来

    int screenMode;
    private int fromType = 1;//1：本地数据库节日，2：内置节日

    /**
     * The order matters: readIntentExtras fills name, type, dataId and the date that loadNotice
     * needs, and initViews needs noticeBean set, because it exits when noticeBean is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_festival_detail_web);

        userSettings = AppSettings.getInstance(FestivalDetailWebActivity.this);
        peacockManager = PeacockManager.getInstance(activity, AppConfig.peacockKey);

        screenMode = resolveBackgroundMode();

        readIntentExtras();
        loadNotice();
        initViews();

        // Posted whether or not a notice was found; when none was found, initViews has already
        // called exitActivity.
        handler.postDelayed(new FestivalDateUpdater(this), 200);
        if (noticeBean != null) {
            startContentLoad();
        }
    }

    //读取外部传入的extra数据，为下一步加载数据做准备
    private void readIntentExtras() {
        // Today's date gives the defaults. Calendar.MONTH counts from 0, so a launch in March with
        // no extras yields month 3.
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DATE);
        Intent getIntent = getIntent();
        dataId = getIntent.getIntExtra("dataId", -10);
        year = getIntent.getIntExtra("year", curYear);
        month = getIntent.getIntExtra("month", curMonth + 1);// 月份从1开始
        date = getIntent.getIntExtra("date", curDay);
        comeFromRemind = getIntent().getBooleanExtra("isComeRemind", false);
        name = getIntent.getStringExtra("name");
        type = getIntent.getStringExtra("type");
    }

    private void startContentLoad() {
        // 在后台线程加载页面内容
        new Thread(new FestivalBannerLoader(this)).start();
    }

    /**
     * With a name, type picks the source: "1" is a festival looked up by name, "2" a solar term
     * matched by title, and "3" a notice keyed by name and the requested date. Without a name, the
     * range of dataId picks the source. fromType becomes 1 for database or HolidayManager notices
     * and 2 for built-in ones, and it is later reported in onResume.
     */
    private void loadNotice() {
        if (!TextUtils.isEmpty(name)) {
            if (type.equals("1")) {
                // A result of -1 sends the lookup to the database by title. Any other id is loaded
                // from HolidayManager for the current year.
                dataId = ViewUtils.getFestivalId(this, name);

                if (dataId == -1) {
                    noticeBean = loadNoticeFromDb(false);
                    // loadNoticeFromDb always returns a bean; when no row matched, the bean keeps
                    // its initial field values, including id.
                    dataId = noticeBean.id;
                } else {
                    Calendar calendar = Calendar.getInstance();
                    int curYear = calendar.get(Calendar.YEAR);
                    noticeBean = HolidayManager.getHolidayBean(getApplicationContext(), dataId, curYear);
                }
                fromType = 1;
            } else if (type.equals("2")) {
                ArrayList<EcalendarTableDataBean> list;
                list = CalendarDataUtil.getSolarTermsList();
                // The first title that matches wins. With no match noticeBean stays null, and
                // initViews later closes the page.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).title, name)) {
                        noticeBean = (EcalendarNoticeLightBean) list.get(i);
                        break;
                    }
                }
                fromType = 2;
            } else if (type.equals("3")) {
                noticeBean = CalendarDataUtil.getNoticeByKey(name, year, month, date);
                dataId = noticeBean.id;
                fromType = 2;
            }
        } else {
            if (dataId > 0) {
                noticeBean = loadNoticeFromDb(true);
                fromType = 1;
            } else if (dataId <= CalendarDataUtil.specialIdLimit) {
                // Sanfu and shujiu entries are computed from the requested date by
                // getSeasonNotice; the other built-in ids go through getNoticeById.
                if (dataId == CalendarDataUtil.sanfuId || dataId == CalendarDataUtil.shujiuId) {// 数九、数伏
                    noticeBean = CalendarDataUtil.getSeasonNotice(dataId, year, month, date);
                    fromType = 2;
                } else {
                    noticeBean = CalendarDataUtil.getNoticeById(dataId, year, month, date);
                    fromType = 2;
                }
            } else {
                Calendar calendar = Calendar.getInstance();
                int curYear = calendar.get(Calendar.YEAR);
                noticeBean = HolidayManager.getHolidayBean(getApplicationContext(),
                        dataId, year >= 1900 ? year : curYear);
                fromType = 1;
            }
        }

        if (noticeBean != null) {
            fillLunarFields();
        }
    }

    /**
     * Computes the next occurrence counted from today. The locals year, month and day hide the
     * fields of the same names, so the requested date is never used here. Gregorian notices
     * (isNormal 1) pass today's date directly. Other notices first convert today to the lunar
     * calendar, using gl[0..2] as year, month and day and gl[6] as the leap-month flag.
     * calNextDate returns days until next in [0] and the next year, month and date in [1..3]; the
     * hour and minute are copied unchanged.
     */
    private void fillLunarFields() {
        Calendar calendar = Calendar.getInstance();
        int[] nongli;
        int year, month, day;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);

        CnNongLiManager manager = new CnNongLiManager();
        long[] gl = manager.calGongliToNongli(year, month, day);

        if (noticeBean.isNormal == 1) {
            nongli = CalendarConverter.calNextDate(true, year, month, day, false, noticeBean.year,
                    noticeBean.month, noticeBean.date, noticeBean.cycle, noticeBean.cycleWeek);
            noticeBean.daysToNext = nongli[0];
            noticeBean.nextYear = nongli[1];
            noticeBean.nextMonth = nongli[2];
            noticeBean.nextDate = nongli[3];
            noticeBean.nextHour = noticeBean.hour;
            noticeBean.nextMinute = noticeBean.minute;
        } else {
            int y = (int) gl[0];
            int m = (int) gl[1];
            int d = (int) gl[2];
            boolean leap = gl[6] == 1;
            nongli = CalendarConverter.calNextDate(false, y, m, d, leap, noticeBean.year, noticeBean.month,
                    noticeBean.date, noticeBean.cycle, noticeBean.cycleWeek);
            noticeBean.daysToNext = nongli[0];
            noticeBean.nextYear = nongli[1];
            noticeBean.nextMonth = nongli[2];
            noticeBean.nextDate = nongli[3];
            noticeBean.nextHour = noticeBean.hour;
            noticeBean.nextMinute = noticeBean.minute;
            // When the lunar result has no year, the current lunar year gl[0] is used instead.
            if (noticeBean.nextYear == 0) {
                noticeBean.nextYear = (int) gl[0];
            }
        }
    }

    /**
     * Returns {title, date text}. The title falls back to a default chosen by subCatId. A title
     * longer than 20 characters is cut to its first 19, so a 25-character title becomes 19
     * characters while a 20-character title is kept whole.
     */
    private String[] buildTitleAndDate() {
        String title;
        String[] datas = new String[2];
        StringBuilder strD = new StringBuilder();
        if (!TextUtils.isEmpty(noticeBean.title)) {
            title = noticeBean.title;
        } else {
            title = ViewUtils.getDefaultTitle(this, noticeBean.subCatId);
        }
        if (title.length() > 20) {
            datas[0] = title.substring(0, 19);
        } else
            datas[0] = title;
        // 设置日期
        if (noticeBean.isNormal == 1) {
            // Gregorian text is the next year, month and day, each followed by its resource
            // string, then a space and getDateSuffix for that date.
            strD.append(noticeBean.nextYear + getString(R.string.str_year));
            strD.append(noticeBean.nextMonth + getString(R.string.str_month));
            strD.append(noticeBean.nextDate + getString(R.string.str_day));
            strD.append(" " + noticeBean.getDateSuffix(noticeBean.nextYear, noticeBean.nextMonth, noticeBean.nextDate));
        } else {
            strD.append(noticeBean.nextYear + getString(R.string.str_year));
            // The lunar month and date tables are indexed from 0, so nextMonth 1 reads
            // lunarMonth[0].
            strD.append(CnNongLiManager.lunarMonth[noticeBean.nextMonth - 1]);
            strD.append(CnNongLiManager.lunarDate[noticeBean.nextDate - 1]);
        }

        // Both branches end with a trailing space.
        strD.append(" ");
        datas[1] = strD.toString();
        return datas;
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        // When statusBarPending is set, the title bar is sized to the status bar height plus 46
        // dp, so its content sits below the status bar.
        if (statusBarPending) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConfig.screenWidth, ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0F));
            titleLayout.setLayoutParams(params);
        }
        applyFitsSystemWindows(rl_root);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        moreButton = (ETIconButtonTextView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        ringButton = (ETIconButtonTextView) findViewById(R.id.btn_is_ring);
        ringButton.setOnClickListener(this);
        // The ring button shows type 7 when the notice rings and type 6 when it does not or when
        // no notice was found.
        if (dataId > 0 || dataId > CalendarDataUtil.specialIdLimit) {
            ringButton.setVisibility(View.VISIBLE);
            if (noticeBean == null || noticeBean.isRing == 0) {
                ringButton.setButtonType(6);
            } else {
                ringButton.setButtonType(7);
            }
        } else {
            ringButton.setVisibility(View.GONE);
        }

        calendarText = (TextView) findViewById(R.id.text_calendar);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        adLayout = (ETADLayout) findViewById(R.id.et_ad);
        coverImage = (ETNetworkImageView) findViewById(R.id.iv_cover);

        listView = (ETListView) findViewById(R.id.listView);
        headView = new FestivalDetailHeadView(activity);
        headView.setListener(new FestivalHeadClickListener(FestivalDetailWebActivity.this));
        listView.addHeaderView(headView.getRootView());
        listView.setOnScrollListener(new FestivalDetailScrollListener(FestivalDetailWebActivity.this));

        if (noticeBean != null) {
            headView.setTitle(noticeBean.title);
            if (dataId == CalendarDataUtil.shujiuId) {//数九
                headView.setDate(getString(R.string.festival_shujiu_str));
            } else if (dataId == CalendarDataUtil.sanfuId) {//数伏
                headView.setDate(getString(R.string.festival_sanfu_str));
            } else {//其他节日
                // Every notice other than shujiu and sanfu shows its next month and date,
                // formatted as Gregorian only when isNormal is 1.
                headView.setDate(NoteTextFormatter.formatDate(0, noticeBean.nextMonth, noticeBean.nextDate, noticeBean.isNormal == 1));

            }
            // The title is passed as the area and the notice data as the key.
            loadRemoteNotice(noticeBean.title, noticeBean.data);

            adapter = new FestivalDetailAdapter(activity);
            listView.setAdapter(adapter);
            // Cached solar-term times are looked up only for built-in ids, and never for shujiu or
            // sanfu.
            if (noticeBean.id <= CalendarDataUtil.specialIdLimit && dataId != CalendarDataUtil.shujiuId && dataId != CalendarDataUtil.sanfuId) {
                showTipFromCache();
            }
        } else {
            exitActivity();
        }
    }

    /**
     * FestivalDataLoader takes the key before the area, the reverse of this method's parameters.
     */
    private void loadRemoteNotice(String area, String key) {
        new Thread(new FestivalDataLoader(this, key, area)).start();
    }

    /**
     * Adds one extra item to the share dialog, only for notices above specialIdLimit whose
     * subCatId is not 998. The item is 7 when this notice's id equals the pinned theme index and 6
     * otherwise, and its clicks go to FestivalShareClickListener. It must run after share() has
     * created shareDialog.
     */
    private void loadShareCount() {
        if (noticeBean.subCatId != 998 && noticeBean.id > CalendarDataUtil.specialIdLimit) {
            int[] values = null;
            if (noticeBean.id == AppSettings.getInstance(FestivalDetailWebActivity.this).getThemeIndex()) {
                values = new int[]{7};
            } else {
                values = new int[]{6};
            }
            shareDialog.showMoreItems(values, new FestivalShareClickListener(this));
        }
    }

    /**
     * The cached solar-term data is a JSON array of objects, each with a date key "d" and a time
     * "t". The notice's year is joined with its month and date, each passed through
     * formatTwoDigits, and compared with each "d". The first match sets the header time and ends
     * the scan. Malformed JSON is only printed, and the header time is left unset.
     */
    private void showTipFromCache() {
        String cacheTipsJson = CalendarPreferences.getInstance(activity).getSolarTermsData();
        if (!TextUtils.isEmpty(cacheTipsJson)) {
            try {
                JSONArray jsonArray = new JSONArray(cacheTipsJson);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsObj = jsonArray.optJSONObject(i);
                    if (jsObj != null) {
                        String id = jsObj.optString("d", "");
                        String dateStr = noticeBean.year + ViewUtils.formatTwoDigits(noticeBean.month)
                                + ViewUtils.formatTwoDigits(noticeBean.date);
                        if (TextUtils.equals(id, dateStr)) {
                            String time = jsObj.optString("t", "");
                            if (headView != null) {
                                headView.setTime(time);
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportExposure() {
        try {
            // The title bar height (status bar plus 46 dp) and the screen height bound the part of
            // the list that counts as visible. Any exception is printed and the report is dropped.
            int titleHeight = ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 46.0F);
            int h = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, titleHeight, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                share();
                break;
            case R.id.btn_is_ring:
                // When isFirstLaunch is false, the click only shows a reminder tip and nothing is
                // toggled or stored.
                if (!userSettings.isFirstLaunch()) {
                    ViewUtils.showRemindTip(activity, noticeBean.subCatId);
                } else {
                    if (noticeBean != null) {
                        // Turning the reminder on stores isRing 2, not 1. Both the toggle and the
                        // preference write treat any nonzero value as on.
                        if (noticeBean.isRing == 0) {
                            ringButton.setButtonType(7);
                            noticeBean.isRing = 2;
                            ViewUtils.showToast(activity, activity.getResources().getString(R.string.festival_tixing) + activity.getResources().getString(R.string.weather_notification_on));
                        } else {
                            ringButton.setButtonType(6);
                            noticeBean.isRing = 0;
                            ViewUtils.showToast(activity, activity.getResources().getString(R.string.festival_tixing) + activity.getResources().getString(R.string.weather_notification_off));
                        }

                        // Ids -100 to -107 keep their ring state in the preferences. All other
                        // ids are written to the database with flag 5 and isSyn 1.
                        if (dataId == -100 || dataId == -101 || dataId == -102 || dataId == -103 || dataId == -104 || dataId == -105 || dataId == -106 || dataId == -107) {
                            CalendarPreferences.getInstance(activity).setBooleanSync("" + dataId, noticeBean.isRing != 0);
                        } else {
                            CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(activity);
                            noticeBean.flag = 5;
                            noticeBean.isSyn = 1;
                            calendarDbManager.updateAlarmState(noticeBean.id, noticeBean.flag, noticeBean.isSyn,
                                    noticeBean.isRing);
                        }
                        // The sync runs after either storage path.
                        SyncManager.getInstance(FestivalDetailWebActivity.this).sync(noticeBean.id, 6, noticeBean.lineType, noticeBean.subCatId);
                    }
                }

                break;
            case R.id.btn_back:
                // 日历界面不在时，重新打开日历
                if (!SessionState.isMainActivityAlive()) {
                    Intent backIntent = new Intent(this, ECalendar.class);
                    // Forwards FROM_CLASS_NAME_EXTRA so the reopened calendar receives the same value this
                    // page was started with.
                    backIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
                    startActivity(backIntent);
                }
                exitActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unlike the back button, the back key does not reopen the calendar when the page came from a
     * reminder, and it forwards no extra. It returns true, so the default back handling is skipped
     * and only exitActivity runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!comeFromRemind && !SessionState.isMainActivityAlive()) {
                Intent openCal = new Intent(this, ECalendar.class);
                startActivity(openCal);
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // shareDialog exists only after share() has run at least once.
        if (shareDialog != null) {
            shareDialog.sendRefreshMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delayed exposure report is posted only on the first resume. The page-view event below is
        // reported on every resume, tagged with fromType.
        if (!resumeHandled) {
            resumeHandled = true;
            handler.postDelayed(new FestivalExposureTask(this), 800);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("from", fromType);
            // The event's extra data is the JSON of fromType, for example {"from":1}.
            StatisticsUtil.reportEvent("page_view", -101L, 6, 0, "", object.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Queries by dataId or by name and reads only the first row. The columns 0 to 28 are read by
     * position, so their order must match the projection of CalendarDbManager's queries. When
     * nothing matches, an empty bean is returned, and the cursor is closed either way.
     */
    private EcalendarNoticeLightBean loadNoticeFromDb(boolean isId) {
        EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
        Cursor cursor;
        CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(getApplicationContext());
        if (isId)
            cursor = calendarDbManager.queryById(dataId);
        else
            cursor = calendarDbManager.queryByTitle(name);
        if (cursor != null && cursor.moveToFirst()) {
            bean.id = cursor.getInt(0);
            bean.sid = cursor.getString(1);
            bean.flag = cursor.getInt(2);
            bean.isSyn = cursor.getInt(3);
            bean.tx = cursor.getLong(4);
            bean.lineType = cursor.getInt(5);
            bean.title = cursor.getString(6);

            bean.note = cursor.getString(7);

            bean.catId = cursor.getInt(8);
            bean.isRing = cursor.getInt(9);
            bean.ringName = cursor.getString(10);
            bean.isNormal = cursor.getInt(11);
            bean.year = cursor.getInt(12);
            bean.month = cursor.getInt(13);
            bean.date = cursor.getInt(14);
            bean.hour = cursor.getInt(15);
            bean.minute = cursor.getInt(16);

            bean.nyear = cursor.getInt(17);
            bean.nmonth = cursor.getInt(18);
            bean.ndate = cursor.getInt(19);
            bean.nhour = cursor.getInt(20);
            bean.nminute = cursor.getInt(21);
            bean.advance = cursor.getLong(22);
            bean.cycle = cursor.getInt(23);

            bean.cycleWeek = cursor.getInt(24);
            bean.data = cursor.getString(25);
            bean.otherData = cursor.getString(26);
            bean.updateTime = cursor.getLong(27);
            bean.subCatId = cursor.getInt(28);
            // Lunar dates are capped at 30, so a stored date of 31 becomes 30.
            if (bean.isNormal == 0 && bean.date > 30) {
                bean.date = 30;
            }
            // When isFirstLaunch is false, subCatId 998 and 999 are shown as not ringing. Only the
            // bean is changed; the stored row is not.
            if (!userSettings.isFirstLaunch()) {
                if (bean.subCatId == 998 || bean.subCatId == 999) {
                    bean.isRing = 0;
                }
            }
        }

        if (cursor != null)
            cursor.close();
        return bean;
    }

    /**
     * The pinned notice is stored as the AppSettings theme index. If this notice is already
     * pinned, the index is reset to 0; otherwise it becomes this notice's id. A sync is then
     * requested either way.
     */
    final void toggleTop() {
        isTopped = !isTopped;
        if (noticeBean.id == AppSettings.getInstance(activity).getThemeIndex()) {
            AppSettings.getInstance(activity).setThemeIndex(0);
            ViewUtils.showToast(activity, R.string.settop_cancel);
        } else {
            AppSettings.getInstance(activity).setThemeIndex(noticeBean.id);
            ViewUtils.showToast(activity, R.string.settop_success);
        }
        SyncManager.getInstance(activity).sync(noticeBean.id, 6, noticeBean.lineType, noticeBean.subCatId);
    }

    private void share() {
        try {
            DeviceInfo info = new DeviceInfo(activity);
            Calendar calendar = Calendar.getInstance();

            // Gregorian next dates are set directly, with the month lowered by 1 for Calendar.
            // Lunar next dates are first converted to Gregorian, with the leap flag always passed
            // as false.
            if (noticeBean.isNormal == 1) {
                calendar.set(noticeBean.nextYear, noticeBean.nextMonth - 1,
                        noticeBean.nextDate, noticeBean.nextHour,
                        noticeBean.nextMinute, 0);
            } else {
                //如果是农历，那么需要转换成阳历
                CnNongLiManager manager = new CnNongLiManager();
                long[] time = manager.nongliToGongli(noticeBean.nextYear,
                        noticeBean.nextMonth, noticeBean.nextDate, false);
                calendar.set((int) time[0], (int) time[1] - 1,
                        (int) time[2], noticeBean.nextHour, noticeBean.nextMinute,
                        0);
            }

            String date;
            // The header's time text is added to the displayed date; it is empty when there is no
            // header.
            if (headView != null) {
                date = headView.getTimeText();
            } else {
                date = "";
            }
            // Query parameters are name, time in epoch milliseconds, dis_time, desc, channel and
            // ver, each URL-encoded as UTF-8.
            StringBuilder shareUrlBuilder = new StringBuilder();
            shareUrlBuilder.append("?").append("name=")
                    .append(URLEncoder.encode(noticeBean.title, "utf-8")).append("&")
                    .append("time=")
                    .append(URLEncoder.encode(calendar.getTimeInMillis() + "", "utf-8"))
                    .append("&")
                    .append("dis_time=")
                    .append(URLEncoder.encode(
                            NoteTextFormatter.formatDate(0, noticeBean.nextMonth, noticeBean.nextDate, noticeBean.isNormal == 1) + date,
                            "utf-8")).append("&").append("desc=")
                    .append(URLEncoder.encode(noticeBean.note, "utf-8")).append("&")
                    .append("channel=")
                    .append(URLEncoder.encode(DeviceInfo.getChannel(activity), "utf-8"))
                    .append("&").append("ver=")
                    .append(URLEncoder.encode(info.getVersionName(), "utf-8"));
            // A new dialog is created on each share, and loadShareCount must run after this line
            // because it uses shareDialog.
            shareDialog = new SharePopupDialog(activity);
            String[] strs = buildTitleAndDate();
            String url = "http://share.example/festival.html"
                    + shareUrlBuilder.toString();
            String text = getString(R.string.records_detail_share_title);
            if (strs[0] != null && strs[1] != null) {
                // The share text is the share title resource, then the date text, then "是", then
                // the title.
                text += strs[1] + "是" + strs[0];
            }
            shareDialog.shareWithContent(text, getString(R.string.share_ugc_desc), AppConfig.shareIcon, url);
            shareDialog.setShareSource(text);
            shareDialog.reportShare(noticeBean.sid);
            shareDialog.setStatParams("share", -10101L, 6);
            loadShareCount();
            shareDialog.show();
            // Any exception thrown before show aborts the share without showing the dialog.
            handler.postDelayed(new FestivalCacheTask(this), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before onCreate, so the handler exists when onCreate, onResume and
     * share post their delayed tasks to it.
     */
    Handler handler = new FestivalDetailHandler(this);
}
