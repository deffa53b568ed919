/*
 * Shows a paged list of wishes with pull-to-refresh, a load-more footer and a reward-video action.
 * When the intent carries a userKey, the page shows another user's wishes instead of the user's
 * own. loadWishes starts a LoadWishThread for each request. MineHandler applies the outcomes on
 * the thread that created the activity: a refresh message replaces wishList, a load-more message
 * appends to it, and both re-sort the list and rebind the adapter. EventBus WishEvents add, reload
 * or update entries in the same list and route the redraw through the handler. For the reward
 * flow, the reward listener stores the tapped item in selectedItem and selectedWish and opens the
 * video with request code 257; onActivityResult then confirms that item.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WishingGardenMineActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * This is the activity itself, assigned first in onCreate; initViews builds views with it, so
     * it must be set before initViews runs.
     */
    private Activity context;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView addButton;
    private Button homeButton;
    private PullToRefreshRelativeLayout refreshLayout;
    private ETListView listView;
    private LinearLayout emptyView;
    private LoadingView loadingView;
    /**
     * Load-more footer. It is attached to listView at most once, in the refresh branch, and only
     * while more items remain; after that it is only shown or hidden.
     */
    LoadingViewBottom footerLoading;

    WishingMineAdapter adapter;
    WishingRecommendManager wishHelper;

    boolean loading = false;
    int pageSize = 0;
    int pageIndex = 0;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so its
     * messages run on the activity's UI thread.
     */
    MineHandler handler = new MineHandler();
    /**
     * Message codes read by MineHandler; they only need to differ from one another within this
     * handler.
     */
    private final int MSG_REFRESH_DONE = 1;
    private final int MSG_LOAD_MORE_DONE = 2;
    private final int MSG_NET_ERROR = 3;
    private final int MSG_SHOW_LOADING = 4;
    private final int MSG_UPDATE_LIST = 5;
    private final int MSG_SCROLL_TOP = 6;

    /**
     * Both load branches compare currentCount with totalCount to decide on the footer: 20 of 45
     * shows it, and 45 of 45 hides it.
     */
    int currentCount = 0;
    int totalCount = 0;

    /**
     * The single backing list handed to the adapter on every refresh; the handler branches and
     * onEvent change it in place.
     */
    private ArrayList<WishData> wishList = new ArrayList<>();

    private boolean exposureScheduled = false;

    /**
     * Empty means the user's own list. It is overwritten from the "userKey" extra, which may be
     * null, so every check uses TextUtils.isEmpty.
     */
    String userKey = "";

    //reward activity
    WishingMineAdapter.ItemViewHolder selectedItem;
    /**
     * Set together with selectedItem by the reward listener just before it opens the reward video;
     * read back in onActivityResult for request code 257.
     */
    WishData selectedWish;
    /**
     * The first ad parsed in onCreate, or null when the ad data is empty or yields no ads; the
     * reward listener opens its actionUrl.
     */
    AdDexBean rewardInfo;

    class MineHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_DONE:
                    if (refreshLayout != null) {
                        refreshLayout.hideHeader();
                    }
                    // The footer-count check stops the footer from being added again on repeated
                    // refreshes.
                    if (currentCount < totalCount && listView.getFooterViewsCount() < 1) {
                        listView.addFooterView(footerLoading);
                    }
                    footerLoading.setContentVisibility(currentCount < totalCount ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(View.GONE);
                    // A null result or empty items still clears the list, so the empty view
                    // appears.
                    WishListResult conData = (WishListResult) msg.obj;
                    wishList.clear();
                    if (conData != null && conData.items != null && conData.items.size() > 0) {
                        wishList.addAll(conData.items);
                    }
                    // Passing true requests the priority sort before rebinding.
                    refreshAdapter(true);
                    if (wishList != null && wishList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // exposureScheduled is never reset in this class. So WishingMineExposureRunnable is
                    // posted only after the first refresh, 500 ms later.
                    if(!exposureScheduled){
                        exposureScheduled = true;
                        handler.postDelayed(new WishingMineExposureRunnable(WishingGardenMineActivity.this),500);
                    }

                    break;
                case MSG_LOAD_MORE_DONE:
                    // Appends without clearing. A null or empty page leaves the list and adapter
                    // untouched, but the footer is still updated.
                    WishListResult tempList = (WishListResult) msg.obj;
                    if (tempList != null && tempList.items != null && tempList.items.size() > 0) {
                        wishList.addAll(tempList.items);
                        refreshAdapter(true);
                    }
                    footerLoading.setContentVisibility((currentCount >= totalCount) ? View.GONE : View.VISIBLE);
                    break;
                case MSG_NET_ERROR:
                    // An arg1 of 1000 suppresses only the toast; the rest of the error cleanup
                    // still runs.
                    if (msg.arg1 != 1000) {
                        ViewUtils.showToast(context, context.getResources().getString(R.string.net_error));
                    }
                    if (refreshLayout != null) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.setVisibility(View.GONE);
                    // Entries already loaded stay on screen after a failed load; the empty view
                    // shows only when the list holds nothing.
                    if (wishList != null && wishList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    footerLoading.setContentVisibility(View.GONE);
                    break;
                case MSG_SHOW_LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case MSG_UPDATE_LIST:
                    // No sort here, so a newly added wish stays at the head where onEvent put it.
                    refreshAdapter(false);
                    break;
                case MSG_SCROLL_TOP:
                    scrollToTop();
                    break;
            }
        }
    }

    ResultCallback reminderListener = new WishLoadCallback(this);

    /**
     * Depends on userKey and context already being set, which is why onCreate reads the intent
     * before calling it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        RelativeLayout root = findViewById(R.id.rl_root);
        applyFitsSystemWindows(root);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        homeButton = findViewById(R.id.btn_garden_home);
        homeButton.setOnClickListener(this);
        TextView title = findViewById(R.id.text_title);
        // With another user's key, the add button is hidden and the home button shown. The title
        // becomes the passed user name plus a fixed suffix, or the default garden title when no
        // name is given.
        if (!TextUtils.isEmpty(userKey)) {
            homeButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            String userName = getIntent().getStringExtra("userName");
            if (TextUtils.isEmpty(userName)) {
                title.setText(R.string.wish_garden);
            } else {
                title.setText(userName + "的心愿");
            }
        } else {
            homeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

        refreshLayout = findViewById(R.id.rl_pull_refresh);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.ll_nodata);
        loadingView = findViewById(R.id.loadingView);
        // The footer starts hidden and is attached to the list only later, by the refresh branch.
        footerLoading = new LoadingViewBottom(context);
        footerLoading.setContentVisibility(View.GONE);
        footerLoading.setOnClickListener(this);
        listView.setOnScrollListener(new ListScrollListener(this));
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 11 && version < 18) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // This 1-pixel header takes position 0, so scrollToTop selects it and the first wish
        // appears directly below.
        TextView headerView = new TextView(context);
        headerView.setHeight(1);
        listView.addHeaderView(headerView);

        refreshLayout.setListView(listView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scrollToTop() {
        // AppConfig.apiLevel picks the branch: Lollipop and later place position 0 flush with the
        // top through setSelectionFromTop, and older levels use setSelection(0).
        if (AppConfig.apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setSelectionFromTop(0, 0);
        } else {
            listView.setSelection(0);
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    /**
     * Reports exposure for list rows using a top margin of status-bar height plus 46 dp, with the
     * screen height passed as the other bound. Any exception is printed and swallowed, so
     * reporting cannot crash the page.
     */
    public void reportExposure() {
        try {
            int marginTop = ViewUtils.getStatusBarHeight(context)
                    + ViewUtils.dip2px(context, 46.0F);
            int w = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView,
                    marginTop, w);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Request code 257 is the one the reward listener uses, so the item
        // and wish it stored are handed to the adapter for confirmation.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 257:
                    if (adapter != null) {
                        adapter.onShifeiConfirmed(selectedItem, selectedWish);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == addButton) {
            // Compares the stored publish date with wishHelper's today date. If they are equal, a
            // wish was already published today, so a toast replaces opening the publish page. The
            // click statistic is reported in both cases.
            if (CalendarPreferences.getInstance(context).getWishPublishDate() == wishHelper.todayDate()) {
                ViewUtils.showToast(context, getResources().getString(R.string.wish_add_no));
            } else {
                Intent i = new Intent(context, WishingPublishActivity.class);
                startActivity(i);
            }
            StatisticsUtils.reportEvent("click", -3001L, 5, 0, "", "");
        } else if (v == homeButton) {
            Intent i = new Intent(context, WishingGardenMainActivity.class);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wishing_garden_mine);
        // Registered here and unregistered in onDestroy, so onEvent receives WishEvents for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        // Must be read before initViews, which chooses the buttons and title from it.
        userKey = getIntent().getStringExtra("userKey");

        // Reads the ad JSON for slot 69 with key "xyhy"; only the first parsed ad is kept, as
        // rewardInfo.
        String xyhyData = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey).getCommonADJSONData(ApplicationManager.appContext, 69, "xyhy");
        if (!StringUtils.isEmpty(xyhyData)) {
            AdParser adParser = AdParser.parseAdList(xyhyData, CalendarPreferences.getInstance(this));
            if (adParser != null && adParser.adList != null && !adParser.adList.isEmpty()) {
                rewardInfo = adParser.adList.get(0);
            }
        }
        initViews();

        wishHelper = new WishingRecommendManager(context);
        // The first load requests page 1 without the progress overlay.
        loadWishes(1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the add, reload and update event types; any other type is ignored.
     */
    public void onEvent(WishEvent e) {
        if (e != null) {
            if (e.type == WishEvent.TYPE_ADD) {
                if (e.wish != null) {
                    // New wishes go to the head. The update message rebinds without sorting, and
                    // the scroll message sent after it then shows the head; the handler runs the
                    // two in send order.
                    wishList.add(0, e.wish);
                    emptyView.setVisibility(View.GONE);
                    handler.sendEmptyMessage(MSG_UPDATE_LIST);
                    handler.sendEmptyMessage(MSG_SCROLL_TOP);
                }
            } else if (e.type == WishEvent.TYPE_RELOAD) {
                loadWishes(1, false);
            } else if (e.type == WishEvent.TYPE_UPDATE) {
                if (wishList != null && wishList.size() > 0 && e.wish != null) {
                    for (int i = 0; i < wishList.size(); i++) {
                        WishData wd = wishList.get(i);
                        // Matches entries by wishId and stops at the first match; if no entry
                        // matches, nothing is redrawn.
                        if (wd.wishId == e.wish.wishId) {
                            WishData.updateFrom(wd, e.wish);
                            // On another user's page, the updated wish's new-praise counter is
                            // reset to 0.
                            if (!TextUtils.isEmpty(userKey)) {
                                wd.newPraiseCount = 0;
                            }
                            handler.sendEmptyMessage(MSG_UPDATE_LIST);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitActivity and is consumed, the same as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.reportEvent("page_view", -3L, 5, 0, "", "");
    }

    private void refreshAdapter(boolean shouldSort) {
        // Sorting is skipped for fewer than two items. Collections.sort is stable, so each group
        // keeps its previous order: levels 9, 2, 8, 3 become 2, 3, 9, 8.
        if (shouldSort && wishList.size() >= 2) {
            PriorityComparator comparator = new PriorityComparator();
            Collections.sort(wishList, comparator);
        }
        // The adapter is created on first use, with its second argument true only for the user's
        // own list; the reward listener is attached once here.
        if (adapter == null) {
            adapter = new WishingMineAdapter(context, TextUtils.isEmpty(userKey), 0);
            adapter.setShifeiListener(new WishingMineRewardListener(this));
            adapter.setItems(wishList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(wishList);
            adapter.notifyDataSetChanged();
        }
    }

    // Moves wishes of level 8 and above behind the others.
    private class PriorityComparator implements Comparator<WishData> {
        @Override
        public int compare(WishData object1, WishData object2) {
            // Returns 0 when both wishes fall on the same side of level 8, so only the group
            // boundary affects the order.
            if (object2.currentLevel >= 8 && object1.currentLevel < 8) {
                return -1;
            } else if (object1.currentLevel >= 8 && object2.currentLevel < 8) {
                return 1;
            }
            return 0;
        }
    }


    /**
     * Each call starts a new LoadWishThread for the given page; page 1 is used for the first load
     * and for reloads.
     */
    final void loadWishes(int page, boolean showProgress) {
        new LoadWishThread(this, page, showProgress).start();
    }
}
