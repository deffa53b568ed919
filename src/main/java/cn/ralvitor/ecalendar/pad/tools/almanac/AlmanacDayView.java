/*
 * Displays one day of an almanac as a RelativeLayout that inflates view_almanac into itself and
 * keeps the shown date in year, month and day. setDate is the entry point for a date change: it
 * runs updateTitleDate, then updateLunarInfo, then updateAlmanacDetails, and each of these writes
 * into views that initViews found, so the constructor has to finish first. Every clickable child
 * reports to the single onClick, which either moves the date (previous day, next day, today, date
 * picker) or opens a detail activity with the current date. Ad content comes from PeacockManager
 * and AdParser and is reported for exposure within a vertical screen band. Results from background
 * runnables arrive through handlerMessage.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Message;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.ecalendar.pad.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.HuangLiPoffAdView;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick identifies the clicked view in a fixed order: first by identity against rowViews, then
 * by an Integer tag, and last by view id. handlerMessage dispatches on the two message codes
 * declared below.
 */
public class AlmanacDayView extends RelativeLayout implements View.OnClickListener, MessageHandlerCallback {
    Activity activity;
    /**
     * The today fields are captured once in initViews from the device clock. updateTitleDate and
     * the today button compare against them, so they keep the construction date even if the view
     * stays alive past midnight.
     */
    int todayYear;
    int todayMonth;
    int todayDay;
    /**
     * Holds a calendar date with a 1-based month, as passed to setDate. The fields start at zero,
     * so setDate's equal-date check cannot skip the first real date it receives.
     */
    public int year, month, day;
    /**
     * Read once in initViews. getAdFromNet and getPoffAdShow do nothing while it is false.
     */
    private boolean adEnabled;
    private ObservableScrollView scrollView;
    /**
     * When getAdFromNet fills the banner, it passes this scroll view to the banner as its parent.
     * If this field is null it passes adListView, and if both are null it sets no parent.
     */
    private ObservableScrollView listScrollView;
    private AlmanacDataManager dataManager;

    private TextView titleDateText;
    ImageView jinButton;
    private ImageView prevDateButton;
    private ImageView nextDateButton;
    private TextView luopanText;
    private TextView daoliText;
    private TextView yearText;
    private TextView jiText;
    private TextView yiText;
    //时辰吉凶
    private LinearLayout timeJixiongLayout;
    //吉日查询
    private TextView jiriSearchText;
    private TextView timeYijiText;
    private TextView baihuaText;
    //凶神宜忌
    private InfoRowHolder xiongshenRow;
    //吉神宜趋
    private InfoRowHolder jishenRow;
    //星宿
    private InfoRowHolder xingxiuRow;
    private InfoRowHolder shieshenRow;
    //胎神
    private InfoRowHolder taishenRow;
    //彭祖百忌
    private InfoRowHolder pengzuRow;
    //冲煞
    private InfoRowHolder chongshaRow;
    //值神
    private InfoRowHolder zhishenRow;
    //五行
    private InfoRowHolder wuxingRow;
    //喜神方位
    private InfoRowHolder xiRow;
    //财神方位
    private InfoRowHolder caiRow;
    //阳贵方位
    private InfoRowHolder yangguiRow;
    //福神方位
    private InfoRowHolder fuRow;
    private TextView sideTextA;
    private TextView sideTextB;
    private TextView sideTextC;

    /**
     * rowViews and rowCodes are parallel arrays of the nine clickable info rows. The array index
     * fixes two things: the jumpToItem value onClick sends (index + 2) and the statistics code
     * recorded for that row.
     */
    private View[] rowViews = new View[9];
    private int[] rowCodes = new int[9];

    private ImageView bookIcon;
    private TextView viewMoreText;
    private ImageView expandArrow;

    private CnNongLiManager lunarManager;
    private LinearLayout bgLayout1, bgLayout2;
    public HuangLiPoffAdView huangLiPoffAdView;

    /**
     * Filled from a string array resource in initViews.
     */
    private String[] oldShijiNames;
    /**
     * Holds the "&"-separated parts of the zhushenFangwei text. updateAlmanacDetails sets it, and
     * the compass click forwards it to CompassActivity. It stays null until the first details
     * update.
     */
    private String[] zhushenNames;

    DatePickerDialog datePicker;
    private View dividerView;
    BannerAndItemPoffAdView poffAdView;
    private ETBannerView bannerView;
    ETADLayout bannerAdLayout;
    private GridViewInScrollView bottomAdGrid;

    /**
     * Keyed ad lists that handlerMessage splits by the "hot_" and "big_" key prefixes. The
     * LinkedHashMap keeps insertion order, so ads are combined in the order their keys were added.
     */
    LinkedHashMap<String, ArrayList<AdDexBean>> adsByKey = new LinkedHashMap<String, ArrayList<AdDexBean>>();
    private ImageView almanacLine;
    private ImageView gvAdLine;
    private ImageView hotBigLine;
    private LinearLayout hotBigAdsLayout;
    private LinearLayout fourAdsLayout;
    private LinearLayout threeAdsLayout;

    private ETADLayout expandMoreLayout;
    PeacockManager peacockManager;
    AdParser adParser;
    private ViewPager adPager;
    LinearLayout bannerIndicator;
    private ListView adListView;
    private FrameLayout lifeLuckLayout;
    private TextView lifeLuckText;
    private View[] layoutViews = new View[12];
    private List<View> lineViews = new ArrayList<View>();

    /**
     * Takes the shared AlmanacDataManager instance before building the views, because
     * updateAlmanacDetails later reads day data from it.
     */
    public AlmanacDayView(Activity acty) {
        super(acty);

        activity = acty;
        dataManager = AlmanacDataManager.getInstance();
        initViews();
    }

    /**
     * Values of Message.what that handlerMessage recognises. Any other value is ignored.
     */
    private final int msgLoadBanner = 106;
    private final int msgLoadHotBig = 107;

