/*
 * Shows one card that holds either a content item (image, title, source, tags) or a third-party
 * native ad fetched through AdLoader. bind picks the view to show and calls bindView, which fills
 * the content fields directly; for "gdt" items it only requests an ad. The result comes back
 * asynchronously through onAdResult, which stores it on the bound LifeItem and calls bindAd to
 * render the video or image, network logo and download cue. viewType picks the layout and text
 * colours and tunes the ad's visible bounds and page type, while style picks the image frame ratio
 * and scale. onClick routes taps on the card, close button, last-read, preferences and wx views.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.bus.event.ListReadyEvent;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.item.TextAdItem;
import cn.ralvitor.padcalendar.R;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LifeAdCard extends BaseAdView implements View.OnClickListener, AdLoader.AdActionListener, Destroyable {
    protected LinearLayout bottomLayout;
    protected ConfirmDialog downloadDialog;
    private LinearLayout downloadLayout;
    protected RelativeLayout closeLayout;
    protected TextView countView;
    protected TextView fromView;
    protected ImageView deleteImage;
    protected ETNetworkImageView gdtLogo;
    private int imageWidth;
    protected ETNetworkImageView imageView;
    private RelativeLayout.LayoutParams smallLayoutParams;
    protected TextView subjectView;
    protected TextView subtitleView;
    private FrameLayout videoLayout;
    private RelativeLayout.LayoutParams bigLayoutParams;
    private FrameLayout contentLayout;
    private MediaView mediaView;
    private NativeAdContainer adContainer;
    private LinearLayout rootLayout;
    protected TextView titleView;
    protected LifeItem adData;
    protected AdLoader adManager;
    protected View adView;

    /**
     * Style 0 gives a 16:9 frame with a centre-cropped image, style 1 a 7:16 frame with a
     * fit-centre image; other values change neither.
     */
    int style;
    /**
     * Type 1 inflates the timeline layout, types 0 and 2 to 6 the big-picture layout; any other
     * value inflates nothing in the constructor.
     */
    private int viewType;
    protected TextView wxView;

    public LifeAdCard(Activity context, int style){
        this(context, style, 0);
    }

    public LifeAdCard(Activity context, int style, int viewType){
        super(context);
        this.style = style;
        this.viewType = viewType;
        if ((viewType == 0) || (viewType == 2) || (viewType == 3) || (viewType == 4) || (viewType == 5) || (viewType == 6)) {
            this.rootView = this.inflater.inflate(R.layout.life_big_picture_style_t, null);
        } else if (viewType == 1) {
            this.rootView = inflater.inflate(R.layout.life_timeline_big_ad_style_1, null);
        }
        // findViews must run after inflation because every lookup reads rootView.
        this.findViews();
    }

    /**
     * Renders the ad stored in adData.adData, or hides adView when there is none. Any exception is
     * caught and printed, so a render can stop partway through.
     */
    protected void bindAd() {
        try {
            if (this.adData.adData != null) {
                this.adLayout.setOnClickListener(this);
                if (viewType == 1 || viewType == 3) {
                    adManager.registerAdView(adData.adData, adLayout, MainDataPager.visibleTop, MainDataPager.visibleBottom);
                } else {
                    // Outside types 1 and 3 the visible range runs from below a 46dp bar plus the
                    // status bar to the screen height; for example, 46dp at 138 px plus a 72 px
                    // status bar starts the range at 210.
                    adManager.registerAdView(adData.adData, adLayout, ViewUtils.dip2px(activity, 46.0F) + ViewUtils.getStatusBarHeight(activity), AppConstants.screenHeight);
                }

                adLayout.setOnClickListener(this);
                adView.setVisibility(0);
                titleView.setVisibility(View.VISIBLE);
                // The description is preferred as the title text; the ad title is used only when
                // the description is empty, and it also goes to fromView further down.
                if (TextUtils.isEmpty(adData.adData.getDesc())) {
                    titleView.setText(adData.adData.getTitle());
                } else {
                    titleView.setText(adData.adData.getDesc());
                }

                // The three known networks get a bundled logo; any other ad shows its source icon
                // URL, or no logo when that is empty.
                if (TextUtils.equals(adData.adData.getAdType(), "gdt")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.gdt_logo);
                } else if (TextUtils.equals(adData.adData.getAdType(), "baidu")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.baidu_logo);
                } else if (TextUtils.equals(adData.adData.getAdType(), "toutiao")) {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.toutiao_logo);
                } else if (TextUtils.isEmpty(adData.adData.getSourceIcon())) {
                    gdtLogo.setVisibility(View.GONE);
                } else {
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.loadImage(adData.adData.getSourceIcon(), 0);
                }

                TTNativeAd ttAd = adData.adData.getTouTiaoAd();
                NativeUnifiedADData gdtAd = adData.adData.getGDTMediaAd();
                boolean bind = false;
                // A toutiao ad takes precedence: when both SDK objects exist only this branch
                // runs. Toutiao ads in any other image mode keep bind false and fall through to
                // the static image.
                if (ttAd != null) {
                    // image mode 5: video ad
                    if (ttAd.getImageMode() == 5) {
                        View view = ttAd.getAdView();
                        videoLayout.setVisibility(View.VISIBLE);
                        mediaView.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        // Android refuses to add a view that already has a parent, so a view still
                        // attached, here or elsewhere, is left as is and videoLayout keeps its
                        // current children.
                        if (view.getParent() == null) {
                            videoLayout.removeAllViews();
                            videoLayout.addView(view);
                        }
                        bind = true;
                    }
                } else if (gdtAd != null) {
                    // For a gdt ad the card's own click listener is removed and adLayout is handed
                    // to the SDK as its clickable view, so taps arrive through
                    // AdClickListener.onADClicked instead of onClick.
                    adLayout.setOnClickListener(null);
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(adLayout);
                    gdtAd.bindAdToView(activity, adContainer, null, clickableViews);
                    gdtAd.setNativeAdEventListener(new AdClickListener());

                    // pattern type 2: native video
                    if (gdtAd.getAdPatternType() == 2) {
                        videoLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        mediaView.setVisibility(View.VISIBLE);
                        VideoOption.Builder builder = new VideoOption.Builder();
                        builder.setAutoPlayMuted(true);
                        builder.setAutoPlayPolicy(0);
                        gdtAd.bindMediaView(mediaView, builder.build(), null);
                        bind = true;
                    }
                    // Runs for every gdt ad, video or not, dropping the first ImageView found
                    // directly under adContainer.
                    removeImageView();
                }

                // Non-video ads, and ads with neither SDK object, fall back to the static image
                // from getImgUrl.
                if (!bind) {
                    videoLayout.setVisibility(View.GONE);
                    mediaView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    loadImage(adData.adData.getImgUrl());
                }

                if(adData.adData.isAPP()){
                    downloadLayout.setVisibility(View.VISIBLE);
                }else{
                    downloadLayout.setVisibility(View.GONE);
                }

                // Caps the shown source at 8 characters; filters persist on the view, which is why
                // bindView resets them for content items.
                fromView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                fromView.setVisibility(View.VISIBLE);
                fromView.setText(adData.adData.getTitle());

                // The wx text shows only for a TextAdItem with non-empty text; every other ad
                // hides it.
                if (adData.adData instanceof TextAdItem) {
                    TextAdItem item = (TextAdItem) (adData.adData);
                    if (TextUtils.isEmpty(item.getWxText())) {
                        wxView.setVisibility(View.GONE);
                    } else {
                        wxView.setVisibility(View.VISIBLE);
                        wxView.setText(item.getWxText());
                    }
                } else {
                    wxView.setVisibility(View.GONE);
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onBeforeSend() {
        // Only view type 3 reports a close event here, with the card's position from adLayout;
        // other types report nothing.
        if (viewType == 3) {
            StatisticsUtils.reportAdEvent("close", adData.id, 25, 0, adLayout.getPos(), "");
        }
    }

    protected void findViews() {
        // rootLayout, lastReadLayout, preferencesLayout and lastTimeView may be absent from a
        // layout; the later null checks and bind's fallback to adLayout cover that.
        rootLayout = rootView.findViewById(R.id.ll_root);
        preferencesLayout = rootView.findViewById(R.id.ll_preferences);
        lastReadLayout = rootView.findViewById(R.id.ll_last_read);
        lastTimeView = rootView.findViewById(R.id.tv_last_time);
        adContainer = rootView.findViewById(R.id.native_ad_container);
        adLayout = rootView.findViewById(R.id.layout);
        titleView = rootView.findViewById(R.id.tv_title);
        contentLayout = rootView.findViewById(R.id.fl_content);
        videoLayout = rootView.findViewById(R.id.fl_video);
        mediaView = rootView.findViewById(R.id.mediaView);
        imageView = rootView.findViewById(R.id.imageView);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        subjectView = rootView.findViewById(R.id.tv_subject);
        fromView = rootView.findViewById(R.id.tv_from);
        countView = rootView.findViewById(R.id.tv_count);
        downloadLayout = rootView.findViewById(R.id.ll_download);
        closeLayout = rootView.findViewById(R.id.rl_del);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        deleteImage = rootView.findViewById(R.id.img_del);
        gdtLogo = rootView.findViewById(R.id.img_gdt);
        wxView = rootView.findViewById(R.id.tv_wx);

        // View type 1 keeps the colours set in its layout file.
        if ((viewType == 0) || (viewType == 3) || (viewType == 5) || (viewType == 6)) {
            this.titleView.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
            this.countView.setTextColor(activity.getResources().getColor(R.color.gray3));
            this.fromView.setTextColor(activity.getResources().getColor(R.color.gray3));
        } else if (viewType == 2) {
            this.titleView.setTextColor(activity.getResources().getColor(R.color.color_D2D2D3));
            this.countView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
            this.fromView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
        } else if (viewType == 4) {
            this.titleView.setTextColor(activity.getResources().getColor(R.color.white));
            this.countView.setTextColor(activity.getResources().getColor(R.color.white_70));
            this.fromView.setTextColor(activity.getResources().getColor(R.color.white_70));
        }

        // Sizes the content frame once at setup; bind calls it again so a width change is picked
        // up later.
        updateLayoutParams();

        adLayout.setOnDestroyListener(this);
        closeLayout.setOnClickListener(this);
        wxView.setOnClickListener(this);

        if (lastReadLayout != null) {
            lastReadLayout.setOnClickListener(this);
        }

        if (preferencesLayout != null) {
            preferencesLayout.setOnClickListener(this);
        }

    }

    /**
     * The view passed on is what gets shown or hidden: ll_root when the layout has it, otherwise
     * adLayout.
     */
    public void bind(LifeItem item, int adType, int listPosition) {
        updateLayoutParams();
        if (rootLayout == null) {
            bindView(item, adType, listPosition, adLayout);
        } else {
            bindView(item, adType, listPosition, rootLayout);
        }
    }

    /**
     * The position field receives adType, while listPosition only goes into adLayout's item info.
     * Logo and wx views are reset first because the card is reused across items.
     */
    public void bindView(LifeItem item, int adType, int listPosition, View view) {
        adView = view;
        position = adType;
        gdtLogo.setVisibility(View.GONE);
        wxView.setVisibility(View.GONE);
        if (this.viewType == 3) {
            this.titleView.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
        }
        
        // On view type 3, titles of recently read content items turn grey; the reset just above
        // keeps a reused card from carrying the grey over.
        if (!item.itemType.equals("gdt") && this.viewType == 3 && isCachedRecently("" + item.id)) {
            this.titleView.setTextColor(activity.getResources().getColor(R.color.color_919191));
        }
        
        if (lastReadLayout != null && lastTimeView != null) {
            lastTimeView.setText(formatPublishTime(item.lastReadTime) + activity.getString(R.string.str_last_read_time));
            lastReadLayout.setVisibility(item.showLastRead ? View.VISIBLE : View.GONE);
        }

        if (preferencesLayout != null) {
            preferencesLayout.setVisibility(item.showPreferences ? View.VISIBLE : View.GONE);
        }

        imageView.setIsRecyclerView(loading);
        // same ad item bound again: only reload the ad
        if (adData == item && item.itemType.equals("gdt")) {
            if (adManager == null) {
                adManager = AdLoader.getInstance(activity);
            }
            if (item.adSource.equals("baidu")) {
                adManager.loadAd(adData.adData, this, item.adSource, item.adCode, 2);
            } else {
                // Example: view type 6, style 0 and source "gdt" give page type 6; view type 3
                // with style 1 gives 2; view type 0 gives 0.
                int pageType = 0;
                if ((viewType == 3 || viewType == 6) && style == 0 && item.adSource.contains("gdt")) {
                    pageType = 6;
                } else if (viewType == 3) {
                    pageType = 2;
                }
                adManager.loadAd(adData.adData, this, item.adSource, item.adCode, item.adExtra, pageType);
            }
            // Binding the same ad item again only reloads the ad; item info, close button and text
            // are already in place from the first bind.
            return;
        }
        adData = item;
        adLayout.setItemInfo(item.id, listPosition, item.extraId);
        adLayout.setReportInfo(item.reportType, item.reportExtra);
        // INVISIBLE rather than GONE keeps the close button's space, so the layout does not shift.
        closeLayout.setVisibility(adData.closeable == 0 ? View.INVISIBLE : View.VISIBLE);
        // For ad items nothing is drawn here; title and image keep their previous content until
        // onAdResult calls bindAd.
        if (item.itemType.equals("gdt")) {
            if (adManager == null) {
                adManager = AdLoader.getInstance(activity);
            }
            if (item.adSource.equals("baidu")) {
                // Baidu uses the five-argument load with page type fixed at 2 and no adExtra.
                adManager.loadAd(adData.adData, this, item.adSource, item.adCode, 2);
            } else {
                int pageType = 0;
                if ((viewType == 3 || viewType == 6) && style == 0 && item.adSource.contains("gdt")) {
                    pageType = 6;
                } else if (viewType == 3) {
                    pageType = 2;
                }
                adManager.loadAd(adData.adData, this, item.adSource, item.adCode, item.adExtra, pageType);
            }
        } else {
            adLayout.setOnClickListener(this);
            adView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            mediaView.setVisibility(View.GONE);
            if (item.downloadType == 1) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }

            // An empty title uses INVISIBLE to keep its row height, unlike the other empty fields,
            // which use GONE.
            if (TextUtils.isEmpty(item.title)) {
                this.titleView.setVisibility(View.INVISIBLE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(item.title);
            }

            if ((item.images == null) || (item.images.size() <= 0)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                loadImage(item.images.get(0));
            }

            if (TextUtils.isEmpty(item.from)) {
                fromView.setVisibility(View.GONE);
            } else {
                fromView.setFilters(new InputFilter[0]);
                fromView.setVisibility(View.VISIBLE);
                fromView.setText(item.from);
            }
        }

        // A tag of one or two characters becomes the subtitle badge and a longer one goes to the
        // count view; for example "Hot" has 3 characters and lands in countView. The view count is
        // used only when the tag is empty.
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
        } else if (item.viewCount > 0) {
            subtitleView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(activity.getString(R.string.str_tag_see_num, ViewUtils.formatCount(item.viewCount)));
        } else {
            subtitleView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }

        int subjectColor;
        // A non-empty subject shows a fixed red badge; otherwise the label shows with labelColor
        // read as hex without '#', so "FF6600" becomes "#FF6600".
        if (TextUtils.isEmpty(item.subject)) {
            if (TextUtils.isEmpty(item.label)) {
                subjectView.setVisibility(View.GONE);
            } else {
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setText(item.label);
                subjectColor = Color.parseColor("#" + item.labelColor);
                subjectView.setTextColor(subjectColor);
                ViewUtils.applyRoundBackground(subjectView, 1, subjectColor, subjectColor, activity.getResources().getColor(R.color.trans), activity.getResources().getColor(R.color.trans), ViewUtils.dip2px(activity, 2.0F));
            }
        } else {
            subjectView.setText(R.string.subject);
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setTextColor(activity.getResources().getColor(R.color.color_E80000));
            ViewUtils.applyRoundBackground(subjectView, 1, activity.getResources().getColor(R.color.color_E80000), activity.getResources().getColor(R.color.color_E80000), activity.getResources().getColor(R.color.trans), activity.getResources().getColor(R.color.trans), ViewUtils.dip2px(activity, 2.0F));
        }
    }

    /**
     * The scale type follows style; other style values keep whatever scale the view already had.
     */
    private void loadImage(String url) {
        if (style == 0) {
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (style == 1) {
            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        this.imageView.loadImage(url, -1, new AdImageLoadListener(this));
    }

    @Override
    public void onAdResult(String adType, String adCode, AdItem adData) {
        // A result that arrives before any item is bound, or while a content item is bound, is
        // dropped. A null ad still reaches bindAd, which hides the card.
        if (this.adData != null && "gdt".equals(this.adData.itemType)) {
            // A non-null ad on the timeline layout (type 1) posts a ListReadyEvent on the default
            // EventBus before rendering.
            if (adData != null && viewType == 1) {
                ListReadyEvent event = new ListReadyEvent();
                EventBus.getDefault().post(event);
            }

            // Source and code from the result overwrite the item's values, so a later reload
            // through bindView requests with them.
            this.adData.adData = adData;
            this.adData.adSource = adType;
            this.adData.adCode = adCode;
            bindAd();
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch reads adData, so onClick relies on a prior bind.
        if (view == adLayout) {
            if (adData.itemType.equals("gdt")) {
                // For gdt SDK ads this branch is not reached, since bindAd cleared the card
                // listener; AdClickListener does the same forwarding.
                if (adManager != null && adData.adData != null) {
                    adManager.onAdClick(adData.adData, adLayout);
                }
            } else {
                if (viewType == 3) {
                    this.titleView.setTextColor(activity.getResources().getColor(R.color.color_919191));
                }

                // Stores the same id key that bindView checks with isCachedRecently to grey read
                // titles on view type 3.
                saveCacheTime("" + adData.id);
                // Download items open at once only when the network type is "WIFI"; otherwise the
                // confirm dialog is shown first.
                if (adData.downloadType == 1) {
                    if (ViewUtils.getNetworkType(activity).equals("WIFI")) {
                        AnalyticsTracker.trackEvent(activity, "read", "postClick");
                        adLayout.openItem(adData, clickSource);
                    } else {
                        showDownloadDialog();
                    }
                } else {
                    AnalyticsTracker.trackEvent(activity, "read", "postClick");
                    adLayout.openItem(adData, clickSource);
                }
            }
            // Runs after every card tap, ad or content, even when only the dialog was shown.
            onItemClicked();
        } else if (view == closeLayout) {
            // The timeline type closes at once with a report and dislike; other types show the
            // reason popup with the item's close options.
            if (viewType == 1) {
                StatisticsUtils.reportAdEvent("close", adData.id, 1, 0, "-3.2", "");
                dislikeItem(adData.id);
            } else {
                showDeleteReasonPopup(closeLayout, adData.id, adData.from, adData.closeOptions);
            }
        } else if (view == lastReadLayout) {
            onLastReadClick();
        } else if (view == preferencesLayout) {
            onPreferencesClick();
        } else if (view == wxView) {
            onWxClick(adData.adData);
        }
    }

    @Override
    public void onDestroy() {
        // findViews registered this card as adLayout's destroy listener, so destroying adLayout
        // unregisters the card from AdLoader.
        if (adManager != null) {
            adManager.removeListener(this);
        }
    }

    /**
     * Removes only the first ImageView directly in adContainer and stops right away, so the index
     * shift after removal does not matter; errors are printed, not thrown.
     */
    private void removeImageView() {
        try {
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                View view = adContainer.getChildAt(i);
                if (view instanceof ImageView) {
                    adContainer.removeView(view);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0, so the first updateLayoutParams computes sizes for any non-zero screen width.
     */
    private int lastWidth;

    /**
     * Recomputes only when the screen width changed. Example: width 1080 with 30dp at 90 px gives
     * an image width of 990, a big frame of 990x556 (990*9/16 = 556.875, truncated) and a small
     * frame of 990x433.
     */
    private void updateLayoutParams() {
        if (AppConstants.screenWidth != lastWidth) {
            lastWidth = AppConstants.screenWidth;
            imageWidth = lastWidth - ViewUtils.dip2px(activity, 30.0F);
            bigLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth * 9 / 16);
            smallLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth * 7 / 16);
            if (style == 0) {
                contentLayout.setLayoutParams(bigLayoutParams);
            } else if (style == 1) {
                contentLayout.setLayoutParams(smallLayoutParams);
            }

        }
    }

    /**
     * Release failures are printed and never reach the caller.
     */
    public void releaseImage() {
        try {
            imageView.releaseImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a loaded ad, the given type is merged with the ad's network type through appendAdType;
     * otherwise it is passed as is. adData must be bound first.
     */
    public void sendReport(String type, String position, String adType) {
        if (adData.adData != null) {
            String sid = ViewUtils.appendAdType(adType, adData.adData.getAdType());
            adLayout.report(type, position, sid);
        } else {
            adLayout.report(type, position, adType);
        }
    }

    public void setPvAddType(int type) {
        adLayout.setItemPvAddType(type);
    }

    /**
     * The dialog is built on first use and reused afterwards, so its texts and listeners are set
     * only once.
     */
    protected void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new ConfirmDialog(this.activity);
            downloadDialog.setTitle(R.string.notice2);
            downloadDialog.setMessage(R.string.str_downlod_dialog_msg);
            downloadDialog.setPositiveButton(this.activity.getString(R.string.str_downlod), new DownloadConfirmListener(this));
            downloadDialog.setNegativeButton(this.activity.getString(R.string.btn_cancel), new DownloadCancelListener(this));
        }

        downloadDialog.show();
    }

    /**
     * Receives SDK callbacks for gdt ads bound in bindAd; only clicks are handled, and they are
     * forwarded to AdLoader just as onClick does for other ads.
     */
    private class AdClickListener implements NativeADEventListener {

        @Override
        public void onADExposed() {
        }

        @Override
        public void onADClicked() {
            if (adManager != null && adData.adData != null) {
                adManager.onAdClick(adData.adData, adLayout);
            }
        }

        @Override
        public void onADError(AdError error) {
        }

        @Override
        public void onADStatusChanged() {
        }

    }

}
