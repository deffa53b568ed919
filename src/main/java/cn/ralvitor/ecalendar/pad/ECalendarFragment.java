/*
 * Builds and drives the home calendar screen: a vertical pager holding a month page, a day-detail
 * page (a card controller in simple mode, otherwise a multi-tab data pager) and a flip week strip,
 * plus a header with the solar and lunar date and several icon ads. The selected year, month and
 * date are the shared state. Clicks, the date picker, widget launch extras and bus events change
 * them, and switchScreen pushes them to whichever views match the pager's current screen. onCreate
 * reads the launch intent before initView builds the views, and onCreateView hands back that one
 * root each time. Ad loading, bus events and timers reach the UI as messages to the EventHandler,
 * which drops them once the activity is finishing or the fragment is detached.
 */
package cn.ralvitor.ecalendar.pad;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bus.event.AlertBannerEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.MainTabEvent;
import cn.ralvitor.ecalendar.pad.bus.event.MonthRefreshEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ShowTipEvent;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherCityChangedEvent;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BaseLazyFragment;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.FlipWeekController;
import cn.ralvitor.ecalendar.pad.common.PopupAdDialog;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.VerticalPagerView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshImageBg;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.e.e.a.pair.IntPair;
import cn.ralvitor.ecalendar.pad.feature.calendar.component.contract.CalendarViewCallback;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.manager.StatisticsManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarCardController;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.MainPageGuideView;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.DateFormatter;
import cn.ralvitor.ecalendar.pad.tools.share.WeChatLauncher;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view registered in initView and dispatches on the view id.
 * Bus events arrive through the onEvent and onEventMainThread methods.
 */
public class ECalendarFragment extends BaseLazyFragment implements View.OnClickListener {
    private RelativeLayout dateSelectLayout;
    FragmentActivity activity;
    /**
     * The selected date is held as calendar numbers with a 1-based month, the same base as
     * todayMonth. switchScreen, setSelectedDate and the date picker and add-item intents read it.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDate;
    /**
     * Set once in initView from the device clock. setSelectedDate compares against them to decide
     * whether the back-to-today button and its animated dot are shown.
     */
    int todayYear;
    int todayMonth;
    int todayDate;
    private RelativeLayout calendarLayout;
    RelativeLayout backCalendarLayout;
    ETIconButtonTextView backTodayButton;
    CustomCircleView todayPointView;
    private PullToRefreshImageBg refreshLayout;
    VerticalPagerView pagerView;
    FlipWeekController weekView;
    FlipWeekController monthWeekView;
    CalendarMonthPage monthView = null;
    CalendarViewCallback dayDataView = null;
    ImageView imageView = null;
    TextView navTitleText;
    private TextView lunarText;
    private TextView yearText;
    private ETIconButtonTextView arrowDownButton;
    RelativeLayout themeAdLayout;
    private RelativeLayout descLayout;
    private TextView noUseText;
    private TextView useText;
    ETADLayout adLayout;
    private ViewStub guideStub;
    private ProgressDialog progressDialog;
    private AdBean adBean;
    CustomCircleView adPoint;
    private ETNetworkCustomView adImage;
    private AdBean vipAdBean;
    ETADLayout vipAdLayout;
    CustomCircleView vipAdPoint;
    private ETNetworkCustomView vipAdImage;
    private ETIconButtonTextView addButton;
    private ETADLayout toutiaoLayout;
    private ETNetworkCustomView toutiaoImageView;
    private AdBean toutiaoAd;
    RelativeLayout toutiaoPointLayout;
    private CustomCircleView toutiaoAdPoint;
    CustomCircleView toutiaoPoint;
    private TextView toutiaoNumText;
    DatePickerDialog datePickerDialog;
    /**
     * Reset to false each time the date picker is opened.
     */
    boolean pickerCanceled = false;
    /**
     * Day-state setting seen at the last resume. refreshOnResume redraws the calendar views only
     * when the stored setting differs from this value.
     */
    private int lastDayState = 0;
    /**
     * One-shot flags passed to the month, week and day views as a force-redraw argument, then
     * cleared right after use in switchScreen and setSelectedDate.
     */
    boolean needDrawPending = false;
    boolean needRefreshCurrent = false;
    /**
     * A value of -1 means the launch intent carried no widget extra. A bootInterface other than -1
     * makes initView start on the widget's year, month and date instead of today.
     */
    private int widgetBootInterface = -1;
    private int widgetYear = -1;
    private int widgetMonth = -1;
    private int widgetDate = -1;
    AppSettings settings = null;
    MainActivity.OnTabListener onTabListener = null;
    MainActivity.ActivityCallback screenCallback = null;
    private DataPresenter widgetManager;
    private SettingsManager settingsManager;
    private boolean sensorRegistered = false;
    /**
     * First day of the week, compared with the setting on every resume so the pager and month view
     * can be rebuilt when it changes.
     */
    int weekStart = 0;
    private Animation todayScaleAnim;
    /**
     * User key of the sync account at the last check. A different non-empty key on resume reloads
     * the day page.
     */
    private String lastSyncKey = "";

    boolean isShowingDialog = false;
    /**
     * Mirrors onHiddenChanged, so onPause and onResume skip the leave and enter work while the
     * fragment is hidden and it does not run twice.
     */
    private boolean hidden = false;
    private boolean hasUnreadTips = false;
    /**
     * Tab position from the launch intent, -1 when absent. toutiaoIndex is the index of the top ad
     * chosen from the ad list, saved when that ad is clicked.
     */
    private int toutiaoTabPos = -1;
    private int toutiaoIndex = 0;
    /**
     * True between refreshOnResume and onPageLeave. showAlertBanner does nothing while it is
     * false.
     */
    private boolean isResumed = false;
    PeacockManager peacockManager;

    /**
     * Launch flag that makes initView open the data panel when no tab id applies.
     */
    private boolean selectTabOnStart;
    public boolean clickLocked = false;
    long lastUpdateTime;
    float lastX;
    float lastY;
    float lastZ;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * The listener objects below are created with this fragment at field initialisation, so they
     * exist before initView registers them.
     */
    private PullToRefreshImageBg.PullImageRefreshListener refreshListener = new PullRefreshListener(this);
    public boolean fromBackground = false;
    private ApplicationManager.MonthUpdateListener eventListener = new ScreenStateListener(this);
    private WebPageCallback dayActionListener = new CalendarCallbackAdapter(this);
    private boolean firstLaunch = true;
    boolean isCreated = false;
    private SensorEventListener sensorListener = new OrientationSensorListener(this);
    private int lastOrientation = -1;
    /**
     * Static, so it is shared by every instance. When set, the next refreshOnResume clears it and
     * asks the data presenter for page 1.
     */
    public static boolean refreshPending;

    /**
     * Message codes for EventHandler. The handler also accepts literal codes -2, -1, 6, 8, 10, 11,
     * 12, 13 and 20011.
     */
    private final int MSG_SENSOR_REGISTER = 20001;
    private final int MSG_SENSOR_UNREGISTER = 20002;
    private final int MSG_SIGN_TASK = 20003;
    private final int MSG_LOAD_TOP_AD = 20004;
    private final int MSG_LOAD_TOUTIAO_AD = 20010;
    private final int MSG_LOAD_VIP_AD = 20013;
    private final int MSG_GUIDE_TICK = 20014;
    private final int MSG_GUIDE_START = 20015;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * fragment, and every message and posted runnable here runs there.
     */
    EventHandler handler = new EventHandler();
    /**
     * Counts guide ticks. The slide guide can be dismissed by touch only after the count reaches
     * 5.
     */
    int guideCounter = 0;
    /**
     * Static flag. When set, the next resume clears it and reloads the month view's selected day.
     */
    public static boolean dataChanged;
    /**
     * While true, the back-to-today and date-picker clicks are ignored, the alert banner is not
     * shown and setPagerAlpha leaves the header opacity alone.
     */
    boolean inWeekMode = false;
    int pagerStartScreen = 1;
    private ViewGroup rootView;
    /**
     * Static and -1 until initView reads the setting. onScreenChanged opens the week activity only
     * when it is 1.
     */
    public static int calendarMode = -1;
    /**
     * Static flag that asks the next month preload for a sync report. It is set by DataEvent and
     * cleared after switchScreen type 0 or 3 passes it on.
     */
    public static boolean needSyncReport;

