/*
 * Shows one advertisement card in a life feed list, using either a three-image layout or a
 * single-image layout. bindData stores the feed item and asks the shared AdLoader for an ad. The
 * loader calls back onAdLoaded, which puts the AdItem on the item and calls bindAd to fill in
 * titles, images, logos and buttons. Taps on the ad layouts, the delete buttons and the other
 * views go through onClick to the loader and to handlers such as onCardClick. When the ad carries
 * an SDK native object, that object takes over clicks on both layouts. cardStyle is fixed at
 * construction and picks the text colors, the exposure range and the loader mode.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.MainDataPager;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.ecalendar.pad.tools.life.item.TextAdItem;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告卡
 */
public class LifeAdCard2 extends BaseAdView implements View.OnClickListener, AdLoader.AdActionListener, Destroyable {
    /**
     * Set once in the constructor. Styles 0, 3, 5 and 6 share one color set, and 2 and 4 each have
     * their own. Styles 1 and 3 take the exposure range from MainDataPager offsets. Only 3 turns
     * on close logging and passes mode 2 to loadAd.
     */
    private int cardStyle;

    private LinearLayout rootLayout;
    /**
     * Screen width that the image sizes were last computed for. It starts at 0, so the first
     * updateImageLayout computes sizes unless AppConstants.screenWidth is also 0.
     */
    private int lastScreenWidth;
    private int itemWidth;
    /**
     * Container handed to the SDK's bindAdToView when the ad has a native object.
     */
    private NativeAdContainer adContainer;
    private FrameLayout frameRoot;
    /**
     * This layout and oneAdLayout are alternatives. When an ad is present, bindAd shows exactly
     * one of them, and most handlers act on whichever one is visible.
     */
    private ETADLayout moreAdLayout;
    private ETADLayout oneAdLayout;
    /**
     * The two bottom bars share child ids, so their children are looked up inside each bar.
     */
    private View moreBottom;
    private View oneBottom;
    private TextView moreTitle;
    private TextView oneTitle;
    private ETNetworkImageView moreImage0;
    private ETNetworkImageView moreImage1;
    private ETNetworkImageView moreImage2;
    private ETNetworkImageView oneImage;
    private TextView downloadOne;
    private TextView subtitleOne;
    private TextView countOne;
    private TextView fromOne;
    private TextView subjectOne;
    private TextView wxOne;
    private TextView downloadTop;
    private TextView subtitleTop;
    private TextView countTop;
    private TextView fromTop;
    private TextView subjectTop;
    private TextView wxTop;
    private RelativeLayout deleteTop, deleteOne;
    private ETNetworkImageView gdtLogoTop, gdtLogo;
    private RelativeLayout imageContainer;

    /**
     * The feed item currently bound. bindData compares it by reference to tell a rebind of the
     * same item from a new item, and onAdLoaded writes the loaded ad into it.
     */
    LifeItem data;

    /**
     * Fetched with AdLoader.getInstance on the first bindData and null before that, which is why
     * the click paths check it.
     */
    private AdLoader adLoader;
    /**
     * View that bindAd shows or hides. It is assigned in bindData before data is, and onAdLoaded
     * only reaches bindAd once data is non-null, so it is set by then.
     */
    private View itemView;
    private View rootView;

    public LifeAdCard2(Activity activity, int cardStyle) {
        super(activity);
        this.cardStyle = cardStyle;
        // initViews reads cardStyle to choose colors, so the field must be assigned first.
        initViews();
    }

