/*
 * Shows a card of news headlines on the calendar page. setBindData either renders the headlines
 * carried in a CalendarCardBean or, when given null, fetches them through loadNews, which does the
 * HTTP call and JSON parsing on an IO thread and delivers the result to a
 * CalendarNewsCardSubscriber on the main thread. setViewData builds one row per headline in
 * mCalendarNewsContentList, and each row opens LifeDetailsActivity when tapped. The refresh icon
 * spins from the start of each fetch until clearRefreshAnimation is called. onViewClicked handles
 * the two view ids, the 'more' text and the change-news area, that the paired binding class
 * attaches click listeners to.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardNewsBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.padcalendar.R;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历页新闻模块卡片
 */
public class CalendarNewsCard extends ETADLayout {
    /**
     * Kept for inflating rows, loading images and starting activities; setViewData and
     * onViewClicked do nothing while it is null.
     */
    private Context mContext;
    /**
     * Loaded on the first refresh and reused by every later one.
     */
    private Animation refreshAnimation;
    /**
     * Set only by setBindData with a non-null bean; it supplies the exposure "task" tag and the
     * 'more' link.
     */
    private CalendarCardBean cardBean;

    /**
     * These view fields are filled by the binding class when ButterKnife.bind runs, so they are
     * null before that call.
     */
    View calendarNewsTitleImg;
    ImageView newsRefreshImg;
    LinearLayout mCalendarNewsContentList;
    TextView mCalendarMoreTv;
    ConstraintLayout mCalendarNewsParent;
    TextView mCalendarNewsTitleTv;

    public CalendarNewsCard(Context context) {
        this(context, null);
    }

