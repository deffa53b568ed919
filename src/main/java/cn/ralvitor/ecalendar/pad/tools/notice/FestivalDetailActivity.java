/*
 * Shows the details of one stored date record, a birthday (subCatId 1003), anniversary (1004) or
 * countdown (1005), and lets the user edit, share, pin, re-cover, recover or delete it. onCreate
 * runs readIntent, initData, initViews, loadData, initNoticeHelper and refreshViews in that order,
 * because each step reads fields the one before it set. The record is loaded either from the
 * database by dataId or from a parcel when recovering data. refreshViews then works out the next
 * occurrence in both the Gregorian and the lunar calendar and fills every row from the shared
 * festival bean, lunarDateArr, targetDate and solarMode. Results leave through setResult plus
 * SyncManager calls, and through EventBus events for recovery, deletion and sync completion.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bus.event.DataOperationEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.module.system.ui.AlarmSettingCache;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ListDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.DateManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinHelper;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.net.ShareUrlRequest;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.view.pulltozoomview.PullToZoomScrollViewEx;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FestivalDetailActivity extends EFragmentActivity implements View.OnClickListener,
        PullToZoomScrollViewEx.ScrollViewListener {
    /**
     * Read from the "sub_catid" extra with a default of -1, and replaced by the bean's own value
     * on the recovery path. Most fill methods pick their rows by this field rather than by
     * festival.subCatId.
     */
    private int subCatId;
    private RelativeLayout navLayout;
    /**
     * Defaults to -10 when the extra is absent. loadData reads from the database only when this is
     * positive, and onActivityResult skips the reload after an edit for -1 through -4.
     */
    private int dataId;
    /**
     * Set from the "isComeRemind" extra. It picks the back button style in initViews and stops the
     * hardware back key from relaunching the main screen.
     */
    boolean comeFromRemind = false;

    /**
     * Read from the same "position" extra as position. It is sent with the recovery
     * DataOperationEvent.
     */
    private int listPosition;
    private View smsView, birthCardView;
    private LinearLayout blessLayout;
    private LoadingProgressDialog loadingDialog;
    ETIconButtonTextView btnBack;
    private ETIconButtonTextView btnEdit, btnMore;
    TextView text_calendar;
    /**
     * Holds the first four entries of the counterpart calendar's calNextDate result, with the next
     * year, month and day in slots 1 to 3. For a Gregorian record these are lunar values; for a
     * lunar record they are Gregorian. The slots stay zero while festival.year is not positive.
     */
    private int[] lunarDateArr = new int[4];

    private TextView timeUnitText, timeDetailText, xingzuoText, reminderText, birthdayText, bornDaysText,
            relationText, remarkText, calendarTypeText, tv_born_days_tip, tv_real_birthdays, bazi_text;
    private TextView deleteText, recoveryText;
    private LinearLayout deleteParent;
    private ViewGroup vg_xingzuo, vg_birthday, vg_born_days, vg_bazi, vg_relation, vg_remark;
    private View viewDivider;
    private ImageView img_bazi_more;
    private TextView remainNumText, statusText, howOldText, festivalTitle;
    private ImageView genderIcon;
    private boolean topped;
    View jianbianBg;

    ETNetworkImageView iv_cover;
    /**
     * When hasAd is true and adItem is non-null, a tap on the cover opens that ad instead of the
     * cover picker.
     */
    boolean hasAd = false;
    AdDexBean adItem;
    ImageView ivChangeCover;
    private LinearLayout ll_cover;

    private ConfirmDialog confirmDialog;

    PeacockManager peacockManager;

    /**
     * One bean is mutated in place by the loaders, by computeLunarDates (next date, leap flag,
     * remind count) and by setDefaults. Every fill method reads it directly.
     */
    EcalendarTableDataFestivalBean festival = new EcalendarTableDataFestivalBean();
    /**
     * Defaults to -1. It is added to the delete result and sent with DataOperationEvent(2, ...)
     * when a recovered item is deleted.
     */
    private int position = -1;
    /**
     * Empty means no custom cover. If it is still empty after loadCoverFromJson, refreshViews
     * starts loadCover, and a cover tap goes straight to the image picker instead of the choice
     * list.
     */
    String coverUrl = "";
    private CnNongLiManager lmr;
    /**
     * Reused instance that computeDates overwrites on every refresh. updateCountdown measures the
     * distance from now to this instant.
     */
    private Calendar targetDate = Calendar.getInstance();
    private ShareUrlRequest noticeHelper;
    private ImageView lunar_switch;
    private RelativeLayout contentRoot;
    private String dayUnit;
    private String alreadyPassText;
    private String andHaveText;
    /**
     * True shows dates in the Gregorian calendar and false in the lunar one. It starts equal to
     * the stored calendar (isNormal == 1), flips on each lunar switch tap, and is reset after an
     * edit.
     */
    private boolean solarMode = true;
    /**
     * Rebuilt by fillLunarInfo from the first date part it shows. buildShareTitles reads it for
     * subCatIds other than 1003 and 1004.
     */
    private String lunarDateText = "";
    /**
     * Rebuilt by updateCountdown as a status word plus a day count. It becomes the second share
     * title line.
     */
    private String countdownText = "";

    /**
     * When empty, sharing passes an empty link and reports the share by sid, and the birth card
     * tap takes the sync path instead of opening this URL.
     */
    String shareUrl;

    private SharePopupDialog shareDialog;

    CalendarPreferences prefs;

    /**
     * From the "isFromDataRecover" extra. When true, loadData disables cover, edit, share and
     * lunar switch controls and shows the recover/delete bar.
     */
    private boolean fromDataRecover;
    Activity activity;

    /**
     * Fetches ad JSON for slot 31 with key "fortune_cebazi" and parses it with the app
     * preferences. Only the first parsed ad is used. It reveals the "more" arrow on the bazi row
     * and makes the row open that ad. With no ad, the arrow is hidden and no click handler is
     * attached here.
     */
    private void loadBaziAd() {
        AdParser adList = AdParser.parseAdList(PeacockManager.getInstance(activity, AppConfig.peacockKey)
                .getCommonADJSONData(activity, 31, "fortune_cebazi"), CalendarPreferences.getInstance(activity));
        if (adList != null) {
            ArrayList<AdDexBean> adArr = adList.adList;
            if (adArr != null && adArr.size() > 0) {
                final AdDexBean ad = adArr.get(0);
                img_bazi_more.setVisibility(View.VISIBLE);
                StatisticsUtil.logEvent("view", ad.id, 22, 0, "", "");
                // A click first lets ViewUtils.handleUrl try the ad's action URL. Only when that
                // returns false does it open WebViewActivity with the URL, title, md 13, ad id and
                // anchor flag.
                vg_bazi.setOnClickListener(view -> {
                    StatisticsUtil.logEvent("click", ad.id, 22, 0, "", "");
                    if (!ViewUtils.handleUrl(activity, ad.actionUrl)) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("webUrl", ad.actionUrl);
                        intent.putExtra("webTitle", ad.title);
                        intent.putExtra("md", 13);
                        intent.putExtra("ad_item_id", ad.id);
                        intent.putExtra("is_anchor", ad.isAnchor);
                        activity.startActivity(intent);
                    }
                });
                // Returning here keeps the arrow visible; falling through hides it.
                return;
            }
        }
        img_bazi_more.setVisibility(View.GONE);
    }

    /**
     * Takes today's Gregorian date and converts it to lunar, so computeLunarDates can find the
     * next occurrence from "today" in both calendars.
     */
    private void computeDates() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and the converters take 1-based months, so March gives 2 +
        // 1 = 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);

        // Entries 0 to 2 of the calGongliToNongli result are passed on as the lunar year, month
        // and day, and entry 6 compared with 1 becomes the leap flag.
        long[] l = lmr.calGongliToNongli(year, month, date);
        computeLunarDates(year, month, date, (int) l[0], (int) l[1], (int) l[2], l[6] == 1);
        // targetDate is always a Gregorian instant. It is the next occurrence, shown in the
        // calendar picked by solarMode. When the display calendar matches the stored one, the
        // bean's own next date is used. When they differ, the counterpart in lunarDateArr is used.
        // That array is only filled when year > 0, and the lunar switch is only visible in
        // that case.
        if (festival.isNormal == 1) {
            if (solarMode) {
                // The bean already holds the next Gregorian date; only the month needs shifting to
                // Calendar's zero-based form.
                targetDate.set(festival.nextYear, festival.nextMonth - 1, festival.nextDate, festival.nextHour, festival.nextMinute, 0);
            } else {
                // A Gregorian record shown in lunar mode still needs a Gregorian instant, so the
                // lunar next date in lunarDateArr is converted back using the bean's leapMonth.
                long[] calendar = lmr.nongliToGongli(lunarDateArr[1], lunarDateArr[2], lunarDateArr[3],
                        festival.leapMonth == 1);
                targetDate.set((int) calendar[0], (int) calendar[1] - 1, (int) calendar[2], festival.nextHour,
                        festival.nextMinute, 0);
            }
        } else {
            if (solarMode) {
                // For a lunar record, lunarDateArr already holds the next Gregorian date and is
                // used as is.
                targetDate.set(lunarDateArr[1], lunarDateArr[2] - 1, lunarDateArr[3], festival.nextHour, festival.nextMinute,
                        0);
            } else {
                // The stored lunar next date is converted to Gregorian. Result entries 0 to 2 are
                // year, month and day, with the month still 1-based, hence the - 1.
                long[] calendar = lmr.nongliToGongli(festival.nextYear, festival.nextMonth, festival.nextDate,
                        festival.leapMonth == 1);
                targetDate.set((int) calendar[0], (int) calendar[1] - 1, (int) calendar[2], festival.nextHour,
                        festival.nextMinute, 0);
            }

        }
    }

    /**
     * The dialog is built once and reused; only the message is reset on each call. It shows only
     * when not already showing and while alive is true. Confirmation goes to a
     * FestivalSaveListener bound to this activity, and cancel just closes the dialog.
     */
    final void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setPositiveButton(R.string.btn_ok, new FestivalSaveListener(this));
            confirmDialog.setNegativeButton(R.string.btn_cancel, null);
        }
        confirmDialog.setMessageResId(R.string.festival_delete);
        if (!confirmDialog.isShowing() && alive) {
            confirmDialog.show();
        }
    }

    /**
     * Runs AdFetchRunnable on a new background thread. refreshViews calls this only when the
     * record's JSON gave no cover URL.
     */
    private void loadCover() {
        new Thread(new AdFetchRunnable(this)).start();
    }

    /**
     * Each extra has its own default: -1 for sub_catid and position, -10 for dataId, and false for
     * both flags.
     */
    private void readIntent() {
        Intent intent = getIntent();
        subCatId = intent.getIntExtra("sub_catid", -1);
        dataId = intent.getIntExtra("dataId", -10);
        position = intent.getIntExtra("position", -1);
        comeFromRemind = getIntent().getBooleanExtra("isComeRemind", false);
        fromDataRecover = getIntent().getBooleanExtra("isFromDataRecover", false);
        listPosition = getIntent().getIntExtra("position", -1);
    }

    /**
     * Returns a headline in [0] and a detail line in [1] for the share dialog. It depends on
     * countdownText and lunarDateText from the last refresh. For 1003, "的生日" is appended unless
     * the title already contains "生日". For other types, a label resource is appended unless the
     * title ends with "日". For example, a 1004 title "X" becomes "距离X" plus the festival_jinianri
     * string.
     */
    private String[] buildShareTitles() {
        String[] title = new String[2];
        // Same object as festival, viewed through its base type.
        EcalendarTableDataBean data = festival;
        if (festival.subCatId == 1003) {
            if (data.title.contains("生日")) {
                title[0] = "距离" + festival.title;
            } else {
                title[0] = "距离" + festival.title + "的生日";
            }
            title[1] = countdownText;
        } else if (festival.subCatId == 1004) {
            if (data.title.endsWith("日")) {
                title[0] = "距离" + festival.title;
            } else {
                title[0] = "距离" + festival.title + activity.getString(R.string.festival_jinianri);
            }
            // For 1004 the detail is the countdown, a line break, the click_2_see string and the
            // headline again.
            title[1] = countdownText + "\n" + activity.getString(R.string.click_2_see) + title[0];
        } else {
            if (data.title.endsWith("日")) {
                title[0] = "距离" + festival.title;
            } else {
                title[0] = "距离" + festival.title + activity.getString(R.string.catid_name6);
            }
            // For other types the detail also starts with the shown date and a full-width comma.
            title[1] = lunarDateText + "，" + countdownText + "\n" + activity.getString(R.string.click_2_see) + title[0];
        }
        return title;
    }

    /**
     * The database load happens only for a positive dataId. If the loaded record's updateTime is
     * less than 3000 ms before now, a sync is started for it. The recovery branch then copies the
     * parcel into the bean. Finally solarMode is set to the stored calendar and the swipe gesture
     * listener is installed.
     */
    private void loadData() {
        if (dataId > 0) {
            FestivalBeanHelper.loadFromCursor(activity, festival, dataId);
            // A record updated, say, 1200 ms ago triggers a sync with its current flag, isSyn and
            // subCatId; one updated 5 s ago does not.
            if (System.currentTimeMillis() - festival.updateTime < 3000) {
                SyncManager.getInstance(activity).sync(festival.id, festival.flag, festival.isSyn,
                        festival.subCatId);
            }
        }
        // This runs after the database load, so the parcel contents are copied into the same bean.
        // It needs the views from initViews, which is why onCreate calls loadData after it.
        if (fromDataRecover) {
            EcalendarTableDataBean mBean = getIntent().getParcelableExtra("EcalendarTableDataBean");
            FestivalBeanHelper.copyFromBean(activity, festival, mBean);
            subCatId = festival.subCatId;
            ll_cover.setClickable(false);
            ll_cover.setEnabled(false);
            btnEdit.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            lunar_switch.setEnabled(false);
            lunar_switch.setClickable(false);
            blessLayout.setVisibility(View.GONE);
            deleteParent.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }
        solarMode = festival.isNormal == 1;

        setGestureListener(new FestivalGestureListener(this));
    }

    /**
     * The callback wraps this activity. onCreate asks for the share URL only when the record has a
     * non-empty sid.
     */
    private void initNoticeHelper() {
        noticeHelper = new ShareUrlRequest(activity);
        noticeHelper.setCallback(new FestivalDetailCallback(this));

    }

    /**
     * Caches the three status strings that updateCountdown uses. It seeds the bean with defaults
     * and the intent's subCatId, so the screen still has a type when nothing is loaded. It also
     * creates the lunar converter that every later date step needs.
     */
    private void initData() {
        dayUnit = getResources().getString(R.string.day);
        alreadyPassText = getResources().getString(R.string.alreadypass);
        andHaveText = getResources().getString(R.string.andhave);

        // setDefaults runs before loadData, so any loaded or copied values are written over these
        // defaults.
        festival.setDefaults(0L, 6);
        festival.subCatId = subCatId;
        prefs = CalendarPreferences.getInstance(this);
        lmr = new CnNongLiManager();
        peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConfig.peacockKey);
    }

    /**
     * onActivityResult posts message 1 here after the record is reloaded.
     */
    Handler handler = new FestivalDetailHandler(this);

    /**
     * The record whose id equals the stored theme index gets item set {2, 7}; any other record
     * gets {2, 6}. It must run after showShare has created shareDialog.
     */
    private void initShareItems() {
        int[] shareItems = festival.id == AppSettings.getInstance(this).getThemeIndex()
                ? new int[]{2, 7} : new int[]{2, 6};

        shareDialog.showMoreItems(shareItems, new FestivalShareListener(this));
    }

    /**
     * Looks up and wires every view. It must run before loadData, which disables or hides some of
     * these views on the recovery path. The scroll view gets the header as its zoom view and the
     * inflated content as its body. The navigation bar starts fully transparent; onScrollChanged
     * raises its alpha later.
     */
    private void initViews() {
        // The flag is captured before any layout work. When set, the bar is made as tall as the
        // status bar plus 46 dp.
        boolean addPadding = statusBarPending;
        // apply background
        setupBackground((ViewGroup) findViewById(R.id.rl_root));
        contentRoot = (RelativeLayout) this.findViewById(R.id.rl_root2);
        deleteParent = (LinearLayout) findViewById(R.id.ugc_recovery_delete_parent);
        viewDivider = findViewById(R.id.view_divider);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        recoveryText = (TextView) findViewById(R.id.tv_recovery);
        recoveryText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        recoveryText.setTextColor(AppConfig.highlightColor);
        applyFitsSystemWindows(contentRoot);

        // Touches on the content root go to a FestivalTouchBlocker bound to this activity.
        contentRoot.setOnTouchListener(new FestivalTouchBlocker(this));
        loadingDialog = new LoadingProgressDialog(activity);
        loadingDialog.setCancelable(true);

        findViewById(android.support.v4.R.id.title).setVisibility(View.GONE);

        // Inflated with no parent; setScrollContentView attaches it to the scroll view further
        // down.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_festival_detail_content, null);
        remainNumText = (TextView) contentView.findViewById(R.id.tv_remain_num);
        statusText = (TextView) contentView.findViewById(R.id.tv_time_status);
        timeUnitText = (TextView) contentView.findViewById(R.id.tv_time_unit);
        timeDetailText = (TextView) contentView.findViewById(R.id.tv_time_detail);
        vg_xingzuo = (ViewGroup) contentView.findViewById(R.id.vg_xingzuo);
        vg_xingzuo.setOnClickListener(this);
        xingzuoText = (TextView) contentView.findViewById(R.id.tv_xingzuo);
        reminderText = (TextView) contentView.findViewById(R.id.tv_reminder);
        vg_birthday = (ViewGroup) contentView.findViewById(R.id.vg_birthday);
        tv_real_birthdays = (TextView) contentView.findViewById(R.id.tv_birth_tip);
        birthdayText = (TextView) contentView.findViewById(R.id.tv_birthday);
        vg_bazi = (ViewGroup) contentView.findViewById(R.id.vg_bazi);
        img_bazi_more = (ImageView) contentView.findViewById(R.id.img_bazi_more);
        bazi_text = (TextView) contentView.findViewById(R.id.tv_bazi);
        vg_born_days = (ViewGroup) contentView.findViewById(R.id.vg_born_days);
        tv_born_days_tip = (TextView) contentView.findViewById(R.id.tv_born_days_tip);
        bornDaysText = (TextView) contentView.findViewById(R.id.tv_born_days);
        vg_relation = (ViewGroup) contentView.findViewById(R.id.vg_relation);
        relationText = (TextView) contentView.findViewById(R.id.tv_relation);
        vg_remark = (ViewGroup) contentView.findViewById(R.id.vg_remark);
        remarkText = (TextView) contentView.findViewById(R.id.tv_remark);
        calendarTypeText = (TextView) contentView.findViewById(R.id.tv_gongli_nongli);

        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.sv_content);

        scrollView.setScrollViewListener(this);

        smsView = findViewById(R.id.rl_sms);
        smsView.setOnClickListener(this);
        birthCardView = findViewById(R.id.rl_birth_card);
        birthCardView.setOnClickListener(this);
        blessLayout = (LinearLayout) findViewById(R.id.vg_bless);
        btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
        text_calendar = (TextView) findViewById(R.id.text_calendar);
        // When opened from a reminder with no main screen alive, the back button uses type 13 and
        // shows today's day of month as two digits, for example 7 becomes "07". Otherwise it uses
        // type 2 and the day text is hidden.
        if (comeFromRemind && !SessionState.isMainActivityAlive()) {
            int date = Calendar.getInstance().get(Calendar.DATE);
            text_calendar.setVisibility(View.VISIBLE);
            text_calendar.setText(ViewUtils.formatTwoDigits(date));
            btnBack.setButtonType(13);
        } else {
            text_calendar.setVisibility(View.GONE);
            btnBack.setButtonType(2);
        }
        btnEdit = (ETIconButtonTextView) findViewById(R.id.btn_edit);
        btnMore = (ETIconButtonTextView) findViewById(R.id.btn_more);
        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        lunar_switch = (ImageView) contentView.findViewById(R.id.btn_lunar_switch);
        lunar_switch.setOnClickListener(this);

        // Starts with the Gregorian icon tinted to the theme colour. refreshViews swaps it to
        // match solarMode.
        lunar_switch.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(activity.getResources().getDrawable(
                R.drawable.gongli)), AppConfig.themeColor));

        navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
        if (addPadding) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConfig.screenWidth, ViewUtils
                    .getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46));
            navLayout.setLayoutParams(params);
        }
        navLayout.setBackgroundColor(AppConfig.themeColor);
        navLayout.getBackground().setAlpha(0);

        View header = LayoutInflater.from(this).inflate(R.layout.activity_festival_detials_header, null);
        festivalTitle = (TextView) header.findViewById(R.id.tv_festival_title);
        howOldText = (TextView) header.findViewById(R.id.tv_how_old);
        genderIcon = (ImageView) header.findViewById(R.id.iv_gender);
        iv_cover = (ETNetworkImageView) header.findViewById(R.id.iv_cover);
        ll_cover = (LinearLayout) header.findViewById(R.id.ll_cover);
        ll_cover.setOnClickListener(this);
        jianbianBg = header.findViewById(R.id.jianbian_bg);
        ivChangeCover = (ImageView) header.findViewById(R.id.iv_change_cover);
        scrollView.setZoomView(header);
        scrollView.setParallax(false);
        scrollView.setScrollContentView(contentView);
        int width = AppConfig.screenWidth;
        // The header is two thirds of the screen width tall, so a 1200 px wide screen gives an 800
        // px header.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) ((float) width / 3f * 2f));
        scrollView.setHeaderLayoutParams(layoutParams);
        // Passing true also sets the day text to white and the countdown number to the highlight
        // colour.
        applyBackground(true);
    }

    /**
     * An empty title falls back to the default title for the current subCatId. Only 1003 records
     * touch the gender icon: it is hidden when the birthday bean, its role or a known sex (not -1)
     * is missing. Sex 0 shows the female icon and any other value the male icon.
     */
    private void fillTitleAndGender() {
        if (!TextUtils.isEmpty(festival.title)) {
            festivalTitle.setText(festival.title);
        } else {
            festivalTitle.setText(ViewUtils.getDefaultTitle(activity, subCatId));
        }
        if (festival.subCatId == 1003) {
            contentRoot.setVisibility(View.VISIBLE);
            if (festival.birthdayBean == null || festival.birthdayBean.role == null
                    || festival.birthdayBean.role.sex == -1) {
                genderIcon.setVisibility(View.GONE);
            } else {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(festival.birthdayBean.role.sex == 0 ? R.drawable.icon_sex_female
                        : R.drawable.icon_sex_male);
            }
        }
    }

    /**
     * Used for 1003 and 1004; any other type hides the whole birthday row. The date is written in
     * the stored calendar. For 1003 the bazi text is the ganzhi date, then the ganzhi hour, then
     * "时", built from the original date and hour. The leap flag comes from
     * birthdayBean.isLeapMonth and counts as 0 when there is no birthday bean.
     */
    private void fillBirthInfo() {
        if (subCatId == 1003 || subCatId == 1004) {
            if (subCatId == 1003) {
                tv_real_birthdays.setText(R.string.birth);
                vg_bazi.setVisibility(View.VISIBLE);
                loadBaziAd();
                String time = DateManager.getGanZhiDate(festival.isNormal == 1, festival.year,
                        festival.month, festival.date, festival.leapMonth, true);
                time += DateManager.getGanZhiHour(festival.isNormal == 1, festival.year, festival.month,
                        festival.date, festival.hour) + "时";
                bazi_text.setText(time);
            } else {
                tv_real_birthdays.setText(R.string.festival_jinianri);
            }
            calendarTypeText.setVisibility(View.VISIBLE);
            if (festival.isNormal == 1) {
                calendarTypeText.setText(R.string.gongli);
            } else {
                calendarTypeText.setText(R.string.nongli);
            }
            birthdayText.setVisibility(View.VISIBLE);

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(NoteTextFormatter.formatDateWithYear(festival.year, festival.month,
                    festival.date, festival.isNormal == 1, true,
                    festival.birthdayBean != null ? festival.birthdayBean.isLeapMonth : 0));
            // The zodiac animal needs a real birth year, so it is added only for 1003 records with
            // year > 0. A lunar birth date is converted to Gregorian first. The grey separator is
            // HTML, which is why the text goes through Html.fromHtml.
            if (subCatId == 1003 && festival.year > 0) {
                if (festival.isNormal == 1) {
                    stringBuilder.append("<font color=\"#bbbbbb\">  | </font>")
                            .append("属")
                            .append(ViewUtils.getAnimal(festival.year, festival.month, festival.date, 1));
                } else {
                    long[] gongli = lmr.nongliToGongli(festival.year, festival.month, festival.date,
                            (festival.birthdayBean != null ? festival.birthdayBean.isLeapMonth : 0) == 1);
                    stringBuilder.append("<font color=\"#bbbbbb\">").append(" | ").append("</font>").append("属")
                            .append(ViewUtils.getAnimal((int) gongli[0], (int) gongli[1], (int) gongli[2], 1));
                }
            }
            birthdayText.setText(Html.fromHtml(stringBuilder.toString()));
        } else {
            vg_birthday.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the whole days from the original date to now. The row is hidden for 1005, for a 1004
     * with cycle 0, for a missing year, for a future date, and on the original day itself. Other
     * subCatIds leave the row's visibility unchanged.
     */
    private void fillBornDays() {
        if (subCatId == 1005) {
            vg_born_days.setVisibility(View.GONE);
        } else if (subCatId == 1004 && festival.cycle == 0) {
            vg_born_days.setVisibility(View.GONE);
        } else if (subCatId == 1003 || subCatId == 1004) {
            if (subCatId == 1003)
                tv_born_days_tip.setText(R.string.born_days);
            else
                tv_born_days_tip.setText(R.string.anni_days);
            if (festival.year > 0) {
                Calendar now = Calendar.getInstance();
                // Calendar.getInstance keeps the current clock time and set only changes the date,
                // so the difference is a whole number of days. A date ten days back gives 10 *
                // 86400000 ms, which shows 10 plus the day unit.
                Calendar before = Calendar.getInstance();
                if (festival.isNormal == 1) {
                    before.set(festival.year, festival.month - 1, festival.date);
                } else {
                    int isLeap = festival.birthdayBean != null ? festival.birthdayBean.isLeapMonth : 0;
                    // A lunar original date is converted to Gregorian before measuring, with the
                    // leap flag taken from the birthday bean.
                    long[] gongli = lmr.nongliToGongli(festival.year, festival.month, festival.date,
                            isLeap == 1);
                    before.set((int) gongli[0], (int) gongli[1] - 1, (int) gongli[2]);
                }

                long diff = now.getTimeInMillis() - before.getTimeInMillis();

                if (diff < 0) {
                    vg_born_days.setVisibility(View.GONE);
                } else {
                    int days = (int) (diff / 86400000);
                    if (days <= 0) {
                        vg_born_days.setVisibility(View.GONE);
                    } else {
                        vg_born_days.setVisibility(View.VISIBLE);
                        bornDaysText.setText(days + dayUnit);
                    }
                }

            } else {
                vg_born_days.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the header label. For 1003 it is an age plus the display calendar's name plus the
     * birth string; for 1004 it is an optional "周年" count plus the anniversary string. When the
     * display calendar equals the stored one, the count is nextYear - year: 1990 with a next year
     * of 2025 gives "35周岁". Otherwise the next year in lunarDateArr is compared with the original
     * date converted to that calendar. A count of 0 or less drops the number. Other types leave
     * the text empty, which hides the label.
     */
    private void fillAgeText() {
        String text = "";
        if (subCatId == 1003) {
            if (festival.year > 0) {
                int i = 0;
                if ((solarMode && festival.isNormal == 1) || (!solarMode && festival.isNormal != 1)) {
                    i = festival.nextYear - festival.year;
                } else {
                    if (solarMode) {
                        // Lunar record in Gregorian mode: lunarDateArr[1] is the next Gregorian
                        // year, so the original lunar date is converted to Gregorian before
                        // subtracting.
                        long[] gongli = lmr.nongliToGongli(festival.year, festival.month,
                                festival.date, festival.leapMonth == 1);
                        i = (int) (lunarDateArr[1] - gongli[0]);
                    } else {
                        // Gregorian record in lunar mode: lunarDateArr[1] is the next lunar year,
                        // so the original Gregorian date is converted to lunar before subtracting.
                        long[] nongli = lmr.calGongliToNongli(festival.year, festival.month,
                                festival.date);
                        i = (int) (lunarDateArr[1] - nongli[0]);
                    }
                }
                if (i > 0)
                    text = i + "周岁"
                            + (solarMode ? activity.getString(R.string.gongli) : activity.getString(R.string.nongli))
                            + activity.getString(R.string.birth);
                else
                    text = (solarMode ? activity.getString(R.string.gongli) : activity.getString(R.string.nongli))
                            + activity.getString(R.string.birth);
            } else {
                text = (solarMode ? activity.getString(R.string.gongli) : activity.getString(R.string.nongli))
                        + activity.getString(R.string.birth);
            }

        } else if (subCatId == 1004) {
            if (festival.year > 0) {
                // Only cycle 1 anniversaries show an elapsed-year count. Other cycle types
                // show just the anniversary label.
                if (festival.cycle == 1) {
                    int i = 0;
                    if ((solarMode && festival.isNormal == 1) || (!solarMode && festival.isNormal != 1)) {
                        i = festival.nextYear - festival.year;
                    } else {
                        if (solarMode) {
                            // Same conversion rules as for 1003: the original date is brought into
                            // the calendar that lunarDateArr[1] uses before the years are
                            // subtracted.
                            long[] gongli = lmr.nongliToGongli(festival.year, festival.month,
                                    festival.date, festival.leapMonth == 1);
                            i = (int) (lunarDateArr[1] - gongli[0]);
                        } else {
                            long[] nongli = lmr.calGongliToNongli(festival.year, festival.month,
                                    festival.date);
                            i = (int) (lunarDateArr[1] - nongli[0]);
                        }
                    }
                    if (i > 0)
                        text = i + "周年";
                    text += activity.getString(R.string.festival_jinianri);
                } else {
                    text = activity.getString(R.string.festival_jinianri);
                }
            } else {
                text = activity.getString(R.string.festival_jinianri);
            }
        }
        // An empty label hides the view rather than leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            howOldText.setVisibility(View.GONE);
        } else {
            howOldText.setVisibility(View.VISIBLE);
            howOldText.setText(text);
        }
    }

    /**
     * Collects the date parts for the display calendar and joins them with grey " | " separators.
     * The parts are the display date, then for lunar display the matching Gregorian date, then the
     * weekday, and always the original hour and minute last. For a Gregorian record in lunar mode
     * with no year, only the time is added and lunarDateText keeps its earlier value.
     */
    private void fillLunarInfo() {
        StringBuilder dateBuilder = new StringBuilder();
        ArrayList<String> list = new ArrayList<>();
        if (festival.isNormal == 1) {
            if (solarMode) {
                dateBuilder.append(festival.nextYear + activity.getString(R.string.str_year));
                dateBuilder.append(ViewUtils.formatTwoDigits(festival.nextMonth) + activity.getString(R.string.str_month));
                dateBuilder.append(ViewUtils.formatTwoDigits(festival.nextDate) + activity.getString(R.string.str_day));
                lunarDateText = dateBuilder.toString();
                list.add(dateBuilder.toString());
                list.add(ViewUtils.getWeekString(festival.nextYear, festival.nextMonth, festival.nextDate, 0));
            } else if (festival.year > 0) {
                // Month and day names are looked up by 1-based value minus one, so lunar month 1
                // and day 1 both read index 0.
                dateBuilder.append(CnNongLiManager.lunarMonth[lunarDateArr[2] - 1]);
                dateBuilder.append(CnNongLiManager.lunarDate[lunarDateArr[3] - 1]);

                lunarDateText = dateBuilder.toString();
                list.add(dateBuilder.toString());

                long[] gongli = lmr.nongliToGongli(lunarDateArr[1], lunarDateArr[2], lunarDateArr[3],
                        festival.leapMonth == 1);

                // Two-digit month and day, so 2025, 3, 7 becomes "2025" + year label + "03" +
                // month label + "07" + day label.
                list.add(((int) gongli[0]) + activity.getString(R.string.str_year)
                        + ViewUtils.formatTwoDigits((int) gongli[1]) + activity.getString(R.string.str_month)
                        + ViewUtils.formatTwoDigits((int) gongli[2]) + activity.getString(R.string.str_day));
                list.add(ViewUtils.getWeekString((int) gongli[0], (int) gongli[1], (int) gongli[2], 0));
            }
        } else {
            if (solarMode) {
                if (festival.year > 0) {
                    // For a lunar record in Gregorian mode, lunarDateArr already holds the next
                    // Gregorian date.
                    dateBuilder.append(lunarDateArr[1] + activity.getString(R.string.str_year));
                    dateBuilder.append(ViewUtils.formatTwoDigits(lunarDateArr[2]) + activity.getString(R.string.str_month));
                    dateBuilder.append(ViewUtils.formatTwoDigits(lunarDateArr[3]) + activity.getString(R.string.str_day));
                    lunarDateText = dateBuilder.toString();
                    list.add(dateBuilder.toString());
                    list.add(ViewUtils.getWeekString(lunarDateArr[1], lunarDateArr[2], lunarDateArr[3], 0));
                }
            } else {
                // Each name is appended only when its index is below the table length; otherwise
                // that piece is left out and the rest still shows.
                if (festival.nextMonth - 1 < CnNongLiManager.lunarMonth.length) {
                    dateBuilder.append(CnNongLiManager.lunarMonth[festival.nextMonth - 1]);
                }
                if (festival.nextDate - 1 < CnNongLiManager.lunarDate.length) {
                    dateBuilder.append(CnNongLiManager.lunarDate[festival.nextDate - 1]);
                }

                lunarDateText = dateBuilder.toString();
                list.add(dateBuilder.toString());

                // The lunar next date is converted using the bean's leapMonth so the Gregorian
                // date and weekday match it.
                long[] gongli = lmr.nongliToGongli(festival.nextYear, festival.nextMonth, festival.nextDate,
                        festival.leapMonth == 1);
                list.add(((int) gongli[0]) + activity.getString(R.string.str_year)
                        + ViewUtils.formatTwoDigits((int) gongli[1]) + activity.getString(R.string.str_month)
                        + ViewUtils.formatTwoDigits((int) gongli[2]) + activity.getString(R.string.str_day));

                list.add(ViewUtils.getWeekString((int) gongli[0], (int) gongli[1], (int) gongli[2], 0));
            }

        }
        // Uses the stored hour and minute, which computeLunarDates also copies into nextHour and
        // nextMinute.
        list.add(ViewUtils.formatTime(festival.hour, festival.minute));
        StringBuilder timeBuilder = new StringBuilder();
        // Separators go only between parts, so three parts render as "A | B | C" with no trailing
        // bar.
        for (int i = 0; i < list.size(); i++) {
            timeBuilder.append(list.get(i));
            if (i < list.size() - 1) {
                timeBuilder.append("<font color=\"#e7e7e7\"> | </font>");
            }
        }
        timeDetailText.setText(Html.fromHtml(timeBuilder.toString()));
    }

    /**
     * Reads a "cover" key from the record's JSON data. A URL starting with "http", or a local path
     * that exists, hides the change-cover icon, loads the image over a transparent placeholder and
     * shows the gradient view. coverUrl is stored even when the local file is missing, so
     * loadCover is then skipped and a tap opens the choice list. Malformed JSON is printed and
     * otherwise ignored.
     */
    private void loadCoverFromJson() {
        if (!TextUtils.isEmpty(festival.data)) {
            try {
                JSONObject jsonObject = new JSONObject(festival.data);
                if (jsonObject.has("cover") && !TextUtils.isEmpty(jsonObject.optString("cover"))) {
                    coverUrl = jsonObject.optString("cover");
                    if (coverUrl.startsWith("http") || (!coverUrl.startsWith("http") && fileExists(coverUrl))) {
                        ivChangeCover.setVisibility(View.GONE);
                        iv_cover.loadImage(coverUrl, R.color.trans);
                        jianbianBg.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only 1003 records with a role show this row. A free-text relation_desc wins. Otherwise
     * relation is a 1-based index into bir_remind_relation_array: relation 1 reads element 0,
     * while 0 or a value past the array length hides the row and clears the text.
     */
    private void fillRelation() {
        if (subCatId == 1003 && festival.birthdayBean != null && festival.birthdayBean.role != null) {
            vg_relation.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(festival.birthdayBean.role.relation_desc)) {
                relationText.setText(festival.birthdayBean.role.relation_desc);
                vg_relation.setVisibility(View.VISIBLE);
            } else {
                String[] relations = activity.getResources().getStringArray(R.array.bir_remind_relation_array);
                int relationIndex = festival.birthdayBean.role.relation;
                if (relationIndex - 1 < 0 || relationIndex - 1 >= relations.length) {
                    vg_relation.setVisibility(View.GONE);
                    relationText.setText("");
                } else {
                    relationText.setText(relations[relationIndex - 1]);
                    vg_relation.setVisibility(View.VISIBLE);
                }
            }
        } else {
            vg_relation.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null note hides the remark row.
     */
    private void fillRemark() {
        if (TextUtils.isEmpty(festival.note)) {
            vg_remark.setVisibility(View.GONE);
        } else {
            vg_remark.setVisibility(View.VISIBLE);
            remarkText.setText(festival.note);
        }
    }

    /**
     * Any exception while building or checking the File is reported as "does not exist".
     */
    private boolean fileExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * If this record is the one stored as the theme index, the index is reset to 0 with a cancel
     * toast; otherwise this record's id is stored with a success toast. finishWithResult(false,
     * false) then sets an OK result and starts sync action 6.
     */
    final void toggleTop() {
        topped = !topped;
        if (festival.id == AppSettings.getInstance(activity).getThemeIndex()) {
            AppSettings.getInstance(activity).setThemeIndex(0);
            ViewUtils.showToast(activity, R.string.settop_cancel);
        } else {
            AppSettings.getInstance(activity).setThemeIndex(festival.id);
            ViewUtils.showToast(activity, R.string.settop_success);
        }
        finishWithResult(false, false);
    }

    /**
     * The star sign index is computed from a Gregorian month and day. A lunar record is converted
     * first, which needs a year, so a lunar record without one hides the row. Types other than
     * 1003 also hide it.
     */
    private void fillXingzuo() {
        if (subCatId == 1003) {
            String[] astros = getResources().getStringArray(R.array.astro_name);
            if (festival.isNormal == 1) {
                xingzuoText.setText(astros[ViewUtils.getAstroIndex(festival.month, festival.date)]);
                vg_xingzuo.setVisibility(View.VISIBLE);
            } else {
                if (festival.year > 0) {
                    vg_xingzuo.setVisibility(View.VISIBLE);
                    long[] gongli = lmr.nongliToGongli(
                            festival.year,
                            festival.month,
                            festival.date,
                            (festival.birthdayBean != null ? festival.birthdayBean.isLeapMonth : 0) == 1);
                    xingzuoText.setText(astros[ViewUtils.getAstroIndex((int) gongli[1], (int) gongli[2])]);
                    vg_xingzuo.setVisibility(View.VISIBLE);
                } else {
                    vg_xingzuo.setVisibility(View.GONE);
                }
            }
        } else {
            vg_xingzuo.setVisibility(View.GONE);
        }
    }

    /**
     * A new dialog is built on every call. The share text is the records_detail_share_title string
     * followed by both buildShareTitles lines. The image is share_count_down for 1005 and
     * share_birthday for all other types. With no share URL yet, an empty link is shared and the
     * share is reported by sid.
     */
    private void showShare() {
        shareDialog = new SharePopupDialog(this);
        String title[] = buildShareTitles();
        int imgRes = R.drawable.share_birthday;
        if (festival.subCatId == 1003) {
            imgRes = R.drawable.share_birthday;
        } else if (festival.subCatId == 1004) {
            imgRes = R.drawable.share_birthday;
        } else if (festival.subCatId == 1005) {
            imgRes = R.drawable.share_count_down;
        }
        String srcTitle = getString(R.string.records_detail_share_title) + title[0] + title[1];
        if (TextUtils.isEmpty(shareUrl)) {
            shareDialog.shareWithType(srcTitle, getString(R.string.birthday_share_desc), imgRes, "");
            shareDialog.reportShare(festival.sid);
        } else {
            shareDialog.shareWithType(srcTitle, getString(R.string.birthday_share_desc), imgRes, shareUrl);
        }
        shareDialog.setShareSource(srcTitle);
        // Stat parameters use the event "share", id -1 and module 22.
        shareDialog.setStatParams("share", -1L, 22);

        // Synced (isSyn 2) anniversaries and countdowns of a signed-in user with a non-blank
        // sid switch to the UGC share. WeChat share is disabled, and the share tag carries the sid
        // and the user's uid.
        if (festival != null && festival.isSyn == 2
                && (festival.subCatId == 1004
                || festival.subCatId == 1005)
                && AccountUtil.isLoggedIn(this) && !StringUtils.isBlank(festival.sid)) {
            // The replacement text uses ugc_share_desc filled with the catid_name5 string for 1004
            // or catid_name6 for 1005, and is passed to setShareImagePath.
            srcTitle = festival.subCatId == 1004 ? getString(R.string.ugc_share_desc, getString(R.string.catid_name5))
                    : festival.subCatId == 1005 ? getString(R.string.ugc_share_desc, getString(R.string.catid_name6)) : srcTitle;
            shareDialog.disableWxShare();
            shareDialog.setShareType(R.drawable.img_ugc_share);
            shareDialog.setShareImagePath(srcTitle);
            shareDialog.setShareTag("pages/ugcShare/ugcShare?id=" + festival.sid + "&uid="
                    + AccountPrefs.getInstance(this).getUserUid());
        }
        // The item list depends on shareDialog, so it is set only after the dialog exists and
        // before it is shown.
        initShareItems();
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The tapped view is matched by identity against the stored views, so each branch covers
        // exactly one control.
        if (v == ll_cover) {
            if (hasAd && adItem != null) {
                new ETADLayout(activity).jumpToAd(adItem);
            } else {
                onCoverClick();
            }
        } else if (v == btnBack) {
            // With no main screen alive, it is relaunched before exiting, and ECalendar.FROM_CLASS_NAME_EXTRA
            // is carried along. Unlike the hardware back key, this happens even when opened from a
            // reminder.
            if (!SessionState.isMainActivityAlive()) {
                Intent intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
                startActivity(intent);
            }
            exitActivity();
        } else if (v == btnMore) {
            showShare();
        } else if (v == btnEdit) {
            // Opens the editor in mode 2 for this record with request code 1; the result is
            // handled in onActivityResult.
            Intent intent = new Intent(this, UGCDataAddActivity.class);
            intent.putExtra("selectType", 2);
            intent.putExtra("data_id", festival.id);
            intent.putExtra("data_sub_catid", festival.subCatId);
            startActivityForResult(intent, 1);
        } else if (v == lunar_switch) {
            // Flipping the mode and refreshing with true recomputes every date row but does not
            // reload the cover.
            solarMode = !solarMode;
            refreshViews(true);
        } else if (v == birthCardView) {
            AlarmSettingCache.setShowBirthCardTip(false);
            if (!TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
                if (TextUtils.isEmpty(shareUrl)) {
                    if (FestivalBeanHelper.loadNameIfMissing(activity, festival)) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("sid", festival.sid);
                        activity.startActivity(intent);
                    } else {
                        SyncManager.getInstance(activity).sync(festival.id,
                                festival.flag, festival.isSyn, festival.subCatId);
                        // The isRegistered check keeps repeated taps from registering the same
                        // subscriber twice.
                        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(FestivalDetailActivity.this)) {
                            de.greenrobot.event.EventBus.getDefault().register(this);
                        }
                        loadingDialog.setTipText(activity.getString(R.string.please_sync2gather_bless));
                        loadingDialog.show();
                    }
                } else {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webUrl", shareUrl);
                    activity.startActivity(intent);
                }
            } else {
                LoginTransActivity.launch(activity, activity.getString(R.string.login2gather_bless));
            }
            // The click is logged on every path, including the login redirect.
            StatisticsUtil.logEvent("click", -412L, 22, 0, "", "");
        } else if (v == smsView) {
            // Request code 3000 makes onActivityResult reload the record when the SMS screen
            // returns OK.
            BirthdaySmsActivity.start(activity, 3000, festival.id);
            StatisticsUtil.logEvent("click", -411L, 22, 0, "", "");
        } else if (v == vg_xingzuo) {
            // The star sign screen gets a Gregorian month and day. A lunar record is converted
            // first, and a lunar record without a year sends no date at all.
            Intent intent = new Intent();
            if (festival.isNormal == 1) {
                intent.putExtra("month", festival.month);
                intent.putExtra("date", festival.date);
            } else {
                if (festival.year > 0) {
                    long[] gongli = lmr.nongliToGongli(festival.year, festival.month, festival.date,
                            (festival.birthdayBean != null ? festival.birthdayBean.isLeapMonth : 0) == 1);
                    intent.putExtra("month", (int) gongli[1]);
                    intent.putExtra("date", (int) gongli[2]);
                }
            }
            intent.putExtra("currentPerson", festival.title);
            ViewUtils.startXingzuoActivity(activity, intent);
            StatisticsUtil.logEvent("click", -413L, 22, 0, "", "");
        } else if (v == deleteText) {
            ConfirmDialog mDeleteDialog = new ConfirmDialog(this);
            mDeleteDialog.setTitle(R.string.delete_notice);
            mDeleteDialog.setPositiveButton(R.string.delete, v1 -> {
                de.greenrobot.event.EventBus.getDefault().post(new DataOperationEvent(2, position));
                StatisticsUtil.logEvent("click", -1502L, 57, 0, "", "");
                finish();
            });
            mDeleteDialog.setNegativeButton(R.string.cancel, v12 -> mDeleteDialog.dismiss());
            mDeleteDialog.show();
        } else if (v == recoveryText) {
            de.greenrobot.event.EventBus.getDefault().post(new DataOperationEvent(1, listPosition));
            StatisticsUtil.logEvent("click", -1501L, 57, 0, "", "");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is assigned before any helper runs, because every later step passes it as the
        // context.
        activity = this;
        setContentView(R.layout.activity_festival_detail);

        readIntent();
        initData();
        initViews();
        loadData();
        initNoticeHelper();
        refreshViews(false);
        runDelayedInit();
        // A FestivalDayRefresher bound to this activity is posted to the handler one second after
        // creation.
        handler.postDelayed(new FestivalDayRefresher(this), 1000);
        if (!TextUtils.isEmpty(festival.sid)) {
            noticeHelper.loadShareUrl(festival.sid);
        }
    }

    /**
     * Unregistering only when registered covers the birth-card path, which is the only place this
     * activity subscribes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only action 11 is handled. On success the web view opens by sid and the subscription ends.
     * On failure a sync-failed toast shows and the subscription stays active for a later event.
     * The loading dialog closes in both cases.
     */
    public void onEvent(CalendarEvent object) {
        if (object.action == 11) {
            if (FestivalBeanHelper.loadNameIfMissing(activity, festival)) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("sid", festival.sid);
                activity.startActivity(intent);
                de.greenrobot.event.EventBus.getDefault().unregister(this);
            } else {
                ViewUtils.showToast(activity, R.string.syn_fail);
            }
            loadingDialog.dismiss();
        }
    }


    /**
     * Consumes back on key down. The main screen is relaunched only when it is not alive and the
     * screen was not opened from a reminder.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!comeFromRemind && !SessionState.isMainActivityAlive()) {
                startActivity(new Intent(this, ECalendar.class));
            }
            exitActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An open share dialog, if any, gets a refresh message when the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.sendRefreshMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The "today" style shows the extra view, uses 40 sp text and a 3 dp bottom margin. The
     * countdown style hides that view and uses 65 sp with no bottom margin. Both keep a 3 dp left
     * margin.
     */
    private void setCountdownStyle(boolean isFestival) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) remainNumText.getLayoutParams();
        if (isFestival) {
            findViewById(R.id.view_extra).setVisibility(View.VISIBLE);
            remainNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            layoutParams.setMargins(ViewUtils.dip2px(activity, 3.0f), 0, 0, ViewUtils.dip2px(activity, 3));
        } else {
            findViewById(R.id.view_extra).setVisibility(View.GONE);
            remainNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 65);
            layoutParams.setMargins(ViewUtils.dip2px(activity, 3.0f), 0, 0, 0);
        }
        remainNumText.setLayoutParams(layoutParams);
    }

    /**
     * Picks the header drawable by subCatId: 1005 and 1004 have their own, and anything else uses
     * the birthday one. When the lowercase version tag starts with "bg_skin_", the skin's avatar
     * background image is loaded instead, with the drawable as placeholder. An empty skin path
     * falls back to the drawable.
     */
    final void applyBackground(boolean imgNeeded) {
        String skinTag = AppSettings.getInstance(this).getVersionTag().toLowerCase();
        String str = "";

        int resId;
        if (subCatId == 1005) {
            resId = R.drawable.bg_details_countdown;
        } else if (subCatId == 1004) {
            resId = R.drawable.bg_details_anniversary;
        } else {
            resId = R.drawable.bg_details_birthday;
        }
        if (skinTag.startsWith("bg_skin_")) {
            str = SkinHelper.getSkinPath(activity, "skin_img_avatar_bg.jpg");
            if (!TextUtils.isEmpty(str)) {
                iv_cover.loadImageForced(str, resId);
            } else {
                iv_cover.setImageResource(resId);
            }
        } else {
            iv_cover.setImageResource(resId);
        }
        // initViews passes true, so the text colours are set once during setup.
        if (imgNeeded) {
            text_calendar.setTextColor(getResources().getColor(R.color.white));
            remainNumText.setTextColor(AppConfig.highlightColor);
        }
    }


    /**
     * Order matters. computeDates fills lunarDateArr, the bean's next date and targetDate, which
     * every fill step after it reads. updateCountdown rebuilds countdownText, and
     * fillLunarInfo sets lunarDateText; both are read later by buildShareTitles when sharing.
     * imgNeeded true comes from the lunar switch and skips reloading the cover.
     */
    final void refreshViews(boolean imgNeeded) {
        computeDates();
        fillAgeText();
        fillLunarInfo();
        fillBornDays();
        fillXingzuo();
        fillReminder();
        updateCountdown();
        fillRemark();
        fillBirthInfo();
        fillRelation();
        fillTitleAndGender();

        // Shown only once every row has been filled.
        contentRoot.setVisibility(View.VISIBLE);

        // The bless section is shown for 1003 unless recovering and hidden for all other types.
        // Each refresh logs a view event, -4115 or -4116, so toggling the lunar switch logs again.
        if (festival.subCatId == 1003) {
            if (!fromDataRecover) blessLayout.setVisibility(View.VISIBLE);
            StatisticsUtil.logEvent("view", -4115L, 22, 1, "", "");
        } else {
            blessLayout.setVisibility(View.GONE);
            StatisticsUtil.logEvent("view", -4116L, 22, 1, "", "");
        }

        // The switch is offered only for 1003 records with a real year, which are the only ones
        // with lunarDateArr filled. Its icon shows the current mode.
        if (festival.subCatId == 1003) {
            if (festival.year > 0) {
                lunar_switch.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(activity.getResources().getDrawable(
                        solarMode ? R.drawable.gongli : R.drawable.nongli)),
                        AppConfig.themeColor));
                lunar_switch.setVisibility(View.VISIBLE);
            } else {
                lunar_switch.setVisibility(View.GONE);
            }
        } else {
            lunar_switch.setVisibility(View.GONE);
        }

        // The record's JSON cover is tried first. loadCover's background fetch starts only when
        // that leaves coverUrl empty.
        if (!imgNeeded) {
            loadCoverFromJson();
            if (TextUtils.isEmpty(coverUrl)) {
                loadCover();
            }
        }
    }

    /**
     * Sets an OK result carrying alarmId and isDelete, but does not finish the activity. A delete
     * also adds the list position. Unless imgNeeded is true, a sync follows with action 7 for
     * delete or 6 otherwise.
     */
    final void finishWithResult(boolean delete, boolean imgNeeded) {
        Intent intent = new Intent();
        intent.putExtra("alarmId", festival.id);
        intent.putExtra("isDelete", delete);
        setResult(RESULT_OK, intent);
        if (delete) {
            intent.putExtra("position", position);
        }
        if (!imgNeeded) {
            int syncACTION = delete ? 7 : 6;
            SyncManager.getInstance(this).sync(festival.id, syncACTION, festival.isSyn,
                    festival.subCatId);
        }
    }

    // Fills the next occurrence into the bean and the counterpart calendar's date into lunarDateArr
    private void computeLunarDates(
            int year, int month, int date,
            int lunarYear, int lunarMonth, int lunarDate, boolean isLunarLeapYear) {
        // The next occurrence is written back into the bean, so festival.year/month/date always
        // mean "next time". They never mean the original date, which lives in
        // year/month/date. Result layout from calculateNextDate: [0] goes to
        // remindTimes, [1..3] are year/month/day, and [4] is the leap-month flag used in the lunar
        // branch.
        if (festival.isNormal == 1) {
            // The first argument true means the Gregorian calendar. The search starts from today's
            // Gregorian date and uses the record's original date, cycle and cycle week.
            int[] nextDate = CalendarConverter.calNextDate(true, year, month, date, false, festival.year,
                    festival.month, festival.date, festival.cycle, festival.cycleWeek);
            festival.remindTimes = nextDate[0];
            festival.nextYear = nextDate[1];
            festival.nextMonth = nextDate[2];
            festival.nextDate = nextDate[3];
            festival.nextHour = festival.hour;
            festival.nextMinute = festival.minute;

            if (festival.year > 0) {
                // The original Gregorian date is converted to lunar so the counterpart next date
                // can be found in the lunar calendar, starting from today's lunar date.
                long[] jg = lmr.calGongliToNongli(festival.year, festival.month, festival.date);
                int m = (int) jg[0];
                int n2 = (int) jg[1];
                int p2 = (int) jg[2];
                nextDate = CalendarConverter.calNextDate(false, lunarYear, lunarMonth, lunarDate,
                        isLunarLeapYear, m, n2, p2, festival.cycle, festival.cycleWeek);

                for (int i = 0; i < 4; i++) {
                    lunarDateArr[i] = nextDate[i];
                }
            }

        } else {

            // For a lunar record, the search starts from today's lunar date with its leap flag.
            int[] nextDate = CalendarConverter.calNextDate(false, lunarYear, lunarMonth, lunarDate,
                    isLunarLeapYear, festival.year, festival.month, festival.date,
                    festival.cycle, festival.cycleWeek);
            festival.remindTimes = nextDate[0];
            festival.nextYear = nextDate[1];
            festival.nextMonth = nextDate[2];
            festival.nextDate = nextDate[3];
            festival.leapMonth = nextDate[4];
            festival.nextHour = festival.hour;
            festival.nextMinute = festival.minute;

            // A next year of 0 is replaced with the current lunar year, so the displays never show
            // year 0.
            if (festival.nextYear == 0) {
                festival.nextYear = lunarYear;
            }
            if (festival.year > 0) {
                // The original lunar date is converted to Gregorian with the leap flag false, and
                // the next Gregorian occurrence is then found from today.
                long[] jg = lmr.nongliToGongli(festival.year, festival.month, festival.date, false);
                int m = (int) jg[0];
                int n2 = (int) jg[1];
                int p2 = (int) jg[2];

                nextDate = CalendarConverter.calNextDate(true, year, month, date, false, m, n2, p2,
                        festival.cycle, festival.cycleWeek);
                for (int i = 0; i < 4; i++) {
                    lunarDateArr[i] = nextDate[i];
                }
            }
        }
    }

    /**
     * Only OK results are handled. Request 1 is the editor, 2000 the cover picker and 3000 the SMS
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // After an edit the record is reloaded by its own id, not by dataId, and solarMode
                // is reset before the handler redraws. The result is then set with imgNeeded true,
                // so no extra sync is started here.
                if (dataId != -1 && dataId != -2 && dataId != -3 && dataId != -4) {
                    FestivalBeanHelper.loadFromCursor(this, festival, festival.id);
                    solarMode = festival.isNormal == 1;
                    handler.sendEmptyMessage(1);
                }
                finishWithResult(false, true);
            } else if (requestCode == 2000) {
                if (data != null) {
                    // The picker returns matching lists of picture paths and orientations, and
                    // both are passed through unchanged.
                    ArrayList<String> imageList = data.getStringArrayListExtra("pictures");
                    ArrayList<Integer> orientationList = data.getIntegerArrayListExtra("orientation");
                    uploadPictures(imageList, orientationList);
                }
            } else if (requestCode == 3000) {
                FestivalBeanHelper.loadFromCursor(activity, festival, dataId);
                handler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * A null or empty list does nothing. Otherwise a FestivalImageLoadThread processes the
     * pictures off the main thread.
     */
    private void uploadPictures(ArrayList<String> imageList, ArrayList<Integer> orientationList) {
        if (imageList != null && imageList.size() > 0) {
            new FestivalImageLoadThread(this, orientationList, imageList).start();
        }
    }

    // Fades the navigation bar in as the header scrolls away
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Alpha follows the previous scroll offset divided by the cover height minus the
        // navigation bar height and 40 dp. With an 800 px cover, a 150 px bar and 120 px for 40
        // dp, an offset of 265 gives 0.5 and alpha 127. Values above 1 are capped, and values at
        // or below 0.15 snap to fully transparent.
        float scale = (float) oldt / (ll_cover.getHeight() - navLayout.getHeight() - ViewUtils.dip2px(activity, 40));
        if (scale > 1) {
            scale = 1;
        } else if (scale <= 0.15f) {
            scale = 0f;
        }
        navLayout.getBackground().setAlpha((int) (255 * scale));
    }

    /**
     * With no cover, the image picker opens with action type 2 and single selection, and its
     * result comes back as request 2000. With a cover, a two-item list (update or restore default)
     * is built once and handled by a FestivalPopupItemListener.
     */
    private void onCoverClick() {
        if (TextUtils.isEmpty(coverUrl)) {
            Intent intent = new Intent(activity, DealImageActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 2000);
        } else {
            if (coverChoiceDialog == null) {
                String[] cs = {
                        getResources().getString(R.string.notice_cover_update),
                        getResources().getString(R.string.notice_cover_default)};
                coverChoiceDialog = new ListDialog(activity, cs, new FestivalPopupItemListener(this));
            }
            coverChoiceDialog.show();
        }
    }

    ListDialog coverChoiceDialog;

    /**
     * Compares today with targetDate by calendar day. On the same day it shows the "today" wording
     * and style and leaves countdownText as it was.
     */
    public void updateCountdown() {
        Calendar cal = Calendar.getInstance();

        if (cal.get(Calendar.DAY_OF_MONTH) == targetDate.get(Calendar.DAY_OF_MONTH)
                && cal.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH)
                && cal.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR)) {
            statusText.setText(R.string.jiuzai);
            remainNumText.setText(activity.getString(R.string.jin) + activity.getString(R.string.tian));
            timeUnitText.setVisibility(View.GONE);
            setCountdownStyle(true);
        } else {

            timeUnitText.setVisibility(View.VISIBLE);
            // Adding 12 hours before the whole-day division rounds to the nearest day. A target 2
            // days 3 hours away gives 63 h / 24 = 2, while 2 days 13 hours gives 75 h / 24 = 3.
            long diff = targetDate.getTimeInMillis() - cal.getTimeInMillis();
            int day = 1;
            // For 1004 and 1005 a past date counts days since, with the already-passed wording,
            // and a future date counts days left.
            if (festival.subCatId == 1005 || festival.subCatId == 1004) {
                if (diff < 0) {
                    day = (int) ((cal.getTimeInMillis() + 43200000 - targetDate.getTimeInMillis()) / 86400000);
                    countdownText = alreadyPassText;
                    statusText.setText(countdownText);
                } else {
                    day = (int) ((targetDate.getTimeInMillis() + 43200000 - cal.getTimeInMillis()) / 86400000);
                    countdownText = andHaveText;
                    statusText.setText(countdownText);
                }
            } else {
                // For other types the count is never negative: a past target shows 0 and
                // countdownText starts empty.
                statusText.setText(andHaveText);
                countdownText = "";
                day = (int) ((targetDate.getTimeInMillis() + 43200000 - cal.getTimeInMillis()) / 86400000);
                if (day < 0) {
                    day = 0;
                }

            }
            // Two-digit formatting shows 5 days as "05".
            remainNumText.setText(ViewUtils.formatTwoDigits(day));
            setCountdownStyle(false);
            // The share line gets the raw count and "天", so 12 days left for 1004 gives
            // andHaveText followed by "12天".
            countdownText += day + "天";
        }

    }

    /**
     * isRing 0 shows the no-notice text. Otherwise a non-empty advances list is preferred: the
     * birthday bean's for 1003 and the festival bean's for other types. Failing that, the single
     * advance value is named instead.
     */
    public void fillReminder() {
        DataFestival4BirBean mBirBean = festival.birthdayBean;
        if (festival.isRing == 0) {
            reminderText.setText(R.string.noNotice);
        } else {
            String text;
            if (subCatId == 1003) {
                if (mBirBean != null && mBirBean.advances != null && mBirBean.advances.length > 0) {
                    text = NoteTextFormatter.getAdvanceText(mBirBean.advances);
                } else {
                    text = NoteTextFormatter.getNoticeName(festival.advance);
                }
            } else {
                if (festival.festivalBean != null && festival.festivalBean.advances.length > 0) {
                    text = NoteTextFormatter.getAdvanceText(festival.festivalBean.advances);
                } else {
                    text = NoteTextFormatter.getNoticeName(festival.advance);
                }
            }
            reminderText.setText(text);
        }

    }

}
