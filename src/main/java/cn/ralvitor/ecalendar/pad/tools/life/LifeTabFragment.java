/*
 * Shows one tab of a feed as a pull-to-refresh RecyclerView list and keeps its items in step with
 * the adapter. Once the view exists and the tab is visible, loadPage runs a FeedLoadTask in the
 * background. loadFromJson turns a JSON response into ValueHolder cards and hands them to
 * MainHandler, which applies them to items on the main thread as a first page, an appended page or
 * an error. A local-list tab skips the network and shows cachedItems instead. EventBus events
 * delete or update single items, and when scrolling stops a fully visible video card is
 * autoplayed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.LinearDividerDecoration;
import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.bus.event.AnimationStopEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.FootStateEvent;
import cn.ralvitor.ecalendar.pad.bus.event.LifeItemUpdateEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ETBaseRecyclerView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.MyLinearLayoutManager;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.e.e.a.pair.IntPair;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.TabPage;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeTabFragment extends Fragment
        implements LifeRecVideoCard.PlayStopListener, View.OnClickListener, TabPage {
    protected final int typeSingle = 1;
    protected final int typeDouble = 2;
    protected final int typeTriple = 3;
    protected final int typeQuad = 4;
    protected final int typeQuint = 5;
    protected final int typeSext = 6;
    protected final int typeOctal = 8;
    /**
     * Cards currently shown. MainHandler replaces it for a first page or the local list and
     * appends to it for later pages, and the adapter is handed this same list.
     */
    protected ArrayList<ValueHolder> items = new ArrayList<>();
    /**
     * Copied from the response's hasMore. A value of 1 keeps the adapter's loading footer visible,
     * and any other value hides it.
     */
    protected int hasMore = 0;
    /**
     * The response's incrby value, passed to the adapter as the refresh hint after a search-driven
     * refresh.
     */
    protected int increment = 0;
    protected ETBaseRecyclerView recyclerView;
    MyLinearLayoutManager layoutManager;
    protected DetailListAdapter adapter;
    PullToRefreshRelativeLayout refreshLayout;
    LoadingView loadingView;
    LinearLayout noDataLayout;
    protected View rootView;
    private TextView noDataText;
    private int customTagLayout = 0;
    /**
     * Set by loadPage before a background load is queued. While it is true, loadPage and
     * searchInternal return at once.
     */
    protected boolean isLoading = false;
    protected int loadedCount = 0;
    /**
     * Cards for the local-list tab (tab id 32). setCachedItems fills it and sendCachedItems shows
     * it instead of a network load.
     */
    private ArrayList<ValueHolder> cachedItems;
    private String tabTag;
    /**
     * Holds the string given to setSearch. When it is non-empty, loadIfReady parses it as JSON
     * with loadFromJson instead of fetching from the network.
     */
    private String requestUrl;
    /**
     * Passed as isRefresh when requestUrl is parsed.
     */
    private boolean forceReload;
    /**
     * Page being loaded. refreshFirstPage resets it to 1, and a failed load with cards on screen
     * steps it back by one.
     */
    protected int pageNum = 1;
    protected MainHandler handler = new MainHandler();
    protected AppSettings settingsManager;
    protected SyncManager syncManager;
    protected Activity activity;
    /**
     * Both must be true before loadIfReady loads or reportTabView posts. They are set from
     * onCreateView and setUserVisibleHint, which can arrive in either order.
     */
    private boolean viewCreated, userVisible;
    /**
     * Set by searchInternal. The next first-page result then shows the increment hint and
     * schedules the hint animation.
     */
    boolean pendingRefresh;
    boolean hasSearchKeyword, isLocalList;
    private int contentType = 0, tabIndex;
    String searchKeyword = "";
    /**
     * Time of the last refreshed first page. reportTabView uses it to ask for the refresh footer
     * state on tab 1 once a minute has passed.
     */
    private long lastLoadTime = 0;
    private LifeRecVideoCard currentVideoCard;
    /**
     * Adapter position of the playing video card, or -1 when none is playing. playVisibleVideo
     * does not restart a card already at this position.
     */
    private int currentVideoPosition = -1;
    /**
     * Stays -1 unless readArguments finds arguments, and loadIfReady never loads while it is -1.
     */
    int tabId = -1;
    private int sourceType;
    MainDataPager.PagerCallback listener;
    /**
     * When true, the next loadIfReady loads even though items is not empty, then clears the flag.
     */
    boolean skipLoad;

    /**
     * Builds the type 22 header card that is placed at the top of the first page when contentType
     * is not 0.
     */
    private ValueHolder createHeaderItem() {
        ValueHolder item = new ValueHolder();
        item.type = 22;
        return item;
    }

    /**
     * Sets the visible window below the status bar and a fixed 86 dp band, and lets LifeAnimUtils
     * check which list cards fall inside it. The DELAY_REPORT_EXPOSURE message calls it.
     */
    final void reportExposure() {
        try {
            // For example, a 50 px status bar plus 86 dp at density 2.0 (172 px) gives 222 px. The
            // screen height is passed as the bottom.
            int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 86.0f);
            int bottom = AppConstants.screenHeight;
            LifeAnimUtils.checkTabListExposure(recyclerView, top, bottom);
        } catch (Exception e) {
            // Failures are printed and swallowed, so a failure here does not propagate out of
            // handleMessage.
            e.printStackTrace();
        }
    }

    @Override
    public void refreshAdapter() {
        // adapter is null until initViews runs in onCreate, so calls made before that do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.refreshAlmanac();
        }
    }

    public boolean isDefaultContent() {
        return contentType == 0;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Destroys the ad object of every type 6 card, which loadFromJson creates from card type 111.
     * onDestroy calls it after the adapter is released.
     */
    public void destroyAds() {
        try {
            for (int i = 0; i < items.size(); i++) {
                ValueHolder item = items.get(i);
                if (item.type == 6) {
                    LifeItem lifeItem = (LifeItem) item.value;
                    if (lifeItem.adData != null && lifeItem.adData.getGDTMediaAd() != null) {
                        lifeItem.adData.getGDTMediaAd().destroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DetailListAdapter createAdapter() {
        // The tab id is passed as a string, so an unset id reaches the adapter as "-1".
        return new DetailListAdapter(activity, this, tabTag, tabIndex, tabId + "", contentType, sourceType);
    }

    /**
     * Needs rootView inflated and activity set. onCreate therefore calls it after inflating and
     * after readArguments, which supplies the tab values that createAdapter passes on.
     */
    protected void initViews() {
        refreshLayout = (PullToRefreshRelativeLayout) rootView.findViewById(R.id.refresh_rl);
        refreshLayout.setTextColorType(0);
        refreshLayout.setOnRefreshListener(new PullToRefreshRelativeLayout.PullRelativeRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down always reloads page 1.
                refreshFirstPage();
            }

            @Override
            public void onPullStart() {
            }
        });
        recyclerView = (ETBaseRecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.recycler_list_divider));
        layoutManager = new MyLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once the list comes to rest, not on every scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                playVisibleVideo();
            }
        });
        recyclerView.setOnUpDownScrollListener(new TabScrollDirectionListener(this));
        refreshLayout.setRecyclerView(layoutManager);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        // The empty-state view doubles as a retry button; see onClick.
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setAutoAnim(false);
        // Created last, once tabTag, tabIndex, tabId and contentType have been read from the
        // arguments.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts a footer state on the bus only while the tab is both created and visible. Only tab 1
     * with an earlier refreshed load can get the refresh state. For example, a load 90 s ago gives
     * a delta of 90000, which is at least 60000, so STATE_REFRESH is posted; a load 30 s ago gives
     * STATE_NORMAL.
     */
    public void reportTabView() {
        if (viewCreated && userVisible) {
            FootStateEvent footStateEvent = new FootStateEvent();
            if (lastLoadTime > 0 && tabId == 1) {
                long delta = System.currentTimeMillis() - lastLoadTime;
                if (delta >= 60 * 1000) {
                    footStateEvent.state = FootStateEvent.STATE_REFRESH;
                } else {
                    footStateEvent.state = FootStateEvent.STATE_NORMAL;
                }
            } else {
                footStateEvent.state = FootStateEvent.STATE_NORMAL;
            }
            EventBus.getDefault().post(footStateEvent);
        }
    }

    public void resumeAds() {
        try {
            // Only the cards on screen are resumed. The bounds check below skips a position of -1
            // or one past the end of items.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                if (i > -1 && i < items.size()) {
                    ValueHolder item = items.get(i);
                    if (item.type == 6) {
                        LifeItem lifeItem = (LifeItem) item.value;
                        if (lifeItem.adData != null && lifeItem.adData.getGDTMediaAd() != null) {
                            lifeItem.adData.getGDTMediaAd().resume();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 triggers an adapter refresh; the result code and the data are
        // ignored.
        if (requestCode == 0) {
            adapter.refresh(requestCode);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreate builds the views, settings and sync helpers from this activity
        // before any view is created.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == noDataLayout) {
            // On the local list a tap does nothing, since that tab never loads from the network.
            if (!isLocalList) {
                loadingView.showLoading();
                noDataLayout.setVisibility(View.GONE);
                refreshFirstPage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is inflated here rather than in onCreateView, so it outlives view
        // recreation; onCreateView detaches and reuses it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.more_tags_main_data_view, null);
        syncManager = SyncManager.getInstance(activity);
        settingsManager = AppSettings.getInstance(activity);
        readArguments();
        initViews();
        // Registered here and unregistered in onDestroy, so bus events still arrive while the view
        // is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still sit in its previous container. It must be removed before it
        // is returned, because Android rejects adding a view that already has a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        viewCreated = true;
        // If the tab was already marked visible, its first load starts here.
        loadIfReady();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        destroyAds();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes one card by position when the event carries this tab's tag; events for other tabs
     * are ignored. On the local list the same position is also removed from cachedItems, so both
     * lists must keep the same order, and an emptied cache shows the no-data view. A position that
     * is out of range changes nothing.
     */
    public void onEvent(DataChangeEvent event) {
        if (!event.tag.equals(tabTag)) {
            return;
        }

        if (isLocalList) {
            if (cachedItems != null && event.position > -1 && cachedItems.size() > event.position) {
                cachedItems.remove(event.position);
                if (cachedItems.size() <= 0) {
                    noDataText.setText(R.string.noData);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        if (event.position > -1 && items.size() > event.position) {
            items.remove(event.position);
            adapter.notifyDataSetChanged();
            if (event.showToast) {
                ViewUtils.showToast((Context) activity, R.string.str_del_item_toast);
            }
        }
    }

    public void onEventMainThread(LifeItemUpdateEvent event) {
        try {
            // Only events with type 1 and a positive id are applied. The counts and statuses are
            // copied into the first LifeItem with that id, and the list is redrawn once.
            if (event != null && event.id > 0 && event.type == 1) {
                int len = items.size();
                for (int i = 0; i < len; i++) {
                    LifeItem item = (LifeItem) items.get(i).value;
                    if (item != null && item.id == event.id) {
                        item.likeCount = event.likeCount;
                        item.likeStatus = event.likeStatus;
                        item.commentCount = event.commentCount;
                        item.shareCount = event.shareCount;
                        item.collectCount = event.collectCount;
                        item.collectStatus = event.collectStatus;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playing video card.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAds();
    }

    /**
     * The tab tag is DataChangeEvent.TAG_PREFIX followed by the id; for example, id 5 appends "5",
     * and onEvent compares event tags against this value. Tab 32 is the local list. Tabs 99, 73
     * and 72 set contentType to 1, 3 and 4, and every other tab keeps 0, the default content.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getInt("tab_id");
            tabTag = DataChangeEvent.TAG_PREFIX + tabId;
            tabIndex = bundle.getInt("tab_index");
            isLocalList = tabId == 32;
            if (tabId == 99) {
                contentType = 1;
            } else if (tabId == 73) {
                contentType = 3;
            } else if (tabId == 72) {
                contentType = 4;
            }
        }
    }

    /**
     * Starts one background load of the given page unless a load is already running. With no
     * network it closes the pull header, posts AnimationStopEvent and sends TO_NET_ERROR without
     * setting isLoading. Loading page 1 resets this tab's entry in LifeMoreTagsFragment.tabLoaded,
     * so the tip marker can be shown again on later pages.
     */
    public void loadPage(int page) {
        if (isLoading) {
            return;
        }
        if (!ViewUtils.isNetworkAvailable(activity)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.hideHeader();
            }
            EventBus.getDefault().post(new AnimationStopEvent());
            handler.obtainMessage(MainHandler.TO_NET_ERROR).sendToTarget();
            isLoading = false;
            return;
        }

        if (page == 1) {
            LifeMoreTagsFragment.tabLoaded.put(tabId + "", false);
        }

        // Set before the task is queued, so a second call that arrives meanwhile returns early.
        isLoading = true;

        ApplicationManager.getInstance().executeBackground(new FeedLoadTask(this, page));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible may start the first load and reports the footer state. Becoming hidden
        // stops video playback.
        if (getUserVisibleHint()) {
            userVisible = true;
            loadIfReady();
            reportTabView();
        } else {
            userVisible = false;
            stopVideo();
        }
    }

    /**
     * Scrolls to the top, which also stops video, then lets the adapter refresh for the given
     * request code; any failure is only printed.
     */
    public void scrollAndRefresh(int requestCode) {
        try {
            scrollToTop();
            adapter.refresh(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSourceType(int type) {
        sourceType = type;
    }

    @Override
    public void pauseCards() {
        if (adapter != null) {
            adapter.onPageResume();
        }
    }

    /**
     * The tab id and index travel as arguments, so readArguments can restore them in onCreate,
     * including after the fragment is recreated.
     */
    public static LifeTabFragment newInstance(int tabId, int tabIndex) {
        LifeTabFragment fragment = new LifeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        bundle.putInt("tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks up a calendar event stored with this card's contentId. If one exists (id greater than
     * 0), it is recorded as localEventId. loadFromJson uses this for card type 105.
     */
    private void updateAdItem(LifeItem item) {
        int contentAdId = CalendarDatabase.getInstance(activity).findEventIdByOtherData(item.contentId + "");
        if (contentAdId > 0) {
            item.localEventId = contentAdId;
        }
    }

    /**
     * Replaces the contents of cachedItems with the given cards, copying each card's type and data
     * into a ValueHolder. The result is shown on the next sendCachedItems.
     */
    public void setCachedItems(ArrayList<CardItem> items) {
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        cachedItems.clear();
        for (CardItem card : items) {
            ValueHolder holder = new ValueHolder();
            holder.type = card.type;
            holder.value = card.data;
            cachedItems.add(holder);
        }
    }

    /**
     * Synchronized, so parsing from a background load and from loadIfReady cannot overlap on this
     * fragment. Any input other than non-empty JSON with status 1000 and a data object leads to
     * TO_NET_ERROR. Otherwise the cards go to TO_REFRESH when pageNum is 1 and to TO_LOAD_MORE
     * otherwise. Malformed JSON throws to the caller.
     */
    final synchronized void loadFromJson(String json, boolean isRefresh) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("status") == 1000) {
                ArrayList<ValueHolder> addItem = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Only a refreshed first page stamps lastLoadTime and resets tab 1's footer to
                    // normal.
                    if (pageNum == 1 && isRefresh) {
                        lastLoadTime = System.currentTimeMillis();
                        if (tabId == 1) {
                            FootStateEvent footStateEvent = new FootStateEvent();
                            footStateEvent.state = FootStateEvent.STATE_NORMAL;
                            EventBus.getDefault().post(footStateEvent);
                        }
                    }
                    JSONArray dataArray = data.optJSONArray("list");
                    hasMore = data.optInt("hasMore");
                    // Defaults to 0 when the response has no incrby.
                    increment = data.optInt("incrby", 0);
                    String scheme = data.optString("contact_scheme");
                    // The custom tag layout is taken only from refresh responses.
                    if (isRefresh) {
                        customTagLayout = data.optInt("cus_tag_layout");
                    }
                    if (dataArray != null) {
                        int len = dataArray.length();
                        for (int i = 0; i < len; i++) {
                            LifeItem item = new LifeItem();
                            item.tabId = tabId;
                            item.contactScheme = scheme;
                            JSONObject obj = dataArray.optJSONObject(i);
                            item.parse(obj);
                            // On load-more pages the giftGold and small_video_region feeds are
                            // dropped; on a refresh both are kept.
                            if (!isRefresh && TextUtils.equals(item.feedType, "giftGold") || !isRefresh && TextUtils.equals(item.feedType, "small_video_region")) {
                                continue;
                            }
                            ValueHolder card = new ValueHolder();
                            card.value = item;
                            // Mark only the first qualifying item of a tab after the first page
                            if (pageNum > 1 && item.tipFlag == 1 && item.tipTime != 0 && !TextUtils.isEmpty(tabId + "") && !LifeMoreTagsFragment.tabLoaded.get(tabId + "")) {
                                item.showTip = true;
                                LifeMoreTagsFragment.tabLoaded.put(tabId + "", true);
                            }
                            // Maps the server card type to the adapter's view type; any card type
                            // not listed is skipped and never reaches the list. Card type 101 from
                            // the gdt feed whose adSources contain one of the three listed source
                            // strings becomes view type 21 instead of 7.
                            switch (item.cardType) {
                                case 100:
                                case 112:
                                    card.type = 11;
                                    break;
                                case 101:
                                    card.type = 7;
                                    if (item.feedType.equals("gdt") && (item.adSources.contains("kuaima")
                                            || item.adSources.contains("toutiao") || item.adSources.contains("baidu"))) {
                                        card.type = 21;
                                    }
                                    break;
                                case 102:
                                    card.type = 8;
                                    break;
                                case 105:
                                    card.type = 9;
                                    updateAdItem(item);
                                    break;
                                case 111:
                                    card.type = 6;
                                    break;
                                case 114:
                                    card.type = 17;
                                    break;
                                case 115:
                                    card.type = 15;
                                    break;
                                case 116:
                                    card.type = 10;
                                    break;
                                case 117:
                                    card.type = 18;
                                    break;
                                case 121:
                                    card.type = 23;
                                    break;
                                default:
                                    continue;
                            }
                            // gdt-feed cards are kept only when the user is not VIP and ads are
                            // not hidden. On load-more pages, those whose adSources contain the
                            // first listed source string are also dropped.
                            if (item.feedType.equals("gdt")) {
                                if (!CalendarCardCache.getInstance().isVip() && !ViewUtils.shouldHideAds()) {
                                    if (isRefresh) {
                                        addItem.add(card);
                                    } else {
                                        if (!item.adSources.contains("kuaima")) {
                                            addItem.add(card);
                                        }
                                    }
                                }
                            } else {
                                addItem.add(card);
                            }
                        }
                    }
                    // Page 1 of a non-default tab gets the header card first. The list is posted
                    // to the handler, so items is only changed on the main thread.
                    if (pageNum == 1) {
                        if (contentType != 0) {
                            addItem.add(0, createHeaderItem());
                        }
                        handler.obtainMessage(MainHandler.TO_REFRESH, addItem).sendToTarget();
                    } else {
                        handler.obtainMessage(MainHandler.TO_LOAD_MORE, addItem).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(MainHandler.TO_NET_ERROR).sendToTarget();
                }
            } else {
                handler.obtainMessage(MainHandler.TO_NET_ERROR).sendToTarget();
            }
        } else {
            handler.obtainMessage(MainHandler.TO_NET_ERROR).sendToTarget();
        }
    }

    /**
     * Stores the JSON string that loadIfReady parses and whether to treat it as a refresh.
     */
    public void setSearch(String keyword, boolean isMobCoolList) {
        this.requestUrl = keyword;
        this.forceReload = isMobCoolList;
    }

    /**
     * With filtering on, collects every card whose value is a gdt-feed LifeItem, removes them in
     * one pass, and redraws only if something was removed. With filtering off, it reloads page 1.
     */
    @Override
    public void filterAds(boolean isFilter) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (isFilter) {
            List<Object> objectList = new ArrayList<>();
            for (ValueHolder cardItem : items) {
                if (cardItem != null) {
                    Object object = cardItem.value;
                    if (object instanceof LifeItem) {
                        if (StringUtils.isEqual("gdt", ((LifeItem) object).feedType)) {
                            objectList.add(cardItem);
                        }
                    }
                }
            }
            if(!objectList.isEmpty()){
                items.removeAll(objectList);
                adapter.notifyDataSetChanged();
            }
        } else {
            refreshFirstPage();
        }
    }

    /**
     * Has no effect before initViews creates the layout manager.
     */
    public void setLayoutScrollEnabled(boolean enabled) {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(enabled);
        }
    }

    public void scrollAndRefreshRange(int firstRequestCode, int secondRequestCode, int direct) {
        try {
            // Scrolls to the top, which stops video, then passes the two codes and the direction
            // to the adapter's almanac date.
            scrollToTop();
            adapter.setAlmanacDate(firstRequestCode, secondRequestCode, direct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshWithKeyword(boolean isRefresh) {
        // Searches with an empty keyword and goes through startSearch, so the next first page
        // shows the increment hint.
        startSearch("", isRefresh);
    }

    public void startSearch(String request, boolean isRefresh) {
        searchInternal(request, isRefresh, true);
    }

    public void setSkipLoad(boolean skipLoad) {
        this.skipLoad = skipLoad;
    }

    /**
     * Ignored while a load is running. It jumps to the top first. The local list re-shows its
     * cache after 200 ms through LocalListRefreshTask. Other tabs record the keyword and the hint
     * flag, then either start the pull-to-refresh animation or reload page 1 directly.
     */
    public void searchInternal(String request, boolean isRefresh, boolean service) {
        try {
            if (isLoading) {
                return;
            }
            recyclerView.scrollToPosition(0);
            if (isLocalList) {
                handler.postDelayed(new LocalListRefreshTask(this), 200L);
            } else {
                pendingRefresh = service;
                hasSearchKeyword = true;
                searchKeyword = request;
                if (isRefresh) {
                    refreshLayout.startRefreshing();
                } else {
                    refreshFirstPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every first-page reload goes through here, so pageNum is reset before loadPage reads it.
     */
    final void refreshFirstPage() {
        pageNum = 1;
        loadPage(pageNum);
    }

    public void onEventMainThread(IntPair eventType) {
        if (eventType != null && adapter != null) {
            // Any IntPair whose second value is not 2 refreshes the adapter with its first value.
            if (eventType.second != 2) {
                adapter.refresh(eventType.first);
            }
        }
    }

    /**
     * Posts through the handler so the local list is applied in the same place as network results.
     * A cache that was never set shows as an empty list.
     */
    void sendCachedItems() {
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        handler.obtainMessage(MainHandler.TO_LOCAL_CACHED, cachedItems).sendToTarget();
    }

    /**
     * Runs only when the fragment is attached and auto-play is enabled. It scans attached children
     * from the top for the first one fully on screen (a local visible rect from 0 to its height)
     * whose tag is a LifeRecVideoCard. A newly chosen card becomes current, and its position is
     * recorded only when playFirstVisible returns true. If no fully visible video card is found,
     * the current one is stopped.
     */
    final void playVisibleVideo() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            if (!VideoCache.getInstance().otherAutoPlay) {
                return;
            }
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            int count = last - first;
            boolean hasVideo = false;
            for (int i = 0; i < count; i++) {
                // Look for a fully visible video card to autoplay
                View view = recyclerView.getChildAt(i);
                if (view == null) {
                    continue;
                }
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                int height = view.getHeight();
                if (rect.top == 0 && rect.bottom == height) {
                    if (view.getTag() == null) {
                        continue;
                    }

                    if (!(view.getTag() instanceof LifeRecVideoCard)) {
                        continue;
                    }
                    hasVideo = true;
                    int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
                    // That card is already playing, so it is left running.
                    if (currentVideoPosition == position) {
                        break;
                    }
                    LifeRecVideoCard videoCard = (LifeRecVideoCard) view.getTag();
                    if (videoCard != null) {
                        currentVideoCard = videoCard;
                        // The fragment listens for the card stopping on its own, so onPlayStop can
                        // clear the current card.
                        currentVideoCard.setStatusListener(this);
                        if (currentVideoCard.playFirstVisible()) {
                            currentVideoPosition = position;
                        }
                        break;
                    }
                }
            }
            if (!hasVideo) {
                stopVideo();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Does nothing unless auto-play is on. Otherwise it stops the current card and clears the card
     * and the position, so the next scan can start a new one.
     */
    private void stopVideo() {
        try {
            if (isAdded() && getActivity() != null) {
                if (!VideoCache.getInstance().otherAutoPlay) {
                    return;
                }
                if (currentVideoCard != null) {
                    currentVideoCard.stopPlay();
                    currentVideoPosition = -1;
                    currentVideoCard = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // Also stops video, since the playing card may have scrolled out of view.
            stopVideo();
        }
    }

    @Override
    public void onPlayStop() {
        // Clearing the position lets playVisibleVideo pick the same card again after its playback
        // ends.
        currentVideoPosition = -1;
        currentVideoCard = null;
    }

    public void setListener(MainDataPager.PagerCallback l) {
        this.listener = l;
    }

    /**
     * Main-thread handler that applies load results and timed follow-ups. As an inner class it
     * reads and writes the fragment's fields directly, so items and the adapter change only on the
     * main thread.
     */
    protected class MainHandler extends Handler {
        static final int TO_REFRESH = 1;
        static final int TO_LOAD_MORE = 2;
        static final int TO_NET_ERROR = 3;
        static final int DELAY_REPORT_EXPOSURE = 4;
        static final int TO_RESET_AD_DATA = 6;
        static final int TO_LOCAL_CACHED = 8;

        MainHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TO_REFRESH:
                    // A finished first page clears any search keyword.
                    searchKeyword = "";
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    if (pendingRefresh) {
                        pendingRefresh = false;
                        adapter.updateRefreshHint(increment);
                        // A pending hint message is removed first, so quick successive refreshes
                        // play the animation only once, 1500 ms after the last one.
                        if (hasMessages(TO_RESET_AD_DATA)) {
                            removeMessages(TO_RESET_AD_DATA);
                        }
                        sendEmptyMessageDelayed(TO_RESET_AD_DATA, 1500);
                    }

                    ArrayList<ValueHolder> cards = (ArrayList<ValueHolder>) msg.obj;
                    // A null list keeps the current items but still updates the views below.
                    if (cards != null) {
                        items.clear();
                        items.addAll(cards);
                    }

                    if (items.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        if (hasMore == 1) {
                            adapter.setLoadingState(View.VISIBLE);
                        } else {
                            adapter.setLoadingState(View.GONE);
                        }
                    } else if (contentType == 0) {
                        noDataText.setText(R.string.noData);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // Exposure is reported 500 ms after the data is set, so it runs after the new
                    // items have been laid out.
                    sendEmptyMessageDelayed(DELAY_REPORT_EXPOSURE, 500);
                    break;
                case TO_LOAD_MORE:
                    cards = (ArrayList<ValueHolder>) msg.obj;
                    // Cards are appended to the same list the adapter already holds.
                    items.addAll(cards);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        adapter.setLoadingState(View.VISIBLE);
                    } else {
                        adapter.setLoadingState(View.GONE);
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    noDataLayout.setVisibility(View.GONE);
                    break;
                case TO_NET_ERROR:
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    // With cards on screen, a failure shows only a toast and steps pageNum back by
                    // one; for example, 3 becomes 2, and it never drops below 1.
                    if (items.size() > 0) {
                        ViewUtils.showToast(activity, ApplicationManager.appContext.getString(R.string.load_failed));
                        noDataLayout.setVisibility(View.GONE);
                        if (pageNum > 1)
                            pageNum -= 1;
                    } else {
                        // With an empty list, only default tabs show the failure text.
                        if (contentType == 0) {
                            noDataText.setText(R.string.getDataFailed2);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case DELAY_REPORT_EXPOSURE:
                    reportExposure();
                    break;
                case TO_RESET_AD_DATA:
                    adapter.playHintAnimation();
                    break;
                case TO_LOCAL_CACHED:
                    cards = (ArrayList<ValueHolder>) msg.obj;
                    items.clear();
                    items.addAll(cards);
                    loadingView.hideLoading();
                    if (items.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // The local list has no further pages, so its loading footer is always
                        // hidden.
                        adapter.setLoadingState(View.GONE);
                    } else {
                        noDataText.setText(R.string.noData);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(DELAY_REPORT_EXPOSURE, 500);
                    break;
            }
        }
    }

    /**
     * Loads only once the view exists, the tab is visible and a tab id is known, and only while
     * items is empty unless skipLoad forces one reload. The local list shows its cache. With no
     * JSON given, the list is reset to just the header (if any) after 400 ms and page 1 is
     * fetched. With JSON given, it is parsed directly.
     */
    protected void loadIfReady() {
        if (viewCreated && userVisible && tabId != -1) {
            if (skipLoad) {
                skipLoad = false;
            } else if (items.size() > 0) {
                return;
            }
            if (isLocalList) {
                sendCachedItems();
            } else if (TextUtils.isEmpty(requestUrl)) {
                // Shows the spinner and hides the empty view while the delayed reset and fetch are
                // pending.
                loadingView.showLoading();
                noDataLayout.setVisibility(View.GONE);
                final ArrayList<ValueHolder> cards = new ArrayList<>();
                if (contentType != 0) {
                    cards.add(0, createHeaderItem());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage(MainHandler.TO_REFRESH, cards).sendToTarget();
                        // A tab that was handed no list fetches its first page, as the other
                        // tab lists do in this branch.
                        refreshFirstPage();
                    }
                }, 400);
            } else {
                // The given JSON is parsed at once, so no spinner is shown. A parse failure leads
                // to the same state as a network error.
                loadingView.hideLoading();
                try{
                    loadFromJson(requestUrl, forceReload);
                }catch (Exception e){
                    e.printStackTrace();
                    handler.obtainMessage(MainHandler.TO_NET_ERROR).sendToTarget();
                }
            }
        }
    }
}
