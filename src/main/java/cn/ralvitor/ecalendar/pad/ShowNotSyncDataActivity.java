/*
 * Lists the calendar entries of one line type, with a secondary line type, read from
 * CalendarDatabase. loadDataAsync starts a ReloadTask thread that calls loadData. loadData turns
 * each cursor row into a bean and sends the list to the activity's handler as message 4, with the
 * category in arg1. Starting another activity from here sets needReload, so onResume reloads page
 * 1 on return.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.record.RecordListAdapter;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class ShowNotSyncDataActivity extends EFragmentActivity {
    private LinearLayout rootLayout;
    CalendarEntryActions dataManager;
    // 列表相关控件
    ListView              listView;
    // 底部加载条
    View footerView = null;
    /**
     * Set from the category argument of the last completed load, so it mirrors the page that was
     * requested.
     */
    int pageIndex = 1;
    /**
     * True when the last cursor held at least 20 rows, counted before any rows were skipped.
     */
    boolean hasMore = false;

    // 是否需要刷新
    boolean needReload = false;
    /**
     * startActivity and startActivityForResult record the list size here when leaving the page,
     * and reset countAfter to 0.
     */
    int countBefore = 0;
    int countAfter = 0;

    // 数据Adapter
    ArrayList<EcalendarTableDataBean> dataList = new ArrayList<EcalendarTableDataBean>();
    RecordListAdapter adapter = null;

    int lineType = -1;
    int lineTypeTemp = -1;
    boolean loading = false;

    /**
     * Receives the loaded list from background loads, so list and adapter changes happen on the
     * thread that owns the handler's looper.
     */
    Handler handler = new NotSyncMessageHandler(this);

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
        setupRootView(rootLayout);
        listView = (ListView) findViewById(R.id.lv_searchAllData);
        // 加载底部加载条
        footerView = new LoadingViewBottom(this);

        listView.setOnItemClickListener(new NotSyncItemClickListener(this));

        listView.setOnItemLongClickListener(new NotSyncItemLongClickListener(this));

        listView.setOnScrollListener(new NotSyncScrollListener(this));

        adapter = new RecordListAdapter(listView, dataList, this);
        // Some Android versions only accept a footer added before setAdapter, so it is attached
        // first and removed at once, leaving it hidden until added again.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
    }

    /**
     * 加载数据
     */
    final synchronized void loadData(Context context, int lineType, int lineTypeTemp, int category) {
        // synchronized keeps two loader threads from running this method at the same time; loading
        // stays true while the cursor is read.
        loading = true;
        CalendarDatabase cda = CalendarDatabase.getInstance(context);
        ArrayList<EcalendarTableDataBean> mList = new ArrayList<EcalendarTableDataBean>();
        Cursor c = cda.getEventsByLineTypeAndCategory(lineType, lineTypeTemp, category);
        if (null != c) {
            int count = c.getCount();
            ApplicationManager appManager = ApplicationManager.getInstance();
            // Rows are filtered only when the lock manager is enabled and appManager.reloadNeeded
            // is also true.
            boolean lockInitialized = ApplicationManager.getInstance().getLockManager().isEnabled();
            if(lockInitialized){
                lockInitialized = appManager.reloadNeeded;
            }

            if (c.moveToFirst()) {
                do {
                    int type = c.getInt(5);
                    int styleId = c.getInt(28);
                    // 锁定状态下跳过 lineType 为 1 的数据
                    if (lockInitialized && type == 1) {
                        // In a do-while loop, continue jumps to moveToNext, so a skipped row still
                        // advances the cursor.
                        continue;
                    }
                    // The bean subclass is chosen from the row's type and style id; for types 1
                    // and 8 it must be an EcalendarTableDataRecordBean, or the cast below throws
                    // ClassCastException.
                    EcalendarTableDataBean dataBean = CalendarConverter.createBean(type, styleId);
                    dataBean.id = c.getInt(0);
                    dataBean.sid = c.getString(1);
                    dataBean.flag = c.getInt(2);
                    dataBean.isSyn = c.getInt(3);
                    dataBean.lineType = c.getInt(5);
                    dataBean.title = c.getString(6);
                    dataBean.rawTitle = c.getString(6);
                    dataBean.note = c.getString(7);
                    dataBean.subCatId = c.getInt(28);
                    // title keeps the display text, with a default chosen by sub-category when the
                    // row has none, while rawTitle keeps the stored value even when empty.
                    dataBean.title = TextUtils.isEmpty(dataBean.title) ? ViewUtils.getDefaultTitle(context, dataBean.subCatId) : dataBean.title;
                    dataBean.isRing = c.getInt(9);
                    dataBean.year = c.getInt(12);
                    dataBean.month = c.getInt(13);
                    dataBean.date = c.getInt(14);
                    dataBean.hour = c.getInt(15);
                    dataBean.minute = c.getInt(16);
                    dataBean.cycle = c.getInt(23);
                    dataBean.cycleWeek = c.getInt(24);
                    dataBean.data = c.getString(25);
                    // Rows of line type 4 are marked with syncEnabled 0 and every other row with
                    // 1.
                    if(dataBean.lineType == 4){
                        dataBean.syncEnabled = 0;
                    }else{
                        dataBean.syncEnabled = 1;
                    }
                    if(type == 1 || type == 8){
                        ((EcalendarTableDataRecordBean)dataBean).initRecordData();
                    }

                    dataBean.parseData(dataBean.data);
                    dataBean.itemType = 1;
                    mList.add(dataBean);
                } while (c.moveToNext());
            }
            pageIndex = category;
            // Example: a cursor of 25 rows gives hasMore true, and 12 rows gives false.
            hasMore = count < 20 ? false : true;
            c.close();
        } else {
            hasMore = false;
        }
        loading = false;
        // The message is sent even when the cursor is null, so the handler always gets a list,
        // possibly empty, and the category it was loaded for.
        Message message = handler.obtainMessage();
        message.what = 4;
        message.obj = mList;
        message.arg1 = category;
        handler.sendMessage(message);
    }

    final void loadDataAsync(int lineType, int lineTypeTemp, int category) {
        Runnable task = new ReloadTask(this, lineType, lineTypeTemp, category);
        // Each call starts a new thread; overlapping calls queue on the synchronized loadData
        // instead of running together.
        new Thread(task).start();
    }

    @Override
    protected void onPageFinish() {
        super.onPageFinish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownotsyncdata_activity);

        Intent data = getIntent();
        // Missing extras leave both line types at -1, and that value is passed to the query
        // unchanged.
        lineType = data.getIntExtra("lineType", -1);
        lineTypeTemp = data.getIntExtra("lineTypeTemp", -1);

        dataManager = new CalendarEntryActions(this);

        initViews();
        loadDataAsync(lineType, lineTypeTemp, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needReload is only set by the two startActivity overrides below, so a plain resume does
        // not reload.
        if (needReload) {
            loadDataAsync(lineType, lineTypeTemp, 1);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The flag is set after super.startActivity, so leaving the page to any activity causes a
        // reload of page 1 on the next resume.
        needReload = true;
        countBefore = dataList.size();
        countAfter = 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        needReload = true;
        countBefore = dataList.size();
        countAfter = 0;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
