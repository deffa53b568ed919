/*
 * Builds the main today panel. It inflates its views, takes the current solar date and its lunar
 * conversion, then starts several loads whose results reach helper observers holding a reference
 * back to this layout. The fortune, lunar summary, drop-screen item and today's calendar entry are
 * computed on an IO thread and delivered on the main thread, while the week and solar date are set
 * directly. Each loader also records its text in todayShareData, which the share tap passes on
 * whole. onClick routes taps to news, wish, fortune, login, history and share screens, using
 * todayInfo and selectedBean when they are set.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.TodayInfoResult;
import cn.ralvitor.ecalendar.pad.calendar.cache.today.TodayShareInfo;
import cn.ralvitor.ecalendar.pad.request.TodayInfoRequest;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util.ChineseNumberUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.TodayShareActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.almanac.PersonInfo;
import cn.ralvitor.ecalendar.pad.tools.astro.wishing.WishingGardenMainActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as the click listener for every clickable child wired in initViews, so onClick tells them
 * apart by reference.
 */
public class MainTodayLayout extends LinearLayout implements View.OnClickListener {
    /**
     * One request object serves both today-info loads, and release() cancels it.
     */
    private TodayInfoRequest dataLoader;
    /**
     * Converter shared by refreshDate, loadLunarDate and the lunar branch of loadFortune; the last
     * two call it from an IO thread.
     */
    private CnNongLiManager lunarCalendar;
    /**
     * Today's solar date, with the month counted from 1, set by refreshDate. The lunar fields
     * below hold the same day converted and feed the entry query in getUgcDataList.
     */
    private int year;
    private int month;
    private int day;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    /**
     * Also cast to EFragmentActivity for the wish and history taps and to Activity for the share
     * transition, so the layout must be created with such an activity as its context.
     */
    Context context;
    /**
     * When non-null, the history tap opens this entry instead of the history web page;
     * refreshLoginState clears it when the user is not logged in.
     */
    EcalendarTableDataBean selectedBean;
    TodayInfoResult.TodayInfo todayInfo;
    /**
     * Filled field by field by the loaders here and by FortuneDataSubscriber, then passed as the
     * share intent extra. A field that no load has set yet is sent unset.
     */
    TodayShareInfo todayShareData = new TodayShareInfo();
    /**
     * Null until setBackListener is called; onClick checks it before use.
     */
    private BackListener backListener;

    ETNetworkImageView todayImage;
    public TextView loginText;
    private TextView solarText;
    private TextView weekText;
    TextView lunarText;
    TextView historyText;
    TextView guideText;
    TextView guideKeyText;
    TextView newsText;
    public RelativeLayout wishLayout;
    public TextView newsDetailText;
    public TextView fortuneDetailText;
    TextView fortuneScore;
    public TextView fortuneText;
    TextView positionText;
    TextView colorText;
    TextView numberText;
    ImageView historyImage;
    public TextView backCalendarText;
    public TextView historyDetailText;
    public TextView shareText;

    public RelativeLayout guideLayout;
    public RelativeLayout historyLayout;
    public RelativeLayout newsLayout;
    View wishPointView;

    public MainTodayLayout(Context context) {
        this(context, null);
    }

    public MainTodayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before refreshDate, because the loads it starts write straight into the
     * views found there.
     */
    public MainTodayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        dataLoader = new TodayInfoRequest();
        lunarCalendar = new CnNongLiManager();

