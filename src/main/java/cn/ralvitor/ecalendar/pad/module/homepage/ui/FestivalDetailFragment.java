/*
 * Shows the detail page for one festival, solar term or reminder, held in noticeBean. onCreate
 * reads the date id, year, month and day from the arguments and calls loadNoticeBean. That method
 * picks a lookup from dateKey and dateType, or from the range of dateId, and then has
 * fillLunarInfo compute the next occurrence from today's date. onViewCreated resolves the
 * background, binds the views and fills the list header from that bean, so it depends on onCreate
 * having run first; with no bean it reports back to the navigator or finishes the activity.
 * onActivityCreated and onResume schedule delayed work on handler3 and start background loaders.
 * The ring button toggles the bean's reminder, saves it and then syncs it.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.account.callback.EventReportSink;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalData;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailAdapter;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailHeadView;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalDetailFragment
    extends BaseFragment<EmptyCache, Controller>
    implements Controller, View.OnClickListener {

  /**
   * Set in onCreate. Used for resources, toasts, database access and the lookups in
   * loadNoticeBean.
   */
  Activity activity;
  /**
   * Singleton holding the shared background bitmap and mode, which resolveBackgroundType both
   * reads and writes.
   */
  ApplicationManager appManager = null;

  RelativeLayout titleLayout;
  ETIconButtonTextView backButton;
  private ETIconButtonTextView moreButton;
  private ETIconButtonTextView ringButton;
  TextView calendarTextView;
  LoadingView loadingView;
  ETADLayout adLayout;
  AdDexBean adBean;
  ETNetworkImageView coverImage;

  ETListView listView;
  FestivalDetailHeadView headerView;
  FestivalDetailAdapter adapter;
  FestivalData festivalData;

  /**
   * Result of resolveBackgroundType, computed at the start of onViewCreated: 0, 1 or 2 as chosen
   * there, or a mode already stored in appManager.
   */
  int backgroundType;

  /**
   * Obtained by the same AppSettings.getInstance(activity) call as cacheManager. isFirstLaunch
   * here gates the ring toggle and the ring reset in readNoticeBean.
   */
  private AppSettings userManager = null;
  /**
   * When set, the back button and the missing-bean path report "tag_content" to it instead of
   * finishing the activity.
   */
  private EventReportSink navigator;

  CalendarPreferences settingsManager = null;
  private AppSettings cacheManager = null;

  private RelativeLayout navLayout;

  // 参数
  private int year, month, day;
  PeacockManager peacockManager;
  /**
   * Read only when dateKey is non-empty: "1", "2" and "3" select the lookup branch in
   * loadNoticeBean.
   */
  private String dateType;
  /**
   * Defaults to -10 when the arguments lack it. Its value or range selects the loadNoticeBean
   * branch and decides whether the ring state goes to preferences or to the database.
   */
  private int dateId;
  /**
   * Shared by every method here. Filled once in onCreate, and a null value makes onViewCreated
   * leave the page.
   */
  EcalendarNoticeLightBean noticeBean;
  private String dateKey;
  /**
   * 1 for database or holiday beans, 2 for solar-term, key, season or id lookups. Sent as "from"
   * in the page_view event.
   */
  private int fromType = 1;
  /**
   * Makes the exposure report in onResume run only on the first resume.
   */
  private boolean loaded = false;
  boolean loaded2 = false;
  private SharePopupDialog shareHelper;

  /**
   * Runs the delayed posts: DateButtonUpdater after 200 ms and reportExposure after 800 ms.
   */
  Handler handler3 =
      new HomeMessageHandler(this);

  @Override
  protected Class<EmptyCache> getPresenterClass() {
    return EmptyCache.class;
  }

  @Override
  protected Class<Controller> getModelClass() {
    return Controller.class;
  }

  /**
   * Starts at 1. When appManager already has a bitmap, that bitmap's stored mode is returned. With
   * no bitmap and a zero colour, it tries the custom background file and then the skin file,
   * stores the result in appManager and returns 0 for skin or 2 for custom. Example: no bitmap,
   * colour 0, custom file absent, tag "abc" and skin file present gives 0. With no bitmap and a
   * non-zero colour it returns 1 untouched.
   */
  public int resolveBackgroundType() {
    int bgType = 1;

    try {
      Bitmap bgBitmap = appManager.getBackgroundBitmap();
      int bgState = appManager.getBackgroundColor();
      if (bgBitmap != null)
        bgType = appManager.getBackgroundMode();

      if (bgBitmap == null && bgState == 0) {
        Drawable bgDrawable = null;
        try {

          // The custom file is used only while the user has not changed the default background.
          if (!settingsManager.isUserChangeDefaultBg()) {
            File file = new File(AppConfig.customBgPath);
            if (file.exists()) {
              bgDrawable = Drawable.createFromPath(AppConfig.customBgPath);
            }
          }

          String tag = cacheManager.getVersionTag();
          boolean isLocMode = false;

          // The skin file is tried only when no custom drawable was found and the tag is non-empty
          // and does not start with "bg_". isLocMode is set even when the file is missing, but
          // then has no effect because bgBitmap stays null.
          if (!TextUtils.isEmpty(tag) && bgDrawable == null && !tag.startsWith("bg_")) {
            File file = new File(AppConfig.skinBgPath);
            if (file.exists()) {
              bgDrawable = Drawable.createFromPath(AppConfig.skinBgPath);
            }
            isLocMode = true;
          }

          int bgColorState = cacheManager.getSecondaryColor();

          if (bgDrawable != null) {
            // A decoded drawable that is not a BitmapDrawable throws here. The catch below then
            // skips storing anything in appManager and keeps bgType at 1.
            bgBitmap = ((BitmapDrawable) bgDrawable).getBitmap();
          }
          if (bgBitmap != null) {
            bgType = isLocMode ? 0 : 2;
          }

          // Runs even when no file was found, which stores mode 1 with a null bitmap.
          appManager.setBackgroundMode(bgType);
          appManager.setBackgroundBitmap(bgBitmap, bgColorState);
        } catch (Exception e) {
          e.printStackTrace();
        }

        return bgType;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return bgType;
  }

  public void reportExposure() {
    try {
      // The offset is the status bar height plus 46 dp converted to pixels. Together with the
      // screen height, it is passed to the exposure utility for the list.
      int ecalendarHeight = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46f);
      ETADExposureUtil.reportExposure(listView, ecalendarHeight, AppConfig.screenHeight);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The date updater is delayed 200 ms on handler3, while the banner loader starts at once on
    // its own thread.
    handler3.postDelayed(new DateButtonUpdater(this), 200);
    startBackgroundLoad();
  }

  private void startBackgroundLoad() {
    new Thread(new FestivalBannerLoader(this)).start();
  }

  @Override
  public void onClick(View v) {
    // Back either reports to the navigator or finishes the host activity. The ring case persists
    // the new state and syncs it.
    switch (v.getId()) {
      case R.id.btn_back:
        if (navigator != null) {
          navigator.report("tag_content");
        } else {
          getActivity().finish();
        }
        break;
      case R.id.btn_is_ring:
        // When isFirstLaunch() is false, the button only shows a remind tip for the bean's
        // subCatId and nothing is toggled.
        if (!userManager.isFirstLaunch()) {
          ViewUtils.showRemindTip(activity, noticeBean.subCatId);
        } else {
          if (noticeBean != null) {
            // isRing 0 becomes 2 with button type 7 and an "on" toast. Any other value, for
            // example 1, becomes 0 with button type 6 and an "off" toast.
            if (noticeBean.isRing == 0) {
              ringButton.setButtonType(7);
              noticeBean.isRing = 2;
              ViewUtils.showToast(
                  activity,
                  activity.getResources().getString(R.string.festival_tixing)
                      + (activity.getResources().getString(R.string.weather_notification_on)));
            } else {
              ringButton.setButtonType(6);
              noticeBean.isRing = 0;
              ViewUtils.showToast(
                  activity,
                  activity.getResources().getString(R.string.festival_tixing)
                      + (activity.getResources().getString(R.string.weather_notification_off)));
            }
            // 这些固定 id 的提醒状态存在偏好设置里，其余写入数据库
            if (dateId == -100
                || (dateId == -101)
                || (dateId == -102)
                || (dateId == -103)
                || (dateId == -104)
                || (dateId == -105)
                || (dateId == -106)
                || (dateId == -107)) {
              // The preference key is the id as text, for example "-100", and the stored value is
              // true whenever isRing is non-zero.
              settingsManager.setBooleanSync("" + dateId, noticeBean.isRing != 0);
            } else {
              CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
              // Sets flag 5 and isSyn 1 on the bean before writing, so the in-memory bean matches
              // the saved row.
              noticeBean.flag = 5;
              noticeBean.isSyn = 1;
              dbManager.updateAlarmState(
                  noticeBean.id,
                  noticeBean.flag,
                  noticeBean.isSyn,
                  noticeBean.isRing);
            }

            // Runs after either storage path, using the bean's id, lineType and subCatId.
            SyncManager.getInstance(activity)
                .sync(
                    noticeBean.id,
                    6,
                    noticeBean.lineType,
                    noticeBean.subCatId);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = getActivity();
    userManager = AppSettings.getInstance(activity);
    peacockManager = PeacockManager.getInstance(activity, AppConfig.peacockAppKey);
    appManager = ApplicationManager.getInstance();
    settingsManager = CalendarPreferences.getInstance(activity);
    cacheManager = AppSettings.getInstance(activity);
    Calendar currTime = Calendar.getInstance();
    int currYear = currTime.get(Calendar.YEAR);
    int currMonth = currTime.get(Calendar.MONTH);
    int currDay = currTime.get(Calendar.DAY_OF_MONTH);
    Bundle extras = getArguments();
    if (extras != null) {
      // Missing keys fall back to -10 for the id and to today for the date. Month is 1-based, so
      // currMonth + 1.
      dateId = extras.getInt("extra_date_id", -10);
      year = extras.getInt("extra_year", currYear);
      month = extras.getInt("extra_month", currMonth + 1);
      day = extras.getInt("extra_day", currDay);
    }

    loadNoticeBean();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only inflates the layout. Views are looked up in onViewCreated.
    View view = inflater.inflate(R.layout.activity_festival_detail_web, container, false);

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Skipped when no share dialog exists.
    if (shareHelper != null) shareHelper.sendRefreshMessage();
  }

  @Override
  public void onResume() {
    super.onResume();

    // The exposure report is posted only on the first resume. The page_view event with extend
    // {"from": fromType} is sent on every resume, and a failure is only logged.
    if (!loaded) {
      loaded = true;
      handler3.postDelayed(
          FestivalDetailFragment.this::reportExposure, 800);
    }
    try {
      JSONObject extend = new JSONObject();
      extend.put("from", fromType);
      StatisticsUtils.reportEvent(
          "page_view", -101L, 6, 0, "", extend.toString());
    } catch (Exception e) {
      Logger.error(e.getMessage());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Runs before the views are bound, so appManager's background state is settled for this page.
    backgroundType = resolveBackgroundType();

    navLayout = (RelativeLayout) view.findViewById(R.id.rl_nav);
    // In portrait on KitKat and later, the nav bar is pushed down by the status bar height by
    // editing its existing layout params.
    if (!ScreenUtils.isLandscape(getActivity())) {
      if (StatusBarUtils.isKitKatOrAbove()) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
        lp.setMargins(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
      }
    }
    titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
    backButton = (ETIconButtonTextView) view.findViewById(R.id.btn_back);
    backButton.setOnClickListener(this);
    moreButton = (ETIconButtonTextView) view.findViewById(R.id.btn_more);
    moreButton.setVisibility(View.GONE);
    ringButton = (ETIconButtonTextView) view.findViewById(R.id.btn_is_ring);
    ringButton.setVisibility(View.GONE);
    calendarTextView = (TextView) view.findViewById(R.id.text_calendar);
    loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    adLayout = (ETADLayout) view.findViewById(R.id.et_ad);
    coverImage = (ETNetworkImageView) view.findViewById(R.id.iv_cover);
    listView = (ETListView) view.findViewById(R.id.listView);

    headerView = new FestivalDetailHeadView(activity);
    // A header click opens the ad only after adBean has been set. Until then the click does
    // nothing.
    headerView.setListener(
        () -> {
          if (adBean != null) {
            adLayout.jumpToAd(adBean);
          }
        });
    listView.addHeaderView(headerView.getRootView());
    listView.setOnScrollListener(new TitleBarScrollListener(this));
    if (noticeBean != null) {
      headerView.setTitle(noticeBean.title);
      // Shujiu and sanfu show fixed strings. Other beans show nextMonth and nextDate from
      // fillLunarInfo, with a last argument that is true when isNormal is 1.
      if (dateId == CalendarDataUtil.shujiuId) {
        headerView.setDate(getString(R.string.festival_shujiu_str));
      } else if (dateId == CalendarDataUtil.sanfuId) {
        headerView.setDate(getString(R.string.festival_sanfu_str));
      } else {
        headerView.setDate(
            NoteTextFormatter.formatDate(
                0, noticeBean.nextMonth, noticeBean.nextDate, noticeBean.isNormal == 1));
      }

      // The cover is loaded on a background thread from the bean's title and data.
      loadCoverImage(noticeBean.title, noticeBean.data);
      adapter = new FestivalDetailAdapter(activity);
      listView.setAdapter(adapter);

      // Intro text is looked up only for ids up to specialIdLimit, excluding shujiu and sanfu.
      if (noticeBean.id <= CalendarDataUtil.specialIdLimit) {
        if (dateId != CalendarDataUtil.shujiuId && dateId != CalendarDataUtil.sanfuId) showNoticeText();
      }
    } else {
      // A null bean leaves the page the same way the back button does.
      if (navigator != null) {
        navigator.report("tag_content");
      } else {
        getActivity().finish();
      }
    }
  }

  /**
   * Parses the stored solar-terms JSON array and looks for the entry whose "d" equals the bean's
   * year followed by its month and date, each passed through formatTwoDigits. The first match sets
   * the header introduction from "t" and stops. Non-object entries are skipped, and malformed JSON
   * is printed with no introduction set.
   */
  private void showNoticeText() {
    String solarTerms = settingsManager.getSolarTermsData();
    if (!TextUtils.isEmpty(solarTerms)) {
      try {
        JSONArray arry = new JSONArray(solarTerms);
        int length = arry.length();
        for (int i = 0; i < length; i++) {
          JSONObject json = arry.optJSONObject(i);
          if (json != null) {
            String date =
                noticeBean.year
                    + ViewUtils.formatTwoDigits(noticeBean.month)
                    + ViewUtils.formatTwoDigits(noticeBean.date);
            if (TextUtils.equals(json.optString("d", ""), date)) {
              if (headerView != null) {
                headerView.setIntroduce(json.optString("t", ""));
              }
              return;
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  private void loadCoverImage(String title, String coverUrl) {
    // The cover work runs on a new thread, so onViewCreated does not wait for it.
    new Thread(new FestivalDataLoader(this, coverUrl, title)).start();
  }

  /**
   * With dateKey set, dateType chooses the lookup: "1" finds a festival id and reads the database
   * by title when that id is -1, "2" matches a solar term by title, and "3" looks up by key.
   * Otherwise dateId decides: a positive id is read from the database, ids above specialIdLimit
   * get a holiday bean, sanfu and shujiu get a season notice, and any other id goes to
   * getNoticeById.
   */
  private void loadNoticeBean() {
    if (!TextUtils.isEmpty(dateKey)) {
      if (dateType.equals("1")) {
        dateId = ViewUtils.getFestivalId(activity, dateKey);
        // For an id of -1, dateId is taken from the bean read by title. If no row matched, that
        // bean is empty and its id is 0.
        if (dateId == -1) {
          noticeBean = readNoticeBean(false);
          dateId = noticeBean.id;
        } else {
          Calendar currTime = Calendar.getInstance();
          int currYear = currTime.get(Calendar.YEAR);
          noticeBean =
              HolidayManager.createNoticeBean(activity.getApplicationContext(), dateId, currYear);
        }
        fromType = 1;
      } else if (dateType.equals("2")) {
        ArrayList<EcalendarTableDataBean> solarTermsList = CalendarDataUtil.getSolarTermsList();
        // When no title matches, noticeBean stays null and onViewCreated leaves the page.
        for (int i = 0; i < solarTermsList.size(); i++) {
          if (TextUtils.equals(solarTermsList.get(i).title, dateKey)) {
            noticeBean = (EcalendarNoticeLightBean) solarTermsList.get(i);
            break;
          }
        }
        fromType = 2;
      } else if (dateType.equals("3")) {
        noticeBean = CalendarDataUtil.getNoticeByKey(dateKey, year, month, day);
        dateId = noticeBean.id;
        fromType = 2;
      }
    } else if (dateId > 0) {
      noticeBean = readNoticeBean(true);
      fromType = 1;
    } else if (dateId > CalendarDataUtil.specialIdLimit) {
      Calendar calendar = Calendar.getInstance();
      noticeBean =
          HolidayManager.createNoticeBean(
              activity.getApplicationContext(),
              dateId,
              year < 1900 ? calendar.get(Calendar.YEAR) : year);
      fromType = 1;
    } else if (dateId == CalendarDataUtil.sanfuId || dateId == CalendarDataUtil.shujiuId) {
      noticeBean = CalendarDataUtil.getSeasonNotice(dateId, year, month, day);
      fromType = 2;
    } else {
      noticeBean = CalendarDataUtil.getNoticeById(dateId, year, month, day);
      fromType = 2;
    }
    // Runs on every path that found a bean, so its next-occurrence fields are filled before display.
    if (noticeBean != null) {
      fillLunarInfo();
    }
  }

  /**
   * Uses today's date through locals that shadow the year, month and day fields, so the argument
   * date does not affect the result. For beans with isNormal other than 1, today is converted with
   * calGongliToNongli, where indices 0 to 2 give year, month and day and index 6 equal to 1 sets
   * run. calNextDate returns days left in slot 0 and the next year, month and day in slots 1 to 3,
   * and hour and minute are copied unchanged.
   */
  private void fillLunarInfo() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    long[] nongliLong = new CnNongLiManager().calGongliToNongli(year, month, day);
    if (noticeBean.isNormal != 1) {
      int[] nongliData = null;
      int l_year = (int) nongliLong[0];
      int l_month = (int) nongliLong[1];
      int l_day = (int) nongliLong[2];
      boolean run = nongliLong[6] == 1;
      nongliData =
          CalendarConverter.calNextDate(
              false,
              l_year,
              l_month,
              l_day,
              run,
              noticeBean.year,
              noticeBean.month,
              noticeBean.date,
              noticeBean.cycle,
              noticeBean.cycleWeek);
      noticeBean.daysLeft = nongliData[0];
      noticeBean.nextYear = nongliData[1];
      noticeBean.nextMonth = nongliData[2];
      noticeBean.nextDate = nongliData[3];
      noticeBean.nextHour = noticeBean.hour;
      noticeBean.nextMinute = noticeBean.minute;
      // A next year of 0 from calNextDate is replaced by today's converted year.
      if (noticeBean.nextYear == 0) {
        noticeBean.nextYear = (int) nongliLong[0];
      }
    } else {
      int[] solarData = null;
      // The same calculation with the solar flag true and today's Gregorian date.
      solarData =
          CalendarConverter.calNextDate(
              true,
              year,
              month,
              day,
              false,
              noticeBean.year,
              noticeBean.month,
              noticeBean.date,
              noticeBean.cycle,
              noticeBean.cycleWeek);
      noticeBean.daysLeft = solarData[0];
      noticeBean.nextYear = solarData[1];
      noticeBean.nextMonth = solarData[2];
      noticeBean.nextDate = solarData[3];
      noticeBean.nextHour = noticeBean.hour;
      noticeBean.nextMinute = noticeBean.minute;
    }
  }

  // 读库
  private EcalendarNoticeLightBean readNoticeBean(boolean isDateNo) {
    // Always returns a bean, never null. With no row or a null cursor it stays at default values,
    // including id 0. It queries by dateId when isDateNo is true and otherwise by dateKey as
    // title. Fields are copied from the first row by column position 0 to 28, so the query's
    // column order must match.
    EcalendarNoticeLightBean noticeBean = new EcalendarNoticeLightBean();

    CalendarDbManager dbManager = CalendarDbManager.getInstance(activity.getApplicationContext());
    Cursor c = null;
    if (isDateNo) {
      c = dbManager.queryById(dateId);
    } else {
      c = dbManager.queryByTitle(dateKey);
    }
    if (c != null && c.moveToFirst()) {
      noticeBean.id = c.getInt(0);
      noticeBean.sid = c.getString(1);
      noticeBean.flag = c.getInt(2);
      noticeBean.isSyn = c.getInt(3);
      noticeBean.updateTime = c.getLong(4);
      noticeBean.lineType = c.getInt(5);
      noticeBean.title = c.getString(6);
      noticeBean.note = c.getString(7);
      noticeBean.catId = c.getInt(8);
      noticeBean.isRing = c.getInt(9);
      noticeBean.ring = c.getString(10);
      noticeBean.isNormal = c.getInt(11);
      noticeBean.year = c.getInt(12);
      noticeBean.month = c.getInt(13);
      noticeBean.date = c.getInt(14);
      noticeBean.hour = c.getInt(15);
      noticeBean.minute = c.getInt(16);
      noticeBean.nyear = c.getInt(17);
      noticeBean.nmonth = c.getInt(18);
      noticeBean.ndate = c.getInt(19);
      noticeBean.nhour = c.getInt(20);
      noticeBean.nminute = c.getInt(21);
      noticeBean.advance = c.getLong(22);
      noticeBean.cycle = c.getInt(23);
      noticeBean.cycleWeek = c.getInt(24);
      noticeBean.data = c.getString(25);
      noticeBean.otherData = c.getString(26);
      noticeBean.time = c.getLong(27);
      noticeBean.subCatId = c.getInt(28);

      // When isNormal is 0, any date above 30 is capped at 30, for example 31 becomes 30.
      if (noticeBean.isNormal == 0) {
        if (noticeBean.date > 30) noticeBean.date = 30;
      }

      // When isFirstLaunch() is false, subCatId 998 or 999 forces isRing to 0 in this in-memory
      // bean only.
      if (!userManager.isFirstLaunch()) {
        if (noticeBean.subCatId == 998 || (noticeBean.subCatId == 999)) {
          noticeBean.isRing = 0;
        }
      }
    }
    // Closed whenever non-null, including when the cursor had no rows.
    if (c != null) {
      c.close();
    }
    return noticeBean;
  }

  /**
   * Packs the values under the keys onCreate reads back. The month is stored as given, and
   * onCreate's own default for it is 1-based.
   */
  public static FestivalDetailFragment newInstance(
      int year, int month, int day, int idx) {
    FestivalDetailFragment f = new FestivalDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("extra_year", year);
    bundle.putInt("extra_month", month);
    bundle.putInt("extra_day", day);
    bundle.putInt("extra_date_id", idx);
    f.setArguments(bundle);
    return f;
  }

  /**
   * Changes how the back button and a missing bean leave the page, so it must be called before
   * those happen to take effect.
   */
  public void setNavigator(EventReportSink mainNavigator) {
    this.navigator = mainNavigator;
  }
}
