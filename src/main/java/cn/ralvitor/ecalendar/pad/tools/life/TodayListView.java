/*
 * Builds the "today" page for an Activity: a header with the clock, solar and lunar date, year
 * progress, a fortune score or prompt, cached weather with a two-day outlook, a time-gallery image
 * and a row of icon ads, followed by a paged feed list fetched from the network. The constructors
 * inflate the layout, wire the views, and register with EventBus and a broadcast receiver;
 * onDestroy undoes both registrations. Background work hands its results to a main-looper handler,
 * which also takes the results of list page requests. The year, month and day fields set by
 * initDate act as the shared current day for the date-dependent loaders, and the time broadcasts
 * reset them when the day rolls over. The loading flag keeps page requests one at a time, and
 * nextPage holds the page to fetch when the list is scrolled to its end.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bean.AlmanacResult;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.bus.event.AdapterRefreshEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.charging.ChargingActivity;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.DailyRemindActivity;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacRecord;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.cycle.LifeTimeGalleryDetailActivity;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;


import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The class is the single click listener for every header control and the stop listener for
 * whichever video card is currently playing, so both routes end up in this object's state.
 */
public class TodayListView implements View.OnClickListener, LifeRecVideoCard.PlayStopListener {
    /**
     * A broadcast with this action makes the receiver below reread the cached weather, without
     * touching the date or the list.
     */
    private static final String WEATHER_UPDATE_ACTION = "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE";
    /**
     * Passed unchanged into every statistics event and ad layout. The three-argument constructor
     * replaces the default of 18.
     */
    int pageType = 18;
    /**
     * A single record reused by every loadCachedCity call; each parse overwrites its fields with
     * the stored user info.
     */
    AlmanacRecord almanacRecord = new AlmanacRecord();
    /**
     * The message codes are offsets from this base, giving 1002 to 1006. The handler's switch acts
     * on LOAD_DONE, LOAD_ERROR, REFRESH_TIME and REFRESH_DELAYED and ignores any other code.
     */
    private final int MSG_BASE = 1000;
    private final int MSG_LOAD_START = MSG_BASE + 2;
    private final int MSG_LOAD_DONE = MSG_BASE + 3;
    private final int MSG_LOAD_ERROR = MSG_BASE + 4;
    private final int MSG_REFRESH_TIME = MSG_BASE + 5;
    private final int MSG_REFRESH_DELAYED = MSG_BASE + 6;
    Activity activity;
    /**
     * Bound to the main looper, so the runnables posted from executeBackground work and the list
     * results can touch views from here.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    loading = false;
                    // Stops the rotation that refreshList starts on the refresh button, whichever
                    // way the request ended.
                    refreshButton.clearAnimation();
                    // Records the page that follows the one just delivered: a reply for page 2
                    // sets nextPage to 3, which the scroll listener asks for next.
                    nextPage = msg.arg1 + 1;
                    // LifeListCallback's list: a first page replaces the rows (an empty one leaves
                    // them), later pages append.
                    ArrayList<LifeItem> list = (ArrayList<LifeItem>) msg.obj;
                    if (msg.arg1 == 1 && list.size() > 0) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    // Hands the adapter the same accumulated list each time, then redraws every
                    // row.
                    listAdapter.setItems(dataList);
                    listAdapter.notifyDataSetChanged();
                    break;
                case MSG_LOAD_ERROR:
                    loading = false;
                    refreshButton.clearAnimation();
                    break;
                case MSG_REFRESH_TIME:
                    updateTime();
                    break;
                case MSG_REFRESH_DELAYED:
                    checkVisibleVideo();
                    break;
                default:
                    break;
            }
        }
    };
    ApplicationManager appManager;
    private AppSettings settings = null;
    SettingsManager userData = null;
    /**
     * Feed rows accumulated across pages. While it is empty, onResume and loadIfNeeded start a
     * first-page load. The scroll listener asks for more pages only when it already holds rows.
     */
    ArrayList<LifeItem> dataList = new ArrayList<>();
    int count = 0;
    /**
     * Reset to 1 before a refresh or a first load. Paging by scroll uses nextPage instead.
     */
    int pageIndex = 1;
    int nextPage = 1;
    /**
     * Set by loadTodayList and cleared only by the LOAD_DONE and LOAD_ERROR messages. While it is
     * true, every new page request is dropped.
     */
    boolean loading = false;
    ListView listView;
    View headerView;
    ETADLayout noticeLayout;
    LinearLayout ugcLayout;
    ETADLayout almanacLayout;
    ImageView statusBarImage;
    LoadingViewBottom footerView;
    FeedCardAdapter listAdapter;
    /**
     * Despite its name, it is true only when loadCachedCity finds stored user info with a name,
     * gender, calendar type and birth date. updateFortune uses it to choose between the score and
     * the prompt text.
     */
    boolean hasWeatherData;
    private View rootView;
    private Button enterAppButton;
    private TextView lunarDayText, dateText;
    private String[] aqiLevels;
    private int[] aqiBackgrounds;
    /**
     * Copied from loadTodayList's isRefresh argument. scrollToTop moves the list only while it is
     * true.
     */
    private boolean refreshing = false;
    /**
     * Becomes true the first time refreshAll runs, either from a constructor or from reload.
     */
    public boolean initialized = false;
    View refreshButton;
    private View chargingEntry;
    private AlmanacDataLoader almanacLoader;
    private CalendarEntryActions eventHandler;
    /**
     * Receives the day data produced by loadData. Whatever it does with that data happens before
     * updateFortune runs in the same callback.
     */
    private final ScheduleListCallback scheduleListCallback = new ScheduleListCallback(this);
    private ImageView backButton;
    private ImageView backgroundImage;
    AlmanacResult almanacResult;
    private ConstraintLayout scoreLayout;
    private TextView tipsText, scoreText;
    private ViewGroup yunshiLayout;
    private TextView yunshiText;
    /**
     * Tracks only the onResume and onPause calls; nothing else in this class sets it.
     */
    boolean visibleToUser = false;
    /**
     * 时光图片
     */
    private ETADLayout galleryLayout;
    private ETNetworkImageView galleryImage;
    private TextView galleryText;
    /**
     * Starts at 0, and Calendar days of year start at 1, so the first refreshTimeGallery call
     * after the gallery is made visible always loads.
     */
    private int lastDayOfYear;
    /**
     * False by default, so refreshTimeGallery does nothing until setGalleryVisible(true) is
     * called.
     */
    private boolean galleryVisible = false;
    /**
     * When false, loadWeather returns at once and the weather card stays as it was last drawn.
     */
    boolean weatherVisible = true;
    /**
     * 天气信息
     */
    private ETADLayout weatherLayout;
    private View moreView;
    private LinearLayout weatherContent;
    private TextView nowTempText, highLowText, placeText, limitText, weatherText, aqiText, windText, noCityText;
    private ViewGroup futureLayout;
    private RecyclerView adsRecycler;
    private View.OnClickListener backClickListener;
    /**
     * Filled from the stored birth date in loadCachedCity, and only when ViewUtils.parseDate
     * returns a non-null array; otherwise the previous values remain.
     */
    int lunarYear, lunarMonth, lunarDay;
    //时、分
    private TextView hourText, minuteText;
    //日期、星期、农历
    private TextView dateInfoText;
    //进度条
    private ImageView countDownProgress;
    //距离今年，距离明年
    private TextView pastDayText, lastDayText;
    private LinearLayout countDownLayout;
    /**
     * The page's current day, with a 1-based month. initDate sets these fields, and isDateChanged,
     * loadData, updateLunarDate and updateYearProgress read them.
     */
    private int year;
    private int month;
    private int day;
    private int hourOfDay;
    private LifeRecVideoCard videoCard;
    /**
     * A ListView position, counted with the header row included, of the card that is playing, or
     * -1 when none is. checkVisibleVideo compares it so that it does not restart the same card.
     */
    private int playingPosition = -1;
    //监听时间变化的广播接收器
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (Intent.ACTION_TIME_TICK.equals(action)) {//每隔一分钟的广播
                    updateTime();
                } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    refreshTimeGallery();
                    updateTime();

