/*
 * Drives a record list that loads data one month at a time, starting from the month captured when
 * the view was built and stepping back a month each time the bottom loading view is tapped.
 * initView wires a RecordDataLoader to a RecordDataSource and to callback classes that feed
 * results into setData. setData merges them into the adapter and toggles the more-data footer and
 * the empty-state footer. reload and setCategory restart from the starting month, and reloadFlag
 * makes the next setData replace the list. onResume and onPause start and stop the loader and the
 * delayed handler message.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class FutureMainView implements View.OnClickListener {

    private View rootView;

    ListView listView;

    RecordListAdapter listAdapter;

    RecordDataSource dataLoader; //数据源

    CalendarEntryActions dataManager;

    View loadingControlView;//底部view

    LoadingViewBottom loadingView;//底部view

    private RecordDataLoader calendarLoader;

    LinearLayout noDataContainer;

    private View noDataView;

    ArrayList<EcalendarTableDataBean> dataList;

    /**
     * -2 is only the initial value; the constructor replaces it before any request is made.
     */
    private int selectedCategory = -2;
    /**
     * Set by reload and cleared at the end of setData. While it is true, setData replaces the
     * adapter items instead of appending, and further reload calls are ignored.
     */
    private boolean reloadFlag = false;
    /**
     * Read once at construction, so every reload returns to this month, not to the month current
     * at reload time.
     */
    private int[] currentYearMonth = ViewUtils.getYearMonth();

    int year;
    int month;
    boolean loadingFlag = false;

    protected ApplicationManager appManager = null;
    Activity activity = null;
    private boolean visible = false;

    int selectedPosition = -1;

    Handler handler = new RefreshHandler(this);

    public FutureMainView(Activity activity, boolean isAutomaticallyLoadingData, int selectedCategory) {
        super();
        this.selectedCategory = selectedCategory;
        init(activity, isAutomaticallyLoadingData);
    }

    @Override
    public void onClick(View v) {
        if (loadingView == v) {
            loadPreMonth();
            return;
        }
    }

    /**
     * Needs rootView and dataLoader from init. The first request uses selectedCategory as set by
     * the constructor.
     */
    final void initView() {
        calendarLoader = new RecordDataLoader(activity.getApplicationContext(), new FutureMainLoadCallback(this));
        dataLoader.setListener(new EmptyLoadCallback(this));
        dataManager = new CalendarEntryActions(activity);

        listView = (ListView) rootView.findViewById(R.id.lv_main);
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(false);

        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        // A one-pixel colored footer that separates the list from the loading view; its clicks
        // reach onClick but are ignored there.
        TextView tv = new TextView(activity);
        tv.setHeight(1);
        tv.setBackgroundColor(activity.getResources().getColor(R.color.color_efefef));
        listView.addFooterView(tv);

        tv.setOnClickListener(this);
        loadingView = new LoadingViewBottom(activity);
        loadingView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        loadingView.setOnClickListener(this);
        loadingControlView = loadingView.getControlVisiableVG();
        listView.addFooterView(loadingView);
        // The zero-height header makes getHeaderViewsCount() return 1, which setData checks before
        // adding the empty-state footer.
        TextView headTv = new TextView(activity);
        headTv.setHeight(0);
        listView.addHeaderView(headTv);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        int[] yearMonth = currentYearMonth;
        year = yearMonth[0];
        month = yearMonth[1];

        calendarLoader.requestDay(year, month, selectedCategory, 0, "Init", dataLoader);
    }

    final void loadPreMonth() {
        // Ignored while a read is in progress, so repeated taps cannot skip months.
        if (dataLoader.isReading()) {
            return;
        }
        loadingView.setContentVisibility(View.VISIBLE);
        int[] nextYearMonth = ViewUtils.getPreviousMonth(year, month);
        year = nextYearMonth[0];
        month = nextYearMonth[1];
        calendarLoader.requestDay(year, month, selectedCategory, 0, "calAndAddPreMonth", dataLoader);
    }

    public void onResume() {
        // calendarLoader is null until initView runs, hence the null checks here and in onPause.
        if (calendarLoader != null) {
            calendarLoader.start();
        }

        setLoadingState(true);
    }

    public void cancelLoad() {
        dataLoader.clearCache();
    }

    public void onPause() {
        if (calendarLoader != null) {
            calendarLoader.stop();
        }
        setLoadingState(false);
    }

    public View getRootView() {
        return rootView;
    }

    public void setCategory(int newSelectedCategory) {
        if (newSelectedCategory == selectedCategory) {
            return;
        }
        selectedCategory = newSelectedCategory;
        reload("changedSelectCat");
    }

    public void setLoadingState(boolean vis) {
        visible = vis;
        // Dropping any pending message 2 first keeps repeated calls from stacking. A true value
        // schedules a single message 100 ms later, while false only cancels.
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (vis) {
            handler.sendEmptyMessageDelayed(2, 100);
        }
    }

    /**
     * 新加载的数据通过此方法更新到适配器
     *
     * @param newDataList     要全部更新的List，传null表示要显示是否还有更多数据的尾view
     * @param hasMoreListData 是否还有数据被加载
     */
    void setData(List<EcalendarTableDataBean> newDataList, boolean hasMoreListData) {
        if (listAdapter == null) {
            listAdapter = new RecordListAdapter(listView, newDataList, activity);
            listView.setAdapter(listAdapter);
        } else {
            if (listView.getAdapter() == null) {
                listView.setAdapter(listAdapter);
            }

            if (null != newDataList) {
                // On an append, empty results are ignored. On a reload the items are cleared even
                // when the new list is empty, so the list can become empty. A null list leaves the
                // items untouched, but the footers below are still updated.
                if (0 != newDataList.size() || reloadFlag) {
                    if (reloadFlag) {
                        listAdapter.items.clear();
                    }
                    listAdapter.items.addAll(newDataList);
                    listAdapter.notifyDataSetChanged();

                    if (reloadFlag) {
                        listView.setSelection(0);
                    }
                }
            }

        }
        int visibility = hasMoreListData ? View.VISIBLE : View.GONE;
        loadingControlView.setVisibility(visibility);

        // The empty state shows only when the adapter holds no items and the list has just the
        // zero-height header.
        if (listAdapter != null && listAdapter.items.size() == 0 && listView.getHeaderViewsCount() == 1) {//第一个条目是HeaderView
            // Built once and then reused; its minimum height is the root view's height at the
            // moment it is built.
            if (noDataView == null) {
                noDataView = activity.getLayoutInflater().inflate(R.layout.notebook_nodata_view, null);
                ((LinearLayout) noDataView.findViewById(R.id.addnoteTextView)).setGravity(Gravity.CENTER);//居中
                ((LinearLayout) noDataView.findViewById(R.id.addnoteTextView)).setPadding(0, 0, 0, 0);
                ((ImageView) noDataView.findViewById(R.id.imageView)).setImageResource(R.drawable.tips_task_empty);
                ((TextView) noDataView.findViewById(R.id.addnotebutton)).setText(R.string.notice_more_empty);
                noDataView.setOnClickListener(this);
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int scrollerHeight = rootView.getHeight();
                noDataContainer = (LinearLayout) noDataView.findViewById(R.id.addnoteTextView);
                noDataContainer.setMinimumHeight(scrollerHeight);
                listView.addFooterView(noDataView);

                // Removing and re-adding the loading footer keeps it below the empty-state view.
                listView.removeFooterView(loadingView);
                listView.addFooterView(loadingView);

            }
            noDataContainer.setVisibility(View.VISIBLE);
        } else {
            if (noDataContainer != null)
                noDataContainer.setVisibility(View.GONE);
        }

        // The reading flag is cleared here only when more data exists; otherwise it stays as the
        // data source left it.
        if (hasMoreListData) {
            dataLoader.setReading(false);
        }
        reloadFlag = false;//最后置为false
    }

    /***
     * 此方法将会重新加载当前月份
     * @param s 触发重新加载的来源
     */
    public void reload(String s) {
        // Skipped while a reload is already pending or a read is in progress; the pending flag
        // lasts until the next setData.
        if (reloadFlag)
            return;
        if (dataLoader != null && dataLoader.isReading()) {
            return;
        }
        reloadFlag = true;
        if (dataLoader != null) {
            dataLoader.reset();
        }
        loadingFlag = false;
        // Before initView has run the loader is null, so the flag is set and the source reset, but
        // no request is sent.
        if (calendarLoader != null) {
            int[] yearMonth = currentYearMonth;
            year = yearMonth[0];
            month = yearMonth[1];
            calendarLoader.requestDay(year, month, selectedCategory, 0, "reloadData:" + s, dataLoader);
        }
    }

    /**
     * Without auto loading, initView runs after 800 ms through FutureMainInitRunnable. Until then
     * calendarLoader and listView are null, and only dataLoader, the root view and the handler
     * exist.
     */
    public void init(Activity act, boolean isAutomaticallyLoadingData) {
        activity = act;
        dataLoader = new RecordDataSource(activity);
        appManager = ApplicationManager.getInstance();
        rootView = activity.getLayoutInflater().inflate(R.layout.view_future_mainlist, null);
        // Auto loading also marks the view visible, which the deferred path leaves false.
        if (isAutomaticallyLoadingData) {
            visible = true;
            initView();
        } else {
            handler.postDelayed(new FutureMainInitRunnable(this), 800);
        }
    }
}
