/*
 * Hosts a pager of channel tabs: it fills the tab list from a cached JSON row, then requests a
 * fresh list through a background LifePageLoader, and builds or reuses one child fragment per tab.
 * Parsing and page building are linked by the handler: parseTabs posts message 1 or 2, and
 * handlerMessage then calls setupTabs to rebuild the pager, while message 3 starts a network
 * request. The fields currentTabIndex and enterTimeMs track how long the current tab is shown, and
 * the elapsed time is reported when the tab changes, the fragment is hidden or it is paused. The
 * host's visibility calls, the EventBus events for channel sorting, tags and ad data, and the
 * optional ad alert all act on the tab that is currently shown.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.CanScrollable;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.AdAlertView;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.event.model.AdDataChangedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ChannelSortEvent;
import cn.ralvitor.ecalendar.pad.bus.event.TagEvent;
import cn.ralvitor.ecalendar.pad.MainDataPager.PagerCallback;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.AppState;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.TabPage;
import cn.ralvitor.ecalendar.pad.module.main.fragment.PicFragment;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoListFragment;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.bean.TabItem;
import cn.ralvitor.ecalendar.pad.tools.tag.ChannelManageActivity;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeMoreTagsFragment extends Fragment implements View.OnClickListener, ActivityCallback {
	/**
	 * Used as the request tag that onDestroy passes to ApiClient.cancel.
	 */
	private static final String TAG = "cn.ralvitor.ecalendar.pad.tools.life.Kb";

	/**
	 * Static, so it is shared by every instance; setupTabs resets it so each current tab id maps
	 * to false.
	 */
	public static HashMap<String, Boolean> tabLoaded = new HashMap<String, Boolean>();

	/**
	 * Cleared by clearCaches; nothing else in this class reads or writes this map or the next.
	 */
	public static Hashtable<String, Integer> tabIndexCache = new Hashtable<String, Integer>();
	public static Hashtable<String, Integer> tabPositionCache = new Hashtable<String, Integer>();

	/**
	 * Also builds the extra JSON sent with page_view reports, so from = 3 gives {"from":"3"}; if
	 * building it throws, fromParams keeps its previous value.
	 */
	public void setFrom(int from) {
		this.from = from;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("from", String.valueOf(from));
			fromParams = jsonObject.toString();
		} catch (Exception e) {

		}
	}

	/**
	 * Kept index-aligned with tabs by setupTabs, so fragments.get(i) is the page for tabs.get(i).
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	List<TabItem> tabs = new ArrayList<TabItem>();
	Activity activity;
	ViewPager viewPager;
	FragmentTabAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;

	String extraParam = "";
	String currentTabId = "1";
	int from = 0;
	String fromParams;
	boolean isLoadingTabs = false;
	UiHandler handler = new UiHandler(this);

	private View rootView;
	private LoadingView loadingView;
	private boolean hasCachedTabs = false;
	private boolean hideTools = false;
	private boolean pageViewReported = false;
	private boolean isHidden = false;

	boolean isSelected = false;

	private boolean isPaused = false;

	/**
	 * Together with currentTabIndex, -1 means no tab is being timed; enterTimeMs is in
	 * milliseconds derived from System.nanoTime.
	 */
	private long enterTimeMs = -1;
	private int currentTabIndex = -1;

	PagerCallback listener;
	private FragmentCache fragmentCache = null;
	private TextView moreButton;

	public static void clearCaches() {
		tabLoaded.clear();
		tabIndexCache.clear();
		tabPositionCache.clear();
	}

	/**
	 * Reports how long the timed tab was shown. It does nothing if timing has not started or the
	 * elapsed time is not positive. The position label is "-3." plus the one-based index, so index
	 * 0 gives "-3.1".
	 */
	private void reportChannelExit() {
		try {
			if (currentTabIndex == -1 || enterTimeMs == -1)
				return;
			JSONObject object = new JSONObject();
			long useTimeMs = System.nanoTime() / 1000000 - enterTimeMs;
			if (useTimeMs <= 0) {
				return;
			}
			object.put("use_time_ms", useTimeMs);
			object.put("from", from);
			StatisticsUtils.report("channel_exit", tabs.get(currentTabIndex).id, 28, 0, "-3." + (currentTabIndex + 1), object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the video feature is off, drops the tab with id 101; if no such tab exists, tabItem
	 * stays null and remove(null) leaves the list unchanged.
	 */
	private void removeVideoTab() {
		try {
			if (!VideoCache.getInstance().videoOpen && tabs != null && !tabs.isEmpty()) {
				TabItem tabItem = null;
				for (TabItem item : tabs) {
					if (item.id == 101) {
						tabItem = item;
						break;
					}
				}
				tabs.remove(tabItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports first and then clears both timing fields, so the next startTabTiming starts a new
	 * interval.
	 */
	private void stopTabTiming() {
		isPaused = true;
		reportChannelExit();
		currentTabIndex = -1;
		enterTimeMs = -1;
	}

	/**
	 * Starts a new interval only when none is running. Before setupTabs has run once,
	 * pageViewReported is false and the first page_view comes from setupTabs instead. The lookup
	 * into fragments assumes it is as long as tabs.
	 */
	private void startTabTiming() {
		isPaused = false;
		try {
			if (currentTabIndex == -1 && enterTimeMs == -1) {
				currentTabIndex = viewPager.getCurrentItem();
				enterTimeMs = System.nanoTime() / 1000000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pageViewReported) {
			int currentItem = viewPager.getCurrentItem();
			if (tabs != null && (currentItem >= 0) && (tabs.size() > currentItem)) {
				StatisticsUtils.report("page_view", tabs.get(currentItem).id, 28, 0, "", fromParams);
				Fragment currentFragment = fragments.get(currentItem);
				if (currentFragment instanceof TabPage) {
					((TabPage) currentFragment).onDataChanged();
				}
			}
		}

		refreshCurrentFragment();
		tryShowTabAlert();
	}

	/**
	 * Shows nothing while paused or invisible. It uses only the first ad of the slot 39 config,
	 * and skips that ad if its id is recorded as closed in prefs. prefs must already be set, which
	 * onCreate does before any timing or visibility call.
	 */
	private boolean tryShowTabAlert() {
		if (isPaused || !isVisible) {
			return false;
		}

		String data = PeacockManager.getInstance(activity, AppConstants.PEACOCK_KEY)
				.getCommonADJSONData(activity, 39, "toutiao_tab_alert");
		if (!TextUtils.isEmpty(data)) {
			AdConfig adConfig = AdConfig.parse(data, prefs);
			if (adConfig != null && adConfig.ads != null && adConfig.ads.size() > 0) {
				final AdBean bean = adConfig.ads.get(0);
				if (bean != null) {
					if (prefs.isAdClosed(bean.id)) {
						return false;
					}
					if (showAlert(bean)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Reads column 2 of the first cached row. If it holds JSON, the JSON is parsed as a
	 * non-network list and a network refresh follows 600 ms later through message 3; otherwise the
	 * request starts at once. hasCachedTabs keeps requestTabs from showing the loading view over
	 * the cached tabs.
	 */
	private void loadCachedTabs() {
		boolean hasCache = false;
		try {
			String json = "";
			Cursor cache = CacheManager.getInstance(activity).query("LifeMoreTagsContentFragment_V5");
			if (cache != null) {
				if (cache.moveToFirst()) {
					json = cache.getString(2);
				}
				cache.close();
			}
			if (!TextUtils.isEmpty(json)) {
				hasCachedTabs = true;
				parseTabs(json, false);
				hasCache = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			hasCachedTabs = false;
		}

		if (hasCache) {
			handler.sendEmptyMessageDelayed(3, 600);
		} else {
			requestTabs(1);
		}
	}

	private void loadTabs() {
		loadCachedTabs();
	}

	SyncManager syncManager;
	AppSettings dataManager;

	/**
	 * The pager adapter gets the listener in its current state, so setListener has to be called
	 * before onCreate for the adapter to receive it.
	 */
	private void initViews() {
		syncManager = SyncManager.getInstance(activity);
		dataManager = AppSettings.getInstance(activity);

		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		tabIndicator.setIsAverageView(false);
		tabIndicator.setIndicatorWidthSelfAdaption(true);
		tabIndicator.setTextSize(16);
		tabIndicator.setSelectTextSize(18);
		tabIndicator.setOnTabReselectedListener(new LifeTabReselectListener(this));

		moreButton = (TextView) rootView.findViewById(R.id.tv_more);
		moreButton.setOnClickListener(this);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(new LifePagerChangeListener(this));

		pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
		pagerAdapter.setListener(listener);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new LifeIndicatorPageListener(this));
		((RelativeLayout) rootView.findViewById(R.id.rl_root)).setOnTouchListener(new PageTouchListener(this));
	}

	/**
	 * For each tab it reuses the fragment cached under that tab's id, and a reused LifeTabFragment
	 * is told to skip loading. Otherwise it creates one by id: 71 gives PicFragment, 101 gives
	 * VideoListFragment, a non-empty url gives WebFragment, and any other id gives
	 * LifeTabFragment, with tab 32 also getting the channel list.
	 */
	private void setupTabs() {
		try {
			// Relies on fragmentCache, which onCreate creates after loadTabs; parseTabs only posts
			// messages, so this runs later from the handler.
			tabLoaded.clear();
			fragments.clear();
			int size = tabs.size();
			int defaultCurrentItem = 0;
			for (int i = 0; i < size; i++) {
				TabItem tabItem = tabs.get(i);
				tabLoaded.put("" + tabItem.id, false);
				Fragment fragment;
				if (fragmentCache.get(tabItem.id) != null) {
					fragment = fragmentCache.get(tabItem.id);
					if (fragmentCache.get(tabItem.id) instanceof LifeTabFragment) {
						((LifeTabFragment) fragmentCache.get(tabItem.id)).setSkipLoad(true);
					}
				} else {
					if (tabItem.id == 71) {
						fragment = Fragment.instantiate(activity, PicFragment.class.getName());
					} else if (tabItem.id == 101) {
						fragment = Fragment.instantiate(activity, VideoListFragment.class.getName());
						try {
							Bundle bundle = new Bundle();
							bundle.putInt("video_from", from);
							fragment.setArguments(bundle);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (!TextUtils.isEmpty(tabItem.url)) {
						fragment = WebFragment.newInstance(tabItem.id, tabItem.url, i);
					} else {
						LifeTabFragment curFragment = LifeTabFragment.newInstance(tabItem.id, i);
						fragment = curFragment;
						if (tabItem.id == 32 && channelList != null && channelList.size() > 0) {
							curFragment.setCachedItems(channelList);
						}
						curFragment.setSourceType(from);
					}

					fragmentCache.put(tabItem.id, fragment);
				}

				fragments.add(fragment);

				// Selects the tab whose id matches currentTabId, and falls back to 0. For ids [32,
				// 1, 101] and currentTabId "1", the result is 1.
				if (currentTabId.equals("" + tabItem.id)) {
					defaultCurrentItem = i;
				}
			}

			// pendingJson goes only to the selected page, and only if that page is a
			// LifeTabFragment.
			if (!TextUtils.isEmpty(pendingJson)) {
				Fragment fragment = fragments.get(defaultCurrentItem);
				if (fragment instanceof LifeTabFragment) {
					LifeTabFragment lifeTabFragment = (LifeTabFragment) fragment;
					lifeTabFragment.setSearch(pendingJson, fromNetwork);
				}
			}

			pagerAdapter.setTabs(tabs);
			pagerAdapter.setFragments(fragments);
			tabIndicator.notifyDataSetChanged();

			// Restarts timing on the selected tab without reporting the previous interval.
			currentTabIndex = defaultCurrentItem;
			enterTimeMs = System.nanoTime() / 1000000;

			viewPager.setCurrentItem(defaultCurrentItem, false);

			// Only the first build reports a page view here; later views are reported by
			// startTabTiming.
			if (!pageViewReported) {
				pageViewReported = true;
				StatisticsUtils.report("page_view", tabs.get(defaultCurrentItem).id, 28, 0, "", fromParams);
				Fragment currentFragment = fragments.get(defaultCurrentItem);
				if (currentFragment instanceof TabPage) {
					((TabPage) currentFragment).onDataChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reportViewPage() {
		StatisticsUtils.report("view", -105L, 28, 0, "", "");
	}

	/**
	 * Switching to the index already being timed does nothing; any other index closes the old
	 * interval and opens a new one.
	 */
	final void switchTab(int index) {
		try {
			if (currentTabIndex == index)
				return;
			// 添加对上一个tab的统计
			reportChannelExit();
			// 重置当前时间
			currentTabIndex = index;
			enterTimeMs = System.nanoTime() / 1000000;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String pendingJson = "";

	/**
	 * isLoadingTabs lets only one load start at a time; a second call returns without doing
	 * anything while the flag is set.
	 */
	private void requestTabs(final int curDiff) {
		if (isLoadingTabs) {
			return;
		}

		if (!hasCachedTabs) {
			loadingView.setVisibility(View.VISIBLE);
		}

		isLoadingTabs = true;
		ApplicationManager.getInstance().executeBackground(new LifePageLoader(this, curDiff));
	}

	public void refreshFragments() {
		tabIndicator.notifyDataSetChanged();
		if (fragments != null && fragments.size() > 0) {
			for (final Fragment fragment : fragments) {
				if (fragment instanceof TabPage) {
					((TabPage) fragment).refreshAdapter();
				}
			}
		}
	}

	/**
	 * Messages that arrive after the fragment has left its activity are dropped, because the views
	 * and the activity are no longer usable.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (isDetached() || getActivity() == null) {
			return;
		}

		switch (msg.what) {
			// Message 1 means a tab list was parsed; it also clears the search keyword. Message 2
			// means parsing failed, and the pager is rebuilt from the tabs already held.
			case 1:
				loadingView.hide();
				extraParam = "";
				removeVideoTab();
				setupTabs();
				break;
			case 2:
				loadingView.hide();
				removeVideoTab();
				setupTabs();
				break;
			case 3:
				requestTabs(1);
				break;
		}
	}

	/**
	 * Only the tab with id 1 reports a view here. The cast assumes that tab's page is a
	 * LifeTabFragment, and any exception is caught and printed.
	 */
	public void refreshCurrentFragment() {
		try {
			if (isPaused)
				return;

			int currentItem = viewPager.getCurrentItem();
			if (tabs != null && (currentItem >= 0) && (currentItem < tabs.size()) && (currentItem < fragments.size())) {
				switch (tabs.get(currentItem).id) {
					case 1:
						LifeTabFragment curFragment = (LifeTabFragment) fragments.get(currentItem);
						if (curFragment != null) {
							curFragment.reportTabView();
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens channel management for the shown tab and passes hideTools, so that screen knows
	 * whether tab 32 was left out.
	 */
	@Override
	public void onClick(View v) {
		if (v == moreButton) {
			if (viewPager.getCurrentItem() < tabs.size()) {
				Intent intent = new Intent(activity, ChannelManageActivity.class);
				intent.putExtra("tag_id", tabs.get(viewPager.getCurrentItem()).id);
				intent.putExtra("hidenTools", hideTools);
				intent.putExtra("from", from);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
			}
		}
	}

	/**
	 * Child TabPage adapters are cleared on every configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (fragments != null) {
			int size = fragments.size();
			for (int i = 0; i < size; i++) {
				Fragment fragment = fragments.get(i);
				if (fragment instanceof TabPage) {
					((TabPage) fragment).clearAdapter();
				}
			}
		}
	}

	/**
	 * Order matters: the root view and prefs must exist before initViews and loadTabs use them.
	 * The tab id comes from the "tab_id" extra, and if that is empty it is "101" when the
	 * s_video_tab setting is on and "1" otherwise.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		rootView = activity.getLayoutInflater().inflate(R.layout.layout_life_more_tags_content, null);

		prefs = SettingsManager.getInstance(activity);

		Intent intent = activity.getIntent();
		if (intent != null) {
			currentTabId = intent.getStringExtra("tab_id");
		}

		if (StringUtils.isEmpty(currentTabId)) {
			if (SettingsManager.getInstance(activity).getBoolean("s_video_tab", false)) {
				currentTabId = "101";
			} else {
				currentTabId = "1";
			}
		}

		initViews();
		loadTabs();
		fragmentCache = new FragmentCache();
	}

	/**
	 * The root view is inflated once in onCreate, so it is detached from any earlier parent before
	 * it is returned again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ApiClient.cancel(TAG, activity);
	}

	/**
	 * Events sent for another from value are ignored. A tagId of -1 keeps the current tab id. Type
	 * 1 only moves to that tab; any other type reloads the list, and setupTabs then selects
	 * currentTabId.
	 */
	public void onEventMainThread(ChannelSortEvent event) {
		if (event == null || event.fromSource != from) {
			return;
		}

		if (event.tagId != -1) {
			currentTabId = "" + event.tagId;
		}

		if (event.type == 1) {
			for (int i = 0; i < tabs.size(); i++) {
				if (tabs.get(i).id == event.tagId) {
					viewPager.setCurrentItem(i, false);
					break;
				}
			}
		} else {
			requestTabs(1);
		}
	}

	/**
	 * Hiding ends the current interval and showing starts a new one.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden = hidden;
		if (isHidden) {
			stopTabTiming();
		} else {
			startTabTiming();
		}
	}

	/**
	 * When hidden, timing was already stopped by onHiddenChanged, so it is not stopped a second
	 * time.
	 */
	@Override
	public void onPause() {
		if (!isHidden) {
			stopTabTiming();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden) {
			startTabTiming();
		}
	}

	/**
	 * No alert is shown when the activity is missing or the fragment is detached; any failure
	 * counts as not shown.
	 */
	private boolean showAlert(AdBean bean) {
		try {
			if (activity == null || isDetached()) {
				return false;
			}

			// No alert is shown while another dialog is showing.
			if (AppState.getInstance().getFlag()){
				return false;
			}

			AdAlertView toastCommon = new AdAlertView(activity);
			toastCommon.show(bean, 2);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private ArrayList<CardItem> channelList;

	/**
	 * Tab 32 is included only when a channel list is present, so network JSON saved in
	 * pendingTabsJson is parsed again once the list arrives. That parse stores the JSON again, and
	 * the finally block then clears it, so the re-parse happens once.
	 */
	public void setChannels(ArrayList<CardItem> nestedList) {
		channelList = nestedList;
		if (!TextUtils.isEmpty(pendingTabsJson)) {
			try {
				parseTabs(pendingTabsJson, true);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				pendingTabsJson = "";
			}
		}
	}

	/**
	 * Only child pages that are added and implement TabPage get filterAds.
	 */
	public void setFragmentsVisible(boolean isVisible) {
		if (fragments != null) {
			int size = fragments.size();
			for (int i = 0; i < size; i++) {
				Fragment fragment = fragments.get(i);
				if (fragment != null && fragment.isAdded()) {
					if (fragment instanceof TabPage) {
						((TabPage) fragment).filterAds(isVisible);
					}
				}
			}
		}
	}

	/**
	 * Acts only on the current page, when it implements TabPage.
	 */
	public void setCurrentFragmentState(boolean isResumed) {
		try {
			if (fragments.size() > viewPager.getCurrentItem()) {
				Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
				if (currentFragment instanceof TabPage) {
					((TabPage) currentFragment).refreshWithKeyword(isResumed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * As in refreshCurrentFragment, only tab id 1 is affected, and the flag is passed on as its
	 * scroll-enabled state.
	 */
	public void setCurrentTabDirty(boolean isDirty) {
		if (viewPager == null || fragments == null) {
			return;
		}
		try {
			int currentItem = viewPager.getCurrentItem();
			if (tabs != null && (currentItem >= 0) && (currentItem < tabs.size()) && (currentItem < fragments.size())) {
				switch (tabs.get(currentItem).id) {
					case 1:
						LifeTabFragment curFragment = (LifeTabFragment) fragments.get(currentItem);
						if (curFragment != null) {
							curFragment.setLayoutScrollEnabled(isDirty);
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(PagerCallback listener) {
		this.listener = listener;
	}

	public CanScrollable getPageHost() {
		return null;
	}

	/**
	 * Moves to the tab with the given id, or to position 0 if no tab has it. A non-empty keyword
	 * starts a search on that page, which must be a LifeTabFragment or the cast throws and is
	 * caught.
	 */
	public void selectTab(final String id, String keyword, boolean b) {
		try {
			extraParam = keyword;
			currentTabId = id;

			int latestCurrentTabPos = 0;
			if (tabs != null && tabs.size() > 0) {
				for (int i = 0; i < tabs.size(); i++) {
					TabItem tabItem = tabs.get(i);
					if (currentTabId.equals("" + tabItem.id)) {
						latestCurrentTabPos = i;
						break;
					}
				}
			}

			if (viewPager != null) {
				viewPager.setCurrentItem(latestCurrentTabPos, false);
			}

			if (!TextUtils.isEmpty(extraParam) && fragments.size() > latestCurrentTabPos) {
				LifeTabFragment currentFragment = (LifeTabFragment) fragments.get(latestCurrentTabPos);
				if (currentFragment != null) {
					currentFragment.startSearch(extraParam, false);
				}
			}

			if (fragments.size() > latestCurrentTabPos) {
				Fragment currentFragment = fragments.get(latestCurrentTabPos);
				try {
					// A video page only refreshes its item count, and nothing further is done.
					if (currentFragment instanceof VideoListFragment) {
						((VideoListFragment) currentFragment).refreshItemCount(b);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(currentFragment instanceof LifeTabFragment)) {
					return;
				}

				final LifeTabFragment curFragment = (LifeTabFragment) currentFragment;

				// Tab "99" scrolls to the year, month and date from the activity intent when year
				// is not 0; tab "73" needs a positive month and date, turned into an int key by
				// ViewUtils.getDateKey.
				if (id.equals("99")) {
					int year = activity.getIntent().getIntExtra("year", 0);
					int month = activity.getIntent().getIntExtra("month", 0);
					int date = activity.getIntent().getIntExtra("date", 0);
					if (year != 0) {
						curFragment.scrollAndRefreshRange(year, month, date);
					}
				} else if (id.equals("73")) {
					int month = activity.getIntent().getIntExtra("month", 0);
					int date = activity.getIntent().getIntExtra("date", 0);
					if (month > 0 && date > 0) {
						curFragment.scrollAndRefresh(Integer.parseInt(ViewUtils.getDateKey(month, date)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolls every TabPage child back to the top.
	 */
	public void reloadFragments() {
		try {
			if (fragments != null && fragments.size() > 0) {
				for (Fragment m : fragments) {
					if (m instanceof TabPage) {
						((TabPage) m).scrollToTop();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a tab id to its fragment for the life of this fragment, so a rebuild by setupTabs
	 * reuses page instances instead of creating new ones.
	 */
	private class FragmentCache {
		private HashMap<Integer, Fragment> cache = new HashMap<Integer, Fragment>();

		public FragmentCache() {
		}

		public Fragment get(int key) {
			return cache.get(key);
		}

		public void put(int key, Fragment value) {
			cache.put(key, value);
		}
	}

	private SettingsManager prefs;
	private boolean fromNetwork;
	private String pendingTabsJson;

	/**
	 * Accepts only status 1000 with a data object; anything else posts message 2. Network JSON is
	 * saved to the cache with the current tab_id added. Cached JSON is passed on as pendingJson
	 * only when its saved tab_id matches currentTabId.
	 */
	final synchronized void parseTabs(String json, boolean fromNetwork) throws Exception {
		if (!TextUtils.isEmpty(json)) {
			hideTools = false;
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.optInt("status");
			if (1000 == status) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					tabs.clear();

					this.fromNetwork = fromNetwork;

					if (fromNetwork) {
						pendingTabsJson = json;
						jsonObject.put("tab_id", currentTabId);
						pendingJson = jsonObject.toString();
						CacheManager.getInstance(activity).save("LifeMoreTagsContentFragment_V5", jsonObject.toString(), System.currentTimeMillis());
					} else {
						String tabId = jsonObject.optString("tab_id", "");
						if (currentTabId.equals(tabId)) {
							pendingJson = json;
						} else {
							pendingJson = "";
						}
					}

					JSONArray tabArray = data.optJSONArray("tab");
					if (tabArray != null) {
						for (int i = 0; i < tabArray.length(); ++i) {
							TabItem tabItem = new TabItem();
							tabItem.parse(tabArray.optJSONObject(i));
							// Tabs with these names or ids are not shown here
							if (!StringUtils.isEqual((CharSequence) tabItem.name, (CharSequence) getString(R.string.icon3))
									&& !StringUtils.isEqual((CharSequence) tabItem.name, (CharSequence) getString(R.string.fortune))
									&& !StringUtils.isEqual((CharSequence) tabItem.name, (CharSequence) getString(R.string.note_5))
									&& tabItem.id != 99
									&& tabItem.id != 70
									&& tabItem.id != 72
							) {
								// Without channels, tab 32 is left out and hideTools is set, which
								// is passed on to channel management.
								if (tabItem.id == 32) {
									if (channelList == null) {
										hideTools = true;
									} else if (channelList.size() == 0) {
										hideTools = true;
									} else {
										tabs.add(0, tabItem);
									}
								} else {
									tabs.add(tabItem);
								}
							}
						}
					}

					// A network result always posts message 1; a cached result posts it only when
					// at least one tab is left, so an empty cached list triggers no rebuild.
					if (fromNetwork) {
						handler.obtainMessage(1).sendToTarget();
					} else if (tabs.size() > 0) {
						handler.obtainMessage(1).sendToTarget();
					}
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		} else {
			handler.obtainMessage(2).sendToTarget();
		}
	}

	private boolean hasShown = false;
	private boolean wasVisible = false;
	private boolean isVisible = false;

	/**
	 * wasVisible is set the first time the fragment becomes invisible and is never cleared.
	 */
	public void markInvisible() {
		if (!isVisible)
			return;

		isVisible = false;

		if (!wasVisible) {
			wasVisible = true;
		}
	}

	/**
	 * Repeat calls while already visible do nothing. Only the first time it becomes visible is
	 * onFirstVisible sent; after that, every TabPage child gets pauseCards and a view with id -105
	 * is reported.
	 */
	public void markVisible() {
		if (isVisible)
			return;

		isVisible = true;

		tryShowTabAlert();

		if (!hasShown) {
			hasShown = true;

			if (listener != null) {
				listener.onFirstVisible();
			}
		}
		if (fragments != null) {
			int size = fragments.size();
			for (int i = 0; i < size; i++) {
				Fragment fragment = fragments.get(i);
				if (fragment instanceof TabPage) {
					((TabPage) fragment).pauseCards();
				}
			}
		}
		reportViewPage();
	}

	/**
	 * Tags that start with the DataChangeEvent prefix are ignored; any other tag refreshes the
	 * current page with its keyword.
	 */
	public void onEventMainThread(TagEvent event) {
		if (event == null || event.tag.startsWith(DataChangeEvent.TAG_PREFIX))
			return;

		setCurrentFragmentState(true);
	}

	/**
	 * A change in ad data re-runs the alert check, which still requires the fragment to be resumed
	 * and visible.
	 */
	public void onEventMainThread(AdDataChangedEvent event) {
		if (event == null)
			return;

		tryShowTabAlert();
	}
}
