/*
 * Shows one card in the life feed, either a regular article or a third-party ad slot, on a layout
 * chosen by the view type. The constructor inflates the layout and initViews wires its children,
 * colours and listeners. bindItem picks a container and calls bindItemWithView, which fills
 * article cards directly. For items of type "gdt" it instead asks AdLoader for an ad, which comes
 * back through onAdInfoReady into bindAd. onClick routes taps to the ad click, the article open
 * (with a download prompt off WiFi), delete, last-read or preferences handling, and onDestroy
 * detaches the holder from the loader.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.bean.net.main.MainCommentBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.ui.FormatUtil;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * 生活首页-广告
 */
public class LifeAdHolder extends BaseAdView implements View.OnClickListener, AdLoader.AdActionListener, Destroyable {
    /**
     * Item currently bound; bindItemWithView compares it by reference to tell a rebind of the same
     * ad item from a new item.
     */
    LifeItem item;
    /**
     * Built lazily on the first download prompt and reused afterwards.
     */
    ConfirmDialog downloadDialog;
    /**
     * Fetched lazily the first time a "gdt" item is bound, so it stays null for holders that only
     * ever show articles; onClick and onDestroy check for that.
     */
    private AdLoader adManager;
    private View itemView;
    /**
     * Picks the layout in the constructor and the text colours in initViews; only values 0 through
     * 6 inflate a layout.
     */
    private int viewType;
    private LinearLayout rootLayout;
    ETADLayout adLayout;
    private TextView titleView;
    private TextView zanView;
    /**
     * 评论数
     */
    private TextView commentView;
    /**
     * 多媒体
     */
    private ImageView mediaIcon;
    private ETNetworkImageView coverImage;
    private RelativeLayout imageLayout;
    private ETNetworkImageView gdtLogo;
    private TextView downloadView;
    private TextView subjectView;
    private TextView subtitleView;
    private TextView countView;
    private TextView sourceView;
    private RelativeLayout deleteLayout;
    /**
     * Screen width used for the last image sizing; it starts at 0, so the first updateLayoutSize
     * call computes sizes for any non-zero width.
     */
    private int screenWidth;
    private int itemWidth;
    /**
     * View whose visibility shows or hides the whole card; set on every bind, and bindAd hides it
     * when no ad data arrived.
     */
    private View containerView;

    /**
     * Defaults to view type 0, the one-picture card.
     */
    public LifeAdHolder(Activity activity) {
        this(activity, 0);
    }