    /**
     * Builds the whole view tree and wires the click listeners. It finishes by theming and
     * reporting the expand-more block, so every view used by applyTheme must be found before the
     * last two calls.
     */
    private void initViews() {
        Calendar c = Calendar.getInstance();
        adEnabled = ViewUtils.isAdEnabled();
        todayYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to match the 1-based month used throughout
        // this class.
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        oldShijiNames = activity.getResources().getStringArray(R.array.str_old_shiji_array);
        lunarManager = new CnNongLiManager();
        peacockManager = PeacockManager.getInstance(activity, AppConfig.peacockAppId);

        // Passing this as the root attaches the inflated layout to this view. That is why the
        // plain findViewById calls below, and those in collectLineViews, find children in the same
        // tree.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_almanac, this);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
        huangLiPoffAdView = (HuangLiPoffAdView) view.findViewById(R.id.huang_li_poff_ad_layout);
        expandMoreLayout = (ETADLayout) view.findViewById(R.id.et_expand_more);
        dividerView = view.findViewById(R.id.view_divider);
        expandMoreLayout.setOnClickListener(this);

        poffAdView = (BannerAndItemPoffAdView) view.findViewById(R.id.huangli_yunshi_poff_view);
        scrollView.setScrollViewListener(new AlmanacScrollListener(this));

        bookIcon = (ImageView) findViewById(R.id.iv_book);
        expandArrow = (ImageView) findViewById(R.id.iv_expand_arrow);
        viewMoreText = (TextView) findViewById(R.id.tv_view_more);
        // Must run before applyTheme, which colours every collected line. A line not in this list
        // would keep its layout colour.
        collectLineViews();

        luopanText = (TextView) view.findViewById(R.id.tv_luopan);
        timeYijiText = (TextView) view.findViewById(R.id.tv_time_yiji);
        baihuaText = (TextView) view.findViewById(R.id.tv_view_baihua);
        bgLayout2 = (LinearLayout) view.findViewById(R.id.ll_bg_2);
        bgLayout1 = (LinearLayout) view.findViewById(R.id.ll_bg_1);


        titleDateText = (TextView) view.findViewById(R.id.title_gtime);
        titleDateText.setOnClickListener(this);
        jinButton = (ImageView) view.findViewById(R.id.btn_jin);
        jinButton.setOnClickListener(this);
        nextDateButton = (ImageView) view.findViewById(R.id.img_next_date);
        prevDateButton = (ImageView) view.findViewById(R.id.img_pre_date);
        yearText = (TextView) view.findViewById(R.id.tv_year);
        yearText.setOnClickListener(this);
        daoliText = (TextView) view.findViewById(R.id.text_daoli);
        daoliText.setOnClickListener(this);
        bottomAdGrid = (GridViewInScrollView) view.findViewById(R.id.gv_bottom_ad);
        ((LinearLayout) view.findViewById(R.id.ll_yi_ji)).setOnClickListener(this);
        yiText = (TextView) view.findViewById(R.id.tx_yi);
        jiText = (TextView) view.findViewById(R.id.tx_ji);
        LinearLayout compassLayout = (LinearLayout) view.findViewById(R.id.layout_compass);

        // The four direction rows are wrapped for their title and value text only. They are not in
        // rowViews, so onClick has no row branch for them.
        fuRow = new InfoRowHolder(view.findViewById(R.id.ll_dirct_fu));
        caiRow = new InfoRowHolder(view.findViewById(R.id.ll_dirct_cai));
        yangguiRow = new InfoRowHolder(view.findViewById(R.id.ll_dirct_sheng));
        xiRow = new InfoRowHolder(view.findViewById(R.id.ll_dirct_xi));

        taishenRow = new InfoRowHolder(view.findViewById(R.id.ll_taishen));
        chongshaRow = new InfoRowHolder(view.findViewById(R.id.ll_chongsha));
        xingxiuRow = new InfoRowHolder(view.findViewById(R.id.ll_xingxiu));
        jishenRow = new InfoRowHolder(view.findViewById(R.id.ll_jishen));
        wuxingRow = new InfoRowHolder(view.findViewById(R.id.ll_wuxing));
        xiongshenRow = new InfoRowHolder(view.findViewById(R.id.ll_xiongshen));
        zhishenRow = new InfoRowHolder(view.findViewById(R.id.ll_zhishen));
        shieshenRow = new InfoRowHolder(view.findViewById(R.id.ll_shieshen));
        pengzuRow = new InfoRowHolder(view.findViewById(R.id.ll_pengzu));

        // Slots are assigned out of order, but the slot index is what counts. For example,
        // chongsha in slot 0 opens AlmanacModernChineseActivity with jumpToItem 2, and xingxiu in
        // slot 8 opens it with jumpToItem 10.
        rowViews[2] = wuxingRow.rootView;
        rowCodes[2] = -11208;
        rowViews[0] = chongshaRow.rootView;
        rowCodes[0] = -11205;
        rowViews[1] = zhishenRow.rootView;
        rowCodes[1] = -11210;
        rowViews[7] = shieshenRow.rootView;
        rowCodes[7] = -11212;
        rowViews[6] = pengzuRow.rootView;
        rowCodes[6] = -11211;
        rowViews[8] = xingxiuRow.rootView;
        rowCodes[8] = -11206;
        rowViews[5] = taishenRow.rootView;
        rowCodes[5] = -11204;
        rowViews[3] = jishenRow.rootView;
        rowCodes[3] = -11207;
        rowViews[4] = xiongshenRow.rootView;
        rowCodes[4] = -11209;

        // Every one of the nine slots must be filled above, or this loop dereferences null.
        for (int i = 0; i < rowViews.length; i++) {
            rowViews[i].setOnClickListener(this);
        }

        almanacLine = (ImageView) view.findViewById(R.id.iv_almanac_line);
        gvAdLine = (ImageView) view.findViewById(R.id.iv_gv_ad_line);
        hotBigLine = (ImageView) view.findViewById(R.id.iv_hot_big_line);
        bannerView = (ETBannerView) view.findViewById(R.id.apps_banner);
        hotBigAdsLayout = (LinearLayout) view.findViewById(R.id.ll_hot_big_ads);
        fourAdsLayout = (LinearLayout) view.findViewById(R.id.ll_almacac_four_ads);
        threeAdsLayout = (LinearLayout) view.findViewById(R.id.ll_almacac_three_ads);
        bannerAdLayout = (ETADLayout) view.findViewById(R.id.banner_ea_ad);
        bannerIndicator = (LinearLayout) view.findViewById(R.id.apps_indicator);
        timeJixiongLayout = (LinearLayout) view.findViewById(R.id.ll_time_jixiong);
        jiriSearchText = (TextView) view.findViewById(R.id.tv_jiri_search);
        timeJixiongLayout.setOnClickListener(this);
        jiriSearchText.setOnClickListener(this);

        layoutViews[0] = view.findViewById(R.id.layout0);
        layoutViews[1] = view.findViewById(R.id.layout1);
        layoutViews[2] = view.findViewById(R.id.layout2);
        layoutViews[3] = view.findViewById(R.id.layout3);
        layoutViews[4] = view.findViewById(R.id.layout4);
        layoutViews[5] = view.findViewById(R.id.layout5);
        layoutViews[6] = view.findViewById(R.id.layout6);
        layoutViews[7] = view.findViewById(R.id.layout7);
        layoutViews[8] = view.findViewById(R.id.layout8);
        layoutViews[9] = view.findViewById(R.id.layout9);
        layoutViews[10] = view.findViewById(R.id.layout10);
        layoutViews[11] = view.findViewById(R.id.layout11);

        lifeLuckLayout = (FrameLayout) view.findViewById(R.id.life_luck_jq_layout);
        lifeLuckText = (TextView) view.findViewById(R.id.life_luck_jq_txt);
        bgLayout1 = (LinearLayout) view.findViewById(R.id.ll_bg_1);

        ((LinearLayout) view.findViewById(R.id.ll_almanac_fanyi)).setOnClickListener(this);

        nextDateButton.setOnClickListener(this);
        prevDateButton.setOnClickListener(this);
        compassLayout.setOnClickListener(this);
        bannerView.setIndicatorListener(new AlmanacBannerListener(this));

        // applyTheme is called last because it colours views and lines found above.
        applyTheme();
        reportExpandMoreExposure();
    }

