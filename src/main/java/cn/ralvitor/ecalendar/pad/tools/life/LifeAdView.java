/*
 * Renders one feed card, filling it from a LifeItem's own fields or, when the item's source is
 * "gdt", from an ad fetched through an AdLoader. bind() resets the per-position rows (divider,
 * last-read banner, preferences banner) and then either fills the title, image and source directly
 * or calls loadFeedAd, which registers this view as the loader's callback. onAdLoaded stores the
 * AdItem in item.adData and calls bindAdData, while onFailed hides the text block. The bound item
 * is shared by bind, onClick, onBeforeSend and the ad callbacks, so those methods assume bind has
 * run at least once. The media area is resized to a 16:9 box across the screen width whenever that
 * width changes.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

/**
 * Timeline card that shows either a regular life item or an ad. Ad items are filled in
 * asynchronously: bind() asks AdLoader for an ad, and onAdLoaded() binds it.
 */
public class LifeAdView extends BaseAdView implements View.OnClickListener, AdLoader.AdCallback {
    /**
     * Tapping it opens the delete-reason popup; bind makes it INVISIBLE, keeping its space, when
     * the item's deleteFlag is 0.
     */
    private RelativeLayout delLayout;
    private RelativeLayout mediaLayout;
    /**
     * Created lazily in bind on the first "gdt" item and reused for later ones; onClick forwards
     * an ad click only once it exists.
     */
    protected AdLoader adLoader;
    private ETNetworkImageView bgImage, gdtLogoView;
    private TextView titleView, subtitleView, fromView, countView, subjectView;
    private View dividerView;
    /**
     * The currently bound item; bind compares it by reference with the incoming item to spot a
     * rebind of the same "gdt" item.
     */
    LifeItem item;
    /**
     * Screen width the media height was last computed for; it starts at 0, so the first
     * adjustMediaHeight call always sets layout params.
     */
    private int lastWidth;
    private LinearLayout contentLayout;
    private LinearLayout downloadLayout;

    public LifeAdView(Activity activity) {
        this(activity, false);
    }

    /**
     * withAd only chooses which layout is inflated; lastReadLayout, preferencesLayout,
     * lastTimeView and gdtLogoView are null-checked wherever they are used, so a layout may leave
     * them out.
     */
    public LifeAdView(Activity activity, boolean withAd) {
        super(activity);
        if (withAd) {
            rootView = inflater.inflate(R.layout.life_timeline_vedio_ad, null);
        } else {
            rootView = inflater.inflate(R.layout.life_timeline_vedio, null);
        }
        initViews();
    }