                    //改变日期
                    if (isDateChanged()) {
                        // initDate must run first, because loadData and updateLunarDate read the
                        // year, month and day it stores.
                        initDate();
                        loadData(false);
                        updateLunarDate();
                        loadWeather();
                    }
                    // Runs whether or not the day changed and uses the stored date fields, so
                    // without a day change the bar is only redrawn.
                    updateYearProgress();
                } else if (TextUtils.equals(WEATHER_UPDATE_ACTION, action)) {
                    loadWeather();
                }
            }
        }
    };

    /**
     * Loads everything at once through refreshAll, unlike the three-argument constructor.
     */
    public TodayListView(Activity aty) {
        activity = aty;
        EventBus.getDefault().register(this);
        // Inflated without a parent; the host obtains the root through getView and attaches it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_today_list, null);
        initViews();
        refreshAll();
    }

    /**
     * When isImmersion is false, nothing is loaded: the date fields stay 0 and initialized stays
     * false until reload is called.
     */
    public TodayListView(Activity aty, int pageType2, boolean isImmersion) {
        pageType = pageType2;
        activity = aty;
        EventBus.getDefault().register(this);
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_today_list, null);
        initViews();
        if (isImmersion) {
            refreshAll();
        }
    }

    /**
     * Matches the clicked view by identity against the stored header views. The tag check runs
     * before the else-if chain and separately from it. Any exception is printed and swallowed, so
     * a failing jump leaves the page as it was.
     */
    @Override
    public void onClick(View v) {
        try {
            Object obj = v.getTag();
            // Views tagged with a schedule bean are passed to a CalendarEntryActions that is
            // created on the first such click and reused afterwards.
            if (obj != null && obj instanceof EcalendarTableDataBean) {
                EcalendarTableDataBean bean = (EcalendarTableDataBean) obj;
                if (eventHandler == null) {
                    eventHandler = new CalendarEntryActions(activity);
                }
                eventHandler.handleClick(bean);
                StatisticsUtils.logEvent("click", -304L, pageType, 0, "", "");
            }

            if (v == almanacLayout) {// 跳转黄历
                almanacLayout.reportClick();
                Intent it = new Intent();
                it.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                ViewUtils.openAlmanac(activity, it);
            } else if (v == weatherLayout) {// 跳转天气
                Intent it = new Intent();
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                ViewUtils.openWeather(activity, it);
                weatherLayout.reportClick();
            } else if (v == yunshiLayout) {//跳转运势
                StatisticsUtils.logEvent("click", -305L, pageType, 0, "", "");
                Intent it = new Intent();
                it.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                ViewUtils.openFortune(activity, it);
            } else if (v == enterAppButton) {//进入首页
                // Opens the main screen in a new task and then finishes the current activity, so
                // going back does not return to this page.
                Intent it = new Intent(activity, ECalendar.class);
                it.putExtra("selectTabPosition", true);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(it);
                StatisticsUtils.logEvent("click", -307L, pageType, 0, "", "");

                activity.finish();
            } else if (v == backButton) {//返回按钮
                // A listener set through setBackClickListener takes the place of the default
                // finish.
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else {
                    activity.finish();
                }
            } else if (v == refreshButton) {//刷新列表
                StatisticsUtils.logEvent("click", -308L, pageType, 0, "", "");
                refreshList();
            } else if (v == moreView) {
                StatisticsUtils.logEvent("click", -3011L, pageType, 0, "", "");
                Intent it = new Intent();
                ViewUtils.openMore(activity, it, true);
            } else if (v == galleryImage) {//打开时光图册
                galleryLayout.reportClick();
                Intent intent = new Intent(activity, LifeTimeGalleryDetailActivity.class);
                intent.putExtra("from", 1);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.life_time_gallery_enter, 0);
            } else if (v == chargingEntry) {//切换到充电页
                // The entry is shown only inside ChargingActivity, and a click switches its pager
                // to page 0 with smooth scrolling.
                if (activity instanceof ChargingActivity) {
                    ((ChargingActivity) activity).getViewPager().setCurrentItem(0, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers events to this method by its name on the main thread, which lets it update
     * the views directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AdapterRefreshEvent event) {
        updateFortune();
        // The almanac score is reloaded only once AlmanacDataLoader.ready is set.
        if (AlmanacDataLoader.ready) {
            loadAlmanacData(almanacLoader);
        }
    }

    /**
     * Called by the card when it stops on its own. Clearing the position lets the next
     * checkVisibleVideo start a card again.
     */
    @Override
    public void onPlayStop() {
        playingPosition = -1;
        videoCard = null;
    }

    /**
     * 判断日期是否变化
     */
    final boolean isDateChanged() {
        Calendar now = Calendar.getInstance();
        int year2 = now.get(Calendar.YEAR);
        int month2 = now.get(Calendar.MONTH) + 1;
        int day2 = now.get(Calendar.DAY_OF_MONTH);

        String oldDate = year + "-" + month + "-" + day;
        String newDate = year2 + "-" + month2 + "-" + day2;

        return !TextUtils.equals(oldDate, newDate);
    }

    /**
     * 加载黄历、运势数据
     *
     * @param isRequestNet 是否从网络加载数据
     */
    private void loadData(boolean isRequestNet) {
        appManager.loadDayData(year, month, day, false, isRequestNet, new ApplicationManager.DayLoadCallback() {
            @Override
            public void onDayLoaded(CalendarDay schedule, boolean usingHardware) {
                scheduleListCallback.onDayLoaded(schedule, usingHardware);
                updateFortune();
            }
        }, handler);
    }

    /**
     * Parses the stored user info JSON into almanacRecord and sets hasWeatherData. An empty string
     * or an incomplete record gives false. A parse exception is printed and leaves the flag as it
     * was.
     */
    private void loadCachedCity() {
        try {
            String place = userData.getUserInfoJson();
            if (TextUtils.isEmpty(place)) {
                hasWeatherData = false;
            } else {
                almanacRecord.parse(place);
                if (!TextUtils.isEmpty(almanacRecord.name) && almanacRecord.gender != -1 && almanacRecord.calendarType != -1
                        && !TextUtils.isEmpty(almanacRecord.birthDate)) {
                    // The returned array is read as year, month and day at indices 0, 1 and 2.
                    int[] nongliResult = ViewUtils.parseDate(almanacRecord.birthDate);
                    if (nongliResult != null) {
                        lunarYear = nongliResult[0];
                        lunarMonth = nongliResult[1];
                        lunarDay = nongliResult[2];
                    }
                    hasWeatherData = true;
                } else {
                    hasWeatherData = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测可见的视频进行播放
     */
    final void checkVisibleVideo() {
        if (activity != null && !activity.isFinishing()) {
            try {
                if (!VideoCache.getInstance().otherAutoPlay) {
                    return;
                }

                int firstPos = listView.getFirstVisiblePosition();
                // getChildAt takes an index relative to the first visible row, so i runs from 0
                // across this count, and firstPos + i gives the adapter position.
                int visibleCount = listView.getLastVisiblePosition() - firstPos + 1;

                boolean find = false;
                for (int i = 0; i < visibleCount; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null) {
                        Rect rect = new Rect();
                        view.getLocalVisibleRect(rect);
                        int viewHeight = view.getHeight();
                        // A child is fully visible when its local visible rectangle covers its
                        // whole height. A 300 px card with its top scrolled off has rect.top above
                        // 0 and is skipped.
                        if (rect.top == 0 && rect.bottom == viewHeight) {
                            Object obj = view.getTag();
                            if (obj != null && obj instanceof LifeRecVideoCard) {
                                int pos = firstPos + i;
                                if (playingPosition == pos) {
                                    return;
                                }
                                find = true;

                                LifeRecVideoCard card = (LifeRecVideoCard) obj;
                                if (card != null) {
                                    videoCard = card;
                                    videoCard.setStatusListener(this);
                                    // The position is recorded only if playback actually started,
                                    // so a card that fails to start is tried again on the next
                                    // idle scroll.
                                    boolean isPlaying = videoCard.playFirstVisible();
                                    if (isPlaying) {
                                        playingPosition = pos;
                                    }
                                }

                                break;
                            }
                        }
                    }
                }

                // No fully visible card was found, so any playing card is stopped and the state is
                // reset.
                if (!find) {
                    stopVideo();
                }
            } catch (Exception e) {
                base.util.log.Logger.error(e.getMessage());
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        settings = AppSettings.getInstance(activity);
        userData = SettingsManager.getInstance(activity);
        appManager = ApplicationManager.getInstance();
        almanacLoader = new AlmanacDataLoader(activity);
        chargingEntry = rootView.findViewById(R.id.chargingEntryView);
        if (activity instanceof ChargingActivity) {
            chargingEntry.setVisibility(View.VISIBLE);
        } else {
            chargingEntry.setVisibility(View.GONE);
        }
        chargingEntry.setOnClickListener(this);
        statusBarImage = (ImageView) rootView.findViewById(R.id.img_status_bar);
        // From API 19 the placeholder view is sized to the status bar height. It starts at alpha
        // 0, so it takes up the space without covering the content.
        if (Build.VERSION.SDK_INT >= 19) {//透明沉浸式需修改状态栏高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getStatusBarHeight(activity));
            statusBarImage.setLayoutParams(layoutParams);
        }
        statusBarImage.setBackgroundColor(AppConstants.themeColor);
        com.nineoldandroids.view.ViewHelper.setAlpha(statusBarImage, 0.0F);

        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.listView);
        enterAppButton = (Button) rootView.findViewById(R.id.btn_enter_app);
        enterAppButton.setOnClickListener(this);
        enterAppButton.setBackgroundColor(AppConstants.themeColor);
        refreshButton = rootView.findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(this);
        backgroundImage = (ImageView) rootView.findViewById(R.id.ls_bg);
        // Dims the background image with a translucent black filter so the header text stays
        // readable.
        backgroundImage.setColorFilter(ContextCompat.getColor(activity, R.color.black_40));

        //Header相关控件
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_today_list, null);
        countDownLayout = (LinearLayout) headerView.findViewById(R.id.ll_count_down);
        pastDayText = (TextView) headerView.findViewById(R.id.tv_past_day);
        lastDayText = (TextView) headerView.findViewById(R.id.tv_last_day);
        countDownProgress = (ImageView) headerView.findViewById(R.id.progress_count_down);

        almanacLayout = (ETADLayout) headerView.findViewById(R.id.et_almanac);
        almanacLayout.setOnClickListener(this);
        lunarDayText = (TextView) headerView.findViewById(R.id.tv_day_week_nongli);
        // The icon font is set so that the text from updateLunarDate, including its leap marker
        // character, is drawn with this asset font.
        lunarDayText.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "iconfont.ttf"));
        dateText = (TextView) headerView.findViewById(R.id.tv_year_month_day);
        noticeLayout = (ETADLayout) headerView.findViewById(R.id.et_notice);
        ugcLayout = (LinearLayout) headerView.findViewById(R.id.ll_all_ugc);
        scoreLayout = (ConstraintLayout) headerView.findViewById(R.id.rl_score);
        yunshiLayout = (ViewGroup) headerView.findViewById(R.id.et_yunshi);
        yunshiLayout.setOnClickListener(this);
        yunshiText = (TextView) headerView.findViewById(R.id.tv_today_yunshi_content);
        tipsText = (TextView) headerView.findViewById(R.id.tv_tips);
        scoreText = (TextView) headerView.findViewById(R.id.tv_score);
        weatherLayout = (ETADLayout) headerView.findViewById(R.id.ll_weather);
        weatherLayout.setOnClickListener(this);
        weatherContent = (LinearLayout) headerView.findViewById(R.id.ll_weather_content);
        noCityText = (TextView) headerView.findViewById(R.id.tv_no_city);
        highLowText = (TextView) headerView.findViewById(R.id.tv_high_low_wendu);
        placeText = (TextView) headerView.findViewById(R.id.tv_place);
        limitText = (TextView) headerView.findViewById(R.id.tv_limit);
        weatherText = (TextView) headerView.findViewById(R.id.tv_weather);
        aqiText = (TextView) headerView.findViewById(R.id.tv_aqi);
        nowTempText = (TextView) headerView.findViewById(R.id.tv_now_wendu);
        adsRecycler = (RecyclerView) headerView.findViewById(R.id.rv_ads);
        windText = (TextView) headerView.findViewById(R.id.tv_wind);
        futureLayout = (ViewGroup) headerView.findViewById(R.id.ll_future);

        //时光图册
        galleryLayout = (ETADLayout) headerView.findViewById(R.id.view_time_gallery);
        galleryImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_time_gallery);
        galleryImage.setColorFilter(ContextCompat.getColor(activity, R.color.black_10));
        galleryText = (TextView) headerView.findViewById(R.id.tv_gallery_content);
        moreView = headerView.findViewById(R.id.tv_more);
        hourText = (TextView) headerView.findViewById(R.id.time_hour_view);
        minuteText = (TextView) headerView.findViewById(R.id.time_minute_view);
        Typeface tf = Typeface.createFromAsset(activity.getResources().getAssets(), "etouch_light.ttf");
        hourText.setTypeface(tf);
        minuteText.setTypeface(tf);
        dateInfoText = (TextView) headerView.findViewById(R.id.date_info_view);
        galleryImage.setOnClickListener(this);
        moreView.setOnClickListener(this);

        // When scrolling stops, the video check runs, and if the last visible position is the
        // final list item, the next page is requested.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                try {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        checkVisibleVideo();
                    }

                    // getCount includes the header and the footer, so count - 1 is the footer.
                    // With 20 rows the count is 22, and the footer sits at position 21.
                    if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        // Paging is skipped while a request is running or while the list is empty;
                        // an empty list is loaded by onResume or loadIfNeeded instead.
                        if (dataList.size() > 0 && !loading) {
                            footerView.setContentVisibility(View.VISIBLE);
                            loadTodayList(nextPage, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Each clickable card gets its own negative id for click and exposure reporting, along
        // with the page type.
        weatherLayout.setAdInfo(-303L, pageType, 0);
        noticeLayout.setAdInfo(-304L, pageType, 0);
        almanacLayout.setAdInfo(-302L, pageType, 0);
        galleryLayout.setAdInfo(-301L, pageType, 0);

        listView.addHeaderView(headerView);
        loadIconAds();

        footerView = new LoadingViewBottom(activity);
        footerView.setContentVisibility(View.GONE);
        listView.addFooterView(footerView);
        // The adapter gets the same "-1." position prefix that AdViewHolder uses for the icon ads.
        listAdapter = new WhiteBackgroundAdapter(this, activity, pageType, "-1.");
        listView.setAdapter(listAdapter);

        aqiLevels = activity.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
        // Six backgrounds, one for each level that getAqiLevel returns, from 0 to 5.
        aqiBackgrounds = new int[]{R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3, R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6};

        // The minute tick drives the clock. The time, timezone and dialog-close actions check for
        // a day change, and the custom action reloads the weather.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(WEATHER_UPDATE_ACTION);
        activity.registerReceiver(timeReceiver, filter);
    }

    /**
     * Uses the ad JSON already held by PeacockManager when there is any. Otherwise it calls the
     * overload with false on a background thread and posts the result to the handler, so
     * updateAdList always runs on the main thread.
     */
    private void loadIconAds() {
        String noBn_id = AppConstants.peacockAppKey;
        final PeacockManager adManager = PeacockManager.getInstance(appManager, noBn_id);
        String almanac_icons = adManager.getCommonADJSONData(appManager, 65, "almanac_icons");
        if (TextUtils.isEmpty(almanac_icons)) {
            appManager.executeBackground(new Runnable() {
                @Override
                public void run() {
                    final String almanac_icons_ = adManager.getCommonADJSONData(appManager, 65, "almanac_icons", false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAdList(AdConfig.parse(almanac_icons_, userData));
                        }
                    });
                }
            });
        } else {
            updateAdList(AdConfig.parse(almanac_icons, userData));
        }
    }

    /**
     * 刷新页面全部数据
     */
    private void refreshAll() {
        initialized = true;
        updateTime();
        initDate();
        updateLunarDate();
        loadData(false);
        updateFortune();
        loadWeather();
        updateYearProgress();
    }

    /**
     * 初始化日期
     */
    void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 更新时间
     */
    final void updateTime() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String formatDate = formater.format(date);
        hourText.setText(formatDate.substring(11, 13));
        minuteText.setText(formatDate.substring(14));

        formater.applyPattern("MM月dd日  E");
        formatDate = formater.format(date);
        dateInfoText.setText(formatDate);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        if (refreshButton.getAnimation() == null || refreshButton.getAnimation().hasEnded()) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim_icon);
            refreshButton.startAnimation(anim);
        }

        pageIndex = 1;
        loadTodayList(pageIndex, true);
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        if (refreshing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                listView.smoothScrollToPositionFromTop(1, ViewUtils.getStatusBarHeight(appManager), 300);
            } else {
                listView.smoothScrollToPosition(1);
            }
        }
    }

    /**
     * 更新农历日期
     */
    void updateLunarDate() {
        try {
            CnNongLiManager manager = new CnNongLiManager();

            long[] nongliData = manager.calGongliToNongli(year, month, day);

            StringBuilder builder = new StringBuilder();
            String leap = nongliData[6] == 1 ? "\ue699" : "";
            builder.append(leap).append(AlmanacConstants.lunarMonths[(int) nongliData[1] - 1]).append(AlmanacConstants.lunarDays[(int) nongliData[2] - 1]);
            lunarDayText.setText(builder.toString());

            builder = new StringBuilder();
            String seperate = " ";

            // Builds the week-of-year number as text between the str_rank_di and str_week strings,
            // then the cyclical month and day names, separated by spaces.
            builder.append(activity.getString(R.string.str_rank_di)).append(ViewUtils.numberToText(getWeekOfYear(year, month, day))).append(activity.getString(R.string.str_week)).append(seperate)
                    .append(manager.cyclicalm((int) nongliData[4])).append(activity.getString(R.string.str_month)).append(seperate)
                    .append(manager.cyclicalm((int) nongliData[5])).append(activity.getString(R.string.str_day));

            //节气的书写
            String solarTerm = "";
            // Each month has two solar-term slots at (month - 1) * 2 and the slot after it; for
            // month 3 these are 4 and 5. getJieqi returns the day on which each term falls, and a
            // match appends that term's name.
            int solarTerm1 = manager.getJieqi(year, (month - 1) * 2);
            int solarTerm2 = manager.getJieqi(year, (month - 1) * 2 + 1);
            if (day == solarTerm1) {
                solarTerm = manager.jieqi[(month - 1) * 2];
            } else if (day == solarTerm2) {
                solarTerm = manager.jieqi[(month - 1) * 2 + 1];
            }
            if (!TextUtils.isEmpty(solarTerm)) {
                builder.append(seperate).append(solarTerm);
            }

            dateText.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
            almanacLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新年进度条
     */
    private void updateYearProgress() {
        try {
            Calendar c = Calendar.getInstance();
            // set(y, m, d, h, min, s) leaves the milliseconds untouched, so they are cleared first
            // to keep both spans whole multiples of a day before the division.
            c.set(Calendar.MILLISECOND, 0);
            c.set(year, 0, 1, 0, 0, 0);
            long curMillis = c.getTimeInMillis();
            c.add(Calendar.YEAR, 1);
            long nextMillis = c.getTimeInMillis();
            // Read after the add, so this is the following year, which the countdown text names.
            int yearTo = c.get(Calendar.YEAR);

            int totalDays = (int) ((nextMillis - curMillis) / 86400000L);
            c.set(year, month - 1, day, 0, 0, 0);
            int validDays = (int) ((nextMillis - c.getTimeInMillis()) / 86400000L);

            int percent = ((totalDays - validDays) * 100) / totalDays;
            percent = percent > 0 ? percent : 1;
            pastDayText.setText(year + "已过" + percent + "%");
            lastDayText.setText("距" + yearTo + "还有" + validDays + "天");

            countDownProgress.getLayoutParams().width = ((AppConstants.screenWidth - ViewUtils.dip2px(activity, 30.0F))) * percent / 100;
            countDownProgress.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
            countDownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新运势数据
     */
    private void updateFortune() {
        try {
            loadCachedCity();
            if (hasWeatherData == false) {
                scoreLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);

                PeacockManager adManager = PeacockManager.getInstance(activity, AppConstants.peacockAppKey);
                String cardJson = adManager.getCommonADJSONData(activity, 31, "put_text");
                String top = "";
                String bottom = "";
                AdConfig adConfig = AdConfig.parse(cardJson, userData);
                if (adConfig != null && adConfig.ads != null && adConfig.ads.size() > 0) {
                    AdBean ad = adConfig.ads.get(0);
                    // The title is read as "top&bottom", and the two parts become the two lines of
                    // the prompt.
                    String[] array = ad.title.split("&");
                    top = array[0];
                    bottom = array[1];
                }

                if (!TextUtils.isEmpty(top) && !TextUtils.isEmpty(bottom)) {
                    tipsText.setText(top + "\n" + bottom);
                } else {
                    String[] arrTop = activity.getResources().getStringArray(R.array.almanac_fortune_copy_card_1);
                    String[] arrBottom = activity.getResources().getStringArray(R.array.almanac_fortune_copy_card_2);
                    int index = userData.getFortuneCopyIndex();
                    if (index >= 0 && index < arrTop.length && index < arrBottom.length) {
                        tipsText.setText(arrTop[index] + "\n" + arrBottom[index]);
                    } else {
                        tipsText.setText(activity.getString(R.string.input_info) + "\n" + activity.getString(R.string.str_check_weather));
                    }
                }
            } else {
                almanacResult = almanacLoader.loadResult(true);
                if (almanacResult != null && almanacResult.scoreDetail != null) {
                    updateAlmanacScore(almanacResult.scoreDetail);
                } else {
                    // 80 is a placeholder shown until loadAlmanacData posts the real score. If
                    // that load finds no score detail, the placeholder remains.
                    scoreText.setText(String.valueOf(80));
                    loadAlmanacData(almanacLoader);
                }
            }
        } catch (Exception e) {
            scoreLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * 停止视频
     */
    private void stopVideo() {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (!VideoCache.getInstance().otherAutoPlay) {
                    return;
                }

                if (videoCard != null) {
                    videoCard.stopPlay();
                    playingPosition = -1;
                    videoCard = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the card's visibility, this flag also decides whether later loadWeather calls do
     * anything.
     */
    public void setWeatherVisible(boolean isVisible) {
        weatherVisible = isVisible;
        if (weatherLayout != null) {
            weatherLayout.setVisibility(weatherVisible ? View.VISIBLE : View.GONE);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Starts a first-page load only when nothing is loading and the list is empty; it does nothing
     * otherwise.
     */
    public void loadIfNeeded() {
        if (loading == false && dataList.size() <= 0) {
            pageIndex = 1;
            loadTodayList(pageIndex, false);
        }
    }

    /**
     * Reads the cached weather off the main thread and draws it on the main thread. A null cache
     * shows the no-city text.
     */
    public void loadWeather() {
        if (!weatherVisible) {
            return;
        }

        ApplicationManager.getInstance().executeBackground(new Runnable() {
            @Override
            public void run() {
                final WeatherInfo weatherInfo = WeatherUtils.readCachedWeather(activity);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateWeather(weatherInfo);
                    }
                });
            }
        });
    }

    public void hideEnterButton() {
        enterAppButton.setVisibility(View.GONE);
    }

    /**
     * Undoes both registrations made during construction. Android's unregisterReceiver throws if
     * the receiver is not registered, so this is meant to run once.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(timeReceiver);
    }

    /**
     * Stopping the video when paused keeps playback from continuing off screen. The time receiver
     * stays registered.
     */
    public void onPause() {
        visibleToUser = false;
        stopVideo();
    }

    /**
     * Logs a page view, loads the first page if the list is still empty, and refreshes the clock
     * immediately instead of waiting for the next minute tick.
     */
    public void onResume() {
        visibleToUser = true;
        StatisticsUtils.logEvent("page_view", -3L, pageType, 1, "", "");
        if (loading == false && dataList.size() <= 0) {
            pageIndex = 1;
            loadTodayList(pageIndex, false);
        }

        updateTime();
    }

    /**
     * Runs the full refresh again, which is also how a page built with isImmersion false gets its
     * first load.
     */
    public void reload() {
        refreshAll();
    }

    public void reportExposure() {
        // pageType 34 checks a full screen height. Other pages stop 50 dp short.
        LifeAnimUtils.checkTodayListExposure(listView, 0, pageType == 34 ? AppConstants.screenHeight : AppConstants.screenHeight - ViewUtils.dip2px(activity, 50.0F));
    }

    /**
     * Reports the visible cards and then logs one view event for the page.
     */
    public void reportExposureAndView() {
        reportExposure();
        StatisticsUtils.logEvent("view", -307L, pageType, 0, "", "");
    }

    private void setRefreshing(boolean b) {
        refreshing = b;
    }

    /**
     * 加载新的时光图册
     */
    public void refreshTimeGallery() {
        if (!galleryVisible) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        if (dayOfYear == lastDayOfYear) {
            return;
        }
        Log.i("TodayListView", "加载新的时光图册");
        lastDayOfYear = dayOfYear;

        PeacockManager adManager = PeacockManager.getInstance(activity, AppConstants.peacockAppKey);
        Context context = ApplicationManager.appContext;
        AdConfig adConfig = AdConfig.parse(adManager.getCommonADJSONData(context, 28, "drop_screen", false), userData);
        if (adConfig != null && adConfig.ads.size() > 0) {
            long timeInMillis = calendar.getTimeInMillis();
            for (int i = 0; i < adConfig.ads.size(); i++) {
                AdBean adBean = adConfig.ads.get(i);
                // Both ends of the window count as inside it, and the loop returns at the first
                // match, so the ads list order decides which ad wins.
                if (adBean.startTime <= timeInMillis && adBean.stopTime >= timeInMillis && !adBean.isDisabled()) {
                    if (galleryImage != null) {
                        galleryText.setText(adBean.title);
                        galleryImage.loadImage(adBean.imageUrl, R.drawable.home_bg);
                    }
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CalendarEvent eventMessage) {
        loadData(true);
    }

    /**
     * Exposes the main-thread handler, including to the list callback, which reports its results
     * through it.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Changes the bottom padding of the recycler's parent: 15 dp when there are no icon ads and 0
     * when there are. In the ads case it shows the recycler as one horizontal row. A null config
     * or an empty ads list changes the padding only.
     */
    private void updateAdList(AdConfig almanac_icons) {
        ViewParent parent = adsRecycler.getParent();
        ViewGroup content = null;
        if (parent != null && parent instanceof ViewGroup) {
            content = (ViewGroup) parent;
        }
        int paddingLR = ViewUtils.dip2px(activity, 10.0F);
        if (almanac_icons == null || almanac_icons.ads.size() == 0) {
            if (content != null) {
                content.setPadding(paddingLR, paddingLR, paddingLR, ViewUtils.dip2px(activity, 15.0F));
            }
        } else {
            if (content != null) {
                content.setPadding(paddingLR, paddingLR, paddingLR, 0);
            }

            adsRecycler.setVisibility(View.VISIBLE);
            // A horizontal grid with one span makes a single scrolling row; onCreateViewHolder
            // sizes each item to a quarter of the parent's width.
            adsRecycler.setLayoutManager(new GridLayoutManager(appManager, 1, GridLayoutManager.HORIZONTAL, false));
            adsRecycler.setAdapter(new AdAdapter(almanac_icons.ads));
        }
    }

    public void setGalleryVisible(boolean isVisible) {
        galleryVisible = isVisible;
        if (galleryLayout != null) {
            galleryLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only null changes visibility here, by hiding the view; a non-null bitmap is set without
     * changing visibility.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
        if (bitmap == null) {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    /**
     * 更新天气信息
     */
    public void updateWeather(WeatherInfo mWeatherInfo) {
        try {
            if (mWeatherInfo != null) {
                weatherContent.setVisibility(View.VISIBLE);
                noCityText.setVisibility(View.GONE);
                placeText.setText(mWeatherInfo.cityName);
                if (mWeatherInfo.limits != null) {
                    // The limit line is shown only when today's index falls inside the limits
                    // list; otherwise it is hidden.
                    int currentLimit = mWeatherInfo.getTodayLimitIndex();
                    if (currentLimit > -1 && currentLimit < mWeatherInfo.limits.size()) {
                        limitText.setVisibility(View.VISIBLE);
                        String limit = mWeatherInfo.limits.get(currentLimit).numbers;
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String head = activity.getString(R.string.str_limit_today);
                        // Two comma-separated numbers are shown as "a和b" after the heading; one
                        // number without a comma is appended as it is. The red span covers
                        // everything after the heading.
                        if (limit.contains(",")) {
                            String[] s = limit.split(",");
                            if (s.length >= 2) {
                                builder.append(head).append(s[0]).append("和").append(s[1]);
                            } else {
                                builder.append(head).append(s[0]);
                            }
                        } else {
                            builder.append(head).append(limit);
                        }
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(appManager, R.color.color_e14d31)), head.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        limitText.setText(builder);
                    } else {
                        limitText.setVisibility(View.GONE);
                    }
                } else {
                    limitText.setVisibility(View.GONE);
                }

                if (mWeatherInfo.aqi != null && mWeatherInfo.aqi.value != null) {
                    aqiText.setVisibility(View.VISIBLE);
                    // The AQI string is parsed to an int and mapped to a level that picks both the
                    // badge background and its label; a value of 120 gives level 2.
                    int aqiLevel = getAqiLevel(Integer.parseInt(mWeatherInfo.aqi.value));
                    aqiText.setBackgroundResource(aqiBackgrounds[aqiLevel]);
                    aqiText.setText(mWeatherInfo.aqi.value + aqiLevels[aqiLevel]);
                } else {
                    aqiText.setVisibility(View.GONE);
                }

                if (mWeatherInfo.forecasts != null) {
                    int currentWeather = mWeatherInfo.getTodayIndex();
                    if (currentWeather > -1 && currentWeather < mWeatherInfo.forecasts.size()) {
                        DailyWeather dailyWeather = mWeatherInfo.forecasts.get(currentWeather);
                        boolean isDay = ViewUtils.isDayTime(dailyWeather);
                        // The first two forecast slots use the live wind fields. Later slots use
                        // the forecast's day or night wind, depending on ViewUtils.isDaytime.
                        if (currentWeather < 2) {
                            windText.setText(String.valueOf(mWeatherInfo.windDirection + mWeatherInfo.windLevel));
                        } else {
                            if (isDay) {
                                windText.setText(String.valueOf(dailyWeather.dayWind + dailyWeather.dayWindLevel));
                            } else {
                                windText.setText(String.valueOf(dailyWeather.nightWind + dailyWeather.nightWindLevel));
                            }
                        }

                        // 当前温度限制在最低与最高温度之间
                        int nowTmp = Integer.parseInt(mWeatherInfo.currentTemp);
                        int tmp = Integer.parseInt(dailyWeather.high);
                        // If the current temperature is 30 and the high is 28, 28 is shown. If it
                        // is 20 and the low is 22, 22 is shown. A value between the two is shown
                        // as it is.
                        if (nowTmp <= tmp) {
                            tmp = Integer.parseInt(dailyWeather.low);
                            if (nowTmp >= tmp) {
                                tmp = nowTmp;
                            }
                        }
                        nowTempText.setText(String.valueOf(tmp + activity.getString(R.string.du)));
                        highLowText.setText(String.valueOf(dailyWeather.high + activity.getString(R.string.du) + "/" + dailyWeather.low + activity.getString(R.string.du)));

                        String weather_str;
                        // The live description takes precedence; the forecast's day or night type
                        // is used only when the live one is empty.
                        if (!TextUtils.isEmpty(mWeatherInfo.currentWeather)) {
                            weather_str = mWeatherInfo.currentWeather;
                        } else {
                            weather_str = isDay ? dailyWeather.dayType : dailyWeather.nightType;
                        }
                        weatherText.setText(weather_str);
                        updateFutureWeather(currentWeather, mWeatherInfo.forecasts);
                    } else {
                        weatherContent.setVisibility(View.GONE);
                        noCityText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                weatherContent.setVisibility(View.GONE);
                noCityText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            weatherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新未来天气
     */
    private void updateFutureWeather(int current, ArrayList<DailyWeather> data) {
        futureLayout.removeAllViews();
        int index = current + 1;
        int size = data.size();
        for (int i = index; i < current + 3 && i <= size - 1; i++) {
            DailyWeather dailyWeather = data.get(i);
            if (dailyWeather != null) {
                View includeView = View.inflate(appManager, R.layout.include_today_weather, null);
                TextView dateText = (TextView) includeView.findViewById(R.id.tv_time);
                TextView aqiText = (TextView) includeView.findViewById(R.id.tv_tomorrow_aqi);
                TextView highLowText = (TextView) includeView.findViewById(R.id.tv_high_low);
                TextView weatherText = (TextView) includeView.findViewById(R.id.tv_weather);

                dateText.setText(i == index ? activity.getString(R.string.tomorrow) : activity.getString(R.string.thedayaftertomorrow));
                try {
                    // An AQI that does not parse is printed and skipped, leaving that badge as the
                    // layout inflated it.
                    int aqiLevel = getAqiLevel(Integer.parseInt(dailyWeather.aqi));
                    aqiText.setBackgroundResource(aqiBackgrounds[aqiLevel]);
                    aqiText.setText(String.valueOf(dailyWeather.aqi + aqiLevels[aqiLevel]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                highLowText.setText(String.valueOf(dailyWeather.high + activity.getString(R.string.du) + "/" + dailyWeather.low + activity.getString(R.string.du)));

                boolean isDay = ViewUtils.isDayTime(dailyWeather);
                String desc = isDay ? dailyWeather.dayType : dailyWeather.nightType;
                String code = isDay ? dailyWeather.dayCode : dailyWeather.nightCode;
                int iconId = WeatherUtils.getIconIndex(code, desc, isDay);
                weatherText.setText(desc);
                Drawable defaultIcon = ContextCompat.getDrawable(activity, WeatherUtils.icons[iconId]);
                // The icon is drawn at 20 by 18 dp to the right of the description;
                // setCompoundDrawables needs the bounds set first.
                defaultIcon.setBounds(0, 0, ViewUtils.dip2px(activity, 20.0F), ViewUtils.dip2px(activity, 18.0F));
                weatherText.setCompoundDrawables(null, null, defaultIcon, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 on each entry splits the row equally between the one or two forecast
                // views.
                params.weight = 1;

                if (i == index) {
                    futureLayout.addView(includeView, 0, params);

                    View view = new View(activity);
                    view.setBackgroundResource(R.color.color_dedede);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewUtils.dip2px(activity, 40.0F));
                    int marginLR = ViewUtils.dip2px(activity, 15.0F);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.leftMargin = marginLR;
                    lp.rightMargin = marginLR;
                    futureLayout.addView(view, lp);
                } else {
                    futureLayout.addView(includeView, params);
                }
            }
        }
    }

    /**
     * 加载列表数据
     *
     * @param page      页码
     * @param isRefresh 是否为刷新
     */
    private void loadTodayList(final int page, boolean isRefresh) {
        // Only one page request runs at a time. loading is cleared only when LifeListCallback gets
        // the reply or posts MSG_LOAD_ERROR, so a request whose callback never fires keeps later
        // loads blocked.
        if (loading) {
            return;
        }
        loading = true;
        setRefreshing(isRefresh);
        scrollToTop();
        // The request names the page and location, with empty lat and lon when the stored address
        // lacks them. It asks for the full or half calendar view depending on calendar mode 1. The
        // shared parameters are added before sending.
        HashMap<String, String> map = new HashMap<>();
        JSONObject location = settings.getAddressJson();
        map.put("up", "android");
        map.put("platform", "android");
        map.put("lat", location.optString("lat", ""));
        map.put("lon", location.optString("lon", ""));
        map.put("page", "" + page);
        map.put("tab_id", "1");
        map.put("is_all_tab", "0");
        map.put("timeline_version", "v3");
        map.put("cal", settings.getCalendarMode() == 1 ? "full" : "half");
        map.put("nc", "1,4");
        HttpManager.addCommonParams(appManager, map);
        // LifeListCallback is given the page number; that number comes back as arg1 of
        // MSG_LOAD_DONE, which decides whether the rows are replaced or appended.
        ApiClient.request("TodayListView", appManager, AppConfig.TODAY_LIST_URL, map, new LifeListCallback(this, page));
    }

    /**
     * Holds one icon ad: it enlarges the icon to 45 dp, sets 12 dp text and changes the padding. A
     * click always reports, but it jumps only after bind has set a bean.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private ETADLayout layout;
        private ETNetworkImageView iconView;
        private TextView titleView;
        AdBean bean;

        AdViewHolder(ETADLayout itemView) {
            super(itemView);
            layout = itemView;
            iconView = (ETNetworkImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = params.height = ViewUtils.dip2px(activity, 45.0F);
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin = ViewUtils.dip2px(activity, 3.0F);
            View parent = itemView.findViewById(R.id.ll_content);
            int paddingTop = ViewUtils.dip2px(activity, 20.0F);
            int paddingBottom = ViewUtils.dip2px(activity, 15.0F);
            parent.setPadding(parent.getPaddingLeft(), paddingTop, parent.getPaddingRight(), paddingBottom);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.reportClick();
                    if (bean != null) {
                        layout.jumpToAd(bean);
                    }
                }
            });
        }

        public void bind(AdBean adBean, int position) {
            bean = adBean;
            iconView.loadImage(adBean.iconUrl, R.drawable.blank);
            titleView.setText(adBean.title);
            layout.setAdInfoWithArgs(adBean.id, pageType, adBean.isAnchor, adBean.trackingArgs);
            // The position string continues the "-1." prefix with "1." and a 1-based index, so the
            // first icon reports "-1.1.1".
            layout.setPosInfo("", "-1." + "1." + (position + 1), "");
        }
    }

    /**
     * Keeps the ads list it is given and reads it directly for binding and for the item count.
     */
    class AdAdapter extends RecyclerView.Adapter<AdViewHolder> {
        private ArrayList<AdBean> ads;

        AdAdapter(ArrayList<AdBean> ad) {
            ads = ad;
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            holder.bind(ads.get(position), position);
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ETADLayout layout = (ETADLayout) View.inflate(parent.getContext(), R.layout.find_life_more_item_view, null);
            // Each item is a quarter of the parent's measured width, so four icons fill the
            // visible row and any more scroll.
            int ori = parent.getMeasuredWidth() / 4;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ori, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            return new AdViewHolder(layout);
        }
    }

    private int getAqiLevel(int aqi) {
        int aqiLevel = 0;
        // The levels are 0 up to 50, 1 up to 100, 2 up to 150, 3 up to 200, 4 up to 300 and 5
        // above that. Each level indexes aqiBackgrounds, which has six entries, and the aqiLevels
        // string array, so the result must stay within 0 to 5.
        if (aqi > 50) {
            if (aqi <= 100) {
                aqiLevel = 1;
            } else if (aqi <= 150) {
                aqiLevel = 2;
            } else if (aqi <= 200) {
                aqiLevel = 3;
            } else if (aqi <= 300) {
                aqiLevel = 4;
            } else {
                aqiLevel = 5;
            }
        }
        // Values at or below 50, negative ones included, keep level 0.
        return aqiLevel;
    }

    /**
     * 获取日期处于今年的第多少周
     */
    private int getWeekOfYear(int year, int month, int day) {
        int week = 0;
        try {
            Calendar now = Calendar.getInstance();
            int first = AppSettings.getInstance(activity).getWeekStart() == 0 ? 1 : 2;
            now.setFirstDayOfWeek(first);
            now.setMinimalDaysInFirstWeek(1);
            now.set(year, month - 1, day);
            week = now.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            week = 0;
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 更新黄历运势分数
     */
    private void updateAlmanacScore(AlmanacResult.ScoreDetail scoreDetail) {
        tipsText.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.VISIBLE);
        scoreText.setText(String.valueOf(scoreDetail.score));
        int emotion = scoreDetail.love.score;
        int career = scoreDetail.career.score;
        int wealth = scoreDetail.wealth.score;

        String type = "";
        if (emotion >= career && emotion >= wealth) {
            type = activity.getString(R.string.str_aiqing);
        }
        if (career >= emotion && career >= wealth) {
            type = activity.getString(R.string.str_shiye);
        }
        if (wealth >= emotion && wealth >= career) {
            type = activity.getString(R.string.str_caiyun);
        }
        yunshiText.setText(activity.getString(R.string.str_today_jinri) + type +
                activity.getString(R.string.str_best));
    }

    /**
     * 加载黄历数据
     */
    private void loadAlmanacData(final AlmanacDataLoader mAppState) {
        appManager.executeBackground(new Runnable() {
            @Override
            public void run() {
                final AlmanacResult alamacResult = mAppState.loadResult(false);
                if (alamacResult != null && alamacResult.scoreDetail != null) {
                    almanacResult = alamacResult;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAlmanacScore(alamacResult.scoreDetail);
                        }
                    });
                }
            }
        });
    }

    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    /**
     * Runs checkVisibleVideo 300 ms later on the main thread, which gives the list time to lay out
     * before the fully-visible test.
     */
    public void sendRefreshDelayed() {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_REFRESH_DELAYED), 300L);
        }
    }

    /**
     * Sorts schedule beans from the earliest time of day to the latest.
     */
    public class BeanComparator implements Comparator<EcalendarTableDataBean> {
        @Override
        public int compare(EcalendarTableDataBean lhs, EcalendarTableDataBean rhs) {
            // The order is ascending by hour, then by minute, and 0 only when both are equal.
            if (lhs.hour > rhs.hour) {
                return 1;
            } else if (lhs.hour < rhs.hour) {
                return -1;
            }
            if (lhs.minute > rhs.minute) {
                return 1;
            } else if (lhs.minute < rhs.minute) {
                return -1;
            }

            return 0;
        }
    }
}
