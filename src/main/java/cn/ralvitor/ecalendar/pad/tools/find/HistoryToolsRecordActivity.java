/*
 * Shows a list of past tool uses, one row per record, built from each record's AdBean and its use
 * count. onCreate sets the layout and stores the activity reference. initViews then adds a header
 * spacer, wires and themes the back button and title, attaches an empty adapter, and starts a
 * background load through LoadRecordsRunnable. setupLongClick runs last, once the adapter exists.
 * onResume reloads the records only when needRefresh is set, and showDeleteDialog hands a record
 * to DeleteRecordClickListener once the user confirms.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.HistoryRecord;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.ViewHolder;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class HistoryToolsRecordActivity extends EFragmentActivity implements View.OnClickListener {
    Activity activity;
    ETBaseListView recordList;
    RecordAdapter adapter;
    /**
     * Activity-side list of records. The adapter copies it in setRecords, so later changes here
     * only reach the screen after setRecords is called again.
     */
    ArrayList<HistoryRecord> records = new ArrayList<>();
    LinearLayout emptyLayout;
    /**
     * When true, the next onResume clears the flag and reloads the records.
     */
    boolean needRefresh = false;
    Handler handler = new RecordHandler(this);
    private ETIconButtonTextView backButton;


    private void loadRecords() {
        // Each call starts a new thread, so the loading work runs off the UI thread.
        new Thread(new LoadRecordsRunnable(this)).start();
    }

    private void initViews() {
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        setupRootView(rl_root);
        recordList = (ETBaseListView) findViewById(R.id.listView);

        ImageView head = new ImageView(this);
        head.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        // An 8dp spacer in the page background colour, added as a list header so the first row
        // does not touch the title bar.
        head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 8.0F)));
        recordList.addHeaderView(head);
        // Rows draw their own separator (image_line in getView), so the list's divider is switched
        // off.
        recordList.setDividerHeight(0);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.textView_title);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(title, this);
        // The adapter must be in place before loadRecords starts, so that the loaded data has a
        // list to go into.
        setupList();
        loadRecords();
    }

    private void setupList() {
        records.clear();
        adapter = new RecordAdapter();
        // Binds an empty copy at first, because records was just cleared.
        adapter.setRecords(records);
        recordList.setAdapter(adapter);
        recordList.setOnScrollListener(new RecordScrollListener(this));
    }

    private void setupLongClick() {
        // Needs the adapter that initViews created in setupList; calling this earlier would
        // dereference a null adapter.
        adapter.setLongClickListener(new HistoryRecordLongClickListener(this));
    }


    public void reportExposure() {
        try {
            // 顶部偏移为状态栏高度加标题栏高度
            int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0F);
            int bottom = AppConstants.screenHeight;
            // The visible band runs from below the status bar and the 46dp title bar down to the
            // screen height. Any failure is only printed, so it never reaches the caller.
            LifeAnimUtils.checkItemsExposure(recordList, top, bottom);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_tools_record);
        // Must be set before initViews, which passes activity to dip2px and ViewUtils.
        activity = this;
        initViews();
        setupLongClick();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only the first, so returning to the page counts as another
        // view.
        StatisticsUtils.logEvent("page_view", -107L, 2, 0, "", "");

        if (needRefresh) {
            needRefresh = false;
            loadRecords();
        }
    }

    /**
     * The negative button only dismisses the dialog. The positive button gets both the record and
     * the dialog so that its listener can delete the record and close the dialog.
     */
    void showDeleteDialog(final HistoryRecord r) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("提示");
        dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
        dialog.setMessageText("确定删除使用记录？");
        dialog.setPositiveButton("确认", new DeleteRecordClickListener(this, r, dialog));
        dialog.show();
    }


    class RecordAdapter extends BaseAdapter {
        private ArrayList<HistoryRecord> records = new ArrayList<>();
        final HistoryToolsRecordActivity activity = HistoryToolsRecordActivity.this;

        private RecordAdapter() {
        }

        public void setRecords(ArrayList<HistoryRecord> records) {
            this.records.clear();
            this.records.addAll(records);
        }

        AdapterView.OnItemLongClickListener longClickListener;

        @Override
        public int getCount() {
            // Returns 0 rather than failing if the list is ever null.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.obtain reuses convertView when one is given, so every field set below
            // must be reset on each bind.
            ViewHolder mHolder = ViewHolder.obtain(activity, convertView, R.layout.more_tools_history_item);
            View view = mHolder.getRootView();

            ETADLayout ll_more_tools_1 = (ETADLayout) mHolder.findView(R.id.ll_more_tools_1);
            TextView tv_title = (TextView) mHolder.findView(R.id.tv_title);
            // Same view as ll_more_tools_1, held under its RelativeLayout type for the click
            // listeners.
            RelativeLayout rl_root = (ETADLayout) mHolder.findView(R.id.ll_more_tools_1);
            TextView tv_count = (TextView) mHolder.findView(R.id.tv_count);

            HistoryRecord bean = (HistoryRecord) getItem(position);
            AdBean adData = bean.adBean;
            // An id of -1 marks a record with no ad info; those rows skip the stats setup.
            if (adData.id != -1L) {
                ll_more_tools_1.setAdInfoWithArgs(adData.id, 2, adData.isAnchor, adData.statsTag);
                // The position tag is 1-based: the first row (position 0) gets "-2.1" and the
                // third gets "-2.3".
                ll_more_tools_1.setPosInfo("", "-2." + (position + 1), "");
                ll_more_tools_1.setTongjiInfo("", 1, 0);
            }
            // INVISIBLE rather than GONE keeps the row height the same when the title is empty.
            tv_title.setVisibility(TextUtils.isEmpty(bean.adBean.title) ? View.INVISIBLE : View.VISIBLE);
            tv_title.setText(bean.adBean.title);
            // The count is followed by the unit string R.string.ci, so a useCount of 3 shows as
            // "3" plus that unit.
            tv_count.setText(bean.useCount + HistoryToolsRecordActivity.this.getString(R.string.ci));
            ImageView image_line = (ImageView) mHolder.findView(R.id.image_line);
            // Only the last row hides its separator line, so no line is left dangling under the
            // list.
            if (position == this.getCount() - 1) {
                image_line.setVisibility(View.GONE);
            } else {
                image_line.setVisibility(View.VISIBLE);
            }
            // New listeners are created on each bind, so a recycled row always acts on its current
            // record and position.
            rl_root.setOnClickListener(new RecordItemClickListener(this, ll_more_tools_1, bean));
            rl_root.setOnLongClickListener(new RecordItemLongClickListener(this, position));
            return view;

        }

        public void setLongClickListener(AdapterView.OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }
    }
}
