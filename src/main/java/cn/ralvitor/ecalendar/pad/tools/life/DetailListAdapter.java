/*
 * Adapts a list of ValueHolder rows to a RecyclerView, with one head row before them and one
 * footer row after them. getItemViewType gives the head and footer fixed types and each middle row
 * its holder's type. onCreateViewHolder passes that type through LifeTypeHelper.adjustType to
 * build a card, stores the card as its view's tag, and wraps the view in a holder class that only
 * marks the card kind. onBindViewHolder and onViewRecycled read the card back from the tag to fill
 * or release it. pageKey and pageType, fixed at construction, choose the statistics prefix, the
 * refresh timer and which head view is built.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.CategoryKeys;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacDayView;
import cn.ralvitor.ecalendar.pad.tools.almanac.YunShiDetailPage;
import cn.ralvitor.ecalendar.pad.tools.astro.AstroHeaderView;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Activity activity;
    protected String pageKey;
    /**
     * The list given to setItems is stored by reference, not copied. RecyclerView row i reads
     * items.get(i - headerCount).
     */
    protected ArrayList<ValueHolder> items = new ArrayList<>();
    /**
     * JSON handed to every card's statistics. For example, categoryId "12" with fromType 1 gives
     * {"category_id":"12","from":1}. It stays empty if building it throws.
     */
    protected String paramsJson = "";

    private LoadingViewBottom bottomLoadingView;
    private AlmanacDayView almanacView;
    private YunShiDetailPage almanacHelper;
    private AstroHeaderView astroHelper;
    private Fragment fragment;
    /**
     * Passed to every card's bindData: 30 on pages whose key has the main prefix, 28 on all
     * others.
     */
    private int cardType;
    /**
     * Start of each card's statistics position. The card's 1-based index is appended to it in
     * onBindViewHolder.
     */
    private String detailPrefix;
    private String categoryId = "";
    private int pageType;
    private int fromType;
    /**
     * Scratch calendar reused by each notice-card bind. currentYear is read from it once in the
     * constructor and never updated after that.
     */
    private Calendar calendar;
    private int currentYear;
    /**
     * True when pageKey lacks the main prefix. Every card bound then gets a timer interval of 100
     * and its timer switched on.
     */
    private boolean useRefreshTimer;

    /**
     * One head row and one footer row frame the items. Both counts feed getItemCount,
     * getItemViewType and the index shift in onBindViewHolder.
     */
    private int headerCount = 1;
    private int footerCount = 1;
    /**
     * 0x19 and 0x1a are 25 and 26 in decimal, the same numbers as the refresh-hint and
     * loading-footer cases in onCreateViewHolder. Which case each type reaches still depends on
     * LifeTypeHelper.adjustType.
     */
    private final int headerViewType = 0x19;
    private final int footerViewType = 0x1a;
    /**
     * Last state passed to setLoadingState, kept so a footer created later starts in that state.
     */
    private int loadingState = 8;
    /**
     * Set only by the case-25 branch of onCreateViewHolder. The hint methods do nothing while it
     * is null.
     */
    TextView refreshHintView;
    /**
     * Full open height of the refresh hint: 34 dp converted to pixels in the constructor.
     */
    private int refreshHeightPx;

    /**
     * The card holder classes add nothing to BaseCardHolder. Their class alone tells
     * onBindViewHolder and onViewRecycled which card type to cast the view's tag to, so each class
     * is built by exactly one creation case.
     */
    private class AdCardHolder extends BaseCardHolder {

        public AdCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class ColumnCardHolder extends BaseCardHolder {

        public ColumnCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class ReadCardHolder extends BaseCardHolder {

        public ReadCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class WeatherCardHolder extends BaseCardHolder {

        public WeatherCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class TimeCardHolder extends BaseCardHolder {

        public TimeCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class CalendarCardHolder extends BaseCardHolder {

        public CalendarCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class NewsCardHolder extends BaseCardHolder {

        public NewsCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class ImageCardHolder extends BaseCardHolder {

        public ImageCardHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * AlmanacHolder, LoadingHolder and EmptyHolder wrap the head, the loading footer and the
     * refresh hint, which onBindViewHolder leaves untouched.
     */
    private class AlmanacHolder extends RecyclerView.ViewHolder {

        public AlmanacHolder(View itemView) {
            super(itemView);
        }
    }

    private class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    private class GridCardHolder extends BaseCardHolder {

        public GridCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class ArticleCardHolder extends BaseCardHolder {

        public ArticleCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class TextCardHolder extends BaseCardHolder {

        public TextCardHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * contentView is the item view itself, the same object whose tag carries the card.
     */
    private class BaseCardHolder extends RecyclerView.ViewHolder {

        View contentView;

        public BaseCardHolder(View itemView) {
            super(itemView);
            contentView = itemView;
        }
    }

    private class LifeVideoHolder extends BaseCardHolder {

        public LifeVideoHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Short form for pages without a fragment. It uses pageType 0 and fromType 1, so the head row
     * becomes a YunShiDetailPage built with a null fragment.
     */
    public DetailListAdapter(Activity activity, String pageKey, int cat_position, String categoryId) {
        this(activity, null, pageKey, cat_position, categoryId, 0, 1);
    }

    public DetailListAdapter(Activity activity, Fragment fragment, String pageKey, int cat_position,
                             String categoryId, int pageType, int fromType) {
        this.activity = activity;
        this.pageKey = pageKey;
        this.categoryId = categoryId;
        this.fragment = fragment;
        this.pageType = pageType;
        this.fromType = fromType;
        // Main-prefix pages get cardType 30, no timer and prefix "-1.". Other pages get cardType
        // 28, the timer and "-3.<cat_position + 1>.", so cat_position 2 gives "-3.3.".
        if (pageKey.startsWith(CategoryKeys.MAIN_PAGE_PREFIX)) {
            useRefreshTimer = false;
            cardType = 30;
            detailPrefix = "-1.";
            // Both branches build the same JSON. A JSONException leaves paramsJson at its empty
            // default.
            try {
                JSONObject paramsObj = new JSONObject();
                paramsObj.put("category_id", categoryId);
                paramsObj.put("from", fromType);
                paramsJson = paramsObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            useRefreshTimer = true;
            cardType = 28;
            detailPrefix = "-3." + (cat_position + 1) + ".";
            try {
                JSONObject paramsObj = new JSONObject();
                paramsObj.put("category_id", categoryId);
                paramsObj.put("from", fromType);
                paramsJson = paramsObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // currentYear is fixed here, so a notice card's date style compares against the year the
        // adapter was built in.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = calendar.get(Calendar.YEAR);
        refreshHeightPx = ViewUtils.dip2px(activity, 34.0F);
    }

    /**
     * Saves the state for a footer not yet created, and applies it at once to a footer that
     * already exists.
     */
    public void setLoadingState(int state) {
        loadingState = state;
        if (bottomLoadingView != null) {
            bottomLoadingView.setContentVisibility(state);
        }
    }

    /** Drops the rows; the list shows empty until new items are set. */
    public void clear() {
        // Empties the very list object passed to setItems, so the caller's list is emptied as
        // well.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /** The page is gone: the astro head stops its animation. */
    public void release() {
        onPageResume();
    }

    /** A refresh asked for by a tab event, the tab bar or a screen the rows opened: the rows are drawn again. */
    public void refresh(int requestCode) {
        notifyDataSetChanged();
    }

    /**
     * almanacView exists only on pageType 1 pages, after the head row is built. Elsewhere this
     * does nothing.
     */
    public void refreshAlmanac() {
        if (almanacView != null) {
            almanacView.refreshTheme();
        }
    }

    /**
     * Only pageType 3 pages have an astro head. This stops the meteor animation that
     * onCreateViewHolder started, and it prints and swallows any exception.
     */
    public void onPageResume() {
        try {
            if (pageType == 3 && astroHelper != null) {
                astroHelper.stopMeteor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one page_view event for pageType 1, 3 or 4, each with its own argument set. Any other
     * page type sends nothing.
     */
    public void reportPageView() {
        try {
            if (pageType == 1) {
                StatisticsUtil.addEvent("page_view", -1L, 4, 0, "", "");
            } else if (pageType == 3) {
                StatisticsUtil.addEvent("page_view", -1L, 5, 0, "", "");
            } else if (pageType == 4) {
                StatisticsUtil.addEvent("page_view", -2L, 4, 0, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Head and footer count only while items is non-null: 5 items give 7 rows, and a null list
     * gives 0.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is the head, positions 1 to 3 take the types of items 0 to 2,
        // and position 4 is the footer.
        if (position < headerCount) {
            return headerViewType;
        }
        if (position >= headerCount && position < headerCount + items.size()) {
            return items.get(position - headerCount).type;
        }
        return footerViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head gives -1 and the footer gives items.size(). The card branches call
        // items.get(index), so they must never receive those two rows.
        int index = position - headerCount;
        // Each card branch takes the card from the view's tag, sets page key, list mode and
        // category, binds the item with cardType, starts the timer on non-main pages and sets
        // statistics.
        if (holder instanceof TextCardHolder) {
            LifeArticleCard card = (LifeArticleCard) ((TextCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            // The position string is the prefix plus the 1-based index. Index 0 on a main page
            // gives "-1.1", and index 4 with cat_position 2 gives "-3.3.5".
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof ArticleCardHolder) {
            LifeImageCard card = (LifeImageCard) ((ArticleCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof GridCardHolder) {
            LifeGridCard card = (LifeGridCard) ((GridCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof ImageCardHolder) {
            LifeMediaCard card = (LifeMediaCard) ((ImageCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof NewsCardHolder) {
            LifeMediaCard card = (LifeMediaCard) ((NewsCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof CalendarCardHolder) {
            LifeNoticeCard card = (LifeNoticeCard) ((CalendarCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            try {
                // A null timeInfo, or any other failure here, is caught, and the card then keeps
                // its earlier date format.
                calendar.setTimeInMillis(item.timeInfo.millis);
                // 1: same year as now, 2: another year
                int dateStyle = (calendar.get(Calendar.YEAR) == currentYear) ? 1 : 2;
                card.setDateFormat(dateStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof ReadCardHolder) {
            DetailHolder card = (DetailHolder) ((ReadCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            card.bindData(item, index, cardType);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
        } else if (holder instanceof WeatherCardHolder) {
            LifeAdView card = (LifeAdView) ((WeatherCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            // This branch and the next three card branches set statistics before bindData. The
            // branches above set them after.
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
            card.bindData(item, index, cardType);
        } else if (holder instanceof TimeCardHolder) {
            LifeVideoView card = (LifeVideoView) ((TimeCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
            card.bindData(item, index, cardType);
        } else if (holder instanceof ColumnCardHolder) {
            FunnyCardView card = (FunnyCardView) ((ColumnCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            // Rewrites the item's own type to 18, the case that builds FunnyCardView. The shared
            // LifeItem is changed, not a copy.
            item.type = 18;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
            card.bindData(item, index, cardType);
        } else if (holder instanceof EmptyHolder) {
            // header, almanac and footer holders need no binding
        } else if (holder instanceof AlmanacHolder) {
        } else if (holder instanceof LoadingHolder) {
        } else if (holder instanceof AdCardHolder) {
            LifeAdView card = (LifeAdView) ((AdCardHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            card.setPageKey(pageKey);
            card.setListMode(true);
            card.setCategoryId(categoryId);
            if (useRefreshTimer) {
                card.setTimerInterval(100);
                card.setTimerEnabled(true);
            }
            card.setStatParams(item.itemId, detailPrefix + (index + 1), paramsJson);
            card.bindData(item, index, cardType);
        } else if (holder instanceof LifeVideoHolder) {
            LifeRecVideoCard card = (LifeRecVideoCard) ((LifeVideoHolder) holder).contentView.getTag();
            LifeItem item = (LifeItem) items.get(index).value;
            // The recommended-video card receives only the item, with no page key, timer or
            // statistics.
            card.setBindData(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // If adjustType maps a type to none of these cases, holder stays null and null is
        // returned.
        switch (LifeTypeHelper.adjustType(viewType)) {
            case 11:
                // Every card is built on the activity, and its view is tagged with the card so
                // bind and recycle can reach it later.
                LifeMediaCard newsCard = new LifeMediaCard(activity, 1, 3);
                View newsView = newsCard.getContentView();
                newsView.setTag(newsCard);
                holder = new NewsCardHolder(newsView);
                break;
            case 9:
                LifeNoticeCard noticeCard = new LifeNoticeCard(activity, 3);
                View noticeView = noticeCard.getContentView();
                noticeView.setTag(noticeCard);
                holder = new CalendarCardHolder(noticeView);
                break;
            case 6:
                // Same card class as case 11, but built with 0 instead of 1 and wrapped in
                // ImageCardHolder, so the two are told apart by holder class.
                LifeMediaCard mediaCard = new LifeMediaCard(activity, 0, 3);
                View mediaView = mediaCard.getContentView();
                mediaView.setTag(mediaCard);
                holder = new ImageCardHolder(mediaView);
                break;
            case 17:
                DetailHolder detailHolder = new DetailHolder(activity, 3);
                View detailView = detailHolder.getContentView();
                detailView.setTag(detailHolder);
                holder = new ReadCardHolder(detailView);
                break;
            case 7:
                LifeArticleCard articleCard = new LifeArticleCard(activity, 3);
                View articleView = articleCard.getContentView();
                articleView.setTag(articleCard);
                holder = new TextCardHolder(articleView);
                break;
            case 10:
                LifeVideoView videoView = new LifeVideoView(activity, 3);
                View video = videoView.getContentView();
                video.setTag(videoView);
                holder = new TimeCardHolder(video);
                break;
            case 15:
                LifeAdView adView = new LifeAdView(activity);
                View view = adView.getContentView();
                view.setTag(adView);
                holder = new WeatherCardHolder(view);
                break;
            case 8:
                LifeGridCard gridCard = new LifeGridCard(activity, 3);
                View gridView = gridCard.getContentView();
                gridView.setTag(gridCard);
                holder = new GridCardHolder(gridView);
                break;
            case 21:
                LifeImageCard imageCard = new LifeImageCard(activity, 3);
                View imageView = imageCard.getContentView();
                imageView.setTag(imageCard);
                holder = new ArticleCardHolder(imageView);
                break;
            case 18:
                FunnyCardView funnyCard = new FunnyCardView(activity);
                View funnyCardView = funnyCard.getContentView();
                funnyCardView.setTag(funnyCard);
                holder = new ColumnCardHolder(funnyCardView);
                break;
            case 20:
                // Same LifeAdView class as case 15, built with the extra true flag and held in
                // AdCardHolder instead of WeatherCardHolder.
                LifeAdView adView2 = new LifeAdView(activity, true);
                View adView2View = adView2.getContentView();
                adView2View.setTag(adView2);
                holder = new AdCardHolder(adView2View);
                break;
            case 23:
                // This card is itself the row view and is tagged with itself, so
                // contentView.getTag() returns the same object.
                LifeRecVideoCard lifeRecVideoCard = new LifeRecVideoCard(activity, fromType);
                lifeRecVideoCard.setTag(lifeRecVideoCard);
                holder = new LifeVideoHolder(lifeRecVideoCard);
                break;
            case 22:
                // the page head depends on the page type
                if (pageType == 1) {
                    // Each head creation replaces almanacView, astroHelper or almanacHelper, so
                    // the setters below reach only the latest head.
                    almanacView = new AlmanacDayView(activity);
                    // The date comes from the intent's year, month and date extras. When year is
                    // 0, today is used instead, with Calendar.MONTH plus one because it counts
                    // from 0, so March gives 2 + 1 = 3.
                    int almanacYear = activity.getIntent().getIntExtra("year", 0);
                    int almanacMonth = activity.getIntent().getIntExtra("month", 0);
                    int almanacDay = activity.getIntent().getIntExtra("date", 0);
                    if (almanacYear == 0) {
                        Calendar c = Calendar.getInstance();
                        almanacYear = c.get(Calendar.YEAR);
                        almanacMonth = c.get(Calendar.MONTH) + 1;
                        almanacDay = c.get(Calendar.DATE);
                    }
                    almanacView.setDate(almanacYear, almanacMonth, almanacDay);
                    holder = new AlmanacHolder(almanacView);
                } else if (pageType == 3) {
                    astroHelper = new AstroHeaderView(activity, -1);
                    View headerView = astroHelper.getRootView();
                    holder = new AlmanacHolder(headerView);
                    // The meteor keeps running until onPageResume or release stops it.
                    astroHelper.startMeteor();
                } else {
                    // Every other page type, including 0 from the short constructor, gets this
                    // head. updateAstroMonth reaches it only when pageType is 4.
                    almanacHelper = new YunShiDetailPage(activity, fragment, true);
                    holder = new AlmanacHolder(almanacHelper.getRootView());
                }
                break;
            case 25:
                refreshHintView = new TextView(activity);
                refreshHintView.setWidth(AppConfig.screenWidth);
                // Starting at height 0, the hint takes no space until updateRefreshHint opens it.
                refreshHintView.setHeight(0);
                refreshHintView.setTextSize(13);
                refreshHintView.setTextColor(activity.getResources().getColor(R.color.color_587cc1));
                // An alpha of 51 out of 255 gives a tint at about 20 percent opacity.
                refreshHintView.setBackgroundColor(Color.argb(51, 88, 124, 193));
                refreshHintView.setGravity(Gravity.CENTER);
                holder = new EmptyHolder(refreshHintView);
                break;
            case 26:
                bottomLoadingView = new LoadingViewBottom(activity);
                // Existing params get the screen width. Without params, new ones with screen width
                // and wrap-content height are attached.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) bottomLoadingView.getLayoutParams();
                if (lp != null) {
                    lp.width = AppConfig.screenWidth;
                } else {
                    lp = new RecyclerView.LayoutParams(AppConfig.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomLoadingView.setLayoutParams(lp);
                }
                // Applies the state saved by an earlier setLoadingState call.
                bottomLoadingView.setContentVisibility(loadingState);
                holder = new LoadingHolder(bottomLoadingView);
                break;
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Each card holder gets its card's own release method (onRecycled, refreshImage,
        // releaseAd, recycleImage, recycleImages or release). Head, hint and footer holders get
        // nothing.
        if (holder instanceof TextCardHolder) {
            LifeArticleCard card = (LifeArticleCard) ((TextCardHolder) holder).contentView.getTag();
            card.onRecycled();
        } else if (holder instanceof ArticleCardHolder) {
            LifeImageCard card = (LifeImageCard) ((ArticleCardHolder) holder).contentView.getTag();
            card.onRecycled();
        } else if (holder instanceof GridCardHolder) {
            LifeGridCard card = (LifeGridCard) ((GridCardHolder) holder).contentView.getTag();
            card.onRecycled();
        } else if (holder instanceof ImageCardHolder) {
            LifeMediaCard card = (LifeMediaCard) ((ImageCardHolder) holder).contentView.getTag();
            card.onRecycled();
        } else if (holder instanceof NewsCardHolder) {
            LifeMediaCard card = (LifeMediaCard) ((NewsCardHolder) holder).contentView.getTag();
            card.onRecycled();
        } else if (holder instanceof CalendarCardHolder) {
            LifeNoticeCard card = (LifeNoticeCard) ((CalendarCardHolder) holder).contentView.getTag();
            card.refreshImage();
        } else if (holder instanceof ReadCardHolder) {
            DetailHolder card = (DetailHolder) ((ReadCardHolder) holder).contentView.getTag();
            card.onRecycled();
        } else if (holder instanceof WeatherCardHolder) {
            LifeAdView card = (LifeAdView) ((WeatherCardHolder) holder).contentView.getTag();
            card.releaseAd();
        } else if (holder instanceof TimeCardHolder) {
            LifeVideoView card = (LifeVideoView) ((TimeCardHolder) holder).contentView.getTag();
            card.recycleImage();
        } else if (holder instanceof ColumnCardHolder) {
            FunnyCardView card = (FunnyCardView) ((ColumnCardHolder) holder).contentView.getTag();
            card.recycleImages();
        } else if (holder instanceof AdCardHolder) {
            LifeAdView card = (LifeAdView) ((AdCardHolder) holder).contentView.getTag();
            card.releaseAd();
        } else if (holder instanceof LifeVideoHolder) {
            LifeRecVideoCard card = (LifeRecVideoCard) ((LifeVideoHolder) holder).contentView.getTag();
            card.release();
        }
    }

    /**
     * Keeps the caller's list itself and sends no notification. Nothing redraws until
     * notifyDataSetChanged or a similar call is made.
     */
    public void setItems(ArrayList<ValueHolder> items) {
        this.items = items;
    }

    /**
     * Shrinks the hint from refreshHeightPx to 0 over 100 ms on an accelerating curve, and hands
     * each step to a HintAnimatorListener built on this adapter. It does nothing before the hint
     * exists.
     */
    public void playHintAnimation() {
        if (refreshHintView != null) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{refreshHeightPx, 0});
            animator.setDuration(100L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new HintAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Size 5 shows str_refresh_num formatted with 5, while 0 or a negative size shows the empty
     * text. Either way the hint then opens to full height, and playHintAnimation closes it again.
     */
    public void updateRefreshHint(int size) {
        if (refreshHintView != null) {
            if (size > 0) {
                refreshHintView.setText(activity.getResources().getString(R.string.str_refresh_num, size));
            } else {
                refreshHintView.setText(R.string.zan_wu_rest);
            }
            refreshHintView.setHeight(this.refreshHeightPx);
        }
    }

    /**
     * Passes month first, then year, and only on pageType 4 pages whose YunShiDetailPage head is
     * already built. Exceptions are printed and swallowed.
     */
    public void updateAstroMonth(int month, int year) {
        try {
            if (pageType == 4 && almanacHelper != null) {
                almanacHelper.onRefresh(month, year);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the current AppConfig.screenWidth to the hint and asks the astro head to refresh.
     * The footer keeps the width it got when it was created.
     */
    public void refreshLayoutWidth() {
        if (astroHelper != null) {
            astroHelper.postRefresh();
        }
        if (refreshHintView != null) {
            refreshHintView.setWidth(AppConfig.screenWidth);
        }
    }

    /**
     * Only the pageType 1 almanac head is redated. Before the head row is built, this does
     * nothing.
     */
    public void setAlmanacDate(int year, int month, int day) {
        try {
            if (pageType == 1 && almanacView != null) {
                almanacView.setDate(year, month, day);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes day to setSelectedAstro with false. Only pageType 3 pages with a built astro head
     * react.
     */
    public void setAstroDay(int day) {
        try {
            if (pageType == 3 && astroHelper != null) {
                astroHelper.setSelectedAstro(day, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
