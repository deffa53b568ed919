/*
 * Hosts the homepage calendar: a month page built in onViewCreated inside mCalendarFrame, plus a
 * child-fragment area that switchFragment toggles between content, weather and festival fragments.
 * The selected date and today's date are fields set in onCreate. HomepageCalendarListener, the
 * date picker and the back-to-today button change the selected date and then call setViewState,
 * which pushes it to the month page and content fragment and may preload months through
 * ApplicationManager. EventBus registration and the month listener added in onCreate are undone in
 * onDestroy. The static pending flags are consumed when the fragment resumes or is shown again.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.WebPageCallback;
import cn.ralvitor.ecalendar.pad.CalendarMonthPage;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.WeatherCityChangedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.feature.home.presenter.HomepagePresenter;
import cn.ralvitor.ecalendar.pad.feature.home.view.IHomepageView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherPageFragment;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment-日历
 * */
public class HomepageFragment extends BaseMvpFragment<HomepagePresenter, IHomepageView> implements IHomepageView {
    /**
     * Static, so shared by every instance; refreshOnResume consumes it by requesting page 1, and a
     * changed weather city clears it because that handler reloads at once.
     */
    public static boolean refreshPending;
    /**
     * Passed to preloadAroundMonth by setViewState states 0 and 3, then cleared, so it applies to
     * one preload only.
     */
    public static boolean pendingDateChange;

    /**
     * Hidden by hideAdLayout only when the card cache is ad-free or ads are disabled; the listener
     * null-checks it before hiding.
     */
    ETADLayout mRlImg; // 广告
    /**
     * Visible only while the selected date differs from today; the listener and
     * onMainBackTodayBtnClicked switch it together with mPointCCVImg.
     */
    ETIconButtonTextView mMainBackTodayBtn;
    CustomCircleView mPointCCVImg;
    FrameLayout mCalendarFrame;
    ETIconButtonTextView mAddTxt;
    TextView mDateTxt;
    CustomCircleView mPointAdImg;
    ETADLayout mAvatarImgRl;
    ETNetworkImageView mUserAvatarImg;
    ETNetworkCustomView mBannerImg;
    FrameLayout mSelectDateLayout;
    FrameLayout mToolBarLayout;

    /**
     * Cast in onCreate, so the host activity must be a HomepageActivity or the cast throws
     * ClassCastException.
     */
    HomepageActivity activity;
    PeacockManager analytics;
    /**
     * Mirrors onHiddenChanged; while true, onPause skips exit tracking and onResume skips
     * refreshOnResume, since those were already handled when visibility changed.
     */
    private boolean isHidden = false;
    /**
     * Passed to updateMonth and reset to false after each use and on every month update.
     */
    private boolean skipSwitchAnim = false;
    /**
     * Forwarded to contentFragment.refreshDate in setViewState states 2 to 4.
     */
    boolean forceRefresh = false;

    private CalendarMonthPage calendarView = null;
    private ApplicationManager appManager = null;
    private DataPresenter dataLoader;

    private boolean firstLoad = true;
    /**
     * Public request flag; the next refreshOnResume clears it and runs setViewState(0).
     */
    public boolean pendingBackToday = false;
    /**
     * Set by either dialog button before it calls cancel(); because cancel() also fires the cancel
     * listener, this keeps button dismissals from being logged as a plain cancel.
     */
    private boolean dialogConfirmed = false;

    /**
     * Months here are 1-based, converted from Calendar.MONTH in onCreate.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    /**
     * Today's date is captured once in onCreate and is not updated while the fragment lives.
     */
    int todayYear;
    int todayMonth;
    int todayDay;
    private Animation todayAnimation;

    /**
     * Null until switchFragment("tag_content") runs in onViewCreated; setViewState dereferences it
     * without a check, so it must not run before then.
     */
    HomeContentFragment contentFragment;
    private FestivalDetailFragment festivalFragment;
    private DatePickerDialog datePicker;
    private WeatherPageFragment weatherFragment;


    public void reloadContent() {
        // State 0 preloads the months around the selected date and refreshes the almanac.
        setViewState(0);
    }

    public void refreshData() {
        if (dataLoader != null) {
            // dataLoader is created in onCreate, so this does nothing before then.
            dataLoader.requestPage(1);
        }
    }

