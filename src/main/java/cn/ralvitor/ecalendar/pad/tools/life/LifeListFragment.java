/*
 * Shows one tab's feed in a RecyclerView with pull-to-refresh, paging and a tap-to-retry empty
 * screen. Data comes either from a JSON string preset through setCategory, parsed directly in
 * loadIfReady, or from background tasks started by loadData, search and the delayed load task on
 * the application executor. parseResponse turns the JSON into CardItems and posts them to
 * MessageHandler, which replaces or appends the list, toggles the footer and empty view, and
 * schedules exposure reporting. The first load waits until the view has been created and the
 * fragment is visible to the user, and only runs while the list is empty. EventBus
 * DataChangeEvents carrying this tab's key remove single cards.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.LinearDividerDecoration;
import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.bus.event.DataChangeEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ETBaseRecyclerView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeListFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected Activity activity;
    protected TabAdapter adapter;
    /**
     * Stays -1 until arguments are read, and loadIfReady does nothing at -1; the value -200 goes
     * straight to the failure screen.
     */
    int tabId;
    private int tabIndex;
    /**
     * When false, parseResponse drops "giftGold" feed items and "gdt" items whose adSource is
     * "kuaima".
     */
    private boolean showGift;
    /**
     * Built as DataChangeEvent.keyPrefix + tabId; onEvent ignores events with any other key.
     */
    private String tabKey;

    protected ArrayList<CardItem> items = new ArrayList<>();
    /**
     * Set from each response's "hasMore" and read by MessageHandler to show or hide the list
     * footer.
     */
    protected int hasMore = 0; // 0:end,1:more
    /**
     * incrBy comes from the response's "incrby"; on a refresh, 0 keeps the old list. page is the
     * last requested page and is rolled back by one when a later page fails.
     */
    protected int incrBy = 0, page;
    /**
     * Set before a background load starts; while true, loadData and search return at once.
     */
    protected boolean loading = false;
    protected int pendingCount = 0;
    /**
     * pendingVisible becomes true in onCreateView and visibleToUser follows the visibility hint;
     * loadIfReady needs both.
     */
    private boolean pendingVisible, visibleToUser;

    private TextView emptyText;
    private LinearLayout emptyLayout;
    private LoadingView loadingView;
    /**
     * A preset response text; when non-empty it is parsed in place of a network load.
     */
    private String categoryKey;
    private PullToRefreshRelativeLayout refreshLayout;
    protected ETBaseRecyclerView recyclerView;
    protected AppSettings settingsManager;
    protected SyncManager syncManager;

    /**
     * Set by search; the next first-page result then shows the refresh tip and may keep the old
     * list.
     */
    boolean refreshing;

    /**
     * Resets paging so the next result replaces the list instead of appending to it.
     */
    final void refreshFirstPage() {
        page = 1;
        loadData(page);
    }

    public LifeListFragment() {
        page = 1;
        refreshing = false;
        tabId = -1;
        pendingVisible = false;
        visibleToUser = false;
        lastQuery = "";
    }

    /**
     * Subclasses may override this to supply another adapter; the tab id is passed as a string.
     */
    public TabAdapter createAdapter() {
        return new TabAdapter(activity, tabKey, tabIndex, "" + tabId);
    }

    /**
     * Needs activity, so it must run after onAttach; the adapter is created last, once the tab
     * arguments are known.
     */
    protected void initViews() {
        refreshLayout = (PullToRefreshRelativeLayout) rootView.findViewById(R.id.refresh_rl);
        refreshLayout.setTextColorType(0);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView = (ETBaseRecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL,
                R.drawable.recycler_list_divider);
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new ScrollListener(this, manager));
        recyclerView.setOnUpDownScrollListener(new ScrollDirectionListener(this));
        refreshLayout.setRecyclerView(manager);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) rootView.findViewById(R.id.tv_nodata);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setAutoAnim(false);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    public static LifeListFragment newInstance(int tabId, int tabIndex) {
        LifeListFragment fragment = new LifeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        bundle.putInt("tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments tabId stays -1 and tabKey stays null, so loadIfReady never loads anything.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabId = arguments.getInt("tab_id");
            tabKey = DataChangeEvent.keyPrefix + tabId;
            tabIndex = arguments.getInt("tab_index");
        }
    }

    /**
     * Created with the fragment through Handler's no-argument constructor, so it runs on the
     * looper of the constructing thread; results reach the views only through it, which lets
     * parseResponse run off that thread.
     */
    protected class MessageHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULT_FIRST_PAGE_SUCCESS:
                    lastQuery = "";
                    // Decides whether the list is replaced; during a refresh with incrBy 0 the old
                    // list stays and the tip shows 0, while incrBy 5 shows 5 and replaces the
                    // list.
                    boolean flag = true;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    if (refreshing) {
                        refreshing = false;
                        if (incrBy > 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        adapter.showRefreshTip(incrBy);
                        // Dropping any pending hide message restarts the 1500 ms tip timer from
                        // the latest refresh.
                        if (hasMessages(MSG_HIDE_REFRESH_TIP)) {
                            removeMessages(MSG_HIDE_REFRESH_TIP);
                        }
                        sendEmptyMessageDelayed(MSG_HIDE_REFRESH_TIP, 1500);
                    }
                    if (flag) {
                        ArrayList<CardItem> response = (ArrayList<CardItem>) msg.obj;
                        items.clear();
                        items.addAll(response);
                        if (items.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setData(items);
                            adapter.notifyDataSetChanged();
                            if (hasMore == 1) {
                                adapter.setFooterVisibility(View.VISIBLE);
                            } else {
                                adapter.setFooterVisibility(View.GONE);
                            }
                        } else {
                            emptyText.setText(R.string.noData);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Exposure is reported 500 ms later whether or not the list was replaced.
                    sendEmptyMessageDelayed(MSG_REPORT_EXPOSURE, 500);
                    break;
                // A later page is appended without an empty check, so an empty page leaves the
                // list unchanged apart from the footer.
                case RESULT_OTHER_PAGE_SUCCESS:
                    ArrayList<CardItem> response = (ArrayList<CardItem>) msg.obj;
                    items.addAll(response);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        adapter.setFooterVisibility(View.VISIBLE);
                    } else {
                        adapter.setFooterVisibility(View.GONE);
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    emptyLayout.setVisibility(View.GONE);
                    break;
                // With cards already shown a toast appears and the failed page is rolled back so
                // the next load retries it; with no cards the empty view offers a retry.
                case RESULT_ERROR:
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    if (items.size() > 0) {
                        ViewUtils.showToast(activity, ApplicationManager.appContext.getString(R.string.load_failed));
                        emptyLayout.setVisibility(View.GONE);
                        if (page > 1)
                            page--;
                    } else {
                        emptyText.setText(R.string.getDataFailed2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_REPORT_EXPOSURE:
                    reportExposure();
                    break;
                case MSG_HIDE_REFRESH_TIP:
                    adapter.hideRefreshTip();
                    break;
                case MSG_NO_TAB_DATA:
                    loadingView.hideLoading();
                    emptyText.setText(R.string.getDataFailed2);
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Local data replaces the list like a first page but always hides the footer, so
                // no further page is offered.
                case RESULT_LOCAL_DATA:
                    response = (ArrayList<CardItem>) msg.obj;
                    items.clear();
                    items.addAll(response);
                    loadingView.hideLoading();
                    if (items.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                        adapter.setFooterVisibility(View.GONE);
                    } else {
                        emptyText.setText(R.string.noData);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(MSG_REPORT_EXPOSURE, 500);
                default:
                    break;
            }
        }
    }

    /**
     * Loads only when the view exists, the fragment is visible, the list is empty and the tab id
     * is set; e.g. tab 12 with no preset text shows the spinner and starts the delayed load task
     * 500 ms later.
     */
    protected void loadIfReady() {
        if (pendingVisible && visibleToUser && items.size() <= 0 && tabId != -1) {
            if (tabId == -200) {
                messageHandler.obtainMessage(MSG_NO_TAB_DATA).sendToTarget();
            } else {
                if (TextUtils.isEmpty(categoryKey)) {
                    loadingView.showLoading();
                    emptyLayout.setVisibility(View.GONE);
                    messageHandler.postDelayed(new DelayedLoadTask(this), 500L);
                } else {
                    loadingView.hideLoading();
                    try {
                        // Runs on the calling thread and posts its result; a malformed preset is
                        // turned into RESULT_ERROR.
                        parseResponse(categoryKey, showGift);
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.obtainMessage(RESULT_ERROR).sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Logs a category click with the tab id wrapped in a JSON object under "category_id".
     */
    public void reportCategoryClick() {
        JSONObject json = new JSONObject();
        try {
            json.put("category_id", "" + tabId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtils.logEvent("click", -101L, 30,
                0, "", json.toString());
    }

    /**
     * Counts rows as visible between the status bar plus an 86 dp header and the bottom of the
     * screen.
     */
    protected void reportExposure() {
        try {
            int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 86.0F);
            int bottom = AppConstants.screenHeight;
            LifeAnimUtils.checkVisibleItems(recyclerView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the activity for onCreate, which inflates the views before onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Tapping the empty view shows the spinner and reloads page 1.
     */
    @Override
    public void onClick(View v) {
        if (v == emptyLayout) {
            loadingView.showLoading();
            emptyLayout.setVisibility(View.GONE);
            refreshFirstPage();
        }
    }

    /**
     * The root view is inflated once here instead of in onCreateView, so it outlives view
     * destruction and is returned again; the EventBus registration is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(activity).inflate(R.layout.more_tags_main_data_view, null);
        syncManager = SyncManager.getInstance(activity);
        settingsManager = AppSettings.getInstance(activity);
        initArguments();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The reused root view must be detached from its old parent before it can be returned
        // again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        pendingVisible = true;
        loadIfReady();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events for other tabs, or with a position outside the list, are ignored.
     */
    public void onEvent(DataChangeEvent e) {
        if (!e.key.equals(tabKey))
            return;
        if (e.position > -1 && items.size() > e.position) {
            items.remove(e.position);
            adapter.notifyDataSetChanged();
            if (e.showToast) {
                ViewUtils.showToast(activity, R.string.str_del_item_toast);
            }
        }
    }

    /**
     * Without a network connection the pull header is hidden and RESULT_ERROR is posted without
     * starting a load.
     */
    public void loadData(int page) {
        if (loading) return;
        if (!ViewUtils.isNetworkAvailable(activity)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.hideHeader();
            }
            ViewUtils.showToast(activity, R.string.checknet);
            messageHandler.obtainMessage(RESULT_ERROR).sendToTarget();
            return;
        }
        if (page == 1) {
            // Clearing the tab's flag lets a later page mark one last-read item again.
            VideoMoreTagsFragment.tabLoadedMap.put("" + tabId, false);
        }
        loading = true;
        ApplicationManager.getExecutor().execute(new LoadCallback(this, page));
    }

    /**
     * Becoming visible may start the first load, provided onCreateView has already run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Synchronized so that overlapping parses do not interleave their writes to hasMore and
     * incrBy; an empty text, a status other than 1000 or a missing "data" object all post
     * RESULT_ERROR.
     */
    final synchronized void parseResponse(String data, boolean showGift) throws Exception {
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = new JSONObject(data);
            if (json.optInt("status") == 1000) {
                ArrayList<CardItem> items = new ArrayList<>();
                JSONObject object = json.optJSONObject("data");
                if (object != null) {
                    JSONArray array = object.optJSONArray("list");
                    hasMore = object.optInt("hasMore");
                    incrBy = object.optInt("incrby", 0);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            LifeItem data1 = new LifeItem();
                            data1.categoryId = tabId;
                            data1.parse(array.optJSONObject(i));
                            if (!showGift && TextUtils.equals(data1.feedType, "giftGold")) {
                                continue;
                            }
                            CardItem item = new CardItem();
                            item.data = data1;


                            // The last-read banner goes on the first read-marked, timestamped item
                            // of a later page, and the tab flag then blocks it for the rest of the
                            // load cycle; it reads the field page, not a parameter.
                            if (page > 1 && data1.readMark == 1 && data1.timestamp != 0L && !TextUtils.isEmpty("" + tabId)
                                    && !VideoMoreTagsFragment.tabLoadedMap.get("" + tabId)
                                    ) {
                                //阅读标记
                                data1.showLastRead = true;
                                VideoMoreTagsFragment.tabLoadedMap.put("" + tabId, true);
                            }

                            // Card type 115 becomes view type 15 and 119 becomes 20; any other
                            // card type is skipped.
                            switch (data1.cardType) {
                                case 115:
                                    item.type = 15;
                                    break;
                                case 119:
                                    item.type = 20;
                                    break;
                                default:
                                    continue;
                            }
                            // "gdt" items are kept unless gifts are hidden and the item's adSource
                            // is "kuaima"; all other item types are always kept.
                            if (data1.type.equals("gdt")) {
                                if (showGift) {
                                    items.add(item);
                                } else if (!data1.adSource.equals("kuaima")) {
                                    items.add(item);
                                }
                            } else
                                items.add(item);
                        }
                    }
                    // The page field picks the message, so a page-1 result replaces the list and
                    // any other page is appended.
                    if (page == 1) {
                        messageHandler.obtainMessage(RESULT_FIRST_PAGE_SUCCESS, items).sendToTarget();
                    } else {
                        messageHandler.obtainMessage(RESULT_OTHER_PAGE_SUCCESS, items).sendToTarget();
                    }
                } else {
                    messageHandler.obtainMessage(RESULT_ERROR).sendToTarget();
                }
            } else {
                messageHandler.obtainMessage(RESULT_ERROR).sendToTarget();
            }
        } else {
            messageHandler.obtainMessage(RESULT_ERROR).sendToTarget();
        }
    }

    /**
     * Must be called before the first load for a preset response to be used instead of a network
     * load.
     */
    public void setCategory(String category, boolean showGift) {
        this.categoryKey = category;
        this.showGift = showGift;
    }

    /**
     * A refresh is a search with an empty query.
     */
    public void refresh(boolean animate) {
        search("", animate);
    }

    MainDataPager.PagerCallback callback;
    String lastQuery = "";

    public void setCallback(MainDataPager.PagerCallback cb) {
        callback = cb;
    }

    /**
     * Ignored while a load runs; otherwise it scrolls to the top, optionally animates the header
     * and starts the search task after 20 ms.
     */
    public void search(String query, boolean animate) {
        try {
            if (loading) return;
            recyclerView.scrollToPosition(0);
            if (animate) {
                refreshLayout.startRefresh();
            }
            refreshing = true;
            lastQuery = query;
            messageHandler.postDelayed(new DelayedSearchTask(this), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message codes handled by MessageHandler; the result codes are posted by parseResponse and
     * loadIfReady.
     */
    protected final int RESULT_FIRST_PAGE_SUCCESS = 1;
    protected final int RESULT_OTHER_PAGE_SUCCESS = 2;
    protected final int RESULT_ERROR = 3;
    protected final int MSG_REPORT_EXPOSURE = 4;
    protected final int MSG_RESERVED = 5;
    protected final int MSG_HIDE_REFRESH_TIP = 6;
    protected final int MSG_NO_TAB_DATA = 7;
    protected final int RESULT_LOCAL_DATA = 8;

    protected MessageHandler messageHandler = new MessageHandler();
}
