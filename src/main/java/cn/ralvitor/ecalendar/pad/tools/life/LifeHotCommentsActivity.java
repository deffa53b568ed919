/*
 * Lists hot comments for the item named by the "tid" extra. The screen supports pull-to-refresh
 * and has a 1px header and a loading footer. FetchHotCommentsTask runs on a single-thread
 * executor, and HotCommentsHandler plus the scroll, refresh and click listeners in this package
 * read and update the shared fields. A refresh, triggered by tapping the empty layout or by a
 * successful return from a comment screen, sends MSG_REFRESH, resets pageNumber to 1 and loads
 * again. The executor is shut down in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LifeHotCommentsActivity extends EFragmentActivity implements View.OnClickListener {
    PullToRefreshRelativeLayout pullToRefreshLayout;
    ListView commentListView;
    LoadingView loadingView;
    RelativeLayout emptyLayout;
    LoadingViewBottom bottomLoadingView;
    CommentAdapter adapter;
    Activity context;
    String tid;
    private String userKey;
    boolean isRefreshing;
    boolean pageCountLoading = false;
    /**
     * The list of loaded comments, shared with the task and listener classes of this package.
     */
    ArrayList<CommentBean> comments = new ArrayList<>();
    SyncPrefs syncPrefs;
    /**
     * While this is true, loadHotComments does nothing, refresh paths included; a reload needs it
     * to be false.
     */
    boolean isLoadingDone = false;
    String shareLink = "";
    boolean showFishpool = false;
    private Executor executor;
    private final int MSG_LOAD_HOT = 1000;
    private final int MSG_LOAD_MORE_HOT = 1001;
    private final int MSG_REFRESH = 1002;
    Handler handler = new HotCommentsHandler(this);
    /**
     * pageNumber is reset to 1 by both refresh paths below.
     */
    int pageNumber = 1, pageIndex = 1;
    /** Set by the scroll listener: total rows plus the first visible row. */
    int pageCount;
    private final int REQUEST_CODE_COMMENT = 2000;

    /**
     * Each call queues one fetch; because the executor has a single thread, fetches never overlap.
     */
    final void loadHotComments() {
        if (isLoadingDone) {
            return;
        }
        executor.execute(new FetchHotCommentsTask(this));
    }

    private void initViews() {
        ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);
        if (this.useTransparentStatusBar() && Build.VERSION.SDK_INT >= 19) {
            titleBar.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                    + ViewUtils.getStatusBarHeight(this);
        }
        this.setupBackground(titleBar);
        findViewById(R.id.button_back).setOnClickListener(this);
        commentListView = (ListView) findViewById(R.id.lv_comments);
        pullToRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        pullToRefreshLayout.setOnRefreshListener(new HotCommentsRefreshListener(this));
        pullToRefreshLayout.setListView(commentListView);
        loadingView = (LoadingView) findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyLayout.setOnClickListener(this);
        bottomLoadingView = new LoadingViewBottom(context);
        bottomLoadingView.setContentVisibility(View.GONE);
        commentListView.addFooterView(bottomLoadingView);
        // A 1px header is added, so ListView item positions given to the click listener are offset
        // by one.
        TextView headView = new TextView(context);
        headView.setHeight(1);
        commentListView.addHeaderView(headView);
        commentListView.setOnItemClickListener(new HotCommentClickListener(this));
        commentListView.setOnScrollListener(new HotCommentsScrollListener(this));
        adapter = new CommentAdapter(context, true);
        // onActivityResult reacts only to this request code returning RESULT_OK.
        adapter.setRequestCode(REQUEST_CODE_COMMENT);
        adapter.setUserKey(userKey);
        adapter.setCallback(new ResultCallback(this));
        commentListView.setAdapter(adapter);
        loadHotComments();
        ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.button_back), this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed on so the opening screen also learns that comments changed.
        // MSG_REFRESH is sent before pageNumber is reset and the load is queued.
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            handler.sendEmptyMessage(MSG_REFRESH);
            pageNumber = 1;
            loadHotComments();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            case R.id.rl_empty:
                // The empty layout is hidden before the retry, so it does not stay on screen
                // during the reload.
                emptyLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_REFRESH);
                pageNumber = 1;
                loadHotComments();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The executor is shut down before super.onDestroy. shutdown lets an already-queued fetch
        // finish but accepts no new ones.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_hot_comments);
        context = this;
        syncPrefs = SyncPrefs.getInstance(context);
        showFishpool = getIntent().getBooleanExtra("Show_Fishpool", false);
        // When the extra is absent, shareLink keeps its default of "".
        if (getIntent().hasExtra("share_link")) {
            shareLink = getIntent().getStringExtra("share_link");
        }
        tid = getIntent().getStringExtra("tid");
        userKey = getIntent().getStringExtra("userKey");
        executor = Executors.newSingleThreadExecutor();
        initViews();
    }
}
