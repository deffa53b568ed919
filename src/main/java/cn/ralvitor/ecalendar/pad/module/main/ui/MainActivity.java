/*
 * Hosts the tab screens and routes work between them. Selecting a tab ends in switchFragment,
 * which hides the other tab fragments and shows the chosen one, adding it on first use;
 * createTabFragment keeps the calendar and mine fragments so that later calls can reach them. Sync
 * requests go through the messenger of SynService, which is bound in onStart and unbound in
 * onStop, and replies come back to replyMessenger. Ad JSON is fetched on background threads and
 * posted as messages to mainHandler on the main looper. Static flags set elsewhere are read and
 * cleared in onResume.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.BannerInfo;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.MainSlideOutAdView;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.MainTabLayout;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.ExitAppDialog;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.TodayFirstLaunchDialog;
import cn.ralvitor.ecalendar.pad.module.main.view.CalendarModeView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MinePopDialog;
import cn.ralvitor.ecalendar.pad.module.mine.ui.MineFragment;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherPageFragment;
import cn.ralvitor.ecalendar.pad.presenter.CalendarModePresenter;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

/**
 * Phone-style main screen: a bottom MainTabLayout switching the calendar, almanac, weather, tools
 * and mine tabs, bound to SynService for sync results, with the home ads of channel 14.
 */
public class MainActivity extends EFragmentActivity implements CalendarModeView {
    /**
     * Read by readTabIndex, which falls back to the "currentTabPosition" extra and then to 0.
     */
    public static final String TAB_INDEX_EXTRA = "extra_tab_index";
    /**
     * When this extra is 1, a "jumpToTab" extra overrides the tab index.
     */
    public static final String EXTRA_LAUNCH_TYPE = "extra_launch_type";
    /** Set elsewhere after a data or skin change; the next resume applies it once and clears it. */
    public static boolean needRefresh;
    /**
     * This flag and the three below are cleared together in onResume; any one of them being set
     * reloads the tab bitmaps and background, refreshes the current tab and refreshes the calendar
     * fragment.
     */
    public static boolean needRefreshSkin;
    public static boolean refreshRequired;
    public static boolean skinChanged;
    public static boolean themeChanged;

    /** Callbacks of the calendar screen scroll and banner, implemented by MainScreenCallback. */
    public interface ActivityCallback {
        void sendServiceMessage();

        void openUgcList();

        void showAddPage();

        void updateBackgroundAlpha(int bgAlpha);

        void hideBanner();

        void showBanner();

        void stopBanner();

        void onScrollEnd();

        void onScreenChanged(int currentScreen);

        void onTouchScroll(long currentScreenY, float offset, float velocityY);

        void onBannerScroll(int screenScrollY);

        void onPanelToggled(boolean screenPanelShown);
    }

    /** Lets the mine tab ask for a sync. */
    public interface CalendarViewCallback {
        void startSync();
    }

    /** Lets a lazy list fragment hand its list view to its host. */
    public interface FragmentCallback {
        void attachList(android.widget.ListView listView);
    }

    /** Called by the calendar tab when a MainTabEvent asks for the main tab. */
    public interface OnTabListener {
        void onTabEvent();
    }

    /**
     * The index of each tag is the tab position used by createTabFragment: 0 calendar, 1 almanac,
     * 2 weather, 3 tools, 4 mine. The array length also bounds readTabIndex.
     */
    private static final String[] TAB_TAGS = {"eCalendarFragment", "huangLiFragment", "weatherFragment", "toolsFragment", "findFragment"};

    Activity thisActivity = this;
    Activity hostActivity = this;
    Context context = this;
    View rootView;
    MainTabLayout tabView;
    MainSlideOutAdView lifeAdView;
    TextView bannerTextView;
    ETNetworkImageView bannerImageView;
    BannerInfo bannerInfo;
    ProgressDialog progressDialog;
    TodayFirstLaunchDialog firstLaunchDialog;
    ExitAppDialog exitAppDialog;
    CalendarModePresenter calendarPresenter;

    ECalendarFragment calendarFragment;
    MineFragment mineFragment;
    /**
     * Starts at -1, which matches no tab; onBackPressed gives the calendar fragment the back key
     * only when this is 0.
     */
    int currentTab = -1;
    boolean skipTabStat;
    /**
     * Recorded, together with the time below, each time sendSyncMessage actually sends a request.
     */
    int lastRequestTab;
    long lastRequestTime;
    /** 0 auto sync, 4 background sync: their results are not toasted when nothing moved. */
    int syncType;
    boolean homeAdLoaded;
    boolean recordAdLoaded;
    boolean hintShowing;
    boolean dataChanged;
    AdParser homeAd;