    private void reportExpandMoreExposure() {
        int mStatusBarHeight = ViewUtils.getStatusBarHeight(activity);
        // Exposure counts only within the band from 48dp below the status bar down to the screen
        // height. reportExposure and reportBannerAdExposure use the same band.
        int top = mStatusBarHeight + ViewUtils.dip2px(activity, 48);
        int bottom = AppConfig.screenHeight;
        // Attaches ad info to the expand-more layout before checkExposure, so the exposure check
        // carries that info.
        expandMoreLayout.setAdInfo(-103, 4, 0);
        expandMoreLayout.checkExposure(top, bottom);
    }

    private void collectLineViews() {
        // Clearing first lets a repeated call rebuild the list without duplicate entries.
        lineViews.clear();
        lineViews.add(findViewById(R.id.view_line1));
        lineViews.add(findViewById(R.id.view_line_cai));
        lineViews.add(findViewById(R.id.view_line_xi));
        lineViews.add(findViewById(R.id.view_line_fu));
        lineViews.add(findViewById(R.id.view_line_luopan));
        lineViews.add(findViewById(R.id.view_line_wuxing));
        lineViews.add(findViewById(R.id.item_view_line_1));
        lineViews.add(findViewById(R.id.item_view_line_2));
        lineViews.add(findViewById(R.id.item_view_line_3));
        lineViews.add(findViewById(R.id.item_view_line_4));
        lineViews.add(findViewById(R.id.item_view_line_5));
        lineViews.add(findViewById(R.id.item_view_line_6));
        lineViews.add(findViewById(R.id.item_view_line_7));
        lineViews.add(findViewById(R.id.item_view_line_8));
        lineViews.add(findViewById(R.id.item_view_line_9));
        lineViews.add(findViewById(R.id.item_view_line_10));
    }

