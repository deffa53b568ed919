/*
 * Builds and drives the month calendar page. It inflates the layout and sets up a flow view
 * holding three MonthGridView pages (current, previous and next). It also sets up a horizontal
 * strip of almanac topics, which is shown only in calendar mode 4. Date requests go through
 * updateMonth: it either moves the selection inside the shown month or calls monthCalendar to
 * reload through ApplicationManager.loadMonth, passing mainHandler and a listener that holds this
 * page. Most public hooks pass the same call on to all three grid pages. The constructor must
 * finish setting up the views before initViews runs, because initViews starts the first load.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.net.main.LuckSelectBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.WeekTitleView;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.widget.decoration.FirstItemSpaceDecoration;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.adapter.LuckSelectAdapter;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinManager;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历月视图
 */
public class CalendarMonthPage implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

	private AppSettings mSettings;

	Activity mContext = null;

	private ApplicationManager mApplication = null;

	private WeekTitleView mWeekTitleView = null;
	/**
	 * Holds the three grid pages; every method that passes a call on casts getNowSelectView,
	 * getPreView and getNextView to MonthGridView.
	 */
	MyFlowViewHorizontal flowView;
	WebPageCallback webPageCallback;
	// 今天
	public int mToday_year;
	/**
	 * Today's fields and the selected month are 1-based (January is 1), converted from Calendar's
	 * 0-based MONTH in the constructor.
	 */
	public int mToday_month;
	public int mToday_day;
	// 当前选中
	public int mYear;
	/**
	 * mDay may be 0, meaning no specific day was requested; monthCalendar resolves it only for the
	 * loader.
	 */
	public int mMount;
	public int mDay;
	private View rootView;

	private RecyclerView luckRecyclerView;
	private LinearLayoutManager luckLayoutManager;
	private LuckSelectAdapter luckAdapter;
	/**
	 * Mode read from AlmanacLoader; only the value 4 shows the topic strip and lets setDayYi mark
	 * topics in the grids.
	 */
	private int calendarType;
	private View lineView;

	/**
	 * Index of the saved topic in the string array; it keeps its previous value (initially 0) when
	 * no title matches.
	 */
	private int luckSelectIndex;

	/**
	 * Field initializers such as mainHandler and flipListener run before this body, so both exist
	 * when the flow view listener is attached. isAdd becomes the initial auto-refresh flag.
	 */
	public CalendarMonthPage(Activity activity, boolean isAdd, WebPageCallback webPageCallback, int year, int month,
			int day, int mType) {
		mApplication = null;
		mContext = activity;
		this.webPageCallback = webPageCallback;
		mSettings = AppSettings.getInstance(mContext);
		// 设置背景颜色
		rootView = mContext.getLayoutInflater().inflate(R.layout.main_monthview2, null);
		int bgColor = ContextCompat.getColor(mContext, R.color.white);
		rootView.setBackgroundColor(bgColor);
		mWeekTitleView = (WeekTitleView) rootView.findViewById(R.id.weektitleview);
		bgImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_calendar_bg);
		luckRecyclerView = (RecyclerView) rootView.findViewById(R.id.calendar_type_view);
		lineView = rootView.findViewById(R.id.calendar_line_view);
		luckLayoutManager = new LinearLayoutManager(activity);
		luckLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		luckRecyclerView.addItemDecoration(new FirstItemSpaceDecoration(activity.getResources().getDimensionPixelSize(R.dimen.common_len_20px),
				activity.getResources().getDimensionPixelSize(R.dimen.common_len_30px)));
		luckRecyclerView.setLayoutManager(luckLayoutManager);
		luckAdapter = new LuckSelectAdapter(activity);
		luckAdapter.setOnItemClickListener(this);
		luckRecyclerView.setAdapter(luckAdapter);
		// The mode must be set before updateLuckVisibility, which fills the strip only for mode 4.
		calendarType = AlmanacLoader.getCalendarMode();
		updateLuckVisibility();
		updateWeekStart();

		flowView = (MyFlowViewHorizontal) rootView.findViewById(R.id.myflowview);
		flowView.setMyFlowViewHorizontalListener(flipListener);
		Calendar c = Calendar.getInstance();
		mToday_year = c.get(Calendar.YEAR);
		mToday_month = c.get(Calendar.MONTH) + 1;
		mToday_day = c.get(Calendar.DAY_OF_MONTH);
		mRefreshAble = isAdd;
		// Runs last because it needs the today fields and flowView set above, and it starts the
		// first month load.
		initViews(year, month, day, mType);
	}

	/**
	 * Fills the strip at most once, because later calls find items present and do nothing. Each
	 * title in calendar_luck_list becomes a bean, and the topic saved in AlmanacLoader is marked
	 * selected and its index remembered.
	 */
	private void loadLuckList() {
		if (luckAdapter != null && luckAdapter.getItems().isEmpty()) {
			String daySel = AlmanacLoader.getDayYi();
			luckAdapter.setSelectedTitle(daySel);
			String[] luckTitleList = mContext.getResources().getStringArray(R.array.calendar_luck_list);
			List<LuckSelectBean> luckList = new ArrayList<>();
			for (int i = 0; i < luckTitleList.length; i++) {
				LuckSelectBean luckSelectBean = new LuckSelectBean();
				luckSelectBean.title = luckTitleList[i];
				luckList.add(luckSelectBean);
				if (StringUtils.isEqual(daySel, luckSelectBean.title)) {
					luckSelectIndex = i;
				}
			}
			luckAdapter.replaceItems(luckList);
			// Posted so the scroll runs after layout; before layout the chip's child view is
			// missing and scrollLuckToCenter does nothing.
			luckRecyclerView.post(() -> {
				scrollLuckToCenter(luckSelectIndex);
			});

		}

	}

	private void updateBackground() {
		// A version tag starting with "bg_skin_" shows the skin's calendar background, with a
		// blank drawable as placeholder; any other tag hides the image.
		if (AppSettings.getInstance(mContext).getVersionTag().startsWith("bg_skin_")) {
			bgImage.setVisibility(View.VISIBLE);
			bgImage.loadImage(SkinManager.getSkinFilePath(mContext, "skin_img_calendar_bg.jpg"), R.drawable.blank);
		} else {
			bgImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Any non-zero week-start setting maps to 1, so only 0 or 1 reaches the title view.
	 */
	public void updateWeekStart() {
		if (mSettings.getWeekStart() == 0) {
			mWeekTitleView.setWeekFirstDay(0);
		} else {
			mWeekTitleView.setWeekFirstDay(1);
		}
	}

	public void pauseViews() {
		((MonthGridView) flowView.getNowSelectView()).onSettingsChanged();
		((MonthGridView) flowView.getPreView()).onSettingsChanged();
		((MonthGridView) flowView.getNextView()).onSettingsChanged();
	}

	public void reloadViews() {
		updateBackground();
		((MonthGridView) flowView.getNowSelectView()).applyTheme(true);
		((MonthGridView) flowView.getPreView()).applyTheme(true);
		((MonthGridView) flowView.getNextView()).applyTheme(true);
	}

	/**
	 * Calls monthCalendar directly, so it reloads even when the month is unchanged and re-resolves
	 * a stored day of 0.
	 */
	public void reloadSelected() {
		monthCalendar(mYear, mMount, mDay);
	}

	public void resumeViews() {
		((MonthGridView) flowView.getNowSelectView()).refreshView();
		((MonthGridView) flowView.getPreView()).refreshView();
		((MonthGridView) flowView.getNextView()).refreshView();
	}

	public void recycleViews() {
		MonthGridView gridView = (MonthGridView) flowView.getNowSelectView();
		if (gridView != null)
			gridView.refreshDisplay();
		MonthGridView preGridview = (MonthGridView) flowView.getPreView();
		if (preGridview != null)
			preGridview.refreshDisplay();
		MonthGridView nextGridView = (MonthGridView) flowView.getNextView();
		if (nextGridView != null)
			nextGridView.refreshDisplay();
	}

	/**
	 * Sets day 1 before subtracting a month so no day overflow shifts the result. For example,
	 * year 2024 and month 1 become Calendar (2024, 0, 1), and one month back gives pre_year 2023
	 * and pre_month 12.
	 */
	final void loadPreviousMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		c.add(Calendar.MONTH, -1);
		int pre_year = c.get(Calendar.YEAR);
		int pre_month = c.get(Calendar.MONTH) + 1;
		// Fetched lazily because the constructor sets it to null.
		if (mApplication == null) {
			mApplication = ApplicationManager.getInstance();
		}
		mApplication.loadMonth(pre_year, pre_month, new PreViewLoadedListener(this, pre_year, pre_month),
				mainHandler, true);
	}

	/**
	 * Same steps forward: year 2024 and month 12 give January 2025, loaded with a
	 * NextViewLoadedListener.
	 */
	final void loadNextMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		c.add(Calendar.MONTH, 1);
		int next_year = c.get(Calendar.YEAR);
		int next_month = c.get(Calendar.MONTH) + 1;
		if (mApplication == null) {
			mApplication = ApplicationManager.getInstance();
		}
		mApplication.loadMonth(next_year, next_month, new NextViewLoadedListener(this, next_year, next_month),
				mainHandler, true);
	}


	public void startViews() {
		if (flowView.hasViews()) {
			((MonthGridView) flowView.getNowSelectView()).recycleBitmaps();
			((MonthGridView) flowView.getNextView()).recycleBitmaps();
			((MonthGridView) flowView.getPreView()).recycleBitmaps();
		}
	}

	/**
	 * Stores the mode, pushes it to each existing page, then shows or hides the topic strip to
	 * match.
	 */
	public void setCalendarMode(int mode) {
		calendarType = mode;
		MonthGridView gridView = (MonthGridView) flowView.getNowSelectView();
		if (gridView != null)
			gridView.setCalendarMode(mode);
		MonthGridView preGridview = (MonthGridView) flowView.getPreView();
		if (preGridview != null)
			preGridview.setCalendarMode(mode);
		MonthGridView nextGridView = (MonthGridView) flowView.getNextView();
		if (nextGridView != null)
			nextGridView.setCalendarMode(mode);
		updateLuckVisibility();
	}

	public void setDateRange(int y, int m) {
		if (flowView.hasViews()) {
			((MonthGridView) flowView.getNowSelectView()).refreshIfDateChanged(y, m);
			((MonthGridView) flowView.getPreView()).refreshIfDateChanged(y, m);
			((MonthGridView) flowView.getNextView()).refreshIfDateChanged(y, m);
		}
	}

	public void setSelectedDay(int day) {
		((MonthGridView) flowView.getNowSelectView()).setDate(day);
		((MonthGridView) flowView.getPreView()).setDate(day);
		((MonthGridView) flowView.getNextView()).setDate(day);
	}

	/**
	 * Passed to every loadMonth call; message 2 on it is queued by setAutoRefresh and
	 * monthCalendar, and cancelled before each new load.
	 */
	Handler mainHandler = new RefreshHandler(this);

	boolean sendingMessage = false;

	private boolean mRefreshAble = false;

	/**
	 * Any queued message 2 is removed first, so a call never stacks a second one. A new one is
	 * queued after 100 ms only when refresh is on and sendingMessage is false.
	 */
	public void setAutoRefresh(boolean isRefresh) {
		mRefreshAble = isRefresh;
		if (mainHandler.hasMessages(2)) {
			mainHandler.removeMessages(2);
		}
		if (mRefreshAble && !sendingMessage) {
			mainHandler.sendEmptyMessageDelayed(2, 100);
		}
	}

	/**
	 * Ignored until initViews has created the pages. A forced call, or a different year or month,
	 * reloads through monthCalendar. The same month and day returns after logging. The same month
	 * with another day only moves the selection in the current page and reports that day.
	 */
	public void updateMonth(int year, int mount, int day, boolean isMust) {
		if (!isDataInited) {
			return;
		}

		boolean change = false;
		if (isMust || year != mYear || mount != mMount) {
			change = true;
		} else {
			change = false;
			if (mDay == day) {
				ViewUtils.log("当前显示的月无需更新" + year + "," + mount + "," + day);
				return;
			} else {
				mDay = day;
				MonthGridView mgv = (MonthGridView) flowView.getNowSelectView();
				ArrayList<CalendarDay> mMonths = mgv.getData();
				if (webPageCallback != null) {
					CalendarDay d = null;
					// Day 0 is looked up as day 1. Matching the month too means a same-numbered
					// day of another month in the grid data is never chosen.
					int tempday = mDay == 0 ? 1 : mDay;
					for (CalendarDay temp : mMonths) {
						if (temp.day == tempday && temp.month == mMount) {
							d = temp;
							break;
						}
					}
					if (d != null) {
						webPageCallback.setShareParams(
								1,
								0,
								d.year,
								d.month,
								d.day,
								d.lunarYear,
								d.lunarMonth,
								d.lunarDay);
					}
				}
				mgv.setDate(mDay);
			}
		}
		if (change) {
			monthCalendar(year, mount, day);
		}
	}

	/**
	 * Stores the request as given, including day 0, but the loader gets a resolved day. Day 0
	 * becomes today's date for the current month and the 1st for any other month.
	 */
	private void monthCalendar(int year, int mount, int day) {
		mYear = year;
		mMount = mount;
		mDay = day;
		if (day == 0) {
			if (year == mToday_year && mount == mToday_month) {
				day = mToday_day;
			} else {
				day = 1;
			}
		}
		mainHandler.removeMessages(2);
		if (mApplication == null) {
			mApplication = ApplicationManager.getInstance();
		}
		// DayListLoadedListener receives the resolved day, not mDay.
		mApplication.loadMonth(mYear, mMount, new DayListLoadedListener(this, day), mainHandler, true);


		if (mRefreshAble) {
			mainHandler.sendEmptyMessage(2);
		} else {
			sendingMessage = false;
		}
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Positions outside the list are ignored. A valid tap marks the title selected, saves it in
	 * AlmanacLoader, applies it to every grid page, passes it to the callback's loadUrl, and
	 * re-centres the chip 50 ms later.
	 */
	@Override
	public void onItemClick(View view, int position) {
		if (luckAdapter == null || position < 0 || position >= luckAdapter.getItems().size()) {
			return;
		}
		luckAdapter.setSelectedTitle(luckAdapter.getItems().get(position).title);
		luckAdapter.notifyDataSetChanged();
		AlmanacLoader.setDayYi(luckAdapter.getItems().get(position).title);
		setDayYi(luckAdapter.getItems().get(position).title);
		if (webPageCallback != null) {
			webPageCallback.loadUrl(luckAdapter.getItems().get(position).title);

		}
		mainHandler.postDelayed(() -> {
			scrollLuckToCenter(position);
		}, 50);
		// The event carries the 1-based position, so the first chip logs "1".
		StatisticsUtils.logEvent("click", -40, 99, 0, (position + 1) + "", "");
	}

	private MyFlowViewHorizontal.FlipListener flipListener = new SwipeSwitchListener(this);

	/**
	 * All three pages share this tap handler and the long-press handler below.
	 */
	private MonthGridView.OnItemClickListener mOnItemClickListener = new DayClickHandler(this);

	private MonthGridView.OnItemLongClickListener mOnItemLongClickListener = new DayItemSelectHandler(this);

	/**
	 * 将选中的宜忌项滚动到屏幕中间
	 */
	private void scrollLuckToCenter(int index1) {
		// The chip's view is found by its offset from the first visible position, so an off-screen
		// chip gives null and nothing scrolls. Example: left 500, item width 120 and screen width
		// 1280 give 500 + 60 - 640 = -80, scrolling 80 px back. Exceptions are only logged.
		try {
			if (luckRecyclerView != null) {
				int index2 = luckLayoutManager.findFirstVisibleItemPosition();
				View childAt = luckRecyclerView.getChildAt(index1 - index2);
				if (childAt != null) {
					int left = childAt.getLeft();
					int offset = left + luckAdapter.getItemWidth() / 2 - AppConstants.screenWidth / 2;//偏移量 = item左边距 + item宽度的一半 - 屏幕宽度的一半
					luckRecyclerView.smoothScrollBy(offset, 0);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	private boolean isDataInited = false;

	private ETNetworkImageView bgImage;

	/**
	 * Creates three pages from the application context with the same type and handlers, then opens
	 * the requested date. isDataInited must be true first, or updateMonth returns at once. A 0 in
	 * year, month or day opens today instead.
	 */
	private void initViews(int year, int mount, int day, int mType) {
		updateBackground();
		MonthGridView gridView = new MonthGridView(mContext.getApplicationContext(), mType);
		gridView.setOnItemClickListener(mOnItemClickListener);
		gridView.setOnItemLongClickListener(mOnItemLongClickListener);

		MonthGridView pregridView = new MonthGridView(mContext.getApplicationContext(), mType);
		pregridView.setOnItemClickListener(mOnItemClickListener);
		pregridView.setOnItemLongClickListener(mOnItemLongClickListener);

		MonthGridView nextgridView = new MonthGridView(mContext.getApplicationContext(), mType);
		nextgridView.setOnItemClickListener(mOnItemClickListener);
		nextgridView.setOnItemLongClickListener(mOnItemLongClickListener);

		flowView.setViews(gridView, pregridView, nextgridView);
		isDataInited = true;
		if (year == 0 || mount == 0 || day == 0) {
			updateMonth(mToday_year, mToday_month, mToday_day, true);
		} else {
			updateMonth(year, mount, day, true);
		}

	}

	@Override
	public void onClick(View v) {
	}

	private void updateLuckVisibility() {
		if (calendarType == 4) {
			luckRecyclerView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			loadLuckList();
		} else {
			luckRecyclerView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
	}

	/**
	 * Works only in mode 4, and then applies the topic to each page that exists.
	 */
	private void setDayYi(String yiDayStr) {
		if (CalendarMonthPage.this.calendarType == 4) {
			//当前实例化的所有日历都设置选中
			MonthGridView gridView = (MonthGridView) CalendarMonthPage.this.flowView.getNowSelectView();
			if (gridView != null) {
				gridView.setDayYiSelectStr(yiDayStr);
			}
			MonthGridView preGridview = (MonthGridView) CalendarMonthPage.this.flowView.getPreView();
			if (preGridview != null) {
				preGridview.setDayYiSelectStr(yiDayStr);
			}
			MonthGridView nextGridView = (MonthGridView) CalendarMonthPage.this.flowView.getNextView();
			if (nextGridView != null) {
				nextGridView.setDayYiSelectStr(yiDayStr);
			}
		}
	}


}
