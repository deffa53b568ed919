/*
 * Builds and drives a pull-to-refresh list screen for one of two server lists chosen by type: type
 * 0 loads the novel collect list and type 1 the history list. The constructor creates the request
 * objects, inflates the views, and then either loads page 1 when the user is logged in or shows a
 * login prompt. One ReadListHolder is shared by the ReadListRequest, which fills it from the
 * network, and the ReadingListAdapter, which shows it, so results land in place and need only a
 * notifyDataSetChanged. Item removal goes through a confirmation dialog keyed by list position,
 * and the delete requests hand that position to their callbacks.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.read.model.ReadListHolder;
import cn.ralvitor.ecalendar.pad.tools.read.request.ItemCollectRequest;
import cn.ralvitor.ecalendar.pad.tools.read.request.NovelCollectRequest;
import cn.ralvitor.ecalendar.pad.tools.read.request.ReadListRequest;
import cn.ralvitor.padcalendar.R;

public class ReadCollectHistoryView {
    Activity activity;
    private View contentView;
    LoadingView loadingView;
    ListView listView;
    PullToRefreshRelativeLayout pullRefresh;
    LoadingViewBottom bottomLoading;
    private ReadListRequest readListRequest;
    private NovelCollectRequest collectRequest;
    private ItemCollectRequest itemCollectRequest;
    private ReadingListAdapter adapter;
    /**
     * Shared list model. initData hands it to readListRequest and refreshAdapter hands its items
     * list to the adapter, so both work on the same ArrayList.
     */
    ReadListHolder listData = new ReadListHolder();
    LinearLayout noDataLayout;
    TextView noDataText;
    TextView noDataButton;
    int page = 1;
    int firstIndex;
    /**
     * Selects the list. Through removeItem, 0 loads the novel collect list and 1 the history list;
     * the value also picks the dialog text and the page-view event.
     */
    int type = 0;
    /**
     * Set by removeItem before a request goes out; while it stays true, further removeItem calls
     * return without sending anything.
     */
    boolean loading = false;

    public ReadCollectHistoryView(Activity act, int type) {
        this.activity = act;
        this.type = type;
        // initData must run first because removeItem, reached from refreshByLogin, uses
        // readListRequest. initViews must run before refreshByLogin because that method touches
        // loadingView, noDataLayout and pullRefresh.
        initData();
        initViews();
        refreshByLogin();
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_reading_collect_history, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        // A 1 px header sits above the items, so ListView positions are one higher than the
        // matching index in listData.items.
        TextView space = new TextView(activity);
        space.setHeight(1);
        listView.addHeaderView(space);
        bottomLoading = new LoadingViewBottom(activity);
        bottomLoading.setContentVisibility(View.GONE);
        listView.addFooterView(bottomLoading);
        listView.setOnScrollListener(new NovelScrollListener(this));
        pullRefresh = (PullToRefreshRelativeLayout) contentView.findViewById(R.id.rl_pull_refresh);
        pullRefresh.setOnRefreshListener(new NovelRefreshListener(this));
        pullRefresh.setListView(listView);
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.ll_no_data);
        noDataText = (TextView) contentView.findViewById(R.id.tv_nodata);
        noDataButton = (TextView) contentView.findViewById(R.id.tv_nodata_btn);
        ViewUtils.setVisibility(noDataButton, View.INVISIBLE);
    }

    private void initData() {
        collectRequest = new NovelCollectRequest();
        itemCollectRequest = new ItemCollectRequest();

        readListRequest = new ReadListRequest();
        readListRequest.setListData(listData);
        readListRequest.setListener(new NovelLoadCallback(this));
    }

    /**
     * Creates the adapter on the first call only; later calls just notify it. This works because
     * the adapter was given listData.items itself, so changes made to that list by the request or
     * by removeById are already in it.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new ReadingListAdapter(activity, type);
            adapter.setItems(listData.items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    final void reportExposure() {
        // The visible band starts below the status bar plus 46 dp. For example, a 24 px status bar
        // on a density-2 screen gives 24 + 92 = 116 px, and the band runs down to the configured
        // screen height.
        int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0f);
        int bottom = AppConfig.screenHeight;
        ETADExposureUtil.reportExposure(listView, top, bottom);
    }

    /**
     * Sends removeCollect for the id of the item at position, and DeleteNovelCallback gets the
     * same position. position indexes listData.items, so it must be in range or get throws.
     */
    final void collectNovel(int position) {
        collectRequest.removeCollect(activity, ((LifeItem) listData.items.get(position).value).id,
                new DeleteNovelCallback(this, position));
    }

    final void uncollectNovel(int position) {
        // Like collectNovel, but sends deleteHistory through itemCollectRequest, with
        // DeleteThreadCallback holding the position.
        itemCollectRequest.deleteHistory(activity, ((LifeItem) listData.items.get(position).value).id,
                new DeleteThreadCallback(this, position));
    }

    /**
     * Loads the page numbered position: type 0 goes through loadFirstPage (collect list URL) and
     * any other type through loadMore (history list URL). The page number also becomes the
     * ListLoadCallback loadType, so page 1 replaces the list contents and other pages append.
     */
    final void removeItem(int position) {
        if (loading) {
            return;
        }
        loading = true;
        if (type == 0) {
            readListRequest.loadFirstPage(activity, position);
        } else {
            readListRequest.loadMore(activity, position);
        }
    }

    private void showConfirmDialog(final int position) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(activity.getString(R.string.wenxintishi));
        // Type 0 gets the cancel-collection message and type 1 the delete-history message; any
        // other type shows only the title.
        if (type == 0) {
            dialog.setMessageText("确定取消收藏吗?");
        } else if (type == 1) {
            dialog.setMessageText("确定删除这条历史记录吗?");
        }
        // The OK button hands position to TabClickListener; the cancel button gets no listener.
        dialog.setPositiveButton(activity.getString(R.string.btn_ok), new TabClickListener(this, position));
        dialog.setNegativeButton(activity.getString(R.string.btn_cancel), null);
        dialog.show();
    }

    public void confirmDeleteById(long id) {
        // Linear search by item id. Only the first match opens a dialog, and an id not in the list
        // does nothing.
        for (int i = 0; i < listData.items.size(); i++) {
            if (id == ((LifeItem) listData.items.get(i).value).id) {
                showConfirmDialog(i);
                break;
            }
        }
    }

    public View getView() {
        return contentView;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void refreshByLogin() {
        // The logged-in branch goes through removeItem, so it sends nothing while an earlier load
        // is still marked as running; pulling is enabled only in this branch.
        if (AccountUtil.isLoggedIn(activity)) {
            loadingView.showLoading();
            noDataLayout.setVisibility(View.GONE);
            removeItem(1);
            pullRefresh.setIsCanPullToRefresh(true);
        } else {
            loadingView.hideLoading();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.login_to_see_novel_collect_history);
            pullRefresh.setIsCanPullToRefresh(false);
            noDataButton.setOnClickListener(new LoginClickListener(this));
        }
    }

    /**
     * Other types track no event. The exposure report runs 100 ms later on the calling thread's
     * Looper, so the caller needs one.
     */
    public void reportPageView() {
        if (type == 0) {
            StatisticsUtils.trackEvent("page_view", -11L, 26, 0, "", "");
        } else if (type == 1) {
            StatisticsUtils.trackEvent("page_view", -12L, 26, 0, "", "");
        }
        Handler handler = new Handler();
        handler.postDelayed(new NovelExposureRunnable(this), 100);
    }

    /**
     * Drops the first item with this id from the local list only and refreshes the adapter. No
     * request is sent, and an unknown id changes nothing.
     */
    public void removeById(long nid) {
        if (listData.items.size() > 0) {
            for (int i = 0; i < listData.items.size(); i++) {
                if (((LifeItem) listData.items.get(i).value).id == nid) {
                    listData.items.remove(i);
                    refreshAdapter();
                    break;
                }
            }
        }
    }
}
