/*
 * Shows the praise records of one wish, identified by the "wishID" long extra, under a header that
 * displays the wish itself. onCreate starts two background loads: LoadWishDetailThread for the
 * wish and LoadPraisesTask for the first record page at cursor 0. PraiseHandler applies their
 * outcomes in whichever order they arrive. The wish message binds the header and title, while page
 * messages replace or extend praiseList and rebind WishingListAdapter. Paging is cursor-based:
 * each page sets nextCursor from its lastTime and sets hasMore from whether the page came back
 * full.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class WishingPraiseRecordActivity extends EFragmentActivity implements View.OnClickListener {

    private Activity context;
    private ETIconButtonTextView backButton;
    private PullToRefreshRelativeLayout refreshLayout;
    private ETListView listView;
    private LoadingView loadingView;
    LoadingViewBottom footerLoading;

    WishingListAdapter adapter;
    WishingRecommendManager shareHelper;

    boolean loading = false;
    int pageIndex = 0;
    int pageCount = 0;

    /**
     * Bound at construction to the activity's UI thread, so page and wish results are applied
     * there.
     */
    PraiseHandler handler = new PraiseHandler();
    private final int MSG_FIRST_PAGE = 1;
    private final int MSG_MORE_PAGE = 2;
    private final int MSG_NET_ERROR = 3;
    private final int MSG_SHOW_LOADING = 4;
    private final int MSG_WISH_INFO = 5;
    private final int MSG_SCROLL_TOP = 6;

    /**
     * -1 marks a missing extra; onCreate then shows a toast and exits without loading.
     */
    long wishId = -1;
    /**
     * Cursor for the next page: 0 until a page arrives, then each page's lastTime. MSG_NET_ERROR
     * also reads it to decide whether to show a toast.
     */
    long nextCursor = 0;
    /**
     * True when the last page returned at least pageSize records; it controls the footer.
     */
    boolean hasMore = false;

    private ArrayList<PraiseRecord> praiseList = new ArrayList<>();

    /**
     * Added as the second list header and also supplies the wish for sharing.
     */
    private PraiseRecordHeaderView headerHelper;
    private TextView shareButton;

    /**
     * Filled from a first-page result and passed to the adapter together with the list.
     */
    private long totalCount;

    /**
     * Empty until the wish detail arrives, then set from the wish's contentModel.
     */
    private String wishTitle = "";

    ResultCallback reminderListener = new PraiseReminderListener(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        RelativeLayout root = findViewById(R.id.rl_root);
        applyFitsSystemWindows(root);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.text_share);
        shareButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.rl_pull_refresh);
        refreshLayout.setTextColorType(1);
        refreshLayout.setOnRefreshListener(new WishRecordRefresh(this));

        listView = findViewById(R.id.listView);
        loadingView = findViewById(R.id.loadingView);
        footerLoading = new LoadingViewBottom(context);
        footerLoading.setContentVisibility(View.GONE);
        footerLoading.setOnClickListener(this);
        listView.setOnScrollListener(new RecordScrollListener(this));
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 11 && version < 18) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The 1-pixel header sits at position 0, above the wish header.
        TextView headerView = new TextView(context);
        headerView.setHeight(1);
        listView.addHeaderView(headerView);

        // The null check adds at most one wish header.
        if (headerHelper == null) {
            headerHelper = new PraiseRecordHeaderView(context);
            listView.addHeaderView(headerHelper.getRootView());
        }


        refreshLayout.setListView(listView);

    }

    /**
     * Creates the adapter on first use. Otherwise it re-sends the same list with the current
     * totalCount, wishId and wishTitle, so a title that arrived before the adapter existed still
     * reaches it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new WishingListAdapter(context);
            adapter.setData(praiseList, totalCount, wishId, wishTitle);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(praiseList, totalCount, wishId, wishTitle);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == shareButton) {
            // Sharing needs the wish held by the header; if the header returns none, the tap does
            // nothing.
            if (headerHelper != null) {
                WishData wish = headerHelper.getWish();
                if (wish != null) {
                    shareHelper.showShareDialog(context, wish, 1);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wishing_praise_record);
        // Views are built before the intent is checked, so they exist even when the activity exits
        // at once.
        initViews();

        shareHelper = new WishingRecommendManager(context);

        wishId = getIntent().getLongExtra("wishID", -1);
        if (wishId != -1) {
            loadWish(wishId);
            // The first page is requested at cursor 0, and MSG_FIRST_PAGE then replaces the list.
            nextCursor = 0;
            loadPraises(nextCursor, wishId, false);
        } else {
            ViewUtils.showToast(context, "数据错误！");
            exitActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.reportEvent("page_view", -7L, 5, 0, "", "");
    }

    final void loadWish(long wishId) {
        new LoadWishDetailThread(this, wishId).start();
    }

    final void loadPraises(long cursor, long wishId, boolean showProgress) {
        new LoadPraisesTask(this, cursor, showProgress, wishId).start();
    }

    class PraiseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIRST_PAGE:
                    if (refreshLayout != null) {
                        refreshLayout.hideHeader();
                    }
                    // The list is cleared even for a null result, and paging state is then reset
                    // from the result.
                    WishRecordResult conData1 = (WishRecordResult) msg.obj;
                    praiseList.clear();
                    if (conData1 != null) {
                        totalCount = conData1.lastReadTime;
                        // A page counts as full when its size reaches pageSize: with a pageSize of
                        // 20, 20 records set hasMore to true and 13 set it to false.
                        hasMore = conData1.records.size() >= conData1.pageSize;
                        nextCursor = conData1.lastTime;
                        if (conData1.records != null && conData1.records.size() > 0) {
                            praiseList.addAll(conData1.records);
                        }

                    }
                    // The footer is attached once, and only when more pages exist; later pages
                    // just toggle its visibility.
                    if (hasMore && listView.getFooterViewsCount() < 1) {
                        listView.addFooterView(footerLoading);
                    }
                    footerLoading.setContentVisibility(hasMore ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(View.GONE);
                    refreshAdapter();
                    break;
                case MSG_MORE_PAGE:
                    WishRecordResult conData2 = (WishRecordResult) msg.obj;
                    if (conData2 != null) {
                        // hasMore and nextCursor update even for an empty page, which hides the
                        // footer when pageSize is positive.
                        hasMore = conData2.records.size() >= conData2.pageSize;
                        nextCursor = conData2.lastTime;
                        if (conData2.records != null && conData2.records.size() > 0) {
                            praiseList.addAll(conData2.records);
                            refreshAdapter();
                        }
                    }
                    footerLoading.setContentVisibility(hasMore ? View.VISIBLE : View.GONE);
                    break;
                case MSG_NET_ERROR:
                    // Shows a toast only while nextCursor is still 0, before any page has set a
                    // cursor; failures on later pages just hide the footer.
                    if (nextCursor == 0) {
                        ViewUtils.showToast(context, context.getResources().getString(R.string.net_error));
                    }
                    if (refreshLayout != null) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.setVisibility(View.GONE);
                    footerLoading.setContentVisibility(View.GONE);
                    // Rebinding keeps any records already loaded on screen and creates the adapter
                    // even when the first load failed.
                    refreshAdapter();
                    break;
                case MSG_SHOW_LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case MSG_WISH_INFO:
                    WishResult conData3 = (WishResult) msg.obj;
                    if (conData3 != null) {
                        // Header data and title may arrive before or after the adapter exists. If
                        // the adapter exists, setSource updates it; otherwise refreshAdapter later
                        // passes wishTitle through setData.
                        headerHelper.bindData(conData3);
                        WishData wish = conData3.data;
                        if (wish != null) {
                            wishTitle = wish.contentModel;
                            if (adapter != null) {
                                adapter.setSource(wishTitle);
                            }
                        }
                    }

                    break;
            }
        }
    }
}
