/*
 * Shows a paged article list for one category id from the intent, with pull-to-refresh, load-more
 * and a tap-to-retry empty view. loadPage marks a load in progress and asks ArtsListNetUnit for a
 * page; results are handed to ArtsListRequestListener, which is set in initApi. handlerMessage
 * applies results delivered as messages through the WeakHandler. A refresh replaces the shared
 * articles list, a load-more appends to it, and a failure shows the empty layout, while
 * currentPage and totalPage decide whether the footer loader is visible.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsListBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.know.adapter.ArticleAdapter;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.know.net.ArtsListNetUnit;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class KnowArtsListActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {

    /**
     * This activity itself, used as the Context for views, the network call and the adapter.
     */
    private Activity activity;

    private ETIconButtonTextView backButton;
    private TextView titleText;
    PullToRefreshRelativeLayout pullRefreshLayout;
    private ETListView listView;
    private LoadingView loadingView;
    LoadingViewBottom bottomLoading;
    LinearLayout emptyLayout;
    private TextView emptyText;

    ArticleAdapter adapter;

    int loadMode = 0;
    boolean loadingInProgress = false;

    /**
     * Dispatches messages to handlerMessage and also runs the delayed exposure task.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * Message codes for handlerMessage. For MSG_FAILED, msg.obj must be an Integer flag.
     */
    private final int MSG_REFRESH = 1;
    private final int MSG_LOAD_MORE = 2;
    private final int MSG_FAILED = 3;
    private final int MSG_LOADING = 4;

    /**
     * Both are copied from page_index and total_page of each response. The footer loader shows
     * only while currentPage is below totalPage: page 2 of 5 shows it, and page 5 of 5 hides it.
     */
    int currentPage = 0;
    int totalPage = 0;
    /**
     * Ensures the delayed ArtsListExposureTask is posted only after the first successful refresh.
     */
    private boolean hasDelayedExposure = false;

    private ArtsListNetUnit artsApi;
    /** 要查询的catId */
    long catId = -1;
    /**
     * Replaced by the "cat_name" extra, which is null when absent. initViews sets the title only
     * when this value is non-empty.
     */
    private String catName = "";

    // 来源
    private int fromSource = 5;
    /** 入口位置 */
    private int entryPos = -1;

    /**
     * Backing list passed to the adapter by setArticles. It is cleared on refresh and on a no-data
     * failure, and appended to on load-more.
     */
    ArrayList<ArticleBean> articles = new ArrayList<>();

    public KnowArtsListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_know_arts_list);
        catId = getIntent().getLongExtra("cat_id", -1);
        if (catId == -1) {
            exitActivity();
        }
        catName = getIntent().getStringExtra("cat_name");

        // These defaults of 5 and -1 are used only when constructing the ArticleAdapter.
        fromSource = getIntent().getIntExtra("EXTRA_FROM", 5);
        entryPos = getIntent().getIntExtra("EXTRA_KNOW_ENTRY_POS", -1);

        initViews();
        initApi();
        // The first load asks for page 1 with the refresh flag off.
        loadPage(1, catId, false);
    }

    @TargetApi(11)
    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.text_title);
        if (!TextUtils.isEmpty(catName)) {
            titleText.setText(catName);
        }

        pullRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_pull_refresh);
        pullRefreshLayout.setOnRefreshListener(new ArtsListRefreshListener(this));
        listView = (ETListView) findViewById(R.id.listView);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.text_empty);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The footer loader starts hidden, and handlerMessage shows it once a response reports
        // more pages.
        bottomLoading = new LoadingViewBottom(activity);
        bottomLoading.setContentVisibility(View.GONE);
        listView.addFooterView(bottomLoading);
        listView.setOnScrollListener(new ArtsListScrollListener(this));
        int sdkVesion = Build.VERSION.SDK_INT;
        // Software layer rendering is forced only on API levels 11 through 17; level 18 and later
        // keep the default.
        if (sdkVesion >= 11 && sdkVesion < 18) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A one-pixel header row is added before any adapter is set, which older ListView versions
        // require for header views.
        TextView tv = new TextView(activity);
        tv.setHeight(1);
        listView.addHeaderView(tv);
        pullRefreshLayout.setListView(listView);
    }

    private void initApi() {
        artsApi = new ArtsListNetUnit();
        artsApi.setListener(new ArtsListRequestListener(this));
    }

    /**
     * Marks a load in progress and forwards page, category and refresh flag to ArtsListNetUnit.
     * The reply arrives through the listener set in initApi, so initApi must run before the first
     * call.
     */
    final void loadPage(int page, long catId, boolean refresh) {
        loadingInProgress = true;
        artsApi.loadList(activity, page, catId, refresh);
    }

    /**
     * Creates and attaches the adapter on the first call only. Later calls reuse it, pass the same
     * list again and notify it of the change.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ArticleAdapter(activity, catId, fromSource, entryPos);
            adapter.setArticles(articles);
            listView.setAdapter(adapter);
        } else {
            adapter.setArticles(articles);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            exitActivity();
        } else if (view == emptyLayout) {
            // Tapping the empty view retries exactly like the first load: page 1 with refresh off.
            loadPage(1, catId, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitActivity and is consumed, so the default back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.hideHeader();
                }
                // A null body still clears the list, but currentPage and totalPage keep their old
                // values.
                KnowArtsListBean artsListBean = (KnowArtsListBean) msg.obj;
                articles.clear();
                if (artsListBean != null) {
                    currentPage = artsListBean.data.page_index;
                    totalPage = artsListBean.data.total_page;
                    // For example, page_index 1 with total_page 3 shows the footer, and 3 of 3
                    // hides it.
                    bottomLoading.setContentVisibility(currentPage >= totalPage ? View.GONE : View.VISIBLE);
                    if (artsListBean.data.content.size() > 0) {
                        articles.addAll(artsListBean.data.content);
                    }
                }
                loadingView.setVisibility(View.GONE);
                refreshAdapter();
                // The exposure task is posted only on the first refresh that reaches this point;
                // later refreshes skip it.
                if (!hasDelayedExposure) {
                    hasDelayedExposure = true;
                    handler.postDelayed(new ArtsListExposureTask(this), 500);
                }
                break;
            case MSG_LOAD_MORE:
                // A null body leaves the list alone, but the footer is still recomputed from the
                // current page values.
                KnowArtsListBean nextPageBean = (KnowArtsListBean) msg.obj;
                if (nextPageBean != null) {
                    currentPage = nextPageBean.data.page_index;
                    totalPage = nextPageBean.data.total_page;
                    if (nextPageBean.data.content.size() > 0) {
                        articles.addAll(nextPageBean.data.content);
                    }
                    refreshAdapter();
                }
                bottomLoading.setContentVisibility(currentPage < totalPage ? View.VISIBLE : View.GONE);
                break;
            case MSG_FAILED:
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.hideHeader();
                }
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // A flag of 1 means no data: the list is cleared, both page counters are reset to
                // 0, and noData is shown. Any other value keeps the existing list and shows
                // getDataFailed2.
                if ((Integer) msg.obj == 1) {
                    articles.clear();
                    currentPage = 0;
                    totalPage = 0;
                    refreshAdapter();
                    emptyText.setText(R.string.noData);
                } else {
                    emptyText.setText(R.string.getDataFailed2);
                }
                bottomLoading.setContentVisibility(View.GONE);
                break;
            case MSG_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The exposure region starts below the status bar plus the 46dp nav bar and ends at the screen
     * height. For example, a 24px status bar plus 46dp at density 2 (92px) gives a start of 116px.
     * Exceptions are printed and do not propagate.
     */
    public void reportExposure() {
        try {
            int start = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46);
            int height = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, start, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