    /**
     * Types 0 and 2 to 6 share the one-picture card layout and type 1 uses the timeline layout;
     * initViews must run after inflation because it looks children up in itemView.
     */
    public LifeAdHolder(Activity activity, int viewType) {
        super(activity);
        this.viewType = viewType;
        switch (viewType) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                itemView = inflater.inflate(R.layout.life_one_picture_card, null);
                break;
            case 1:
                itemView = inflater.inflate(R.layout.life_timeline_one_picture, null);
                break;
        }
        initViews();
    }

    /**
     * preferencesLayout, lastReadLayout and lastTimeView are inherited from BaseAdView and can be
     * absent from a layout, hence the null checks below.
     */
    private void initViews() {
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        preferencesLayout = (LinearLayout) itemView.findViewById(R.id.ll_preferences);
        lastReadLayout = (LinearLayout) itemView.findViewById(R.id.ll_last_read);
        lastTimeView = (TextView) itemView.findViewById(R.id.tv_last_time);
        adLayout = (ETADLayout) itemView.findViewById(R.id.layout);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        zanView = (TextView) itemView.findViewById(R.id.tv_zan);
        commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        mediaIcon = (ImageView) itemView.findViewById(R.id.icon_media);
        coverImage = (ETNetworkImageView) itemView.findViewById(R.id.imageView);
        imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image);
        gdtLogo = (ETNetworkImageView) itemView.findViewById(R.id.img_gdt);
        downloadView = (TextView) itemView.findViewById(R.id.tv_download);
        subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        countView = (TextView) itemView.findViewById(R.id.tv_count);
        sourceView = (TextView) itemView.findViewById(R.id.tv_from);
        deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_del);
        // Types 0, 3, 5 and 6 get the default headline colours, 2 a light grey set and 4 white
        // text; type 1 keeps the colours from its layout.
        switch (viewType) {
            case 0:
            case 3:
            case 5:
            case 6:
                titleView.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
                countView.setTextColor(activity.getResources().getColor(R.color.gray3));
                sourceView.setTextColor(activity.getResources().getColor(R.color.gray3));
                break;
            case 2:
                titleView.setTextColor(activity.getResources().getColor(R.color.color_D2D2D3));
                countView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
                sourceView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
                break;
            case 4:
                titleView.setTextColor(activity.getResources().getColor(R.color.white));
                countView.setTextColor(activity.getResources().getColor(R.color.white_70));
                sourceView.setTextColor(activity.getResources().getColor(R.color.white_70));
                break;
        }
        adLayout.setOnClickListener(this);
        adLayout.setOnDestroyListener(this);
        adLayout.setOnLongClickListener(new LongClickListener(this));
        deleteLayout.setOnClickListener(this);
        if (lastReadLayout != null) {
            lastReadLayout.setOnClickListener(this);
        }
        if (preferencesLayout != null) {
            preferencesLayout.setOnClickListener(this);
        }

        // Sizes the image once here; bindItem repeats it so a changed screen width is picked up on
        // rebind.
        updateLayoutSize();
    }

    /**
     * Gives the image a third of the screen width minus 36dp, at a 113:74 aspect. Example: 1080 px
     * wide at density 3 gives (1080 - 108) / 3 = 324 px wide and 324 * 74 / 113 = 212 px high,
     * integer division throughout.
     */
    private void updateLayoutSize() {
        int screenWidth = AppConstants.screenWidth;
        // Skips the work when the shared screen width has not changed since the last sizing.
        if (this.screenWidth != screenWidth) {
            this.screenWidth = screenWidth;
            this.itemWidth = (this.screenWidth - ViewUtils.dip2px(activity, 36.0F)) / 3;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth * 74 / 113;
        }
    }

    /**
     * Both buttons get listeners that hold this holder, so the dialog can act on the current item
     * when confirmed or cancelled.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new ConfirmDialog(activity);
            downloadDialog.setTitle(R.string.notice2);
            downloadDialog.setMessage(R.string.str_downlod_dialog_msg);
            downloadDialog.setPositiveButton(activity.getString(R.string.str_downlod), new DownloadConfirmListener(this));
            downloadDialog.setNegativeButton(activity.getString(R.string.btn_cancel), new CancelListener(this));
        }
        downloadDialog.show();
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Needs an item bound; when it carries ad data the ad type is appended to the url before the
     * layout opens it.
     */
    public void openLink(String className, String packageName, String url) {
        if (item.adData != null) {
            url = ViewUtils.appendAdType(url, item.adData.getAdType());
            adLayout.openLink(className, packageName, url);
        } else {
            adLayout.openLink(className, packageName, url);
        }
    }

    public void setTongjiEnabled(boolean needTongji) {
        adLayout.setIsNeedTongji(needTongji);
    }

    public void setPvAddType(int pvAddType) {
        adLayout.setItemPvAddType(pvAddType);
    }

    /**
     * A failed reload is printed and ignored so the card keeps its current image.
     */
    public void reloadImage() {
        try {
            coverImage.reload();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the root layout as the card container when the layout has one, otherwise the ad layout
     * itself.
     */
    public void bindItem(LifeItem item, int position, int pvAddType) {
        updateLayoutSize();
        if (rootLayout == null) {
            this.bindItemWithView(item, position, pvAddType, adLayout);
        } else {
            this.bindItemWithView(item, position, pvAddType, rootLayout);
        }
    }

    /**
     * Resets the title colour for types 3 and 1 first because holders are reused, then greys it
     * again if the article was already read.
     */
    public void bindItemWithView(LifeItem item, int position, int pvAddType, View adView) {
        if (viewType == 3 || viewType == 1) {
            titleView.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
        }
        // Read state applies only to article items; ad cards keep the normal title colour.
        if (!item.type.equals("gdt")) {
            if ((viewType == 3 || viewType == 1) && isRead(item.id + "")) {
                titleView.setTextColor(activity.getResources().getColor(R.color.color_919191));
            }
        }
        //lastRead
        if (lastReadLayout != null && lastTimeView != null) {
            // The formatted last-read time is placed in front of the fixed last-read text.
            lastTimeView.setText(formatLastReadTime(item.lastReadTime) + activity.getString(R.string.str_last_read_time));
            lastReadLayout.setVisibility(item.showLastRead ? View.VISIBLE : View.GONE);
        }
        if (preferencesLayout != null) {
            preferencesLayout.setVisibility(item.showPreferences ? View.VISIBLE : View.GONE);
        }

        // Hidden on every bind; bindAd shows it again with the platform logo once an ad is served.
        gdtLogo.setVisibility(View.GONE);
        coverImage.setIsRecyclerView(recyclerView);
        containerView = adView;
        this.position = position;
        // Rebinding the same ad item only requests a fresh ad and leaves the tracking data, delete
        // button and labels set by the earlier bind.
        if (this.item == item && item.type.equals("gdt")) {
            if (adManager == null)
                adManager = AdLoader.getInstance(activity);
            // Baidu slots go through loadBaiduAd with a fixed last argument of 1; other platforms
            // pass the item's ad style and 2 for view type 3, else 0.
            if (item.adPlatform.equals("baidu")) {
                adManager.loadBaiduAd(this.item.adData, this, item.adPlatform, item.adTag,
                        1);
            } else {
                adManager.loadAd(this.item.adData, this, item.adPlatform, item.adTag,
                        item.adStyle, (viewType == 3 ? 2 : 0));
            }
        } else {
            // A different item: store it and reset tracking and per-item controls before filling
            // content.
            this.item = item;
            adLayout.setAdEventData(item.id, pvAddType, item.eventData);
            adLayout.setTrackData(item.trackKey, item.trackValue);
            // INVISIBLE rather than GONE, so a non-deletable card keeps the same spacing as a
            // deletable one.
            deleteLayout.setVisibility(this.item.deletable == 0 ? View.INVISIBLE : View.VISIBLE);
            // Requires mediaList to be non-null.
            mediaIcon.setVisibility(this.item.mediaList.size() > 0 ? View.VISIBLE : View.GONE);
            if (item.type.equals("gdt")) {
                if (adManager == null)
                    adManager = AdLoader.getInstance(activity);
                if (item.adPlatform.equals("baidu")) {
                    adManager.loadBaiduAd(this.item.adData, this, item.adPlatform, item.adTag,
                            1);
                } else {
                    adManager.loadAd(this.item.adData, this, item.adPlatform, item.adTag,
                            item.adStyle, (viewType == 3 ? 2 : 0));
                }
            } else {
                // Shown explicitly because bindAd may have hidden this container for an earlier ad
                // with no data.
                containerView.setVisibility(View.VISIBLE);
                if (item.downloadType == 1) {
                    downloadView.setVisibility(View.VISIBLE);
                } else {
                    downloadView.setVisibility(View.GONE);
                }
                titleView.setText(item.title);
                // Only the first image url is shown.
                if (item.imageUrls != null && item.imageUrls.size() > 0) {
                    imageLayout.setVisibility(View.VISIBLE);
                    String url = item.imageUrls.get(0);
                    coverImage.loadImage(url, -1);
                } else {
                    // The timeline layout keeps the image space empty; other layouts collapse it.
                    if (viewType == 1) {
                        imageLayout.setVisibility(View.INVISIBLE);
                    } else {
                        imageLayout.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(item.source)) {
                    // Clears the 8-character limit bindAd puts on this view, since the holder may
                    // have shown an ad before.
                    sourceView.setFilters(new InputFilter[0]);
                    sourceView.setVisibility(View.VISIBLE);
                    sourceView.setText(item.source);
                } else {
                    sourceView.setVisibility(View.GONE);
                }
            }
            // A tag of one or two characters goes in the subtitle badge and a longer one in the
            // count line; with no tag, a positive read count fills the count line; otherwise both
            // are hidden.
            if (!TextUtils.isEmpty(item.tag)) {
                if (item.tag.length() <= 2) {
                    subtitleView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.GONE);
                    subtitleView.setText(item.tag);
                } else {
                    subtitleView.setVisibility(View.GONE);
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(item.tag);
                }
            } else if (item.readCount > 0) {
                subtitleView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(activity.getString(R.string.str_tag_see_num, ViewUtils.formatCount(item.readCount)));
            } else {
                subtitleView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
            // With no comment data the praise and comment views keep whatever the previous bind
            // set.
            if (item.commentBean != null) {
                if (item.commentBean.praise > 0) {
                    zanView.setVisibility(View.VISIBLE);
                    zanView.setText(FormatUtil.formatCount(item.commentBean.praise) + "赞");
                } else {
                    zanView.setVisibility(View.GONE);
                }
                if (item.commentBean.comment > 0) {
                    commentView.setVisibility(View.VISIBLE);
                    commentView.setText(FormatUtil.formatCount(item.commentBean.comment) + "评论");
                } else {
                    commentView.setVisibility(View.GONE);
                }
            }
            // A subject shows the fixed subject label in red with a rounded outline; otherwise a
            // label is drawn in its own colour.
            if (!TextUtils.isEmpty(item.subject)) {
                subjectView.setText(R.string.subject);
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setTextColor(activity.getResources().getColor(R.color.color_E80000));
                ViewUtils.setStateBackground(subjectView, 1, activity.getResources().getColor(R.color.color_E80000)
                        , activity.getResources().getColor(R.color.color_E80000)
                        , activity.getResources().getColor(R.color.trans)
                        , activity.getResources().getColor(R.color.trans)
                        , ViewUtils.dip2px(activity, 2.0F));
            } else {
                if (TextUtils.isEmpty(item.label)) {
                    subjectView.setVisibility(View.GONE);
                } else {
                    subjectView.setVisibility(View.VISIBLE);
                    subjectView.setText(item.label);
                    // labelColor is stored without the hash, e.g. "FF0000" becomes "#FF0000";
                    // Color.parseColor throws IllegalArgumentException for a value it cannot
                    // parse.
                    int color = Color.parseColor("#" + item.labelColor);
                    subjectView.setTextColor(color);
                    ViewUtils.setStateBackground(subjectView, 1, color, color
                            , activity.getResources().getColor(R.color.trans)
                            , activity.getResources().getColor(R.color.trans)
                            , ViewUtils.dip2px(activity, 2.0F));
                }
            }
        }

    }

    /**
     * Fills the card from the served ad; any exception is printed and swallowed, so a failure
     * leaves the card partly filled.
     */
    private void bindAd() {
        try {
            if (item.adData != null) {
                adLayout.setOnClickListener(this);
                // The two offsets passed bound the on-screen region given to registerAdView: 46dp
                // plus the status bar down to the screen height for most types, or the pager's own
                // offsets for types 1 and 3.
                if (viewType != 1 && viewType != 3) {
                    int offsetTop = ViewUtils.dip2px(activity, 46.0F) + ViewUtils.getStatusBarHeight(activity);
                    adManager.registerAdView(item.adData, adLayout, offsetTop, AppConstants.screenHeight);
                } else {
                    adManager.registerAdView(item.adData, adLayout, MainDataPager.topOffset, MainDataPager.bottomOffset);
                }
                containerView.setVisibility(View.VISIBLE);
                // The ad description is preferred for the title; the ad title then appears in the
                // source line.
                if (TextUtils.isEmpty(item.adData.getDesc())) {
                    titleView.setText(item.adData.getTitle());
                } else {
                    titleView.setText(item.adData.getDesc());
                }
                imageLayout.setVisibility(View.VISIBLE);
                String url = item.adData.getImgUrl();
                coverImage.loadImage(url, -1);
                // Known platforms show a bundled logo; others show the ad's source icon when it
                // has one.
                if (TextUtils.equals(item.adData.getAdType(), "gdt")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.gdt_logo);
                } else if (TextUtils.equals(item.adData.getAdType(), "baidu")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.baidu_logo);
                } else if (TextUtils.equals(item.adData.getAdType(), "toutiao")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.toutiao_logo);
                } else if (TextUtils.isEmpty(item.adData.getSourceIcon())) {
                    gdtLogo.setVisibility(View.GONE);
                } else {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.loadImage(item.adData.getSourceIcon(), 0);
                }
                if (item.adData.isAPP()) {
                    downloadView.setVisibility(View.VISIBLE);
                } else {
                    downloadView.setVisibility(View.GONE);
                }
                // The source line is capped at 8 characters for ads; bindItemWithView removes the
                // cap for articles.
                sourceView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(item.adData.getTitle());
            } else {
                containerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by which view was tapped; item must already be bound.
     */
    @Override
    public void onClick(View view) {
        if (view == adLayout) {
            // Ad clicks are forwarded to the loader only once an ad has been loaded.
            if (item.type.equals("gdt")) {
                if (adManager != null) {
                    if (item.adData != null) {
                        adManager.onAdClick(item.adData, adLayout);
                    }
                }
            } else {
                // Greys the title at once for types 3 and 1, matching the read-state check on
                // rebind.
                if (viewType == 3 || viewType == 1) {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_919191));
                }
                markRead(item.id + "");
                // Records whether the item has media before the layout handles the click.
                if (item.mediaList.size() > 0) {
                    item.hasMedia = true;
                } else {
                    item.hasMedia = false;
                }
                // Items with downloadType 1 open at once on WiFi; on any other network the
                // download dialog asks first.
                if (item.downloadType == 1) {
                    if (ViewUtils.getNetworkType(activity).equals("WIFI")) {
                        AnalyticsTracker.logEvent(activity, "read", "postClick");
                        adLayout.handleItemClick(item, scene);
                    } else {
                        showDownloadDialog();
                    }
                } else {
                    AnalyticsTracker.logEvent(activity, "read", "postClick");
                    adLayout.handleItemClick(item, scene);
                }
            }
            // Runs for every tap on the card, ad or article, even when only the dialog was shown.
            afterItemClick();
        } else if (view == deleteLayout) {
            showDeleteDialog(deleteLayout, item.id, item.source, item.dislikeInfo);
        } else if (view == lastReadLayout) {
            onLastReadClick();
        } else if (view == preferencesLayout) {
            onPreferencesClick();
        }
    }

    @Override
    public void onAdInfoReady(String adPlantFormType, String adTag, AdItem adData) {
        // Ad results that arrive before any item is bound, or while a non-ad item is bound, are
        // dropped. Otherwise they overwrite the item's ad platform and tag with the ones actually served.
        if (item != null && "gdt".equals(item.type)) {
            item.adData = adData;
            item.adPlatform = adPlantFormType;
            item.adTag = adTag;
            bindAd();
        }
    }

    /**
     * Only view type 3 reports the close event, with the layout's current position.
     */
    @Override
    protected void onCardClose() {
        if (viewType == 3) {
            StatisticsUtils.reportEvent("close", item.id, 25, 0, adLayout.getPos(), "");
        }
    }

    /**
     * Unregisters from the loader so later ad results are no longer delivered to this holder.
     */
    @Override
    public void onDestroy() {
        if (adManager != null)
            adManager.removeAdListener(this);
    }
}