    @Override
    public void initView() {
        // Both settings objects must exist before the reads below, and weekStart, lastDayState and
        // hasUnreadTips take their starting values from them.
        settings = AppSettings.getInstance(activity);
        settingsManager = SettingsManager.getInstance(activity);
        // The random group is drawn fresh on every initView, in the range 0 to 9.
        settingsManager.setRandomGroup(new Random().nextInt(10));
        weekStart = settings.getWeekStart();
        lastDayState = settings.getDayState();
        hasUnreadTips = settingsManager.hasUnreadTips();

        // Calendar.MONTH is 0-based, so 1 is added and every month field in this class runs from 1
        // to 12.
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDate = c.get(Calendar.DAY_OF_MONTH);
        selectedYear = todayYear;
        selectedMonth = todayMonth;
        selectedDate = todayDate;

        // Presenter behind the home widget data. refreshWidget, refreshOnResume and the
        // weather-city event ask it for page 1.
        widgetManager = new DataPresenter(activity, ApplicationManager.getInstance(), null, 1);

        // Inflated without a parent so the same root can be returned from every onCreateView call.
        // That method detaches it from any previous container first.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_ecalendar2, null);
        refreshLayout = (PullToRefreshImageBg) rootView.findViewById(R.id.root_parent);
        refreshLayout.setOnRefreshListener(refreshListener);

        dateSelectLayout = (RelativeLayout) rootView.findViewById(R.id.LinearLayout02);
        dateSelectLayout.setOnClickListener(this);
        yearText = (TextView) rootView.findViewById(R.id.textView_year);
        arrowDownButton = (ETIconButtonTextView) rootView.findViewById(R.id.tv_arrow_down);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        yearText.setTypeface(typeface);

        calendarLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout3);
        backCalendarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_calendar_root);
        backCalendarLayout.setOnClickListener(this);

        // From KitKat on, both header bars get top padding equal to the status bar height so their
        // content sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(activity);
            calendarLayout.setPadding(0, statusBarHeight, 0, 0);
            backCalendarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        backTodayButton = (ETIconButtonTextView) rootView.findViewById(R.id.main_backToday_Button01);
        backTodayButton.setOnClickListener(this);

        todayPointView = (CustomCircleView) rootView.findViewById(R.id.ccv_point);

        navTitleText = (TextView) rootView.findViewById(R.id.tv_nav_title);
        lunarText = (TextView) rootView.findViewById(R.id.tv_nongli);
        // The title always shows today's month, day and weekday, whatever date is selected.
        navTitleText.setText(getString(R.string.month_date_week_holder, todayMonth, todayDate, DateFormatter.getWeekName(todayYear, todayMonth, todayDate, true)));

        // Converts today's solar date to lunar. Element 3 feeds the cyclical year name, and
        // elements 1 and 2 are 1-based, so 1 is subtracted before they index the lunarMonth and
        // lunarDate tables.
        CnNongLiManager cnNongLi = new CnNongLiManager();
        long[] nongli = cnNongLi.calGongliToNongli(todayYear, todayMonth, todayDate);
        StringBuffer str = new StringBuffer();
        str.append(cnNongLi.cyclicalm((int) nongli[3]) + getActivity().getString(R.string.str_year));
        str.append(" ");
        // When element 6 equals 1, the R.string.run text is put in front of the month name.
        if ((int) nongli[6] == 1)
            str.append(getString(R.string.run));
        str.append(CnNongLiManager.lunarMonth[(int) nongli[1] - 1]).append(CnNongLiManager.lunarDate[(int) nongli[2] - 1]);
        lunarText.setText(str.toString());

        pagerView = (VerticalPagerView) rootView.findViewById(R.id.verticalPagerView);
        pagerView.setOnPageChangeListener(pageChangeListener);
        // A widget launch overrides only the selected date. The week strips below are still built
        // around today.
        if (widgetBootInterface != -1) {
            selectedYear = widgetYear;
            selectedMonth = widgetMonth;
            selectedDate = widgetDate;
        }
        // Asks for the splash ad once the activity is known. subscribeAdEvents does nothing while
        // adLoaded is true.
        subscribeAdEvents();
        // Children are added to the pager in the order month page, day page, week strip, and each
        // is also handed to the pager through its setter.
        monthView = new CalendarMonthPage(activity, true, dayActionListener, selectedYear, selectedMonth, selectedDate, weekStart);
        monthView.getRootView().setTag("month");
        pagerView.addView(monthView.getRootView());
        pagerView.setMainMonthView(monthView);
        monthWeekView = new FlipWeekController(activity, false, dayActionListener, todayYear, todayMonth, todayDate, null, false);
        // The simple-mode flag decides which day-page implementation is built. Both share
        // monthWeekView and the same day action callback.
        if (CalendarCardCache.getInstance().isSimpleMode()) {
            dayDataView = new CalendarCardController(activity, dayActionListener, monthWeekView);
        } else {
            dayDataView = new MainDataPager(activity, dayActionListener, monthWeekView, getChildFragmentManager());
        }
        // Needs rootView already inflated, because it looks up the guide stub inside it.
        showSlideGuide();
        dayDataView.getRootView().setTag("day");
        pagerView.addView(dayDataView.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pagerView.setMainDataListView(dayDataView);
        // The day page starts unable to scroll.
        dayDataView.setCanScroll(false);
        refreshLayout.setVerticalPagerView(pagerView);

        weekView = new FlipWeekController(activity, false, dayActionListener, todayYear, todayMonth, todayDate, null, true);
        pagerView.addView(weekView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pagerView.setFlipWeekView(weekView);

        // Read after the views exist and cached in the static field that onScreenChanged checks.
        calendarMode = settings.getCalendarMode();

        themeAdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_theme_ad);
        themeAdLayout.setOnTouchListener(new HideOnTouchListener(this));
        descLayout = (RelativeLayout) rootView.findViewById(R.id.rl_desc);
        noUseText = (TextView) rootView.findViewById(R.id.text_no_use);
        useText = (TextView) rootView.findViewById(R.id.text_use);
        useText.setOnClickListener(this);
        noUseText.setOnClickListener(this);
        applyTextStyles();
        rootView.findViewById(R.id.text_tips).setOnClickListener(this);

        adLayout = (ETADLayout) rootView.findViewById(R.id.rl_img);
        adLayout.setOnClickListener(this);
        adImage = (ETNetworkCustomView) rootView.findViewById(R.id.iv_img);
        adPoint = (CustomCircleView) rootView.findViewById(R.id.ccv_point_ad);

        vipAdLayout = (ETADLayout) rootView.findViewById(R.id.vip_ad_layout);
        vipAdImage = (ETNetworkCustomView) rootView.findViewById(R.id.vip_ad_img);
        vipAdPoint = (CustomCircleView) rootView.findViewById(R.id.vip_ad_point_view);
        vipAdLayout.setOnClickListener(this);

        toutiaoLayout = (ETADLayout) rootView.findViewById(R.id.rl_toutiao_img);
        toutiaoLayout.setOnClickListener(this);
        toutiaoImageView = (ETNetworkCustomView) rootView.findViewById(R.id.iv_toutiao_img);

        toutiaoAdPoint = (CustomCircleView) rootView.findViewById(R.id.ccv_toutiao_ad);
        toutiaoPoint = (CustomCircleView) rootView.findViewById(R.id.ccv_toutiao);
        toutiaoPointLayout = (RelativeLayout) rootView.findViewById(R.id.rl_toutiao_point);
        toutiaoNumText = (TextView) rootView.findViewById(R.id.tv_toutiao_num);

        addButton = (ETIconButtonTextView) rootView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);

        applyCircleColors();
        applyTipsStyle();

        // A non-empty tab id other than 70, 99 or 72 opens the data panel and filters by it.
        // applyFilter calls openDataPanel(1) itself, so the panel ends scrolled to the end. With
        // no usable tab id, the launch flag opens the panel, and failing that a tab position of 0
        // or more scrolls to that tab.
        if (!TextUtils.isEmpty(tabId) && !StringUtils.isEqual(tabId, String.valueOf(70))
                && !StringUtils.isEqual(tabId, String.valueOf(99))
                && !StringUtils.isEqual(tabId, String.valueOf(72))) {
            openDataPanel(0);
            applyFilter(tabId, "", false);
        } else if (selectTabOnStart) {
            openDataPanel(0);
        } else if (toutiaoTabPos >= 0) {
            scrollToPage(toutiaoTabPos, 0);
        }
    }

    @Override
    public void loadData() {
        // Reloads through switchScreen type 0, which refreshes whichever page is not current and
        // preloads around the selected month, then sets clickLocked.
        switchScreen(0);
        clickLocked = true;
    }

    public void scheduleRefresh() {
        // Runs ScrollToHomeTask 100 ms later on the fragment's handler. onDestroy removes it if it
        // has not run yet.
        handler.postDelayed(new ScrollToHomeTask(this), 100);
    }

    public int getCurrentScreen() {
        // Returns -1 before initView has built the pager.
        return pagerView != null ? pagerView.getCurScreen() : -1;
    }

    public void subscribeAdEvents() {
        // Requests the splash ad only while adLoaded is false. reloadAfterSync clears that flag so
        // a new request is made.
        if (!adLoaded) {
            if (activity != null) {
                SplashAdManager.getInstance(activity).loadAd(new LoadCallbackAdapter(this));
            }
        }
    }

    /**
     * 处理返回事件
     *
     * @return true已处理，false未处理
     */
    public boolean handleBackPressed() {
        if (dayDataView != null && !dayDataView.isAtTop()) {
            dayDataView.scrollToTop(true);
            return true;
        }
        return false;
    }

    /**
     * Applies a theme change: each calendar view reloads or redraws, then the header, dot and tips
     * styling is redone with the current theme colours.
     */
    public void refreshAll() {
        if (monthView != null) {
            monthView.reloadViews();
        }
        if (weekView != null) {
            weekView.notifyDataChanged();
        }
        if (monthWeekView != null) {
            monthWeekView.notifyDataChanged();
        }
        if (dayDataView != null) {
            dayDataView.onThemeChanged();
        }
        applyTextStyles();
        applyCircleColors();
        applyTipsStyle();
    }

    public void refreshWidget() {
        if (widgetManager != null) {
            widgetManager.requestPage(1);
        }
    }

    /**
     * With no day page it returns true. When the day page is at its top it returns false.
     * Otherwise it scrolls the day page to the top without animation and returns true.
     */
    public boolean isBackAllowed() {
        if (dayDataView != null) {
            if (dayDataView.isAtTop()) {
                return false;
            }
            if (!dayDataView.isAtTop()) {
                dayDataView.scrollToTop(false);
            }
        }
        return true;
    }

    /**
     * Draws the tips label with the theme colour as text and border over a light grey fill, using
     * a corner radius of 100px in the dimension table.
     */
    void applyTipsStyle() {
        TextView tips = (TextView) rootView.findViewById(R.id.text_tips);
        if (tips != null) {
            tips.setTextColor(AppConstants.themeColor);
            int pix2 = getResources().getDimensionPixelSize(R.dimen.common_len_2px);
            int icon_color = AppConstants.themeColor;
            int loop_img_bg = ContextCompat.getColor(getActivity(), R.color.color_f7f7f7);
            ViewUtils.setRoundBackground(tips, pix2, icon_color, icon_color, -1, loop_img_bg,
                    getResources().getDimensionPixelSize(R.dimen.common_len_100px));
        }
    }

    private void applyTextStyles() {
        ViewUtils.applyTheme(arrowDownButton, getContext());
        ViewUtils.applyTheme(yearText, getContext());
        ViewUtils.applyTheme(backTodayButton, getContext());
    }

    /**
     * Styles the decline button grey and the accept button in the theme colour, tints the
     * description strip, then fades the theme-ad panel in over 250 ms.
     */
    public void applyNoUseStyle() {
        ViewUtils.setRoundBackground(noUseText, 1, getResources().getColor(R.color.color_999999), getResources().getColor(R.color.color_999999), getResources().getColor(R.color.white), getResources().getColor(R.color.color_f7f7f7), ViewUtils.dip2px(activity, 4.0f));
        int icon_color = AppConstants.themeColor;
        ViewUtils.setRoundBackground(useText, 1, icon_color, icon_color, icon_color, icon_color, ViewUtils.dip2px(activity, 4.0f));
        descLayout.setBackgroundColor(settings.getTertiaryColorWithAlpha("11"));

        AlphaAnimation pop = new AlphaAnimation(0f, 1f);
        pop.setDuration(250);
        pop.setAnimationListener(new HideAnimationListener(this));
        themeAdLayout.clearAnimation();
        themeAdLayout.startAnimation(pop);
    }

    /**
     * Passes each visible ad layout the visible band: from the status bar height down to the
     * screen height minus 49dp, the latter value taken as the bottom bound.
     */
    public void checkAdExposure() {
        if (isAdded() && activity != null) {
            int statusHeight = ViewUtils.getStatusBarHeight(activity);
            int adHeight = AppConstants.screenHeight - ViewUtils.dip2px(activity, 49f);
            if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
                adLayout.checkExposure(statusHeight, adHeight);
            }

            if (vipAdLayout != null && vipAdLayout.getVisibility() == View.VISIBLE) {
                vipAdLayout.checkExposure(statusHeight, adHeight);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the back-today button and the date bar are ignored while inWeekMode is set.
        switch (view.getId()) {
            case R.id.main_backToday_Button01:
                if (inWeekMode)
                    return;
                // Selecting today hides the back-today button and dot, then restores the top ad if
                // its rules allow.
                selectedYear = todayYear;
                selectedMonth = todayMonth;
                selectedDate = todayDate;
                backTodayButton.setVisibility(View.INVISIBLE);
                todayPointView.setVisibility(View.INVISIBLE);
                todayPointView.clearAnimation();
                updateAdVisibility();
                // The screen is read before showDataPage(true), which moves the pager to screen 0.
                // If it was 1, ViewPageRunnable runs after 320 ms; from any other screen the views
                // are updated at once with switchScreen(4).
                int currentScreen = pagerView.getCurScreen();
                showDataPage(true);
                if (currentScreen == 1) {
                    handler.postDelayed(new ViewPageRunnable(this), 320);
                } else {
                    switchScreen(4);
                }

                AnalyticsTracker.onEvent(activity, "calendar", "todayClick");

                // Reports a "today" date selection to the analytics service when its manager is
                // available.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("date", "today");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (peacockManager != null)
                    peacockManager.onEvent(activity, "date-select", jsonObject);
                break;
            case R.id.LinearLayout02:
                if (inWeekMode)
                    return;
                // Ignores the click while a picker is already on screen, so two dialogs are never
                // stacked. Each opening builds a fresh dialog at the selected date.
                if (datePickerDialog != null && datePickerDialog.isShowing())
                    return;
                pickerCanceled = false;
                datePickerDialog = new DatePickerDialog(activity, true, selectedYear, selectedMonth, selectedDate, 0);
                datePickerDialog.setTitleText(getString(R.string.select_date_title));
                datePickerDialog.setPositiveButton(
                        "\t" + getResources().getString(R.string.btn_ok) + "\t",
                        new ConfirmClickListener(this)
                );
                datePickerDialog.setNegativeButton(getResources().getString(R.string.back2today), new TodayClickListener(this));
                datePickerDialog.setOnCancelListener(new DatePickerCancelListener(this));
                datePickerDialog.show();
                StatisticsUtils.track("click", -101, 99, 0, "", "");
                break;
            // The tips label and the back-to-calendar bar do nothing while the day page is loading
            // or outside week mode. Otherwise they scroll the day page back to its top.
            case R.id.text_tips:
            case R.id.rl_back_calendar_root:
                if (dayDataView != null) {
                    if (dayDataView.isLoading() || !inWeekMode)
                        return;

                    dayDataView.scrollToTop(false);
                }
                StatisticsUtils.track("click", -301, 25, 0, "", "");
                break;
            // Both choices hide the theme-ad panel. Declining also records the refusal with the
            // statistics manager.
            case R.id.text_use:
                hideThemeAd();
                break;
            case R.id.text_no_use:
                hideThemeAd();
                StatisticsManager.getInstance(activity).markNotUsed();
                break;
            // Clears the red dot, switches to the viewed icon when one exists and opens the ad. It
            // then stores the rotation index and the "id,startTime" token that shouldShowAd
            // checks.
            case R.id.rl_img:
                adPoint.setVisibility(View.GONE);
                if (adBean != null) {
                    SettingsManager.getInstance(activity).setTopAdIndex(toutiaoIndex);
                    if (!TextUtils.isEmpty(adBean.viewedIconUrl))
                        adImage.loadImage(adBean.viewedIconUrl, R.drawable.blank, (ETNetworkCustomView.ETRemoteViewCallback) null);
                    adLayout.jumpToAdWithFlag(adBean, false);
                    settingsManager.setShownTopAd(adBean.id + "," + adBean.startTime);
                    AnalyticsTracker.onEvent(activity, "promoteBtn", "click");
                }
                break;
            // In simple mode the toutiao icon opens the life tab screen instead of the ad target.
            // Either way, the ad's start time is stored as shown so setAdVisibility hides its dot
            // later.
            case R.id.rl_toutiao_img:
                toutiaoPointLayout.setVisibility(View.GONE);
                toutiaoPoint.setVisibility(View.GONE);
                if (toutiaoAd != null) {
                    if (CalendarCardCache.getInstance().isSimpleMode()) {
                        startActivity(new Intent(activity, LifeTabActivity.class));
                    } else {
                        toutiaoLayout.jumpToAdWithFlag(toutiaoAd, false);
                    }
                    settingsManager.setAdShownTime(toutiaoAd.id, toutiaoAd.startTime);
                }
                break;
            // Opens the add-item screen with the selected year, month and date as extras.
            case R.id.tv_add:
                Intent button = new Intent(activity, UGCDataAddActivity.class);
                button.putExtra("year", selectedYear);
                button.putExtra("month", selectedMonth);
                button.putExtra("date", selectedDate);
                startActivity(button);
                StatisticsUtils.track("click", -1102, 22, 0, "0", "");
                break;
            // Clears the dot, opens the VIP ad and records its start time as shown.
            case R.id.vip_ad_layout:
                vipAdPoint.setVisibility(View.GONE);
                if (vipAdBean != null) {
                    vipAdLayout.jumpToAdWithFlag(vipAdBean, false);
                    settingsManager.setAdShownTime(vipAdBean.id, vipAdBean.startTime);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        WeChatLauncher.isSharing = false;
        isCreated = true;
        readIntentExtras();
        // activity is assigned before readIntentExtras because that method dereferences
        // activity.getIntent(). The widget date, tab id and tab flags are read here, before
        // super.onCreate. initView reads these fields, so they must already be set when it runs.
        super.onCreate(savedInstanceState);
        // The month listener added here is removed in onDestroy.
        KeepAliveHelper.start();
        appManager.addMonthListener(eventListener);
        peacockManager = PeacockManager.getInstance(activity, AppConstants.peacockAppKey);
        pendingMonthSwitch = false;
        // Clears the static pending flags so changes made before this instance existed do not fire
        // on its first resume.
        dataChanged = false;
        // Baseline for the account check in refreshOnResume, so the first resume does not treat
        // the current account as a switch.
        lastSyncKey = SyncManager.getInstance(activity.getApplicationContext()).getUserKey();
        // Each loader tries the ad JSON already held by the ad manager. An empty result is fetched
        // on a background task; a cached one is posted to the handler to be parsed and shown on
        // the handler thread.
        loadTopAd();
        loadToutiaoAd();
        loadVipAd();
        BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");
    }

    /**
     * Missing extras fall back to -1, false or null, and initView treats those as no widget date,
     * no tab selection and no tab id.
     */
    private void readIntentExtras() {
        widgetBootInterface = activity.getIntent().getIntExtra("bootInterfaceFromWidget", -1);
        widgetYear = activity.getIntent().getIntExtra("yearFromWidget", -1);
        widgetMonth = activity.getIntent().getIntExtra("monthFromWidget", -1);
        widgetDate = activity.getIntent().getIntExtra("dateFromWidget", -1);
        selectTabOnStart = activity.getIntent().getBooleanExtra("selectTabPosition", false);
        toutiaoTabPos = activity.getIntent().getIntExtra("toutiao_tab_pos", -1);
        tabId = activity.getIntent().getStringExtra("tab_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once in initView and reused on every onCreateView. A View can have
        // only one parent, so it is detached from any earlier container first. Adding a view that
        // still has a parent throws IllegalStateException.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the global running flag, detaches the month listener and the sensor, and drops
        // every pending handler message and runnable so delayed tasks and guide ticks never run on
        // a destroyed fragment.
        if (AppConstants.isRunning) {
            AppConstants.isRunning = false;
        }
        if (monthView != null) {
            monthView.startViews();
        }

        if (weekView != null) {
            weekView.refreshWhenIdle();
        }

        if (monthWeekView != null) {
            monthWeekView.refreshWhenIdle();
        }
        appManager.removeMonthListener(eventListener);
        // dayDataView is called without a null check, so this relies on initView having created
        // it.
        dayDataView.onDestroy();
        if (sensorRegistered && sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorRegistered = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The ad position number and key are passed to the ad manager unchanged. The other two loaders
     * follow the same cached-or-fetch pattern with their own message code.
     */
    private void loadTopAd() {
        String ad = peacockManager.getCommonADJSONData(activity, 14, "");
        if (TextUtils.isEmpty(ad)) {
            appManager.executeBackground(new FetchCommonDataTask(this));
        } else {
            handler.obtainMessage(MSG_LOAD_TOP_AD, ad).sendToTarget();
        }
    }

    private void loadToutiaoAd() {
        String ad = peacockManager.getCommonADJSONData(activity, 62, "home_toutiao_icon");
        if (TextUtils.isEmpty(ad)) {
            appManager.executeBackground(new FetchToutiaoIconTask(this));
        } else {
            handler.obtainMessage(MSG_LOAD_TOUTIAO_AD, ad).sendToTarget();
        }
    }

    private void loadVipAd() {
        String ad = peacockManager.getCommonADJSONData(activity, 71, "home_vip_icon");
        if (TextUtils.isEmpty(ad)) {
            appManager.executeBackground(new FetchVipIconTask(this));
        } else {
            handler.obtainMessage(MSG_LOAD_VIP_AD, ad).sendToTarget();
        }
    }

    /**
     * Names the page that is not on screen: 2 (day page) when the pager shows screen 1, otherwise
     * 1 (month page). switchScreen uses it to choose what to reload.
     */
    private int getTargetScreenType() {
        return pagerView.getCurScreen() == 1 ? 2 : 1;
    }

    @SuppressWarnings("unused")
    public void onEvent(DataEvent evt) {
        needSyncReport = true;
        if (isCreated) {
            handler.sendEmptyMessage(12);
        } else {
            pendingMonthSwitch = true;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MonthRefreshEvent evt) {
        // Delivered on the main thread and redraws the month at the selected date with force set.
        if (monthView != null) {
            monthView.updateMonth(selectedYear, selectedMonth, selectedDate, true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AlertBannerEvent evt) {
        if (evt != null) {
            showAlertBanner();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (this.hidden) {
            onPageLeave(true);
        } else {
            refreshOnResume();
        }
    }

    @Override
    public void onPause() {
        // Skipped when hidden, because onHiddenChanged has already done the leave work.
        if (!hidden)
            onPageLeave(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Skipped when hidden. The refresh runs when the fragment is shown again.
        super.onResume();
        if (!hidden)
            refreshOnResume();
    }

    /**
     * Applies every setting or data change noticed since the page was left, in order: day state,
     * pending month switch, widget refresh, week start, unread tips, changed data. It then
     * re-registers the sensor, checks the sync account, logs the page entry and finally updates
     * the day page and the alert banner.
     */
    private void refreshOnResume() {
        isResumed = true;
        if (firstLaunch) {
            firstLaunch = false;
        }

        // A changed day-state setting redraws every calendar view and the pager, reloads through
        // switchScreen(1) and records the new state.
        int dayState = settings.getDayState();
        if (dayState != lastDayState) {
            if (monthView != null)
                monthView.pauseViews();
            if (weekView != null)
                weekView.redrawViews();
            if (monthWeekView != null)
                monthWeekView.redrawViews();
            if (pagerView != null)
                pagerView.refresh();
            switchScreen(1);
            lastDayState = dayState;
        }

        // Consumes the reload that a DataEvent deferred before the fragment was created.
        if (pendingMonthSwitch) {
            pendingMonthSwitch = false;
            switchScreen(0);
        }

        if (refreshPending) {
            refreshPending = false;
            widgetManager.requestPage(1);
        }

        // A changed first weekday rebuilds the pager contents and the month view's header order.
        int curStart = settings.getWeekStart();
        if (weekStart != curStart) {
            weekStart = curStart;
            if (pagerView != null) {
                pagerView.reload();
            }
            if (monthView != null) {
                monthView.updateWeekStart();
            }
        }

        // Only a change in the unread-tips state touches the month view.
        boolean unread = settingsManager.hasUnreadTips();
        if (hasUnreadTips != unread) {
            hasUnreadTips = unread;
            if (monthView != null) {
                monthView.resumeViews();
            }
        }

        if (dataChanged) {
            dataChanged = false;
            if (monthView != null)
                monthView.reloadSelected();
        }

        // Sensor registration goes through the handler, so it is ordered with the unregister
        // message that onPageLeave sends.
        handler.sendEmptyMessage(MSG_SENSOR_REGISTER);

        // Reloads the day page only when there is a non-empty sync key that differs from the last
        // one. An empty key leaves lastSyncKey unchanged.
        if (!TextUtils.isEmpty(SyncManager.getInstance(activity.getApplicationContext()).getUserKey()) && !lastSyncKey.equals(SyncManager.getInstance(activity.getApplicationContext()).getUserKey())) {
            lastSyncKey = SyncManager.getInstance(activity.getApplicationContext()).getUserKey();
            if (dayDataView != null) {
                dayDataView.setDate(selectedYear, selectedMonth, selectedDate, needRefreshCurrent);
            }
        }

        if (WeChatLauncher.isSharing) {
            WeChatLauncher.isSharing = false;
        }
        // Page-enter analytics, paired with the exit event in onPageLeave.
        MobclickAgent.onPageStart("main.calendarView.calendar");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
            jsonObject.put("action", "enter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(activity, AppConstants.peacockAppKey).onEvent(activity, "act-access", jsonObject);

        // Exposure is rechecked on every resume because the ad layouts may have become visible
        // while the page was away.
        checkAdExposure();
        if (dayDataView != null) {
            dayDataView.onResume();
        }
        showAlertBanner();
    }

    private void showAlertBanner() {
        // Shows nothing unless the page is resumed and not in week mode, the global app-state flag
        // is false and the banner ad has not been shown yet.
        if (!isResumed || inWeekMode) {
            return;
        }

        if (cn.ralvitor.ecalendar.pad.manager.AppState.getInstance().getFlag()) {
            return;
        }
        String ad = peacockManager.getCommonADJSONData(activity, 39, "home_alert_banner");
        if (!TextUtils.isEmpty(ad)) {
            SettingsManager settings1 = SettingsManager.getInstance(activity);
            AdConfig adConfig = AdConfig.parse(ad, settings1);
            // Only the first ad of the banner configuration is considered.
            if (adConfig != null && adConfig.ads.size() > 0) {
                AdBean adBean1 = adConfig.ads.get(0);
                if (adBean1 != null) {
                    if (settings1.isAlertBannerShown(adBean1.id)) {
                        return;
                    }
                    showPopupAd(adBean1);
                }
            }
        }
    }

    private void showPopupAd(AdBean bean) {
        // Exceptions from building or showing the dialog are printed and dropped. The checks
        // repeat the detached and app-state conditions because the method can be reached after
        // those changed.
        try {
            if (activity == null || isDetached()) {
                return;
            }

            if (cn.ralvitor.ecalendar.pad.manager.AppState.getInstance().getFlag()) {
                return;
            }
            new PopupAdDialog(activity).show(bean, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onPageLeave(boolean hidden) {
        // Marks the page left so alert banners stop, unregisters the sensor through the handler,
        // logs the exit and pauses the day page.
        isResumed = false;
        handler.sendEmptyMessage(MSG_SENSOR_UNREGISTER);
        MobclickAgent.onPageEnd("main.calendarView.calendar");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
            jsonObject.put("action", "exit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(activity, AppConstants.peacockAppKey).onEvent(activity, "act-access", jsonObject);

        if (dayDataView != null) {
            dayDataView.onPause();
        }
    }

    private void showTodayOverlay() {
        // Handles message 10. It returns early if the calendar header is already visible;
        // otherwise it restores the status bar, posts a tip event, hides the back bar and fades
        // the header in over 250 ms.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (calendarLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            DeviceUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.trans), false);
            ShowTipEvent tipEvent = new ShowTipEvent();
            tipEvent.text = getString(R.string.icon28);
            EventBus.getDefault().post(tipEvent);
            backCalendarLayout.clearAnimation();
            backCalendarLayout.setVisibility(View.GONE);
            AlphaAnimation pop = new AlphaAnimation(0f, 1f);
            pop.setInterpolator(new AccelerateDecelerateInterpolator());
            pop.setDuration(250);
            calendarLayout.setAnimation(pop);
            pop.start();
            calendarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showBackToCalendarBar() {
        // Handles message 11 and does nothing in simple mode. The tip event is posted even when
        // the back bar is already visible; only the fade-in is skipped then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (CalendarCardCache.getInstance().isSimpleMode())
                return;
            DeviceUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.trans), true);

            ShowTipEvent tipEvent = new ShowTipEvent();
            tipEvent.text = getString(R.string.back2calendar);
            EventBus.getDefault().post(tipEvent);
            if (backCalendarLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            AlphaAnimation pop = new AlphaAnimation(0f, 1f);
            pop.setDuration(250);
            pop.setInterpolator(new AccelerateDecelerateInterpolator());
            calendarLayout.setVisibility(View.INVISIBLE);
            backCalendarLayout.setVisibility(View.VISIBLE);
            backCalendarLayout.startAnimation(pop);
        }
    }

    private void showSlideGuide() {
        // The guide appears once: only when it has not been shown and the reminder setting equals
        // 1. The shown flag is stored before inflating so it is never shown a second time.
        boolean showed = SettingsManager.getInstance(activity).getBoolean("slide_up_showed", false);
        int reminder = SettingsManager.getInstance(activity).getInt("slide_up_reminder", 0);
        if (!showed && reminder == 1) {
            SettingsManager.getInstance(activity).putBoolean("slide_up_showed", true);
            guideStub = (ViewStub) rootView.findViewById(R.id.main_page_guide_stub_layout);
            guideStub.inflate();
            // Starts the tick count that decides when a touch may dismiss the guide.
            handler.sendEmptyMessage(MSG_GUIDE_START);
            // the guide is dismissed by a touch once it has been shown for five ticks
            ((MainPageGuideView) rootView.findViewById(R.id.main_page_guide_layout))
                    .setOnTouchListener((v, event) -> {
                        if (guideCounter >= 5) {
                            guideStub.setVisibility(View.GONE);
                        }
                        return false;
                    });
        }
    }

    class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All messages except the sensor unregister, including delayed ones, are dropped once
            // the activity is finishing or the fragment is detached, so none touch released views.
            if ((activity == null || activity.isFinishing() || isDetached()) && msg.what != MSG_SENSOR_UNREGISTER) {
                return;
            }
            // Each remaining case runs on the handler's thread, so it may touch views.
            switch (msg.what) {
                // -2 opens a modal progress dialog that cannot be dismissed by touching outside.
                // -1 cancels it and reloads the calendar.
                case -2:
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(getResources().getString(R.string.initLocalData));
                    progressDialog.show();
                    break;
                case -1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    switchScreen(0);
                    break;
                // Clears the calendar event cache before reloading, so the reload reads fresh
                // data.
                case 6:
                    CalendarEventManager.clearCache();
                    switchScreen(0);
                    break;
                case 8:
                    BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification");
                    break;
                // Message 10 restores the calendar header. Message 11 shows the back-to-calendar
                // bar and logs its view events.
                case 10:
                    showTodayOverlay();
                    break;
                case 11:
                    showBackToCalendarBar();
                    StatisticsUtils.track("view", -301, 25, 0, "", "");
                    JSONObject fromObject = new JSONObject();
                    try {
                        fromObject.put("from", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatisticsUtils.track("view", -3081, 28, 0, "", fromObject.toString());
                    if (toutiaoAd != null && !TextUtils.isEmpty(toutiaoAd.actionUrl)
                            && toutiaoAd.actionUrl.startsWith("wl://main/toutiao")) {
                        toutiaoPoint.setVisibility(View.GONE);
                        toutiaoPointLayout.setVisibility(View.GONE);
                        settingsManager.setAdShownTime(toutiaoAd.id, toutiaoAd.startTime);
                    }
                    break;
                case 12:
                    switchScreen(0);
                    break;
                // Moves the pager to screen 1.
                case 13:
                    pagerView.setCurrentScreen(1);
                    break;
                // Refreshes the month view and redraws both week strips.
                case 20011:
                    if (monthView != null)
                        monthView.resumeViews();
                    if (weekView != null)
                        weekView.redrawViews();
                    if (monthWeekView != null)
                        monthWeekView.redrawViews();
                    break;
                // The sensor manager and accelerometer are fetched lazily on the first
                // registration after an unregister, and the flag stops a second registration.
                case MSG_SENSOR_REGISTER:
                    if (!sensorRegistered) {
                        if (sensorManager == null) {
                            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        }
                        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                        sensorRegistered = true;
                    }
                    break;
                // Always nulls the manager and sensor, so the next register message fetches them
                // again.
                case MSG_SENSOR_UNREGISTER:
                    if (sensorRegistered && sensorManager != null)
                        sensorManager.unregisterListener(sensorListener);
                    sensorRegistered = false;
                    sensorManager = null;
                    accelerometer = null;
                    break;
                // The toast joins the task name in obj, a completion text, the coin count in arg1
                // and a unit text.
                case MSG_SIGN_TASK:
                    ViewUtils.showToast(activity, (String) msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
                    break;
                // Parses the cached or fetched JSON. An empty or unparsable result hides the top
                // ad.
                case MSG_LOAD_TOP_AD:
                    AdConfig adConfig = AdConfig.parse((String) msg.obj, SettingsManager.getInstance(activity));
                    if (adConfig != null && adConfig.ads.size() > 0) {
                        try {
                            // Rotates through the ads. A stored index of -1 picks the first ad;
                            // otherwise the next one, wrapping to 0. With 3 ads and a stored index
                            // of 2, the index becomes 3, which wraps to 0. The index is stored
                            // only when the ad is clicked, so the rotation moves on after a click.
                            int lastIndex = SettingsManager.getInstance(activity).getTopAdIndex();
                            if (lastIndex == -1) {
                                adBean = adConfig.ads.get(0);
                                toutiaoIndex = 0;
                            } else {
                                lastIndex++;
                                if (lastIndex >= adConfig.ads.size()) lastIndex = 0;
                                toutiaoIndex = lastIndex;
                                adBean = adConfig.ads.get(lastIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            adBean = adConfig.ads.get(0);
                        }
                        // An ad without an icon URL is hidden rather than drawn blank.
                        if (!TextUtils.isEmpty(adBean.iconUrl)) {
                            showTopAd(adBean);
                        } else {
                            adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                    break;
                case MSG_LOAD_TOUTIAO_AD:
                    adConfig = AdConfig.parse((String) msg.obj, SettingsManager.getInstance(activity));
                    if (adConfig != null && adConfig.ads.size() > 0) {
                        toutiaoAd = adConfig.ads.get(0);
                        if (!TextUtils.isEmpty(toutiaoAd.actionUrl) && toutiaoAd.actionUrl.startsWith("wl://coin/box")) {
                            toutiaoLayout.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(toutiaoAd.iconUrl)) {
                                showToutiaoAd(toutiaoAd);
                            } else {
                                toutiaoLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        toutiaoLayout.setVisibility(View.GONE);
                    }
                    break;
                // Uses only the first ad. showVipAd applies the ad-free check.
                case MSG_LOAD_VIP_AD:
                    adConfig = AdConfig.parse((String) msg.obj, SettingsManager.getInstance(activity));
                    if (adConfig != null && adConfig.ads.size() > 0) {
                        vipAdBean = adConfig.ads.get(0);
                        showVipAd(vipAdBean);
                    } else {
                        vipAdLayout.setVisibility(View.GONE);
                    }
                    break;
                // Ticks once a second. The first tick runs at once, so the count reaches 5 about
                // four seconds after the guide starts, and the ticks stop there.
                case MSG_GUIDE_TICK:
                    guideCounter++;
                    if (guideCounter >= 5) {
                        handler.removeMessages(MSG_GUIDE_TICK);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_GUIDE_TICK, 1000);
                    }
                    break;
                // Restarting resets the counter, so each start gives the full delay before touch
                // dismissal.
                case MSG_GUIDE_START:
                    guideCounter = 0;
                    handler.sendEmptyMessage(MSG_GUIDE_TICK);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * While true, subscribeAdEvents makes no new splash-ad request.
     */
    boolean adLoaded = false;
    /**
     * Set when a data change arrives before onCreate, and consumed by refreshOnResume with a type
     * 0 reload.
     */
    public boolean pendingMonthSwitch = false;

    /**
     * Types 0 and 1 reload data; 2, 3 and 4 move the views to the selected date; other values do
     * nothing. Types 0 and 1 end by casting the host to MainActivity, so any other host throws
     * ClassCastException. Type 0 and type 3 also preload around the selected month with the
     * pending sync-report flag, then clear it.
     */
    public void switchScreen(int type) {
        if (pagerView == null) {
            return;
        }
        int curScreen = pagerView.getCurScreen();

        // Example: with the pager on screen 1, the target is 2, so type 0 reloads only the day
        // page's current day. On any other screen the target is 1 and the month view reloads its
        // selection instead.
        int targetScreen = getTargetScreenType();
        switch (type) {
            case 0:
            case 1:
                // Type 1 reloads the month view even when the day page is the one off screen, and
                // also refreshes both week strips.
                if (targetScreen == 1 || type == 1) {
                    if (monthView != null) {
                        monthView.reloadSelected();
                        needDrawPending = false;
                    }
                }
                if (targetScreen == 2) {
                    if (dayDataView != null) {
                        dayDataView.reloadCurrentDay();
                    }
                }
                if (type == 1) {
                    if (weekView != null)
                        weekView.refresh();
                    if (monthWeekView != null)
                        monthWeekView.refresh();
                }

                if (type == 0) {
                    appManager.preloadAroundMonth(selectedYear, selectedMonth, selectedDate, needSyncReport, true);
                    needSyncReport = false;
                }
                ((MainActivity) activity).onCalendarRefreshed();
                break;
            case 2:
            case 3:
            case 4:
                // On screen 1 the week strips and the day page follow the selected date. On any
                // other screen the target is always 1, so the month view and the day page follow
                // it.
                if (curScreen == 1) {
                    if (weekView != null)
                        weekView.updateDate(selectedYear, selectedMonth, selectedDate, needRefreshCurrent, false);
                    if (monthWeekView != null) {
                        monthWeekView.updateDate(selectedYear, selectedMonth, selectedDate, needRefreshCurrent, false);
                    }

                    if (dayDataView != null) {
                        dayDataView.setDate(selectedYear, selectedMonth, selectedDate, needRefreshCurrent);
                    }
                    needRefreshCurrent = false;
                } else {
                    if (targetScreen == 1) {
                        if (monthView != null) {
                            monthView.updateMonth(selectedYear, selectedMonth, selectedDate, needDrawPending);
                            needDrawPending = false;
                        }
                    }
                    if (dayDataView != null) {
                        dayDataView.setDate(selectedYear, selectedMonth, selectedDate, needRefreshCurrent);
                    }
                }
                if (type == 3) {
                    appManager.preloadAroundMonth(selectedYear, selectedMonth, selectedDate, needSyncReport, true);
                    needSyncReport = false;
                }
                break;
        }
    }

    /**
     * Moves from screen 0 to screen 1 first, then scrolls the day page to its end for type 1 or to
     * the next position for any other type. Exceptions are printed and dropped.
     */
    public void openDataPanel(int type) {
        try {
            if (pagerView != null) {
                if (pagerView.getCurScreen() == 0) {
                    pagerView.setCurrentScreenWithOffset(1, 0);
                }
                if (type == 1) {
                    dayDataView.scrollToEnd();
                } else {
                    dayDataView.scrollToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing while the pager is scrolling. Unforced, screen 0 goes to screen 1. Forced, the
     * pager goes to screen 0; unforced on another screen, it goes to 0 only when the day page is
     * already at its top, otherwise the day page scrolls to its top.
     */
    public void showDataPage(boolean forceUpdate) {
        if (pagerView != null && !pagerView.isScrolling()) {
            if (pagerView.getCurScreen() == 0 && !forceUpdate) {
                pagerView.setCurrentScreen(1);
            } else {
                if (dayDataView != null) {
                    if (dayDataView.isAtTop() || forceUpdate) {
                        pagerView.setCurrentScreen(0);
                    } else {
                        dayDataView.scrollToTop(false);
                    }
                }
            }
        }
    }

    /**
     * After a sync, the three-step ad state is redone: both icon ads are redrawn from their
     * current beans, the splash-ad request is allowed again and made, and the day page reloads.
     */
    public void reloadAfterSync(boolean isGesture) {
        showTopAd(adBean);
        showVipAd(vipAdBean);
        adLoaded = false;
        subscribeAdEvents();
        if (dayDataView != null) {
            dayDataView.reloadCurrentDay();
        }
    }

    public void setAdClickable(boolean clickable) {
        addButton.setClickable(!clickable);
        adLayout.setClickable(!clickable);
        vipAdLayout.setClickable(!clickable);
        dateSelectLayout.setClickable(!clickable);
        toutiaoLayout.setClickable(!clickable);
    }

    public void onFocusChanged(boolean hasFocus) {
        if (dayDataView != null) {
            dayDataView.onWindowFocusChanged(hasFocus);
        }

    }

    public void setPullRefresh(boolean isPullRefresh) {
        if (refreshLayout != null) {
            refreshLayout.setIsCanPullToRefresh(isPullRefresh);
        }
    }

    public void setScrollToEnd(boolean isScrollToEnd) {
        if (refreshLayout != null) {
            refreshLayout.setIsScrollToEnd(isScrollToEnd);
        }
    }

    /**
     * Returns the pager to screen 0 and the day page to its top before switching, then passes the
     * mode to every calendar view.
     */
    public void setCalendarMode(int mode) {
        if (pagerView != null) {
            if (getCurrentScreen() != 0) {
                pagerView.setCurrentScreen(0);
            }
            pagerView.setCalendarMode(mode);
        }

        if (dayDataView != null && !dayDataView.isAtTop()) {
            dayDataView.scrollToTop(false);
        }
        if (dayDataView != null) {
            dayDataView.setCalendarMode(mode);
        }

        if (monthView != null) {
            monthView.setCalendarMode(mode);
        }

        if (weekView != null) {
            weekView.setCalendarMode(mode);
        }

        if (monthWeekView != null) {
            monthWeekView.setCalendarMode(mode);
        }
    }

    /**
     * True only when the ad has started and is not the one whose "id,startTime" token was stored
     * on click.
     */
    private boolean shouldShowAd(AdBean bean) {
        if (bean == null) {
            return false;
        }

        boolean showed = false;
        String showedTokens = settingsManager.getShownTopAd();
        if (!TextUtils.isEmpty(showedTokens)) {
            try {
                // A token without a comma throws ArrayIndexOutOfBoundsException on strings[1],
                // which is caught and leaves showed false. Example: stored "12,1500" against an ad
                // with id 12 and start 1500 gives showed true and hides the unseen state.
                String[] strings = TextUtils.split(showedTokens, ",");
                showed = TextUtils.equals(strings[0], String.valueOf(bean.id)) && TextUtils.equals(strings[1], String.valueOf(bean.startTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An ad whose start time is still ahead of the clock is never treated as new.
        if (System.currentTimeMillis() < bean.startTime || showed) {
            return false;
        }
        return true;
    }

    /**
     * Hidden in ad-free mode, for a null bean or when ads may not be shown. Otherwise the slot is
     * shown and its view is recorded for statistics.
     */
    private void showTopAd(AdBean bean) {
        if (CalendarCardCache.getInstance().isAdFree() || bean == null || !ViewUtils.canShowAd()) {
            adLayout.setVisibility(View.GONE);
            return;
        }

        boolean changed = shouldShowAd(bean);
        // A new or unseen ad, or one without a viewed icon, shows iconUrl. An already clicked ad
        // shows viewedIconUrl. The listener receives whether the ad counts as new.
        adImage.loadImage(changed || TextUtils.isEmpty(bean.viewedIconUrl) ? bean.iconUrl : bean.viewedIconUrl, R.drawable.blank, new ImageVisibilityListener(this, changed));
        adLayout.setVisibility(View.VISIBLE);
        adLayout.setAdInfo(bean.id, 11, bean.positionIndex);
        adLayout.setTongjiInfo("", 1, 0);
        StatisticsUtils.track("view", bean.id, 11, bean.positionIndex, "", "");
    }

    /**
     * Shows the icon, the badge text when present and the statistics ids. The caller has already
     * checked the icon URL and the excluded action.
     */
    private void showToutiaoAd(AdBean bean) {
        toutiaoImageView.loadImage(bean.iconUrl, R.drawable.blank, new IconLoadListener(this, bean));
        toutiaoLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.badgeText)) {
            toutiaoNumText.setText(bean.badgeText);
            toutiaoNumText.setVisibility(View.VISIBLE);
        } else {
            toutiaoNumText.setVisibility(View.GONE);
        }
        toutiaoLayout.setAdInfo(bean.id, 100, bean.positionIndex);
        toutiaoLayout.setTongjiInfo("", 1, 0);
        StatisticsUtils.track("view", bean.id, 100, bean.positionIndex, "", "");
    }

    /**
     * A null bean or ad-free mode hides the slot. Otherwise the icon loads and the view is
     * recorded with the same statistics type as the top ad.
     */
    private void showVipAd(AdBean bean) {
        if (bean == null) {
            vipAdLayout.setVisibility(View.GONE);
            return;
        }

        if (CalendarCardCache.getInstance().isAdFree()) {
            vipAdLayout.setVisibility(View.GONE);
            return;
        }

        vipAdImage.loadImage(bean.iconUrl, R.drawable.blank, new AdImageLoadListener(this, bean));
        vipAdLayout.setVisibility(View.VISIBLE);
        vipAdLayout.setAdInfo(bean.id, 11, bean.positionIndex);
        vipAdLayout.setTongjiInfo("", 1, 0);
        StatisticsUtils.track("view", bean.id, 11, bean.positionIndex, "", "");
    }

    /**
     * Builds the header as year, 年, two-digit month, 月 from the selected date.
     */
    final void updateYearMonthText() {
        yearText.setText(selectedYear + "年" + ViewUtils.formatTwoDigits(selectedMonth) + "月");
    }

    /**
     * The version tag is lower-cased before comparison, so the fixed dot colour applies whatever
     * the tag's case. Every other tag uses the theme dot colour. Null dots are skipped.
     */
    private void applyCircleColors() {
        if (AppSettings.getInstance(activity).getVersionTag().toLowerCase().equals("bg_yanzhi_default")) {
            if (adPoint != null)
                adPoint.setRoundColor(activity.getResources().getColor(R.color.color_7FAEF8));
            if (toutiaoAdPoint != null)
                toutiaoAdPoint.setRoundColor(activity.getResources().getColor(R.color.color_7FAEF8));
            if (toutiaoPoint != null)
                toutiaoPoint.setRoundColor(activity.getResources().getColor(R.color.color_7FAEF8));
            if (vipAdPoint != null)
                vipAdPoint.setRoundColor(activity.getResources().getColor(R.color.color_7FAEF8));
        } else {
            if (adPoint != null)
                adPoint.setRoundColor(AppConstants.pointColor);
            if (toutiaoAdPoint != null)
                toutiaoAdPoint.setRoundColor(AppConstants.pointColor);
            if (toutiaoPoint != null)
                toutiaoPoint.setRoundColor(AppConstants.pointColor);
            if (vipAdPoint != null)
                vipAdPoint.setRoundColor(AppConstants.pointColor);
        }
    }


    /**
     * Filters the day page, then scrolls it to the end through openDataPanel(1).
     */
    public void applyFilter(String type, String value, boolean createNote) {
        if (dayDataView != null) {
            dayDataView.applyFilter(type, value, createNote);
        }
        openDataPanel(1);
    }

    /**
     * Tab id from the launch intent, read by initView to choose the starting panel.
     */
    private String tabId;

    @SuppressWarnings(value = "unused")
    public void onEvent(MainTabEvent evt) {
        if (onTabListener != null) {
            onTabListener.onTabEvent();
        }
    }

    /**
     * The first reading only records the orientation. Later, a change to orientation 1 while
     * calendarMode is 1 and the pager is on screen 0 opens the week screen. Repeated readings of
     * the same value do nothing.
     */
    final void onScreenChanged(int orientation) {
        if (lastOrientation == -1) {
            lastOrientation = orientation;
        } else {
            if (activity != null && !activity.isFinishing()) {
                if (lastOrientation != orientation) {
                    lastOrientation = orientation;
                    if (lastOrientation == 1 && calendarMode == 1) {
                        if (pagerView != null && pagerView.getCurScreen() == 0) {
                            openWeekActivity();
                        }
                    }
                }
            }
        }
    }

    /**
     * Started from the activity with request code 10001, so the activity's onActivityResult
     * receives the result, not this fragment's.
     */
    private void openWeekActivity() {
        Intent i = new Intent(activity, WeekActivity.class);
        i.putExtra("nowView_year", selectedYear);
        i.putExtra("nowView_month", selectedMonth);
        i.putExtra("nowView_date", selectedDate);
        activity.startActivityForResult(i, 10001);
    }

    private VerticalPagerView.PageChangeListener pageChangeListener = new MainPagerListener(this);

    /**
     * Passes the same tab id to both week strips and the day page.
     */
    public void setTabFilter(String tabId) {
        if (weekView != null) {
            weekView.setDayYi(tabId);
        }
        if (monthWeekView != null) {
            monthWeekView.setDayYi(tabId);
        }
        if (dayDataView != null) {
            dayDataView.setYiFilter(tabId);
        }
    }

    /**
     * Does nothing in simple mode. Otherwise it shows the back bar, moves to screen 1, then either
     * selects the tab (mode 1) or scrolls to that item. Exceptions are printed and dropped.
     */
    public void scrollToPage(int toutiaoTabPos, int mode) {
        try {
            if (!CalendarCardCache.getInstance().isSimpleMode()) {
                showCalendarView();
                if (pagerView.getCurScreen() == 0) {
                    pagerView.setCurrentScreenWithOffset(1, 0);
                }
                if (mode == 1) {
                    dayDataView.onTabSelected(toutiaoTabPos);
                } else {
                    dayDataView.scrollToItem(toutiaoTabPos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the back-to-calendar bar and hides the calendar header. hideCalendarView below does
     * the reverse.
     */
    private void showCalendarView() {
        try {
            backCalendarLayout.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void hideCalendarView() {
        try {
            calendarLayout.setVisibility(View.VISIBLE);
            backCalendarLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTabListener(MainActivity.OnTabListener callback) {
        this.onTabListener = callback;
    }

    public void setScreenCallback(MainActivity.ActivityCallback callback) {
        this.screenCallback = callback;
    }

    /**
     * The top ad shows only when ads are allowed, not in ad-free mode, and an ad with an icon URL
     * is loaded. Every other case hides it.
     */
    final void updateAdVisibility() {
        if (!CalendarCardCache.getInstance().isAdFree() && ViewUtils.canShowAd()) {
            if (adLayout != null) {
                if (adBean != null && !TextUtils.isEmpty(adBean.iconUrl)) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
            return;
        }
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Shown only for an ad with a positive start time that has started and whose stored shown time
     * differs from that start time. Example: stored 1500 and start 1500 hide it; stored 0 means
     * never shown.
     */
    final void setAdVisibility(AdBean adBean, final View layout) {
        if (adBean != null && adBean.startTime > 0) {
            boolean shown;
            long prevMillis = settingsManager.getAdShownTime(adBean.id);
            if (prevMillis != 0 && prevMillis == adBean.startTime) {
                shown = true;
            } else {
                shown = false;
            }
            boolean canShow = !shown && System.currentTimeMillis() >= adBean.startTime;
            if (canShow) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The scale animation and its listener are built once and reused. Each call shows the dot
     * again and restarts the animation.
     */
    final void playTodayAnimation() {
        if (todayScaleAnim == null) {
            todayScaleAnim = AnimationUtils.loadAnimation(activity, R.anim.today_scale_anim);
            todayScaleAnim.setAnimationListener(new HideAnimationListener(this));
        }
        todayPointView.setVisibility(View.VISIBLE);
        todayPointView.startAnimation(todayScaleAnim);
    }

    /**
     * Fades the panel out over 250 ms only when it is visible, so a second call during the fade
     * has no effect.
     */
    final void hideThemeAd() {
        if (themeAdLayout.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(250);
            animation.setAnimationListener(new HideIconAnimationListener(this));
            themeAdLayout.clearAnimation();
            themeAdLayout.startAnimation(animation);
        }
    }

    /**
     * Selecting today hides the back-today controls and restores the top ad. Any other date shows
     * the back-today button, hides the top ad and animates the dot. The month view then moves to
     * the date and the one-shot redraw flag is cleared.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDate = day;
        if (selectedDate == todayDate && selectedMonth == todayMonth && selectedYear == todayYear) {
            todayPointView.setVisibility(View.INVISIBLE);
            todayPointView.clearAnimation();
            backTodayButton.setVisibility(View.INVISIBLE);
            updateAdVisibility();
        } else {
            backTodayButton.setVisibility(View.VISIBLE);
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            playTodayAnimation();
        }
        if (monthView != null) {
            monthView.updateMonth(selectedYear, selectedMonth, selectedDate, needRefreshCurrent);
        }
        needRefreshCurrent = false;
    }

    @SuppressWarnings("unused")
    public void onEvent(WeatherCityChangedEvent event) {
        if (event.changed) {
            refreshPending = false;
            widgetManager.requestPage(1);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(IntPair pair) {
        if (pair != null && dayDataView != null && pair.second != 1) {
            dayDataView.onTabReselected(pair.first);
        }
    }

    @Override
    public boolean shouldHandleEvent(CalendarEvent event) {
        // Changes of lineType 1 are never consumed. Action 0 events are consumed except subCatIds
        // 5001 and 5017. Every other action is consumed.
        if (event.isAllDay == 1) return false;
        if (event.action == 0) {
            return (event.id != 5001 && event.id != 5017);
        }
        return true;
    }

    @Override
    public void applyEvent(CalendarEvent event) {
        if (event.isAllDay != 1) {
            loadData();
        }
    }

    @Override
    public boolean shouldLoad() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setPagerAlpha(int alpha) {
        if (AppConstants.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            if (pagerView != null) {
                pagerView.setAlpha(alpha / 255f);
            }
            if (calendarLayout != null && !inWeekMode) {
                calendarLayout.setAlpha(alpha / 255f);
            }
        }
    }
}
