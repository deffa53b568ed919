/*
 * Hosts two swipeable tabs in a ViewPager, collected items (tab 0) and reading history (tab 1),
 * each shown by a ReadCollectHistoryView, plus an optional ad. currentTab, read from the tabId
 * extra, records which tab is shown. Activity pause and resume are forwarded only to that tab's
 * view, and toggleFragments resumes the view for currentTab and pauses the other. Tab taps move
 * the pager, and updateTabStyles restyles the tab headers from currentTab. Event-bus events and a
 * successful login result are routed to the matching tab views so they remove rows or reload.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.bus.event.CollectCancelEvent;
import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import cn.ralvitor.ecalendar.pad.eventbus.events.LifeItemEventTag;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;
import de.greenrobot.event.EventBus;

public class ReadingCenterActivity extends EFragmentActivity implements View.OnClickListener {
    private ETIconButtonTextView backButton;
    private ImageView collectIndicator;
    private RelativeLayout collectTab;
    private TextView collectText;
    ReadCollectHistoryView collectFragment;
    ReadCollectHistoryView historyFragment;
    private ImageView historyIndicator;
    private RelativeLayout historyTab;
    private TextView historyText;
    private ViewPager pager;
    ETADLayout userCenterAd;
    /**
     * 0 is the collect tab and 1 the history tab; the branches below treat any value other than 0
     * like 1.
     */
    int currentTab = 0;
    /**
     * Both are built during field initialisation with this activity, before onCreate runs.
     */
    private PagerAdapter pagerAdapter = new ReadingPagerAdapter(this);
    private ViewPager.OnPageChangeListener pageListener = new ReadingPageChangeListener(this);
    /**
     * Lets onResume skip forwarding on the very first resume when the activity opens on the
     * history tab.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_center);
        // 1 is portrait orientation.
        setRequestedOrientation(1);
        this.currentTab = getIntent().getIntExtra("tabId", 0);
        // The tab views are created before initViews attaches the pager adapter and selects
        // currentTab, so both exist by then.
        createFragments();
        initViews();
        loadUserCenterAd();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CollectCancelEvent event) {
        // Any collectId from 0 up is accepted, and only the collect tab's view is updated.
        if (event.collectId > -1) {
            this.collectFragment.removeById(event.collectId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the view of the visible tab is paused.
        if (this.currentTab == 0) {
            if (this.collectFragment != null) {
                this.collectFragment.onPause();
            }
        } else if (this.historyFragment != null) {
            this.historyFragment.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume with the history tab selected, nothing is forwarded and the ad
        // exposure check is skipped. Every later resume forwards to the current tab's view and
        // checks exposure from 0 to the screen height.
        if (this.firstResume && this.currentTab == 1) {
            this.firstResume = false;
            return;
        }
        this.firstResume = false;
        if (this.currentTab == 0) {
            if (this.collectFragment != null) {
                this.collectFragment.onResume();
            }
        } else if (this.historyFragment != null) {
            this.historyFragment.onResume();
        }
        this.userCenterAd.checkExposure(0, AppConfig.screenHeight);
    }

    private void initViews() {
        applyWindowStyle((LinearLayout) findViewById(R.id.layout_root));
        this.backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.userCenterAd = (ETADLayout) findViewById(R.id.et_user_center);
        this.collectTab = (RelativeLayout) findViewById(R.id.rl_collect);
        this.collectTab.setOnClickListener(this);
        this.collectText = (TextView) findViewById(R.id.tv_collect);
        this.collectIndicator = (ImageView) findViewById(R.id.iv_collect);
        this.historyTab = (RelativeLayout) findViewById(R.id.rl_history);
        this.historyTab.setOnClickListener(this);
        this.historyText = (TextView) findViewById(R.id.tv_history);
        this.historyIndicator = (ImageView) findViewById(R.id.iv_history);
        this.pager = (ViewPager) findViewById(R.id.viewpager);
        ViewUtils.applyTheme(this.backButton, this);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.addOnPageChangeListener(this.pageListener);
        // updateTabStyles follows, so the header styling matches the starting tab.
        this.pager.setCurrentItem(this.currentTab);
        updateTabStyles();
    }

    private void createFragments() {
        this.collectFragment = new ReadCollectHistoryView(this, 0);
        this.historyFragment = new ReadCollectHistoryView(this, 1);
    }

    private void loadUserCenterAd() {
        // Same ad request as the collect list's header ad, but made without a login check.
        String adStr = PeacockManager.getInstance(this, AppConfig.peacockKey).getCommonADJSONData(this, 33, "coacc");
        AdParser bean;
        if (!TextUtils.isEmpty(adStr) && (bean = AdParser.parseAdList(adStr, calendarSettings)) != null && bean.adList != null && bean.adList.size() > 0) {
            AdDexBean adDexBean = bean.adList.get(0);
            this.userCenterAd.setVisibility(0);
            // Only the first parsed ad is used. Sharing is turned off, and clicks go through
            // LoginRequiredClickListener.
            this.userCenterAd.setAdInfo(adDexBean.id, 26, adDexBean.isAnchor);
            this.userCenterAd.setShowShare(false);
            // ReadingCenterTabRunnable is posted 500 ms later on a Handler bound to this thread's
            // looper.
            new Handler().postDelayed(new ReadingCenterTabRunnable(this), 500L);
            this.userCenterAd.setOnClickListener(new LoginRequiredClickListener(this, adDexBean));
        }
    }

    final void updateTabStyles() {
        // The selected tab gets white 18dp text and a white indicator, and the other tab gets
        // white_80 16dp text and a transparent indicator. The 1 passed to setTextSize is the dip
        // unit.
        if (this.currentTab == 0) {
            this.collectText.setTextColor(getResources().getColor(R.color.white));
            this.collectText.setTextSize(1, 18.0f);
            this.collectIndicator.setBackgroundColor(getResources().getColor(R.color.white));
            this.historyText.setTextColor(getResources().getColor(R.color.white_80));
            this.historyText.setTextSize(1, 16.0f);
            this.historyIndicator.setBackgroundColor(getResources().getColor(R.color.trans));
            return;
        }
        this.collectText.setTextColor(getResources().getColor(R.color.white_80));
        this.collectText.setTextSize(1, 16.0f);
        this.collectIndicator.setBackgroundColor(getResources().getColor(R.color.trans));
        this.historyText.setTextColor(getResources().getColor(R.color.white));
        this.historyText.setTextSize(1, 18.0f);
        this.historyIndicator.setBackgroundColor(getResources().getColor(R.color.white));
    }

    final void toggleFragments() {
        // Resumes the view for currentTab and pauses the other one, skipping whichever view is
        // null.
        if (this.currentTab == 0) {
            if (this.collectFragment != null) {
                this.collectFragment.onResume();
            }
            if (this.historyFragment != null) {
                this.historyFragment.onPause();
                return;
            }
            return;
        }
        if (this.collectFragment != null) {
            this.collectFragment.onPause();
        }
        if (this.historyFragment != null) {
            this.historyFragment.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Only a successful result for request 100 makes both tab views reload
        // through refreshByLogin.
        if (resultCode == -1 && requestCode == 100) {
            if (this.collectFragment != null) {
                this.collectFragment.refreshByLogin();
            }
            if (this.historyFragment != null) {
                this.historyFragment.refreshByLogin();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // With no main screen alive, the homepage is started before this screen exits.
                if (!cn.ralvitor.ecalendar.pad.manager.SessionState.isMainActivityAlive()) {
                    Intent logIntent = new Intent(this, HomepageActivity.class);
                    startActivity(logIntent);
                }
                exitActivity();
                return;
            case R.id.rl_collect:
                // Tapping the tab that is already selected does nothing; otherwise only currentTab
                // and the pager position change here.
                if (this.currentTab != 0) {
                    this.currentTab = 0;
                    this.pager.setCurrentItem(this.currentTab);
                    return;
                }
                return;
            case R.id.rl_history:
                if (this.currentTab != 1) {
                    this.currentTab = 1;
                    this.pager.setCurrentItem(this.currentTab);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onEventMainThread(LifeItemClickEvent event) {
        // Collect events remove from the collect view and history events from the history view,
        // both by the item's collectId; other tags are ignored.
        if (TextUtils.equals(event.tag, LifeItemEventTag.COLLECT)) {
            if (this.collectFragment != null) {
                this.collectFragment.removeById(event.lifeItem.collectId);
            }
        } else if (TextUtils.equals(event.tag, LifeItemEventTag.HISTORY) && this.historyFragment != null) {
            this.historyFragment.removeById(event.lifeItem.collectId);
        }
    }
}
