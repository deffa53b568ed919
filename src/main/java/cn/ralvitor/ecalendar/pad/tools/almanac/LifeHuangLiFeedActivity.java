/*
 * Shows a pull-to-refresh, paged list of feed cards, loading pages off the main thread and
 * applying the results on it. loadData runs a PageLoadTask on a new thread. parseFeed turns a
 * response string into LifeItem objects and posts exactly one message to messageHandler. The
 * handler replaces or extends the shared items list, switches between the loading, list, empty and
 * error views, and schedules an exposure report. The pageType field chooses between replacing and
 * appending, and hasMore decides whether the footer loader stays visible.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeHuangLiFeedActivity extends EFragmentActivity implements View.OnClickListener {
    private ETIconButtonTextView backButton;
    private PullToRefreshRelativeLayout refreshLayout;
    private ListView listView;
    private FeedCardAdapter adapter;
    private LoadingView loadingView;
    private RelativeLayout noDataLayout;
    private TextView noDataText;
    private LoadingViewBottom footerView;
    private Activity activity;
    SyncPrefs syncManager;

    /**
     * The list handed to the adapter; the handler clears it on a refresh and extends it on an
     * append.
     */
    ArrayList<LifeItem> items = new ArrayList<>();
    /**
     * Set from the server's hasMore field, where 1 keeps the footer loader visible. For pageType,
     * 1 marks the first page: its results replace the list and its failures fill the whole screen.
     * Any other pageType appends results and reports failure with a toast.
     */
    int hasMore = 1;
    boolean loading = false;
    int offset = 0;
    int pageType = 1;

    /**
     * Message codes posted from parseFeed to messageHandler; code 5, which has no constant, only
     * refreshes the adapter.
     */
    private final int msgRefresh = 1;
    private final int msgAppend = 2;
    private final int msgFailed = 3;
    private final int msgReportExposure = 4;
    private final int msgEmpty = 6;

    MessageHandler messageHandler = new MessageHandler();

    /**
     * Created together with the activity, so it is bound to the main looper and handleMessage may
     * touch views. parseFeed posts here instead of updating the UI from its own thread.
     */
    class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when a successful response has no data object; it clears the refresh and
                // loading states and shows the no-data page.
                case msgEmpty:
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.setVisibility(View.GONE);
                    noDataText.setText(R.string.noData);
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                case msgRefresh:
                    // A refresh replaces the whole list. A page with no rows shows the no-data
                    // layout in place of the list.
                    final ArrayList<LifeItem> dataList = (ArrayList<LifeItem>) msg.obj;
                    items.clear();
                    items.addAll(dataList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        if (hasMore == 1) {
                            footerView.setContentVisibility(View.VISIBLE);
                        } else {
                            footerView.setContentVisibility(View.GONE);
                        }
                    } else {
                        noDataText.setText(R.string.noData);
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // Exposure is reported 500 ms later, which lets the list lay out the new rows
                    // first; this happens even when the page was empty.
                    sendEmptyMessageDelayed(msgReportExposure, 500);
                    break;
                case msgAppend:
                    // An append keeps the earlier rows, updates only the adapter and footer, and
                    // schedules no exposure report.
                    final ArrayList<LifeItem> newList = (ArrayList<LifeItem>) msg.obj;
                    items.addAll(newList);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        footerView.setContentVisibility(View.VISIBLE);
                    } else {
                        footerView.setContentVisibility(View.GONE);
                    }
                    break;
                case msgFailed:
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                    loadingView.setVisibility(View.GONE);
                    // A failed first page replaces the screen with an error message. A failed
                    // later page keeps the rows already shown and only shows a toast.
                    if (pageType == 1) {
                        noDataText.setText(R.string.getDataFailed2);
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        ViewUtils.showToast(activity, getString(R.string.load_failed));
                    }
                    break;
                case msgReportExposure:
                    reportExposure();
                    break;
                case 5:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id. It also starts the
     * first-page load.
     */
    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.almanac_zixun);
        refreshLayout = findViewById(R.id.pull_to_refresh_layout);
        noDataLayout = findViewById(R.id.rl_no_data);
        noDataText = findViewById(R.id.tv_nodata);
        loadingView = findViewById(R.id.loadingView);
        listView = findViewById(R.id.lv_related);
        // The 1 px header and the footer are added before setAdapter, which older Android versions
        // require for ListView header and footer views.
        TextView viewHead = new TextView(activity);
        viewHead.setHeight(1);
        listView.addHeaderView(viewHead);
        refreshLayout.setListView(listView);
        refreshLayout.setOnRefreshListener(new LifeHuangLiFeedRefreshListener(this));
        listView.setOnScrollListener(new FeedScrollListener(this));
        footerView = new LoadingViewBottom(activity);
        // The footer starts hidden; the handler shows it only while hasMore is 1.
        footerView.setContentVisibility(View.GONE);
        listView.addFooterView(footerView);
        adapter = new FeedCardAdapter(activity);
        listView.setAdapter(adapter);
        // The list stays hidden until a refresh that returns rows makes it visible.
        listView.setVisibility(View.GONE);
        loadData(1);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(title, this);
    }

    /**
     * Reports the exposure of the list items visible below the title bar.
     */
    public void reportExposure() {
        try {
            // The offset is the status bar height plus 48 dp in pixels, and total is the screen
            // height from AppConfig. Any exception is only logged, so a reporting error cannot
            // break the handler that calls this.
            int offset = ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 48f);
            int total = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(listView, offset, total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before initViews, because the header, footer and adapter are all
        // built with it.
        activity = this;
        setContentView(R.layout.layout_huangli_feed);
        syncManager = SyncPrefs.getInstance(activity);
        initViews();
    }

    /**
     * Synchronized so that overlapping loads parse one at a time. Every path ends by posting
     * exactly one message to messageHandler.
     */
    final synchronized void parseFeed(String resp, boolean isRefresh) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject json = new JSONObject(resp);
                // Only status 1000 counts as success. Any other status, an empty response, or a
                // parse exception posts msgFailed.
                if (json.optInt("status") == 1000) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj != null) {
                        // hasMore is written here on the loading thread and read later by the
                        // handler on the main thread.
                        hasMore = dataObj.optInt("hasMore");
                        JSONArray array = dataObj.optJSONArray("list");
                        ArrayList<LifeItem> list = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.optJSONObject(i);
                                LifeItem item = new LifeItem();
                                item.parseJson(o);
                                item.displayFlag = 0;
                                // map the server content type to the list item type; unknown types are skipped
                                switch (item.contentType) {
                                    // Content types 111, 112 and 100 all map to item type 11.
                                    case 111:
                                    case 112:
                                        item.itemType = 11;
                                        break;
                                    case 114:
                                        item.itemType = 17;
                                        break;
                                    case 100:
                                        item.itemType = 11;
                                        break;
                                    case 101:
                                        item.itemType = 7;
                                        break;
                                    case 102:
                                        item.itemType = 8;
                                        break;
                                    default:
                                        continue;
                                }
                                if (item.source.equals("gdt")) {
                                    list.add(item);
                                } else {
                                    list.add(item);
                                }
                            }
                        }
                        // A missing or empty array still posts an empty list. A refresh shows that
                        // list as the no-data page, and an append adds nothing.
                        if (pageType == 1) {
                            messageHandler.obtainMessage(msgRefresh, list).sendToTarget();
                        } else {
                            messageHandler.obtainMessage(msgAppend, list).sendToTarget();
                        }
                    } else {
                        messageHandler.obtainMessage(msgEmpty).sendToTarget();
                    }
                } else {
                    messageHandler.obtainMessage(msgFailed).sendToTarget();
                }
            } else {
                messageHandler.obtainMessage(msgFailed).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(msgFailed);
        }
    }

    /**
     * Each call starts a new thread running PageLoadTask with the requested page type.
     */
    final void loadData(int pageType) {
        Thread t = new Thread(new PageLoadTask(this, pageType));
        t.start();
    }
}
