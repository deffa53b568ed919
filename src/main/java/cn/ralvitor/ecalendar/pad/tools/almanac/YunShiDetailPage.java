/*
 * Builds and runs the daily fortune page of the almanac. The constructor inflates the layout,
 * looks up the views, registers with EventBus and posts refreshAll. refreshAll binds the cached ad
 * slots, then binds locally cached fortune data or sample values, then starts a background
 * request. Results of that request come back through the handler as message 0 for fortune data and
 * 4001 or 4002 for destined data, and are bound from there. bindData and bindDefaultData both
 * start with bindInputState, which re-reads the stored person and switches between the user card
 * and the input prompt. switchTab restyles the love, career and wealth sections and picks the
 * center ad from the fortune_trend list.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.bean.DestinedAdBean;
import cn.ralvitor.ecalendar.pad.bus.event.AlmanacHideEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.astro.wishing.RiseNumberTextView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class YunShiDetailPage implements MessageHandlerCallback, View.OnClickListener, View.OnAttachStateChangeListener {
    /**
     * Message codes handled in handlerMessage. The switch there matches the literal values 0, 2
     * and 3 rather than these fields, so a changed value here must also be changed in the case
     * labels.
     */
    private final int msgFetchOk = 0;
    private final int msgLoadingStart = 2;
    private final int msgLoadingStop = 3;
    /**
     * Selected tab: 0 love, 1 career, 2 wealth, matching the setType values given to the progress
     * views. It is static, so every instance of this page shares one value. switchTab writes it
     * and the center-ad click reads it to choose both the text color and the ad entry.
     */
    static int currentTab = 0;
    private CalendarPreferences settings;
    Activity activity;
    private Fragment fragment;
    private View rootView;
    /**
     * Receives the what-coded messages sent from executor tasks and forwards them to
     * handlerMessage. It also runs the delayed runnables posted by the constructor, bindData,
     * bindFortuneData and requestTrend.
     */
    WeakHandler uiHandler = new WeakHandler(this);
    /**
     * The person whose fortune is shown, filled from the JSON that settings.getHuangLiFeedInfoNew
     * returns. onEvent replaces it only when isDataChanged reports a difference.
     */
    PersonInfo yunShiData = new PersonInfo();
    /**
     * Stays at -1 until fortune data has been bound, either from the local cache in loadLocalData
     * or from a successful fetch in message 0.
     */
    int fortuneScore = -1;
    /**
     * Cleared when the destined request finishes, whether it succeeds (4001) or fails (4002).
     */
    boolean isLoading = false;
    private LoadingView loadingView;
    private RelativeLayout exampleLayout;
    private LinearLayout inputInfoLayout;
    private LinearLayout masterCalcLayout;
    private TextView foodText;
    private ETNetworkImageView colorImageView;
    private TextView noInfoTipText;
    private ETADLayout inputAd;
    private ETADLayout loginAd;
    private RelativeLayout trendLayout;
    private TextView loginButton;
    private LinearLayout userInfoLayout;
    private ETNetworkImageView avatarView;
    private TextView nameText;
    private TextView birthdayText;
    private TextView baziText;
    private AlmanacScoreView scoreView;
    private LinearLayout topAdLayout;
    private LinearLayout taohuaLayout;
    private ImageView taohuaIcon;
    private TextView tempScoreText;
    private TextView tempDescText;
    private TextView taohuaDescText;
    private LinearLayout todayDescLayout;
    private TextView todayDescText;
    private LinearLayout todayCommentLayout;
    private TextView todayCommentText;
    private ETADLayout productAd;
    private ETNetworkImageView productImage;
    private TextView productTitleText;
    private TextView productDescText;
    private ImageView navLine0;
    private ImageView navLine1;
    private ImageView navLine2;
    private GridViewInScrollView adGrid;
    private YunShiProgressView loveProgress;
    private YunShiProgressView careerProgress;
    private YunShiProgressView wealthProgress;
    private AlmanacYunShiTrendView trendView;
    private LinearLayout shareLayout;
    private PeacockManager peacockManager;
    private TextView jiseText;
    private TextView wealthDirectionText;
    private TextView luckyNumberText;
    private TextView luckyFoodText;
    private LinearLayout loveTagLayout;
    private TextView loveTagText;
    private TextView centerAdText;
    private LinearLayout careerTagLayout;
    private TextView careerTagText;
    private LinearLayout wealthTagLayout;
    private TextView wealthTagText;
    /**
     * Center ad below the tag row. Its clicks go through tabClickListener, not onClick, and
     * switchTab decides whether it is shown and which ad id it reports.
     */
    ETADLayout centerAd;
    private TextView loveDescribeText;
    private ImageView trendTag1;
    private ImageView trendTag2;
    private DestinedPeopleCard destinedAdsView;
    private ETADLayout destinedAd;
    private Executor executor;
    private RelativeLayout baziLayout;
    private ETNetworkImageView baziAdImage;
    private BannerAndItemPoffAdView poffAdView;
    // destined data
    DestinedAdBean destinedData;
    /**
     * Fortune data currently bound. loadLocalData sets it from the cache, message 0 replaces it
     * with a fetched value, and requestTrend overwrites only its trends field.
     */
    AlmanacFortune almanacData;
    private AlmanacYunShiView yunShiView;
    RiseNumberTextView scoreNumberView;
    /**
     * Year, month and day from ViewUtils.parseDate of birthDate. If that parse returns null, the
     * values from the previous parse stay in place.
     */
    int lunarYear, lunarMonth, lunarDay;
    boolean hasBirthInfo = false;
    /**
     * Ads from the fortune_trend slot. Entry 0 is the fallback, and entries 1 to 3 belong to tabs
     * 0 to 2 through the index currentTab + 1.
     */
    AdParser fortuneTrend = new AdParser();
    /**
     * Start value of the next count-up animation; updateScore moves it to the new total each time
     * it starts an animation.
     */
    int lastScore = 0;
    boolean scoreAnimated = false;

    /**
     * The layout is inflated without a parent, so the host has to add getRootView to its own
     * hierarchy. The managers are set up before the views because refreshAll needs peacockManager,
     * settings and executor as well as every looked-up view. Posting refreshAll lets the
     * constructor return before any binding starts; with preLoad the first bind waits 200 ms.
     */
    public YunShiDetailPage(Activity act, Fragment fragment, boolean preLoad) {
        de.greenrobot.event.EventBus.getDefault().register(this);
        activity = act;
        this.fragment = fragment;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_yunshi_detail, null);
        rootView.addOnAttachStateChangeListener(this);
        initManagers();
        initViews();
        uiHandler.postDelayed(() -> refreshAll(), preLoad ? 200 : 0);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // A null payload leaves the previously bound almanacData in place, and that data
                // is bound again.
                AlmanacFortune t = (AlmanacFortune) msg.obj;
                if (t != null) {
                    almanacData = t;
                }
                fortuneScore = almanacData.score.total;
                bindData();
                // Trends are fetched after binding on a worker thread and written into
                // almanacData.trends on the UI thread. They only show up the next time switchTab runs.
                requestTrend(0);
                break;
            }
            // Codes 2 and 3 both only hide the loading view.
            case 2:
                loadingView.hide();
                break;
            case 3:
                loadingView.hide();
                break;
            // The destined card is shown only when the response holds at least one item. Otherwise
            // it is hidden, though yunShiView still receives the same destinedData either way.
            case 4001:
                if (destinedData != null && destinedData.items != null && destinedData.items.size() > 0) {
                    destinedAd.setVisibility(View.VISIBLE);
                    destinedAdsView.bindData(destinedData);
                } else {
                    destinedAd.setVisibility(View.GONE);
                }
                // This message comes back as code 3, which hides the loading view.
                uiHandler.sendEmptyMessage(msgLoadingStop);
                isLoading = false;
                if (yunShiView != null) {
                    yunShiView.bindDestinedData(destinedData);
                }
                break;
            case 4002:
                // A failure leaves a card that is already shown untouched and only shows a
                // network-error toast, so earlier destined data stays visible. A hidden card stays
                // hidden.
                if (destinedAd.getVisibility() == View.VISIBLE) {
                    ViewUtils.showToast(activity, activity.getString(R.string.net_error));
                } else {
                    destinedAd.setVisibility(View.GONE);
                }
                isLoading = false;
                uiHandler.sendEmptyMessage(msgLoadingStop);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_input:
                // fromType 1 is passed both here and from the user card, so both paths open the
                // settings screen in the same mode.
                Intent it = new Intent(activity, UserInfoSettingsActivity.class);
                it.putExtra("fromType", 1);
                if (fragment != null) {
                    fragment.startActivityForResult(it, 0);
                } else {
                    activity.startActivityForResult(it, 0);
                }

                // The click is reported through the ad layout whose id -204 was set in initViews.
                inputAd.reportClick();
                break;
            case R.id.btn_login:
                Intent it1 = new Intent(activity, LoginTransActivity.class);
                if (fragment != null) {
                    fragment.startActivityForResult(it1, 0);
                } else {
                    activity.startActivityForResult(it1, 0);
                }

                loginAd.reportClick();
                break;
            case R.id.ll_user_info:
                Intent userInfoIntent = new Intent(activity, UserInfoSettingsActivity.class);
                userInfoIntent.putExtra("fromType", 1);
                if (fragment != null) {
                    fragment.startActivityForResult(userInfoIntent, 0);
                } else {
                    activity.startActivityForResult(userInfoIntent, 0);
                }

                // The statistics id -202 has no matching setAdInfo call; the product click below
                // uses -203, the same id given to productAd.
                StatisticsUtil.onEvent("click", -202L, 4, 0, "", "");
                break;
            case R.id.et_product:
                // ViewUtils.handleUrl is tried first. Only when it returns false does the URL open
                // in WebViewActivity. The click event is logged even when there is no product to
                // open.
                if (almanacData != null && almanacData.detail != null && almanacData.detail.product != null
                        && !ViewUtils.handleUrl(activity, almanacData.detail.product.actionUrl)) {
                    Intent intentPay = new Intent(activity, WebViewActivity.class);
                    intentPay.putExtra("webUrl", almanacData.detail.product.actionUrl);
                    activity.startActivity(intentPay);
                }
                StatisticsUtil.onEvent("click", -203L, 4, 0, "", "");
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivery method, found by its onEvent name and AlmanacHideEvent parameter. It
     * builds a fresh PersonInfo from settings and rebinds and refetches only when isDataChanged
     * reports a difference, so an event with unchanged data costs no network call.
     */
    public void onEvent(AlmanacHideEvent almanacEvent) {
        if (almanacEvent.needRefresh) {
            PersonInfo p = new PersonInfo();
            p.fromJson(settings.getHuangLiFeedInfoNew());
            if (isDataChanged(p)) {
                yunShiData = p;
                // bindInputState calls parseBirthInfo, which reads settings into yunShiData again.
                // That also recomputes hasBirthInfo and the date parts that requestYunShi and the
                // date texts rely on.
                bindInputState();
                requestYunShi();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    /**
     * Ends the registration made in the constructor. onViewAttachedToWindow is empty, so a view
     * that is attached again gets no further events.
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * hasBirthInfo becomes true only when name and birthDate are non-empty and sex and normalFlag
     * are both other than -1. For example, a record with sex -1 leaves the user card hidden and
     * the input prompt shown. An exception leaves hasBirthInfo as it was before the call.
     */
    final void parseBirthInfo() {
        try {
            yunShiData.fromJson(settings.getHuangLiFeedInfoNew());
            if (TextUtils.isEmpty(yunShiData.name) || yunShiData.sex == -1 || yunShiData.normalFlag == -1 || TextUtils
                    .isEmpty(yunShiData.birthDate)) {
                hasBirthInfo = false;
            } else {
                hasBirthInfo = true;

                // A null result keeps the earlier lunarYear, lunarMonth and lunarDay while
                // hasBirthInfo is still set to true.
                int[] nl = cn.ralvitor.ecalendar.pad.manager.ViewUtils.parseDate(yunShiData.birthDate);
                if (nl != null) {
                    lunarYear = nl[0];
                    lunarMonth = nl[1];
                    lunarDay = nl[2];
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from bindData 1 s after binding. The ring score is updated at once. The number
     * animation is restarted only when it is not already running, and lastScore advances only when
     * it starts. Example: lastScore 0 and a total of 85 counts from 0 to 85 and stores 85; a later
     * total of 72 then counts down from 85 to 72.
     */
    final void updateScore() {
        scoreView.setScore(almanacData.score.total);
        if (scoreNumberView.isRunning()) {
            scoreAnimated = true;
        } else {
            scoreNumberView.setRange(lastScore, almanacData.score.total);
            lastScore = almanacData.score.total;
            scoreNumberView.start();
        }
    }

    /**
     * Binds the ad-driven parts from data that peacockManager has cached: slot 72 put_text, and
     * slot 31 keys fortune_tools, fortune_trend and almanac_mine. It has to run before any
     * switchTab call, because the center ad is chosen from the fortuneTrend list set here.
     */
    private void bindFortuneData() {
        final String noInfoAdCache = peacockManager.getCommonADJSONData(activity, 72, "put_text");
        poffAdView.loadAds(72);

        final AdParser parser0 = AdParser.parseAdList(noInfoAdCache, settings);
        String noInfoAdTitle = "";
        if (parser0 != null && parser0.adList != null && parser0.adList.size() > 0) {
            // Only the first put_text ad is used. An & in its desc becomes a line break, so "A&B"
            // shows as two lines.
            noInfoAdTitle = parser0.adList.get(0).desc;
        }

        if (!TextUtils.isEmpty(noInfoAdTitle)) {
            noInfoTipText.setText(noInfoAdTitle.replace("&", "\n"));
        } else {
            // Fallback copy: the stored index picks matching entries from two parallel arrays. The
            // index must be below the length of both; for example, index 2 works only if both
            // arrays have at least three entries, otherwise the fixed no-info string is shown.
            final String[] copyTypeArray = activity.getResources().getStringArray(R.array
                    .almanac_fortune_copy_detail_1);
            final String[] copyDescArray = activity.getResources().getStringArray(R.array
                    .almanac_fortune_copy_detail_2);
            int index = settings.getAlmanacFortuneCopyIndex();
            if (index >= 0 && index < copyTypeArray.length && index < copyDescArray.length) {
                noInfoTipText.setText(copyTypeArray[index] + "\n" + copyDescArray[index]);
            } else {
                noInfoTipText.setText(R.string.yunshi_no_info_tip);
            }
        }
        String toolsAdCache = peacockManager.getCommonADJSONData(activity, 31, "fortune_tools");
        AdParser parser = AdParser.parseAdList(toolsAdCache, settings);
        // The same tools list fills the top ad grid here and the top ads of the shared view.
        if (parser != null) {
            bindAdList(parser.adList);

            if (yunShiView != null) {
                yunShiView.bindTopAds(parser.adList);
            }
        }
        // fortune trend items
        String trendAdCache = peacockManager.getCommonADJSONData(activity, 31, "fortune_trend");
        // May be null when parsing fails; switchTab and the center-ad click both check for null
        // before reading it.
        fortuneTrend = AdParser.parseAdList(trendAdCache, settings);

        ArrayList<GridItem> gitems = new ArrayList<GridItem>();
        GridAdapter adapter = new GridAdapter(activity, 2);
        String adVaule = peacockManager.getCommonADJSONData(activity, 31, "almanac_mine");
        AdParser parserTools = AdParser.parseAdList(adVaule, settings);
        if (parserTools != null) {
            // The grid section is made visible only when almanac_mine has items. This method never
            // hides it again, and with no items no adapter is set.
            if (parserTools.adList != null && parserTools.adList.size() > 0) {
                for (int i = 0; i < parserTools.adList.size(); i++) {
                    AdDexBean item = parserTools.adList.get(i);
                    gitems.add(new
                            GridItem(item.title, item.iconUrl, item, R.drawable.ic_alman_zeri));
                }
                adapter.setData(gitems);
                masterCalcLayout.setVisibility(View.VISIBLE);
                adGrid.setAdapter(adapter);
            }
        }

        // The poff ad exposure is checked again 500 ms later, once its sections are laid out.
        uiHandler.postDelayed(() -> poffAdView.reportExposure(), 500);

    }

    /**
     * Without a network it shows a toast and returns before any request, leaving the local or
     * sample data shown. Both requests run one after the other in one executor task, so message 0
     * is queued before 4001 or 4002.
     */
    private void requestYunShi() {
        if (!cn.ralvitor.ecalendar.pad.manager.HttpManager.isNetworkAvailable(activity)) {
            ViewUtils.showToast(activity, activity.getString(R.string.netException));
            return;
        }
        executor.execute(() -> {
            // Today's fortune of the stored person is bound on message 0; a failed fetch keeps
            // the cached or sample values shown.
            AlmanacFortune fortune = hasBirthInfo ? HttpManager.requestFortuneTrend(activity, 0) : null;
            // Only a status of 1000 counts as success; any other status is dropped like a null
            // response.
            if (fortune != null && fortune.status == 1000) {
                uiHandler.obtainMessage(msgFetchOk, fortune).sendToTarget();
            }
            DestinedAdBean data = cn.ralvitor.ecalendar.pad.manager.HttpManager.requestDestined(activity);
            if (data != null) {
                destinedData = data;
                uiHandler.sendEmptyMessage(4001);
            } else {
                uiHandler.sendEmptyMessage(4002);
            }
        });
    }

    /**
     * Empty without birth info. Otherwise it joins the date part from DateManager.getBaZiDate with
     * the hour part from getBaZiHour and adds the 时 suffix. Any normalFlag other than 0 is passed
     * as isNormal true.
     */
    private String getBirthTimeText() {
        String result = "";
        if (!hasBirthInfo || yunShiData == null) {
            return result;
        }
        boolean isNormal = yunShiData.normalFlag != 0;
        result = cn.ralvitor.ecalendar.pad.manager.DateManager.getBaZiDate(isNormal, lunarYear, lunarMonth, lunarDay, true)
                + cn.ralvitor.ecalendar.pad.manager.DateManager.getBaZiHour(isNormal, lunarYear, lunarMonth, lunarDay, yunShiData.birthTime) + "时";
        return result;
    }

    /**
     * A normalFlag of 1 gives dotted numbers built from the parsed parts; any other flag uses
     * ViewUtils.formatLunarDate. A birthTime such as 0830 adds " 08:30". An empty time or the
     * value -1 adds nothing.
     */
    private String getBirthDateText() {
        String result = "";
        try {
            if (!hasBirthInfo || yunShiData == null) {
                return result;
            }
            if (yunShiData.normalFlag == 1) {
                result = lunarYear + "." + cn.ralvitor.ecalendar.pad.manager.ViewUtils.formatTwoDigits(lunarMonth) + "." +
                        cn.ralvitor.ecalendar.pad.manager.ViewUtils.formatTwoDigits(lunarDay) + " ";
            } else {
                result = cn.ralvitor.ecalendar.pad.manager.ViewUtils.formatLunarDate(activity, lunarYear, lunarMonth, lunarDay,
                        false);
            }
            if (!TextUtils.isEmpty(yunShiData.birthTime) && !yunShiData.birthTime.equals("-1")) {
                // The substrings need at least four characters. A shorter birthTime throws inside
                // the try, and the whole method then returns an empty string, not just the date.
                result = result + " " + yunShiData.birthTime.substring(0, 2) + ":" +
                        yunShiData.birthTime.substring(2, 4);
            }
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shows the cached fortune from AlmanacDataLoader when there is one. Otherwise it fills in
     * fixed sample values, so the page is never blank while the network request runs.
     */
    private void loadLocalData() {
        AlmanacDataLoader al = new AlmanacDataLoader(activity);
        AlmanacFortune temp = al.loadFortune(false);
        if (temp != null) {
            almanacData = temp;
            fortuneScore = almanacData.score.total;
            bindData();
        } else {
            bindDefaultData();
        }
    }

    /**
     * The order matters. bindFortuneData sets fortuneTrend before bindData or bindDefaultData
     * calls switchTab(0), and local data is shown before requestYunShi can replace it.
     */
    final void refreshAll() {
        bindFortuneData();
        loadLocalData();
        requestYunShi();
    }

    private void initManagers() {
        peacockManager = PeacockManager.getInstance(activity, AppConfig.peacockAppKey);
        settings = CalendarPreferences.getInstance(activity);
        // A cached pool, so requestYunShi and requestTrend tasks can run at the same time on
        // separate threads.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Looks up every view, sets fixed ad ids and backgrounds, creates the destined card and the
     * shared view, and marks today's weekday in the trend chart. It must run before refreshAll,
     * because every bind method uses these fields without null checks.
     */
    private void initViews() {
        int currentYear, currentMonth, currentDay;
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentDay = c.get(Calendar.DATE);

        // top numerics texts
        scoreNumberView = (RiseNumberTextView) rootView.findViewById(R.id.tv_fenshu);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        wealthDirectionText = (TextView) rootView.findViewById(R.id.tv_caiwei);
        luckyNumberText = (TextView) rootView.findViewById(R.id.tv_lucky_num);
        jiseText = (TextView) rootView.findViewById(R.id.tv_jise);
        luckyFoodText = (TextView) rootView.findViewById(R.id.tv_lucky_food);
        foodText = (TextView) rootView.findViewById(R.id.tx_food);
        adGrid = (GridViewInScrollView) rootView.findViewById(R.id.gv_ad);
        poffAdView = (BannerAndItemPoffAdView) rootView.findViewById(R.id.huangli_yunshi_poff_view);

        // Ad of cebazi
        baziLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bazi);
        baziText = (TextView) rootView.findViewById(R.id.tv_bazi);
        baziAdImage = (ETNetworkImageView) rootView.findViewById(R.id.img_bazi_ad);

        // layouts
        inputInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_input_info);
        noInfoTipText = (TextView) rootView.findViewById(R.id.tv_no_info_tip);
        inputAd = (ETADLayout) rootView.findViewById(R.id.et_input);
        // The ids -204, -205, -203 and -24 set on these ad layouts are the ids under which their
        // exposures and clicks are reported.
        inputAd.setAdInfo(-204L, 4, 0);
        TextView btnInput = (TextView) rootView.findViewById(R.id.btn_input);
        btnInput.setOnClickListener(this);
        ViewUtils.setRoundBackground(btnInput,
                cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 1.0F),
                activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.white_80),
                activity.getResources().getColor(R.color.trans),
                activity.getResources().getColor
                        (R.color.black_10),
                cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 4.0F));

        loginAd = (ETADLayout) rootView.findViewById(R.id.et_login);
        loginAd.setAdInfo(-205L, 4, 0);
        loginButton = (TextView) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        ViewUtils.setRoundBackground(loginButton,
                0,
                activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.white),
                activity.getResources().getColor(R.color.color_f7f7f7),
                cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 4.0F));

        exampleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_example);

        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
        userInfoLayout.setOnClickListener(this);

        avatarView = (ETNetworkImageView) rootView.findViewById(R.id.iv_avatar);
        avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        colorImageView = (ETNetworkImageView) rootView.findViewById(R.id.iv_color_img);
        birthdayText = (TextView) rootView.findViewById(R.id.tv_birthday);
        scoreView = (AlmanacScoreView) rootView.findViewById(R.id.score_view);
        topAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_top_ad);
        taohuaLayout = (LinearLayout) rootView.findViewById(R.id.ll_taohua);
        taohuaIcon = (ImageView) rootView.findViewById(R.id.iv_taohua_icon);
        tempScoreText = (TextView) rootView.findViewById(R.id.tv_tem_score);
        tempDescText = (TextView) rootView.findViewById(R.id.tv_temp_desc);
        taohuaDescText = (TextView) rootView.findViewById(R.id.tv_taohua_desc);
        todayDescLayout = (LinearLayout) rootView.findViewById(R.id.ll_today_desc);
        todayDescText = (TextView) rootView.findViewById(R.id.tv_today_desc);
        todayCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_today_comment);
        todayCommentText = (TextView) rootView.findViewById(R.id.tv_today_comment);
        productAd = (ETADLayout) rootView.findViewById(R.id.et_product);
        productAd.setAdInfo(-203L, 4, 0);
        productAd.setOnClickListener(this);
        productImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_product_img);
        productTitleText = (TextView) rootView.findViewById(R.id.tv_product_title);
        productDescText = (TextView) rootView.findViewById(R.id.tv_product_desc);
        navLine0 = (ImageView) rootView.findViewById(R.id.iv_nav_line0);
        navLine1 = (ImageView) rootView.findViewById(R.id.iv_nav_line1);
        navLine2 = (ImageView) rootView.findViewById(R.id.iv_nav_line2);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loveProgress = (YunShiProgressView) rootView.findViewById(R.id.progress_love);
        // Types 0, 1 and 2 match the tab indexes that switchTab uses to fill each progress bar.
        loveProgress.setType(0);
        careerProgress = (YunShiProgressView) rootView.findViewById(R.id.progress_career);
        careerProgress.setType(1);
        wealthProgress = (YunShiProgressView) rootView.findViewById(R.id.progress_wealth);
        wealthProgress.setType(2);
        loveDescribeText = (TextView) rootView.findViewById(R.id.tv_love_describe);
        trendView = (AlmanacYunShiTrendView) rootView.findViewById(R.id.trend_view_love);
        trendView.setType(0);
        // Stays hidden until switchTab has trend scores to show or bindDefaultData shows the
        // sample week.
        trendView.setVisibility(View.GONE);
        // set selected state
        if (currentYear != 0)
            c.set(currentYear, currentMonth - 1, currentDay);
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Wednesday, 4, therefore
        // selects item 4 - 2 = 2, and Sunday, 1, is sent to the last item, 6.
        int week = c.get(Calendar.DAY_OF_WEEK);// 获取当天数是一周中的第几天
        // Monday is index 0, Sunday is index 6
        int seIndex = week == 1 ? 6 : week - 2;
        trendView.setSelectItem(seIndex);
        trendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yunshi_trend);
        ViewUtils.setRoundBackground
                (trendLayout, cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 2.0F),
                        activity.getResources().getColor(R.color.color_8f8f8f),
                        activity.getResources().getColor(R.color.color_8f8f8f),
                        activity.getResources().getColor(R.color.trans),
                        activity.getResources().getColor(R.color.trans),
                        0);

        // Each time the card reports a change, exposure of the destined ad is checked against the
        // band below the status bar and title bar, down to the screen height.
        destinedAdsView = new DestinedPeopleCard(activity, isAuto -> {
            int t = ViewUtils.getStatusBarHeight(activity.getApplicationContext()) + (int)
                    activity.getResources().getDimension(R.dimen.titlebar_height);
            destinedAd.checkExposure(t, AppConfig.screenHeight);
        });
        // This view receives the same data as the page: top ads, fortune data, destined data or
        // sample data. It is added inside ll_share.
        yunShiView = new AlmanacYunShiView(activity);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        shareLayout.addView(yunShiView.getView());

        // The end listener and updateScore are the only places that set scoreAnimated.
        scoreNumberView.setOnEndListener(() -> scoreAnimated = true);
        scoreNumberView.setDuration(800L);

        // Kept hidden until message 4001 arrives with at least one destined item.
        destinedAd = (ETADLayout) rootView.findViewById(R.id.et_ad_destined);
        destinedAd.setAdInfo(-24L, 4, 0);
        destinedAd.addView(destinedAdsView.getRootView());
        destinedAd.setVisibility(View.GONE);
        // trend & tag
        LinearLayout trendLayout = (LinearLayout) rootView.findViewById(R.id.ll_trend_tag);
        ViewUtils.setRoundBackground(trendLayout, cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 2.0F),
                activity.getResources().getColor(R.color.color_f7f7f7),
                activity.getResources().getColor(R.color.color_f7f7f7),
                activity.getResources().getColor(R.color.trans),
                activity.getResources().getColor(R.color.trans),
                0);

        loveTagText = (TextView) rootView.findViewById(R.id.tv_love_tag);
        careerTagText = (TextView) rootView.findViewById(R.id.tv_career_tag);
        wealthTagText = (TextView) rootView.findViewById(R.id.tv_wealth_tag);
        loveTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_love_tag);
        loveTagLayout.setOnClickListener(tabClickListener);
        wealthTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_wealth_tag);
        wealthTagLayout.setOnClickListener(tabClickListener);
        careerTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_career_tag);
        careerTagLayout.setOnClickListener(tabClickListener);
        centerAdText = (TextView) rootView.findViewById(R.id.tv_center_ad);
        centerAd = (ETADLayout) rootView.findViewById(R.id.et_center_ad);
        // Hidden until switchTab finds a fortune_trend ad with a non-empty title.
        centerAd.setVisibility(View.GONE);
        centerAd.setOnClickListener(tabClickListener);

        trendTag1 = (ImageView) rootView.findViewById(R.id.iv_trend_tag1);
        trendTag2 = (ImageView) rootView.findViewById(R.id.iv_trend_tag2);

        masterCalcLayout = (LinearLayout) rootView.findViewById(R.id.ll_dashicesuan);

        // Must come after baziAdImage is looked up, since it edits that view's layout params.
        adjustAdSize();
    }

    /**
     * Uses only the first fortune_cebazi ad. A view event is logged on every bind, and the click
     * listener is replaced each time. On click, the ad's URL is tried with handleUrl first; if
     * that fails, a web page opens with the ad's title, id and anchor flag as extras.
     */
    private void bindCeBaZiAd() {
        String adVaule = peacockManager.getCommonADJSONData(activity, 31, "fortune_cebazi");
        AdParser parser = AdParser.parseAdList(adVaule, CalendarPreferences.getInstance(activity));
        if (parser != null) {
            if (parser.adList != null && parser.adList.size() > 0) {
                AdDexBean item = parser.adList.get(0);
                baziAdImage.loadImage(item.iconUrl, -1);
                StatisticsUtil.onEvent("view", item.id, 4, 0, "", "");
                baziAdImage.setOnClickListener(v -> {
                    StatisticsUtil.onEvent("click", item.id, 4, 0, "", "");
                    if (!ViewUtils.handleUrl(activity, item.actionUrl)) {
                        Intent baziIntent = new Intent(activity, WebViewActivity.class);
                        baziIntent.putExtra("webUrl", item.actionUrl);
                        baziIntent.putExtra("webTitle", item.title);
                        baziIntent.putExtra("md", 13);
                        baziIntent.putExtra("ad_item_id", item.id);
                        baziIntent.putExtra("is_anchor", item.isAnchor);
                        activity.startActivity(baziIntent);
                    }
                });
            }
        }
    }

    /**
     * Width is 0.762 of a third of the screen width minus 36 dp, and height is 3/7 of that width.
     * Example: a 1080 px screen where 36 dp is 108 px gives 972 / 3 = 324, then 324 × 0.762 =
     * 246.9, truncated to 246, and a height of 246 × 3 / 7 = 105.
     */
    private void adjustAdSize() {
        int itemWidth = (int) ((AppConfig.screenWidth - ViewUtils.dip2px(activity, 36.0F)) / 3 * 0.762);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baziAdImage.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemWidth * 3 / 7;
    }

    /**
     * Re-reads the person first, then shows either the user card with the bazi ad or the input
     * prompt with the example. The two groups are always switched together, so exactly one of them
     * is visible.
     */
    private void bindInputState() {
        parseBirthInfo();

        if (hasBirthInfo) {
            baziLayout.setVisibility(View.VISIBLE);
            bindCeBaZiAd();
            // user info view
            userInfoLayout.setVisibility(View.VISIBLE);
            avatarView.loadImage(yunShiData.avatar, R.drawable.person_default);
            nameText.setText(yunShiData.name);
            birthdayText.setText(getBirthDateText());
            baziText.setText(getBirthTimeText());

            inputInfoLayout.setVisibility(View.GONE);
            exampleLayout.setVisibility(View.GONE);
        } else {
            baziLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);

            inputInfoLayout.setVisibility(View.VISIBLE);
            exampleLayout.setVisibility(View.VISIBLE);
            // The login prompt appears only when no account is logged in; with birth info present
            // it is not touched.
            loginButton.setVisibility(AccountUtil.isLoggedIn(activity) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * All of the binding runs in one try block, so an exception partway through skips every later
     * section, including the trend, taohua and shared-view updates, and only prints the stack
     * trace.
     */
    private void bindData() {
        try {
            bindInputState();
            if (almanacData.score != null) {
                loveProgress.setProgress(almanacData.score.love.score);
                careerProgress.setProgress(almanacData.score.career.score);
                wealthProgress.setProgress(almanacData.score.wealth.score);
                // The score animation is posted 1 s later instead of running right away. Repeated
                // binds queue one updateScore each, and each of them reads whatever almanacData
                // holds at that moment.
                uiHandler.postDelayed(this::updateScore, 1000);
            }
            if (almanacData.detail != null) {
                if (almanacData.detail.tips != null) {
                    if (!TextUtils.isEmpty(almanacData.detail.tips.content)) {
                        foodText.setVisibility(View.VISIBLE);
                        foodText.setText(almanacData.detail.tips.content);
                    } else {
                        foodText.setVisibility(View.GONE);
                    }
                } else {
                    foodText.setVisibility(View.GONE);
                }
                wealthDirectionText.setText(almanacData.detail.position);
                // Numbers are joined with single spaces, so [3, 8] becomes "3 8". When the joined
                // text is exactly 无, the smaller regular style is used instead of bold. An empty
                // list leaves the previous text in place.
                if (almanacData.detail.numbers.size() > 0) {
                    String sum = "";
                    for (int i = 0; i < almanacData.detail.numbers.size(); i++) {
                        if (i == almanacData.detail.numbers.size() - 1) {
                            sum = sum + almanacData.detail.numbers.get(i);
                        } else {
                            sum = sum + almanacData.detail.numbers.get(i) + " ";
                        }
                    }
                    if (TextUtils.equals(sum, "无")) {
                        setLuckyNumberStyle(false);
                    } else {
                        setLuckyNumberStyle(true);
                    }
                    luckyNumberText.setText(sum);
                }
                if (!TextUtils.isEmpty(almanacData.detail.luckyColorImage)) {
                    colorImageView.setVisibility(View.VISIBLE);
                    colorImageView.loadImage(almanacData.detail.luckyColorImage, R.drawable.blank);
                } else {
                    colorImageView.setVisibility(View.GONE);
                }
                jiseText.setText(almanacData.detail.color);
                if (!TextUtils.isEmpty(almanacData.detail.luckyFood)) {
                    // Only the food before the first 、 is shown, so 鱼、虾 shows 鱼. A separator at
                    // index 0 fails the index > 0 test, and the whole string is shown.
                    int index = almanacData.detail.luckyFood.indexOf("、");
                    if (index > 0) {
                        String temp = almanacData.detail.luckyFood.substring(0, index);
                        luckyFoodText.setText(temp);
                    } else {
                        luckyFoodText.setText(almanacData.detail.luckyFood);
                    }
                } else {
                    luckyFoodText.setText("");
                }

                if (TextUtils.isEmpty(almanacData.detail.desc)) {
                    todayDescLayout.setVisibility(View.GONE);
                } else {
                    todayDescLayout.setVisibility(View.VISIBLE);
                    todayDescText.setText(almanacData.detail.desc);
                }

                if (TextUtils.isEmpty(almanacData.detail.comment)) {
                    todayCommentLayout.setVisibility(View.GONE);
                } else {
                    todayCommentLayout.setVisibility(View.VISIBLE);
                    todayCommentText.setText(almanacData.detail.comment);



                    // The product ad is updated only when a comment is present. When the comment
                    // is empty, its visibility and content stay as the last bind left them.
                    if (almanacData.detail.product != null) {
                        productAd.setVisibility(View.VISIBLE);
                        productImage.loadImage(almanacData.detail.product.imageUrl, R.drawable.blank);
                        productTitleText.setText(almanacData.detail.product.title);
                        productDescText.setText(almanacData.detail.product.desc.replace("\n", ""));
                    } else {
                        productAd.setVisibility(View.GONE);
                    }
                }
            } else {
                todayDescLayout.setVisibility(View.GONE);
                todayCommentLayout.setVisibility(View.GONE);

            }

            // Without trends the chart keeps its previous state. Trends from requestTrend appear
            // only on the next switchTab call.
            if (almanacData.trends != null) {
                switchTab(0);
            }

            // bind taohua
            if (almanacData.taohua != null && almanacData.taohua.state == 0) {
                if (TextUtils.isEmpty(almanacData.taohua.tempDesc) || TextUtils.isEmpty(almanacData.taohua.desc)) {
                    taohuaLayout.setVisibility(View.GONE);
                } else {
                    taohuaLayout.setVisibility(View.VISIBLE);
                    tempScoreText.setText("" + almanacData.taohua.score);
                    tempDescText.setText(almanacData.taohua.tempDesc);
                    taohuaDescText.setText(almanacData.taohua.desc);
                    if (almanacData.taohua.level == 1) {
                        taohuaIcon.setImageResource(R.drawable.luck_heart_level2);
                    } else if (almanacData.taohua.level == 2) {
                        taohuaIcon.setImageResource(R.drawable.luck_heart_level3);
                    } else {
                        taohuaIcon.setImageResource(R.drawable.luck_heart_level1);
                    }
                }
            } else {
                taohuaLayout.setVisibility(View.GONE);
            }

            if (yunShiView != null) {
                yunShiView.bindYunShiData(almanacData);
            }

            // The nav lines are recolored on every bind, so a change of AppConfig.themeColor shows
            // after the next bind.
            navLine0.setBackgroundColor(AppConfig.themeColor);
            navLine1.setBackgroundColor(AppConfig.themeColor);
            navLine2.setBackgroundColor(AppConfig.themeColor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sample page shown when no cached fortune exists: a 0-to-80 count-up, fixed scores, fixed
     * lucky items and a seven-point sample week. almanacData stays null, so the switchTab(0) call
     * at the end restyles the love tab without replacing the sample chart.
     */
    private void bindDefaultData() {
        bindInputState();

        scoreNumberView.setRange(0, 80);
        scoreNumberView.setDuration(800L);
        scoreNumberView.start();
        scoreView.setScore(80);
        loveProgress.setProgress(80);
        careerProgress.setProgress(70);
        wealthProgress.setProgress(90);

        luckyFoodText.setText("鱼");
        wealthDirectionText.setText("西南");
        jiseText.setText("红色");
        luckyNumberText.setText("8");
        foodText.setText("今天的运势不错，神清气爽。奋斗吧骚年！");

        ArrayList<Integer> tempList = new ArrayList<>();
        tempList.add(3);
        tempList.add(4);
        tempList.add(2);
        tempList.add(5);
        tempList.add(3);
        tempList.add(1);
        tempList.add(4);
        trendView.setVisibility(View.VISIBLE);
        // Seven values, one per weekday item, matching the seIndex range 0 to 6 set in initViews.
        trendView.setScores(tempList, 70);

        if (yunShiView != null) {
            yunShiView.showSampleData();
        }
        switchTab(0);
    }

    /**
     * Lets the host trigger the poff ad exposure check on its own, in addition to the one
     * bindFortuneData posts after 500 ms.
     */
    public void reportPoffAdExposure() {
        if (poffAdView != null) {
            poffAdView.reportExposure();
        }
    }

    /**
     * Checks each ad section against the band from below the status bar and title bar down to
     * AppConfig.screenHeight. Exceptions are caught and printed, so one failing check skips only
     * the checks after it.
     */
    public void checkAdExposure() {
        try {
            int t = ViewUtils.getStatusBarHeight(activity.getApplicationContext()) + (int)
                    activity.getResources().getDimension(R.dimen.titlebar_height);
            int b = AppConfig.screenHeight;
            ETADExposureUtil.checkExposure(topAdLayout, t, b);
            ETADExposureUtil.checkExposure(adGrid, t, b);
            ETADExposureUtil.checkExposure(productAd, t, b);
            ETADExposureUtil.checkExposure(trendLayout, t, b);
            inputAd.checkExposure(t, b);
            loginAd.checkExposure(t, b);
            destinedAd.checkExposure(t, b);

            if (destinedAdsView != null) {
                destinedAdsView.reportExposure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Tag clicks only switch tabs. A center-ad click first sets the text back to the current tab's
     * color and then opens a fortune_trend ad.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_love_tag:
                    switchTab(0);
                    break;
                case R.id.ll_career_tag:
                    switchTab(1);
                    break;
                case R.id.ll_wealth_tag:
                    switchTab(2);
                    break;
                case R.id.et_center_ad:
                    if (currentTab == 0) {
                        centerAdText.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
                    } else if (currentTab == 1) {
                        centerAdText.setTextColor(activity.getResources().getColor(R.color.color_5590ff));

                    } else if (currentTab == 2) {
                        centerAdText.setTextColor(activity.getResources().getColor(R.color.color_e7a765));
                    }
                    if (fortuneTrend != null && fortuneTrend.adList != null && fortuneTrend.adList.size() > 0) {
                        // The tab's own ad, index currentTab + 1, is used when the list is long
                        // enough and that ad has an action URL; otherwise entry 0 is used.
                        // Example: tab 1 with three ads opens index 2, while tab 1 with two ads
                        // opens index 0.
                        if (fortuneTrend.adList.size() >= currentTab + 2) {
                            if (!TextUtils.isEmpty(fortuneTrend.adList.get(currentTab + 1).actionUrl)) {
                                if (!ViewUtils.handleUrl(activity, (fortuneTrend.adList.get(currentTab + 1)).actionUrl)) {
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("webUrl", (fortuneTrend.adList.get(currentTab + 1)).actionUrl);
                                    activity.startActivity(intent);
                                }
                            } else {
                                if (!ViewUtils.handleUrl(activity, (fortuneTrend.adList.get(0)).actionUrl)) {
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("webUrl", (fortuneTrend.adList.get(0)).actionUrl);
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            if (!ViewUtils.handleUrl(activity, (fortuneTrend.adList.get(0)).actionUrl)) {
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("webUrl", (fortuneTrend.adList.get(0)).actionUrl);
                                activity.startActivity(intent);
                            }
                        }
                    }
                    // The click is logged with id -1 whether or not an ad was opened.
                    StatisticsUtil.onEvent("click", -1L, 4, 0, "", "");
                    break;
            }
        }
    };

    /**
     * Restyles the tag row, trend panel, progress bars and center ad for the chosen tab, shows
     * that tab's trend series and tip text, and picks the center ad. The trend series come from
     * fixed list positions: love from 1, wealth from 2 and career from 3. Any trends list it reads
     * therefore needs at least four entries.
     */
    final void switchTab(int index) {
        currentTab = index;
        if (currentTab == 0) {
            ViewUtils.setRoundBackground(trendLayout, cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 2.0F),
                    activity.getResources().getColor(R.color.color_ffe5e5),
                    activity.getResources().getColor(R.color.color_ffe5e5),
                    activity.getResources().getColor(R.color.trans),
                    activity.getResources().getColor(R.color.trans),
                    0);

            loveTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_ffe5e5));
            trendTag1.setBackgroundColor(activity.getResources().getColor(R.color.color_ffe5e5));
            trendTag2.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
            loveTagText.setTextColor(activity.getResources().getColor(R.color.color_222222));
            careerTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.trans));
            careerTagText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            wealthTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.trans));
            wealthTagText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            trendView.setType(0);
            // Trend scores are drawn only when the data has both trends and a score; otherwise the
            // chart keeps whatever it showed last.
            if (almanacData != null && almanacData.trends != null && almanacData.score != null) {
                trendView.setVisibility(View.VISIBLE);
                trendView.setScores(almanacData.trends.get(1).scores, almanacData.score.love.score);
            }

            if (almanacData != null && almanacData.detail != null && almanacData.detail.tips != null) {
                // All three tabs write their tip into the same loveDescribeText view.
                loveDescribeText.setText(almanacData.detail.tips.love);

            }
            loveProgress.setFilled(true);
            careerProgress.setFilled(false);
            wealthProgress.setFilled(false);

            ViewUtils.setRoundBackground(centerAd,
                    cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 1.0F),
                    activity.getResources().getColor(R.color.color_e04d31),
                    activity.getResources().getColor(R.color.color_e04d31),
                    activity.getResources().getColor(R.color.trans),
                    activity.getResources()
                            .getColor(R.color.trans),
                    cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 4.0F));
            centerAdText.setTextColor(activity.getResources().getColor(R.color.color_e04d31));

        } else if (currentTab == 1) {
            ViewUtils.setRoundBackground(trendLayout, cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 2.0F),
                    activity.getResources().getColor(R.color.color_e5f0ff),
                    activity.getResources().getColor(R.color.color_e5f0ff),
                    activity.getResources()
                            .getColor(R.color.trans),
                    activity.getResources().getColor(R.color.trans),
                    0);

            loveTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.trans));
            loveTagText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            careerTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_e5f0ff));
            trendTag1.setBackgroundColor(activity.getResources().getColor(R.color.color_e5f0ff));
            trendTag2.setBackgroundColor(activity.getResources().getColor(R.color.color_e5f0ff));
            careerTagText.setTextColor(activity.getResources().getColor(R.color.color_222222));
            wealthTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.trans));
            wealthTagText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            trendView.setType(1);

            if (almanacData != null && almanacData.trends != null && almanacData.score != null) {
                trendView.setVisibility(View.VISIBLE);
                trendView.setScores(almanacData.trends.get(3).scores, almanacData.score.career.score);
            }


            if (almanacData != null && almanacData.detail != null && almanacData.detail.tips != null) {
                loveDescribeText.setText(almanacData.detail.tips.career);

            }

            loveProgress.setFilled(false);
            careerProgress.setFilled(true);
            wealthProgress.setFilled(false);
            ViewUtils.setRoundBackground(centerAd,
                    cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 1.0F),
                    activity.getResources().getColor(R.color.color_5590ff),
                    activity.getResources().getColor(R.color.color_5590ff),
                    activity.getResources().getColor(R.color.trans),
                    activity.getResources().getColor(R.color.trans),
                    cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 4.0F));
            centerAdText.setTextColor(activity.getResources().getColor(R.color.color_5590ff));

        } else if (currentTab == 2) {

            ViewUtils.setRoundBackground(trendLayout, cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 2.0F),
                    activity.getResources().getColor(R.color.color_fcf1d5),
                    activity.getResources().getColor(R.color.color_fcf1d5),
                    activity.getResources()
                            .getColor(R.color.trans),
                    activity.getResources().getColor(R.color.trans),
                    0);

            loveTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.trans));
            trendTag1.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f7f7));
            trendTag2.setBackgroundColor(activity.getResources().getColor(R.color.color_fcf1d5));
            loveTagText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            careerTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.trans));
            careerTagText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            wealthTagLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_fcf1d5));
            wealthTagText.setTextColor(activity.getResources().getColor(R.color.color_222222));
            trendView.setType(2);

            if (almanacData != null && almanacData.trends != null && almanacData.score != null) {
                trendView.setVisibility(View.VISIBLE);
                trendView.setScores(almanacData.trends.get(2).scores, almanacData.score.wealth.score);
            }

            if (almanacData != null && almanacData.detail != null && almanacData.detail.tips != null) {
                loveDescribeText.setText(almanacData.detail.tips.wealth);

            }

            loveProgress.setFilled(false);
            careerProgress.setFilled(false);
            wealthProgress.setFilled(true);
            ViewUtils.setRoundBackground(centerAd, cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 1.0F),
                    activity.getResources().getColor(R.color.color_e7a765),
                    activity.getResources().getColor(R
                            .color.color_e7a765),
                    activity.getResources()
                            .getColor(R.color.trans),
                    activity.getResources().getColor(R.color.trans),
                    cn.ralvitor.ecalendar.pad.manager.ViewUtils.dip2px(activity, 4.0F));
            centerAdText.setTextColor(activity.getResources().getColor(R.color.color_e7a765));
        }


        // Chooses by title rather than action URL. The tab's entry at currentTab + 1 is used when
        // it exists and has a title; otherwise entry 0 is used if it has a title; otherwise the ad
        // is hidden. Example: tab 2 needs at least four ads to use its own entry, index 3.
        if (fortuneTrend != null && fortuneTrend.adList != null && fortuneTrend.adList
                .size() > 0) {
            if (fortuneTrend.adList.size() >= currentTab + 2) {
                if (!TextUtils.isEmpty(fortuneTrend.adList.get(currentTab + 1).title)) {
                    centerAd.setVisibility(View.VISIBLE);
                    centerAdText.setText(fortuneTrend.adList.get(currentTab + 1).title);
                    // setAdInfo runs again on every switch, so exposures and clicks are reported
                    // under the id of the ad now shown.
                    centerAd.setAdInfo(fortuneTrend.adList.get(currentTab + 1).id, 4, 0);

                } else if (!TextUtils.isEmpty(fortuneTrend.adList.get(0).title)) {
                    centerAd.setVisibility(View.VISIBLE);
                    centerAdText.setText(fortuneTrend.adList.get(0).title);
                    centerAd.setAdInfo(fortuneTrend.adList.get(0).id, 4, 0);

                } else {
                    centerAd.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(fortuneTrend.adList.get(0).title)) {
                    centerAd.setVisibility(View.VISIBLE);
                    centerAdText.setText(fortuneTrend.adList.get(0).title);
                    centerAd.setAdInfo(fortuneTrend.adList.get(0).id, 4, 0);

                } else {
                    centerAd.setVisibility(View.GONE);
                }
            }
        } else {
            centerAd.setVisibility(View.GONE);
        }

        // Exposure of the restyled trend panel is checked again right after the switch, using the
        // same visible band as checkAdExposure.
        try {
            int t = ViewUtils.getStatusBarHeight(activity.getApplicationContext()) + (int)
                    activity.getResources().getDimension(R.dimen.titlebar_height);
            int b = AppConfig.screenHeight;
            ETADExposureUtil.checkExposure(trendLayout, t, b);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Regular numbers are drawn at 19 dp in bold; the 无 placeholder is drawn at 17 dp in the
     * default typeface.
     */
    private void setLuckyNumberStyle(boolean isBold) {
        if (isBold) {
            luckyNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            luckyNumberText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            luckyNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            luckyNumberText.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Acts only for entrance 0 with action -1. Unlike onEvent, it re-requests without comparing
     * the stored person to yunShiData.
     */
    public void onRefresh(int entrance, int action) {
        if (action == -1 && entrance == 0) {
            bindInputState();
            requestYunShi();
        }
    }

    /**
     * Runs on the executor and posts the trends to the UI thread, where they are assigned into the
     * held almanacData. Any failure, including a null response, is silently dropped and keeps the old
     * trends.
     */
    private void requestTrend(int focusIndex) {
        executor.execute(() -> {
            try {
                AlmanacFortune temp = HttpManager.requestFortuneTrend(activity, focusIndex);
                if (temp != null) {
                    // Posting moves the write of trends from the executor thread onto the handler
                    // side, where the other reads of almanacData are made.
                    uiHandler.postDelayed(() -> almanacData.trends = temp.trends, 0);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Compares the six fields that affect the page. TextUtils.equals counts two nulls as equal, so
     * a record that is still empty does not count as a change.
     */
    private boolean isDataChanged(PersonInfo p) {
        if (!TextUtils.equals(p.avatar, yunShiData.avatar)) {
            return true;
        }
        if (p.sex != yunShiData.sex) {
            return true;
        }
        if (p.normalFlag != yunShiData.normalFlag) {
            return true;
        }
        if (!TextUtils.equals(p.name, yunShiData.name)) {
            return true;
        }
        if (!TextUtils.equals(p.birthDate, yunShiData.birthDate)) {
            return true;
        }
        if (!TextUtils.equals(p.birthTime, yunShiData.birthTime)) {
            return true;
        }
        return false;
    }

    /**
     * Lays the ads out as rows of four. Example: six ads give 6 / 4 + 1 = 2 rows, and the two
     * extra cells are made INVISIBLE rather than GONE so that every column keeps its weighted
     * width. Each ad gets the position tag -2.1.n, where n counts from 1; the third ad, for
     * instance, gets -2.1.3.
     */
    private void bindAdList(ArrayList<AdDexBean> data) {
        if (data != null && data.size() != 0) {
            topAdLayout.setVisibility(View.VISIBLE);
            // Old rows are removed first, so rebinding replaces the grid instead of adding to it.
            topAdLayout.removeAllViews();

            int rows = data.size() % 4 == 0 ? data.size() / 4 : data.size() / 4 + 1;
            for (int row = 0; row < rows; row++) {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int col = 0; col < 4; col++) {
                    int index = row * 4 + col;
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_almanac_item_ad, null);
                    ETADLayout etadLayout = (ETADLayout) view.findViewById(R.id.layout);
                    if (index < data.size()) {
                        final AdDexBean ad = data.get(index);
                        etadLayout.setAdInfo(ad.id, 4, ad.isAnchor);
                        etadLayout.setPosInfo("", "-2.1." + (index + 1), "");

                        ETNetworkImageView iconIV = (ETNetworkImageView) etadLayout.findViewById(R.id.etiv_ad_ic);
                        TextView titleTV = (TextView) etadLayout.findViewById(R.id.tv_ad_title);
                        iconIV.loadImage(ad.iconUrl, R.drawable.blank);
                        if (TextUtils.isEmpty(ad.title)) {
                            titleTV.setVisibility(View.GONE);
                        } else {
                            titleTV.setVisibility(View.VISIBLE);
                            titleTV.setText(ad.title);
                        }
                        etadLayout.setOnClickListener(v -> {
                            // The click is reported before navigation; when handleUrl returns
                            // false, the web view opens.
                            etadLayout.reportClick();
                            if (!ViewUtils.handleUrl(activity, ad.actionUrl)) {
                                Intent it = new Intent(activity, WebViewActivity.class);
                                it.putExtra("webUrl", ad.actionUrl);
                                activity.startActivity(it);
                            }
                        });

                    } else {
                        etadLayout.setVisibility(View.INVISIBLE);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;
                    linearLayout.addView(view, params);
                }
                LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topAdLayout.addView(linearLayout, topparams);
            }
        } else {
            topAdLayout.setVisibility(View.GONE);
        }
    }
}
