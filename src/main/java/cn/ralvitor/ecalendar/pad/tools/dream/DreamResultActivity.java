/*
 * Shows the interpretation for one dream, chosen by the id in the intent, and makes sure the local
 * dream database is downloaded or updated first. onCreate reads the extras and works out whether
 * the result starts locked, then initViews either loads the cached result at once or shows a
 * loading screen while the data package is fetched. Background tasks and helper classes in this
 * package share the package-private fields (dreamResult, category, dataState, downloadInfo,
 * lastScrollY) and report back through the WeakHandler messages handled in handlerMessage. A
 * locked result is unlocked by a reward video whose result comes back in onActivityResult and is
 * remembered in CacheManager.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.net.DreamDownLoadInfoBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.DreamDatabase;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.view.ETScrollView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jallalor.mobi.market.download.DownloadMarketService;

/**
 * Package-private fields are read and written by the loader, listener and callback classes built
 * with this activity.
 */
public class DreamResultActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private RelativeLayout rootLayout;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView shareButton;
    private BannerAndItemPoffAdView adView;
    private LinearLayout shareLayout;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView loadingText;
    private LinearLayout loadFailedLayout;
    private TextView reloadButton;
    private RelativeLayout lockLayout;
    private TextView titleText;
    private ETScrollView scrollView;
    ETADLayout adLayout;
    private ETNetworkImageView adCover;
    private TextView adTitle;
    private TextView adDesc;
    private TextView adLookButton;
    private LinearLayout bottomLayout;
    private TextView aboutText;
    private TextView resultText;
    private TextView shareDreamText;

    /**
     * True for an active member, in which case the lock ad config is never read and the result
     * never starts locked.
     */
    private boolean adFree;

    DreamDataLoader scrollWatcher;
    int secondId;
    String dreamName = "";
    int category;
    Activity activity;
    WeakHandler handler = new WeakHandler(this);
    String dreamResult;
    /**
     * Holds stateNormal for a first download and stateUpdate when a database already exists; the
     * loading text and the data dialog pick their strings from it.
     */
    int dataState;

    private PeacockManager mPeacockManager;
    private Executor executor;
    private DreamDownloader loader;
    private AdDexBean adBean;
    private SharePopupDialog shareDialog;

    private final int stateNormal = 0;
    private final int stateUpdate = 1;
    private final String shareImageUrl = "http://static.calendar.example/apps/calendar/imgs/dreamshare.png";

    /**
     * isLocked comes from the ad config and the cache; isUnlocked is set only after a rewarded
     * video in this session, and every lock check needs both isLocked true and isUnlocked false.
     */
    private boolean isLocked = false;
    private boolean isUnlocked = false;
    /**
     * Prefix of the CacheManager key for an unlocked dream; for secondId 42 the key is
     * "dream_info_42".
     */
    private final String lockKeyPrefix = "dream_info_";

    /**
     * Appends secondId as the id query parameter; with secondId 42 the link ends in "?id=42".
     */
    public String getShareUrl() {
        return "http://yun.calendar.example/jiemeng/main.html?id=" + secondId;
    }

    /**
     * A value of 1 turns the bottom button into a share button; any other value makes it open
     * DreamActivity.
     */
    private int needShare = 0;

    @Override
    public void handlerMessage(Message msg) {
        // msgResult renders dreamResult once it is loaded; msgScroll polls the scroll position
        // until it stops moving.
        switch (msg.what) {
            case msgResult:
                // a locked result only shows its first 50 characters
                if (isLocked && !isUnlocked && !StringUtils.isBlank(dreamResult) && dreamResult.length() > 50) {
                    lockLayout.setVisibility(View.VISIBLE);
                    resultText.setText(dreamResult.substring(0, 50));
                    resultText.setMaxLines(2);
                } else {
                    lockLayout.setVisibility(View.GONE);
                    resultText.setText(dreamResult);
                    loadBannerAds();
                }
                // Only category 12 shows the bare dream name as the about text with a fixed title;
                // every other category uses the dream_about_ format.
                if (category != 12) {
                    aboutText.setText(getString(R.string.dream_about_, dreamName));
                    titleText.setText(dreamName);
                } else {
                    aboutText.setText(dreamName);
                    titleText.setText("梦的百科");
                }
                break;
            case msgScroll:
                // Scrolling is treated as settled when two reads 500 ms apart match: reading 300
                // and then 300 again reports exposure, while reading 300 then 450 stores 450 and
                // polls again.
                int y = scrollView.getScrollY();
                if (y == lastScrollY) {
                    // Resetting to 0 lets the next polling round start fresh instead of matching a
                    // stale position.
                    lastScrollY = 0;
                    reportExposure();
                } else {
                    lastScrollY = y;
                    handler.sendEmptyMessageDelayed(msgScroll, 500);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 259 is the request code openRewardVideo passes to RewardVideoActivity, so only a
        // finished reward video unlocks the result here.
        if (Activity.RESULT_OK == resultCode && requestCode == 259) {
            // Saving the key makes queryLockState clear isLocked the next time this dream is
            // opened, so the unlock outlasts this screen.
            CacheManager.getInstance(getApplicationContext()).save(lockKeyPrefix + secondId, "", System.currentTimeMillis());
            ViewUtils.showToast((Context) this, R.string.lock_success_tips);
            StatisticsUtil.onEvent("view", -15324L, 2, 0, "", "");
            // isLocked stays true, but with isUnlocked set every lock check now fails and the full
            // text shows.
            isUnlocked = true;
            showUnlockedDream();
        }
    }

    private final int msgResult = 100;

    private final int msgScroll = 200;

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == shareButton) {
            if (shareDialog == null) {
                shareDialog = new SharePopupDialog(this);
                shareDialog.setStatParams("share", -15321L, 2);
            }
            // The share dialog is given an empty string rather than null when no result has loaded
            // yet.
            if (dreamResult == null) {
                dreamResult = "";
            }
            shareDialog.shareWithContent(getString(R.string.mr_zhou_by_zhwnl), dreamResult, shareImageUrl,
                    getShareUrl());
            shareDialog.setShareSource(getString(R.string.mr_zhou_by_zhwnl));
            shareDialog.show();
        } else if (v == shareDreamText) {
            if (needShare == 1) {//分享解梦
                // While still locked, this button starts the reward video instead of sharing.
                if (isLocked && !isUnlocked) {
                    openRewardVideo();
                    StatisticsUtil.onEvent("click", -15321L, 2, 0, "", "");
                } else {
                    if (shareDialog == null) {
                        shareDialog = new SharePopupDialog(this);
                        shareDialog.setStatParams("share", -15321L, 2);
                    }
                    if (dreamResult == null) {
                        dreamResult = "";
                    }
                    shareDialog.shareWithContent(getString(R.string.mr_zhou_by_zhwnl), dreamResult, shareImageUrl,
                            getShareUrl());
                    shareDialog.setShareSource(getString(R.string.mr_zhou_by_zhwnl));
                    shareDialog.show();
                }
            } else {
                startActivity(new Intent(this, DreamActivity.class));
                StatisticsUtil.onEvent("click", -15323L, 2, 0, "", "");
            }
        } else if (v == reloadButton) {
            // If a package URL is already known from an earlier info request, the download is
            // retried directly; otherwise the package info is requested again with force set.
            if (!TextUtils.isEmpty(downloadInfo.data.url)) {
                startDownload();
            } else {
                showLoading();
                loadPackage(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dream_second);
        activity = this;
        // The id defaults to 0 when the extra is missing, and it is used both for the database
        // lookup and for the lock key.
        secondId = getIntent().getIntExtra("secondId", 0);
        dreamName = getIntent().getStringExtra("secondName");
        needShare = getIntent().getIntExtra("is_need_share", 0);
        executor = Executors.newCachedThreadPool();
        adFree = CalendarCardCache.getInstance().isMemberActive();
        //是否显示锁定解梦
        if (!adFree) {
            AdParser adParser;
            PeacockManager peacockManager = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockKey);
            String jsonData = peacockManager.getCommonADJSONData(ApplicationManager.appContext, 69, "zgjm");
            isLocked = !StringUtils.isBlank(jsonData);
            if (!StringUtils.isBlank(jsonData)) {
                adParser = AdParser.parseAdList(jsonData, CalendarPreferences.getInstance(this));
                if (adParser != null) {
                    ArrayList<AdDexBean> adList = adParser.adList;
                    if (adList != null && !adList.isEmpty()) {
                        adBean = adParser.adList.get(0);
                    }
                }
            }
        }
        // Must run after the ad check so that a stored unlock can override isLocked, and before
        // initViews, which hides the share button and relabels the bottom button based on
        // isLocked.
        queryLockState();
        initViews();
    }

    private void queryLockState() {
        // Any row stored under this dream's key means it was unlocked before; the cursor is closed
        // whether or not a row was found.
        Cursor cursor = CacheManager.getInstance(getApplicationContext()).query(lockKeyPrefix + secondId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isLocked = false;
            }
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared DreamDatabase instance that the loaders open with this activity.
        DreamDatabase dm = DreamDatabase.getInstance(activity);
        dm.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil
                .onEvent("page_view", -1532L,
                        2, 0,
                        "", "");
        // The first resume reports no exposure; later resumes, such as returning from the reward
        // video or a shared app, re-check which ads are on screen.
        if (firstResume) {
            firstResume = false;
        } else {
            reportExposure();
        }
    }

    public void loadDream(int id) {
        // The cached dream is read on the executor, not on the main thread.
        executor.execute(new DreamCacheLoadTask(this, id));
    }

    final void startDownload() {
        showLoading();
        File dir = new File(AppConfig.downloadDir);
        // mkdir creates only the last directory, so the parent of AppConfig.downloadDir must
        // already exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The observer is registered before the download is queued so that progress and completion
        // reach this activity.
        DownloadMarketService.setDownloadObserver(new DownloadListener(this));
        DownloadMarketService.queueDownloadWithOptions(activity, getString(R.string.icon4), true, AppConfig.downloadDir, downloadInfo.data.url, "", true);
    }

    private void loadBannerAds() {
        adView.loadAdsWithKey(31, "native_cesuan");
    }

    final void loadAd() {
        mPeacockManager = PeacockManager.getInstance(this, AppConfig.peacockKey);
        // Ad position 54 under "jiemeng" feeds the single inline ad; with no parse result or an
        // empty list the ad layout stays hidden, as initViews left it.
        String adString = mPeacockManager.getCommonADJSONData(this, 54, "jiemeng");
        AdParser adParser = AdParser.parseAdList(adString, calendarSettings);
        if (adParser == null || adParser.adList.size() <= 0) {
            return;
        }
        AdDexBean bean = adParser.adList.get(0);
        adLayout.setVisibility(View.VISIBLE);
        adLayout.setAdInfo(bean.id, 2, bean.isAnchor);
        adLayout.setPosInfo("", "-3.3", "");
        adCover.loadImage(bean.iconUrl, R.drawable.blank);
        adTitle.setText(bean.title);
        adDesc.setText(bean.desc);
        adLayout.setOnClickListener(new DreamWebLinkClickListener(this, bean));
        adLookButton.setOnClickListener(new DreamWebLinkTapListener(this, bean));
        // Exposure is checked right after binding, because the ad may already be on screen without
        // any scrolling.
        reportExposure();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_dreamsecond_root);
        applyWindowStyle(rootLayout);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        shareButton = (ETIconButtonTextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);
        // The top share button stays hidden while locked; showUnlockedDream shows it again.
        if (isLocked) {
            shareButton.setVisibility(View.GONE);
        }
        adView = (BannerAndItemPoffAdView)findViewById(R.id.dream_result_ad_view);
        scrollView = (ETScrollView) findViewById(R.id.sv_dream);
        scrollView.setScrollViewListener(new DreamScrollListener(this));
        adLayout = (ETADLayout) findViewById(R.id.et_ad);
        adCover = (ETNetworkImageView) findViewById(R.id.iv_ad_cover);
        adCover.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        adTitle = (TextView) findViewById(R.id.tv_ad_title);
        adDesc = (TextView) findViewById(R.id.tv_ad_desc);
        adLookButton = (TextView) findViewById(R.id.tv_ad_look);
        adLookButton.setTextColor(AppConfig.themeColor);
        ViewUtils.applyThemeStroke(adLookButton);
        adLayout.setVisibility(View.GONE);
        aboutText = (TextView) findViewById(R.id.tv_about);
        // Leaves 80 dp of the screen width for the other items in the about row.
        aboutText.setMaxWidth(AppConfig.screenWidth - ViewUtils.dip2px(this, 80f));
        resultText = (TextView) findViewById(R.id.tv_dream_result);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        loadFailedLayout = (LinearLayout) findViewById(R.id.ll_load_failed);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        ViewUtils.applyThemeBackground(reloadButton);
        reloadButton.setOnClickListener(this);
        lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        DreamButtonView shareView = new DreamButtonView(this);
        shareLayout.addView(shareView.getView());
        shareDreamText = (TextView) findViewById(R.id.tv_share_dream);
        shareDreamText.setText(needShare == 1 ? R.string.share_dream_think : R.string.look_my_dream);
        if (isLocked) {
            shareDreamText.setText(R.string.reward_video_unlock);
        }
        shareDreamText.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        if (!TextUtils.isEmpty(dreamName)) {
            aboutText.setText(getString(R.string.dream_about_, dreamName));
            titleText.setText(dreamName);
        }
        // A stored database version above 0 together with an available database means the content
        // can show at once. The package check then runs with force false, as an update check in
        // the background.
        if (calendarSettings.getDreamDatabaseVercode() > 0 && DreamDatabase.isDatabaseAvailable()) {
            dataState = stateUpdate;
            showContent();
            loadDream(secondId);
            loadAd();
            loadPackage(false);
        } else {
            // dataState must be set before showLoading and showDataDialog, because both choose
            // their text from it.
            dataState = stateNormal;//首次进入解梦 第一次进入解梦
            showLoading();
            if (HttpManager.isNetworkAvailable(activity)) {
                // On Wi‑Fi the package downloads at once; on mobile data the user confirms through
                // showDataDialog first; with no network the failed view offers a reload.
                if (HttpManager.isWifi(activity)) {
                    loadPackage(true);
                } else {
                    showDataDialog();
                }
            } else {
                ViewUtils.showToast(activity, getString(R.string.netException));
                showLoadFailed();
            }
        }
        // Runs on both branches, so the delayed refresh starts whether or not the data is ready
        // yet.
        scheduleScrollCheck();
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(shareButton, this);
        ViewUtils.applyTheme(titleText, this);
    }

    private void openRewardVideo() {
        if (adBean != null) {
            RewardVideoActivity.openFromUrl(this, adBean.actionUrl, 259);
        }
    }

    private void showUnlockedDream() {
        lockLayout.setVisibility(View.GONE);
        // Removes the two-line cap that the locked branch of handlerMessage set.
        resultText.setMaxLines(Integer.MAX_VALUE);
        resultText.setText(dreamResult);
        loadBannerAds();
        shareDreamText.setText(R.string.share_dream_think);
        shareButton.setVisibility(View.VISIBLE);
    }

    final void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnim();
        loadFailedLayout.setVisibility(View.GONE);
    }

    final void showDataDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Each string pair is chosen by dataState: stateNormal gives the first-download title, the
        // mobile-data warning and a continue button, while stateUpdate gives the update texts.
        String title = getString(dataState == stateNormal ? R.string.load_dream_data_package
                : R.string.data_package_update);
        String msg = getString(dataState == stateNormal ? R.string.dream_using_4g_tips : R.string.dream_update_tips);
        String btnOk = getString(dataState == stateNormal ? R.string.manager_continue : R.string.str_user_center_update);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        dialog.setPositiveButton(btnOk, new DreamResultRefreshClickListener(this));
        dialog.setNegativeButton(activity.getString(R.string.stop), new DreamResultBackClickListener(this));
        dialog.show();
    }

    private void startLoadingAnim() {
        // 3600 degrees over 10000 ms is one full turn per second around the icon's centre, and
        // repeatCount 10 plays it 11 times, about 110 seconds in all. The linear interpolator
        // keeps the speed steady.
        RotateAnimation animation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(10);
        loadingIcon.startAnimation(animation);
    }

    private void stopLoadingAnim() {
        Animation animation = loadingIcon.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    private void reportExposure() {
        // Ads count as visible only between 46 dp above the content top and 50 dp above the bottom
        // of the screen.
        int minVisibleHeight = ViewUtils.getContentTop(activity) - ViewUtils.dip2px(activity, 46f);
        int minVisibleBottom = AppConfig.screenHeight - ViewUtils.dip2px(activity, 50f);
        adLayout.checkExposure(minVisibleHeight, minVisibleBottom);
        adView.reportExposure();
    }

    private void scheduleScrollCheck() {
        // The watcher object is created before the refresh runnable is posted 1000 ms later.
        scrollWatcher = new DreamDataLoader();
        handler.postDelayed(new DreamResultRefreshRunnable(this), 1000);
    }

    int lastScrollY = 0;


    /**
     * Filled by the package info request; reloadButton reads downloadInfo.data.url to decide
     * whether it can download directly.
     */
    DreamDownLoadInfoBean downloadInfo = new DreamDownLoadInfoBean();

    private void showLoading() {
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnim();
        loadingText.setText(dataState == stateNormal ? R.string.first_down_tips : R.string.update_download_tips);
        loadFailedLayout.setVisibility(View.GONE);
    }

    final void loadPackage(boolean force) {
        // The loader and its callback are created once, so the force flag of the first call is the
        // one the callback keeps, and later calls only request again.
        if (loader == null) {
            loader = new DreamDownloader(downloadInfo);
            loader.setCallback(new DreamResultCallback(this, force));
        }
        loader.requestDownload(this);
    }

    final void showLoadFailed() {
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnim();
        loadFailedLayout.setVisibility(View.VISIBLE);
    }
}