    public Bundle buildDateArgs() {
        // Uses the same keys onCreate reads, so a fragment built by newInstance with this bundle
        // opens on the same selected date.
        Bundle arg = new Bundle();
        arg.putInt("extra_now_year", selectedYear);
        arg.putInt("extra_now_month", selectedMonth);
        arg.putInt("extra_now_day", selectedDay);
        return arg;
    }

    @Override
    public void refreshAvatar() {
        // Three cases: no uid shows the cloud icon; a uid with an empty avatar URL shows the
        // stored resource id, or the default head icon when the id is -1; otherwise the URL is
        // loaded with a background placeholder.
        mUserAvatarImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        String avatar = AccountManager.getInstance(activity).getAvatar();
        if (StringUtils.isEmpty(SyncManager.getInstance(activity).getUid())) {
            mUserAvatarImg.setImageResource(R.drawable.icon_avatar_cloud);
        } else if (StringUtils.isEmpty(avatar)) {
            if (AccountManager.getInstance(activity).getAvatarResId() != -1)
                mUserAvatarImg.setImageResource(AccountManager.getInstance(activity).getAvatarResId());
            else
                mUserAvatarImg.setImageResource(R.drawable.login_head_icon);
        } else {
            mUserAvatarImg.loadImage(AccountManager.getInstance(activity).getAvatar(), R.drawable.shape_user_avatar_bg, null);
        }
    }


    private void refreshOnResume() {
        if (firstLoad) {
            firstLoad = false;
        }
        // The pending back-to-today reset runs before the data reload, so the reload sees today's
        // date.
        if (pendingBackToday) {
            pendingBackToday = false;
            setViewState(0);
        }

        if (refreshPending) {
            refreshPending = false;
            // Uses dataLoader without a null check, so this requires onCreate to have run.
            dataLoader.requestPage(1);
        }
    }

    // 刷新年月标题
    final void refreshDateText() {
        mDateTxt.setText(selectedYear + "年" + ViewUtils.formatTwoDigits(selectedMonth) + "月");
    }

    // 隐藏广告栏
    void hideAdLayout() {
        // The empty branch leaves the ad alone; it is hidden only when the cache reports ad-free
        // or ads are disabled.
        if (!CalendarCardCache.getInstance().isAdFree() && ViewUtils.isAdEnabled()) {
        } else {
            mRlImg.setVisibility(View.GONE);
        }
    }

