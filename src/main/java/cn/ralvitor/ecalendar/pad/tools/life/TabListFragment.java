/*
 * Shows one tab's feed as a paged RecyclerView with pull-to-refresh, a no-data panel and a loading
 * view. Views are built once in onCreate, and the first load starts only after both onCreateView
 * and a visible user hint, and only while the list is empty. loadData marks a request in flight
 * and hands the page fetch to a background task, while parseData turns a JSON response into
 * ValueHolder rows and posts them to UiHandler, which applies them to dataList and the adapter:
 * code 1 replaces the first page, 2 appends, 3 reports failure, 4 reports ad exposure, 6 plays the
 * refresh hint, 7 shows no data and 8 replaces without paging.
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
import cn.ralvitor.ecalendar.pad.bus.event.CategoryKeys;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ETBaseRecyclerView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.MainDataPager.PagerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabListFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, which runs before onCreate, where it is needed for inflation and the
     * settings singletons.
     */
    protected Activity activity;
    /**
     * Inflated once in onCreate with no parent and returned again by every onCreateView call.
     */
    protected View rootView;
    private LoadingView loadingView;
    private PullToRefreshRelativeLayout refreshLayout;
    protected ETBaseRecyclerView recyclerView;
    protected DetailListAdapter adapter;
    protected SyncPrefs syncManager;
    protected AppSettings calendarManager;
    /**
     * When non-empty, loadDataIfReady parses this string directly as the response JSON instead of
     * fetching, passing keywordFlag as the isSearch flag.
     */
    private String keyword;
    private boolean keywordFlag;
    /**
     * Rows on screen; the adapter is handed this same list through setItems.
     */
    protected ArrayList<ValueHolder> dataList = new ArrayList<>();
    /**
     * 1 when the last parsed response reported more pages; it picks adapter loading state 0
     * instead of 8.
     */
    protected int hasMore = 0;
    /**
     * Count of new items reported by the last response; after a scroll-to-top refresh a value of 0
     * keeps the old rows.
     */
    protected int incrBy = 0;
    /**
     * Set by loadData before the background fetch; while true, loadData and scrollToTopAndRefresh
     * return without doing anything.
     */
    protected boolean requesting = false;
    protected int startIndex = 0;
    /**
     * Current page, starting at 1; parseData posts code 1 for page 1 and code 2 otherwise, so it
     * must be set before the fetch.
     */
    protected int page = 1;
    private int tabIndex;
    /**
     * Stays -1 without arguments, and then loadDataIfReady does nothing; -200 shows the no-data
     * panel without a request.
     */
    int tabId = -1;
    private String tabTag;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    PagerCallback tabChangeListener;

    /**
     * Message codes handled by UiHandler; 6 is also used as a literal when the hint animation is
     * rescheduled, and code 5 has no case.
     */
    protected final int typeOne = 1;
    protected final int typeTwo = 2;
    protected final int typeThree = 3;
    protected final int typeFour = 4;
    protected final int typeFive = 5;
    protected final int typeSix = 6;
    protected final int typeSeven = 7;
    protected final int typeEight = 8;

    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that constructed the fragment.
     */
    protected UiHandler handler = new UiHandler();

    /**
     * Both must be true before loadDataIfReady loads; onCreateView and setUserVisibleHint set them
     * and can arrive in either order.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;
    /**
     * Set by scrollToTopAndRefresh and consumed by the next code-1 message, which then uses incrBy
     * to decide whether to replace the rows.
     */
    boolean scrollToTopPending = false;
    String pendingKeyword = "";

    protected void initViews() {
        refreshLayout = (PullToRefreshRelativeLayout) rootView.findViewById(R.id.refresh_rl);
        refreshLayout.setTextColorType(0);
        refreshLayout.setOnRefreshListener(new TabRefreshListener(this));
        recyclerView = (ETBaseRecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.recycler_list_divider));
        LinearLayoutManager p_Linear = new LinearLayoutManager(activity);
        p_Linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(p_Linear);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, p_Linear));
        recyclerView.setOnUpDownScrollListener(new RecyclerScrollForwarder(this));
        refreshLayout.setRecyclerView(p_Linear);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setAutoAnim(false);
        // createAdapter reads tabTag and tabIndex, so readArguments must run first, as onCreate
        // arranges.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keys must match those written by newInstance; without arguments tabTag stays null, so
     * onEvent ignores every category event.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getInt("tab_id");
            tabTag = CategoryKeys.TAG_PREFIX + tabId;
            tabIndex = bundle.getInt("tab_index");
        }
    }

    /**
     * Runs at most one initial load: it returns when the view or visibility is missing or rows
     * already exist.
     */
    protected void loadDataIfReady() {
        if (viewCreated && userVisible) {
            if (dataList.size() > 0) {
                return;
            }
            if (tabId != -1) {
                if (tabId == -200) {
                    handler.obtainMessage(typeSeven).sendToTarget();
                } else {
                    if (TextUtils.isEmpty(keyword)) {
                        loadingView.showLoading();
                        noDataLayout.setVisibility(View.GONE);
                        // Shows the spinner and hides the no-data panel, then starts the content
                        // refresh 500 ms later on the UI handler.
                        handler.postDelayed(new ContentRefreshRunnable(this), 500);
                    } else {
                        loadingView.hideLoading();
                        // A malformed string makes the JSON parser throw, which is turned into a
                        // code-3 failure.
                        try {
                            parseData(keyword, keywordFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.obtainMessage(typeThree).sendToTarget();
                        }
                    }
                }
            }
        }
    }

    /**
     * Records a click event carrying the tab id as a string under category_id; a JSON error only
     * drops that property and the event is still sent.
     */
    public void trackCategoryClick() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("category_id", "" + tabId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtil.addEvent("click", -101L, 30, 0, "", properties.toString());
    }

    /**
     * The visible area starts below the status bar plus an 86 dp title, e.g. a 72 px status bar at
     * density 3.0 adds 258 px for top 330, checked against AppConfig.screenHeight. Any failure is
     * only logged.
     */
    protected void reportExposure() {
        try {
            int statusBarHeight = ViewUtils.getStatusBarHeight(activity);
            int titleHeight = ViewUtils.dip2px(activity, 86.0F);
            int top = statusBarHeight + titleHeight;
            int screenHeight = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(recyclerView, top, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Tapping the no-data panel retries from page 1 with the spinner shown.
        if (view == noDataLayout) {
            loadingView.showLoading();
            noDataLayout.setVisibility(View.GONE);
            reloadFirstPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here rather than in onCreateView so the views and adapter outlive view
        // recreation; EventBus registration follows initViews because onEvent uses the adapter.
        rootView = LayoutInflater.from(activity).inflate(R.layout.more_tags_main_data_view, null);
        syncManager = SyncPrefs.getInstance(activity);
        calendarManager = AppSettings.getInstance(activity);
        readArguments();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its previous
        // container before being returned again; adding it while still attached would throw.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        viewCreated = true;
        loadDataIfReady();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the row at the event's position only when the tag is this tab's and the position
     * lies inside dataList; e.g. position 3 with 3 rows is ignored.
     */
    public void onEvent(CategoryKeys pos) {
        if (!pos.tag.equals(tabTag))
            return;
        int v = pos.position;
        if (v > -1 && dataList.size() > v) {
            dataList.remove(v);
            adapter.notifyDataSetChanged();
            if (pos.showToast) {
                ViewUtils.showToast(activity, R.string.str_del_item_toast);
            }
        }
    }

    /**
     * 加载网络数据
     */
    public void loadData(int mPage) {
        // One fetch at a time: a call made while requesting is true is dropped, not queued.
        if (requesting) {
            return;
        }
        // Offline: closes any refresh header, toasts, and posts code 3, which steps page back by
        // one when rows exist and page is above 1.
        if (!ViewUtils.isNetworkAvailable(activity)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.hideHeader();
            }
            ViewUtils.showToast(activity, R.string.checknet);
            handler.obtainMessage(typeThree).sendToTarget();
            return;
        }
        // Loading page 1 clears this tab's last-read flag, so parseData may mark a last-read item
        // again on later pages.
        if (mPage == 1) {
            //更新当前tab数据是否加载过的标志
            VideoMoreTagsFragment.tabLoadedMap.put("" + tabId, false);
        }
        requesting = true;
        ApplicationManager appManager = ApplicationManager.getInstance();
        appManager.executeBackground(new FetchPageTask(this, mPage));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back instead of using the argument; hiding only clears userVisible and
        // does not cancel a load.
        if (getUserVisibleHint()) {
            userVisible = true;
            loadDataIfReady();
        } else {
            userVisible = false;
        }
    }

    /**
     * Bundle keys must stay in step with readArguments.
     */
    public static TabListFragment newInstance(int id, int index) {
        TabListFragment mTabListFragment = new TabListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", id);
        bundle.putInt("tab_index", index);
        mTabListFragment.setArguments(bundle);
        return mTabListFragment;
    }

    /**
     * Synchronized on the fragment so two parses cannot interleave their writes to hasMore and
     * incrBy. Blank input, a status other than 1000 or a missing data object post code 3; a
     * successful response posts code 1 or 2 with the new rows, chosen by page.
     */
    final synchronized void parseData(String input, boolean isSearch) throws Exception {
        if (TextUtils.isEmpty(input)) {
            handler.obtainMessage(typeThree).sendToTarget();
            return;
        }
        JSONObject obj = new JSONObject(input);
        int status = obj.optInt("status");
        if (status == 1000) {
            ArrayList<ValueHolder> list = new ArrayList<>();
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                JSONArray arr = dataObj.optJSONArray("list");
                // A missing incrby counts as 0; both values are read later by the UI handler.
                hasMore = dataObj.optInt("hasMore");
                incrBy = dataObj.optInt("incrby", 0);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        LifeItem mLifeItem = new LifeItem();
                        mLifeItem.categoryId = tabId;
                        mLifeItem.parseJson(arr.optJSONObject(i));
                        // giftGold items are dropped from normal feeds but kept in search results.
                        if (!isSearch) {
                            if (TextUtils.equals(mLifeItem.feedType, "giftGold")) {
                                continue;
                            }
                        }
                        ValueHolder mValueHolder = new ValueHolder();
                        mValueHolder.value = mLifeItem;
                        // Only pages after the first can carry the last-read marker, and
                        // tabLoadedMap limits it to one item per tab until page 1 is loaded again.
                        if (page > 1) {
                            // mark the last-read position at most once per tab
                            if (mLifeItem.isLastRead == 1 && mLifeItem.lastReadTime != 0) {
                                if (!TextUtils.isEmpty("" + tabId) && !VideoMoreTagsFragment.tabLoadedMap.get("" + tabId)) {
                                    mLifeItem.showLastRead = true;
                                    VideoMoreTagsFragment.tabLoadedMap.put("" + tabId, true);
                                }
                            }
                        }
                        // Only content types 119 and 115 become rows, as adapter types 20 and 15;
                        // any other type skips the item through continue.
                        int type = mLifeItem.contentType;
                        switch (type) {
                            case 119:
                                mValueHolder.type = 20;
                                break;
                            case 115:
                                mValueHolder.type = 15;
                                break;
                            default:
                                continue;
                        }
                        // gdt items are kept unless, outside search, their adSource is kuaima;
                        // items from any other source are kept.
                        if (mLifeItem.source.equals("gdt")) {
                            if (isSearch) {
                                list.add(mValueHolder);
                            } else {
                                if (!mLifeItem.adSource.equals("kuaima")) {
                                    list.add(mValueHolder);
                                }
                            }
                        } else {
                            list.add(mValueHolder);
                        }
                    }
                }
                // The list is handed over inside the message, so parseData never changes dataList
                // itself.
                if (page == 1) {
                    handler.obtainMessage(typeOne, list).sendToTarget();
                } else {
                    handler.obtainMessage(typeTwo, list).sendToTarget();
                }
            } else {
                handler.obtainMessage(typeThree).sendToTarget();
            }
        } else {
            handler.obtainMessage(typeThree).sendToTarget();
        }
    }


    public void setKeyword(String s, boolean isFromIndex) {
        this.keyword = s;
        keywordFlag = isFromIndex;
    }

    /**
     * Same as scrollToTopAndRefresh with an empty keyword; the flag decides whether the refresh
     * header is shown.
     */
    public void scrollToTop(boolean animation) {
        scrollToTopAndRefresh("", animation);
    }

    public void setTabChangeListener(PagerCallback l) {
        this.tabChangeListener = l;
    }

    /**
     * 重新加载第一页数据并重置页码
     */
    final void reloadFirstPage() {
        // Resetting page first makes parseData treat the response as page 1 and post code 1, which
        // replaces the rows.
        page = 1;
        loadData(page);
    }

    /**
     * Does nothing while a request is running; otherwise jumps to the first row, optionally shows
     * the header, marks the scroll-to-top state and reloads page 1 after 20 ms.
     */
    public void scrollToTopAndRefresh(final String keyword, boolean refreshIt) {
        try {
            if (requesting) {
                return;
            }
            recyclerView.scrollToPosition(0);
            if (refreshIt) {
                refreshLayout.startRefreshing();
            }
            scrollToTopPending = true;
            // Kept until the next code-1 message clears it; the keyword is not sent with the
            // request here.
            pendingKeyword = keyword;
            handler.postDelayed(new ReloadFirstPageTask(this), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DetailListAdapter createAdapter() {
        return new DetailListAdapter(activity,tabTag,tabIndex,"" + tabId);
    }

    protected class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1, first page. After a scroll-to-top refresh the rows are replaced only
                // when incrBy is positive: incrBy 0 keeps the old rows and only updates the hint,
                // incrBy 5 replaces them. Without a pending scroll the rows are always replaced.
                case typeOne: {
                    pendingKeyword = "";
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    boolean newData = true;
                    if (scrollToTopPending) {
                        scrollToTopPending = false;
                        newData = incrBy > 0;
                        adapter.updateRefreshHint(incrBy);
                        // Removing a queued 6 first means only one hint animation runs, 1500 ms
                        // after the latest refresh.
                        if (hasMessages(6)) {
                            removeMessages(6);
                        }
                        sendEmptyMessageDelayed(6, 1500);
                    }
                    if (newData) {
                        ArrayList<ValueHolder> list = (ArrayList<ValueHolder>) msg.obj;
                        dataList.clear();
                        dataList.addAll(list);
                        if (dataList.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            adapter.setItems(dataList);
                            adapter.notifyDataSetChanged();
                            // Loading state 0 when the server reported more pages, 8 when it did
                            // not.
                            if (hasMore == 1) {
                                adapter.setLoadingState(0);
                            } else {
                                adapter.setLoadingState(8);
                            }
                        } else {
                            noDataText.setText(R.string.noData);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Exposure is reported 500 ms after this update rather than at once.
                    sendEmptyMessageDelayed(typeFour, 500);
                    break;
                }
                // Code 2 appends a later page to the existing rows.
                case typeTwo: {
                    ArrayList<ValueHolder> list = (ArrayList<ValueHolder>) msg.obj;
                    dataList.addAll(list);
                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        adapter.setLoadingState(0);
                    } else {
                        adapter.setLoadingState(8);
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    noDataLayout.setVisibility(View.GONE);
                    break;
                }
                // Code 3, failure. With rows on screen they stay and a toast appears, and page
                // steps back by one when above 1, never below 1. With no rows the failure text is
                // shown in the no-data panel.
                case typeThree: {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.hideLoading();
                    if (dataList.size() > 0) {
                        ViewUtils.showToast(activity, ApplicationManager.appContext.getString(R.string.load_failed));
                        noDataLayout.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                        }
                    } else {
                        noDataText.setText(R.string.getDataFailed2);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case typeFour: {
                    reportExposure();
                    break;
                }
                case typeSix:
                    //提示刷新了XXX条，1.5秒后执行动画
                    adapter.playHintAnimation();
                    break;
                case typeSeven:
                    //无相关数据
                    loadingView.hideLoading();
                    noDataText.setText(R.string.getDataFailed2);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                // Code 8 replaces all rows like code 1 but ignores hasMore and always sets loading
                // state 8.
                case typeEight:
                    ArrayList<ValueHolder> list = (ArrayList<ValueHolder>) msg.obj;
                    //新数据list添加到dataList
                    dataList.clear();
                    dataList.addAll(list);
                    loadingView.hideLoading();
                    if (dataList.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        adapter.setItems(dataList);
                        adapter.notifyDataSetChanged();
                        adapter.setLoadingState(8);
                    } else {
                        noDataText.setText(R.string.noData);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(typeFour, 500);
                    break;
                default:
                    break;
            }
        }

    }
    
}
