/*
 * Builds and drives the record list screen: it inflates the list layout, adds headers and footers,
 * attaches click, long-click and scroll listeners and an adapter, then loads records through a
 * RecordDataLoader that reads via requestLoader. reload restarts from the stored year and month
 * and makes the next batch replace the list, while loadMore requests another batch that is
 * appended. updateList merges each batch into the adapter and then sets the spacer footer, loading
 * footer, empty view and login bar, and clears the reading flag that loadMore checks.
 * RecordMessageHandler runs deferred loadMore and reload calls through message codes, and the
 * fragment forwards its pause, resume and destroy to the onPauseData, onResumeData and
 * onDestroyData methods.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

public class RecordListController implements
View.OnClickListener{
	MyListView listView;
	private View rootView;
	private LinearLayout futureHeader;
	private View emptyView;
	LoadingViewBottom loadingFooter;
	private View loadingView;
	/**
	 * -2 is the same value the fragment returns when it has no controller and selects when a
	 * category is deselected.
	 */
	private int catId = -2;
	/**
	 * True from a reload until the next updateList; while set, further reloads are ignored and
	 * updateList clears the old items before adding new ones.
	 */
	private boolean refreshing = false;
	/**
	 * When set, message 2 in the handler becomes a reload instead of a loadMore; reload clears it
	 * again.
	 */
	boolean pendingLoad = false;
	LinearLayout emptyNoteLayout;
	/**
	 * Computed once when the controller is created; every reload resets year and month to these
	 * two values.
	 */
	private int[] yearMonth = ViewUtils.getYearMonth();
	int year, month;
	protected ApplicationManager app = null;
	Activity activity = null;
	private RecordDataLoader dataLoader;
	RecordListAdapter adapter;
	LinearLayout loginBar;
	/**
	 * Only while true does a short batch queue the 300 ms message 2 that may load more.
	 */
	private boolean autoLoadMore = false;
	/**
	 * Updated by the scroll listener; it stays -1 until the first scroll callback.
	 */
	int firstVisibleItem = -1;
	TextView footerSpacer;
	/**
	 * Created with the constructing thread's Looper, so the controller must be built on a thread
	 * that has one, normally the UI thread.
	 */
	Handler handler = new RecordMessageHandler(this);
	public MainActivity.ActivityCallback callback;
	RecordDataSource requestLoader;
	cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions manager;

	/**
	 * Without autoLoadMore, views are not built here but by RecordListInitRunnable after 800 ms.
	 * Until then listView is null and reload only changes flags.
	 */
	public RecordListController(Activity activity, boolean autoLoadMore){
		this.activity = activity;
		requestLoader = new RecordDataSource(this.activity);
		app = ApplicationManager.getInstance();
		rootView = this.activity.getLayoutInflater().inflate(R.layout.view_mainlist, null);
		manager = new cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions(this.activity);
		
		// The fragment passes true, so its views and list exist as soon as the constructor
		// returns.
		if (autoLoadMore) {
			setAutoLoadMore(true);
			initViews();
		} else {
			handler.postDelayed(new RecordListInitRunnable(this), 800);
		}
	}

	@Override
	public void onClick(View view) {
		// The spacer footer also registers this listener but matches no branch, so tapping it does
		// nothing.
		if(loadingFooter == view){
			loadMore();
		} else if(futureHeader == view){
			Intent intent = new Intent(activity, RecordFutureActivity.class);
			intent.putExtra("catid", catId);
			activity.startActivity(intent);
			StatisticsUtil.logEvent("click", -3002L, 22, 0, "", "");
		} else if(emptyView == view){
			if (callback != null) {
				callback.showAddPage();
			} else {
				Intent i = new Intent(activity, UGCDataAddActivity.class);
				i.putExtra("only_one_str", true);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("page_id", -3);
				i.putExtra("selectType", 1);
				activity.startActivity(i);
				StatisticsUtil.logEvent("click", -1103L, 22, 0, "-3", "");
			}
		}
	}

	/**
	 * Must run before loadMore or updateList, since both dereference loadingFooter, footerSpacer,
	 * listView and loginBar without null checks.
	 */
	final void initViews() {
		dataLoader = new RecordDataLoader(activity.getApplicationContext(), new DataLoadCallback(this));
		listView = ((MyListView) rootView.findViewById(R.id.lv_main));
		listView.setDividerHeight(0);
		listView.setFastScrollEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(false);

		loadingFooter = new LoadingViewBottom(activity);
		loadingFooter.setBackgroundColor(activity.getResources().getColor(R.color.white));
		loadingFooter.setOnClickListener(this);
		footerSpacer = new TextView(activity);
		footerSpacer.setHeight(1);
		footerSpacer.setBackgroundColor(activity.getResources().getColor(R.color.color_efefef));
		// Headers and footers are added before setAdapter, which older Android versions require
		// for a ListView.
		listView.addFooterView(footerSpacer);
		footerSpacer.setOnClickListener(this);

		loadingView = loadingFooter.getControlVisiableVG();
		// The loading row inside the footer stays hidden until updateList shows it after a batch
		// that has items.
		loadingView.setVisibility(View.GONE);

		listView.addFooterView(loadingFooter);

        // 占位
        TextView placeholder = new TextView(activity);
        placeholder.setHeight(0);
        listView.addHeaderView(placeholder);
        // 提醒-头部
        View taskHeader = activity.getLayoutInflater().inflate(R.layout.headview_task, null);
        futureHeader = (LinearLayout) taskHeader.findViewById(R.id.ll_footview_past);
        futureHeader.setOnClickListener(this);
		listView.addHeaderView(taskHeader);

		
		listView.setOnItemClickListener(new RecordItemClickListener(this));
        listView.setOnItemLongClickListener(new RecordItemLongClickListener(this));
        listView.setOnScrollListener(new RecordListScrollListener(this));

		if(adapter == null){
			// Starts with no items; each updateList appends into adapter.items.
			adapter = new RecordListAdapter(listView, null, activity);
		}
		listView.setAdapter(adapter);

		year = yearMonth[0];
		month = yearMonth[1];

		int theme = AppConfig.themeColor;
		int red = Color.red(theme);
		int blue = Color.blue(theme);
		int green = Color.green(theme);
		loginBar = (LinearLayout)rootView.findViewById(R.id.ll_login);
		LinearLayout loginIndicator = (LinearLayout)rootView.findViewById(R.id.rl_login);
		ImageView iv = (ImageView)rootView.findViewById(R.id.iv_bottom_line);
		TextView tv = (TextView)rootView.findViewById(R.id.tv_login);
		// The bottom line uses the theme color at alpha 128 (about half opacity), and the bar
		// behind it uses alpha 26 (about 10%), so both follow AppConfig.themeColor.
		iv.setBackgroundColor(Color.argb(128, red, green, blue));
		loginIndicator.setBackgroundColor(Color.argb(26, red, green, blue));
		ViewUtils.setButtonStyle(tv, 25);
		tv.setOnClickListener(new LoginClickListener(this));
	} 

	/**
	 * Returns early while a read is in progress, so scroll and handler triggers cannot stack
	 * requests; updateList clears the flag once a batch arrives.
	 */
	final void loadMore() {
		if(requestLoader.isReading()){
			return;
		}
		loadingFooter.setContentVisibility(View.VISIBLE);
		dataLoader.requestDay(year, month, catId, 1, "calAndAddPreMonth", requestLoader);
	}

	public void onDestroyData() {
		requestLoader.clearCache();
	}

	public void onPauseData() {
		if (dataLoader != null) {
			dataLoader.stop();
		}
		setAutoLoadMore(false);
	}

	public void onResumeData() {  
		if (dataLoader != null) {
			dataLoader.start();
		}
		setAutoLoadMore(true);
		// A signed-in user id hides the login bar; loginBar is still null before delayed init,
		// hence the check.
		String userId = SyncPrefs.getInstance(activity).getUserId();
		if (!TextUtils.isEmpty(userId) && loginBar != null) {
			loginBar.setVisibility(View.GONE);
		}
	}

	public ListView getListView() {
		return listView;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 选择分类
	 */
	public void setCatId(int catId) {
		// Picking the current category again neither reloads nor resets the list.
		if (catId == this.catId) {
			return;
		}
		this.catId = catId;
		reload("changedSelectCat");
	}

	/**
	 * Removes the entry before index i when it has itemType 3 and either nothing follows i or the
	 * entry after i is also type 3, then returns true. For example, with types [3,5,3] and i=1,
	 * the first entry is removed and the list becomes [5,3]. Indexes after the removed entry shift
	 * down by one, so the caller must allow for that.
	 */
	final boolean removeDividerAt(int i, ArrayList<EcalendarTableDataBean> its) {
		int id0 = i - 1;
		if (id0 >= 0) {
			EcalendarTableDataBean itlast = its.get(id0);
			if (itlast.itemType == 3) {
				int id = i + 1;
				if (id >= its.size()) {
					its.remove(itlast);
					return true;
				} else if (its.get(id).itemType == 3) {
					its.remove(itlast);
					return true;
				}
			}
		}
		return false;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	void updateList(final List<EcalendarTableDataBean> items) {
		if (items != null && items.size() > 0) {
			// Only the first item of each batch gets headerType 0.
			EcalendarTableDataBean it = items.get(0);
			it.headerType = 0;
		}

		if(adapter == null){
			adapter = new RecordListAdapter(listView, items, activity);
			listView.setAdapter(adapter);
		} else {
			if(listView.getAdapter() == null){
				listView.setAdapter(adapter);
			}
			// An empty batch still replaces the contents while refreshing, so a reload that finds
			// nothing clears the list, but an empty batch from loadMore leaves it unchanged.
			if (items != null
					&& (items.size() != 0 || refreshing)) {
				if (refreshing) {
					adapter.items.clear();
				}
				adapter.items.addAll(items);
				adapter.notifyDataSetChanged();
			}
		}

		refreshing = false;

		// The spacer shows only when this batch had items; the scroll listener and message 2 read
		// its visibility to decide whether to load more.
		footerSpacer.setVisibility((items != null && items.size() != 0) ? View.VISIBLE : View.GONE);
		// A non-empty batch that leaves fewer than 10 adapter rows loads more at once so a short
		// list fills up; e.g. a reload returning 4 rows triggers loadMore. Any queued message 2 is
		// dropped first, so at most one is pending.
		if (items != null && adapter.getCount() < 10
				&& items.size() > 0) {
			if (footerSpacer.getVisibility() == View.VISIBLE) {
				loadMore();
			}
			if (handler.hasMessages(2)) {
				handler.removeMessages(2);
			}
			if (autoLoadMore) {
				handler.sendEmptyMessageDelayed(2, 300);
			}
		} else {
			// With 10 or more rows, or an empty batch, the loading row is shown only when this
			// batch had items.
			loadingView.setVisibility((items != null && items.size() != 0) ? View.VISIBLE : View.GONE);
		}
			
		if (adapter != null && adapter.items.size() == 0) {
			// The empty view is inflated once and added as a footer; later empty states only
			// toggle emptyNoteLayout.
			if (emptyView == null) {
				emptyView = activity.getLayoutInflater()
						.inflate(R.layout.notebook_nodata_view, null);
				ImageView iv_emptyIcon = (ImageView)emptyView.findViewById(R.id.imageView);
				iv_emptyIcon.setImageResource(R.drawable.tips_task_empty);
				TextView mEmptyText = (TextView) emptyView
						.findViewById(R.id.addnotebutton);
				mEmptyText.setText(R.string.notice_task_empty);
				emptyView.setOnClickListener(this);
					
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The minimum height is the screen height minus the status bar minus 99dp; e.g. a
				// 1920 px screen, a 60 px status bar and 99dp converting to 297 px give 1563 px.
				int emptyHeight = AppConfig.screenHeight - ViewUtils.getStatusBarHeight(activity) - ViewUtils.dip2px(activity, 99);
				emptyNoteLayout = (LinearLayout) emptyView.findViewById(R.id.addnoteTextView);
				emptyNoteLayout.setMinimumHeight(emptyHeight);
				listView.addFooterView(emptyView);
			}
			emptyNoteLayout.setVisibility(View.VISIBLE);
		} else {
			if(emptyNoteLayout != null){
				emptyNoteLayout.setVisibility(View.GONE);
			}
		}

		// Clears the reading flag so the next loadMore is no longer refused.
		requestLoader.setReading(false);

		// The login prompt appears only when the list has items and no user id is stored.
		if (adapter != null && adapter.items.size() > 0
				&& TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
			loginBar.setVisibility(View.VISIBLE);
		} else {
			loginBar.setVisibility(View.GONE);
		}
	}

	public void reload(String reason) {
		if (refreshing) {
			return;
		}
		// Resetting the source and setting refreshing before the request makes the batch it
		// returns replace the list rather than append to it.
		requestLoader.reset();
		pendingLoad = false;
		refreshing = true;
		if (dataLoader != null) {
			year = yearMonth[0];
			month = yearMonth[1];
			dataLoader.requestDay(year, month, catId, 1, "reloadData:" + reason, requestLoader);
		}
	}

	public void setCallback(MainActivity.ActivityCallback cb) {
		this.callback = cb;
	}

	public int getCatId() {
		return catId;
	}
}
