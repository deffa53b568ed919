/*
 * Hosts the home screen: a drawer layout whose content frame holds a HomepageFragment and whose
 * navigation_view holds a HomeNavigationFragment. onCreate runs the startup work in initServices
 * (push refresh, SDK and festival setup, device info, per-version account sync, and the
 * HomepageInitTask), then builds the fragments and registers the auto-location receiver. From
 * onStart to onStop the activity is bound to SynService. A main-looper handler and two messengers
 * are shared with the helper classes in this package, and the static refreshPending flag, read in
 * onResume, asks for a skin reload.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import base.util.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bus.event.BgFileChangedEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.mvp.presenter.ClearCachePresenter;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.LaunchPreferences;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.ecalendar.pad.push.PushNotifier;
import cn.ralvitor.ecalendar.pad.service.MyService;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinManager;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.pad.sync.account.AccountLogin;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdSdkManager;
import cn.ralvitor.padcalendar.R;

import org.greenrobot.eventbus.ThreadMode;

public class HomepageActivity extends BaseActivity<ClearCachePresenter, BaseView> implements BaseView {

    @BindView(R.id.content_frame)
    FrameLayout mContentFrame;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Created anew in initFragments; onConfigurationChanged calls it, so it must be set before any
     * configuration change reaches the activity.
     */
    private HomeNavigationFragment navigationFragment;
    HomepageFragment homepageFragment;
    private SyncManager syncAccountManager = null;
    /**
     * Static, so it is shared across all instances; when it is true, the next onResume reloads the
     * skin and clears it.
     */
    public static boolean refreshPending = false;
    /**
     * True between onResume and onPause; the background-change handler acts on its flags only
     * while this is true.
     */
    private boolean resumed;

    Messenger serviceMessenger = null;
    Messenger replyMessenger = null;
    /**
     * Cleared in onStop after unbinding; onStart binds again only while it is false, which avoids
     * a second binding.
     */
    boolean serviceBound;

    /**
     * One receiver per activity instance, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver autoLocationReceiver = new AutoLocationReceiver(this);

    private ServiceConnection serviceConnection = new HomepageServiceConnection(this);

    /**
     * Bound to the main looper, so messages that HomepageInitTask sends are handled on the UI
     * thread.
     */
    Handler mainHandler = new HomepageHandler(this, Looper.getMainLooper());

    @Override
    protected Class<ClearCachePresenter> getPresenterClass() {
        return ClearCachePresenter.class;
    }

    @Override
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    void onDataInitStart() {
        showProgressDialog(getString(R.string.initLocalData));
    }

    void onDataInitFinish() {
        dismissProgressDialog();
    }

    /**
     * Checks the start drawer: an open drawer is closed, a closed one is opened.
     */
    public void toggleDrawer() {
        Logger.log(" openDrawer " + mDrawerLayout.isDrawerOpen(Gravity.START) + ", " + this);
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * While the start drawer is open, Back only closes it; otherwise the default handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        navigationFragment.dismissLoading();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        ButterKnife.bind(this);
        // Startup work runs before the fragments exist, and initServices needs themeManager and
        // appManager from the base class to be ready.
        initServices();
        initFragments(savedInstanceState);
        registerAutoLocationReceiver();// 自动定位的变化接收器

        syncAccountManager = SyncManager.getInstance(this);
        // syncAccountManager is assigned only after initServices, which is why
        // syncAccountOnUpgrade fetches its own instance when the field is null.
        KeepAliveHelper.scheduleJob();
    }

    @Override
    protected void onDestroy() {
        MainBgView.enabled = false;
        AppConstants.homeRunning = false;
        appManager.setHomepageRunning(false);
        appManager.setRefreshListener(null);
        LifeAnimUtils.release();
        WeatherAdModel.clearAdCache();
        if (autoLocationReceiver != null)
            unregisterReceiver(autoLocationReceiver);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        AdLoader.clear();
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BgFileChangedEvent event) {
        ViewUtils.log("BgFileManager onEventMainThread");
        SkinManager.reload();
        if (resumed) {
            if (refreshPending) {
                refreshPending = false;
            }

            if (themeManager.isBgChangePending()) {
                themeManager.setBgChangePending(false);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (refreshPending) {
            SkinManager.reload();
            refreshPending = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the homepage fragment's date arguments under "home_bundle"; initFragments reads
        // them back on recreation.
        outState.putBundle("home_bundle", homepageFragment.buildDateArgs());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!serviceBound) {
            // BIND_AUTO_CREATE starts SynService if it is not running, so binding alone is enough
            // to have it available.
            bindService(new Intent(getApplicationContext(), SynService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        // The message with what -2 is sent while the service is still bound; a failed send is
        // printed and ignored, so unbinding still happens.
        if (serviceMessenger != null) {
            try {
                Message msg = Message.obtain(null, -2, 0, 0);
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unbinds when bound; when no binding exists, a stop request is sent to SynService
        // instead.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        } else {
            stopService(new Intent(getApplicationContext(), SynService.class));
        }
        super.onStop();

    }

    private void initServices() {
        LaunchPreferences preferences = new LaunchPreferences(ApplicationManager.appContext);
        long lastRunTime = preferences.getLastRunTime();
        boolean sharePop = preferences.isSharePop();
        long currTime = System.currentTimeMillis();
        // more than five hours since the last run
        if (Math.abs(currTime - lastRunTime) > 5 * 1000 * 60 * 60 || !sharePop) {
            PushNotifier.getInstance(getApplicationContext()).refreshPush();
        }

        AdSdkManager.init(getApplicationContext());
        FestivalManager.init(ApplicationManager.appContext);

        String imei = DeviceUtils.getImei(getApplicationContext());
        String serial = new DeviceUtils(getApplicationContext()).getSerial();
        // The device string is "and;" followed by the serial and the IMEI, separated by ";". A
        // serial "S1" and an IMEI "I9" give "and;S1;I9".
        SyncManager.getInstance(this).setDeviceInfo("and;" + serial + ";" + imei);
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The branch runs once per installed version: the new code is stored, so later
            // launches of the same build skip it.
            if (themeManager.getVersionCode() != versionCode) {
                if (themeManager.isUpgradePending()) {
                    themeManager.setUpgradePending(false);
                }
                themeManager.setVersionCode(versionCode);
                syncAccountOnUpgrade(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        AppSettings.getInstance(this).setShowTotalNotification(true);
        // Database and festival preparation is handed to HomepageInitTask through
        // appManager.executeBackground; the task reports back through mainHandler.
        appManager.executeBackground(new HomepageInitTask(this));
        try {
            // Any exception from starting MyService is printed and swallowed, so SynService.start
            // below still runs.
            startService(new Intent(this, MyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SynService.start(ApplicationManager.appContext);
    }

    /**
     * Fragments that the FragmentManager restored after recreation are removed and replaced by new
     * ones, so each tag holds one instance. A first start hands the intent's extras on (the day
     * LaunchLoadingView names under extra_now_*). If the saved state lacks "home_bundle", getBundle
     * returns null and newInstance receives null.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homepageFragment = (HomepageFragment) fragmentManager.findFragmentByTag("tag_content");
        if (homepageFragment != null) {
            transaction.remove(homepageFragment);
            homepageFragment = null;
        }
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState.getBundle("home_bundle");
        homepageFragment = HomepageFragment.newInstance(bundle);
        transaction.add(R.id.content_frame, homepageFragment, "tag_content").commit();

        // A committed transaction cannot be reused, so the navigation fragment gets a new one.
        transaction = fragmentManager.beginTransaction();
        navigationFragment = (HomeNavigationFragment) fragmentManager.findFragmentByTag("tag_navigation");
        if (navigationFragment != null) {
            transaction.remove(navigationFragment);
            navigationFragment = null;
        }
        navigationFragment = new HomeNavigationFragment();
        transaction.add(R.id.navigation_view, navigationFragment, "tag_navigation").commit();
    }

    private void registerAutoLocationReceiver() {
        IntentFilter autoLocationFilter = new IntentFilter();
        autoLocationFilter.addAction("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED");
        registerReceiver(autoLocationReceiver, autoLocationFilter);
    }

    private void syncAccountOnUpgrade(int versionCode) {
        // called from onCreate before the field is assigned
        if (syncAccountManager == null) {
            syncAccountManager = SyncManager.getInstance(this);
        }
        AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
        // A re-login happens only when all of these hold: the user is logged in, either the sync
        // token or the account token is empty, the version code is 652 or higher, and the relogin
        // flag is set. With version 651, nothing happens.
        if (AccountHelper.isLoggedIn(getApplicationContext())) {
            if ((TextUtils.isEmpty(syncAccountManager.getSyncToken()) || TextUtils.isEmpty(accountManager.getToken()))) {
                if (versionCode >= 652 && themeManager.isNeedRelogin()) {
                    // The flag is cleared before the login call, so the automatic re-login is
                    // tried at most once, even if the login fails.
                    themeManager.setNeedRelogin(false);
                    AccountLogin.login(accountManager.getUserName(), accountManager.getPassword(), new HomepageSyncCallback(this), this);
                }
            }
        }
    }
}
