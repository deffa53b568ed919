/*
 * Lists the signed-in user's purchase records with pull-to-refresh and page-by-page loading from a
 * bottom footer. Requests go through MyBuyRecordNetUnit, and handlerMessage applies results on the
 * handler's thread: a refresh replaces buyRecords, a load-more appends to it, and a failure shows
 * the empty layout. Login state decides, at start and on ValueHolderG events, whether page 1 is
 * requested or a login prompt is shown. Comment sync events clear the comment flag of a matching
 * record and redraw the list.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowMyBuyRecordBean;
import cn.ralvitor.ecalendar.pad.bus.event.CommentSyncEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.know.adapter.BuyRecordListAdapter;
import cn.ralvitor.ecalendar.pad.know.net.MyBuyRecordNetUnit;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.wallet.WalletActivity;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class KnowMyBuyRecordActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private Activity activity;
    private RelativeLayout rootLayout;
    private ETIconButtonTextView backButton;
    PullToRefreshRelativeLayout refreshLayout;
    private ETListView listView;
    LoadingView loadingView;
    LoadingViewBottom bottomLoading;
    LinearLayout emptyLayout;
    private TextView emptyText;
    TextView emptyButton;
    BuyRecordListAdapter adapter;
    private Button walletButton;
    private MyBuyRecordNetUnit dataRequester;
    /**
     * Set to true whenever requestBuyRecords starts a request.
     */
    boolean isLoading = false;
    int loadCount = 0;
    WeakHandler handler = new WeakHandler(this);
    /**
     * Message codes dispatched in handlerMessage.
     */
    private final int msgRefresh = 1;
    private final int msgLoadMore = 2;
    private final int msgFailed = 3;
    private final int msgShowLoading = 4;
    /**
     * Both come from the latest response; the bottom loader stays visible while pageIndex is below
     * totalPages, for example on page 2 of 3.
     */
    int pageIndex = 0;
    int totalPages = 0;
    /**
     * Makes the delayed exposure task run only after the first successful refresh.
     */
    private boolean hasDelayedExposure = false;
    ArrayList<ArticleBean> buyRecords = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(cn.ralvitor.padcalendar.R.id.rl_root);
        applyWindowStyle(rootLayout);

        backButton = (ETIconButtonTextView) findViewById(cn.ralvitor.padcalendar.R.id.btn_back);
        backButton.setOnClickListener(this);
        walletButton = (Button) findViewById(cn.ralvitor.padcalendar.R.id.btn_wallet);
        walletButton.setOnClickListener(this);

        refreshLayout = (PullToRefreshRelativeLayout) findViewById(cn.ralvitor.padcalendar.R.id.rl_pull_refresh);
        refreshLayout.setOnRefreshListener(new BuyRecordRefreshListener(this));

        listView = (ETListView) findViewById(cn.ralvitor.padcalendar.R.id.listView);
        emptyLayout = (LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_empty);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.text_empty);
        emptyButton = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.text_empty_btn);
        ViewUtils.setButtonStyle(emptyButton, 4);
        emptyButton.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(cn.ralvitor.padcalendar.R.id.loadingView);
        // Footer that starts hidden and is shown only when a response reports more pages.
        bottomLoading = new LoadingViewBottom(activity);
        bottomLoading.setContentVisibility(View.GONE);
        listView.addFooterView(bottomLoading);
        listView.setOnScrollListener(new BuyRecordScrollListener(this));
        if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT < 18) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TextView v = new TextView(activity);
        v.setHeight(1);
        listView.addHeaderView(v);
        refreshLayout.setListView(listView);
    }

    private void initDataRequester() {
        dataRequester = new MyBuyRecordNetUnit();
        dataRequester.setListener(new BuyRecordLoadCallback(this));
    }

    /**
     * The adapter is created once over the shared buyRecords list; later calls hand it the same
     * list and notify, so changes made in place to buyRecords are shown.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new BuyRecordListAdapter(activity);
            adapter.setArticles(buyRecords);
            listView.setAdapter(adapter);
        } else {
            adapter.setArticles(buyRecords);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(cn.ralvitor.padcalendar.R.layout.activity_know_my_buy_record);
        EventBus.getDefault().register(this);
        initViews();
        initDataRequester();
        // Only a signed-in user triggers the first page request; otherwise the empty layout turns
        // into a login prompt.
        if (AccountUtil.isLoggedIn(activity)) {
            requestBuyRecords(1, false);
        } else {
            showNotLoggedIn();
        }

    }

    /**
     * Pull-to-refresh is switched off so no refresh can start until ValueHolderG value 0 switches
     * it back on.
     */
    private void showNotLoggedIn() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.VISIBLE);
        emptyText.setText(cn.ralvitor.padcalendar.R.string.know_buy_record_no_login);
        refreshLayout.setIsCanPullToRefresh(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    public void reportExposure() {
        try {
            // The exposure region starts below the status bar plus a 46dp top bar and runs to the
            // full screen height.
            int startHeight = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46f);
            int bottomHeight = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, startHeight, bottomHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(SkinChangedEvent evt) {
        if (evt != null) {
            applyWindowStyle(rootLayout);
            ViewUtils.setButtonStyle(emptyButton, 4);
        }
    }

    public void onEventMainThread(ValueHolderG evt) {
        // Value 0 hides the prompt, allows pull-to-refresh again and reloads page 1; value 1 shows
        // the login prompt.
        switch (evt.value) {
            case 0:
                emptyLayout.setVisibility(View.GONE);
                emptyButton.setVisibility(View.GONE);
                refreshLayout.setIsCanPullToRefresh(true);
                requestBuyRecords(1, false);
                break;
            case 1:
                showNotLoggedIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == walletButton) {
            Intent intent = new Intent(activity, WalletActivity.class);
            startActivity(intent);
        } else if (v == emptyLayout) {
            // Tapping the empty area retries page 1 only when signed in; the login button is
            // handled separately.
            if (AccountUtil.isLoggedIn(activity)) {
                requestBuyRecords(1, false);
            }
        } else if (v == emptyButton) {
            LoginTransActivity.launch(activity, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//The Back Key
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
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // A refresh result replaces the records; a null result clears them and keeps the
            // previous page counts.
            case msgRefresh:
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                KnowMyBuyRecordBean data = (KnowMyBuyRecordBean) msg.obj;
                buyRecords.clear();
                if (data != null) {
                    pageIndex = data.data.page_index;
                    totalPages = data.data.total_page;
                    bottomLoading.setContentVisibility(pageIndex < totalPages ? View.VISIBLE : View.GONE);
                    if (data.data.content.size() > 0) {
                        buyRecords.addAll(data.data.content);
                    }
                }

                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                refreshAdapter();
                // hasDelayedExposure is never reset, so only the first successful refresh posts
                // the 500 ms exposure task.
                if (!hasDelayedExposure) {
                    hasDelayedExposure = true;
                    handler.postDelayed(new BuyRecordExposureTask(this), 500);
                }
                break;
            // A load-more result is appended; a null result leaves records and counts unchanged,
            // and the footer is re-evaluated from them.
            case msgLoadMore:
                KnowMyBuyRecordBean bean = (KnowMyBuyRecordBean) msg.obj;
                if (bean != null) {
                    pageIndex = bean.data.page_index;
                    totalPages = bean.data.total_page;

                    if (bean.data.content.size() > 0) {
                        buyRecords.addAll(bean.data.content);
                    }

                    refreshAdapter();
                }

                bottomLoading.setContentVisibility(pageIndex < totalPages ? View.VISIBLE : View.GONE);
                break;
            case msgFailed:
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.GONE);
                // msg.obj carries an Integer request type. Type 1 clears the records and page
                // counts and shows the no-data text; any other type keeps the loaded records and
                // shows the load-failure text.
                int fromType = (int) msg.obj;
                if (fromType == 1) {
                    buyRecords.clear();
                    pageIndex = 0;
                    totalPages = 0;
                    refreshAdapter();
                    emptyText.setText(cn.ralvitor.padcalendar.R.string.noData);
                } else {
                    emptyText.setText(cn.ralvitor.padcalendar.R.string.getDataFailed2);
                }
                bottomLoading.setContentVisibility(View.GONE);
                break;
            case msgShowLoading:
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The pageIndex parameter shadows the field; the field changes only when a response arrives in
     * handlerMessage.
     */
    final void requestBuyRecords(int pageIndex, boolean needShow) {
        isLoading = true;
        dataRequester.loadMyBuyRecords(activity, pageIndex, needShow);
    }

    public void onEventMainThread(CommentSyncEvent event) {
        if(event != null) {
            // Only the first record with a matching id is updated, and the adapter is notified
            // even when none matched.
            for (ArticleBean bean:buyRecords) {
                if(bean != null) {
                    if(bean.id == event.articleId) {
                        bean.can_comment = 0;
                        break;
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
