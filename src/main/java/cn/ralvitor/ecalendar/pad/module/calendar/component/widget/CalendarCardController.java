/*
 * Builds and drives the calendar page's card list: a list view with header views (a one-pixel
 * spacer, an optional flip-week view and a hidden notice card) over an adapter fed from the shared
 * CalendarCardCache. The list is first filled from a card list cached in preferences; after
 * construction a posted task requests a fresh list and starts a background loader, whose results
 * come back through the static deliver methods. Bus events pick a share view, which is rendered
 * off screen in shareContainer, captured as a bitmap and then shared or saved to the gallery. A
 * UiHandler sequences day refreshes, debounced exposure-offset updates and the end of a scroll to
 * the top.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.WebPageCallback;
import cn.ralvitor.ecalendar.pad.OuterListView;
import cn.ralvitor.ecalendar.pad.bus.event.AdapterRefreshEvent;
import cn.ralvitor.ecalendar.pad.bus.event.FortuneDrawEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardListBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.FlipWeekController;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardItem;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardLabel;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardDivider;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardSpacer;
import cn.ralvitor.ecalendar.pad.feature.calendar.component.contract.CalendarViewCallback;
import cn.ralvitor.ecalendar.pad.calendar.cardmodel.CalendarCardModel;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.module.main.view.PopupView;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.adapter.AlmanacAndMainCardAdapter;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard.CalendarAstroShareView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard.CalendarFestivalShareView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard.CalendarSunMoonShareView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard.CalendarTimeYiJiShareView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.CalendarShareDialog;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.tools.life.Life_JiluNoticeCard_item;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CalendarCardController implements ActivityCallback, CalendarViewCallback {
    /**
     * Written only by updateListOffset; static, so every instance and any code reading them share
     * the latest visible list bounds.
     */
    public static int listTop;
    public static int listHeight;
    /**
     * Message codes handled by handlerMessage: day refresh, exposure-offset update, and completion
     * of scrollToTop.
     */
    private final int REFRESH_WHAT = 3;
    private final int OFFSET_WHAT = 4;
    private final int SCROLL_TOP_WHAT = 5;
    Activity activity;
    WebPageCallback pageCallback;
    private View rootView;
    private FrameLayout shareContainer;
    OuterListView listView;
    AlmanacAndMainCardAdapter adapter;
    private FlipWeekController flipWeekView;
    private Life_JiluNoticeCard_item noticeCard;
    private CalendarCardModel dataLoader;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Set once in initSize; added to topBarHeight as the list top while scrollState is 0.
     */
    private int headerHeight;
    boolean reachBottom = false;
    private int topBarHeight = 0;
    /**
     * 0 or 1 selects the list bounds in updateListOffset; any other value leaves listTop and
     * listHeight unchanged.
     */
    private int scrollState = 0;
    boolean windowFocused = true;
    private JSONObject cardJson = null;
    boolean scrollingToTop = false;
    private boolean firstShow = true;
    AppSettings sp;
    private AbsListView.OnScrollListener onScrollListener = new ListScrollListener(this);
    private CardObservable cardObservable = new CardObservable();
    /**
     * Set by captureScreenshot and read by shareTo and by the background save in saveScreenshot;
     * it keeps the last captured image until the next successful capture.
     */
    private Bitmap shareBitmap;
    UiHandler uiHandler;
    private CalendarShareDialog calendarShareDialog;
    private String shareTitle;
    private String sharePath;
    private int shareImg;
    private ShareDialog shareDialog;

    public CalendarCardController(Activity activity, WebPageCallback pageCallback, FlipWeekController flipWeekView) {
        // Registration comes first and initDate runs last, because initDate posts work to the list
        // view that initView creates; initSize must run before any offset update reads sp and the
        // heights.
        this.uiHandler = new UiHandler(this);
        this.activity = activity;
        this.pageCallback = pageCallback;
        this.flipWeekView = flipWeekView;
        EventBus.getDefault().register(this);
        this.initSize();
        this.initView();
        this.initDate();
    }

    private void initView() {
        this.dataLoader = new CalendarCardModel();
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, hence
        // the +1.
        this.todayYear = calendar.get(1);
        this.todayMonth = calendar.get(2) + 1;
        this.todayDay = calendar.get(5);
        this.rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_main_data_list, null);
        this.listView = this.rootView.findViewById(R.id.list);
        this.shareContainer = this.rootView.findViewById(R.id.share_content_layout);
        // The first header, so position 0 (checked by isAtTop and selected after scrollToTop) is
        // this one-pixel spacer rather than a card.
        TextView header = new TextView(this.activity);
        header.setHeight(1);
        this.listView.addHeaderView(header);
        if (this.flipWeekView != null) {
            this.listView.addHeaderView(this.flipWeekView.getView());
        }

        this.noticeCard = new Life_JiluNoticeCard_item(this.activity);
        this.listView.addHeaderView(this.noticeCard);
        // Kept hidden until showNoticeCards has data for a day.
        this.noticeCard.setVisibility(View.GONE);
        // The card list lives in CalendarCardCache and is shared. The cache is parsed only when no
        // list has been set yet.
        if (CalendarCardCache.getInstance().getCards() == null) {
            List<CalendarCardBean> cachedCards = this.loadCachedCards();
            CalendarCardCache.getInstance().setCards(cachedCards);
        }

        // The adapter starts from the shared cache list, so a second controller reuses what the
        // first one parsed.
        this.adapter = new AlmanacAndMainCardAdapter(this.activity, CalendarCardCache.getInstance().getCards());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnUpDownScrollListener(new UpDownScrollListener(this));
        this.listView.setOnScrollListener(this.onScrollListener);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAnimationCacheEnabled(false);
    }

    /**
     * Parses the cached JSON, drops every card whose module_type is "dt_ad" and appends a
     * "local_edit" card at the end. For example, cached [A, dt_ad, B] becomes [A, B, local_edit].
     * An empty or unparsable cache, or one with no cards, returns an empty list that has no edit
     * card.
     */
    private List<CalendarCardBean> loadCachedCards() {
        String json = CalendarPreferences.getInstance(this.activity).getCalendarCardCache();
        if (!StringUtils.isEmpty(json)) {
            CalendarCardListBean listBean = this.dataLoader.parseCardList(json);
            if (listBean != null) {
                List<CalendarCardBean> cards = listBean.data;
                if (cards != null && !cards.isEmpty()) {
                    // Ad cards are collected first and removed afterwards, because removing from
                    // the list inside the for-each loop would throw
                    // ConcurrentModificationException.
                    List<CalendarCardBean> adCards = new ArrayList<>();

                    for (CalendarCardBean card : cards) {
                        if (StringUtils.isEqual(card.module_type, "dt_ad")) {
                            adCards.add(card);
                        }
                    }

                    if (!adCards.isEmpty()) {
                        cards.removeAll(adCards);
                    }

                    CalendarCardBean editCard = new CalendarCardBean();
                    editCard.module_type = "local_edit";
                    cards.add(editCard);
                    return cards;
                }
            }
        }

        return new ArrayList<>();
    }

    private void initDate() {
        this.selectedYear = this.todayYear;
        this.selectedMonth = this.todayMonth;
        this.selectedDay = this.todayDay;
        // Deferred to the UI message queue so that the network request and background task start
        // only after the constructor has returned and the view tree exists.
        this.listView.post(() -> {
            CalendarCardController.this.loadData();
            CalendarCardController.this.startBackgroundTask();
        });
    }

    private void initSize() {
        this.sp = AppSettings.getInstance(this.activity);
        // The top bar spans the status bar plus 46 dp; updateListOffset uses it as the list top in
        // both scroll states.
        this.topBarHeight = ViewUtils.getStatusBarHeight(this.activity) + ViewUtils.dip2px(this.activity, 46.0F);
        this.headerHeight = ViewUtils.dip2px(this.activity, 450.0F) + ViewUtils.dip2px(this.activity, 28.0F);
    }

    private void startBackgroundTask() {
        ApplicationManager.getInstance().executeBackground(new MainDataLoader(this));
    }

    /**
     * Package-level static entry points that forward to private methods, so code outside this
     * class can hand results back without widening those methods.
     */
    static void deliverCardList(CalendarCardController controller, Object data) {
        controller.setDataToView(data);
    }

    static void deliverShareChannel(CalendarCardController controller, String channel) {
        controller.shareTo(channel);
    }

    static void deliverDayData(CalendarCardController controller, CalendarDay day) {
        controller.showNoticeCards(day);
    }

    /**
     * Called with the fresh card list. A non-empty list gets a "local_edit" card appended in
     * place, so the caller's list is changed; a null or empty result becomes a list holding only
     * that card. Either way the adapter always receives at least the edit card. A value that is
     * not a List fails the cast and is only logged.
     */
    private void setDataToView(Object data) {
        try {
            List<CalendarCardBean> cards = (List) data;
            if (cards != null && !cards.isEmpty()) {
                CalendarCardBean editCard = new CalendarCardBean();
                editCard.module_type = "local_edit";
                cards.add(editCard);
                this.adapter.setCards(cards);
            } else {
                List<CalendarCardBean> emptyCards = new ArrayList<>();
                CalendarCardBean editCard = new CalendarCardBean();
                editCard.module_type = "local_edit";
                emptyCards.add(editCard);
                this.adapter.setCards(emptyCards);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void showNoticeCards(CalendarDay day) {
        // The lock is the class object, so calls are serialized across every instance, not just
        // this one.
        synchronized (CalendarCardController.class) {
            ArrayList<EcalendarTableDataBean> allData = day.eventList;
            ArrayList<EcalendarTableDataBean> noticeData = new ArrayList<>();

            // entries of category 998 and 999 are left out of the notice card
            for (int i = 0; i < allData.size(); ++i) {
                EcalendarTableDataBean bean = allData.get(i);
                if (bean.catId != 998 && bean.catId != 999) {
                    noticeData.add(bean);
                }
            }

            // The card is made visible even when every entry was filtered out and noticeData is
            // empty.
            if (this.noticeCard != null) {
                this.noticeCard.setDataToView(noticeData);
                this.noticeCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CalendarCardItem event) {
        // The dialog and its listener are created once and reused for later share requests.
        if (this.calendarShareDialog == null) {
            this.calendarShareDialog = new CalendarShareDialog(this.activity);
            this.calendarShareDialog.setShareListener(new ShareDialogCallback(this));
        }

        // The dialog opens before the image exists; the capture finishes about 100 ms later. An
        // index outside 1 to 4 shows the dialog with no share view rendered.
        this.calendarShareDialog.show();
        switch (event.index) {
            case 1:
                this.showSunMoonCard(event.card);
                break;
            case 2:
                this.showFestivalCard(event.card);
                break;
            case 3:
                this.showTimeYiJiCard(event.card);
                break;
            case 4:
                this.showAstroCard(event.card);
        }

    }

    /**
     * Each show method stores the title, page path and image resource that shareTo sends on the
     * "wx" channel, then renders its view full width with wrap-content height in shareContainer.
     */
    private void showSunMoonCard(CalendarCardBean card) {
        CalendarSunMoonShareView shareView = new CalendarSunMoonShareView(this.activity);
        shareView.bindCardData(card);
        this.shareTitle = shareView.getCardModuleName();
        this.sharePath = "pages/index/index";
        this.shareImg = R.drawable.img_sun_moon_share;
        this.shareContainer.setVisibility(View.VISIBLE);
        this.shareContainer.removeAllViews();
        this.shareContainer.addView(shareView, new FrameLayout.LayoutParams(-1, -2));
        // The delay gives the container a layout pass, so the measured size used by
        // captureScreenshot is set before the capture.
        this.shareContainer.postDelayed(this::captureScreenshot, 100L);
    }

    private void showFestivalCard(CalendarCardBean card) {
        CalendarFestivalShareView shareView = new CalendarFestivalShareView(this.activity);
        shareView.setBindData(card);
        this.shareTitle = shareView.getCardModuleName();
        this.sharePath = "pages/festival/festival";
        this.shareImg = R.drawable.img_fes_share;
        this.shareContainer.setVisibility(View.VISIBLE);
        this.shareContainer.removeAllViews();
        this.shareContainer.addView(shareView, new FrameLayout.LayoutParams(-1, -2));
        this.shareContainer.postDelayed(this::captureScreenshot, 100L);
    }

    private void showTimeYiJiCard(CalendarCardBean card) {
        CalendarTimeYiJiShareView shareView = new CalendarTimeYiJiShareView(this.activity);
        shareView.setBindData(card);
        this.shareTitle = shareView.getCardModuleName();
        this.sharePath = "pages/huangli/huangli";
        this.shareImg = R.drawable.img_huang_li_share;
        this.shareContainer.setVisibility(View.VISIBLE);
        this.shareContainer.removeAllViews();
        this.shareContainer.addView(shareView, new FrameLayout.LayoutParams(-1, -2));
        this.shareContainer.postDelayed(this::captureScreenshot, 100L);
    }

    private void showAstroCard(CalendarCardBean card) {
        CalendarAstroShareView shareView = new CalendarAstroShareView(this.activity);
        shareView.setBindData(card);
        this.shareTitle = shareView.getCardModuleName();
        this.sharePath = "pages/horoscope/horoscope";
        this.shareImg = R.drawable.img_horoscope_share;
        this.shareContainer.setVisibility(View.VISIBLE);
        this.shareContainer.removeAllViews();
        this.shareContainer.addView(shareView, new FrameLayout.LayoutParams(-1, -2));
        this.shareContainer.postDelayed(this::captureScreenshot, 100L);
    }

    /**
     * Copies the container's drawing cache into a new RGB_565 bitmap of the measured size, so the
     * image survives destroyDrawingCache. RGB_565 stores two bytes per pixel with no alpha: a 1080
     * x 1920 capture takes about 4 MB instead of 8 MB in ARGB_8888. When the cache is null the
     * container stays visible and shareBitmap keeps its earlier value.
     */
    private void captureScreenshot() {
        try {
            this.shareContainer.setDrawingCacheEnabled(true);
            this.shareContainer.buildDrawingCache();
            Bitmap drawingCache = this.shareContainer.getDrawingCache();
            if (drawingCache != null) {
                Bitmap bitmap = Bitmap.createBitmap(this.shareContainer.getMeasuredWidth(), this.shareContainer.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(drawingCache, 0.0F, 0.0F, paint);
                this.shareContainer.destroyDrawingCache();
                this.shareContainer.removeAllViews();
                this.shareContainer.setVisibility(View.GONE);
                this.shareBitmap = bitmap;
            }
        } catch (Throwable e) {
            Logger.log(e.getMessage());
        }

    }

    /**
     * Channel "8" asks for the write-storage permission with an explanatory tip; the other
     * channels go through ShareDialog's static shareHandler.
     */
    private void shareTo(String channel) {
        // channel 8 saves the card image, which needs the storage permission
        if (StringUtils.isEqual(channel, String.valueOf(8))) {
            PermissionUtils.requestPermissionsWithTip(this.activity, new SavePicturePermissionCallback(this), this.activity.getString(R.string.dialog_permission_save_pic), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            // The dialog is created once with its panel hidden and then dismissed, so it serves
            // only as the share engine and is never shown to the user here.
            if (this.shareDialog == null) {
                this.shareDialog = new ShareDialog(this.activity);
                this.shareDialog.setShowPanel(false);
                this.shareDialog.dismiss();
            }

            // This channel shares the stored title, page path and drawable resource, not the
            // captured bitmap.
            if (StringUtils.isEqual("wx", channel)) {
                this.shareDialog.setShareTitle(this.shareTitle);
                this.shareDialog.enableMiniProgram();
                this.shareDialog.setShareImage(this.shareImg);
                this.shareDialog.setMiniProgramTitle(this.shareTitle);
                this.shareDialog.setMiniProgramPath(this.sharePath);
                this.shareDialog.initShareData();
                ShareDialog.shareHandler.share(channel);
            } else if (this.shareBitmap != null) {
                this.shareDialog.setImageMode();
                this.shareDialog.setShareContent("", "", PopupView.SHARE_IMAGE_PATH, "");
                this.shareDialog.initShareData();
                // Sharing starts in the save callback, so the image file exists at
                // SHARE_IMAGE_PATH before the channel reads it.
                ScreenshotUtils.saveBitmap(this.shareBitmap, PopupView.SHARE_IMAGE_PATH, file -> ShareDialog.shareHandler.share(channel));
            }

        }
    }

    final void saveScreenshot() {
        Activity currentActivity = this.activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // File work runs off the UI thread; the toasts are sent back to it with runOnUiThread.
            ApplicationManager.getInstance().executeBackground(() -> {
                try {
                    // DCIM/Camera is used when it exists or can be created; otherwise Pictures is
                    // used, whether or not its mkdirs succeeds.
                    File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                    String dirPath;
                    if (!cameraDir.exists()) {
                        if (cameraDir.mkdirs()) {
                            dirPath = cameraDir.getAbsolutePath();
                        } else {
                            File picturesDir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                            if (!picturesDir.exists()) {
                                picturesDir.mkdirs();
                            }

                            dirPath = picturesDir.getAbsolutePath();
                        }
                    } else {
                        dirPath = cameraDir.getAbsolutePath();
                    }

                    String savedPath = ViewUtils.saveBitmap(dirPath, this.shareBitmap);
                    if (!TextUtils.isEmpty(savedPath)) {
                        // The media scan broadcast makes the saved file show up in the gallery.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(savedPath)));
                        this.activity.sendBroadcast(intent);
                    }

                    this.activity.runOnUiThread(() -> {
                        ViewUtils.showToast(this.activity, TextUtils.isEmpty(savedPath)
                                ? R.string.save_to_photo_fail : R.string.save_to_photo_success);
                    });
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                    this.activity.runOnUiThread(() -> {
                        ViewUtils.showToast(this.activity, R.string.save_to_photo_fail);
                    });
                }

            });
        }
    }

    @Override
    public void handlerMessage(Message message) {
        int what = message.what;
        // Each refresh reloads the selected day and restarts a 400 ms timer for the offset update.
        // Refreshes at 0 ms and 300 ms therefore give a single update at 700 ms.
        if (what == REFRESH_WHAT) {
            this.reloadCurrentDay();
            if (this.uiHandler.hasMessages(OFFSET_WHAT)) {
                this.uiHandler.removeMessages(OFFSET_WHAT);
            }

            this.uiHandler.sendEmptyMessageDelayed(OFFSET_WHAT, 400L);
        } else if (what == OFFSET_WHAT) {
            this.updateListOffset();
        } else if (what == SCROLL_TOP_WHAT) {
            if (this.listView != null) {
                this.listView.setSelection(message.arg1);
                this.listView.setOnScrollListener(this.onScrollListener);
                this.notifyCardChanged(true);
            }
        }

    }

    @Override
    public void onResume() {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().refreshTimeSensitiveCards();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the handler drops pending delayed messages and posted tasks such as
        // DelayedUpdateTask, so none of them run after destroy.
        EventBus.getDefault().unregister(this);
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CalendarCardSpacer event) {
        this.loadData();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(SkinChangedEvent event) {
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().refreshCards();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CalendarCardLabel event) {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().setTopicData(event);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(FortuneDrawEvent event) {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().setSignData(event);
        }
    }

    /**
     * Computes the visible list bounds for the exposure check. In state 0 the list starts below
     * the top bar and the header, and in state 1 directly below the top bar; both use the screen
     * height minus 50 dp. With a 116 px top bar and a 956 px header, listTop is 1072 in state 0
     * and 116 in state 1.
     */
    private void updateListOffset() {
        try {
            if (this.scrollState == 0) {
                listTop = this.topBarHeight + this.headerHeight;
                listHeight = AppConstants.screenHeight - ViewUtils.dip2px(this.activity, 50.0F);
                // In view mode 1 the static top and height are still updated, but the list's exposure
                // is not checked.
                if (this.sp.getViewMode() == 1) {
                    return;
                }

                LifeAnimUtils.checkCardListExposure(this.listView, listTop, listHeight);
            } else if (this.scrollState == 1) {
                listTop = this.topBarHeight;
                listHeight = AppConstants.screenHeight - ViewUtils.dip2px(this.activity, 50.0F);
                LifeAnimUtils.checkCardListExposure(this.listView, listTop, listHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        this.dataLoader.requestCardList(new DataLoadCallback(this));
    }

    /**
     * A year outside the supported range only shows a toast and leaves the selection unchanged.
     * The selection fields are set before the asynchronous load, so reloadCurrentDay targets this
     * date even while the load is still pending.
     */
    private void loadDate(int year, int month, int day) {
        if (!ViewUtils.isYearInRange(year)) {
            ViewUtils.showToast(this.activity, R.string.year_area);
            return;
        }
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        ApplicationManager.getInstance().loadDay(this.selectedYear, this.selectedMonth, this.selectedDay, false, new DataChangeBridge(this), this.uiHandler);
    }

    final void refreshCards() {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().refreshCards();
        }

    }

    @Override
    public void setWeatherVisible(boolean reset) {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            // The reset flag first drops invalid ads, and visible cards are then rechecked.
            if (reset) {
                this.adapter.getMainCardView().resetInvalidAds();
            }

            this.adapter.getMainCardView().checkVisibleCards();
        }

    }

    @Override
    public void onTabSelected(int position) {
        this.scrollToNext();
    }

    @Override
    public boolean isAtTop() {
        return this.listView.getFirstVisiblePosition() == 0;
    }

    @Override
    public boolean isLoading() {
        // A zero location for the last item means no loading is in progress; otherwise the result
        // follows reachBottom.
        if (this.listView.getLastItemLocationOnScreen() == 0) {
            return false;
        } else {
            return this.reachBottom;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.listView != null) {
            this.windowFocused = hasFocus;
            // Reattaching restores the listener in case scrollToTop removed it and the focus
            // change came before its completion message.
            this.listView.setOnScrollListener(this.onScrollListener);
        }
    }

    @Override
    public void scrollToEnd() {

    }

    @Override
    public void reloadCurrentDay() {
        this.loadDate(this.selectedYear, this.selectedMonth, this.selectedDay);
    }

    @Override
    public void setDate(int year, int month, int day, boolean force) {
        // The same date is reloaded only when forced.
        if (force || day != this.selectedDay || month != this.selectedMonth || year != this.selectedYear) {
            this.loadDate(year, month, day);
        }

    }

    @Override
    public void onMonthUpdated(boolean force, int year, int month) {
        // Reloads the selected day only when forced or when the updated month holds it; an update
        // for month 6 while month 5 is selected is ignored.
        if (force || this.selectedYear == year && this.selectedMonth == month) {
            this.loadDate(this.selectedYear, this.selectedMonth, this.selectedDay);
        }

    }

    @Override
    public void onTabReselected(int offset) {

    }

    @Override
    public void setCanScroll(boolean canScroll) {
        if (this.listView != null) {
            this.listView.setCanScroll(canScroll);
        }

        // When scrolling is turned off, the visible cards are rechecked because no scroll callback
        // will do it.
        if (!canScroll && this.listView != null && this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().checkVisibleCards();
        }

    }

    @Override
    public void setPagerMode(int state, boolean updateNow) {
        // Stored for the next updateListOffset; updateNow sends that update at once instead of
        // waiting for the next refresh.
        this.scrollState = state;
        if (updateNow) {
            this.uiHandler.sendEmptyMessage(OFFSET_WHAT);
        }

    }

    @Override
    public void scrollToNext() {

    }

    @Override
    public void applyFilter(String first, String second, boolean checked) {

    }

    @Override
    public void onPause() {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().pauseVideo();
        }

    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) this.rootView;
    }

    @Override
    public void setYiFilter(String filter) {
        if (this.adapter != null && this.adapter.getAlmanacWeatherCard() != null) {
            this.adapter.getAlmanacWeatherCard().setCurrentYiFilter(filter);
        }

    }

    @Override
    public void scrollToItem(int position) {
        if (this.adapter != null && this.adapter.getAlmanacWeatherCard() != null) {
            this.adapter.getAlmanacWeatherCard().setStyleId(position, false);
        }

    }

    @Override
    public void setRefreshable(boolean changed) {
        if (this.adapter != null && this.adapter.getAlmanacWeatherCard() != null) {
            this.adapter.getAlmanacWeatherCard().refreshAd(changed);
        }

        // The ad on the almanac card is refreshed first, then the whole card list is requested
        // again.
        this.loadData();
    }

    @Override
    public void delayedLoad(int delay) {
        // Posted on uiHandler, so onDestroy cancels it if it has not run yet.
        this.uiHandler.postDelayed(new DelayedUpdateTask(this), delay);
    }

    @Override
    public void scrollToTop(boolean smooth) {
        // While isLoading reports true, no scroll happens. Otherwise the scroll listener is
        // detached during the smooth scroll so that it fires no callbacks, and the SCROLL_TOP_WHAT
        // message finishes the scroll and restores the listener.
        if (!this.isLoading()) {
            this.scrollingToTop = true;
            this.listView.smoothScrollToPosition(0);
            this.listView.setOnScrollListener(null);
            Message message = Message.obtain();
            message.what = SCROLL_TOP_WHAT;
            message.arg1 = 0;
            this.uiHandler.sendMessageDelayed(message, 200L);
        }

    }

    @Override
    public void addObserver(Observer observer) {
        this.cardObservable.addObserver(observer);
    }

    /**
     * The observers receive the changed flag as the data argument.
     */
    public void notifyCardChanged(boolean changed) {
        this.cardObservable.notifyObservers(changed);
    }

    @Override
    public void setCalendarMode(int mode) {
        if (this.adapter != null && this.adapter.getAlmanacWeatherCard() != null) {
            this.adapter.getAlmanacWeatherCard().setCalendarMode(mode);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CalendarEvent event) {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().loadReminders();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(CalendarCardDivider event) {
        if (this.adapter != null && this.adapter.getMainCardView() != null) {
            this.adapter.getMainCardView().refreshYiJi();
        }

    }

    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event != null) {
            this.reloadCurrentDay();
        }

    }

    /**
     * java.util.Observable notifies only after setChanged, and then clears the flag. Both notify
     * overrides set it first, so every call reaches the observers.
     */
    private class CardObservable extends Observable {
        private CardObservable() {
        }

        @Override
        public synchronized void addObserver(Observer observer) {
            super.addObserver(observer);
        }

        @Override
        public void notifyObservers() {
            this.setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object data) {
            this.setChanged();
            super.notifyObservers(data);
        }
    }
}
