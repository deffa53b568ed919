/*
 * Shows collected items in a pull-to-refresh list, fetching pages on worker threads and applying
 * the results on the UI through handler messages. fetchCollectData uses the loading flag to refuse
 * a second request and starts a PageLoadTask for the requested page. parseCollectData turns a JSON
 * reply into ValueHolder rows, records the page and hasMore, then sends a refresh, load-more or
 * failure message. handlerMessage applies that message to the shared items list, the adapter, the
 * empty page and the footer. EventBus events remove rows by collect id or item id, or look up a
 * row and open a confirm dialog for it.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bus.event.CategoryKeys;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.read.CollectListAdapter;
import cn.ralvitor.ecalendar.pad.tools.read.presenter.CollectNewsPresenter;
import cn.ralvitor.ecalendar.pad.tools.read.view.CollectNewsView;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ItemDeleteEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ItemRemoveEvent;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * requestMode and hasMore are written on the parsing side and read later in handlerMessage;
 * parseCollectData sets them before it sends the message that reads them.
 */
public class NewsListFragment extends BaseFragment<CollectNewsPresenter, CollectNewsView>
        implements CollectNewsView, View.OnClickListener, MessageHandlerCallback {
    /**
     * The page of the last request; it also decides the failure UI: page 1 shows the error page, a
     * later page keeps the current list. It is set by parseCollectData before any result message
     * is posted.
     */
    int requestMode = 1;
    /**
     * True only when the reply's data.hasMore equals 1; after a refresh or a load more, it decides
     * whether the footer content is shown.
     */
    boolean hasMore = false;              // 是否有更多
    /**
     * Once true it stays true, so later refreshes never schedule another exposure check.
     */
    private boolean hasPosted = false;     // 首次刷新后是否已延迟检查曝光

    private View rootView;
    private PullToRefreshRelativeLayout refreshLayout;
    /**
     * Added as the list footer in initViews; its content starts hidden and is shown only when
     * hasMore is true.
     */
    LoadingViewBottom bottomLoadingView;
    LinearLayout emptyLayout;
    TextView emptyText;
    private ListView listView;
    private LoadingView loadingView;
    /**
     * Stays null unless addHeaderAd found at least one ad.
     */
    ETADLayout headerAdLayout;
    /**
     * Rows behind the adapter; each change made in this class is followed by setItems and
     * notifyDataSetChanged so the adapter matches.
     */
    ArrayList<ValueHolder> items = new ArrayList<>();
    CollectListAdapter adapter;
    /**
     * While true, fetchCollectData ignores new requests, so a pull and a scroll can't start two
     * page loads at once.
     */
    boolean loading = false;
    int lastVisibleItem;

    /**
     * parseCollectData sends its result messages here, and the one-time exposure task is posted
     * here with a delay.
     */
    private WeakHandler handler4 = new WeakHandler(this);
    /**
     * Message codes for handlerMessage: refresh replaces the rows, load more appends, failed hides
     * progress and may show the error page, loading shows the spinner.
     */
    private final int MSG_REFRESH = 1;
    private final int MSG_LOAD_MORE = 2;
    private final int MSG_FAILED = 3;
    private final int MSG_LOADING = 4;

    /**
     * Adds an ad header only when the user is logged in and the ad data parses into a non-empty
     * list; in every other case no view is added and headerAdLayout stays null.
     */
    private void addHeaderAd() {
        if (AccountUtil.isLoggedIn(getActivity())) {
            PeacockManager peacockManager = PeacockManager.getInstance(getActivity(), AppConfig.peacockAppKey);
            String adData = peacockManager.getCommonADJSONData(getActivity(), 33, "coacc");
            if (!TextUtils.isEmpty(adData)) {
                AdParser adParser = AdParser.parseAdList(adData, CalendarPreferences.getInstance(getActivity()));
                if (adParser != null && adParser.adList != null && adParser.adList.size() > 0) {
                    View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.collect_headview, null);
                    headerAdLayout = (ETADLayout) headerView.findViewById(R.id.et_layout);
                    // Added after the 1px header from initViews, so with an ad the first collected
                    // item sits at list position 2 instead of 1.
                    listView.addHeaderView(headerView);
                    // Only the first ad of the parsed list is taken.
                    final AdDexBean adDexBean = adParser.adList.get(0);
                    headerAdLayout.setVisibility(View.VISIBLE);
                    headerAdLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Headers and footer are all added before setAdapter at the end, which older ListView versions
     * require for addHeaderView; the spinner shown here stays until the first refresh or failure
     * message.
     */
    private void initViews() {
        refreshLayout = (PullToRefreshRelativeLayout) rootView.findViewById(R.id.rl_pull_refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView = ((ListView) rootView.findViewById(R.id.listView));
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) rootView.findViewById(R.id.text_empty);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.showLoading();
        bottomLoadingView = new LoadingViewBottom(getActivity());
        bottomLoadingView.setContentVisibility(View.GONE);
        listView.addFooterView(bottomLoadingView);
        listView.setOnScrollListener(new ScrollListener(this));
        // A 1px header row; it moves every adapter row down one list position, and header dividers
        // are turned off so it draws no line.
        TextView headview = new TextView(getActivity());
        headview.setHeight(1);
        listView.addHeaderView(headview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        refreshLayout.setListView(listView);
        addHeaderAd();
        adapter = new CollectListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected Class<CollectNewsPresenter> getPresenterClass() {
        return CollectNewsPresenter.class;
    }

    @Override
    protected Class<CollectNewsView> getModelClass() {
        return CollectNewsView.class;
    }

    /**
     * The first load asks for page 1, so its result replaces whatever items holds.
     */
    @Override
    public void onLazyLoad() {
        fetchCollectData(1, false);
    }

    /**
     * Reports ad exposure for the rows currently inside the visible area.
     */
    public void reportExposure() {
        // The visible area starts below the status bar plus 46dp and ends at
        // AppConfig.screenHeight; for example, a 24px bar plus 46dp at density 2 gives a top of 24
        // + 92 = 116px.
        try {
            int top = ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dip2px(getActivity(), 46f);
            int screenHeight = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, top, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies each worker result to the UI, with msg.what choosing the case; the list cases read
     * msg.obj as the ValueHolder list built by parseCollectData.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:                // refresh
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                loadingView.hideLoading();
                // In this class MSG_REFRESH always carries the non-null list that parseCollectData
                // created.
                ArrayList<ValueHolder> datas = (ArrayList<ValueHolder>) msg.obj;
                // Page 1 replaces every row; for example, 3 old rows and a reply of 2 leave 2
                // rows.
                items.clear();
                items.addAll(datas);

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // An empty first page shows the "no collect data" page instead of a blank list.
                if (items.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.no_collect_data);
                }
                if (hasMore) {              // show footer
                    bottomLoadingView.setContentVisibility(View.VISIBLE);
                } else {
                    bottomLoadingView.setContentVisibility(View.GONE);
                }
                // The exposure task is posted once, 500 ms after the first refresh; later
                // refreshes skip this.
                if (!hasPosted) {
                    hasPosted = true;
                    handler4.postDelayed(new NewsListExposureTask(this), 500);
                }
                break;
            case MSG_LOAD_MORE:
                ArrayList<ValueHolder> tempList = (ArrayList<ValueHolder>) msg.obj;

                // A null or empty page leaves the rows untouched but still updates the footer from
                // hasMore.
                if (null != tempList && tempList.size() > 0) {
                    items.addAll(tempList);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
                if (hasMore) {
                    bottomLoadingView.setContentVisibility(View.VISIBLE);
                } else {
                    bottomLoadingView.setContentVisibility(View.GONE);
                }
                break;
            case MSG_FAILED:
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                loadingView.hideLoading();
                // show empty  or load error page
                if (requestMode == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.collect_data_failed);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // The footer is hidden on every failure, whatever the page.
                bottomLoadingView.setContentVisibility(View.GONE);
                break;
            case MSG_LOADING:
                loadingView.showLoading();
                break;
        }
    }

    /**
     * Tapping the empty or error page hides it, shows the spinner and asks for page 1 again.
     */
    @Override
    public void onClick(View v) {
        if (v == emptyLayout) {
            loadingView.showLoading();
            emptyLayout.setVisibility(View.GONE);
            fetchCollectData(1, false);
        }
    }

    /**
     * rootView is kept across view recreation: the first call inflates, binds and builds the list,
     * and later calls detach it from its old parent, since a view can have only one parent. Both
     * paths register with EventBus because onDestroyView unregisters each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect_news, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            initViews();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on events whose tag is the collect category; it looks up the row by collectId and
     * opens the confirm dialog.
     */
    public void onEventMainThread(LifeItemClickEvent event) {
        if (event == null || !TextUtils.equals(event.tag, CategoryKeys.COLLECT)) {
            return;
        }
        if (event != null && event.lifeItem != null) {
            findAndConfirmDelete(event.lifeItem.collectId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the same page_view event as setUserVisibleHint, each time the fragment resumes.
        StatisticsUtils.onEvent("page_view", -108, 2, 0, "", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            StatisticsUtils.onEvent("page_view", -108, 2, 0, "", "");
        }
    }

    /**
     * mode is the page to load: page 1 refreshes the list, a later page is appended.
     */
    void fetchCollectData(final int mode, final boolean pageTogether) {
        // The flag is set before the task starts, so any call made while a load is running returns
        // at once.
        if (loading) {
            return;
        }
        loading = true;
        // Each call creates a new cached pool and runs one PageLoadTask on it, passing this
        // fragment and the page number.
        ExecutorService newCacheThreadPool = Executors.newCachedThreadPool();
        newCacheThreadPool.execute(new PageLoadTask(this, mode));
    }

    /**
     * Starts a CancelCollectTask for itemId on its own cached pool and returns at once; no result
     * is awaited here.
     */
    final void deleteItemAsync(final long itemId) {
        ExecutorService newCacheThreadPool = Executors.newCachedThreadPool();
        newCacheThreadPool.execute(new CancelCollectTask(this, itemId));
    }


    /**
     * Linear search by collectId: only the first match gets a dialog, and no match does nothing.
     * Every row value must be a LifeItem, or the cast throws.
     */
    public void findAndConfirmDelete(long itemId) {
        for (int i = 0; i < items.size(); i++) {
            LifeItem item = (LifeItem) items.get(i).value;
            if (itemId == item.collectId) {
                showDeleteDialog(i, itemId);
                break;
            }
        }
    }

    /**
     * 处理删除item的回调
     */
    public void onEventMainThread(ItemDeleteEvent event) {
        // Ids of 0 or below are ignored; otherwise only the first row whose collectId matches is
        // removed.
        if (event == null || event.itemId <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            LifeItem item = (LifeItem) items.get(i).value;
            if (event.itemId == item.collectId) {
                items.remove(i);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // Runs whether or not a row was removed, so the empty page always matches the current row
        // count.
        if (items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_collect_data);
        }
    }

    /**
     * Synchronized on the fragment, so concurrent calls run one at a time. A reply counts only
     * when result is non-empty JSON with status 1000 and a data object, and every other case sends
     * MSG_FAILED. Malformed JSON throws from the JSONObject constructor to the caller, and no
     * message is sent.
     */
    synchronized void parseCollectData(int mode, String result) throws Exception {

        // Set first, so a failure message sent below already sees the page that was asked for.
        requestMode = mode;
        ArrayList<ValueHolder> tempList;

        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObj = new JSONObject(result);
            int status = jsonObj.optInt("status");
            if (status == 1000) {          //  解析数据
                tempList = new ArrayList<ValueHolder>();
                JSONObject data = jsonObj.optJSONObject("data");
                if (data != null) {
                    JSONArray dataArray = data.optJSONArray("list");
                    // Any other value, including a missing key read as 0, means no more pages.
                    if (1 == data.optInt("hasMore")) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    // A data object without a list still sends a refresh or load more with an
                    // empty list; for page 1 that shows the "no collect data" page.
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            LifeItem item = new LifeItem();
                            item.parseJson(dataArray.optJSONObject(i));
                            item.status = 0;
                            ValueHolder valueHolder = new ValueHolder();
                            valueHolder.value = item;
                            // 不支持的类型直接跳过
                            switch (item.itemType) {
                                case 101:
                                    valueHolder.type = 7;
                                    break;
                                case 102:
                                    valueHolder.type = 8;
                                    break;
                                case 115:
                                    valueHolder.type = 15;
                                    break;
                                case 116:
                                    valueHolder.type = 10;
                                    break;
                                case 117:
                                    valueHolder.type = 18;
                                    break;
                                default:
                                    continue;
                            }
                            // For any supported item whose openType is "webview", type 19 replaces
                            // the mapped type; openType must be non-null or equals throws.
                            if (item.openType.equals("webview")) {
                                valueHolder.type = 19;
                            }
                            tempList.add(valueHolder);
                        }
                    }
                    // Page 1 replaces the rows, and any later page is appended.
                    if (mode == 1) { // refresh
                        handler4.obtainMessage(MSG_REFRESH, tempList).sendToTarget();
                    } else {
                        handler4.obtainMessage(MSG_LOAD_MORE, tempList).sendToTarget();
                    }
                } else {
                    handler4.obtainMessage(MSG_FAILED).sendToTarget();
                }
            } else {
                handler4.obtainMessage(MSG_FAILED).sendToTarget();
            }
        } else {
            handler4.obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    /**
     * Works like the ItemDeleteEvent handler but matches on item.id instead of collectId, and ids
     * of 0 or below are ignored.
     */
    public void onEventMainThread(ItemRemoveEvent event) {
        if (event == null || event.id <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            LifeItem item = (LifeItem) items.get(i).value;
            if (event.id == item.id) {
                items.remove(i);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        if (items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_collect_data);
        }
    }

    /**
     * On OK the row at index leaves the list and the local store, and the server is asked to drop
     * it.
     */
    private void showDeleteDialog(final int index, final long id) {
        // The OK listener receives this fragment, the row index found by findAndConfirmDelete and
        // the collect id; cancel passes no listener.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(getActivity().getString(R.string.wenxintishi));
        dialog.setMessage("确定取消收藏吗?");
        dialog.setPositiveButton(getActivity().getString(R.string.btn_ok), new DeleteItemClickListener(this, index, id));
        dialog.setNegativeButton(getActivity().getString(R.string.btn_cancel), null);
        dialog.show();
    }

}
