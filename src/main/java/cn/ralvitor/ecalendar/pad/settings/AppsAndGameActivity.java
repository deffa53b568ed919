/*
 * Shows an app and game recommendation screen: two tab headers above a ViewPager whose single page
 * is the AppsRecommendView root. initViews sets up the title, tabs and pager, then loadData starts
 * AppsCacheLoadThread. AppsAndGameHandler later reads pageData on message 0 to fill the page and
 * hide the loading view. onPause and onResume stop and start the PeacockManager UGC thread and
 * pause or resume whichever page helpers exist.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import org.json.JSONObject;

public class AppsAndGameActivity extends EFragmentActivity implements View.OnClickListener {
    private ETIconButtonTextView backButton;
    private TextView titleText;
    private LinearLayout[] tabLayouts = new LinearLayout[2];
    private ImageView[] tabIcons = new ImageView[2];
    private TextView[] tabTitles = new TextView[2];
    private TextView[] tabLines = new TextView[2];
    /**
     * Two drawables per tab: index i*2 is the normal icon and i*2+1 is the selected one.
     */
    private int[] tabImageIds = new int[4];
    private RelativeLayout rootLayout;
    private ViewPager viewPager;
    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the equality check.
     */
    private int currentTab = -1;
    private final int defaultTab = 0;
    PeacockManager peacockManager;
    AppsRecommendView gamePageHelper;
    BaseRecommendPage extraPageHelper;
    JSONObject pageData = null;
    LoadingView loadingView;

    private void initViews() {
        tabImageIds = new int[]{R.drawable.gamecenter_jx,
                R.drawable.gamecenter_jx_select, R.drawable.gamecenter_tj,
                R.drawable.gamecenter_tj_select};

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        applyWindowStyle(rootLayout);
        loadingView = (LoadingView) findViewById(R.id.loadingView1);

        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        // An empty or missing title extra falls back to the game center string.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.game_center);
        }
        titleText.setText(title);

        tabLayouts[0] = (LinearLayout) findViewById(R.id.linearLayout_tab1);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.linearLayout_tab2);
        tabIcons[0] = (ImageView) findViewById(R.id.imageView_tab1);
        tabIcons[1] = (ImageView) findViewById(R.id.imageView_tab2);
        tabTitles[0] = (TextView) findViewById(R.id.textView_tab1);
        tabTitles[1] = (TextView) findViewById(R.id.textView_tab2);
        tabLines[0] = (TextView) findViewById(R.id.textview_line1);
        tabLines[1] = (TextView) findViewById(R.id.textview_line2);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);

        // Runs before the adapter is set, so the page-count guard in selectTab is skipped and tab
        // 0 is highlighted unconditionally.
        selectTab(defaultTab);
        // The helper must exist before setAdapter, because instantiateItem reads its root view.
        gamePageHelper = new AppsRecommendView(this, peacockManager, viewPager);

        viewPager.setAdapter(new AppsPagerAdapter());
        // pageChangeListener is a field initializer, so it is already built here even though its
        // declaration appears further down.
        viewPager.setOnPageChangeListener(pageChangeListener);
        loadData();

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(titleText, this);
    }

    private void loadData() {
        new AppsCacheLoadThread(this).start();
    }

    /**
     * Ignores the current tab and any index at or past the adapter's page count. Once the adapter
     * is set, AppsPagerAdapter reports 1 page, so only index 0 passes. Example: selecting tab 0
     * gives tab 0 icon tabImageIds[1] with red text and line, and tab 1 gets tabImageIds[2], the
     * card_desc1 color and a transparent line.
     */
    final void selectTab(int index) {
        if (currentTab == index) {
            return;
        }
        if (viewPager.getAdapter() != null && index >= viewPager.getAdapter().getCount()) {
            return;
        }
        currentTab = index;
        int count = 2;
        for (int i = 0; i < count; ++i) {
            if (i == currentTab) {
                tabIcons[i].setImageResource(tabImageIds[(i * 2) + 1]);
                tabTitles[i].setTextColor(getResources().getColor(R.color.red));
                tabLines[i].setBackgroundColor(getResources().getColor(R.color.red));
            } else {
                tabIcons[i].setImageResource(tabImageIds[i * 2]);
                tabTitles[i].setTextColor(getResources().getColor(R.color.card_desc1));
                tabLines[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
        viewPager.setCurrentItem(currentTab);
    }
    
    /**
     * Reads the pager's current item rather than currentTab, and returns -1 before the pager has
     * been looked up.
     */
    public int getCurrentTab() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // When the main screen is not running, the back button launches ECalendar instead and
            // leaves this activity in place.
            if (SessionState.isMainLaunched()) {
                finish();
            } else {
                Intent intent = new Intent(AppsAndGameActivity.this, ECalendar.class);
                startActivity(intent);
            }
        } else if (v == tabLayouts[0]) {
            selectTab(0);
        } else if (v == tabLayouts[1]) {
            selectTab(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.log("dev AppsAndGameActivity");
        setContentView(R.layout.activity_apps);

        peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConfig.peacockAppId);
        initViews();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause; this pairs with startUGCThread, which runs after
        // super.onResume.
        peacockManager.stopUGCThread();
        // Either helper may be null here, so each is checked before use.
        if (gamePageHelper != null) {
            gamePageHelper.pause();
        }
        if (extraPageHelper != null) {
            extraPageHelper.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        peacockManager.startUGCThread(getApplicationContext());
        if (gamePageHelper != null) {
            gamePageHelper.resume();
        }
        if (extraPageHelper != null) {
            extraPageHelper.resume();
        }
    }

    Handler handler = new AppsAndGameHandler(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new AppsPageChangeListener(this);

    /**
     * Serves page views owned by the helpers. The page object is the view itself, which
     * isViewFromObject relies on.
     */
    class AppsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = null;
            if (position == 0) {
                page = gamePageHelper.getRootView();
            } else if (position == 1) {
                page = extraPageHelper.getRootView();
            }
            // If addView throws, as it does for a view that already has a parent, the view is
            // removed from this container and added again. This recovers only when the existing
            // parent is this container.
            try {
                container.addView(page);
            } catch (Exception e) {
                container.removeView(page);
                container.addView(page);
            }
            return page;
        }
    }
}