    /**
     * Stays null until the service connects; while it is null, sendSyncMessage does nothing.
     */
    Messenger serviceMessenger;
    Messenger replyMessenger;
    /**
     * onStart binds only while this is false, and onStop unbinds and clears it.
     */
    boolean serviceBound;
    /**
     * Runs on the main looper, so messages posted from the ad threads are handled on the UI
     * thread; handler is the same object.
     */
    final Handler mainHandler = new MainActivityHandler(this, Looper.getMainLooper());
    final Handler handler = mainHandler;
    private final MainServiceConnection serviceConnection = new MainServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.main_root_layout);
        tabView = findViewById(R.id.main_tab_layout);
        lifeAdView = findViewById(R.id.main_slide_out_ad_view);
        bannerTextView = findViewById(R.id.main_banner_txt);
        bannerImageView = findViewById(R.id.main_banner_img);
        calendarPresenter = new CalendarModePresenter(this);
        tabView.setTabSelectListener(new MainTabSelectListener(this));
        // Selects the starting tab from the launch intent; true is passed the same way in
        // onNewIntent.
        tabView.selectTab(readTabIndex(getIntent()), true);
        // Startup and notebook sync run on their own threads so they do not block onCreate.
        new Thread(new MainStartupTask(this)).start();
        new Thread(new NotebookSyncTask(this)).start();
        // The home ad is fetched from the network and posted as 5000; the record ad is read
        // without the network and posted as 5001.
        loadHomeAd();
        loadRecordAd();
        calendarPresenter.loadPopInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent calls see the new extras.
        setIntent(intent);
        tabView.selectTab(readTabIndex(intent), true);
    }

    private int readTabIndex(Intent intent) {
        // For example, with no TAB_INDEX_EXTRA and currentTabPosition 2 the index is 2; with
        // launch type 1 and jumpToTab 4 it becomes 4; a value such as 7 falls back to 0.
        int tab = intent.getIntExtra(TAB_INDEX_EXTRA, intent.getIntExtra("currentTabPosition", 0));
        if (intent.getIntExtra(EXTRA_LAUNCH_TYPE, 0) == 1) {
            tab = intent.getIntExtra("jumpToTab", tab);
        }
        return tab < 0 || tab >= TAB_TAGS.length ? 0 : tab;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!serviceBound) {
            // BIND_AUTO_CREATE starts the service if it is not already running.
            bindService(new Intent(getApplicationContext(), SynService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefreshSkin || refreshRequired || skinChanged || themeChanged) {
            // The chained assignment clears all four flags before the refresh, so each change is
            // applied only once.
            needRefreshSkin = refreshRequired = skinChanged = themeChanged = false;
            tabView.loadTabBitmaps();
            tabView.updateTabBackground();
            tabView.refreshCurrentTab();
            if (calendarFragment != null) {
                calendarFragment.refreshAll();
            }
        }
        // The static needRefresh is cleared here, but dataChanged stays set until refreshData
        // runs.
        if (needRefresh || dataChanged) {
            needRefresh = false;
            // Posted 300 ms later rather than run during onResume.
            mainHandler.postDelayed(new DelayedRefreshTask(this), 300);
        }
    }

    void onDelayedRefresh() {
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted to the root view, so it runs after the current UI work.
        rootView.post(new WidgetRefreshTask(this));
    }

    @Override
    public void onBackPressed() {
        // On the calendar tab, the fragment may consume the back key first.
        if (currentTab == 0 && calendarFragment != null && calendarFragment.handleBackPressed()) {
            return;
        }
        // If no exit dialog object exists, back falls through to the default behaviour.
        if (exitAppDialog != null && !exitAppDialog.isShowing()) {
            exitAppDialog.show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Hides every tab fragment and shows, or adds once, the one under tag. The calendar and mine
     * fragments are kept for the handler and the tab listener.
     */
    void switchFragment(int position, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every other tab fragment that has already been added is hidden, so only one stays
        // visible.
        for (String t : TAB_TAGS) {
            Fragment f = fm.findFragmentByTag(t);
            if (f != null && !t.equals(tag)) {
                ft.hide(f);
            }
        }
        Fragment target = fm.findFragmentByTag(tag);
        // A tab is added to the content frame only the first time it is selected; after that it is
        // only shown again.
        if (target == null) {
            target = createTabFragment(position);
            ft.add(R.id.main_content_frame, target, tag);
        } else {
            ft.show(target);
        }
        // Allows the switch to be committed even after the activity state has been saved,
        // accepting that the change may be lost.
        ft.commitAllowingStateLoss();
    }

    /**
     * The default branch covers position 0 and any unknown position, creating the calendar
     * fragment.
     */
    private Fragment createTabFragment(int position) {
        switch (position) {
            case 1:
                return new HuangLiFragment();
            case 2:
                return new WeatherPageFragment();
            case 3:
                return new ToolsFragment();
            case 4:
                mineFragment = new MineFragment();
                // The mine tab starts a sync by calling sendSyncMessage through this method
                // reference.
                mineFragment.setMainCallback(this::sendSyncMessage);
                return mineFragment;
            default:
                calendarFragment = new ECalendarFragment();
                // When the calendar fragment asks for the main tab, tab 0 is selected again.
                calendarFragment.setOnTabListener(() -> tabView.selectTab(0, true));
                return calendarFragment;
        }
    }

    /** Asks the bound sync service to sync; the result comes back to the handler as 1002. */
    void sendSyncMessage() {
        if (serviceMessenger == null) {
            return;
        }
        lastRequestTab = currentTab;
        lastRequestTime = System.currentTimeMillis();
        // Uses what -1 with both args 0; replyTo makes the service answer to replyMessenger.
        Message msg = Message.obtain(null, -1, 0, 0);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onCalendarTabReselected() {
        if (calendarFragment != null) {
            calendarFragment.scheduleRefresh();
        }
    }

    public void onCalendarRefreshed() {
        // Loads only the first home ad, and only while the slide-out view is not shown, so
        // repeated refreshes do not stack ads.
        if (homeAd != null && !homeAd.adList.isEmpty() && lifeAdView != null && !lifeAdView.isShown) {
            AdLoader loader = new AdLoader(this);
            loader.setCallback(new LifeAdListener(this, homeAd));
            loader.loadAds(homeAd.adList.get(0));
        }
    }

    /** Reloads the calendar tab and, when the home ads carry an exit ad, prepares the exit dialog. */
    void refreshData() {
        dataChanged = false;
        if (calendarFragment != null) {
            // Returns the calendar tab to its first screen before the exit ad is prepared.
            calendarFragment.switchScreen(0);
        }
        if (homeAd != null && !homeAd.adList.isEmpty()) {
            AdLoader loader = new AdLoader(this);
            loader.setCallback(new MainExitCallback(this, homeAd));
            loader.loadAds(homeAd.adList.get(0));
        }
    }

    void onSyncResult(boolean success) {
        if (success && calendarFragment != null) {
            // Reloads the calendar only after a successful sync; a failed sync changes nothing
            // here.
            calendarFragment.reloadAfterSync(false);
        }
    }

    void onExitDialogDismissed() {
        // With the reference cleared, back no longer shows the dialog until a new one is set.
        exitAppDialog = null;
    }

    /** Hides the tools tab hint once the tools page has been seen. */
    public void refreshRedPoint() {
        if (hintShowing) {
            // Sends this message only while the hint is showing, so repeated calls after it is
            // hidden send nothing.
            mainHandler.sendEmptyMessage(5410820);
        }
    }

    void loadHomeAd() {
        loadAd(5000, true);
    }

    void loadRecordAd() {
        loadAd(5001, false);
    }

    /**
     * Fetches the ad JSON for channel 14 off the main thread and posts it to mainHandler, with
     * what as the message code and the JSON as obj.
     */
    private void loadAd(final int what, final boolean fromNet) {
        new Thread(() -> {
            PeacockManager peacock = PeacockManager.getInstance(getApplicationContext(), AppConfig.peacockAppKey);
            String json = fromNet ? peacock.getCommonADJSONDataNet(getApplicationContext(), 14, "")
                    : peacock.getCommonADJSONData(getApplicationContext(), 14, "");
            mainHandler.obtainMessage(what, json).sendToTarget();
        }).start();
    }

    @Override
    public void onCalendarModeChanged(int mode) {
        if (calendarFragment != null) {
            calendarFragment.setCalendarMode(mode);
        }
    }

    @Override
    public void showPopup(MinePopBean.PopBean data) {
        // A new dialog is built for every popup.
        MinePopDialog dialog = new MinePopDialog(this);
        dialog.bindPop(data);
        dialog.show();
    }
}
