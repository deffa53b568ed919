/*
 * Shows the records screen: a pull-to-refresh list headed by a banner of light notices and ads,
 * then a row of remind-type entries, then paged items from NoticeRecordLoader. loadData and the
 * category events hand runnables to the application's cached executor. UiHandler receives full
 * lists as MSG_REFRESH and later pages as MSG_LOAD_MORE, and swaps them into the adapter.
 * pageIndex, categoryId, hasMore and loadingMore are shared between the load entry points and the
 * handler. Page enter and exit reporting is driven by onResume, onPause and onHiddenChanged, and
 * it also starts and stops the banner.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EntryBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.HolidayUpdatedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.NoteGroupSelectEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.search.SearchBarView;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManagerFragment extends BaseFragment implements View.OnClickListener {

	RelativeLayout topBar;
	LinearLayout noteBar;
	private TextView titleView;
	/**
	 * Shared RecordDataManager; its current data supplies the ads shown after the light notice in
	 * the banner.
	 */
	private RecordDataManager noticeCache;

	protected ApplicationManager appManager2 = null;

	private TextView noteCatView;

	PullToRefreshRelativeLayout refreshLayout;
	LoginNoticeDialog toolCardView;
	private View rootView;
	ETBaseListView listView;
	private SearchBarView searchBar;
	private String userId = "";
	private boolean pageStopped = false;
	/**
	 * pageStarted limits reportPageEnter's page_view event, user-change check and banner start to
	 * once, until reportPageExit clears it.
	 */
	private boolean pageStarted = false;

	/**
	 * Mirrors the last onHiddenChanged value, so onResume and onPause do not report again while
	 * hidden; onHiddenChanged has already reported the exit.
	 */
	private boolean hidden = false;

	private NoticeTopicBanner recordPanel;
	private NoticeHeadEntry remindTypePanel;
	private NoticeManagerAdapter noticeAdapter;
	/**
	 * Backs the adapter. MSG_REFRESH replaces its contents and MSG_LOAD_MORE appends to it, both
	 * inside UiHandler.
	 */
	ArrayList<RecordItem> noticeItems = new ArrayList<RecordItem>();
	private NoticeRecordLoader loader;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs this
	 * fragment, so list updates run there.
	 */
	UiHandler uiHandler = new UiHandler();
	private final int MSG_REFRESH = 7;
	private final int MSG_LOAD_MORE = 8;
	private final int MSG_REPORT_EXPOSURE = 9;

	SyncCallback syncCallback;

	/** The host told of a new account and asked for a sync. */
	interface SyncCallback {
		void onUserChanged();

		void startSync();
	}

	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH: {
				ArrayList<RecordItem> data =  (ArrayList<RecordItem>) msg.obj;
				noticeItems.clear();
				noticeItems.addAll(data);
				noticeAdapter.setItems(noticeItems);
				// arg1 of 1 means more pages exist, which also shows the loading footer; any other
				// value hides it.
				hasMore = msg.arg1 == 1;
				footerView.setContentVisibility(hasMore ? View.VISIBLE : View.GONE);
				// Any pending exposure report is dropped, so a burst of refreshes causes one
				// reportExposure call 500 ms after the last one.
				if(uiHandler.hasMessages(MSG_REPORT_EXPOSURE)){
					uiHandler.removeMessages(MSG_REPORT_EXPOSURE);
				}
				uiHandler.sendEmptyMessageDelayed(MSG_REPORT_EXPOSURE, 500);
			}
				break;
			case MSG_LOAD_MORE:
				// Clearing loadingMore re-enables loadNextPage, which refuses to start while a
				// page request is in flight.
				loadingMore = false;

				ArrayList<RecordItem> data =  (ArrayList<RecordItem>) msg.obj;
				// An empty page leaves pageIndex unchanged. For example, with pageIndex 1, a
				// non-empty page 2 result sets it to 2.
				if(data.size()>0){
					pageIndex++;
					noticeItems.addAll(data);
					noticeAdapter.setItems(noticeItems);
				}

				hasMore = msg.arg1==1;
				footerView.setContentVisibility(hasMore?View.VISIBLE:View.GONE);
				break;
			case MSG_REPORT_EXPOSURE:
				reportExposure();
				break;
			}
		}
	}

	private void refreshAll() {
		refreshRecordPanel();
		refreshRemindTypes();
		applyTitleSkin();
	}

	private void applyTitleSkin() {
		ViewUtils.applyTheme(titleView, getContext());
	}


	/**
	 * Sends the "exit" access event, stops the banner, ends the analytics page and clears user
	 * visibility. These steps run on every call; only the flag update is guarded.
	 */
	private void reportPageExit() {
		JSONObject args = new JSONObject();
		try {
			args.put("path", "cn.ralvitor.ecalendar.pad.tools.record.NoticeManagerFragment");
			args.put("action", "exit");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ViewUtils.log("peacock---->args:" + args);
		PeacockManager.getInstance(getActivity(), AppConfig.PEACOCK_APP_KEY).onEvent(getActivity(), "act-access", args);
		if (!pageStopped) {
			pageStopped = true;
			pageStarted = false;
		}
		if (recordPanel != null) {
			recordPanel.stopBanner();
		}
		MobclickAgent.onPageEnd("main.recordView");
		setUserVisible(false);
	}

	private void reportPageEnter() {
		JSONObject args = new JSONObject();
		try {
			args.put("path", "cn.ralvitor.ecalendar.pad.tools.record.NoticeManagerFragment");
			args.put("action", "enter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ViewUtils.log("peacock---->args:" + args);
		PeacockManager.getInstance(getActivity(), AppConfig.PEACOCK_APP_KEY).onEvent(getActivity(), "act-access", args);

		if (!pageStarted) {
			StatisticsUtil.reportEvent("page_view", -1L, 22, 0, "", "");
			pageStopped = false;
			pageStarted = true;

			// When the stored sync user id differs from the last one seen, the callback fires only
			// if the new id is non-empty. The cached id is updated in both cases, so logging out
			// changes it silently.
			if(!userId.equals(SyncPrefs.getInstance(getActivity()).getUserId())){
				if(!TextUtils.isEmpty(SyncPrefs.getInstance(getActivity()).getUserId()) && syncCallback != null){
					syncCallback.onUserChanged();
				}
				userId = SyncPrefs.getInstance(getActivity()).getUserId();
			}

			if (recordPanel != null) {
				recordPanel.startBanner();
			}
		}


		MobclickAgent.onPageStart("main.recordView");
		setUserVisible(true);
	}


	final synchronized void loadFirstPage(){
		ArrayList<RecordItem> data = new ArrayList<>();
		loader.loadFestivalPreview(data);
		loader.loadNoticePreview(data);
		loader.loadTodos(data);
		if (!isLoggedIn()) {
			loader.loadNotes(pageIndex, categoryId, new HeaderListCallback(this, data));
		} else {
			RecordItem item = new RecordItem();
			// The CategoryEvent rename handler finds this row by section 9 and count 2 and
			// retitles it.
			item.section = 9;
			item.count = 2;
			item.selected = true;
			item.title = "";
			item.canDelete = true;
			data.add(item);

			RecordItem footItem = new RecordItem();
			footItem.section = 7;
			data.add(footItem);
			Message message = Message.obtain();
			message.what = MSG_REFRESH;
			message.obj = data;
			message.arg1 = 0;
			uiHandler.sendMessage(message);
		}

	}

	/**
	 * Asks for page pageIndex + 1; pageIndex only advances when MSG_LOAD_MORE brings items.
	 * hasMore and loadingMore allow one request at a time and none after the last page.
	 */
	final synchronized void loadNextPage(){
		if(!hasMore)
			return;
		if(loadingMore)
			return;
		loadingMore = true;

		ArrayList<RecordItem> data = new ArrayList<>();
		loader.loadNotes(pageIndex + 1, categoryId, new TableDataListCallback(this, data));
	}

	// Logged in either by a stored token or through the account manager.
	private boolean isLoggedIn(){
		return !TextUtils.isEmpty(AppSettings.getInstance(getActivity()).getLoginToken())
					|| AccountUtil.isLoggedIn(getActivity());
	}

	/**
	 * Returns null when there is no light notice. Otherwise it wraps the notice in an AdDexBean
	 * with flagged set, which BannerListener takes to open the notice detail instead of an ad.
	 */
	private AdDexBean buildLightNoticeItem() {
		EcalendarNoticeLightBean lightBean = new NoticeLightLoader().loadNotice(getActivity());
		AdDexBean lightNotice = null;
		if(lightBean != null ) {
			lightNotice = new AdDexBean();
			lightNotice.flagged = true;
			lightNotice.noticeLight = lightBean;
		}

		return lightNotice;
	}

	/**
	 * The light notice goes first, then the cached ads. With neither, the banner is hidden and its
	 * previous notices are left in place.
	 */
	private void refreshRecordPanel() {
		if (recordPanel == null)
			return;

		if (noticeCache == null) {
			noticeCache = RecordDataManager.getInstance();
		}

		ArrayList<AdDexBean> topList = new ArrayList<AdDexBean>();

		AdDexBean lightNotice = buildLightNoticeItem();
		if (lightNotice != null) {
			topList.add(lightNotice);
		}


		if (noticeCache.getCurrentData() != null && noticeCache.getCurrentData().adList.size() > 0) {
			topList.addAll(noticeCache.getCurrentData().adList);
		}


		if (topList.size() > 0) {
			recordPanel.setBannerVisible(true);
			recordPanel.setNotices(topList);
		} else {
			recordPanel.setBannerVisible(false);
		}
	}

	/**
	 * bindEntries receives the entries in the order of the add calls, not the order they were built
	 * in.
	 */
	private void refreshRemindTypes() {
		if (remindTypePanel == null)
			return;

		ArrayList<EntryBean> list = new ArrayList<EntryBean>();
		EntryBean recordItem = new EntryBean("记事", "", R.drawable.skin_ico_remind_record,
				2, 0, true, "skin_ico_remind_record.png");
		EntryBean calendarItem = new EntryBean("日程", "", R.drawable.skin_ico_remind_calendar,
				1, 1, false, "skin_ico_remind_calendar.png");
		EntryBean birthdayItem = new EntryBean("生日", "", R.drawable.skin_ico_remind_birthday,
				5, 2, false, "skin_ico_remind_birthday.png");
		EntryBean numItem = new EntryBean("闹钟", "", R.drawable.skin_ico_remind_alarm, 4, 3,
				true, "skin_ico_remind_alarm.png");
		EntryBean msgItem = new EntryBean("待办事项", "", R.drawable.skin_ico_remind_schedule,
				0, 4, false, "skin_ico_remind_schedule.png");
		EntryBean festivalItem = new EntryBean("节日节气", "", R.drawable.skin_ico_remind_festival,
				3, -1, false, "skin_ico_remind_festival.png");

		list.add(recordItem);
		list.add(birthdayItem);
		list.add(calendarItem);
		list.add(msgItem);
		list.add(numItem);
		list.add(festivalItem);
		remindTypePanel.bindEntries(list);
	}


	@Override
	public void initViews() {
		appManager2 = ApplicationManager.getInstance();

		loader = new NoticeRecordLoader(getActivity());

		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_manager, null);

		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		noticeCache = RecordDataManager.getInstance();
		userId = SyncPrefs.getInstance(getActivity()).getUserId();
		refreshLayout = (PullToRefreshRelativeLayout) rootView.findViewById(R.id.refresh_rl);
		refreshLayout.setHeaderLabels(getResources().getString(R.string.refresh_release_syn), getResources()
				.getString(R.string.refresh_pull_syn), getResources().getString(R.string.refresh_syning));
		refreshLayout.setTextColorType(0);
		refreshLayout.setOnRefreshListener(refreshListener);

		RelativeLayout rl_1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
		// Below API 19 the top margin is 0; otherwise it is the status bar height. The area's
		// height is forced to 0 either way.
		int statusBar = Build.VERSION.SDK_INT < 19 ? 0 : ViewUtils.getStatusBarHeight(getActivity());
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rl_1.getLayoutParams();
		rl.topMargin = statusBar;
		rl.height = 0;
		topBar = (RelativeLayout) rootView.findViewById(R.id.ll_record_topbar);
		topBar.setOnClickListener(null);

		searchBar = (SearchBarView) rootView.findViewById(R.id.search_bar_view);
		searchBar.init(getActivity(),1);
		searchBar.setSearchBarCallBack(searchCallback);

		noteBar = (LinearLayout) rootView.findViewById(R.id.ll_note_bar);
		noteCatView = (TextView) rootView.findViewById(R.id.tv_note_cat);
		noteBar.setOnClickListener(this);
		noteCatView.setOnClickListener(this);

		listView = (ETBaseListView) rootView.findViewById(R.id.lv_list);
		listView.setOnUpDownScrollListener(new SwipeEventReporter(this));
		listView.setOnScrollListener(new NoticeScrollListener(this));
		TextView header = new TextView(getActivity());
		header.setHeight(1);
		// A 1 px header is added before the banner and entry headers, so list header order is
		// spacer, banner, entries.
		listView.addHeaderView(header);
		refreshLayout.setListView(listView);




		// The null checks stop a repeat call from creating a second banner or entry panel.
		if (recordPanel == null) {
			recordPanel = new NoticeTopicBanner(getActivity());
			recordPanel.attachToList(null, listView);
			listView.addHeaderView(recordPanel.getView());
		}

		if (remindTypePanel == null) {
			remindTypePanel = new NoticeHeadEntry(getActivity());
			listView.addHeaderView(remindTypePanel.getView());
		}

		footerView = new LoadingViewBottom(getActivity());
		footerView.setBackgroundColor(getResources().getColor(R.color.white));
		footerView.setTextColor(getResources().getColor(R.color.gray2));
		// The footer stays hidden until a result's arg1 reports more pages.
		footerView.setContentVisibility(View.GONE);
		listView.addFooterView(footerView);

		noticeAdapter = new NoticeManagerAdapter(getActivity());
		noticeAdapter.setItems(noticeItems);
		listView.setAdapter(noticeAdapter);

		listView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));

		refreshAll();
	}

	@Override
	public void loadData() {
		// eventType 2 also refreshes the banner at once. Every call resets to page 1 and runs
		// LoadDataRunnable on the shared cached executor, after ensureCachedExecutor.
		if(eventType == 2){
			refreshRecordPanel();
		}
		pageIndex = 1;
		appManager2.ensureCachedExecutor();
		appManager2.cachedExecutor.execute(new LoadDataRunnable(this));
	}

	protected void reportExposure() {
		try {
			// Exposure is measured from below the status bar plus a 46 dp bar down to the screen
			// height. For example, a 24 px status bar plus 92 px for 46 dp at density 2 gives top
			// = 116. Any exception is printed and swallowed.
			int top = ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dip2px(getActivity(), 46);
			ETADExposureUtil.reportExposure(listView, top, AppConfig.screenHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private PullToRefreshRelativeLayout.PullRelativeRefreshListener refreshListener = new PullRefreshListener(this);

	private SearchBarView.SearchCallback searchCallback = new SearchBarListener(this);


	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The category label opens the UGC list when logged in, and the notebook group picker
		// otherwise. The two screens receive different extra keys.
		if(v == noteCatView){
			if(isLoggedIn()){
				Intent intent = new Intent(getActivity(), UGCDataListActivity.class);
				intent.putExtra("intent_pos","NOTE");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), NoteBookGroupActivity.class);
				intent.putExtra("type","NOTE");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(recordPanel != null){
			// The banner is released after a configuration change through releaseBannerLater.
			recordPanel.releaseBannerLater();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is reused across view recreations, so it is detached from its old parent before
		// being returned again.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if(searchBar != null){
			searchBar.unregisterBus();
		}
		super.onDestroy();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Hiding counts as a page exit and showing as a page enter, independent of pause and
		// resume.
		if (this.hidden) {
			reportPageExit();
		} else {
			reportPageEnter();
		}
	}

	@Override
	public void onPause() {
		// Skipped while hidden, because onHiddenChanged(true) already reported the exit.
		if (!hidden) {
			reportPageExit();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			reportPageEnter();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	int selectedGroupId = -1;
	String noteCategoryName = "";
	/**
	 * -2 is the value the category-deleted handler resets to, shown with the 全部记事 label.
	 */
	int categoryId = -2;
	boolean hasMore = false;
	int lastRequestCode;
	private int pageIndex = 1;
	private boolean loadingMore = false;
	private LoadingViewBottom footerView = null;

	public void onEventMainThread(NoteGroupSelectEvent event) {
		// Reselecting the current group does nothing. Otherwise the page resets to 1, the label
		// updates (an empty name shows the all-notes text) and ReloadDataRunnable runs on the
		// cached executor.
		if(categoryId == event.group.id){
			return;
		}
		pageIndex = 1;
		categoryId = event.group.id;
		noteCategoryName = event.group.name;
		if(TextUtils.isEmpty(noteCategoryName)){
			noteCatView.setText("全部记事");
		}else{
			noteCatView.setText(noteCategoryName);
		}
		appManager2.ensureCachedExecutor();
		appManager2.cachedExecutor.execute(new ReloadDataRunnable(this));
	}

	@Override
	public void refreshOnEvent(CalendarEvent event) {
		int changeType = event.action;
		// These nine actions are the same ones handleEvent accepts, so an accepted event always
		// triggers a full loadData.
		if(changeType == 0
				|| changeType == 1
				|| changeType == 2
				|| changeType == 3
				|| changeType == 5
				|| changeType == 6
				|| changeType == 8
				|| changeType == 9
				|| changeType == 11
		){
			loadData();
		}
	}

	@Override
	public boolean handleEvent(CalendarEvent event) {
		int changeType = event.action;
		// Same action set as refreshOnEvent, listed in a different order.
		return changeType == 0
				|| changeType == 1
				|| changeType == 3
				|| changeType == 8
				|| changeType == 9
				|| changeType == 5
				|| changeType == 6
				|| changeType == 2
				|| changeType == 11;
	}

	public void onEvent(HolidayUpdatedEvent event){
		if(event != null ){
			// selected and pendingEvent are inherited fields. When the fragment is not selected,
			// the reload is deferred by setting pendingEvent instead.
			if(selected){
				pendingEvent = false;
				loadData();
			}else{
				pendingEvent = true;
			}
		}
	}

	public void onEventMainThread(RefreshEvent event) {
		// Only type 0 is handled, and it rebuilds the banner without reloading the list.
		if(event.type == 0){
			refreshRecordPanel();
		}
	}

	public void onEventMainThread(CategoryEvent event) {
		// Only events for the current category act. Type 2 resets to all notes and page 1, then
		// reloads through RetryLoadRunnable. Type 1 renames the label and the header row in place
		// without reloading.
		if(event != null && event.catId == categoryId){
			if(event.type == 2){
				pageIndex = 1;
				categoryId = -2;
				noteCategoryName = "";
				if(TextUtils.isEmpty(noteCategoryName)){
					noteCatView.setText("全部记事");
				}else{
					noteCatView.setText(noteCategoryName);
				}
				appManager2.ensureCachedExecutor();
				appManager2.cachedExecutor.execute(new RetryLoadRunnable(this));
			}else if(event.type == 1){
				noteCategoryName = event.catName;
				if(TextUtils.isEmpty(noteCategoryName)){
					noteCatView.setText("全部记事");
				}else{
					noteCatView.setText(noteCategoryName);
				}
				for(int i=0;i<noticeItems.size();i++){
					RecordItem item = noticeItems.get(i);
					// Only the first header row with section 9 and count 2 is retitled, then the
					// adapter redraws.
					if(item.section == 9 && item.count == 2){
						item.title = noteCategoryName;
						if(noticeAdapter != null){
							noticeAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}
	}


}
