/*
 * Builds the scrolling day page: a ListView with a one-pixel top row, an optional week header, a
 * 6dp spacer, a TimeLineAdapter for the day's cards and a LifeFootController view as the single
 * footer. The constructor registers on EventBus, sizes paddings, builds the views and then starts
 * loading: CachedDataLoader and MainDataRequest go to ApplicationManager's background executor,
 * and loadDay asks ApplicationManager for the selected day with a DataCallback. Card JSON is split
 * by parseCardJson into regular cards, header ad items and extraJson, which buildDayCards later
 * merges into each day's card list. Programmatic scrolls, offset updates, reloads and ad delivery
 * are deferred through messageHandler and come back in handlerMessage. onDestroy must be called to
 * unregister from EventBus and drop pending messages and callbacks.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.AdapterRefreshEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.ListReadyEvent;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.FlipWeekController;
import cn.ralvitor.ecalendar.pad.feature.calendar.component.contract.CalendarViewCallback;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.life.CardItem;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoaderManager;
import cn.ralvitor.ecalendar.pad.tools.life.item.CardData;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainDataPager implements ActivityCallback, CalendarViewCallback {

    /**
     * Static, so shared by every instance; updateOffsets writes both, and they bound the band
     * passed to LifeAnimUtils.checkListExposure.
     */
    public static int topOffset = 0;          //UI相关
    public static int bottomOffset = 0;
    OuterListView listView;
    TimeLineAdapter adapter;
    LifeFootController headerController;
    Activity activity;
    WebPageCallback pagerListener;
    /**
     * Only read by isLoading, and only while the footer is not pinned at the top of the list.
     */
    boolean loading = false;
    /**
     * Carries weather_id, almanac_id and the card placed below the almanac; parseCardJson removes
     * those keys before each parse, and addAlmanacCard embeds the whole object under "ad".
     */
    JSONObject extraJson = null;            //额外数据

    AppSettings configManager;
    SyncManager syncManager;
    /**
     * Set to true before each programmatic scroll started in this class.
     */
    boolean ignoreScroll = false;
    /**
     * Messages sent here are dispatched back to handlerMessage.
     */
    UiHandler messageHandler = new UiHandler(this);
    boolean hasWindowFocus = true;
    private final String tag = "MainDataPagerView";
    private View rootView;
    private FlipWeekController headerProvider;
    private FragmentManager fragmentManager;
    /**
     * Regular cards from the latest parse, appended after the event and almanac cards in
     * buildDayCards; adCardList holds the type-9 header items handed to the footer controller.
     */
    private ArrayList<CardItem> cardList = new ArrayList<>();
    private ArrayList<CardItem> adCardList = new ArrayList<>();
    /**
     * 450dp plus 28dp; added to topPadding to get the mode-0 top offset.
     */
    private int headerHeightSum;
    private int topPadding = 0;
    /**
     * updateOffsets acts only on 0 and 1.
     */
    private int pagerMode = 0;
    /**
     * 选中的日期
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Lets preloadAd run at most once per instance, for the first network-loaded big-ad item whose
     * platform is "gdt".
     */
    private boolean firstGdtShown = true;
    /**
     * True while the footer is not pinned; starting true makes the first pin fire onPageStart.
     */
    private boolean atTop = true;
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    private ChangeNotifier changeNotifier = new ChangeNotifier();
    /**
     * One-shot flag so ListReadyEvent jumps to the footer only the first time.
     */
    private boolean scrolledToToday;
    /**
     * Message codes handled in handlerMessage.
     */
    private final int msgAdsReady = 2;
    private final int msgRefresh = 3;
    private final int msgScrollTop = 4;
    private final int msgSelect = 5;

    /**
     * initViews must run before loadData, because loadData calls headerController.showLifeTab and
     * needs the list in place for the day's cards.
     */
    public MainDataPager(Activity activity, WebPageCallback pagerListener, FlipWeekController headerProvider, FragmentManager fragmentManager) {
        this.activity = activity;
        this.pagerListener = pagerListener;
        this.headerProvider = headerProvider;
        this.fragmentManager = fragmentManager;
        EventBus.getDefault().register(this);
        initDependencies();
        initViews();
        loadData();
    }

    private void initDependencies() {
        syncManager = SyncManager.getInstance(activity);
        configManager = AppSettings.getInstance(activity);
        // Status bar height plus 46dp; for example a 48px status bar at density 2 gives 48 + 92 =
        // 140px.
        topPadding = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46);
        headerHeightSum = ViewUtils.dip2px(activity, 450) + ViewUtils.dip2px(activity, 28);
    }

    /**
     * Snaps to the footer when its top is on screen but above the threshold, the smaller of half
     * the screen width and half the height left after the status bar and 96dp. Example: width 1200
     * gives 600; height 1920, status bar 48 and 96dp = 192 give (1920 - 48 - 192) / 2 = 840; the
     * threshold is 600, so a footer top of 300 scrolls and 700 does not. A top of 0 means already
     * pinned and is skipped.
     */
    final void scrollToNextIfNeeded() {
        int top = listView.getLastItemLocationOnScreen();
        int targetTop = AppConstants.screenWidth * 8 / 16;
        int altTarget = (AppConstants.screenHeight - ViewUtils.getStatusBarHeight(activity) - ViewUtils.dip2px(activity, 96)) / 2;
        int logicalTarget = targetTop >= altTarget ? altTarget : targetTop;
        if (top > 0 && top < logicalTarget) {
            scrollToNextItem();
        }
    }

    final void scrollToNextItem() {
        if (listView == null || isLoading() || adapter == null) {
            return;
        }
        int top = listView.getLastItemLocationOnScreen();
        // Duration scales with distance, 500ms per 120dp, then clamped to 250..300ms; at density 2
        // (240px) a top of 100 gives 208 and becomes 250, a top of 600 gives 1250 and becomes 300.
        int duration = top * 500 / ViewUtils.dip2px(activity, 120);
        if (duration < 250)
            duration = 250;
        else if (duration > 300)
            duration = 300;

        // Headers occupy positions 0..h-1 and adapter rows h..h+c-1, so h + c is the footer row.
        int targetPos = listView.getHeaderViewsCount() + adapter.getCount();
        ignoreScroll = true;
        listView.smoothScrollToPositionFromTop(targetPos, 0, duration);
        // After the smooth scroll ends, msgSelect pins the footer exactly with setSelection,
        // reattaches the scroll listener and notifies observers with true.
        Message msg = Message.obtain();
        msg.what = msgSelect;
        msg.arg1 = targetPos;
        messageHandler.sendMessageDelayed(msg, duration);
        // Observers hear false at once and true when msgSelect runs.
        notifyChanged(false);
    }

    /**
     * Mode 0 adds the header height to the top offset; mode 1 uses only the top padding. Any other
     * mode leaves the offsets unchanged. In mode 0 with list mode 1, the statics are updated but
     * the list's exposure is not checked.
     */
    private void updateOffsets() {
        try {
            if (pagerMode == 0) {
                topOffset = topPadding + headerHeightSum;
                // Both modes use the screen height less 50dp as the bottom bound.
                bottomOffset = AppConstants.screenHeight - ViewUtils.dip2px(activity, 50);
                if (configManager.getListMode() == 1) return;
                LifeAnimUtils.checkListExposure(listView, topOffset, bottomOffset);
            } else if (pagerMode == 1) {
                topOffset = topPadding;
                bottomOffset = AppConstants.screenHeight - ViewUtils.dip2px(activity, 50);
                LifeAnimUtils.checkListExposure(listView, topOffset, bottomOffset);
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving the static offsets at whatever was last written.
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case msgAdsReady:
                if (headerController != null && adCardList != null && adCardList.size() > 0) {
                    headerController.setData(adCardList);
                }
                break;
            // Reloads the day, then replaces any pending msgScrollTop so offsets are recomputed
            // once, 400ms after the latest refresh.
            case msgRefresh:
                reloadCurrentDay();
                if (messageHandler.hasMessages(msgScrollTop)) {
                    messageHandler.removeMessages(msgScrollTop);
                }
                messageHandler.sendEmptyMessageDelayed(msgScrollTop, 400);
                break;
            case msgScrollTop:
                updateOffsets();
                break;
            case msgSelect:
                if (listView != null) {
                    // arg1 carries the target row set by scrollToTop (0) or scrollToNextItem (the
                    // footer row).
                    listView.setSelection(msg.arg1);
                    listView.setOnScrollListener(scrollListener);
                    notifyChanged(true);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further event delivery; removeCallbacksAndMessages(null) drops
        // queued messages and posted tasks such as RefreshTask and DelayedLoadTask.
        EventBus.getDefault().unregister(this);
        if (headerController != null) headerController.unregisterEvents();
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Under greenrobot EventBus naming, onEvent runs on the posting thread. Only refresh events
     * are handled: the first card whose CardData's first item id equals event.id is removed, its
     * id is saved in CacheManager under "MainBigAd" with the current time, the day is reloaded and
     * RefreshTask is posted after 200ms.
     */
    public void onEvent(final DataChangeEvent event) {
        try {
            if (!event.type.equals(DataChangeEvent.TYPE_REFRESH)) {
                return;
            }
            boolean didDelete = false;
            for (int i = 0; i < cardList.size(); i++) {
                CardItem card = cardList.get(i);
                if (card.data instanceof CardData) {
                    CardData cardData = ((CardData) card.data);
                    if (cardData.items.size() > 0) {
                        LifeItem item = cardData.items.get(0);
                        if (item.id == event.id) {
                            cardList.remove(card);
                            CacheManager.getInstance(activity).save(item.id + "", "MainBigAd", System.currentTimeMillis());
                            didDelete = true;
                            reloadCurrentDay();
                            messageHandler.postDelayed(new RefreshTask(this), 200L);
                            // Stops at the first match, so only one card is removed and the loop
                            // never continues over the shortened list.
                            break;
                        }
                    }
                }
            }
            if (didDelete) {
                ViewUtils.showToast(activity, R.string.str_del_item_toast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread by EventBus, so the adapter can be notified directly.
     */
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        if (headerController != null) {
            headerController.pauseFragment();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (listView != null) {
            hasWindowFocus = hasFocus;
            // Reattaches the listener that scrollToTop detaches while it scrolls.
            listView.setOnScrollListener(scrollListener);
        }
    }

    /**
     * A footer top of 0 means the footer is pinned at the top. In that case pagerListener.onPageStart()
     * fires only on the change from the unpinned state; atTop starts true, so the first pin fires
     * it. Otherwise onPageFinished() fires on every call. An idle scroll may then snap to the footer.
     */
    final void updateScrollState(boolean isIdle) {
        if (listView.getLastItemLocationOnScreen() == 0) {
            if (atTop) {
                if (pagerListener != null) pagerListener.onPageStart();
            }
            if (headerController != null) headerController.resume();
            atTop = false;
        } else {
            if (pagerListener != null) pagerListener.onPageFinished();
            if (headerController != null) headerController.pause();
            atTop = true;
        }
        // Only idle scroll states may trigger the snap to the footer.
        if (isIdle) {
            scrollToNextIfNeeded();
        }
    }

    private void loadCacheData() {

        ApplicationManager.getInstance().executeBackground(new CachedDataLoader(this));
    }

    private void loadNetData() {

        ApplicationManager.getInstance().executeBackground(new MainDataRequest(this));
    }

    private void initViews() {
        Calendar cal = Calendar.getInstance();
        todayYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives 1..12, the form setDate and onMonthUpdated
        // compare against.
        todayMonth = cal.get(Calendar.MONTH) + 1;
        todayDay = cal.get(Calendar.DAY_OF_MONTH);

        rootView = activity.getLayoutInflater().inflate(R.layout.main_data_list_view, null);
        listView = (OuterListView) rootView.findViewById(R.id.list);

        // A one-pixel first header, so isAtTop is true only while this row is the first visible
        // position.
        TextView headerTop = new TextView(activity);
        headerTop.setHeight(1);
        listView.addHeaderView(headerTop);
        // With the optional week header there are 2 or 3 header rows; getHeaderViewsCount includes
        // them when computing the footer row.
        if (headerProvider != null) {
            listView.addHeaderView(headerProvider.getView());
        }
        ImageView headerSpace = new ImageView(activity);
        headerSpace.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
        headerSpace.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 6)));
        listView.addHeaderView(headerSpace);

        headerController = new LifeFootController(activity, fragmentManager, new RecyclerScrollListener(this), 1);
        ListView.LayoutParams layoutParams = new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerController.getView().setLayoutParams(layoutParams);
        // The controller's view is added as footer only while the list has none.
        if (listView.getFooterViewsCount() <= 0 && headerController != null) {
            listView.addFooterView(headerController.getView());
        }
        adapter = new TimeLineAdapter(activity);
        listView.setAdapter(adapter);
        // The list forwards inner scrolling to the controller's current page.
        listView.setInnerViewScrollListener(headerController.getCurrentPage());
        listView.setOnUpDownScrollListener(new ListScrollForwarder(this));
        listView.setOnScrollListener(scrollListener);
    }

    private void loadData() {
        // The selection starts at today; the cache loader is queued before the day load and the
        // network request after it.
        selectedYear = todayYear;
        selectedMonth = todayMonth;
        selectedDay = todayDay;
        loadCacheData();
        loadDay(selectedYear, selectedMonth, selectedDay);
        loadNetData();
        headerController.showLifeTab();
    }

    @Override
    public boolean isAtTop() {
        // Position 0 is the one-pixel row added in initViews.
        return listView.getFirstVisiblePosition() == 0;
    }

    public void notifyChanged(boolean isScrolling) {
        // ChangeNotifier marks itself changed first, so every call reaches the observers.
        changeNotifier.notifyObservers(isScrolling);
    }

    @Override
    public void onPause() {
        if (headerController != null) {
            headerController.resumeFragment();
        }
        if (adapter != null) {
            adapter.recycleCard();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        refreshAdapter();
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) rootView;
    }

    @Override
    public void setRefreshable(boolean refreshable) {

    }

    @Override
    public void reloadCurrentDay() {
        loadDay(selectedYear, selectedMonth, selectedDay);
    }

    @Override
    public void scrollToTop(boolean isScrollToItem) {
        // Returns while isLoading, which is always false once the footer is pinned.
        if (isLoading()) {
            return;
        }
        if (headerController != null) {
            headerController.loadData(isScrollToItem);
        }
        ignoreScroll = true;
        listView.smoothScrollToPosition(0);
        // The scroll listener stays detached during the smooth scroll; msgSelect 200ms later
        // selects row 0 and reattaches it.
        listView.setOnScrollListener(null);
        Message msg = Message.obtain();
        msg.what = msgSelect;
        msg.arg1 = 0;
        messageHandler.sendMessageDelayed(msg, 200L);
    }

    @Override
    public void scrollToEnd() {
        try {
            if (listView != null && adapter != null) {
                int targetPos = listView.getHeaderViewsCount() + adapter.getCount();
                ignoreScroll = true;
                // setSelection follows at once, so the list lands on the footer without waiting
                // for the smooth scroll.
                listView.smoothScrollToPosition(targetPos);
                listView.setSelection(targetPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers shuJiu, then shuJiuDesc; a null day or both empty give an empty string.
     */
    private String buildLunarTitle(CalendarDay day) {
        StringBuilder cbLunarTitle = new StringBuilder();
        if (day != null) {
            if (!TextUtils.isEmpty(day.shuJiu)) {
                cbLunarTitle.append(day.shuJiu);
            } else if (!TextUtils.isEmpty(day.shuJiuDesc)) {
                cbLunarTitle.append(day.shuJiuDesc);
            }
        }
        return cbLunarTitle.toString();
    }

    @Override
    public void delayedLoad(int delay) {
        messageHandler.postDelayed(new DelayedLoadTask(this), delay);
    }

    @Override
    public void addObserver(Observer observer) {
        changeNotifier.addObserver(observer);
    }

    @Override
    public void setWeatherVisible(boolean isVisible) {
        if (adapter != null) adapter.setWeatherVisible(isVisible);
        if (headerController != null) headerController.setMenuVisible(isVisible);
    }

    /**
     * 获取农历日历数据
     *
     * @param isForce 是否强制刷新
     * @param year    年
     * @param month   月
     */
    @Override
    public void onMonthUpdated(boolean isForce, int year, int month) {
        // Non-forced updates for a month other than the selected one are ignored, e.g. selected
        // month 3 with an update for month 4; otherwise the selected day, not the passed month, is
        // reloaded.
        if (!isForce && (selectedYear != year || selectedMonth != month)) {
            return;
        }
        loadDay(selectedYear, selectedMonth, selectedDay);
    }

    @Override
    public void setDate(int year, int month, int date, boolean isFillYi) {
        // The same date is reloaded only when isFillYi is true.
        if (!isFillYi && date == selectedDay
                && month == selectedMonth && year == selectedYear) {
            return;
        }
        loadDay(year, month, date);
    }

    @Override
    public void setCalendarMode(int mode) {
        if (adapter != null) adapter.setCalendarMode(mode);
    }

    private void loadDay(int year, int month, int day) {
        // Out-of-range years show a toast and keep the previous selection.
        if (!ViewUtils.isYearInRange(year)) {
            ViewUtils.showToast(activity, R.string.year_area);
            return;
        }
        // The selection is stored before the request so reloadCurrentDay and onMonthUpdated repeat
        // this date.
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        ApplicationManager.getInstance().loadDay(selectedYear, selectedMonth, selectedDay,
                false, new DataCallback(this), messageHandler);
    }

    @Override
    public void onTabSelected(int resId) {
        // Selecting a tab jumps straight to the footer; reselecting scrolls to it smoothly.
        scrollToEnd();
        if (headerController != null) {
            headerController.showDefaultTab(resId);
        }
    }

    @Override
    public void onTabReselected(int resId) {
        scrollToNextItem();
        if (headerController != null) {
            headerController.showDefaultTab(resId);
        }
    }

    @Override
    public boolean isLoading() {
        // A pinned footer always reports not loading, whatever the flag holds.
        if (listView.getLastItemLocationOnScreen() == 0) {
            return false;
        } else {
            return loading;
        }
    }

    @Override
    public void applyFilter(String typeId, String labelId, boolean refreshNow) {
        try {
            if (headerController != null) {
                headerController.loadContent(typeId, labelId, refreshNow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the list is re-enabled.
            listView.setEnabled(true);
        }
    }

    @Override
    public void scrollToNext() {
        try {
            scrollToNextItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToItem(int index) {
        if (adapter != null) adapter.scrollToItem(index);
    }

    /**
     * Static accessors that let other classes in the package reach the private methods below.
     */
    static boolean parseCardJson(MainDataPager pager, String jsonStr, boolean fromCache) {
        return pager.parseCardJson(jsonStr, fromCache);
    }

    static ArrayList<CardItem> buildDayCards(MainDataPager pager, CalendarDay day) {
        return pager.buildDayCards(day);
    }

    /**
     * Synchronized on the instance so parses of cached and network JSON do not interleave. Only
     * status 1000 rebuilds the lists: no cards returns false, other statuses return true and leave
     * the previous lists, and any exception returns false.
     */
    private synchronized boolean parseCardJson(final String jsonStr, final boolean fromCache) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.optInt("status") == 1000) {
                adCardList.clear();
                cardList.clear();
                // Clears per-response keys so an id missing from this response is not left over
                // from an earlier one.
                if (extraJson != null) {
                    extraJson.remove("almanac_below_ad");
                    extraJson.remove("almanac_below_ad_item_id");
                    extraJson.remove("almanac_id");
                    extraJson.remove("weather_id");
                }
                JSONArray cards = json.optJSONObject("data").optJSONArray("cards");
                int cardCount = (cards != null) ? cards.length() : 0;
                if (cardCount == 0) {
                    return false;
                }
                for (int i = 0; i < cardCount; i++) {
                    JSONObject cardObj = cards.getJSONObject(i);
                    if (cardObj == null) {
                        continue;
                    }
                    CardItem cardItem = new CardItem();
                    CardData cardData = new CardData();
                    cardData.parse(cardObj, fromCache);
                    cardItem.data = cardData;
                    // Type 13 records only the weather id, type 1 adds a big-ad card, type 6
                    // records the almanac id and type 9 adds a header ad item; cards of any other
                    // type are parsed but not kept.
                    switch (cardData.cardType) {
                        case 13:      //tianqi
                            if (extraJson == null) {
                                extraJson = new JSONObject();
                            }
                            extraJson.put("weather_id", cardData.cardId);
                            break;
                        case 1:       //大图广告
                            // A big-ad card without items is skipped entirely.
                            if (cardData.items == null || cardData.items.size() == 0) {
                                continue;
                            }
                            LifeItem item = cardData.items.get(0);
                            // Cache parses never preload; network parses preload only the first
                            // gdt item seen.
                            if (!fromCache && item.platform.equals("gdt") && firstGdtShown) {
                                AdLoaderManager.getInstance(activity).preloadAd(item.adCode, item.adPosId, item.adKey);
                                firstGdtShown = false;
                            }
                            //黄历后面的广告特殊处理
                            if (cardData.cardId == 77) {
                                // Card 77 is stored in extraJson for the almanac card instead of
                                // being listed.
                                if (extraJson == null) {
                                    extraJson = new JSONObject();
                                }
                                extraJson.put("almanac_below_ad", cardObj);
                                extraJson.put("almanac_below_ad_item_id", item.id);
                            } else {
                                cardList.add(cardItem);
                            }
                            break;
                        case 6:          //黄历
                            if (extraJson == null) {
                                extraJson = new JSONObject();
                            }
                            extraJson.put("almanac_id", cardData.cardId);
                            break;
                        case 9:
                            CardItem headerItem = new CardItem();
                            headerItem.type = 9;
                            if (cardData.items == null || cardData.items.size() <= 0) {
                                continue;
                            }
                            LifeItem headerData = cardData.items.get(0);
                            headerItem.data = headerData;
                            // The item id is looked up in the calendar database before the item
                            // joins adCardList.
                            fillAdHeaderCount(headerData);
                            adCardList.add(headerItem);
                            break;
                    }
                }

                if (adCardList != null && adCardList.size() > 0) {
                    // msgAdsReady makes handlerMessage pass adCardList to the footer controller.
                    messageHandler.sendEmptyMessage(msgAdsReady);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setYiFilter(String yiFilter) {
        if (adapter != null) adapter.setYiFilter(yiFilter);
    }

    public void onEvent(ListReadyEvent event) {
        try {
            // The one-shot jump happens only once the footer is visible.
            if (!scrolledToToday && listView.isFooterVisible()) {
                scrolledToToday = true;
                int targetPos = listView.getHeaderViewsCount() + adapter.getCount();
                listView.setSelection(targetPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCanScroll(boolean canScroll) {
        listView.setCanScroll(canScroll);
        if (headerController != null) headerController.setUserVisible(canScroll);
    }

    @Override
    public void setPagerMode(int mode, boolean doSetup) {
        this.pagerMode = mode;
        // doSetup triggers an offset update through msgScrollTop right away.
        if (doSetup) {
            messageHandler.sendEmptyMessage(msgScrollTop);
        }
    }

    private void fillAdHeaderCount(LifeItem item) {
        // A positive result overwrites item.count; zero or less leaves it unchanged.
        int sohuId = CalendarDatabase.getInstance(activity).findEventIdByOtherData(item.id + "");
        if (sohuId > 0) item.count = sohuId;
    }

    /**
     * Returns one type-12 event card, then one type-2 almanac card, then the regular cards from
     * the last parse; isToday compares against the today fields captured in initViews.
     */
    private ArrayList<CardItem> buildDayCards(CalendarDay day) {
        ArrayList<CardItem> items = new ArrayList<>();
        boolean isToday = day.year == todayYear &&
                day.month == todayMonth && day.day == todayDay;
        addEventCards(items, day);
        addAlmanacCard(items, day, isToday);
        if (cardList != null && cardList.size() > 0) {
            items.addAll(cardList);
        }
        if (items.size() <= 0) {
            CardItem card = new CardItem();
            card.type = 0;        //占位数据
            card.data = new EcalendarTableDataBean();
            items.add(card);
        }
        return items;
    }

    private void addEventCards(ArrayList<CardItem> items, CalendarDay day) {
        if (day.eventList != null && day.eventList.size() > 0) {
            // The class-level lock guards the copy of day.eventList.
            synchronized (MainDataPager.class) {
                ArrayList<EcalendarTableDataBean> curls = new ArrayList<>();
                for (int i = 0; i < day.eventList.size(); i++) {
                    EcalendarTableDataBean dataBean = day.eventList.get(i);
                    // Events with subCatId 998 or 999 are left out; if every event is filtered,
                    // the card carries an empty list rather than null.
                    if (dataBean.subCatId != 998 && dataBean.subCatId != 999) {
                        curls.add(dataBean);
                    }
                }
                CardItem card = new CardItem();
                card.type = 12;
                card.data = curls;
                items.add(card);
            }
        } else {
            CardItem card = new CardItem();
            card.type = 12;
            // With no events the card is still added, with null data.
            card.data = null;
            items.add(card);
        }
    }

    /**
     * Builds {"almanac":{year, month, date, jiuOrFu, jieQi, jieRi}, "isToday", "almanac_id",
     * "weather_id", "ad"}; the three id and ad keys appear only when extraJson exists, and a
     * missing id is written as 0 by optInt.
     */
    private void addAlmanacCard(ArrayList<CardItem> items, CalendarDay day, boolean isToday) {
        CardItem almanacCard = new CardItem();
        almanacCard.type = 2;

        JSONObject almanacJson = new JSONObject();
        try {
            JSONObject almanacObj = new JSONObject();
            almanacObj.put("year", day.year);
            almanacObj.put("month", day.month);
            almanacObj.put("date", day.day);
            almanacObj.put("jiuOrFu", buildLunarTitle(day));
            almanacObj.put("jieQi", day.jieqiName);
            if (day.jieRiList != null && day.jieRiList.size() > 0) {
                JSONArray availableJieris = new JSONArray();
                for (int i = 0; i < day.jieRiList.size(); i++) {
                    JSONObject jieriObj = day.jieRiList.get(i);
                    String title = jieriObj.optString("title", "");
                    int sub_catid = jieriObj.optInt("sub_catid", 0);
                    // Only entries with sub_catid 998 or 999 and a non-empty title go into jieRi.
                    if (sub_catid == 998 || sub_catid == 999) {
                        if (!TextUtils.isEmpty(title)) {
                            availableJieris.put(jieriObj);
                        }
                    }
                }
                almanacObj.put("jieRi", availableJieris);
            }
            // When shuJiu or shuJiuDesc is set, one more entry with sub_catid 999 and an id from
            // getJiuFuId for the month is appended, creating jieRi if needed.
            if (!TextUtils.isEmpty(day.shuJiu) || !TextUtils.isEmpty(day.shuJiuDesc)) {
                JSONArray jieriArr = almanacObj.optJSONArray("jieRi");
                if (jieriArr == null) jieriArr = new JSONArray();
                JSONObject festivalJson = new JSONObject();
                int monthId = CalendarDataUtil.getJiuFuId(day.month);
                festivalJson.put("title", TextUtils.isEmpty(day.shuJiu) ? day.shuJiuDesc : day.shuJiu);
                festivalJson.put("sub_catid", 999);
                festivalJson.put("id", monthId);
                jieriArr.put(festivalJson);
                almanacObj.put("jieRi", jieriArr);
            }

            almanacJson.put("almanac", almanacObj);
            almanacJson.put("isToday", isToday);
            if (extraJson != null) {
                almanacJson.put("almanac_id", extraJson.optInt("almanac_id"));
                almanacJson.put("weather_id", extraJson.optInt("weather_id"));
                almanacJson.put("ad", extraJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        almanacCard.data = almanacJson;
        items.add(almanacCard);
    }

    public interface PagerCallback {
        void onTabChanged(int position);

        void onPageScrolled(int page);

        void onScrollToNext(int position);

        void onScrollStateChanged(RecyclerView listView, int state);

        void onFirstVisible();

        void onScrollEnd(int position);
    }

    /**
     * java.util.Observable notifies only after setChanged, and clears the flag afterwards; these
     * overrides set it on each call so every notification reaches all observers.
     */
    private class ChangeNotifier extends Observable {

        @Override
        public synchronized void addObserver(Observer observer) {
            super.addObserver(observer);
        }

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }
}
