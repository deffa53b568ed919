/*
 * Paged history screen for saved fortune-slip records. loadPage hands each page to a single-thread
 * executor running LoadRecordsTask, which replies through handler with 100 (rows) or 101 (none)
 * and the page in arg1. handlerMessage then replaces the list for page 1 or appends for later
 * pages. The records list and the paging fields are shared with the scroll, pull-to-refresh, click
 * and delete listeners. The executor is created in onCreate before initViews loads page 1, and it
 * is shut down in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WongTaiSinRecordActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    /**
     * Holds this activity itself. The listeners use it as the Context for database access, dialogs
     * and intents.
     */
    Activity activity;
    String title;
    /**
     * After setRecords the adapter holds this same list, so in-place changes such as a delete show
     * up once notifyDataSetChanged runs.
     */
    ArrayList<QianRecord> records = new ArrayList<QianRecord>();
    RecordAdapter adapter;
    ConfirmDialog dialog;
    private LoadingView loadingView;
    private LoadingViewBottom loadingBottom;
    private Executor executor;
    private PullToRefreshRelativeLayout refreshLayout;
    ListView listView;

    int lastVisibleItem;
    /**
     * Deletions since the last refresh. It is passed with the page number to the database query
     * and reset to 0 by pull-to-refresh.
     */
    int offset = 0;
    /**
     * Incremented by the scroll listener before each next-page load and set to 1 by
     * pull-to-refresh.
     */
    int pageNumber;
    /**
     * Set by LoadRecordsTask: true only when the last page had 20 or more rows.
     */
    boolean hasMore = false;
    /**
     * Set by loadPage and cleared by LoadRecordsTask on its worker thread, so overlapping loads
     * are refused.
     */
    boolean loading = false;

    /**
     * LoadRecordsTask obtains its reply messages from this handler.
     */
    WeakHandler handler = new WeakHandler(this);
    /**
     * These codes match the literals 100 and 101 that LoadRecordsTask sends.
     */
    private final int msgLoaded = 100;
    private final int msgEmpty = 101;

    private void initViews() {
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
        applyWindowStyle(root);

        ETIconButtonTextView back = (ETIconButtonTextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);

        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        listView = (ListView) findViewById(R.id.lv_record);
        refreshLayout.setListView(listView);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingBottom = new LoadingViewBottom(this);
        loadingBottom.setContentVisibility(View.GONE);

        // A one-pixel header shifts every list position by one, and the click listeners subtract
        // getHeaderViewsCount to map back to records.
        TextView header = new TextView(this);
        header.setHeight(1);

        listView.addHeaderView(header);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addFooterView(loadingBottom);

        listView.setOnItemClickListener(new RecordItemClickListener(this));
        listView.setOnItemLongClickListener(new RecordItemLongClickListener(this));
        listView.setOnScrollListener(new RecordScrollListener(this));

        adapter = new RecordAdapter();
        listView.setAdapter(adapter);

        ViewUtils.applyTheme(back, this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        ViewUtils.applyTheme(title, this);

        // Loads the first page right away. This call does not change pageNumber.
        loadPage(1);
    }

    final void loadPage(int page) {
        // A request made while a load is running is dropped, so at most one load is pending at a
        // time.
        if (loading) {
            return;
        }
        loading = true;
        executor.execute(new LoadRecordsTask(this, page));
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case msgLoaded:
                // Page 1 means a first load or a refresh. Existing rows are cleared, and the
                // loading view and the refresh header are hidden.
                boolean isFirst = msg.arg1 == 1;
                final ArrayList<QianRecord> current = (ArrayList<QianRecord>) msg.obj;

                if (isFirst) {
                    records.clear();
                    listView.setVisibility(View.VISIBLE);
                    loadingView.hideLoading();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                }

                records.addAll(current);
                // The bottom loading footer is shown only while hasMore is true.
                loadingBottom.setContentVisibility(hasMore ? View.VISIBLE : View.GONE);
                adapter.setRecords(records);
                break;
            case msgEmpty:
                // An empty first page shows the empty state, while an empty later page only hides
                // the footer.
                if (msg.arg1 == 1) {
                    loadingView.showEmpty();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.hideHeader();
                    }
                } else {
                    loadingBottom.setContentVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            exitActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wongtaisin_record);
        activity = this;
        title = getIntent().getStringExtra("title");
        executor = Executors.newSingleThreadExecutor();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onEvent("page_view", -1513L, 2, 0, "", "");
    }

    @Override
    protected void onDestroy() {
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    /**
     * List adapter that holds its own empty list until setRecords hands it the activity's list.
     * Each row shows the number, date text and fortune.
     */
    class RecordAdapter extends BaseAdapter {
        private RecordViewHolder holder;
        private ArrayList<QianRecord> records = new ArrayList<QianRecord>();

        public void setRecords(ArrayList<QianRecord> records) {
            this.records = records;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so it shifts after a delete.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view and holder are built only when no recycled view is supplied.
            // Otherwise the holder is taken back from the view's tag.
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = LayoutInflater.from(WongTaiSinRecordActivity.this).inflate(R.layout.view_item_wongtaisin_record_item, null);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.fortuneText = (TextView) convertView.findViewById(R.id.tv_jixiong);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            QianRecord item = (QianRecord) getItem(position);
            // The number is formatted through the qian_num string resource, and the fortune text
            // gets 签 appended.
            holder.numberText.setText(getString(R.string.qian_num, item.number));
            holder.timeText.setText(item.dateText);
            holder.fortuneText.setText(item.fortune + "签");

            return convertView;
        }

        class RecordViewHolder {
            TextView numberText;
            TextView timeText;
            TextView fortuneText;
        }
    }
}
