/*
 * Shows a pager of video channels, one TabListFragment per tab, with a tab strip above it, and
 * logs how long each channel stays on screen. onCreate builds the views and reads the saved tab
 * JSON. Parsed tabs go through the UiHandler as message 1 to setupTabs, which builds the pages,
 * and message 2 shows the failure text. A cached load schedules message 3, which starts a
 * background LoadListTask through requestData. The tabs list, currentTabId, cachedJson and
 * hasCache are shared between parsing and the UI steps, and currentIndex with channelStartTime
 * holds the timing state.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.ChannelEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.TagEvent;
import cn.ralvitor.ecalendar.pad.MainDataPager.PagerCallback;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.SetScrollableViewPage;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.bean.TabItem;
import cn.ralvitor.ecalendar.pad.tools.tag.VideoChannelManageActivity;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the video channels as tabs over a pager of TabListFragment pages. Tabs come first from
 * the local cache, then from the network, and time spent on each channel is reported.
 */
public class VideoMoreTagsFragment extends Fragment implements View.OnClickListener, ActivityCallback {
    Activity activity;
    SyncManager syncManager;
    PagerCallback channelListener;
    private TabPageIndicator tabIndicator;

    SetScrollableViewPage viewPager;
    private LifePagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    List<TabItem> tabs = new ArrayList<TabItem>();
    private View rootView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private TextView noDataButton;
    private LoadingView loadingView;
    private TextView moreButton;
    /**
     * Response text that setupTabs hands to the selected tab's fragment; it is emptied when a
     * non-cache response's tab_id does not match currentTabId.
     */
    private String cachedJson = "";
    String pendingTabId = "";
    /**
     * Id of the tab to select, held as a string and compared with "" + tab.id; ChannelEvent
     * updates it.
     */
    String currentTabId = "1";
    /**
     * Stops requestData from starting a second LoadListTask while this flag is true.
     */
    boolean isRequesting = false;
    /**
     * Static, so every instance shares it; keyed by tab id as a string, and setupTabs resets it to
     * one false entry per tab.
     */
    public static HashMap<String, Boolean> tabLoadedMap = new HashMap<>();

    public static void clearTabCache() {
        tabLoadedMap.clear();
    }

    /**
     * Delivers posted messages to handlerMessage.
     */
    UiHandler handler = new UiHandler(this);

    /**
     * Whether the latest parse came from the cache path; passed to the selected fragment with
     * cachedJson.
     */
    private boolean fromCache;
    /**
     * Set once non-empty cached JSON is found; it hides the loading spinner in requestData and
     * stops an empty non-cache result from replacing the shown tabs.
     */
    private boolean hasCache = false;
    /**
     * The first page_view is logged in setupTabs; after that, startChannelView logs one each time
     * the fragment is shown again.
     */
    private boolean pageViewSent = false;
    /**
     * Mirrors onHiddenChanged so that onPause and onResume do not end or start channel timing
     * while the fragment is hidden.
     */
    private boolean isHidden = false;