    // 今日提示点闪动
    void startTodayAnimation() {
        // Loaded once and reused; its end listener sets the point to GONE, while the clearing
        // paths elsewhere set it to INVISIBLE.
        if (todayAnimation == null) {
            todayAnimation = AnimationUtils.loadAnimation(activity, R.anim.today_scale_anim);
            todayAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPointCCVImg.setVisibility(View.GONE);
                }
            });
        }
        // The point is made visible first, so the animation has something to show until it ends
        // and hides it again.
        mPointCCVImg.setVisibility(View.VISIBLE);
        mPointCCVImg.startAnimation(todayAnimation);
    }

    // 日历回调
    private WebPageCallback calendarListener = new HomepageCalendarListener(this);

    @Override
    protected Class<HomepagePresenter> getPresenterClass() {
        return HomepagePresenter.class;
    }

    @Override
    protected Class<IHomepageView> getViewClass() {
        return IHomepageView.class;
    }

    // 月份数据更新监听
    private ApplicationManager.MonthUpdateListener contentListener = new ApplicationManager.MonthUpdateListener() {
        @Override
        public void onMonthUpdated(boolean isCurrentPage, int year, int month) {
            // Called by ApplicationManager while registered (from onCreate until onDestroy); it
            // gives the month page its new range and lets the content fragment decide whether this
            // month needs a refresh.
            if (calendarView != null) {
                calendarView.setDateRange(year, month);
            }
            if (contentFragment != null) {
                contentFragment.refreshIfNeeded(isCurrentPage, year, month);
            }
            skipSwitchAnim = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the activity and ApplicationManager are needed by the month listener
        // registration, the data presenter and analytics that follow.
        activity = (HomepageActivity) getActivity();
        appManager = ApplicationManager.getInstance();
        appManager.addMonthListener(contentListener);
        dataLoader = new DataPresenter(activity, appManager, null, 1);

        analytics = PeacockManager.getInstance(activity, AppConstants.PEACOCK_KEY);

        // Paired with EventBus.getDefault().unregister(this) in onDestroy. The onEventMainThread methods depend on this
        // pair.
        EventBus.getDefault().register(this);

        // Selected and today fields come from one Calendar snapshot, so without arguments the
        // fragment starts on today.
        Calendar cal = Calendar.getInstance();
        selectedYear = todayYear = cal.get(Calendar.YEAR);
        selectedMonth = todayMonth = cal.get(Calendar.MONTH) + 1;
        selectedDay = todayDay = cal.get(Calendar.DAY_OF_MONTH);

        // A missing key keeps today's value for that field, so a bundle with only a year keeps
        // today's month and day.
        Bundle initArg = getArguments();
        if (initArg != null) {
            selectedYear = initArg.getInt("extra_now_year", selectedYear);
            selectedMonth = initArg.getInt("extra_now_month", selectedMonth);
            selectedDay = initArg.getInt("extra_now_day", selectedDay);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // view.
        View v = inflater.inflate(R.layout.fragment_home_ecalendar, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (calendarView != null) {
            calendarView.startViews();
        }
        // Must match the register call in onCreate; otherwise the bus keeps a reference to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Removes the listener added in onCreate so month updates no longer reach the destroyed
        // views.
        appManager.removeMonthListener(contentListener);
    }

    public void onEventMainThread(CalendarEvent eventMessage) {
        // Every action other than 1 reloads content.
        if (eventMessage.action != 1) {
            reloadContent();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        // Hiding counts as leaving the page; showing again runs the same pending-flag checks as
        // onResume.
        if (isHidden) {
            trackPageExit(true);
        } else {
            refreshOnResume();
        }
    }

    public void onMainBackTodayBtnClicked() {
        // Resets to today first because setViewState(4) reads the selected fields.
        selectedYear = todayYear;
        selectedMonth = todayMonth;
        selectedDay = todayDay;

        mMainBackTodayBtn.setVisibility(View.INVISIBLE);
        mPointCCVImg.setVisibility(View.INVISIBLE);
        mPointCCVImg.clearAnimation();
        hideAdLayout();
        // State 4 updates the month page and content date without preloading months.
        setViewState(4);

        AnalyticsTracker.trackEvent(activity, "calendar", "todayClick");
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("date", "today");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Today is reported as the word "today", unlike the listener's numeric date.
        if (analytics != null)
            analytics.onEvent(activity, "date-select", eventObject);

    }

    @Override
    public void onPause() {
        if (!isHidden) {
            // A hidden fragment already tracked its exit in onHiddenChanged, so it is skipped
            // here.
            trackPageExit(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden) {
            refreshOnResume();
        }
    }

    public void onSelectDateLayoutClicked() {
        // Returns while a picker is open, so taps cannot stack a second dialog.
        if (datePicker != null && datePicker.isShowing()) {
            return;
        }

        dialogConfirmed = false;
        datePicker = new DatePickerDialog(activity, true, selectedYear, selectedMonth, selectedDay, 0);
        datePicker.setTitleText(getString(R.string.select_date_title));
        // The OK text is padded with a tab on each side.
        datePicker.setPositiveButton("\t" + getResources().getString(R.string.btn_ok) + "\t", v -> {
            dialogConfirmed = true;
            // A solar pick is used as given; a lunar pick is converted with the leap-month flag,
            // and dateInfo holds year, month and day in slots 0 to 2.
            if (datePicker.isSolar) {
                selectedYear = datePicker.year;
                selectedMonth = datePicker.month;
                selectedDay = datePicker.day;
                AnalyticsTracker.trackEvent(activity, "datepicker", "confirmGongliClick");
            } else {
                CnNongLiManager manager = new CnNongLiManager();
                long[] dateInfo = manager.nongliToGongli(datePicker.year, datePicker.month, datePicker.day, datePicker.leapMonth == 1);
                // An out-of-range converted year shows a toast and closes the dialog without
                // touching the selected date or the views.
                if (ViewUtils.isYearInRange((int) dateInfo[0])) {
                    selectedYear = (int) dateInfo[0];
                    selectedMonth = (int) dateInfo[1];
                    selectedDay = (int) dateInfo[2];
                    AnalyticsTracker.trackEvent(activity, "datepicker", "confirmNongliClick");
                } else {
                    Toast.makeText(activity, R.string.year_area, Toast.LENGTH_SHORT).show();
                    datePicker.cancel();
                    return;
                }
            }

            // State 2 updates the month page and content without preloading; only state 3 also
            // preloads.
            setViewState(2);
            datePicker.cancel();
        });
        datePicker.setNegativeButton(getResources().getString(R.string.back2today), v -> {
            // Back to today: the same reset as the toolbar button, without hiding that button.
            dialogConfirmed = true;
            selectedYear = todayYear;
            selectedMonth = todayMonth;
            selectedDay = todayDay;
            setViewState(4);
            datePicker.cancel();
            AnalyticsTracker.trackEvent(activity, "datepicker", "todayClick");
        });
        datePicker.setOnCancelListener(dialog -> {
            // Reached for every dismissal through cancel(), so only a dismissal without a button
            // press is logged as cancel.
            if (!dialogConfirmed) {
                AnalyticsTracker.trackEvent(activity, "datepicker", "cancel");
            }
        });
        datePicker.show();

        StatisticsUtils.logEvent("click", -101L, 99, 0, "", "");
    }

    public void onAddTxtClicked() {
        // Opens the add screen for the selected date with the same year, month and date keys as
        // showNovelInfo, but without a selectType extra.
        Intent intent = new Intent(activity, UGCDataAddActivity.class);
        intent.putExtra("year", selectedYear);
        intent.putExtra("month", selectedMonth);
        intent.putExtra("date", selectedDay);
        startActivity(intent);
        StatisticsUtils.logEvent("click", -1102, 22, 0, "0", "");
    }

    public void onAvatarImgCLick() {
        // Drawer handling belongs to the host activity.
        activity.toggleDrawer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The typeface is loaded from assets on every view creation and applied only to the date
        // title.
        Typeface type = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        mDateTxt.setTypeface(type);

        // On KITKAT and later the toolbar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int offset = ViewUtils.getStatusBarHeight(activity);
            mToolBarLayout.setPadding(0, offset, 0, 0);
        }

        boolean isPortrait = ScreenUtils.isPortrait(activity);
        // The month page gets the calendar listener, the selected date, and 1 for portrait or 0
        // for landscape.
        calendarView = new CalendarMonthPage(activity, true, calendarListener, selectedYear, selectedMonth, selectedDay, isPortrait ? 1 : 0);
        calendarView.getRootView().setTag("month");
        mCalendarFrame.addView(calendarView.getRootView());

        // Creates contentFragment, which setViewState requires, so this must precede any state
        // change.
        switchFragment("tag_content");

        refreshAvatar();
    }

    // 修改calendarview
    public void setViewState(int pageState) {
        // States 0 and 1 refresh the almanac, and state 1 first reloads the month page's
        // selection; states 2 to 4 push the date to both views, and state 3 also preloads; any
        // other value does nothing.
        switch (pageState) {
            case 1:
                if (calendarView != null) {
                    calendarView.reloadSelected();
                    skipSwitchAnim = false;
                }
                // 继续执行下面的内容刷新
            case 0:
                // Keeps state 1, which falls through from above, from preloading; only a direct
                // state 0 preloads.
                if (pageState == 0) {
                    appManager.preloadAroundMonth(selectedYear, selectedMonth, selectedDay, pendingDateChange, true);
                    pendingDateChange = false;
                }
                contentFragment.refreshAlmanac();
                break;
            case 2:
            case 3:
            case 4:
                if (calendarView != null) {
                    calendarView.updateMonth(selectedYear, selectedMonth, selectedDay, skipSwitchAnim);
                    skipSwitchAnim = false;
                }
                // Called even when calendarView is null, so this also depends on contentFragment
                // existing.
                contentFragment.refreshDate(selectedYear, selectedMonth, selectedDay, forceRefresh);

                if (pageState == 3) {
                    appManager.preloadAroundMonth(selectedYear, selectedMonth, selectedDay, pendingDateChange, true);
                    pendingDateChange = false;
                }
                break;
            default:
                break;
        }
    }

    private void switchFragment(String tag, int... extras) {
        // Every call hides or cleans up all three children first, then shows or adds only the
        // target in the same transaction.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideOrRestoreFragments(ft);

        switch (tag) {
            case "tag_weather": {
                if (weatherFragment == null) {
                    weatherFragment = new WeatherPageFragment();
                    // The weather page's navigation calls back into switchFragment with the tag it
                    // names.
                    weatherFragment.setPageCallback(tagTo -> switchFragment(tagTo));
                    ft.add(R.id.content_frame, weatherFragment, "tag_weather");
                } else {
                    ft.show(weatherFragment);
                }
                break;
            }
            case "tag_content": {
                if (contentFragment == null) {
                    contentFragment = HomeContentFragment.newInstance(selectedYear, selectedMonth, selectedDay);
                    // In portrait the source tag is switched in place and tagTo becomes the
                    // extras; in landscape weather and festival open their own activities, and any
                    // other source is ignored.
                    contentFragment.setListener((source, tagTo) -> {
                        if (ScreenUtils.isPortrait(activity)) {
                            switchFragment(source, tagTo);
                        } else if (StringUtils.isEqual(source, "tag_weather")) {
                            WeatherPagerActivity.start(activity);
                        } else if (StringUtils.isEqual(source, "tag_festival")) {
                            // With no tab value, -10 is passed, the same default switchFragment
                            // uses.
                            int tab = (tagTo != null && tagTo.length > 0 ? tagTo[0] : -10);
                            FestivalPagerActivity.start(activity, selectedYear, selectedMonth, selectedDay, tab);
                        }
                    });
                    ft.add(R.id.content_frame, contentFragment, "tag_content");
                } else {
                    // An existing content fragment is refreshed with the current date without
                    // forcing before it is shown.
                    contentFragment.refreshDate(selectedYear, selectedMonth, selectedDay, false);
                    ft.show(contentFragment);
                }
                break;
            }
            case "tag_festival": {
                int tab = extras != null && extras.length > 0 ? extras[0] : -10;
                // A new festival fragment is created on every switch, and the field then points to
                // the newest one.
                festivalFragment = FestivalDetailFragment.newInstance(selectedYear, selectedMonth, selectedDay, tab);
                festivalFragment.setNavigator((source, tagTo) -> switchFragment(source, tagTo));
                ft.add(R.id.content_frame, festivalFragment, "tag_festival");
                break;
            }
            default:
                break;
        }

        // Each switch goes on the back stack, so Back reverses the hide, show and add steps of the
        // last switch.
        ft.addToBackStack(null);
        // Allows committing after state is saved; such a transaction may be lost if the fragment
        // is restored later.
        ft.commitAllowingStateLoss();
    }

    private void trackPageExit(boolean isBackground) {
        // umeng
        MobclickAgent.onPageEnd("main.calendarView.calendar");

        // Peacock
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
            eventObject.put("action", "exit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(activity, AppConstants.PEACOCK_KEY).onEvent(activity, "act-access", eventObject);
    }

    public static HomepageFragment newInstance(Bundle args) {
        HomepageFragment fragment = new HomepageFragment();
        // The arguments use the keys onCreate reads; buildDateArgs produces a matching bundle.
        fragment.setArguments(args);
        return fragment;
    }

    public void onEventMainThread(WeatherCityChangedEvent event) {
        if (event.changed) {
            // The pending flag is cleared because the reload happens immediately, so the next
            // resume does not repeat it.
            refreshPending = false;
            dataLoader.requestPage(1);
        }
    }

    public void onEventMainThread(WeatherChangeEvent event) {
        // The event is dropped until the weather fragment has been created.
        if (weatherFragment != null) {
            weatherFragment.onWeatherChanged(event);
        }
    }

    private void hideOrRestoreFragments(FragmentTransaction ft) {
        // For each child: a known instance is hidden; if the field is null but the manager still
        // holds one under the tag, as after recreation, it is removed and the field stays null, so
        // the next switch creates a fresh instance.
        if (contentFragment != null) {
            ft.hide(contentFragment);
        } else {
            contentFragment = (HomeContentFragment) getChildFragmentManager().findFragmentByTag("tag_content");
            if (contentFragment != null) {
                ft.remove(contentFragment);
                contentFragment = null;
            }
        }

        if (weatherFragment != null) {
            ft.hide(weatherFragment);
        } else {
            weatherFragment = (WeatherPageFragment) getChildFragmentManager().findFragmentByTag("tag_weather");
            if (weatherFragment != null) {
                ft.remove(weatherFragment);
                weatherFragment = null;
            }
        }

        if (festivalFragment != null) {
            ft.hide(festivalFragment);
        } else {
            festivalFragment = (FestivalDetailFragment) getChildFragmentManager().findFragmentByTag("tag_festival");
            if (festivalFragment != null) {
                ft.remove(festivalFragment);
                festivalFragment = null;
            }
        }
    }

}