    public CalendarNewsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarNewsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes this card the parent of the layout's views, which
        // are then looked up by the bind call.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_news_card, this, true);
        // Binding must come before applyTheme, which styles calendarNewsTitleImg; before the bind
        // that field is still null.
        ButterKnife.bind(this, mRootView);
        this.mContext = context;
        applyTheme();
    }

    /**
     * Each call starts a new request with no check for one already in flight, so repeated taps on
     * the change area run parallel fetches.
     */
    private void loadNews() {
        startRefreshAnimation();
        Observable.create(subscriber -> {
            Hashtable<String, String> ht = new Hashtable<>();
            // Shared request parameters are added to the same table that the GET call then sends
            // with the URL.
            HttpManager.addCommonParams(ApplicationManager.appContext, ht);
            String url = ApiConfig.pcApiBase + "/zhwnl/cal_module/headlines";
            String result = HttpManager.getInstance().get(url, ht);
            Logger.d("result=" + result);
            try {
                // A response that is not a JSON object throws here, and the error is passed to
                // the subscriber.
                String value = new JSONObject(result).optString("data");
                CalendarCardNewsBean bean = new CalendarCardNewsBean();
                // Only the "data" member is handed to the bean; if it is absent, optString gives
                // an empty string, which the bean receives unchanged.
                bean.optData(value);
                subscriber.onNext(bean);
            } catch (JSONException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CalendarNewsCardSubscriber(this));
    }

    private void startRefreshAnimation() {
        // The animation is loaded lazily and cached, so repeated refreshes reuse one Animation
        // instance.
        if (refreshAnimation == null) {
            refreshAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
        }
        newsRefreshImg.startAnimation(refreshAnimation);
    }

    /**
     * Package-private so the subscriber in this package can stop the spinner once a fetch ends.
     */
    final void clearRefreshAnimation() {
        newsRefreshImg.clearAnimation();
    }

    /**
     * With a bound card bean, its module_type goes into the exposure record as {"task":
     * module_type}; without one, the plain setAdInfo variant is used instead.
     */
    private void reportExposure() {
        JSONObject json = null;
        try {
            if (cardBean != null) {
                json = new JSONObject();
                json.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            setAdInfoWithArgs(-1, 88, 0, json.toString());
        } else {
            setAdInfo(-1, 88, 0);
        }
    }

    /**
     * Does nothing for a null context or null data; any other object is reported as an exposure,
     * even when it turns out not to be a news bean.
     */
    final void setViewData(Object data) {
        if (mContext == null || data == null) {
            return;
        }
        reportExposure();
        if (data instanceof CalendarCardNewsBean) {
            CalendarCardNewsBean bean = (CalendarCardNewsBean) data;
            // An empty or null headline list leaves the current rows and visibility as they are.
            if (bean.getHeadlines() != null && bean.getHeadlines().size() > 0) {
                // Old rows are removed first, so a refresh replaces the list rather than adding to
                // it.
                mCalendarNewsContentList.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCalendarNewsParent.getLayoutParams();
                // Height is reset to wrap content because collapseCard may have set it to zero
                // earlier.
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                mCalendarNewsParent.setLayoutParams(layoutParams);
                setVisibility(VISIBLE);
                mCalendarNewsParent.setVisibility(VISIBLE);
                for (int i = 0; i < bean.getHeadlines().size(); i++) {
                    CalendarCardNewsBean.HeadlinesBean headlinesBean = bean.getHeadlines().get(i);
                    // A null entry stops the whole loop; headlines after it are not shown.
                    if (headlinesBean == null) {
                        return;
                    }
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_news_item, mCalendarNewsParent, false);
                    TextView calendarNewsTitle = view.findViewById(R.id.calendar_news_title);
                    TextView calendarContentTv = view.findViewById(R.id.calendar_content_tv);
                    RoundedImageView img1 = view.findViewById(R.id.calendar_news_img1);
                    RoundedImageView img2 = view.findViewById(R.id.calendar_news_img2);
                    RoundedImageView img3 = view.findViewById(R.id.calendar_news_img3);
                    if (headlinesBean.getImgs() != null && headlinesBean.getImgs().size() >= 3) {
                        ImageLoaderHolder.getInstance().loadUrl(mContext, img1, headlinesBean.getImgs().get(0));
                        ImageLoaderHolder.getInstance().loadUrl(mContext, img2, headlinesBean.getImgs().get(1));
                        ImageLoaderHolder.getInstance().loadUrl(mContext, img3, headlinesBean.getImgs().get(2));
                    } else {
                        collapseCard();
                    }
                    calendarNewsTitle.setText(headlinesBean.getTitle());
                    // The summary line is built by appending parts. For source "X" with show_num
                    // 120, praise 5 and comments 0, the result is "X  120人看过  5个赞"; zero counts
                    // are left out.
                    String calendarContent = headlinesBean.getSourceName();
                    if (headlinesBean.getShow_num() > 0) {
                        calendarContent += "  " + headlinesBean.getShow_num() + "人看过";
                    }
                    if (headlinesBean.getStats() != null && headlinesBean.getStats().getPraise() > 0) {
                        calendarContent += "  " + headlinesBean.getStats().getPraise() + "个赞";
                    }
                    if (headlinesBean.getStats() != null && headlinesBean.getStats().getComments() > 0) {
                        calendarContent += "  " + headlinesBean.getStats().getComments() + "个评论";
                    }
                    // Only the last row hides its divider, so dividers appear only between rows.
                    if (i == bean.getHeadlines().size() - 1) {
                        view.findViewById(R.id.view_divider).setVisibility(GONE);
                    }
                    calendarContentTv.setText(calendarContent);
                    // The lambda captures this row's headlinesBean, so each row opens its own
                    // post.
                    view.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, LifeDetailsActivity.class);
                        intent.putExtra("md", 28);
                        // post_id is converted to a String for the "tid" extra by concatenating it
                        // with an empty string.
                        intent.putExtra("tid", headlinesBean.getPost_id() + "");
                        intent.putExtra("ad_item_id", headlinesBean.getItem_id());
                        intent.putExtra("title", headlinesBean.getTitle());
                        mContext.startActivity(intent);
                    });
                    mCalendarNewsContentList.addView(view);
                }
            }
        }
    }

    /**
     * Requires mContext and calendarNewsTitleImg, which is why the constructor calls it last.
     */
    public void applyTheme() {
        ViewUtils.setThemeBackground(calendarNewsTitleImg, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * The cast requires the parent body to be laid out in a RelativeLayout; zero height and zero
     * top margin take the body out of the layout, and the card itself is hidden.
     */
    private void collapseCard() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCalendarNewsParent.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 0;
        layoutParams.topMargin = 0;
        mCalendarNewsParent.setLayoutParams(layoutParams);
        setVisibility(GONE);
    }

    public void onViewClicked(View view) {
        if (mContext == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.calendar_more_tv:
                StatisticsUtil.report("click", -106, 88, 0, "", "");
                // Opens whatever action_url the bound card bean carries.
                ViewUtils.handleUrl(mContext, cardBean.action_url);
                break;
            case R.id.news_change_layout:
                StatisticsUtil.report("click", -107, 88, 0, "", "");
                loadNews();
                break;
        }
    }

    /**
     * A null bean starts a network fetch instead of binding, and it leaves any previously bound
     * cardBean in place.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean != null) {
            this.cardBean = cardBean;
        } else {
            loadNews();
            return;
        }
        // hasBindData lives on the bean, so binding the same bean again, for example when the card
        // is reused, skips the view work.
        if (cardBean.hasBindData) {
            return;
        }
        if (!StringUtils.isBlank(cardBean.action_name)) {
            mCalendarMoreTv.setText(cardBean.action_name);
        }
        if (!StringUtils.isBlank(cardBean.module_name)) {
            mCalendarNewsTitleTv.setText(cardBean.module_name);
        }
        setViewData(cardBean.data);
        // The flag is set only after setViewData returns, so an exception inside it leaves the
        // bean unbound and a later call tries again.
        cardBean.hasBindData = true;
    }
}
