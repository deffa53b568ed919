/*
 * Shows the user's collected items in a pull-to-refresh list, with an optional header ad. A load
 * starts in loadCollects, which runs CollectPageLoader on a new thread pool. parseCollectList
 * turns the JSON reply into ValueHolder rows and sends the handler a message with code 1
 * (replace), 2 (append) or 3 (failure). handlerMessage applies that message to collectList, the
 * adapter, the empty layout and the footer loader. collectList is the one list the adapter is
 * given, and event-bus handlers remove rows from it when an item is deleted or un-collected; a
 * LifeItemClickEvent tagged COLLECT_LIST leads to a confirmation dialog instead.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.bus.event.CollectCancelEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ItemDeleteEvent;
import cn.ralvitor.ecalendar.pad.bus.event.LifeItemClickEvent;
import cn.ralvitor.ecalendar.pad.eventbus.events.LifeItemEventTag;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectListActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    CollectListAdapter adapter;
    private Activity activity;
    LoadingViewBottom bottomLoadingView;
    private Button editButton;
    LinearLayout emptyLayout;
    TextView emptyText;
    private LoadingView loadingView;
    private ListView listView;
    private PullToRefreshRelativeLayout refreshLayout;
    private ETIconButtonTextView backButton;
    ETADLayout headerAd;
    /**
     * Delivers the messages sent by parseCollectList to handlerMessage, and later runs the delayed
     * exposure report.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Rows currently shown. They are passed to the adapter through setItems after every change,
     * and deleteById finds the dialog's row index here.
     */
    ArrayList<ValueHolder> collectList = new ArrayList<>();
    /**
     * Set by loadCollects so that a new load request is dropped while this flag is true.
     */
    boolean loading = false;
    /**
     * Mode of the last parsed reply, where 1 means refresh. handlerMessage reads it on failure to
     * choose between the failure text and hiding the empty layout.
     */
    int loadMode = 1;
    /**
     * Makes CollectExposureRunnable get posted only once, after the first successful refresh
     * result.
     */
    private boolean delayedScheduled = false;
    /**
     * These are the msg.what codes that handlerMessage switches on: 1 refresh result, 2 appended
     * page, 3 failure, 4 show loading. The switch uses the literal numbers.
     */
    private final int refreshWhat = 1;
    private final int loadMoreWhat = 2;
    private final int failWhat = 3;
    private final int loadingWhat = 4;
    int pendingCount = 0;
    /**
     * parseCollectList sets this from data.hasMore == 1 before it sends the result message, and
     * handlerMessage then reads it to show or hide the footer loader.
     */
    boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_collect_list);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers receive
        // events between onCreate and onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // The first load uses mode 1, so its reply replaces the list.
        loadCollects(1, false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.ll_root));
        this.backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.editButton = (Button) findViewById(R.id.btn_edit);
        this.editButton.setOnClickListener(this);
        this.refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_pull_refresh);
        this.refreshLayout.setOnRefreshListener(new CollectListRefreshListener(this));
        this.listView = (ListView) findViewById(R.id.listView);
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        this.emptyLayout.setOnClickListener(this);
        this.emptyText = (TextView) findViewById(R.id.text_empty);
        this.loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The full-screen loader stays up until handlerMessage gets a result or a failure.
        this.loadingView.showLoading();
        this.bottomLoadingView = new LoadingViewBottom(this.activity);
        // 8 is View.GONE, so the footer loader stays hidden until a reply reports hasMore.
        this.bottomLoadingView.setContentVisibility(8);
        this.listView.addFooterView(this.bottomLoadingView);
        this.listView.setOnScrollListener(new CollectListScrollListener(this));
        // A 1px-high header is always added, ahead of any ad header that loadHeaderAd adds.
        TextView headerTV = new TextView(this.activity);
        headerTV.setHeight(1);
        this.listView.addHeaderView(headerTV);
        this.refreshLayout.setListView(this.listView);
        loadHeaderAd();
        // The headers and the footer are added before setAdapter, because older ListView versions
        // reject addHeaderView once an adapter is set.
        this.adapter = new CollectListAdapter(this.activity);
        this.listView.setAdapter(this.adapter);
    }

    private void loadHeaderAd() {
        // The header ad is only offered to a logged-in user; otherwise headerAd stays null.
        if (AccountUtil.isLoggedIn(this.activity)) {
            String adStr = PeacockManager.getInstance(this, AppConfig.peacockKey).getCommonADJSONData(this, 33, "coacc");
            AdParser bean;
            // This needs a non-empty ad string that parses into at least one ad, and only the
            // first ad is used.
            if (!TextUtils.isEmpty(adStr) && (bean = AdParser.parseAdList(adStr, calendarSettings)) != null && bean.adList != null && bean.adList.size() > 0) {
                View rootView = LayoutInflater.from(this.activity).inflate(R.layout.collect_headview, null);
                this.headerAd = (ETADLayout) rootView.findViewById(R.id.et_layout);
                this.listView.addHeaderView(rootView);
                AdDexBean adDexBean = bean.adList.get(0);
                // 0 is View.VISIBLE.
                this.headerAd.setVisibility(0);
                this.headerAd.setOnClickListener(new CollectItemClickListener(this, adDexBean));
            }
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    public void reportExposure() {
        try {
            // The exposure window starts below the status bar plus a 46dp title bar and ends at
            // the screen height. For example, a 48px status bar and a 92px result from dip2px give
            // a top bound of 140px.
            int topPadding = ViewUtils.getStatusBarHeight(this.activity) + ViewUtils.dip2px(this.activity, 46.0f);
            int bottom = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(this.listView, topPadding, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.refreshLayout != null) {
                    this.refreshLayout.hideHeader();
                }
                this.loadingView.hideLoading();
                // Refresh result: the list is cleared and replaced even by an empty page, and an
                // empty page then shows the no-data text.
                ArrayList<ValueHolder> valueHolders = (ArrayList) msg.obj;
                this.collectList.clear();
                this.collectList.addAll(valueHolders);
                this.adapter.setItems(this.collectList);
                this.adapter.notifyDataSetChanged();
                if (this.collectList.size() > 0) {
                    this.emptyLayout.setVisibility(8);
                } else {
                    this.emptyLayout.setVisibility(0);
                    this.emptyText.setText(R.string.no_collect_data);
                }
                // The footer loader shows only while the server reports more pages.
                this.bottomLoadingView.setContentVisibility(this.hasMore ? 0 : 8);
                if (!this.delayedScheduled) {
                    this.delayedScheduled = true;
                    this.handler.postDelayed(new CollectExposureRunnable(this), 500L);
                    return;
                }
                return;
            case 2:
                // Append result: a null or empty page leaves the rows as they are, but the footer
                // is still updated from hasMore.
                ArrayList<ValueHolder> dataList = (ArrayList) msg.obj;
                if (dataList != null && dataList.size() > 0) {
                    this.collectList.addAll(dataList);
                    this.adapter.setItems(this.collectList);
                    this.adapter.notifyDataSetChanged();
                }
                this.bottomLoadingView.setContentVisibility(this.hasMore ? 0 : 8);
                return;
            case 3:
                if (this.refreshLayout != null) {
                    this.refreshLayout.hideHeader();
                }
                this.loadingView.hideLoading();
                // A failed refresh shows the retry layout with the failure text. A failed
                // load-more hides that layout and the footer, and keeps the rows already shown.
                if (this.loadMode == 1) {
                    this.emptyLayout.setVisibility(0);
                    this.emptyText.setText(R.string.collect_data_failed);
                } else {
                    this.emptyLayout.setVisibility(8);
                }
                this.bottomLoadingView.setContentVisibility(8);
                return;
            case 4:
                this.loadingView.showLoading();
                return;
            default:
                return;
        }
    }

    public void onEventMainThread(ItemDeleteEvent event) {
        // Events without a positive itemId are ignored, and only the first row whose item has that
        // id is removed.
        if (event != null && event.itemId > 0) {
            for (int i = 0; i < this.collectList.size(); i++) {
                // Every row built in parseCollectList holds a LifeItem, so this cast holds for
                // rows that came from there.
                LifeItem lifeItem = (LifeItem) this.collectList.get(i).value;
                if (event.itemId == lifeItem.itemId) {
                    this.collectList.remove(i);
                    this.adapter.setItems(this.collectList);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
            // The empty state is updated even when no row matched.
            if (this.collectList.size() > 0) {
                this.emptyLayout.setVisibility(8);
            } else {
                this.emptyLayout.setVisibility(0);
                this.emptyText.setText(R.string.no_collect_data);
            }
        }
    }

    public void onEventMainThread(CollectCancelEvent event) {
        // Works like the delete handler above, but rows are matched on collectId instead of
        // itemId.
        if (event != null && event.collectId > 0) {
            for (int i = 0; i < this.collectList.size(); i++) {
                LifeItem lifeItem = (LifeItem) this.collectList.get(i).value;
                if (event.collectId == lifeItem.collectId) {
                    this.collectList.remove(i);
                    this.adapter.setItems(this.collectList);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
            if (this.collectList.size() > 0) {
                this.emptyLayout.setVisibility(8);
            } else {
                this.emptyLayout.setVisibility(0);
                this.emptyText.setText(R.string.no_collect_data);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v == this.backButton) {
            exitActivity();
        } else if (v == this.emptyLayout) {
            this.loadingView.showLoading();
            this.emptyLayout.setVisibility(8);
            loadCollects(1, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The back key goes through exitActivity, and the event is
        // consumed.
        if (keyCode == 4) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event is reported on every resume, not just the first one.
        StatisticsUtil.reportEvent("page_view", -108L, 2, 0, "", "");
    }

    void loadCollects(final int mode, boolean isOfflineOnly) {
        // While loading is true, a new request is dropped rather than queued.
        if (this.loading) {
            return;
        }
        this.loading = true;
        // CollectPageLoader is given the mode, so its reply is parsed as a refresh (1) or as a
        // further page.
        Executors.newCachedThreadPool().execute(new CollectPageLoader(this, mode));
    }

    final void loadItemAsync(final long id) {
        // Each call starts CancelCollectRunnable with the given id on a new cached thread pool.
        Executors.newCachedThreadPool().execute(new CancelCollectRunnable(this, id));
    }

    public void deleteById(long id) {
        // Only the first row whose itemId equals id gets the dialog; if no row matches, nothing is
        // shown.
        for (int i = 0; i < this.collectList.size(); i++) {
            LifeItem lifeItem = (LifeItem) this.collectList.get(i).value;
            if (id == lifeItem.itemId) {
                showDeleteDialog(i, id);
                return;
            }
        }
    }

    // Accessor used by the helper classes of this package.
    static void access$6100(CollectListActivity activity, int mode, boolean isOfflineOnly) {
        activity.loadCollects(mode, isOfflineOnly);
    }

    private void showDeleteDialog(final int index, final long id) {
        ConfirmDialog dialog = new ConfirmDialog(this.activity);
        dialog.setTitleText(this.activity.getString(R.string.wenxintishi));
        dialog.setMessageText("确定取消收藏吗?");
        // The positive button's CollectRemoveClickListener receives both the row index and the id,
        // and the negative button has no listener.
        dialog.setPositiveButton(this.activity.getString(R.string.btn_ok), new CollectRemoveClickListener(this, index, id));
        dialog.setNegativeButton(this.activity.getString(R.string.btn_cancel), null);
        dialog.show();
    }

    /**
     * The method is synchronized, so two replies cannot interleave their writes to loadMode and
     * hasMore. It touches no views and only sends messages for handlerMessage.
     */
    synchronized void parseCollectList(int mode, String filter) throws Exception {
        this.loadMode = mode;
        // An empty reply, a status other than 1000, or a missing data object each send failure
        // code 3.
        if (TextUtils.isEmpty(filter)) {
            this.handler.obtainMessage(3).sendToTarget();
        } else {
            JSONObject json = new JSONObject(filter);
            if (json.optInt("status") == 1000) {
                // A fresh local list is built here; the field of the same name is changed only
                // later, in handlerMessage.
                ArrayList<ValueHolder> collectList = new ArrayList<>();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray items = data.optJSONArray("list");
                    this.hasMore = data.optInt("hasMore") == 1;
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            LifeItem lifeItem = new LifeItem();
                            lifeItem.parseJson(items.optJSONObject(i));
                            // Each parsed item's state is reset to 0 before it is wrapped.
                            lifeItem.state = 0;
                            ValueHolder holder = new ValueHolder();
                            holder.value = lifeItem;
                            // The item type picks the row type: 101 becomes 7, 102 becomes 8, 115
                            // becomes 15, 116 becomes 10 and 117 becomes 18.
                            switch (lifeItem.itemType) {
                                case 101:
                                    holder.type = 7;
                                    break;
                                case 102:
                                    holder.type = 8;
                                    break;
                                case 115:
                                    holder.type = 15;
                                    break;
                                case 116:
                                    holder.type = 10;
                                    break;
                                case 117:
                                    holder.type = 18;
                                    break;
                                default:
                                    // Unsupported item types are skipped.
                                    continue;
                            }
                            // A webview open type overrides the row type with 19 whatever the item
                            // type. For example, itemType 102 with openType webview ends as 19,
                            // while itemType 200 is dropped before this check.
                            if (lifeItem.openType.equals("webview")) {
                                holder.type = 19;
                            }
                            collectList.add(holder);
                        }
                    }
                    // Mode 1 replaces the list through code 1, and any other mode appends through
                    // code 2. A missing list array still sends an empty result.
                    if (mode == 1) {
                        this.handler.obtainMessage(1, collectList).sendToTarget();
                    } else {
                        this.handler.obtainMessage(2, collectList).sendToTarget();
                    }
                } else {
                    this.handler.obtainMessage(3).sendToTarget();
                }
            } else {
                this.handler.obtainMessage(3).sendToTarget();
            }
        }
    }

    // Accessor used by the helper classes of this package.
    static void access$6400(CollectListActivity activity, int mode, String filter) throws Exception {
        // Exceptions from the JSON parsing inside propagate to the caller.
        activity.parseCollectList(mode, filter);
    }

    public void onEventMainThread(LifeItemClickEvent event) {
        // Only events tagged COLLECT_LIST that carry an item are handled here. They lead to the
        // confirmation dialog, not to an immediate removal.
        if (event != null && TextUtils.equals(event.tag, LifeItemEventTag.COLLECT_LIST) && event.lifeItem != null) {
            LifeItem lifeItem = event.lifeItem;
            deleteById(lifeItem.itemId);
        }
    }
}
