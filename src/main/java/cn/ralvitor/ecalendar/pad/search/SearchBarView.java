/*
 * Builds a search bar with a result list and searches calendar data off the main thread. init must
 * run first: it inflates the layout, registers with the event bus and wires the click, text,
 * editor and list listeners. Typed text reaches SearchHandler as a delayed message, and search
 * then starts a worker that runs the synchronized doSearch into tempResults. The handler merges
 * those results into searchResults on the main thread. Scrolling to the footer fetches further
 * pages, and clearSearch closes the bar.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import cn.ralvitor.ecalendar.pad.tools.record.RecordListAdapter;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchBarView extends LinearLayout implements View.OnClickListener {
	private ETIconButtonTextView backButton;
	ETIconButtonTextView searchButton;
	Activity activity;
	public EditText searchEdit;
	/**
	 * Replaced with the raw field text on every edit; ScrollListener reads it when fetching
	 * further pages.
	 */
	StringBuffer keyword = new StringBuffer();
	MyListView listView;
	/**
	 * True from just before a worker starts until SearchHandler handles message 4; queued searches
	 * and page fetches wait on it.
	 */
	boolean loading = false;
	/**
	 * Last page loaded; doSearch updates it only when the database returned a cursor.
	 */
	int page = 1;
	/**
	 * True when the last query returned a full 20 rows, so another page may exist.
	 */
	boolean hasMore = false;
	ArrayList<EcalendarTableDataBean> searchResults = new ArrayList<>();
	RecordListAdapter adapter = null;
	public boolean searchActive = false;
	/**
	 * Set by init: 1 shows the search button, 2 keeps the tab open, and 3 lets posType choose the
	 * buttons and the data searched.
	 */
	int mode = 0;
	/**
	 * Read by init in mode 3 and passed to every database search, so setPOS_TYPE must be called
	 * before init to affect the layout.
	 */
	private int posType = -1;
	CalendarEntryActions dataManager;
	PeacockManager analytics;
	LinearLayout searchTab;
	ETIconButtonTextView addButton;
	SearchCallback callback;

	/**
	 * Bound to the thread that constructs the view, where its messages run; workers hand results
	 * back through it.
	 */
	Handler handler = new SearchHandler(this);
	/**
	 * Filled by the worker in doSearch and emptied by SearchHandler after merging; the loading
	 * flag keeps a new worker from refilling it first.
	 */
	ArrayList<EcalendarTableDataBean> tempResults = new ArrayList<>();
	private ArrayList<EcalendarTableDataBean> noticeResults = new ArrayList<>();

	/**
	 * True while the search tab is open, so a caller can close the search before leaving the
	 * screen.
	 */
	public boolean getIsNeedQuitSearch() {
		return searchTab.getVisibility() == View.VISIBLE;
	}

	public SearchBarView(Context context) {
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the footer from addFooter also arrive here; that view has no matching id, so
		// the tap does nothing.
		switch (v.getId()) {
			case R.id.iv_sb_search: {
				// Opening hides the search and add buttons, tells the callback, and then raises
				// the keyboard.
				searchTab.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				if (callback != null) {
					callback.onSearchOpened();
				}
				ViewUtils.showSoftInput(searchEdit);
				break;
			}
			case R.id.editText_search: {
				ViewUtils.showSoftInput(searchEdit);
				break;
			}
			case R.id.tv_add:
				if (callback != null) {
					callback.onAddClick();
				}
				break;
			case R.id.tv_back:
				clearSearch();
				break;
		}
	}

	/**
	 * Invoked by the greenrobot EventBus, which finds onEvent methods by name, once init has
	 * registered the view.
	 */
	public void onEvent(CalendarEvent event) {
		// data changed while the results are showing: run the search again
		if (ApplicationManager.isSearching && searchTab != null && searchTab.getVisibility() == VISIBLE) {
			scheduleSearch();
		}
	}

	/**
	 * Unlike setAddVisible, this has no null check, so init must have run.
	 */
	public void setAddSearchVisibility(int visibility) {
		addButton.setVisibility(visibility);
		searchButton.setVisibility(visibility);
	}

	public void setAddVisible(int visibility) {
		if (addButton != null) {
			addButton.setVisibility(visibility);
		}
	}

	public void setPOS_TYPE(int posType) {
		this.posType = posType;
	}

	public void setSearchBarCallBack(SearchCallback callback) {
		this.callback = callback;
	}

	public interface SearchCallback {
		void onAddClick();
		void onSearchClosed();
		void onSearchOpened();
	}

	private void setListeners() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
	}

	public void applySkin() {
		ViewUtils.applyTheme(addButton, activity);
		ViewUtils.applyTheme(searchButton, activity);
		ViewUtils.applyTheme(backButton, activity);
	}

	public void clearSearch() {
		ViewUtils.hideSoftInput(searchEdit);
		// Posted through the handler, so the close runs on the view's thread 20 ms after the
		// keyboard is asked to hide.
		handler.postDelayed(new ClearSearchRunnable(this), 20);
	}

	/**
	 * Unlike the text watcher, this does not drop a pending message 1. Two calls within 300 ms
	 * therefore run two searches, one after the other through the loading wait.
	 */
	public void scheduleSearch() {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = searchEdit.getText().toString().trim();
		handler.sendMessageDelayed(msg, 300);
	}

	/**
	 * Static bridge that lets the worker runnables reach the private doSearch.
	 */
	static void runSearch(SearchBarView view, Context context, String keyword, int page) {
		view.doSearch(context, keyword, page);
	}

	public void init(Activity activity, int mode) {
		// Paired with unregisterBus; until that is called, the bus keeps a reference to this view.
		de.greenrobot.event.EventBus.getDefault().register(this);
		dataManager = new CalendarEntryActions(activity);
		analytics = PeacockManager.getInstance(activity, AppConfig.peacockAppKey);
		this.activity = activity;
		this.mode = mode;
		// Inflated without a parent; the view is added to this layout at the end of init with
		// full-size layout params.
		View v = activity.getLayoutInflater().inflate(R.layout.view_searchbar, null);
		searchTab = (LinearLayout) v.findViewById(R.id.ll_search_tab);
		backButton = (ETIconButtonTextView) v.findViewById(R.id.tv_back);

		searchButton = (ETIconButtonTextView) v.findViewById(R.id.iv_sb_search);

		searchEdit = (EditText) v.findViewById(R.id.editText_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		addButton = (ETIconButtonTextView) v.findViewById(R.id.tv_add);

		searchEdit.setOnClickListener(this);

		listView = (MyListView) v.findViewById(R.id.lv_searchAllData);
		listView.setDividerHeight(0);
		listView.setFastScrollEnabled(false);
		// A 49 dp blank row after the last result; ScrollListener watches for it to load the next
		// page.
		addFooter(ApplicationManager.appContext, listView, this);
		// Stays hidden until message 2 delivers a non-empty first page.
		listView.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchEditorListener(this));
		setListeners();

		// mode 2: the search tab is always open, the back, search and add
		// buttons are hidden.

		if (this.mode == 2) {
			backButton.setVisibility(View.GONE);
			searchTab.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		} else {
			searchTab.setVisibility(View.GONE);
			if (this.mode == 1) {
				searchButton.setVisibility(View.VISIBLE);
			} else {
				searchButton.setVisibility(View.GONE);
			}
			// Mode 3 with posType 3 hides both buttons; any other posType places the search button
			// left of the add button.
			if (this.mode == 3) {
				if (posType == 3) {
					searchButton.setVisibility(View.GONE);
					addButton.setVisibility(View.GONE);
				} else {
					((RelativeLayout.LayoutParams) searchButton.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_add);
					searchButton.setVisibility(View.VISIBLE);
				}
			}
		}

		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applySkin();
	}

	public void unregisterBus() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	class SearchTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			keyword.delete(0, keyword.length());
			keyword.append(s.toString());
			// Each edit cancels the pending search message and schedules a new one 300 ms later,
			// so typing "abc" quickly runs one search, for "abc". The message carries the Editable
			// itself, which is read when the message is handled.
			handler.removeMessages(1);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = s;
			handler.sendMessageDelayed(msg, 300);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public void search(String k) {
		// A blank query skips the worker: results are cleared, and message 2 hides the empty list
		// at once.
		if (k.trim().equals("")) {
			searchResults.clear();
			hasMore = false;
			page = 1;
			handler.sendEmptyMessage(2);
		} else {
			// Set before the thread starts, so a search or page queued meanwhile waits for message 4.
			loading = true;
			new Thread(new SearchRunnable(this, k)).start();
		}
	}

	/**
	 * Synchronized so worker threads run one at a time. Whoever starts the thread sets loading,
	 * and it stays true until message 4 is handled, not until this returns.
	 */
	private synchronized void doSearch(Context myApp, String kw, int localPage) {
		// Page 1 gathers system calendar events and holiday notices before the database rows;
		// later pages add only database rows.
		CalendarDbManager database = CalendarDbManager.getInstance(myApp);
		tempResults.clear();
		if (localPage == 1) {
			// System calendar events are searched unless mode is 3 with a posType other than 1.
			if (mode != 3 || posType == 1) {
				for (cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent item : CalendarEventManager.getInstance(myApp).searchEvents(kw.trim())) {
					Calendar start = Calendar.getInstance();
					start.setTimeInMillis(item.startMillis);
					// Each event becomes a row bean dated by its start time, with Calendar's
					// 0-based month shifted to 1-based.
					EcalendarTableDataBean bean = ViewUtils.toRecordBean(item, start.get(Calendar.YEAR),
							start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), myApp);
					bean.itemType = 1;
					tempResults.add(bean);
				}
			}
			if (mode != 3) {
				noticeResults.clear();
				Calendar calendar = Calendar.getInstance();
				// Starts at the 1st of the current month; with the eleven added below, notices
				// span twelve months, e.g. from March through February of the next year.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				ArrayList<EcalendarNoticeLightBean> notices = HolidayManager.getNoticeBeans(ApplicationManager.appContext,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
				if (notices != null) {
					noticeResults.addAll(notices);
				}
				// the notices of the following eleven months
				for (int i = 0; i < 11; i++) {
					calendar.add(Calendar.MONTH, 1);
					notices = HolidayManager.getNoticeBeans(ApplicationManager.appContext, calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH) + 1);
					if (notices != null) {
						noticeResults.addAll(notices);
					}
				}

				for (EcalendarTableDataBean bean : noticeResults) {
					// Case-sensitive match on the trimmed keyword, as the database query gets it.
					if (bean.title.contains(kw.trim())) {
						// A matching notice keeps its own date for display and is marked as a
						// search hit.
						bean.showYear = bean.year;
						bean.showMonth = bean.month;
						bean.showDate = bean.date;
						bean.displayFlag = 1;
						bean.fromSearch = true;
						bean.itemType = 1;
						tempResults.add(bean);
					}
				}
			}
		}
		Cursor c = database.searchData(kw.trim(), localPage, posType);
		ApplicationManager manager = ApplicationManager.getInstance();
		// True only while the lock is on and the app has not been unlocked: notes are then hidden.
		boolean shouldShowSyncNotice = ApplicationManager.getInstance().getLockManager().isLockEnabled();
		if (shouldShowSyncNotice) {
			shouldShowSyncNotice = manager.lockRequired;
		}
		if (c != null) {
			int num = c.getCount();
			int tempType, conType;
			if (c.moveToFirst()) {
				do {
					// Column 5 holds the line type and column 28 the sub-category; together they
					// pick the bean class before any other column is read.
					tempType = c.getInt(5);
					conType = c.getInt(28);
					// while filtering, these types are left out of the results
					if (shouldShowSyncNotice && (8002 == conType || 1 == tempType || 10 == tempType)) {
						continue;
					}
					// For types 1 and 8, the cast below needs createBean to have returned a record
					// bean; otherwise it throws ClassCastException.
					EcalendarTableDataBean temp = CalendarConverter.createBean(tempType, conType);
					temp.subCatId = conType;
					temp.id = c.getInt(0);
					temp.sid = c.getString(1);
					temp.flag = c.getInt(2);
					temp.isSyn = c.getInt(3);
					temp.lineType = c.getInt(5);
					temp.title = c.getString(6);
					// A blank title is replaced by a default for the sub-category, while rawTitle
					// keeps the stored text.
					temp.title = TextUtils.isEmpty(temp.title.trim()) ? ViewUtils.getDefaultTitle(myApp, temp.subCatId) : temp.title;
					temp.rawTitle = c.getString(6);
					temp.note = c.getString(7);
					// A row is kept when its title contains the keyword. For sub-categories other
					// than 998 and 999, it is also kept when its note contains the keyword or its
					// type is 10.
					if (temp.title.contains(kw.trim())
							|| ((conType != 998 && conType != 999) && (temp.note.contains(kw.trim()) || 10 == tempType))) {
						temp.catId = c.getInt(8);
						temp.isRing = c.getInt(9);
						temp.isNormal = c.getInt(11);
						temp.year = c.getInt(12);
						temp.month = c.getInt(13);
						temp.date = c.getInt(14);
						temp.hour = c.getInt(15);
						temp.minute = c.getInt(16);
						temp.cycle = c.getInt(23);
						temp.cycleWeek = c.getInt(24);
						temp.data = c.getString(25);
						temp.otherData = c.getString(26);
						// lineType 4 gets display flag 0; every other line type gets 1.
						if (temp.lineType == 4) {
							temp.displayFlag = 0;
						} else {
							temp.displayFlag = 1;
						}
						if (tempType == 1 || tempType == 8) {
							EcalendarTableDataRecordBean tempRecord = (EcalendarTableDataRecordBean) temp;
							tempRecord.prepareShortDisplayText();
						}
						temp.parseData(temp.data);
						temp.itemType = 1;
						temp.fromSearch = true;
						tempResults.add(temp);
					}
				} while (c.moveToNext());
			}
			// The page advances only when a cursor came back; with no cursor the page stays and
			// hasMore becomes false.
			page = localPage;
			// num counts cursor rows before filtering, so 20 rows of which only 3 match still sets
			// hasMore to true.
			hasMore = num < 20 ? false : true;
			c.close();
		} else {
			hasMore = false;
		}
		Message msg = handler.obtainMessage();
		msg.what = 4;
		// arg1 carries the page, so SearchHandler knows whether to replace the list or append to
		// it.
		msg.arg1 = localPage;
		handler.sendMessage(msg);
	}

	private void addFooter(Context context, ListView lv, View.OnClickListener listener) {
		LinearLayout emptyMissionView = new LinearLayout(ApplicationManager.appContext);
		TextView tempBlank = new TextView(context);
		tempBlank.setHeight(ViewUtils.dip2px(context, 49));
		emptyMissionView.addView(tempBlank);
		lv.addFooterView(emptyMissionView);
		emptyMissionView.setOnClickListener(listener);
	}
}