    @Override
    public void handlerMessage(Message msg) {
        // Messages can arrive after the fragment is detached, so they are dropped then.
        if (isDetached()) {
            return;
        }
        switch (msg.what) {
            // Code 3 is the delayed refresh that loadCachedTabs posts.
            case 3:
                requestData(1);
                break;
            // Code 1 means tabs were parsed; an empty list shows the no-data text instead of
            // rebuilding the pages.
            case 1:
                loadingView.setVisibility(View.GONE);
                if (tabs.size() > 0) {
                    pendingTabId = "";
                    noDataLayout.setVisibility(View.GONE);
                    setupTabs();
                } else {
                    noDataText.setText(R.string.noData);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Code 2 means the load failed; the failure text shows only when there are no tabs
            // left over from an earlier load.
            case 2:
                loadingView.setVisibility(View.GONE);
                if (tabs.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataText.setText(R.string.getDataFailed2);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    boolean pendingFlag = false;

    @Override
    public void onClick(View v) {
        if (v == noDataButton) {
            requestData(1);
        } else if (v == moreButton) {
            // The pager index may point past the tab list, for example when the list is empty, so
            // the manage screen opens only for a valid tab.
            if (viewPager.getCurrentItem() < tabs.size()) {
                Intent intent = new Intent(activity, VideoChannelManageActivity.class);
                intent.putExtra("tag_id", tabs.get(viewPager.getCurrentItem()).id);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The root view is inflated once, with no parent, so the same view and its state are
        // reused every time onCreateView runs.
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_video_more_tags_content, null);
        initViews();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already has a parent cannot be added again, so it is detached from the
        // previous container first.
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tagId of -1 keeps the current selection. Type 1 only moves the pager to the matching tab.
     * Any other type reloads, and the next setupTabs then selects the tab that currentTabId names.
     */
    public void onEventMainThread(ChannelEvent event) {
        if (event != null) {
            if (event.tagId != -1) {
                currentTabId = "" + event.tagId;
            }
            if (event.type == 1) {
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i).id == event.tagId) {
                        viewPager.setCurrentItem(i, true);
                        break;
                    }
                }
            } else {
                requestData(1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        // Hiding ends the timing for the current channel, and showing again starts new timing.
        if (isHidden) {
            endChannelView();
        } else {
            startChannelView();
        }
    }

    @Override
    public void onPause() {
        // While hidden, the timing has already been ended in onHiddenChanged.
        if (!isHidden) {
            endChannelView();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden) {
            startChannelView();
        }
    }

    /**
     * Parses the tab list; when {@code cache} is true the result is also stored together with the current tab id.
     */
    final synchronized void parseTabJson(String json, boolean cache) throws Exception {
        // Null, empty, a status other than 1000 or a missing data object all post code 2 and leave
        // tabs untouched.
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = new JSONObject(json);
            int statusCode = object.optInt("status");
            if (statusCode == 1000) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    // The list is cleared before the array is read, so a data object with no tab
                    // array leaves tabs empty.
                    tabs.clear();
                    fromCache = cache;
                    if (fromCache) {
                        // The saved copy records which tab was current, and the same text becomes
                        // cachedJson.
                        object.put("tab_id", currentTabId);
                        cachedJson = object.toString();
                        CacheManager.getInstance(activity).save(
                                "VideoMoreTagsContentFragment", object.toString(), System.currentTimeMillis());
                    } else {
                        String returnTabId = object.optString("tab_id", "");
                        // A response is kept for the selected page only if it belongs to the tab
                        // that is still current.
                        if (currentTabId.equals(returnTabId)) {
                            this.cachedJson = json;
                        } else {
                            this.cachedJson = "";
                        }
                    }

                    JSONArray array = data.optJSONArray("tab");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            TabItem ti = new TabItem();
                            ti.parse(array.optJSONObject(i));
                            // Only entries with an empty url become tabs; with three entries and
                            // one url set, two tabs remain.
                            if (TextUtils.isEmpty(ti.url)) {
                                tabs.add(ti);
                            }
                        }
                    }

                    // A cached parse always reports, even when empty. A network parse with no tabs
                    // reports only when no cached tabs are shown.
                    if (cache) {
                        handler.obtainMessage(1).sendToTarget();
                    } else if (tabs.size() > 0 || !hasCache) {
                        handler.obtainMessage(1).sendToTarget();
                    }

                } else {
                    handler.obtainMessage(2).sendToTarget();
                }
            } else {
                handler.obtainMessage(2).sendToTarget();
            }
        } else {
            handler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * Reads the first cached row, whose column 2 holds the JSON. A parse error clears hasCache and
     * leaves cacheLoaded false, so a request starts right away.
     */
    private void loadCachedTabs() {
        Cursor c = null;
        String json = null;
        boolean cacheLoaded = false;
        try {
            c = CacheManager.getInstance(activity).query("VideoMoreTagsContentFragment");
            if (c != null) {
                if (c.moveToFirst()) {
                    json = c.getString(2);
                }
                c.close();
            }

            if (!TextUtils.isEmpty(json)) {
                hasCache = true;
                parseTabJson(json, true);
                cacheLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasCache = false;
        }
        // With cached tabs shown, refresh from the network a little later
        if (cacheLoaded) {
            // Message 3 reaches handlerMessage, which calls requestData(1).
            handler.sendEmptyMessageDelayed(3, 600);
        } else {
            requestData(1);
        }
    }

    private void initData() {
        loadCachedTabs();
    }

    /**
     * Finds the views and links the adapter, indicator and pager; the listeners receive this
     * fragment so they can call back into it.
     */
    private void initViews() {
        syncManager = SyncManager.getInstance(activity);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        noDataButton = (TextView) rootView.findViewById(R.id.tv_nodata_btn);
        noDataButton.setOnClickListener(this);
        ViewUtils.setButtonStyle(noDataButton, 4);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        tabIndicator.setIsAverageView(false);
        tabIndicator.setIndicatorWidthSelfAdaption(true);
        tabIndicator.setTextSize(16);
        tabIndicator.setSelectTextSize(18);
        tabIndicator.setOnTabReselectedListener(new TabSelectionHandler(this));
        moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
        viewPager = (SetScrollableViewPage) rootView.findViewById(R.id.viewPager);
        pagerAdapter = new LifePagerAdapter(getChildFragmentManager());
        pagerAdapter.setConfig(channelListener);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
        RelativeLayout rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        rl_root.setOnTouchListener(new TouchMarkListener(this));
    }

    /**
     * Rebuilds every page from tabs. The selected index is the tab whose id equals currentTabId,
     * or 0 if none does: for ids 5, 7, 9 and currentTabId "7" it is 1. setupTabs is only reached
     * with a non-empty list, because fragments.get and tabs.get would otherwise throw.
     */
    private void setupTabs() {
        try {
            tabLoadedMap.clear();
            fragments.clear();
            int len = tabs.size();
            int selectedIndex = 0;
            for (int i = 0; i < len; i++) {
                TabItem tab = tabs.get(i);
                tabLoadedMap.put("" + tab.id, false);
                fragments.add(TabListFragment.newInstance(tab.id, i));
                if (currentTabId.equals("" + tab.id)) {
                    selectedIndex = i;
                }
            }
            // Only the selected page receives the preloaded response text.
            if (!TextUtils.isEmpty(cachedJson)) {
                ((TabListFragment) fragments.get(selectedIndex)).setKeyword(cachedJson, fromCache);
            }
            pagerAdapter.setTabs(tabs);
            pagerAdapter.setFragments(fragments);
            tabIndicator.notifyDataSetChanged();
            // Timing starts at the selected index, so a later onPageSwitched with the same index
            // reports nothing.
            currentIndex = selectedIndex;
            channelStartTime = System.nanoTime() / 1000000;
            viewPager.setCurrentItem(selectedIndex, true);
            if (!pageViewSent) {
                pageViewSent = true;
                StatisticsUtils.logEvent("page_view", tabs.get(selectedIndex).id, 30, 0, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Milliseconds taken from System.nanoTime, which never goes backwards; -1 together with
     * currentIndex -1 means no channel is being timed.
     */
    private long channelStartTime = -1;
    private int currentIndex = -1;

    /**
     * Reports how long the current channel was shown.
     */
    private void reportChannelExit() {
        try {
            if (currentIndex != -1 && channelStartTime != -1) {
                JSONObject p = new JSONObject();
                // Example: start 10000, now 12500 gives use_time_ms 2500. Index 2 gives the
                // position label "-3.3", because the position is counted from 1.
                long t = System.nanoTime() / 1000000 - channelStartTime;
                // A zero or negative span is not logged.
                if (t > 0) {
                    p.put("use_time_ms", t);
                    StatisticsUtils.logEvent("channel_exit", tabs.get(currentIndex).id, 30, 0, "-3." + (currentIndex + 1), p.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting both values to -1 lets startChannelView begin new timing.
     */
    private void endChannelView() {
        reportChannelExit();
        currentIndex = -1;
        channelStartTime = -1;
    }

    private void startChannelView() {
        try {
            // Starts only when nothing is being timed, so a second start call does not reset a
            // running span.
            if (currentIndex == -1 && channelStartTime == -1) {
                currentIndex = viewPager.getCurrentItem();
                channelStartTime = System.nanoTime() / 1000000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skipped before the first setupTabs so the first view is not logged twice; the bounds
        // check covers an empty tab list.
        if (pageViewSent) {
            int progress = viewPager.getCurrentItem();
            if (tabs != null && progress >= 0 && tabs.size() > progress) {
                StatisticsUtils.logEvent("page_view", tabs.get(progress).id, 30, 0, "", "");
            }
        }
    }

    /**
     * On a change of page, reports the time on the previous channel and starts timing the new one;
     * the same index is ignored.
     */
    final void onPageSwitched(int index) {
        try {
            if (currentIndex != index) {
                reportChannelExit();
                currentIndex = index;
                channelStartTime = System.nanoTime() / 1000000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is passed on to LoadListTask. The spinner replaces the no-data view only when no
     * cached tabs are shown.
     */
    private void requestData(int flag) {
        if (isRequesting) {
            return;
        }
        if (!hasCache) {
            noDataLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        isRequesting = true;
        ApplicationManager.getInstance().executeBackground(new LoadListTask(this, flag));
    }

    public void refresh(boolean isManualRefresh) {
        refreshFragment(isManualRefresh, false);
    }

    /**
     * Scrolls the current page to the top and records a category click, after checking that a
     * fragment exists at the pager index.
     */
    public void refreshFragment(boolean isManualRefresh, boolean isReTry) {
        try {
            if (fragments.size() > viewPager.getCurrentItem()) {
                TabListFragment fragment = (TabListFragment) fragments.get(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.scrollToTop(isManualRefresh);
                    fragment.trackCategoryClick();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(TagEvent event) {
        // Only tags that start with DataChangeEvent.TAG_PREFIX trigger a refresh.
        if (event != null && event.tag.startsWith(DataChangeEvent.TAG_PREFIX)) {
            refresh(true);
        }
    }
}