    /**
     * Both adLayout and delLayout route taps to onClick, and adLayout also gets a long-click
     * listener; the media height is sized once here and rechecked on every bind.
     */
    private void initViews() {
        adLayout = (ETADLayout) rootView.findViewById(R.id.layout);
        mediaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_media);
        bgImage = (ETNetworkImageView) rootView.findViewById(R.id.img_bg);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        dividerView = rootView.findViewById(R.id.tv_jiange);
        preferencesLayout = (LinearLayout) rootView.findViewById(R.id.ll_preferences);
        lastReadLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_read);
        lastTimeView = (TextView) rootView.findViewById(R.id.tv_last_time);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        fromView = (TextView) rootView.findViewById(R.id.tv_from);
        subjectView = (TextView) rootView.findViewById(R.id.tv_subject);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_download);

        gdtLogoView = (ETNetworkImageView) rootView.findViewById(R.id.img_gdt);
        delLayout = (RelativeLayout) rootView.findViewById(R.id.rl_del);
        adLayout.setOnClickListener(this);
        delLayout.setOnClickListener(this);
        if (lastReadLayout != null) {
            lastReadLayout.setOnClickListener(this);
        }
        if (preferencesLayout != null) {
            preferencesLayout.setOnClickListener(this);
        }
        adLayout.setOnLongClickListener(new LongClickListener(this));
        adjustMediaHeight();
    }

    /**
     * Height is width * 9 / 16 in integer arithmetic, e.g. a width of 1280 gives 720 and 1000
     * gives 9000 / 16 = 562; new params are applied only when the width differs from lastWidth, so
     * repeated binds skip the re-layout.
     */
    private void adjustMediaHeight() {
        int width = AppConstants.screenWidth;
        if (width != lastWidth) {
            lastWidth = width;
            int height = width * 9 / 16;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            mediaLayout.setLayoutParams(lp);
        }
    }

    /**
     * Logs a "close" event with the item id and the card position; it reads item, so it relies on
     * bind having run.
     */
    @Override
    protected void onBeforeSend() {
        StatisticsUtils.logEvent("close", item.id, 25,
                0, adLayout.getPos(), "");
    }

    /**
     * Called from onAdLoaded after item.adData is set; it reports exposure on every bind, shows
     * the description in preference to the ad title, and any exception is logged and leaves the
     * views partly filled.
     */
    protected void bindAdData() {
        try {
            if (item.adData != null) {
                adLayout.setOnClickListener(this);
                item.adData.onExposured(adLayout);
                contentLayout.setVisibility(View.VISIBLE);

                titleView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.adData.getDesc())) {
                    titleView.setText(item.adData.getTitle());
                } else {
                    titleView.setText(item.adData.getDesc());
                }

                // The three known ad types get a bundled logo; any other type shows its source
                // icon URL, or hides the logo when no icon is given.
                if (gdtLogoView != null) {
                    if (TextUtils.equals(item.adData.getAdType(), "gdt")) {
                        gdtLogoView.setVisibility(View.VISIBLE);
                        gdtLogoView.setImageResource(R.drawable.gdt_logo);
                    } else if (TextUtils.equals(item.adData.getAdType(), "baidu")) {
                        gdtLogoView.setVisibility(View.VISIBLE);
                        gdtLogoView.setImageResource(R.drawable.baidu_logo);
                    } else if (TextUtils.equals(item.adData.getAdType(), "toutiao")) {
                        gdtLogoView.setVisibility(View.VISIBLE);
                        gdtLogoView.setImageResource(R.drawable.toutiao_logo);
                    } else {
                        if (TextUtils.isEmpty(item.adData.getSourceIcon())) {
                            gdtLogoView.setVisibility(View.GONE);
                        } else {
                            gdtLogoView.setVisibility(View.VISIBLE);
                            gdtLogoView.setImage(item.adData.getSourceIcon(), 0);
                        }
                    }
                }

                String imgSrc = item.adData.getImgUrl();
                bgImage.setImage(imgSrc, -1);

                if (item.adData.isAPP()) {
                    downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadLayout.setVisibility(View.GONE);
                }

                // A TextView applies its filters inside setText, so the ad title is cut to 8
                // characters, e.g. a 12-character title shows its first 8; the filter stays on
                // fromView, so later non-ad binds of this card also cut item.source to 8
                // characters.
                fromView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                fromView.setVisibility(View.VISIBLE);
                fromView.setText(item.adData.getTitle());
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Frees the background image; failures are logged and ignored.
     */
    public void releaseAd() {
        try {
            bgImage.releaseImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For "gdt" items a tap on the card goes to the ad's own click handling, and only after an ad
     * has loaded; other items are marked clicked, opened through adLayout and reported via
     * onItemClicked.
     */
    @Override
    public void onClick(View v) {
        if (v == delLayout) {
            showDeleteReasonPopup(delLayout, item.id,
                    item.source, item.deleteInfo);
        } else if (v == adLayout) {
            if (item.source.equals("gdt")) {
                if (adLoader != null && item.adData != null) {
                    item.adData.onClicked(adLayout);
                }
            } else {
                item.clicked = true;
                adLayout.openFeed(item);
                onItemClicked();
            }
        } else if (v == lastReadLayout) {
            onLastReadClick();
        } else if (v == preferencesLayout) {
            onPreferencesClick();
        }
    }

    /**
     * Any exception thrown while binding hides the whole text block.
     */
    @Override
    public void bind(LifeItem lifeItem, int position, int categoryId) {
        try {
            adjustMediaHeight();
            this.position = position;
            if (gdtLogoView != null) {
                gdtLogoView.setVisibility(View.GONE);
            }
            if (lastReadLayout != null && lastTimeView != null) {
                // The label is the formatted publish time followed by the localized last-read
                // suffix.
                lastTimeView.setText(formatPublishTime(lifeItem.timestamp) + context.getString(R.string.str_last_read_time));

                lastReadLayout.setVisibility(lifeItem.showLastRead ? View.VISIBLE : View.GONE);
            }

            if (preferencesLayout != null) {
                preferencesLayout.setVisibility(lifeItem.showPreferences ? View.VISIBLE : View.GONE);
            }

            // The divider shows only below the first row and only when neither banner is shown,
            // e.g. position 0 hides it, and position 3 with showLastRead also hides it.
            if (position != 0 && !lifeItem.showLastRead && !lifeItem.showPreferences) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            bgImage.setIsRecyclerView(loading);
            // Rebinding the same "gdt" item object skips all setup and just requests a fresh ad;
            // any other item, including a new "gdt" item, is bound from scratch.
            if (!(item == lifeItem && lifeItem.source.equals("gdt"))) {
                item = lifeItem;
                adLayout.setAdInfo(item.id, categoryId, item.moduleType);
                adLayout.setThirdStats(item.viewStats, item.clickStats);
                // A deleteFlag of 0 hides the delete button but keeps its space.
                delLayout.setVisibility(item.deleteFlag == 0 ? View.INVISIBLE : View.VISIBLE);

                if (item.source.equals("gdt")) {
                    // The card's own loader is created lazily on the first ad item.
                    if (adLoader == null) {
                        adLoader = new AdLoader(activity);
                    }
                    // Text visibility for ad items is left to onAdLoaded or onFailed; the tag and
                    // subject rows below are still applied.
                    loadFeedAd(lifeItem);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    if (item.downloadType == 1) {
                        downloadLayout.setVisibility(View.VISIBLE);
                    } else {
                        downloadLayout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.source)) {
                        fromView.setVisibility(View.VISIBLE);
                        fromView.setText(item.source);
                    } else {
                        fromView.setVisibility(View.GONE);
                    }
                    // Falls back to an empty URL when the item has no images.
                    String imgSrc = "";
                    if (item.images.size() > 0) {
                        imgSrc = item.images.get(0);
                    }
                    bgImage.setImage(imgSrc, -1);

                    titleView.setText(item.title);
                }
            } else {
                if (adLoader == null) {
                    adLoader = new AdLoader(activity);
                }
                loadFeedAd(lifeItem);
                // Returning here leaves the tag, count and subject rows as they were from the
                // previous bind.
                return;
            }
            // A tag of at most two characters goes in the subtitle slot and a longer one in the
            // count slot, e.g. "AB" uses the subtitle and "ABC" uses the count; with no tag, a
            // positive viewCount shows a formatted view count instead.
            if (!TextUtils.isEmpty(lifeItem.tag)) {
                if (lifeItem.tag.length() <= 2) {
                    subtitleView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.GONE);
                    subtitleView.setText(lifeItem.tag);
                } else {
                    subtitleView.setVisibility(View.GONE);
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(lifeItem.tag);
                }
            } else if (lifeItem.viewCount > 0) {
                subtitleView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(context.getString(R.string.str_tag_see_num,
                        ViewUtils.formatCount(lifeItem.viewCount)));
            } else {
                subtitleView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
            // An item with a subjectId gets the fixed subject label in E80000 red; otherwise
            // labelText is shown in its own color.
            if (TextUtils.isEmpty(lifeItem.subjectId)) {
                if (TextUtils.isEmpty(lifeItem.labelText)) {
                    subjectView.setVisibility(View.GONE);
                } else {
                    subjectView.setVisibility(View.VISIBLE);
                    subjectView.setText(lifeItem.labelText);
                    // labelColor must be hex digits without the "#"; Color.parseColor throws
                    // IllegalArgumentException on anything else, which the catch below turns into
                    // a hidden text block.
                    int color = Color.parseColor("#" + lifeItem.labelColor);
                    subjectView.setTextColor(color);
                    ViewUtils.setStateBackground(subjectView, 1,
                            color, color,
                            context.getResources().getColor(R.color.trans),
                            context.getResources().getColor(R.color.trans),
                            ViewUtils.dip2px(context, 2.0F));
                }
            } else {
                subjectView.setText(R.string.subject);
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setTextColor(context.getResources().getColor(R.color.color_E80000));
                ViewUtils.setStateBackground(subjectView, 1,
                        context.getResources().getColor(R.color.color_E80000),
                        context.getResources().getColor(R.color.color_E80000),
                        context.getResources().getColor(R.color.trans),
                        context.getResources().getColor(R.color.trans),
                        ViewUtils.dip2px(context, 2.0F));
            }
        } catch (Exception e) {
            e.printStackTrace();
            contentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Forwards the referring tab, module and position to adLayout for its statistics.
     */
    public void setTrackingParams(String referTab, String referModule, String referPosition) {
        adLayout.setPosInfo(referTab, referModule, referPosition);
    }

    public void setPvAddType(int pvAddType) {
        adLayout.setItemPvAddType(pvAddType);
    }

    /** Asks the loader for the card's source and placement; the result comes back in onAdLoaded. */
    private void loadFeedAd(LifeItem lifeItem) {
        AdDexBean bean = new AdDexBean();
        bean.sdkType = lifeItem.adSource;
        bean.adId = lifeItem.adPlacementId;
        adLoader.setCallback(this);
        adLoader.loadAds(bean);
    }

    /**
     * The card may have been rebound to a non-ad item before this result arrives, so the ad is
     * kept only while the current item is still a "gdt" item.
     */
    @Override
    public void onAdLoaded(AdItem data) {
        if (item != null && "gdt".equals(item.source)) {
            item.adData = data;
            bindAdData();
        }
    }

    /**
     * On failure only the text block is hidden; the error details are not shown.
     */
    @Override
    public void onFailed(String adId, String error) {
        contentLayout.setVisibility(View.GONE);
    }
}
