/*
 * Builds and fills a shareable daily-fortune view. The constructor inflates the layout and
 * captures today's date; callers then bind fortune scores, tips and weekly trends, a
 * destined-people card, and rows of top ads. Each fortune bind, sample or real, first calls
 * refreshView, which reloads the saved personal profile from preferences. That profile decides
 * whether the header shows the person's name, avatar and solar plus lunar date, or a generic title
 * with the example block. The date is read only at construction, so the shown date and the
 * selected trend weekday stay on that day for the object's lifetime.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AlmanacFortune;
import cn.ralvitor.ecalendar.pad.bean.DestinedAdBean;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.astro.wishing.RiseNumberTextView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.view.ETScrollView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class AlmanacYunShiView {
    private Activity activity;
    private View rootView;
    private ETScrollView scrollView;

    private TextView headerNameText;
    private ETNetworkImageView headerAvatar;

    private RelativeLayout exampleLayout;
    private TextView dateText;
    private TextView foodText;
    private TextView directionText;
    private TextView colorText;
    private TextView luckyFoodText;
    private TextView luckyNumText;
    private ETNetworkImageView colorImage;
    private LinearLayout topAdLayout;

    private RiseNumberTextView scoreText;
    private AlmanacScoreView scoreView;

    private TextView loveScoreText;
    private TextView loveDescribeText;
    private TextView careerScoreText;
    private TextView careerDescribeText;
    private TextView wealthScoreText;
    private TextView wealthDescribeText;

    private YunShiProgressView loveProgressView;
    private YunShiProgressView careerProgressView;
    private YunShiProgressView wealthProgressView;
    private LinearLayout colorLayout;
    private LinearLayout destinedLayout;

    /**
     * Month is kept 1-based here, unlike Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;

    private DestinedPeopleCard destinedView;
    private AlmanacYunShiTrendView loveTrendView;
    private AlmanacYunShiTrendView careerTrendView;
    private AlmanacYunShiTrendView wealthTrendView;
    private CalendarPreferences configManager;

    /**
     * Reused across refreshes; loadCache overwrites it from the stored JSON each time.
     */
    private PersonInfo yunShiCache = new PersonInfo();
    private CnNongLiManager nongLiManager = new CnNongLiManager();
    /**
     * True only when the cached profile has a name, a sex, a normalFlag and a birth date.
     */
    private boolean hasCache = false;

    public AlmanacYunShiView(Activity activity) {
        this.activity = activity;
        configManager = CalendarPreferences.getInstance(this.activity);
        initViews();
    }

    /**
     * Parses the stored profile JSON into yunShiCache and sets hasCache. Exceptions are swallowed,
     * so a parse failure leaves hasCache at its previous value.
     */
    private void loadCache() {
        try {
            yunShiCache.fromJson(configManager.getHuangLiFeedInfoNew());
            // A value of -1 for sex or normalFlag, or an empty name or birth date, counts as no
            // profile.
            if (TextUtils.isEmpty(yunShiCache.name) || yunShiCache.sex == -1 || yunShiCache.normalFlag == -1 || TextUtils.isEmpty(yunShiCache.birthDate)) {
                hasCache = false;
            } else {
                hasCache = true;
            }
        } catch (Exception e) {
        }
    }

    private int randomIconRes() {
        try {
            // nextInt(6) returns 0 to 5, and each of these is a valid index into the six
            // placeholder ids below.
            int index = new Random().nextInt(6);
            int[] ids = new int[]{R.drawable.ic_random_1, R.drawable.ic_random_2, R.drawable.ic_random_3,
                    R.drawable.ic_random_4, R.drawable.ic_random_5, R.drawable.ic_random_6};
            return ids[index];
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.ic_random_1;
        }
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to store March as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Inflated with a null parent; getView hands this root to the caller to attach.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_yunshi_detail_share, null);
        scrollView = (ETScrollView) rootView.findViewById(R.id.scrollView);

        headerNameText = (TextView) rootView.findViewById(R.id.tv_share_header_name);
        headerAvatar = (ETNetworkImageView) rootView.findViewById(R.id.iv_share_header_avatar);
        headerAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        ETNetworkImageView headerBg = (ETNetworkImageView) rootView.findViewById(R.id.iv_header_avatar_bg);
        headerBg.setImageResource(R.drawable.home_touxiang);

        exampleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_example);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        foodText = (TextView) rootView.findViewById(R.id.tx_food);
        directionText = (TextView) rootView.findViewById(R.id.tv_caiwei);
        colorText = (TextView) rootView.findViewById(R.id.tv_jise);
        luckyFoodText = (TextView) rootView.findViewById(R.id.tv_lucky_food);
        luckyNumText = (TextView) rootView.findViewById(R.id.tv_lucky_num);
        colorImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_color_img);
        scoreText = (RiseNumberTextView) rootView.findViewById(R.id.tv_fenshu);
        scoreView = (AlmanacScoreView) rootView.findViewById(R.id.score_view);
        colorLayout = (LinearLayout) rootView.findViewById(R.id.ll_color);
        topAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_top_ad);
        RelativeLayout loveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yunshi_trend_love);
        RelativeLayout careerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yunshi_trend_career);
        RelativeLayout wealthLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yunshi_trend_wealth);
        loveScoreText = (TextView) rootView.findViewById(R.id.tv_love_score);
        loveDescribeText = (TextView) rootView.findViewById(R.id.tv_love_describe);
        careerScoreText = (TextView) rootView.findViewById(R.id.tv_career_score);
        careerDescribeText = (TextView) rootView.findViewById(R.id.tv_career_describe);
        wealthScoreText = (TextView) rootView.findViewById(R.id.tv_wealth_score);
        wealthDescribeText = (TextView) rootView.findViewById(R.id.tv_wealth_descrbe);
        loveProgressView = (YunShiProgressView) rootView.findViewById(R.id.progress_love);
        // Types 0, 1 and 2 stand for love, career and wealth in the same way across the progress
        // views and the trend views.
        loveProgressView.setType(0);
        loveProgressView.setFilled(true);
        careerProgressView = (YunShiProgressView) rootView.findViewById(R.id.progress_career);
        careerProgressView.setType(1);
        careerProgressView.setFilled(true);
        wealthProgressView = (YunShiProgressView) rootView.findViewById(R.id.progress_wealth);
        wealthProgressView.setType(2);
        wealthProgressView.setFilled(true);
        loveTrendView = (AlmanacYunShiTrendView) rootView.findViewById(R.id.trend_view_love);
        loveTrendView.setType(0);
        careerTrendView = (AlmanacYunShiTrendView) rootView.findViewById(R.id.trend_view_career);
        careerTrendView.setType(1);
        wealthTrendView = (AlmanacYunShiTrendView) rootView.findViewById(R.id.trend_view_wealth);
        wealthTrendView.setType(2);
        // The trend charts stay hidden until a bind supplies their scores.
        loveTrendView.setVisibility(View.GONE);
        careerTrendView.setVisibility(View.GONE);
        wealthTrendView.setVisibility(View.GONE);

        if (year != 0) {
            calendar.set(year, month - 1, day);
        }
        // Monday-based index of the current weekday (Sunday maps to 6)
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday (2) becomes 0 and Saturday (7)
        // becomes 5.
        if (weekday == 1) {
            weekday = 6;
        } else {
            weekday -= 2;
        }
        loveTrendView.setSelectItem(weekday);
        careerTrendView.setSelectItem(weekday);
        wealthTrendView.setSelectItem(weekday);

        // The three trend blocks differ only in tint; the 2dp radius and the trans colours are
        // shared.
        ViewUtils.setStateBackground(loveLayout, ViewUtils.dip2px(activity, 2), activity.getResources()
                .getColor(R.color.color_ffe5e5), activity.getResources().getColor(R.color.color_ffe5e5), activity
                .getResources().getColor(R.color.trans), activity.getResources().getColor(R.color.trans), 0);
        ViewUtils.setStateBackground(careerLayout, ViewUtils.dip2px(activity, 2), activity.getResources().getColor(R.color.color_e5f0ff),
                activity.getResources().getColor(R.color.color_e5f0ff), activity.getResources().getColor(R.color.trans),
                activity.getResources().getColor(R.color.trans), 0);
        ViewUtils.setStateBackground(wealthLayout, ViewUtils.dip2px(activity, 2), activity.getResources().getColor(R.color.color_fcf1d5),
                activity.getResources().getColor(R.color.color_fcf1d5), activity.getResources().getColor(R.color.trans),
                activity.getResources().getColor(R.color.trans), 0);

        destinedLayout = (LinearLayout) rootView.findViewById(R.id.ll_destined);
        // The card is created once and reused. bindDestinedData only rebinds it and toggles its
        // container, which starts hidden.
        destinedView = new DestinedPeopleCard(activity, new EmptyPageListener(this));
        destinedLayout.addView(destinedView.getRootView());
        destinedLayout.setVisibility(View.GONE);
    }

    /**
     * Header state depends only on the cached profile. With a profile, the header shows the name,
     * the avatar and the solar plus lunar date and hides the example block. Without one, it shows
     * the generic title and a random placeholder icon.
     */
    private void refreshView() {
        loadCache();
        if (hasCache) {
            headerNameText.setText(yunShiCache.name);
            // Avatar fallback order: the profile URL, then the account's logo resource when it is
            // not -1, then a random placeholder.
            if (TextUtils.isEmpty(yunShiCache.avatar)) {
                AccountPrefs prefs = AccountPrefs.getInstance(activity);
                if (prefs.getLogoResId() != -1) {
                    headerAvatar.setImageResource(prefs.getLogoResId());
                } else {
                    headerAvatar.setImageResource(randomIconRes());
                }
            } else {
                headerAvatar.loadImage(yunShiCache.avatar, R.drawable.home_touxiang);
            }
            // For 5 March this builds 3, the month string, 5 and the day string, using the date
            // captured at construction.
            String date = month + activity.getString(R.string.str_month) + day + activity.getString(R.string.str_day);
            long[] datels = nongLiManager.calGongliToNongli(year, month, day);
            // The lunar month and day are read from indexes 1 and 2 and are treated as 1-based,
            // hence the -1 when indexing the name tables.
            String nongliDate = CnNongLiManager.lunarMonth[(int) datels[1] - 1] + CnNongLiManager.lunarDate[(int) datels[2] - 1];
            dateText.setText(date + " " + nongliDate + "运势");
            dateText.setVisibility(View.VISIBLE);
            exampleLayout.setVisibility(View.GONE);
        } else {
            headerNameText.setText(R.string.today_yunshi);
            headerAvatar.setImageResource(randomIconRes());
            dateText.setVisibility(View.GONE);
            exampleLayout.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Fills every section with fixed demonstration values after refreshing the header. The total
     * counts up from 0 to 80 over 800 ms, and the parts are set to love 80, career 70 and wealth
     * 90.
     */
    public void showSampleData() {
        refreshView();

        scoreText.setRange(0, 80);
        scoreText.setDuration(800L);
        scoreText.start();
        scoreView.setScore(80);
        loveProgressView.setProgress(80);
        careerProgressView.setProgress(70);
        wealthProgressView.setProgress(90);
        loveScoreText.setText("80");
        careerScoreText.setText("70");
        wealthScoreText.setText("90");

        luckyFoodText.setText("鱼");
        directionText.setText("西南");
        colorText.setText("红色");
        luckyNumText.setText("8");

        foodText.setText("今天的运势不错，神清气爽。奋斗吧骚年！");

        // Seven entries, the same count as the 0 to 6 weekday index selected in initViews. All
        // three charts share this list with a reference score of 0.
        ArrayList<Integer> trendScores = new ArrayList<Integer>();
        trendScores.add(3);
        trendScores.add(4);
        trendScores.add(2);
        trendScores.add(5);
        trendScores.add(3);
        trendScores.add(1);
        trendScores.add(4);

        wealthTrendView.setVisibility(View.VISIBLE);
        wealthTrendView.setScores(trendScores, 0);
        loveTrendView.setVisibility(View.VISIBLE);
        loveTrendView.setScores(trendScores, 0);
        careerTrendView.setVisibility(View.VISIBLE);
        careerTrendView.setScores(trendScores, 0);
    }

    /**
     * Binds a fetched fortune. Null data is ignored, and the score and detail sections are each
     * applied only when present. An exception is logged and ends the bind, leaving the fields set
     * before it in place.
     */
    public void bindYunShiData(final AlmanacFortune data) {
        if (data == null) {
            return;
        }
        try {
            refreshView();
            if (data.score != null) {
                // Here the total is set as plain text and start() is not called, unlike
                // showSampleData. The part scores get a 分 suffix.
                scoreText.setText(data.score.total + "");
                // When score is present, score.love, score.career and score.wealth must be
                // non-null as well; otherwise the catch below ends the bind at this point.
                loveScoreText.setText(data.score.love.score + "分");
                careerScoreText.setText(data.score.career.score + "分");
                wealthScoreText.setText(data.score.wealth.score + "分");
                scoreView.setScore(data.score.total);
                loveProgressView.setProgress(data.score.love.score);
                careerProgressView.setProgress(data.score.career.score);
                wealthProgressView.setProgress(data.score.wealth.score);
            }
            if (data.detail != null) {
                directionText.setText(data.detail.position);
                // numbers must be non-null whenever detail is present. Entries are joined with
                // single spaces, so [3, 8] gives "3 8".
                if (data.detail.numbers.size() > 0) {
                    String luckyNum = "";
                    for (int i = 0; i < data.detail.numbers.size(); i++) {
                        if (i == data.detail.numbers.size() - 1) {
                            luckyNum += (data.detail.numbers.get(i));
                        } else {
                            luckyNum += (data.detail.numbers.get(i) + " ");
                        }
                    }
                    // Text equal to 无 is shown at 17sp in normal weight; anything else is shown at
                    // 19sp in bold.
                    if (TextUtils.equals(luckyNum, "无")) {
                        setLuckyNumStyle(false);
                    } else {
                        setLuckyNumStyle(true);
                    }
                    luckyNumText.setText(luckyNum);
                }
                // The cast requires colorLayout to sit inside a LinearLayout. With a colour image
                // the row is pulled 5dp left; without one the margin goes back to 0 and the image
                // is hidden, so a rebind does not keep the previous state.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) colorLayout.getLayoutParams();
                if (!TextUtils.isEmpty(data.detail.luckyColorImage)) {
                    params.leftMargin = -ViewUtils.dip2px(activity, 5);
                    colorImage.setVisibility(View.VISIBLE);
                    colorImage.loadImage(data.detail.luckyColorImage, R.drawable.blank);
                } else {
                    params.leftMargin = 0;
                    colorImage.setVisibility(View.GONE);
                }
                colorText.setText(data.detail.color);
                if (!TextUtils.isEmpty(data.detail.luckyFood)) {
                    // Only the first item of a list separated by 、 is shown. A separator at index
                    // 0 fails the check below, and then the whole string is shown.
                    int index = data.detail.luckyFood.indexOf("、");
                    if (index > 0) {
                        String foodName = data.detail.luckyFood.substring(0, index);
                        luckyFoodText.setText(foodName);
                    } else {
                        luckyFoodText.setText(data.detail.luckyFood);
                    }
                } else {
                    // Cleared instead of left alone so that the previous bind's food does not stay
                    // on screen.
                    luckyFoodText.setText("");
                }
                // Each tips line is hidden when empty. When tips is null, only the summary
                // is hidden and the other three lines keep their state.
                if (data.detail.tips != null) {
                    if (!TextUtils.isEmpty(data.detail.tips.content)) {
                        foodText.setVisibility(View.VISIBLE);
                        foodText.setText(data.detail.tips.content);
                    } else {
                        foodText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.detail.tips.love)) {
                        loveDescribeText.setVisibility(View.VISIBLE);
                        loveDescribeText.setText(data.detail.tips.love);
                    } else {
                        loveDescribeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.detail.tips.career)) {
                        careerDescribeText.setVisibility(View.VISIBLE);
                        careerDescribeText.setText(data.detail.tips.career);
                    } else {
                        careerDescribeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.detail.tips.wealth)) {
                        wealthDescribeText.setVisibility(View.VISIBLE);
                        wealthDescribeText.setText(data.detail.tips.wealth);
                    } else {
                        wealthDescribeText.setVisibility(View.GONE);
                    }
                } else {
                    foodText.setVisibility(View.GONE);
                }
                // Trends are bound only when detail is present. Types other than 1 to 3 are
                // skipped, and without score the reference score is 0.
                if (data.trends != null) {
                    // When several entries share a type, the last one wins. Nothing here hides a
                    // chart again, so a later bind that lacks a type keeps that chart's earlier
                    // scores visible.
                    for (int i = 0; i < data.trends.size(); i++) {
                        switch (data.trends.get(i).type) {
                            case 1:
                                loveTrendView.setVisibility(View.VISIBLE);
                                if(data.score != null) {
                                    loveTrendView.setScores(data.trends.get(i).scores, data.score.love.score);
                                } else {
                                    loveTrendView.setScores(data.trends.get(i).scores, 0);
                                }
                                break;
                            case 2:
                                careerTrendView.setVisibility(View.VISIBLE);
                                if(data.score != null) {
                                    careerTrendView.setScores(data.trends.get(i).scores, data.score.career.score);
                                } else {
                                    careerTrendView.setScores(data.trends.get(i).scores,0);
                                }
                                break;
                            case 3:
                                wealthTrendView.setVisibility(View.VISIBLE);
                                if(data.score != null) {
                                    wealthTrendView.setScores(data.trends.get(i).scores, data.score.wealth.score);
                                } else {
                                    wealthTrendView.setScores(data.trends.get(i).scores,0);
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the card only for a non-null bean with at least one item. Otherwise it hides the
     * container and leaves the card's previous data unchanged.
     */
    public void bindDestinedData(final DestinedAdBean bean) {
        if(bean != null) {
            if (bean.items != null && bean.items.size() > 0) {
                destinedView.bindData(bean);
                destinedLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        destinedLayout.setVisibility(View.GONE);
    }

    private void setLuckyNumStyle(boolean isBold) {
        if (isBold) {
            luckyNumText.setTextSize(19);
            Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            luckyNumText.setTypeface(boldTypeface);
        } else {
            luckyNumText.setTextSize(17);
            Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            luckyNumText.setTypeface(normalTypeface);
        }
    }

    /**
     * Lays out ads in rows of four equal cells. A null or empty list hides the whole block, and
     * existing rows are removed first so repeated binds do not stack up.
     */
    public void bindTopAds(ArrayList<AdDexBean> ads) {
        if (ads == null || ads.size() == 0) {
            topAdLayout.setVisibility(View.GONE);
            return;
        } else {
            topAdLayout.setVisibility(View.VISIBLE);
        }
        topAdLayout.removeAllViews();
        
        final int ITEM_COUNT_OF_LAYOUT = 4;
        // Ceiling division: 9 ads give 9/4+1 = 3 rows, and 8 ads give 2 rows.
        int layoutCount = ads.size() % ITEM_COUNT_OF_LAYOUT == 0 ? ads.size() / ITEM_COUNT_OF_LAYOUT : ads.size() / ITEM_COUNT_OF_LAYOUT + 1;
        for (int i = 0; i < layoutCount; ++i) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < ITEM_COUNT_OF_LAYOUT; ++j) {
                int adIndex = i * ITEM_COUNT_OF_LAYOUT + j;
                View view = LayoutInflater.from(activity).inflate(R.layout.view_almanac_item_ad, null);
                // The item layout's R.id.layout view must be an ETADLayout for this cast to
                // succeed.
                RelativeLayout layout = (ETADLayout) view.findViewById(R.id.layout);
                if (adIndex < ads.size()) {
                    AdDexBean bean = ads.get(adIndex);
                    ETNetworkImageView etiv_ad_ic = (ETNetworkImageView) layout.findViewById(R.id.etiv_ad_ic);
                    TextView tv_ad_title = (TextView) layout.findViewById(R.id.tv_ad_title);
                    etiv_ad_ic.loadImage(bean.iconUrl, R.drawable.blank);
                    if (TextUtils.isEmpty(bean.title)) {
                        tv_ad_title.setVisibility(View.GONE);
                    } else {
                        tv_ad_title.setVisibility(View.VISIBLE);
                        tv_ad_title.setText(bean.title);
                    }
                } else {
                    // Slots past the last ad are INVISIBLE rather than GONE, so they still take
                    // their quarter of the width and the last row keeps its alignment.
                    layout.setVisibility(View.INVISIBLE);
                }
                // Zero width with weight 1 splits the row evenly among the four cells.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                linearLayout.addView(view, layoutParams);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topAdLayout.addView(linearLayout, params);
        }
    }
}