    /**
     * Fills the top banner carousel from the "almanac_banner" ad data. When the parse returns null
     * or an empty list, the banner container is set to GONE rather than left showing old content.
     */
    private void getAdFromNet() {
        if (!adEnabled) {
            return;
        }

        poffAdView.loadAds(72);
        String adJsonData = peacockManager.getCommonADJSONData(activity, 31, "almanac_banner");
        adParser = AdParser.parseAdList(adJsonData, CalendarPreferences.getInstance(activity));
        if (adParser != null) {
            int count = adParser.adList.size();
            if (count > 0) {
                String[] items = new String[count];
                // Only each ad's banner field reaches the carousel. reportBannerAdExposure later
                // maps the shown index back to adParser.adList, so the two lists must keep the
                // same order.
                for (int index = 0; index < count; index++) {
                    items[index] = adParser.adList.get(index).banner;
                }
                bannerAdLayout.setVisibility(View.VISIBLE);
                bannerView.setADContent(items);
                if (listScrollView != null) {
                    bannerView.setParentViews(adPager, listScrollView);
                } else if (adListView != null) {
                    bannerView.setParentViews(adPager, adListView);
                }
                bannerView.setADLongTime(5000L);
                // The banner keeps a 686:260 shape inside the screen width minus 32dp. For
                // example, a 1000 px usable width gives 260 * 1000 / 686 = 379 px of height after
                // integer division.
                int screenWidth = AppConfig.screenWidth - ViewUtils.dip2px(activity, 16 + 16);
                int h = 686;
                int bannerHeight = 260 * screenWidth / h;
                bannerView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, bannerHeight));

                // Old dots are removed first, so reloading does not append a second set.
                bannerIndicator.removeAllViews();
                // A single banner gets no indicator dots. With several banners, the first dot
                // starts as selected and the rest use the background image.
                if (count > 1) {
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                            ViewUtils.dip2px(activity, 8), ViewUtils.dip2px(activity, 8));
                    pointParams.leftMargin = ViewUtils.dip2px(activity, 4);
                    for (int i = 0; i < count; i++) {
                        ImageView point = new ImageView(activity);
                        if (i == 0) {
                            point.setImageResource(R.drawable.banner_point_g_sel);
                        } else {
                            point.setImageResource(R.drawable.banner_point_g_bg);
                        }
                        point.setLayoutParams(pointParams);
                        bannerIndicator.addView(point);
                    }
                }
            } else {
                bannerAdLayout.setVisibility(View.GONE);
            }
        } else {
            bannerAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the current hour to one of twelve two-hour bands, counting from 0. For example, hour 14
     * gives 7 and hour 22 gives 11.
     */
    private int getCurrentOldTimeIndex() {
        int index = 0;// 23-1点
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Band 0 spans midnight, so it needs both tests: hour 23 and hour 0 both give 0.
        if (hour >= 23 || hour < 1) {
            index = 0;
        } else if (hour >= 1 && hour < 3) {
            index = 1;
        } else if (hour >= 3 && hour < 5) {
            index = 2;
        } else if (hour >= 5 && hour < 7) {
            index = 3;
        } else if (hour >= 7 && hour < 9) {
            index = 4;
        } else if (hour >= 9 && hour < 11) {
            index = 5;
        } else if (hour >= 11 && hour < 13) {
            index = 6;
        } else if (hour >= 13 && hour < 15) {
            index = 7;
        } else if (hour >= 15 && hour < 17) {
            index = 8;
        } else if (hour >= 17 && hour < 19) {
            index = 9;
        } else if (hour >= 19 && hour < 21) {
            index = 10;
        } else if (hour >= 21 && hour < 23) {
            index = 11;
        }
        return index;
    }

    private void getHotBigAD() {
        // HotItemLoader runs on a new thread, so it must not touch views directly. handlerMessage
        // is where the hot and big ads get attached.
        new Thread(new HotItemLoader(this)).start();
    }

    /**
     * Only runs when the HuangLiPoffAdView was found and ads are enabled.
     */
    public void getPoffAdShow() {
        if (huangLiPoffAdView != null && adEnabled) {
            huangLiPoffAdView.showPoffAd(31, "yiji_below_direct", "yiji_below_dsp");
        }
    }

    /**
     * Builds plain text such as "2024年3月5日 <lunar>" followed by the year line, the yi line, the ji
     * line and a signature. Unlike the title, the month and day here are not zero-padded.
     */
    public String getShareContent() {
        StringBuffer sb = new StringBuffer();
        sb.append(year + "年" + month + "月" + day + "日").append(" ");
        // shareLunarText is set by updateLunarInfo. Before the first setDate it is empty, and the
        // year, yi and ji texts still hold their layout defaults.
        sb.append(shareLunarText).append("\n");
        sb.append(yearText.getText()).append("\n");
        sb.append(activity.getString(R.string.about0) + "：");
        sb.append(yiText.getText()).append("\n");
        sb.append(activity.getString(R.string.about1) + "：");
        sb.append(jiText.getText()).append("\n");
        sb.append("\n@示例应用");
        return sb.toString();
    }

    /**
     * Lunar month and day text for sharing, rewritten on each date change.
     */
    private String shareLunarText = "";

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == msgLoadBanner) {
            reportExposure();
        } else if (msg.what == msgLoadHotBig) {
            hotBigLine.setVisibility(View.VISIBLE);
            AdParser hotParser = new AdParser();
            AdParser bigParser = new AdParser();
            // Entries whose key starts with neither prefix are skipped.
            for (Map.Entry<String, ArrayList<AdDexBean>> entry : adsByKey.entrySet()) {
                if (entry.getKey().startsWith("hot_")) {
                    hotParser.adList.addAll(entry.getValue());
                } else if (entry.getKey().startsWith("big_")) {
                    bigParser.adList.addAll(entry.getValue());
                }

            }
            AlmanacHotAdCard hotAdCard = new AlmanacHotAdCard(activity);
            hotAdCard.setData(hotParser, bigParser);
            hotBigAdsLayout.addView(hotAdCard.getRootView());
        }
    }

    @Override
    public void onClick(View v) {
        for (int index = 0; index < rowViews.length; index++) {
            if (v == rowViews[index]) {
                Intent intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("date", day);
                // The offset of 2 leaves jumpToItem 0 for the daoli text and 1 for the yi/ji
                // block.
                intent.putExtra("jumpToItem", index + 2);
                activity.startActivity(intent);
                StatisticsUtil.recordStat("click", rowCodes[index], 4, 0, "", "");
                return;
            }
        }
        // This branch handles the solar-term label: updateLunarInfo tags that label, and if the
        // tag is an Integer it is sent as dataId to FestivalDetailWebActivity with the current
        // date.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int dataId = ((Integer) v.getTag()).intValue();
            Intent intent = new Intent(activity, FestivalDetailWebActivity.class);
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("date", day);
            intent.putExtra("dataId", dataId);
            activity.startActivity(intent);
            StatisticsUtil.recordStat("click", -10101L, 4, 0, "", "");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_jin:
                // The button is hidden at once. DateUpdateRunnable runs on a new thread with
                // today's date, so the content changes when that runnable completes rather than
                // during this click.
                int newy = todayYear;
                int newm = todayMonth;
                int newd = todayDay;
                jinButton.setVisibility(View.GONE);
                new Thread(new DateUpdateRunnable(this, newy, newm, newd)).start();
                StatisticsUtil.recordStat("click", -1203L, 4, 0, "", "");
                break;
            case R.id.tv_year:
                Intent yearIntent = new Intent(activity, AlmanacModernChineseActivity.class);
                yearIntent.putExtra("year", year);
                yearIntent.putExtra("month", month);
                yearIntent.putExtra("date", day);
                activity.startActivity(yearIntent);
                break;
            case R.id.tv_date:
            case R.id.title_gtime:
                StatisticsUtil.recordStat("click", -101L, 4, 0, "", "");
                // Ignores a second tap while the picker is showing, so only one dialog is open at
                // a time.
                if (datePicker != null && datePicker.isShowing())
                    return;
                // The picker opens on the shown date. Both button listeners get this view so they
                // can apply the chosen date or return to today.
                datePicker = new DatePickerDialog(activity, true, year, month, day, 0);
                datePicker.setPositiveButton(getResources().getString(R.string.btn_ok), new ConvertDateClickListener(this));
                datePicker.setNeutralButton(getResources().getString(R.string.back2today), new TodayClickListener(this));
                datePicker.show();
                break;
            case R.id.img_pre_date:
                // Uses the current fields. goToPreviousDay ends in setDate, which refreshes all
                // three sections.
                goToPreviousDay(year, month, day);
                StatisticsUtil.recordStat("click", -111L, 4, 0, "", "");
                break;
            case R.id.img_next_date:
                goToNextDay(year, month, day);
                StatisticsUtil.recordStat("click", -112L, 4, 0, "", "");
                break;
            case R.id.et_expand_more:
                // Expanding is one-way in this class: the button is hidden, the second block is
                // shown, and the click is reported.
                expandMoreLayout.setVisibility(GONE);
                bgLayout2.setVisibility(VISIBLE);
                expandMoreLayout.reportClick();
                break;
            case R.id.text_daoli:
                Intent daoliIntent = new Intent(activity, AlmanacModernChineseActivity.class);
                daoliIntent.putExtra("year", year);
                daoliIntent.putExtra("month", month);
                daoliIntent.putExtra("date", day);
                daoliIntent.putExtra("jumpToItem", 0);
                activity.startActivity(daoliIntent);
                break;
            case R.id.layout_compass:
                StatisticsUtil.recordStat("click", -11203L, 4, 0, "", "");
                Intent intent_zhiyin = new Intent(activity, CompassActivity.class);
                // zhushenNames is null when no details update has run yet.
                intent_zhiyin.putExtra("zhushen", zhushenNames);
                intent_zhiyin.putExtra("year", year);
                intent_zhiyin.putExtra("month", month);
                intent_zhiyin.putExtra("date", day);
                activity.startActivity(intent_zhiyin);
                break;
            case R.id.ll_yi_ji:
                StatisticsUtil.recordStat("click", -11201L, 4, 0, "", "");
                Intent intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("date", day);
                intent.putExtra("jumpToItem", 1);
                activity.startActivity(intent);
                break;
            case R.id.tv_jiri_search:
                StatisticsUtil.recordStat("click", -11202L, 4, 0, "", "");
                Intent intentSearch = new Intent(activity, QueryYiJiActivity.class);
                activity.startActivity(intentSearch);
                break;
            case R.id.ll_almanac_fanyi:
                StatisticsUtil.recordStat("click", -11214L, 4, 0, "", "");
                Intent intent_fanyi = new Intent(activity, AlmanacModernChineseActivity.class);
                intent_fanyi.putExtra("year", year);
                intent_fanyi.putExtra("month", month);
                intent_fanyi.putExtra("date", day);
                activity.startActivity(intent_fanyi);
                break;
            case R.id.ll_time_jixiong:
                StatisticsUtil.recordStat("click", -11213L, 4, 0, "", "");
                Intent intent_time_jx = new Intent(activity, TimeJiXiongActivity.class);
                intent_time_jx.putExtra("year", year);
                intent_time_jx.putExtra("month", month);
                intent_time_jx.putExtra("date", day);
                activity.startActivity(intent_time_jx);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * GONE also removes the label's space from the layout, not just its drawing.
     */
    public void setJiriViewVisible(boolean visible) {
        if (jiriSearchText != null) {
            jiriSearchText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns an empty string for year 0. Otherwise it returns the zhouX entry for that date's
     * weekday.
     */
    private String getWeekdayText(int year, int month, int day) {
        String returnvalue = "";
        if (year == 0)
            return returnvalue;
        Calendar c = Calendar.getInstance();
        // Sets the time to 10:00 on the given date before reading the weekday.
        c.set(year, month - 1, day, 10, 0);
        int week = c.get(Calendar.DAY_OF_WEEK);
        String[] s = ApplicationManager.context.getResources().getStringArray(R.array.zhouX);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so zhouX is read at DAY_OF_WEEK - 1.
        // For example, a Sunday gives s[0].
        if (week == 1) {
            returnvalue = s[0];
        } else if (week == 2) {
            returnvalue = s[1];
        } else if (week == 3) {
            returnvalue = s[2];
        } else if (week == 4) {
            returnvalue = s[3];
        } else if (week == 5) {
            returnvalue = s[4];
        } else if (week == 6) {
            returnvalue = s[5];
        } else if (week == 7) {
            returnvalue = s[6];
        }
        return returnvalue;
    }


    /**
     * Writes the title in zero-padded form and shows the today button only when the shown date is
     * not the captured today.
     */
    private void updateTitleDate() {
        // For example, 2024, 3, 5 gives "2024年03月05日". A two-digit month or day is not padded.
        titleDateText.setText(year + "年" + (month < 10 ? "0" + month : month) + "月" + (day < 10 ? "0" + day : day) + "日");

        if (todayYear == year && todayMonth == month && todayDay == day) {
            jinButton.setVisibility(View.GONE);
        } else {
            jinButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the date to lunar data once and builds the ganzhi/zodiac/week line, the daoli text
     * and the solar-term label from it.
     */
    private void updateLunarInfo() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        String weekStr = getWeekdayText(year, month, day);
        // In the result, index 0 goes to AnimalsYear, indexes 1 and 2 are the 1-based lunar month
        // and day used to index the name arrays, and indexes 3, 4 and 5 go to cyclicalm for the
        // year, month and day ganzhi.
        long[] nongliDate = lunarManager.calGongliToNongli(year, month, day);
        String animals = lunarManager.AnimalsYear((int) nongliDate[0]);
        String ganzhiYearStr = lunarManager.cyclicalm((int) nongliDate[3]) + "年";
        String lunarMonthStr = CnNongLiManager.lunarMonth[(int) nongliDate[1] - 1]
                + CnNongLiManager.lunarDate[(int) nongliDate[2] - 1];
        shareLunarText=lunarMonthStr;
        String ganzhiMonthStr = lunarManager.cyclicalm((int) nongliDate[4]) + "月";
        String ganzhiDayStr = lunarManager.cyclicalm((int) nongliDate[5]) + "日";
        // Week numbering follows the user's week-start setting through getWeekOfYear.
        int weekNumber = getWeekOfYear(year, month, day);
        //第XX周。
        String weeksize = activity.getString(R.string.str_rank_di) + ViewUtils.formatTwoDigits(weekNumber)
                + activity.getString(R.string.str_week);

        // The line reads as year, month and day ganzhi, then the animal in brackets, then the
        // weekday and the week number, separated by spaces.
        yearText.setText(ganzhiYearStr + " " + ganzhiMonthStr + " " + ganzhiDayStr + "[属"
                + animals + "] " + weekStr + " " + weeksize + " ");

        daoliText.setText(AlmanacUtils.getHuangdiYear(year, month, day));
        CnNongLiManager mCnNongLiManager = new CnNongLiManager();
        // Each Gregorian month has two solar-term slots, and getJieqi returns the day of the month
        // for a slot. For March the slots are (3 - 1) * 2 = 4 and 5.
        int jqIndex0 = mCnNongLiManager.getJieqi(year, (month - 1) * 2);
        int jqIndex1 = mCnNongLiManager.getJieqi(year, (month - 1) * 2 + 1);

        String jq = "";
        // When the day matches neither slot, jq stays empty and the label block is hidden.
        if (day == jqIndex0) {
            jq = mCnNongLiManager.jieqi[(month - 1) * 2];
        } else if (day == jqIndex1) {
            jq = mCnNongLiManager.jieqi[(month - 1) * 2 + 1];
        }
        if (!StringUtils.isEmpty(jq)) {
            lifeLuckLayout.setVisibility(VISIBLE);
            lifeLuckText.setText(jq);
            // The jieqi id becomes the label's tag, and this view handles the click through
            // onClick's tag branch.
            lifeLuckText.setTag(CalendarDataUtil.getJieqiId(year, month, day));
            lifeLuckText.setOnClickListener(this);
        } else {
            lifeLuckLayout.setVisibility(GONE);
        }
    }

    /**
     * Runs when msgLoadBanner arrives. It uses the same band as the other exposure checks for the
     * four-ad layout, the bottom grid and the banner.
     */
    private void reportExposure() {
        int mStatusBarHeight = ViewUtils.getStatusBarHeight(activity);
        int top = mStatusBarHeight + ViewUtils.dip2px(activity, 48);
        int bottom = AppConfig.screenHeight;
        ETADExposureUtil.reportExposure(fourAdsLayout, top, bottom);
        ETADExposureUtil.reportExposure(bottomAdGrid, top, bottom);
        reportBannerAdExposure();
    }

    /**
     * Skips all work when the date is unchanged. Otherwise it stores the new date and then
     * refreshes the title, the lunar line and the almanac rows in that order.
     */
    public void setDate(int year, int month, int day) {
        if (this.year == year && this.month == month && this.day == day) {
            return;
        }
        this.year = year;
        this.month = month;
        this.day = day;
        updateTitleDate();
        updateLunarInfo();
        updateAlmanacDetails();
    }

    /**
     * A public entry point for a theme change: it re-applies the current AppConfig.themeColor to
     * all themed views.
     */
    public void refreshTheme() {
        applyTheme();
    }

    public void applyTheme() {
        // Derived shades of the theme colour: alpha 76 of 255 (about 30%) for lines and borders,
        // and 153 of 255 (60%) for the muted expand text and arrow.
        int lineColor = ColorUtils.setAlphaComponent(AppConfig.themeColor, 76);
        int txColor = ColorUtils.setAlphaComponent(AppConfig.themeColor, 153);
        nextDateButton.setColorFilter(AppConfig.themeColor, PorterDuff.Mode.SRC_IN);
        prevDateButton.setColorFilter(AppConfig.themeColor, PorterDuff.Mode.SRC_IN);
        bookIcon.setColorFilter(AppConfig.themeColor, PorterDuff.Mode.SRC_IN);
        expandArrow.setColorFilter(txColor, PorterDuff.Mode.SRC_IN);
        viewMoreText.setTextColor(txColor);
        jiriSearchText.setTextColor(AppConfig.themeColor);
        luopanText.setTextColor(AppConfig.themeColor);
        timeYijiText.setTextColor(AppConfig.themeColor);
        baihuaText.setTextColor(AppConfig.themeColor);

        xiongshenRow.titleText.setTextColor(AppConfig.themeColor);
        jishenRow.titleText.setTextColor(AppConfig.themeColor);
        xingxiuRow.titleText.setTextColor(AppConfig.themeColor);
        shieshenRow.titleText.setTextColor(AppConfig.themeColor);
        taishenRow.titleText.setTextColor(AppConfig.themeColor);
        pengzuRow.titleText.setTextColor(AppConfig.themeColor);
        chongshaRow.titleText.setTextColor(AppConfig.themeColor);
        zhishenRow.titleText.setTextColor(AppConfig.themeColor);
        wuxingRow.titleText.setTextColor(AppConfig.themeColor);
        xiRow.titleText.setTextColor(AppConfig.themeColor);
        caiRow.titleText.setTextColor(AppConfig.themeColor);
        yangguiRow.titleText.setTextColor(AppConfig.themeColor);
        fuRow.titleText.setTextColor(AppConfig.themeColor);
        // The side texts are coloured only when all three are set.
        if (sideTextA != null && sideTextC != null && sideTextB != null) {
            sideTextA.setTextColor(AppConfig.themeColor);
            sideTextC.setTextColor(AppConfig.themeColor);
            sideTextB.setTextColor(AppConfig.themeColor);
        }

        // Gives both content blocks and the expand button the lineColor rounded background, so
        // their borders match the divider lines.
        ViewUtils.applyRoundBackground(bgLayout1, lineColor, 1, 4);
        ViewUtils.applyRoundBackground(bgLayout2, lineColor, 1, 4);
        ViewUtils.applyRoundBackground(expandMoreLayout, lineColor, 1, 4);

        // Every view from collectLineViews takes the same line colour.
        for (View line : lineViews) {
            line.setBackgroundColor(lineColor);
        }

    }

    /**
     * Wraps one info row, a root view holding tv_title and tv_value. Both text views must exist
     * inside the row, or the theme and detail updates would dereference null.
     */
    private class InfoRowHolder {
        public View rootView;
        public TextView titleText;
        public TextView valueText;

        public InfoRowHolder(View row) {
            rootView = row;
            titleText = (TextView) row.findViewById(R.id.tv_title);
            valueText = (TextView) row.findViewById(R.id.tv_value);
        }
    }

    /**
     * 黄历数据
     */
    public void updateAlmanacDetails() {
        // Looks up the day's AlmanacBean by the month and day ganzhi indexes, then overwrites
        // several of its fields from AlmanacDataManager before formatting each row.
        long[] nongliDate = lunarManager.calGongliToNongli(year, month, day);
        AlmanacManager manager = AlmanacManager.getInstance(activity);
        AlmanacBean almanacBean = manager.getAlmanacBean((int) nongliDate[4], (int) nongliDate[5], activity);
        // Blank yi or ji text, including whitespace only, is replaced by the zanwu string rather
        // than left empty.
        yiText.setText(TextUtils.isEmpty(almanacBean.yi.trim()) ? activity.getString(R.string.zanwu) : almanacBean.yi);
        jiText.setText(TextUtils.isEmpty(almanacBean.ji.trim()) ? activity.getString(R.string.zanwu) : almanacBean.ji);
        almanacBean.chong = dataManager.getChong((int) nongliDate[5]);
        // Only the first space-separated token of the wuxing text is kept.
        almanacBean.wuxing = dataManager.getWuxing((int) nongliDate[4], (int) nongliDate[5]).split(" ")[0];
        almanacBean.pengzuBaiji = dataManager.getPengzuBaiji((int) nongliDate[5]);
        almanacBean.suitableSummary = dataManager.getSuitableSummary((int) nongliDate[5]);
        almanacBean.xingxiu = dataManager.getXingXiu(year, month, day);
        almanacBean.zhushenFangwei = dataManager.getZhushenFangwei((int) nongliDate[5]);
        almanacBean.zodiac = dataManager.getZodiac((int) nongliDate[4], (int) nongliDate[5]);
        almanacBean.festival = dataManager.getFestival((int) nongliDate[4], (int) nongliDate[5]);
        // Element 0 fills lunarDate, which is shown in the jishen row. Element 1 fills ganzhi,
        // which is shown in the xiongshen row.
        String ganzhis[] = manager.getGanzhiPair((int) nongliDate[4], (int) nongliDate[5]);
        almanacBean.lunarDate = ganzhis[0];
        almanacBean.ganzhi = ganzhis[1];

        shieshenRow.valueText.setText(almanacBean.festival);
        // xingxiu text longer than three characters is cut to its first three.
        if (almanacBean.xingxiu.length() > 3) {
            xingxiuRow.valueText.setText(TextUtils.substring(almanacBean.xingxiu, 0, 3));
        } else {
            xingxiuRow.valueText.setText(almanacBean.xingxiu);
        }

        String baiji = almanacBean.pengzuBaiji;
        // The pengzu text is expected as two space-separated phrases, each shown on two lines.
        // With fewer than two tokens, or an empty one, setText is not called and the row keeps its
        // earlier text.
        String[] baijiArr = baiji.split(" ");
        pengzuRow.valueText.setMaxLines(4);
        pengzuRow.valueText.setLineSpacing(0.0f, 1.0f);
        if (baijiArr.length >= 2) {
            String baiji1 = baijiArr[0];
            String baiji2 = baijiArr[1];
            if (!TextUtils.isEmpty(baiji1) && !TextUtils.isEmpty(baiji2)) {
                int len1 = baiji1.length();
                int len2 = baiji2.length();
                // Each phrase is split at half its length, rounded down, so an odd-length phrase
                // puts the extra character in its second half. For example, length 7 splits into 3
                // + 4.
                int minLen = len1 / 2;
                String baiji1_1 = baiji1.substring(0, minLen);
                String baiji1_2 = baiji1.substring(minLen);
                minLen = len2 / 2;
                String baiji2_1 = baiji2.substring(0, minLen);
                String baiji2_2 = baiji2.substring(minLen);
                baiji = baiji1_1 + "\n" + baiji1_2 + "\n" + baiji2_1 + "\n" + baiji2_2;
                pengzuRow.valueText.setText(baiji);
            }
        }

        String lunar = almanacBean.lunarDate;
        // Space-separated tokens are paired onto up to three lines. For example, "a b c d e"
        // becomes "a b\nc d": the fifth token is dropped, and anything past the sixth is never
        // shown. Two or fewer tokens keep the original text.
        String[] lunarArr = lunar.split(" ");
        jishenRow.valueText.setMaxLines(3);
        if (lunarArr.length > 2) {
            if (lunarArr.length >= 4) {
                if (lunarArr.length >= 6) {
                    lunar = lunarArr[0] + " " + lunarArr[1] + "\n"
                            + lunarArr[2] + " " + lunarArr[3]
                            + "\n" + lunarArr[4] + " " + lunarArr[5];
                } else {
                    lunar = lunarArr[0] + " " + lunarArr[1] + "\n"
                            + lunarArr[2] + " " + lunarArr[3];
                }
            } else {
                lunar = lunarArr[0] + " " + lunarArr[1] + "\n"
                        + lunarArr[2];
            }
            jishenRow.valueText.setText(lunar);
        } else {
            jishenRow.valueText.setText(almanacBean.lunarDate);
        }

        String xiongshen = almanacBean.ganzhi;
        String[] xiongshenArr = xiongshen.split(" ");
        xiongshenRow.valueText.setMaxLines(3);
        // Same pairing rule as the jishen row, applied to the ganzhi text.
        if (xiongshenArr.length > 2) {
            if (xiongshenArr.length >= 4) {
                if (xiongshenArr.length >= 6) {
                    xiongshen = xiongshenArr[0] + " " + xiongshenArr[1] + "\n"
                            + xiongshenArr[2] + " " + xiongshenArr[3]
                            + "\n" + xiongshenArr[4] + " " + xiongshenArr[5];
                } else {
                    xiongshen = xiongshenArr[0] + " " + xiongshenArr[1] + "\n"
                            + xiongshenArr[2] + " " + xiongshenArr[3];
                }
            } else {
                xiongshen = xiongshenArr[0] + " " + xiongshenArr[1] + "\n"
                        + xiongshenArr[2];
            }
            xiongshenRow.valueText.setText(xiongshen);
        } else {
            xiongshenRow.valueText.setText(almanacBean.ganzhi);
        }

        // An empty summary leaves the taishen row's earlier text in place.
        if (!TextUtils.isEmpty(almanacBean.suitableSummary)) {
            taishenRow.valueText.setText(almanacBean.suitableSummary);
        }

        //方位
        String caishen = "";
        String xishen = "";
        String fushen = "";
        String yanggui = "";
        // Each "&" part is expected in a form like "X—Y", where the text after the dash is the
        // direction shown.
        zhushenNames = almanacBean.zhushenFangwei.split("&");
        try {
            // Needs more than four parts but reads only the first four, in the order cai, xi, fu,
            // yanggui.
            if (zhushenNames != null && zhushenNames.length > 4) {
                // A part without "—" makes index 1 throw. The catch below logs it, and the
                // remaining directions stay as empty strings.
                caishen = zhushenNames[0].split("—")[1];
                xishen = zhushenNames[1].split("—")[1];
                fushen = zhushenNames[2].split("—")[1];
                yanggui = zhushenNames[3].split("—")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block always sets every title and value, so a failed direction parse
            // shows blank direction values instead of stale ones.
            caiRow.titleText.setText(getResources().getString(R.string.caishen));
            caiRow.valueText.setText(caishen);
            xiRow.titleText.setText(getResources().getString(R.string.xishen));
            xiRow.valueText.setText(xishen);
            fuRow.titleText.setText(getResources().getString(R.string.fushen));
            fuRow.valueText.setText(fushen);
            yangguiRow.titleText.setText(getResources().getString(R.string.yanggui));
            yangguiRow.valueText.setText(yanggui);
            wuxingRow.titleText.setText(getResources().getString(R.string.about3));
            wuxingRow.valueText.setText(almanacBean.wuxing);
            chongshaRow.titleText.setText(getResources().getString(R.string.about2));
            chongshaRow.valueText.setText(almanacBean.chong);
            zhishenRow.titleText.setText(getResources().getString(R.string.about10));
            zhishenRow.valueText.setText(almanacBean.zodiac);
            pengzuRow.titleText.setText(getResources().getString(R.string.pengzu));
            xingxiuRow.titleText.setText(getResources().getString(R.string.about6));
            jishenRow.titleText.setText(getResources().getString(R.string.almanac_jishen));
            taishenRow.titleText.setText(getResources().getString(R.string.taishen));
            shieshenRow.titleText.setText(getResources().getString(R.string.about11));
            xiongshenRow.titleText.setText(getResources().getString(R.string.almanac_xiongshen));
        }
    }

    /**
     * Reports exposure for whichever banner is on screen now. It returns early when no ad data has
     * been parsed.
     */
    final void reportBannerAdExposure() {
        try {
            if (adParser == null) {
                return;
            }
            int mStatusBarHeight = ViewUtils.getStatusBarHeight(activity);
            int top = mStatusBarHeight + ViewUtils.dip2px(activity, 48);
            int bottom = AppConfig.screenHeight;
            // The banner's current screen index selects the matching entry in adParser.adList.
            // That matching relies on both lists keeping the same order, as set up in
            // getAdFromNet.
            int currentBannerIndex = bannerView.getmCurrentScreen();
            AdDexBean bannerAdItem = adParser.adList.get(currentBannerIndex);
            bannerAdLayout.setAdInfo(bannerAdItem.id, 4, bannerAdItem.isAnchor);
            bannerAdLayout.setTongjiInfo("", 1, 0);
            bannerAdLayout.setPosInfo("", "-1.2.2." + (currentBannerIndex + 1), "");
            bannerAdLayout.checkExposure(top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "下一天"
     */
    private void goToNextDay(int year, int month, int day) {
        // Calendar.add rolls over months and years. For example, 2024-02-28 becomes 2024-02-29,
        // and December 31 becomes January 1 of the next year.
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, 1);
        int _y = c.get(Calendar.YEAR);
        int _m = c.get(Calendar.MONTH) + 1;
        int _d = c.get(Calendar.DAY_OF_MONTH);
        // Moving past ViewUtils.maxYear wraps the year to ViewUtils.minYear while keeping the new
        // month and day. December 31 of maxYear therefore goes to January 1 of minYear.
        if (_y == ViewUtils.maxYear + 1) {
            _y = ViewUtils.minYear;
        }
        setDate(_y, _m, _d);
    }

    /**
     * 获得第几周
     */
    private int getWeekOfYear(int year, int month, int day) {
        // A fresh Calendar is used, so setting the week rules here does not affect the other
        // calendars in this class.
        int weekOfYear = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            // Week start 0 starts weeks on Sunday, any other value on Monday. A minimum of one day
            // makes the week holding January 1 week 1. The method returns 0 if the calculation
            // throws.
            calendar.setFirstDayOfWeek(AppSettings.getInstance(activity).getWeekStart() == 0 ? Calendar.SUNDAY : Calendar.MONDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.set(year, month - 1, day);
            // For example, with weeks starting on Sunday, in a year whose January 1 is a Saturday,
            // January 1 is week 1 and January 2 is week 2.
            weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekOfYear;
    }

    /**
     * "上一天"
     */
    private void goToPreviousDay(int year, int month, int day) {
        // Steps back one day, with Calendar rolling over month and year boundaries. For example,
        // March 1 goes to the last day of February.
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, -1);
        int _y = c.get(Calendar.YEAR);
        int _m = c.get(Calendar.MONTH) + 1;
        int _d = c.get(Calendar.DAY_OF_MONTH);
        // Moving before ViewUtils.minYear wraps the year to ViewUtils.maxYear while keeping the
        // month and day. January 1 of minYear therefore goes to December 31 of maxYear.
        if (_y == ViewUtils.minYear - 1) {
            _y = ViewUtils.maxYear;
        }
        setDate(_y, _m, _d);
    }
}