        initViews();
        refreshDate();
    }

    /**
     * Only the label and selectedBean depend on login state; the fortune request is sent either
     * way.
     */
    public void refreshLoginState() {
        if (AccountUtil.isLoggedIn(context)) {
            loginText.setText(R.string.today_has_login_txt);
        } else {
            selectedBean = null;
            loginText.setText(R.string.today_not_login_txt);
        }
        loadUserFortune();
    }

    private void loadUserFortune() {
        // Both today-info loads go through the same request object and differ only in the observer
        // that handles the result.
        dataLoader.loadTodayInfo(new TodayInfoObserver(this));
    }

    public void loadTodayInfo() {
        dataLoader.loadTodayInfo(new WishInfoObserver(this));
    }

    /**
     * Only dataLoader is cancelled; the Observable loads started in this class are not
     * unsubscribed here.
     */
    public void release() {
        dataLoader.cancel();
    }

    /**
     * Colours and underlines the trailing highlightText.length() characters of originContent, so
     * callers pass content that ends with the highlight. Blank content gives an empty builder, and
     * a blank highlight returns the content unstyled. Example: "Good day more" (13 chars) with
     * "more" (4) styles characters 9 to 13. The highlight must not be longer than the content, or
     * the span start goes negative.
     */
    final SpannableStringBuilder highlightText(String originContent, String highlightText) {
        if (StringUtils.isBlank(originContent)) {
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder spannableContent = new SpannableStringBuilder(originContent);
        if (StringUtils.isBlank(highlightText)) {
            return spannableContent;
        }

        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_AD7144));
        spannableContent.setSpan(span, originContent.length() - highlightText.length(), originContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableContent.setSpan(underlineSpan, originContent.length() - highlightText.length(), originContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableContent;
    }

    /**
     * Resolves the fortune off the main thread in up to three steps: the result of
     * loadFortune(false), then a request built from the saved person profile, then built-in
     * defaults. One filled-in result is emitted to FortuneDataSubscriber on the main thread.
     */
    private void loadFortune() {
        rx.Observable.<AlmanacFortune>create(emitter -> {
            AlmanacDataLoader almanacDataLoader = new AlmanacDataLoader(context);
            AlmanacFortune likeFortune = almanacDataLoader.loadFortune(false);

            if (likeFortune == null) {
                PersonInfo newestLuckyPerson = new PersonInfo();
                // The saved profile is read as JSON; with none saved no request is made and the
                // defaults below apply.
                String spGoodFriendTool = CalendarPreferences.getInstance(ApplicationManager.appContext).getHuangLiFeedInfoNew();
                int lunarYear = 0;
                int lunarMonth = 0;
                int lunarDay = 0;

                // The lunar parts are parsed only from a complete profile and otherwise stay 0;
                // the params below are built whether or not the profile passed that check.
                if (!StringUtils.isBlank(spGoodFriendTool)) {
                    newestLuckyPerson.fromJson(spGoodFriendTool);
                    if (!StringUtils.isBlank(newestLuckyPerson.name) && newestLuckyPerson.sex != -1 && newestLuckyPerson.normalFlag != -1
                            && !StringUtils.isBlank(newestLuckyPerson.birthDate)) {
                        int[] ymd = ViewUtils.parseDate(newestLuckyPerson.birthDate);
                        if (ymd != null) {
                            lunarYear = ymd[0];
                            lunarMonth = ymd[1];
                            lunarDay = ymd[2];
                        }
                    }

                    Hashtable<String, String> params = new Hashtable<>();
                    params.put("name", newestLuckyPerson.name);
                    params.put("gender", "" + newestLuckyPerson.sex);
                    // normalFlag 1 sends birthDate as stored. Any other type treats the parsed
                    // parts as a lunar date, converts them to solar, and sends the year followed
                    // by the formatTwoDigits month and day.
                    if (newestLuckyPerson.normalFlag == 1) {
                        params.put("birthDate", newestLuckyPerson.birthDate);
                    } else {
                        long[] localDate = lunarCalendar.nongliToGongli(lunarYear, lunarMonth, lunarDay, false);
                        params.put("birthDate", localDate[0] + ViewUtils.formatTwoDigits((int) localDate[1]) + ViewUtils.formatTwoDigits((int) localDate[2]));
                    }

                    // A missing birth time, empty or "-1", is sent as "0000" rather than left out.
                    if (TextUtils.isEmpty(newestLuckyPerson.birthTime) || TextUtils.equals(newestLuckyPerson.birthTime, "-1")) {
                        params.put("birthTime", "0000");
                    } else {
                        params.put("birthTime", newestLuckyPerson.birthTime);
                    }
                    likeFortune = almanacDataLoader.requestFortune(params);
                }
            }

            // When both sources give nothing, defaults fill every field FortuneDataSubscriber
            // reads: score 80 plus the default position, color, a single lucky number and tip
            // strings.
            if (likeFortune == null) {
                likeFortune = new AlmanacFortune();
                likeFortune.score = new AlmanacFortune.AlmanacScore();
                likeFortune.score.total = 80;
                likeFortune.detail = new AlmanacFortune.AlmanacDetail();
                likeFortune.detail.position = context.getString(R.string.today_default_own_position_txt);
                likeFortune.detail.color = context.getString(R.string.today_default_own_color_txt);
                likeFortune.detail.numbers = new ArrayList<>();
                likeFortune.detail.numbers.add(context.getString(R.string.today_default_own_number_txt));
                likeFortune.detail.tips = new AlmanacFortune.AlmanacDetail.DetailTip();
                likeFortune.detail.tips.content = context.getString(R.string.today_default_own_content_txt);
            } else {
                // A partial result keeps what it has. Only a missing score or a missing detail
                // object is replaced, and a detail with null inner fields is left to the
                // subscriber's checks.
                if (likeFortune.score == null) {
                    likeFortune.score = new AlmanacFortune.AlmanacScore();
                    likeFortune.score.total = 80;
                }
                if (likeFortune.detail == null) {
                    likeFortune.detail = new AlmanacFortune.AlmanacDetail();
                    likeFortune.detail.position = context.getString(R.string.today_default_own_position_txt);
                    likeFortune.detail.color = context.getString(R.string.today_default_own_color_txt);
                    likeFortune.detail.numbers = new ArrayList<>();
                    likeFortune.detail.numbers.add(context.getString(R.string.today_default_own_number_txt));
                    likeFortune.detail.tips = new AlmanacFortune.AlmanacDetail.DetailTip();
                    likeFortune.detail.tips.content = context.getString(R.string.today_default_own_content_txt);
                }
            }

            // Only this one value is emitted and no completion is signalled.
            emitter.onNext(likeFortune);
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FortuneDataSubscriber(this));
    }

    /**
     * Looks up the ad data for position 28 under drop_screen. It emits the first listed entry
     * whose time window contains now and whose isAd() is false. When none matches nothing is
     * emitted, so HomeBgObserver receives no value.
     */
    private void loadDropScreenAd() {
        rx.Observable.<AdDexBean>create(emitter -> {
            PeacockManager peacockManager = PeacockManager.getInstance(context, AppConfig.peacockAppKey);
            String json = peacockManager.getCommonADJSONData(context, 28, "drop_screen", false);
            AdParser parser = AdParser.parseAdList(json, CalendarPreferences.getInstance(ApplicationManager.appContext));
            long mCurTime = System.currentTimeMillis();
            for (int i = 0; i < parser.adList.size(); i++) {
                AdDexBean bean = parser.adList.get(i);
                // Both ends are inclusive: an entry whose stopTime equals now still qualifies.
                if (bean.startTime <= mCurTime && bean.stopTime >= mCurTime) {
                    if (!bean.isAd()) {
                        emitter.onNext(bean);
                        break;
                    }
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new HomeBgObserver(this));
    }

    /**
     * The lunar summary is built on an IO thread from the cyclical names for indexes 3, 4 and 5 of
     * the conversion result, with the year, month and day labels between them. It ends with the
     * zodiac label and the animal for the lunar year at index 0, and goes to TodaySummaryObserver.
     * The solar text below is set at once on the calling thread.
     */
    private void loadLunarDate() {
        rx.Observable.<StringBuilder>create(emitter -> {
            StringBuilder lunaText = new StringBuilder();
            long[] nongliArr = lunarCalendar.calGongliToNongli(year, month, day);
            lunaText.append(lunarCalendar.cyclicalm((int) nongliArr[3])).append(context.getString(R.string.str_year))
                    .append(lunarCalendar.cyclicalm((int) nongliArr[4])).append(context.getString(R.string.str_month))
                    .append(lunarCalendar.cyclicalm((int) nongliArr[5]))
                    .append(context.getString(R.string.str_day)).append(context.getString(R.string.today_zodiac_txt)).append(lunarCalendar.AnimalsYear((int) nongliArr[0]));
            emitter.onNext(lunaText);
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TodaySummaryObserver(this));

        StringBuilder solarDateText = new StringBuilder();
        solarDateText.append(ChineseNumberUtils.toChineseYear(year)).append(context.getString(R.string.str_year))
                .append(ChineseNumberUtils.toChineseMonth(month)).append(context.getString(R.string.str_month))
                .append(ChineseNumberUtils.toChineseNumber(day)).append(context.getString(R.string.str_day));
        // The solar date is written with Chinese numerals and the same year, month and day labels,
        // and is also kept for sharing.
        solarText.setText(solarDateText);
        todayShareData.solarText = solarDateText.toString();
    }

    private void loadWeekText() {
        weekText.setText(NoteTextFormatter.getWeekdayName(year, month, day, true));
        // Reads back the view's text so the share data matches what is displayed.
        todayShareData.weekText = weekText.getText().toString();
    }

    /**
     * Order matters here. The lunar fields are set before loadUgcData, whose entry query uses
     * them, and refreshLoginState runs before the loads. A synchronous exception skips every later
     * step and is only logged; the background parts run on other threads, so their failures do not
     * reach this catch.
     */
    private void refreshDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March is read as 2 and stored as 3.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            long[] nongliArr = lunarCalendar.calGongliToNongli(year, month, day);
            lunarYear = (int) nongliArr[0];
            lunarMonth = (int) nongliArr[1];
            lunarDay = (int) nongliArr[2];
            refreshLoginState();
            loadDropScreenAd();
            loadWeekText();
            loadLunarDate();
            loadFortune();
            loadUgcData();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * With attachToRoot true the inflated content is added to this layout and the returned view is
     * this layout, so the lookups find its children.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_today, this, true);
        backCalendarText = view.findViewById(R.id.toady_back_calendar_txt);
        todayImage = view.findViewById(R.id.today_img);
        loginText = view.findViewById(R.id.today_login_txt);
        weekText = view.findViewById(R.id.today_week_txt);
        lunarText = view.findViewById(R.id.today_nong_li_txt);
        solarText = view.findViewById(R.id.today_gong_li_txt);
        historyText = view.findViewById(R.id.today_history_txt);
        guideText = view.findViewById(R.id.today_guide_txt);
        guideKeyText = view.findViewById(R.id.today_guide_key_txt);
        newsText = view.findViewById(R.id.today_news_txt);
        wishLayout = view.findViewById(R.id.today_wish_layout);
        newsDetailText = view.findViewById(R.id.today_news_detail_txt);
        fortuneDetailText = view.findViewById(R.id.today_fortune_detail_txt);
        fortuneScore = view.findViewById(R.id.today_fortune_score);
        fortuneText = view.findViewById(R.id.today_fortune_txt);
        positionText = view.findViewById(R.id.fortune_position_txt);
        colorText = view.findViewById(R.id.fortune_color_txt);
        numberText = view.findViewById(R.id.fortune_num_txt);
        historyImage = view.findViewById(R.id.today_history_img);
        historyDetailText = view.findViewById(R.id.today_history_detail_txt);
        shareText = view.findViewById(R.id.today_share_txt);
        historyLayout = view.findViewById(R.id.today_history_layout);
        newsLayout = view.findViewById(R.id.today_news_layout);
        guideLayout = view.findViewById(R.id.today_guide_layout);
        wishPointView = view.findViewById(R.id.today_wish_point_view);
        wishPointView.setVisibility(GONE);
        ViewUtils.setThemeBackground(wishPointView, (float) context.getResources().getDimensionPixelSize(R.dimen.common_len_8px));
        ViewUtils.setStrokeStyle(backCalendarText, context.getResources().getDimensionPixelSize(R.dimen.common_len_27px),
                ContextCompat.getColor(context, R.color.color_CCFFFFFF), ContextCompat.getColor(context, R.color.color_CCFFFFFF));
        // Every listener set below is this layout, so each tap lands in onClick.
        backCalendarText.setOnClickListener(this);
        newsDetailText.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        wishLayout.setOnClickListener(this);
        fortuneDetailText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        fortuneText.setOnClickListener(this);
        historyDetailText.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
    }

    /**
     * Chooses one of today's entries for the history card. Entries with line type 3, sub-category
     * 8001, or line type 5 with a sub-category other than 5001 are preferred; all entries are used
     * only when none of those exist. After sorting largest time first, the last element is
     * emitted, which is the one with the smallest time. With no entries at all, null is emitted to
     * TodayTableObserver.
     */
    public void loadUgcData() {
        rx.Observable.<EcalendarTableDataBean>create(emitter -> {
            List<EcalendarTableDataBean> alldata = getUgcDataList();
            // 先按类型筛选，筛选结果为空时使用全部数据
            List<EcalendarTableDataBean> filterData = new ArrayList<>();
            for (EcalendarTableDataBean bean : alldata) {
                if (bean.lineType == 3 || bean.subCatId == 8001
                        || (bean.lineType == 5 && bean.subCatId != 5001)) {
                    filterData.add(bean);
                }
            }

            // Example: filtered times 300, 100 and 200 sort to 300, 200, 100, and the entry with
            // time 100 is emitted.
            if (!filterData.isEmpty()) {
                sortByTime(filterData);
                emitter.onNext(filterData.get(filterData.size() - 1));
            } else {
                sortByTime(alldata);
                if (alldata != null && !alldata.isEmpty()) {
                    emitter.onNext(alldata.get(alldata.size() - 1));
                } else {
                    emitter.onNext(null);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TodayTableObserver(this));
    }

    /**
     * Reads every entry that falls on today, by solar or lunar date. While the lock is on and the
     * app not yet unlocked, rows with sub-category 8002 or line type 1 or 10 are skipped. An
     * exception is logged, and the rows read so far are returned.
     */
    private List<EcalendarTableDataBean> getUgcDataList() {
        ApplicationManager manager = ApplicationManager.getInstance();
        boolean isMainToday = manager.getLockManager().isLockEnabled();
        if (isMainToday) {
            isMainToday = manager.lockRequired;
        }

        List<EcalendarTableDataBean> dataList = new ArrayList<>();
        Cursor c = null;
        try {
            c = CalendarDbManager.getInstance(ApplicationManager.appContext).queryDayEvents(year, month, day, lunarYear,
                    lunarMonth, lunarDay);
            if (c != null) {
                if (c.getCount() > 0 && c.moveToFirst()) {
                    int fType;
                    int fStype;
                    EcalendarTableDataBean data;
                    do {
                        // Columns are read by fixed index, 5 as the line type and 28 as the
                        // sub-category. Both are needed before the bean exists, to decide skipping
                        // and to pick the bean class.
                        fType = c.getInt(5);
                        fStype = c.getInt(28);
                        // 开启过滤时跳过这些类型的数据
                        if (isMainToday) {
                            if (fStype == 8002 || fType == 1 || fType == 10) {
                                // Inside a do-while, continue jumps to the moveToNext() test, so a
                                // skipped row still advances the cursor and the loop still ends
                                // after the last row.
                                continue;
                            }
                        }
                        // The bean class comes from type and sub-category; for types 1 and 8 it
                        // must be an EcalendarTableDataRecordBean for the cast below to succeed.
                        data = CalendarConverter.createBean(fType, fStype);
                        data.subCatId = fStype;
                        data.id = c.getInt(0);
                        data.flag = c.getInt(2);
                        data.lineType = c.getInt(5);
                        data.title = c.getString(6);
                        // A title that trims to empty is shown as the default title for its
                        // sub-category, while rawTitle keeps the stored column text.
                        data.title = TextUtils.isEmpty(data.title.trim()) ? ViewUtils.getDefaultTitle(ApplicationManager.appContext, data.subCatId)
                                : data.title;
                        data.rawTitle = c.getString(6);
                        data.note = c.getString(7);
                        data.year = c.getInt(12);
                        data.month = c.getInt(13);
                        data.date = c.getInt(14);
                        data.hour = c.getInt(15);
                        data.minute = c.getInt(16);
                        data.nyear = c.getInt(17);
                        data.nmonth = c.getInt(18);
                        data.ndate = c.getInt(19);
                        data.nhour = c.getInt(20);
                        data.nminute = c.getInt(21);
                        data.advance = c.getInt(22);
                        data.data = c.getString(25);
                        data.otherData = c.getString(26);
                        data.time = c.getLong(27);

                        if (fType == 1 || fType == 8) {
                            ((EcalendarTableDataRecordBean) data).initRecordData();
                        }

                        // Runs after initRecordData, on the data column just read.
                        data.parseData(data.data);
                        dataList.add(data);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            // Closed on every path, so an exception mid-read still frees the cursor and the rows
            // collected before it are returned.
            if (c != null) {
                c.close();
            }
        }
        return dataList;
    }

    /**
     * Sorts in place and returns the same list, largest time first; for example 100, 300, 200
     * becomes 300, 200, 100. Null or empty input is returned untouched.
     */
    private List<EcalendarTableDataBean> sortByTime(List<EcalendarTableDataBean> syncDatas) {
        if (syncDatas != null && !syncDatas.isEmpty()) {
            Collections.sort(syncDatas, (syncData1, syncData2) -> {
                return Long.compare(syncData2.time, syncData1.time);
            });
        }
        return syncDatas;
    }

    @Override
    public void onClick(View view) {
        // Branches match the tapped view by reference, and most record a click event with their
        // own negative id after acting.
        if (view == backCalendarText) {
            if (backListener != null) {
                backListener.onBackClick();
            }
        } else if (view == newsDetailText || view == newsLayout) {
            // Nothing happens until today-info with a headline is available.
            if (todayInfo != null && todayInfo.today_select != null && todayInfo.today_select.headline != null) {
                TodayInfoResult.TodaySelectBean.HeadLine headLine = todayInfo.today_select.headline;

                Intent intent = new Intent(context, LifeDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tid", "" + headLine.post_id);
                intent.putExtra("title", headLine.title);
                intent.putExtra("isPlayVideo", headLine.isVideo);
                intent.putExtra("rcmd_tag_type", headLine.rcmd_tag_type);
                intent.putExtra("contact_scheme", headLine.contact_scheme == null ? "" : headLine.contact_scheme);
                // hasAdded is added only for a positive nativeId and isFromFunnyCard only for line
                // type 18; otherwise those extras are left out.
                if (headLine.nativeId > 0) {
                    intent.putExtra("hasAdded", true);
                }
                intent.putExtra("coll_id", headLine.coll_id);
                if (headLine.lineType == 18) {
                    intent.putExtra("isFromFunnyCard", true);
                }
                context.startActivity(intent);
                StatisticsUtil.onEvent("click", -5L, 53, 0, "", "");
            }
        } else if (view == wishLayout) {
            // Started for result with request code 257, which requires the context to be an
            // EFragmentActivity. The event is logged on every tap.
            Intent intent = new Intent(context, WishingGardenMainActivity.class);
            ((EFragmentActivity) context).startActivityForResult(intent, 257);
            StatisticsUtil.onEvent("click", -7L, 53, 0, "", "");
        } else if (view == fortuneDetailText) {
            // Logged-in users open profile settings with fromType 1, others the login screen; the
            // event is logged either way.
            if (AccountUtil.isLoggedIn(context)) {
                Intent intent = new Intent(context, UserInfoSettingsActivity.class);
                intent.putExtra("fromType", 1);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginTransActivity.class);
                context.startActivity(intent);
            }
            StatisticsUtil.onEvent("click", -3L, 53, 0, "", "");
        } else if (view == loginText) {
            // When the user is already logged in, this tap does nothing and logs no event.
            if (!AccountUtil.isLoggedIn(context)) {
                Intent intent = new Intent(context, LoginTransActivity.class);
                context.startActivity(intent);
                StatisticsUtil.onEvent("click", -6L, 53, 0, "", "");
            }
        } else if (view == fortuneText) {
            ViewUtils.openFortunePage(context, new Intent(), true);
            StatisticsUtil.onEvent("click", -4L, 53, 0, "", "");
        } else if (view == historyDetailText || view == historyLayout) {
            // A chosen calendar entry takes priority. Without one, the history web page opens only
            // when its URL is not blank, with collecting disabled and the share button hidden.
            if (selectedBean != null) {
                new CalendarEntryActions((EFragmentActivity) context).openDetail(selectedBean);
                StatisticsUtil.onEvent("click", -9L, 53, 0, "", "");
            } else {
                if (todayInfo != null && todayInfo.today_history != null && !StringUtils.isBlank(todayInfo.today_history.url)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("webUrl", todayInfo.today_history.url);
                    intent.putExtra("canCollect", false);
                    intent.putExtra("isNeedHideShareBtn", true);
                    context.startActivity(intent);
                    StatisticsUtil.onEvent("click", -8L, 53, 0, "", "");
                }
            }
        } else if (view == shareText) {
            if (todayShareData != null) {
                // The collected share data goes as a single extra, and the dialog animations
                // replace the default transition, which needs an Activity context.
                Intent intent = new Intent(context, TodayShareActivity.class);
                intent.putExtra("today_info", todayShareData);
                context.startActivity(intent);
                ((Activity) (context)).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
                StatisticsUtil.onEvent("click", -2L, 53, 0, "", "");
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null makes the back tap do nothing.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Notified when the back-to-calendar label is tapped.
     */
    public interface BackListener {
        void onBackClick();
    }
}