    /**
     * 根据屏幕宽度更新图片尺寸
     */
    private void updateImageLayout(){
        // Sizes are recomputed only when the global screen width has changed since the last call,
        // so repeated binds with the same width skip this work.
        if ((lastScreenWidth != AppConstants.screenWidth)) {
            lastScreenWidth = AppConstants.screenWidth;
            // Removes 36dp from the width and splits the rest into three equal tiles with a 74:113
            // height ratio. For example, at 1080px wide and 3x density: (1080 - 108) / 3 = 324
            // wide, and 324 * 74 / 113 = 212 high after integer division.
            itemWidth = (AppConstants.screenWidth - ViewUtils.dip2px(context, 36.0F)) / 3;
            int imageHeight = itemWidth * 74 / 113;

            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(itemWidth, imageHeight);
            // The first tile has no left margin. The second and third each get a 3dp gap.
            layoutParams0.leftMargin = 0;
            moreImage0.setLayoutParams(layoutParams0);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth, imageHeight);
            layoutParams1.leftMargin = ViewUtils.dip2px(context, 3.0F);
            moreImage1.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(itemWidth, imageHeight);
            layoutParams2.leftMargin = ViewUtils.dip2px(context, 3.0F);
            moreImage2.setLayoutParams(layoutParams2);

            // The single-image container takes the size of one tile. Its existing params are
            // changed in place, not replaced.
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            layoutParams3.width = itemWidth;
            layoutParams3.height = imageHeight;
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Inflated with no parent, so layout_* attributes on the layout's root element are not
        // applied.
        rootView = inflater.inflate(R.layout.life_kuaima_ad_card, null);
        rootLayout = rootView.findViewById(R.id.ll_root);
        adContainer = rootView.findViewById(R.id.native_ad_container);
        // These three fields are not declared in this class. Later code null-checks
        // lastReadLayout, lastTimeView and preferencesLayout before using them.
        preferencesLayout = rootView.findViewById(R.id.ll_preferences);
        lastReadLayout = rootView.findViewById(R.id.ll_last_read);
        lastTimeView = rootView.findViewById(R.id.tv_last_time);
        frameRoot = rootView.findViewById(R.id.fl_root);
        moreAdLayout = rootView.findViewById(R.id.layout_more);
        moreTitle = rootView.findViewById(R.id.tv_more_title);
        moreImage0 = rootView.findViewById(R.id.imageView0);
        moreImage1 = rootView.findViewById(R.id.imageView1);
        moreImage2 = rootView.findViewById(R.id.imageView2);
        moreBottom = rootView.findViewById(R.id.layout_more_buttom);

        // These ids repeat in oneBottom, so the lookup is limited to moreBottom to get the top
        // bar's own views.
        downloadTop = moreBottom.findViewById(R.id.tv_download);
        subtitleTop = moreBottom.findViewById(R.id.tv_subtitle);
        countTop = moreBottom.findViewById(R.id.tv_count);
        fromTop = moreBottom.findViewById(R.id.tv_from);
        subjectTop = moreBottom.findViewById(R.id.tv_subject);
        deleteTop = moreBottom.findViewById(R.id.rl_del);
        gdtLogoTop = rootView.findViewById(R.id.img_gdt_more);
        wxTop = moreBottom.findViewById(R.id.tv_wx);

        oneAdLayout = rootView.findViewById(R.id.layout_one);
        oneTitle = rootView.findViewById(R.id.tv_one_title);
        imageContainer = rootView.findViewById(R.id.rl_image);
        gdtLogo = rootView.findViewById(R.id.img_gdt);
        oneImage = rootView.findViewById(R.id.imageView);
        oneBottom = rootView.findViewById(R.id.layout_one_buttom);
        downloadOne = oneBottom.findViewById(R.id.tv_download);
        subtitleOne = oneBottom.findViewById(R.id.tv_subtitle);
        countOne = oneBottom.findViewById(R.id.tv_count);
        fromOne = oneBottom.findViewById(R.id.tv_from);
        subjectOne = oneBottom.findViewById(R.id.tv_subject);
        deleteOne = oneBottom.findViewById(R.id.rl_del);
        wxOne = oneBottom.findViewById(R.id.tv_wx);

        // Sets the initial sizes. bindData calls this again to pick up width changes.
        updateImageLayout();
        ViewUtils.setStrokeStyle(subjectTop,2,context.getResources().getColor(R.color.color_e14d31),context.getResources().getColor(R.color.color_e14d31));
        ViewUtils.setStrokeStyle(subjectOne,2,context.getResources().getColor(R.color.color_e14d31),context.getResources().getColor(R.color.color_e14d31));

        // Any style not listed here, such as 1, keeps the colors defined in the layout.
        if(cardStyle== 0 || cardStyle== 3 || cardStyle== 5 || cardStyle== 6){
            moreTitle.setTextColor(context.getResources().getColor(R.color.headline_title_color));
            countTop.setTextColor(context.getResources().getColor(R.color.gray3));
            fromTop.setTextColor(context.getResources().getColor(R.color.gray3));
            oneTitle.setTextColor(context.getResources().getColor(R.color.headline_title_color));
            countOne.setTextColor(context.getResources().getColor(R.color.gray3));
            fromOne.setTextColor(context.getResources().getColor(R.color.gray3));
        }else if(cardStyle== 2){
            moreTitle.setTextColor(context.getResources().getColor(R.color.color_D2D2D3));
            countTop.setTextColor(context.getResources().getColor(R.color.color_BABABA));
            fromTop.setTextColor(context.getResources().getColor(R.color.color_BABABA));
            oneTitle.setTextColor(context.getResources().getColor(R.color.color_D2D2D3));
            countOne.setTextColor(context.getResources().getColor(R.color.color_BABABA));
            fromOne.setTextColor(context.getResources().getColor(R.color.color_BABABA));
        }else if(cardStyle== 4){
            moreTitle.setTextColor(context.getResources().getColor(R.color.white));
            countTop.setTextColor(context.getResources().getColor(R.color.white_70));
            fromTop.setTextColor(context.getResources().getColor(R.color.white_70));
            oneTitle.setTextColor(context.getResources().getColor(R.color.white));
            countOne.setTextColor(context.getResources().getColor(R.color.white_70));
            fromOne.setTextColor(context.getResources().getColor(R.color.white_70));
        }
        // Both ad layouts get click listeners here. bindAd may remove them for SDK-native ads and
        // puts them back at the start of each bind.
        deleteOne.setOnClickListener(this);
        deleteTop.setOnClickListener(this);
        if (lastReadLayout != null)
            lastReadLayout.setOnClickListener(this);
        if (preferencesLayout != null)
            preferencesLayout.setOnClickListener(this);
        oneAdLayout.setOnClickListener(this);
        moreAdLayout.setOnClickListener(this);
        wxOne.setOnClickListener(this);
        wxTop.setOnClickListener(this);
        // Long presses on the frame are consumed with no action.
        frameRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 获取视图
     */
    public View getView() {
        // Returns the inflated root. The three-argument bindData uses rootLayout, not this view,
        // as the view it shows and hides.
        return rootView;
    }

    /**
     * 释放图片资源
     */
    public void releaseImages() {
        // Only the images in the visible layout are released, and any exception is printed and
        // swallowed.
        try {
            if (oneAdLayout.getVisibility() == View.VISIBLE) {
                oneImage.releaseImage();
            }
            if (moreAdLayout.getVisibility() == View.VISIBLE) {
                moreImage0.releaseImage();
                moreImage1.releaseImage();
                moreImage2.releaseImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached in bindAd to the SDK ad object. Only clicks do anything: it reports the click to
     * adLoader for each visible layout, like onClick does, but does not call onCardClick.
     */
    private class NativeEventListener implements NativeADEventListener {
        @Override
        public void onADExposed() {
        }

        @Override
        public void onADClicked() {
            Logger.debug("222222");
            if (adLoader != null && data.adData != null) {
                if (moreAdLayout.getVisibility() == View.VISIBLE) {
                    adLoader.onAdClick(data.adData, moreAdLayout);
                }
                if (oneAdLayout.getVisibility() == View.VISIBLE) {
                    adLoader.onAdClick(data.adData, oneAdLayout);
                }
            }
        }

        @Override
        public void onADError(AdError adError) {
        }

        @Override
        public void onADStatusChanged() {
        }
    }

    /**
     * Fills the card from data.adData. The item view is hidden when there is no ad or when any
     * step throws.
     */
    private void bindAd() {
        try {
            if (data.adData != null) {
                // Puts the listeners back in case a previous SDK-native ad removed them.
                oneAdLayout.setOnClickListener(this);
                moreAdLayout.setOnClickListener(this);
                itemView.setVisibility(View.VISIBLE);
                boolean isOne = true;
                List<String> arrayList = data.adData.getImageArray();
                // Three or more image URLs select the three-image layout. Fewer URLs, or none,
                // select the single layout. For example, a list of 2 URLs shows the single layout
                // with the first URL.
                if (arrayList != null && arrayList.size() != 0) {
                    if (arrayList.size() >= 3) {
                        moreAdLayout.setVisibility(View.VISIBLE);
                        oneAdLayout.setVisibility(View.GONE);
                        isOne = false;
                    } else {
                        moreAdLayout.setVisibility(View.GONE);
                        oneAdLayout.setVisibility(View.VISIBLE);
                        isOne = true;
                    }
                } else {
                    moreAdLayout.setVisibility(View.GONE);
                    oneAdLayout.setVisibility(View.VISIBLE);
                    isOne = true;
                }
                // Styles other than 1 and 3 count exposure from 46dp plus the status bar height
                // down to the screen height. Styles 1 and 3 use the pager's shared offsets. The
                // range is applied to whichever layout is shown.
                if(cardStyle != 1 && cardStyle != 3){
                    adLoader.setExposureRange(data.adData, isOne ? oneAdLayout : moreAdLayout, ViewUtils.dip2px(context, 46.0F) + ViewUtils.getStatusBarHeight(context), AppConstants.screenHeight);
                }else {
                    adLoader.setExposureRange(data.adData, isOne ? oneAdLayout : moreAdLayout, MainDataPager.topOffset, MainDataPager.bottomOffset);
                }
                // Three known ad type strings use bundled logo drawables. Any other type shows its
                // source icon URL if it has one, and otherwise hides both logos.
                if (TextUtils.equals(data.adData.getAdType(), "gdt")) {
                    gdtLogoTop.setVisibility(View.VISIBLE);
                    gdtLogoTop.setImageResource(R.drawable.gdt_logo);
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.gdt_logo);
                } else if (TextUtils.equals(data.adData.getAdType(), "baidu")) {
                    gdtLogoTop.setVisibility(View.VISIBLE);
                    gdtLogoTop.setImageResource(R.drawable.baidu_logo);
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.baidu_logo);
                } else if (TextUtils.equals(data.adData.getAdType(), "toutiao")) {
                    gdtLogoTop.setVisibility(View.VISIBLE);
                    gdtLogoTop.setImageResource(R.drawable.toutiao_logo);
                    gdtLogo.setVisibility(View.VISIBLE);
                    gdtLogo.setImageResource(R.drawable.toutiao_logo);
                } else {
                    if (TextUtils.isEmpty(data.adData.getSourceIcon())) {
                        gdtLogoTop.setVisibility(View.GONE);
                        gdtLogo.setVisibility(View.GONE);
                    } else {
                        gdtLogoTop.setVisibility(View.VISIBLE);
                        gdtLogo.setVisibility(View.VISIBLE);
                        gdtLogoTop.loadImage(data.adData.getSourceIcon(), 0);
                        gdtLogo.loadImage(data.adData.getSourceIcon(), 0);
                    }
                }
                // The description is the headline when it is present. Otherwise the title is used.
                // The title is also written into the from labels below.
                if (TextUtils.isEmpty(data.adData.getDesc())) {
                    moreTitle.setText(data.adData.getTitle());
                    oneTitle.setText(data.adData.getTitle());
                } else {
                    moreTitle.setText(data.adData.getDesc());
                    oneTitle.setText(data.adData.getDesc());
                }
                if (isOne) {
                    // For the single layout, the first list URL is used if it is non-empty,
                    // otherwise the icon. With no list, imgUrl is used if it is non-empty,
                    // otherwise the icon.
                    String icon = data.adData.getIconUrl();
                    if (arrayList != null && arrayList.size() != 0) {

                        String url;
                        if (!StringUtils.isEmpty(arrayList.get(0))){
                            url = arrayList.get(0);
                        }else {
                            url = icon;
                        }
                        oneImage.loadImage(url, -1);
                    } else {
                        String url;
                        if (!StringUtils.isEmpty(data.adData.getImgUrl())){
                            url = data.adData.getImgUrl();
                        }else {
                            url = icon;
                        }
                        oneImage.loadImage(url, -1);
                    }
                } else {
                    // This branch runs only when the list has at least three entries, so indexes 0
                    // to 2 exist. Any further URLs are ignored.
                    moreImage0.loadImage(arrayList.get(0), -1);
                    moreImage1.loadImage(arrayList.get(1), -1);
                    moreImage2.loadImage(arrayList.get(2), -1);
                }
                if (data.adData.isAPP()) {
                    downloadTop.setVisibility(View.VISIBLE);
                    downloadOne.setVisibility(View.VISIBLE);
                } else {
                    downloadTop.setVisibility(View.GONE);
                    downloadOne.setVisibility(View.GONE);
                }
                // The filter is set before setText, so the title is cut to 8 characters. A
                // 12-character title shows only its first 8.
                fromTop.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                fromTop.setVisibility(View.VISIBLE);
                fromTop.setText(data.adData.getTitle());
                fromOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                fromOne.setVisibility(View.VISIBLE);
                fromOne.setText(data.adData.getTitle());
                // The label is shown only for a TextAdItem whose getWxText is non-empty. Every
                // other ad hides it.
                if (data.adData instanceof TextAdItem) {
                    TextAdItem kuaiMaAdItem1 = (TextAdItem) data.adData;
                    if (TextUtils.isEmpty(kuaiMaAdItem1.getWxText())) {
                        wxOne.setVisibility(View.GONE);
                        wxTop.setVisibility(View.GONE);
                    } else {
                        wxOne.setVisibility(View.VISIBLE);
                        wxTop.setVisibility(View.VISIBLE);
                        wxOne.setText(kuaiMaAdItem1.getWxText());
                        wxTop.setText(kuaiMaAdItem1.getWxText());
                    }
                } else {
                    wxOne.setVisibility(View.GONE);
                    wxTop.setVisibility(View.GONE);
                }
                // With a native SDK object, the card's own listeners are removed so the SDK
                // handles clicks on both layouts, and NativeEventListener reports those clicks to
                // the loader. Both layouts are registered, visible or not.
                NativeUnifiedADData n = data.adData.getGDTMediaAd();
                if (n != null) {
                    Logger.debug("11111111");
                    oneAdLayout.setOnClickListener(null);
                    moreAdLayout.setOnClickListener(null);
                    ArrayList<View> clickArrayList = new ArrayList<>();
                    clickArrayList.add(oneAdLayout);
                    clickArrayList.add(moreAdLayout);
                    n.bindAdToView(context, adContainer, new FrameLayout.LayoutParams(0, 0), clickArrayList);
                    n.setNativeAdEventListener(new NativeEventListener());
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemView.setVisibility(View.GONE);
        }

    }



    /**
     * Logs only for style 3, once for each visible layout, with its position from getPos.
     */
    @Override
    protected void trackClose() {
        // 关闭事件
        if (cardStyle == 3) {
            if (moreAdLayout.getVisibility() == View.VISIBLE) {
                StatisticsUtils.logEvent("close", data.id, 25, 0, moreAdLayout.getPos(), "");
            }
            if (oneAdLayout.getVisibility() == View.VISIBLE) {
                StatisticsUtils.logEvent("close", data.id, 25, 0, oneAdLayout.getPos(), "");
            }
        }
    }

    /**
     * Clicks on either ad layout are reported for the visible layout and then open the card.
     * Either delete button passes the delete view of the visible layout, not necessarily the
     * button that was tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == moreAdLayout || v == oneAdLayout) {
            //统计点击事件
            if (adLoader != null && data.adData != null) {
                if (moreAdLayout.getVisibility() == View.VISIBLE) {
                    adLoader.onAdClick(data.adData, moreAdLayout);
                }
                if (oneAdLayout.getVisibility() == View.VISIBLE) {
                    adLoader.onAdClick(data.adData, oneAdLayout);
                }
            }
            onCardClick();
        } else if (v == deleteTop || v == deleteOne) {
            // 统计关闭
            if (moreAdLayout.getVisibility() == View.VISIBLE) {
                onDeleteClick(deleteTop, data.id, data.statKey, data.extraKey);
            }
            if (oneAdLayout.getVisibility() == View.VISIBLE) {
                onDeleteClick(deleteOne, data.id, data.statKey, data.extraKey);
            }
        } else if ((v == wxOne) || (v == wxTop)) {
            onWxClick(data.adData);
        }else if (v == lastReadLayout) {
            onLastReadClick();
        } else if (v == preferencesLayout) {
            onPreferencesClick();
        }
    }

    /**
     * Refreshes tile sizes for the current screen width, then binds with rootLayout as the view
     * that bindAd shows and hides.
     */
    public void bindData(LifeItem itemData,int itemPosition,int currentTabPosition) {
        updateImageLayout();
        bindData(itemData,itemPosition,currentTabPosition,rootLayout);
    }

    /**
     * Unregisters from the shared loader so it stops calling onAdLoaded on this card.
     */
    @Override
    public void onDestroy() {
        if (adLoader != null) {
            adLoader.removeListener(this);
        }
    }

    /**
     * Ignored until an item is bound. The callback's id and extraKey become the item's pageId and
     * pageName before the card is filled.
     */
    @Override
    public void onAdLoaded(String id, String extraKey, AdItem adItem) {
        if (data != null) {
            data.adData = adItem;
            data.pageId = id;
            data.pageName = extraKey;
            bindAd();
        }
    }

    /**
     * Logos and the wx labels are reset on every bind, and bindAd shows them again once an ad
     * arrives.
     */
    public void bindData(LifeItem lifeData, int itemPosition, int currentTabPosition, View rootViews) {
        if (lastReadLayout != null && lastTimeView != null) {
            lastTimeView.setText(formatReadTime(lifeData.lastReadTime) + context.getString(R.string.str_last_read_time));
            lastReadLayout.setVisibility(lifeData.showLastRead ? View.VISIBLE : View.GONE);
        }
        if (preferencesLayout != null) {
            preferencesLayout.setVisibility(lifeData.showPreferences ? View.VISIBLE : View.GONE);
        }
        gdtLogo.setVisibility(View.GONE);
        gdtLogoTop.setVisibility(View.GONE);
        wxOne.setVisibility(View.GONE);
        wxTop.setVisibility(View.GONE);
        oneImage.setIsRecyclerView(this.isRecyclerView);
        moreImage0.setIsRecyclerView(this.isRecyclerView);
        moreImage1.setIsRecyclerView(this.isRecyclerView);
        moreImage2.setIsRecyclerView(this.isRecyclerView);
        itemView = rootViews;
        position = itemPosition;
        // For the same item instance, only the ad is requested again with its current adData, and
        // the static fields below are not rebound.
        if (data == lifeData) {
            if (adLoader == null)
                adLoader = AdLoader.getInstance(context);
            // Style 3 requests with mode 2. Every other style uses 0.
            adLoader.loadAd(data.adData, this, lifeData.pageId, lifeData.pageName, lifeData.adSlot, cardStyle== 3?2:0);
            return;
        }else {
            data = lifeData;
        }
        moreAdLayout.setItemData(data.id, currentTabPosition, data.sourceType);
        moreAdLayout.setTagData(data.tagName, data.tagCode);
        oneAdLayout.setItemData(data.id, currentTabPosition, data.sourceType);
        oneAdLayout.setTagData(data.tagName, data.tagCode);
        // When deleteMode is 0, the delete buttons are made INVISIBLE, so they still take up their
        // space.
        deleteTop.setVisibility(data.deleteMode != 0 ? View.VISIBLE : View.INVISIBLE);
        deleteOne.setVisibility(data.deleteMode != 0 ? View.VISIBLE : View.INVISIBLE);
        if (adLoader == null)
            adLoader = AdLoader.getInstance(context);
        adLoader.loadAd(data.adData, this, lifeData.pageId, lifeData.pageName, lifeData.adSlot, cardStyle== 3?2:0);
        // A subtitle of 1 or 2 characters goes into the subtitle label, and a longer one goes into
        // the count label. With no subtitle, a positive seeCount is formatted into the count
        // label. Otherwise both labels are hidden.
        if (!TextUtils.isEmpty(lifeData.subtitle)) {
            if (lifeData.subtitle.length() <= 2) {
                subtitleTop.setVisibility(View.VISIBLE);
                countTop.setVisibility(View.GONE);
                subtitleTop.setText(lifeData.subtitle);

                subtitleOne.setVisibility(View.VISIBLE);
                countOne.setVisibility(View.GONE);
                subtitleOne.setText(lifeData.subtitle);
            } else {
                subtitleTop.setVisibility(View.GONE);
                countTop.setVisibility(View.VISIBLE);
                countTop.setText(lifeData.subtitle);

                subtitleOne.setVisibility(View.GONE);
                countOne.setVisibility(View.VISIBLE);
                countOne.setText(lifeData.subtitle);
            }
        } else if (lifeData.seeCount > 0) {
            subtitleTop.setVisibility(View.GONE);
            countTop.setVisibility(View.VISIBLE);
            countTop.setText(context.getString(R.string.str_tag_see_num, ViewUtils.formatCount((long) lifeData.seeCount)));

            subtitleOne.setVisibility(View.GONE);
            countOne.setVisibility(View.VISIBLE);
            countOne.setText(context.getString(R.string.str_tag_see_num, ViewUtils.formatCount((long) lifeData.seeCount)));
        } else {
            subtitleTop.setVisibility(View.GONE);
            countTop.setVisibility(View.GONE);

            subtitleOne.setVisibility(View.GONE);
            countOne.setVisibility(View.GONE);
        }
        // Only visibility changes here. The subject label's text is not set in this method.
        if (!TextUtils.isEmpty(lifeData.subject)) {
            subjectTop.setVisibility(View.VISIBLE);
            subjectOne.setVisibility(View.VISIBLE);
        } else {
            subjectTop.setVisibility(View.GONE);
            subjectOne.setVisibility(View.GONE);
        }
    }
    /**
     * Reads data.adData, so data must already be bound. Until onAdLoaded runs, fromOut is passed
     * through without the ad type appended.
     */
    public void setAdTexts(String pageId, String extraKeys,String fromOut) {
        if (data.adData != null) {
            String  ext = ViewUtils.appendAdType(fromOut, data.adData.getAdType());
            moreAdLayout.setPageData(pageId, extraKeys, ext);
            oneAdLayout.setPageData(pageId, extraKeys, ext);
        } else {
            moreAdLayout.setPageData(pageId, extraKeys, fromOut);
            oneAdLayout.setPageData(pageId, extraKeys, fromOut);
        }

    }

    /**
     * Applied to both layouts so the setting holds whichever one bindAd shows.
     */
    public void setNeedTongji(boolean needTongji) {
        this.moreAdLayout.setIsNeedTongji(needTongji);
        this.oneAdLayout.setIsNeedTongji(needTongji);
    }
    /**
     * Set on both layouts for the same reason as setNeedTongji.
     */
    public void setPvAddType(int addType) {
        this.moreAdLayout.setItemPvAddType(addType);
        this.oneAdLayout.setItemPvAddType(addType);
    }
}
