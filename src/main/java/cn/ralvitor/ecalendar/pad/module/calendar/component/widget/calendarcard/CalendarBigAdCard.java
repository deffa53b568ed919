/*
 * Shows one large native ad inside a calendar card. The ad comes from an item already cached on
 * the card's CalendarCardAdBean, from the server ad itself when it carries a title and banner, or
 * from AdLoader. bindCard decides whether the card is shown and posts loadAdIfVisible. loadAd
 * checks the member and hide-ads conditions and the bean's flags, then either binds at once
 * through onAdLoaded or asks AdLoader, whose callback ends in onAdLoaded or onFailed. onAdLoaded
 * caches the item on the bean, expands the container, binds by the item's runtime type and reports
 * exposure. The container collapses on failure, on close, or when ads must be hidden.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardAdBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarBigAdCard extends ETADLayout implements AdLoader.AdCallback {

    /**
     * Assigned by CalendarBigAdCard_ViewBinding when ButterKnife.bind runs in the constructor, and
     * set back to null by its unbind.
     */
    NativeAdContainer mNativeAdContainer;
    ETADLayout        mBigAdLayout;
    TextView          mBigAdTxt;
    ETNetworkImageView mBigAdImg;
    ETNetworkImageView mBigAdLogoImg;
    TextView          mBigAdSourceTxt;
    TextView          mBigAdTagTxt;
    TextView          mBigAdDownloadTxt;
    /**
     * Set only in bindCard on the shown path. While it is null, loadAd only collapses the
     * container.
     */
    private   CalendarCardBean cardBean;
    private   Context   mContext;
    /**
     * The server ad's id field. It is written in loadAd only when no item is cached yet, and
     * reportAdEvent passes it to mBigAdLayout.setAdInfo.
     */
    private   long      adId;
    private   AdLoader  adLoader;

    /**
     * 折叠广告容器
     */
    private void collapseAdContainer() {
        // The cast needs the parent to be a RelativeLayout and throws ClassCastException
        // otherwise. A height of 1 keeps the container in the layout while showing nothing, and
        // the transparent color drops the card background.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.topMargin = 0;
        mNativeAdContainer.setLayoutParams(layoutParams);
        mNativeAdContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans));
    }

    /**
     * 展开广告容器
     */
    private void expandAdContainer() {
        // Height follows the bound content and the card drawable returns. topMargin is not touched
        // here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mNativeAdContainer.setLayoutParams(layoutParams);
        mNativeAdContainer.setBackgroundResource(R.drawable.home_img_card);
    }

    public CalendarBigAdCard(Context context) {
        this(context, null);
    }

    public CalendarBigAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarBigAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_calendar_big_ad, this, true);
        ButterKnife.bind(this, contentView);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException during construction.
        adLoader = new AdLoader((Activity) context);
        adLoader.setCallback(this);
        FrameLayout.LayoutParams bigAdImgParams = (FrameLayout.LayoutParams) mBigAdImg.getLayoutParams();
        // Image height is 40% of the screen width. For example, a screenWidth of 1080 gives (int)
        // 432.0 = 432.
        bigAdImgParams.height = (int) (AppConfig.screenWidth * 0.4f);
        // The card starts collapsed and is expanded only once an ad is bound in onAdLoaded.
        collapseAdContainer();
    }

    /**
     * Tags this card with stat info (-1, 88, 0), adding the card's module_type as "task" when a
     * bean exists. It also tags the inner layout with adId and 99. A JSONException from put is
     * only printed.
     */
    private void reportAdEvent() {
        try {
            JSONObject eventObj = null;
            if (cardBean != null) {
                eventObj = new JSONObject();
                eventObj.put("task", cardBean.module_type);
            }
            if (eventObj != null) {
                setAdInfoWithArgs(-1L, 88, 0, eventObj.toString());
            } else {
                setAdInfo(-1L, 88, 0);
            }
            mBigAdLayout.setAdInfo(adId, 99, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindCard(CalendarCardBean cardBean) {
        // Any of the three conditions makes the whole card GONE. cardBean is not cleared here, so
        // an earlier bean stays set.
        if (CalendarCardCache.getInstance().isMemberActive() || cardBean == null || ViewUtils.shouldHideAds()) {
            setVisibility(GONE);
        } else {
            this.cardBean = cardBean;
            setVisibility(VISIBLE);
            try {
                // post defers the check to a later pass of the message queue, when the view has
                // been laid out, so isMostlyHidden measures real sizes.
                post(this::loadAdIfVisible);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    public void loadAd() {
        try {
            // These are the same conditions as in bindCard, checked again because loadAd is
            // public. Here the container collapses instead of the card becoming GONE.
            if (CalendarCardCache.getInstance().isMemberActive() || cardBean == null || ViewUtils.shouldHideAds()) {
                collapseAdContainer();
                return;
            }
            // If data is some other type, the cast throws and the catch below collapses the
            // container.
            CalendarCardAdBean adBean = (CalendarCardAdBean) cardBean.data;
            if (adBean == null || adBean.ad == null) {
                return;
            }
            // hasBindAd is set in onAdLoaded. After that, every call returns here without
            // rebinding or reloading.
            if (adBean.hasBindAd) {
                return;
            }
            if (adBean.mAdsBean == null) {
                AdDexBean adDexBean = new AdDexBean();
                adDexBean.adId = adBean.ad.ad_id;
                adId = adBean.ad.id;
                adDexBean.sdkType = adBean.ad.sdk_type;
                adDexBean.backupAdId = adBean.ad.backup_ad_id;
                adDexBean.backupSdk = adBean.ad.backup_sdk;
                adDexBean.title = adBean.ad.title;
                adDexBean.banner = adBean.ad.banner;
                adDexBean.actionUrl = adBean.ad.action_url;
                // Cleared in onAdLoaded once an ad is bound.
                adBean.isLoadingAd = true;
                // With both title and banner present, the server ad is bound at once with no
                // network load. Otherwise AdLoader requests an ad built from the ids and sdk
                // fields and answers through onAdLoaded or onFailed.
                if (!StringUtils.isBlank(adDexBean.title) && !StringUtils.isBlank(adDexBean.banner)) {
                    onAdLoaded(adBean.ad);
                } else {
                    adLoader.loadAds(adDexBean);
                }
                // Runs on both paths, so it can run before an asynchronous load has returned.
                reportAdEvent();
            } else {
                onAdLoaded(adBean.mAdsBean);
            }
        } catch (Exception e) {
            collapseAdContainer();
            Logger.error(e.getMessage());
        }
    }

    /**
     * An ad loads only when at least half of the view's area is on screen.
     */
    public void loadAdIfVisible() {
        if (!isMostlyHidden()) {
            loadAd();
        }
    }

    /**
     * Returns true when the view is not VISIBLE, has no on-screen part, or shows less than half
     * its measured area. For example, a 600x400 view has an area of 240000; a visible rect of
     * 600x150 gives 90000, which is below 120000, so the result is true.
     */
    public boolean isMostlyHidden() {
        if (getVisibility() != View.VISIBLE) {
            return true;
        }
        Rect visibleRect = new Rect();
        if (!getGlobalVisibleRect(visibleRect)) {
            return true;
        }

        int viewArea = getMeasuredHeight() * getMeasuredWidth();
        int onScreenArea = visibleRect.width() * visibleRect.height();
        // viewArea / 2 is integer division; for an odd area such as 7, the threshold is 3.
        return onScreenArea < viewArea / 2;
    }

    @Override
    public void onAdLoaded(AdItem mAdsBean) {
        try {
            // Binding below still happens when no bean is set; only the caching is skipped.
            if (cardBean != null && cardBean.data != null) {
                CalendarCardAdBean bean = (CalendarCardAdBean) cardBean.data;
                // Storing the ad on the bean lets loadAd reuse it and skip loading next
                // time.
                bean.mAdsBean = mAdsBean;
                // Because mAdsBean is stored and hasBindAd is set, a later loadAd returns early
                // instead of loading again.
                bean.hasBindAd = true;
                bean.isLoadingAd = false;
            }
            // The container expands before the type checks. An AdItem of any other type is still
            // expanded and reported, but no view is filled.
            expandAdContainer();
            if (mAdsBean instanceof LocalAdItem) {//自家广告
                bindLiyueAd((LocalAdItem) mAdsBean);
            } else if (mAdsBean instanceof ToutiaoAdData) {//头条广告
                bindToutiaoAd((ToutiaoAdData) mAdsBean);
            } else if (mAdsBean instanceof GdtAdItem) {//广点通广告
                bindGdtAd((GdtAdItem) mAdsBean);
            } else if (mAdsBean instanceof CalendarCardAdBean.CardAdBean) {//卡片的广告
                bindCardAd((CalendarCardAdBean.CardAdBean) mAdsBean);
            }
            // 广告曝光上报
            ETADExposureUtil.reportExposure(this, 0, AppConfig.screenHeight);
            ETADExposureUtil.reportExposure(mBigAdLayout, 0, AppConfig.screenHeight);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onFailed(String code, String content) {
        collapseAdContainer();
    }

    /**
     * The logo and download views are hidden. The tag shows the subtitle, or the default ad string
     * when the subtitle is blank. mBigAdSourceTxt is not set here. A click forwards to the item
     * and then reports the click on mBigAdLayout.
     */
    private void bindCardAd(CalendarCardAdBean.CardAdBean cardAdBean) {
        if (cardAdBean != null) {
            mBigAdLayout.setVisibility(VISIBLE);
            mBigAdImg.loadImage(cardAdBean.banner, R.drawable.shape_common_img_bg, new BlurImageListener());
            mBigAdLogoImg.setVisibility(GONE);
            mBigAdTxt.setText(cardAdBean.title);
            mBigAdTagTxt.setText(StringUtils.isBlank(cardAdBean.subtitle) ? mContext.getString(R.string.ad) : cardAdBean.subtitle);
            mBigAdDownloadTxt.setVisibility(GONE);
            mBigAdLayout.setOnClickListener(view -> {
                cardAdBean.onClicked(view);
                mBigAdLayout.reportClick();
            });
        }
    }

    /**
     * Uses the first image in the array, or getImgUrl when the array is null or empty. The item is
     * told about exposure with mBigAdLayout as its view.
     */
    private void bindToutiaoAd(ToutiaoAdData ad) {
        if (ad != null) {
            List<String> picList = ad.getImageArray();
            mBigAdLayout.setVisibility(VISIBLE);
            if (picList != null && !picList.isEmpty()) {
                mBigAdImg.loadImage(picList.get(0), R.drawable.shape_common_img_bg, new BlurImageListener());
            } else {
                mBigAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg, new BlurImageListener());
            }
            mBigAdTxt.setText(ad.getDesc());
            mBigAdSourceTxt.setText(ad.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            mBigAdLogoImg.setImageResource(R.drawable.toutiao_logo);
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(ad.isAPP() ? VISIBLE : GONE);
            ad.onExposured(mBigAdLayout);
        }
    }

    /**
     * When the SDK media ad exists, this view's own click listener is cleared and mBigAdLayout is
     * registered as the click view through bindAdToView on mNativeAdContainer. Ad events then go
     * to CalendarBigAdCardEventListener.
     */
    private void bindGdtAd(GdtAdItem ad) {
        if (ad != null) {
            List<String> imageList = ad.getImageArray();
            mBigAdLayout.setVisibility(VISIBLE);
            if (imageList != null && !imageList.isEmpty()) {
                mBigAdImg.loadImage(imageList.get(0), R.drawable.shape_common_img_bg, new BlurImageListener());
            } else {
                mBigAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg, new BlurImageListener());
            }
            mBigAdTxt.setText(ad.getDesc());
            mBigAdSourceTxt.setText(ad.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            mBigAdLogoImg.setImageResource(R.drawable.gdt_logo);
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(ad.isAPP() ? VISIBLE : GONE);
            NativeUnifiedADData mediaAd = ad.getGDTMediaAd();
            if (mediaAd != null) {
                mBigAdLayout.setOnClickListener(null);
                List<View> clickView = new ArrayList<>();
                clickView.add(mBigAdLayout);
                mediaAd.bindAdToView(mContext, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickView);
                mediaAd.setNativeAdEventListener(new CalendarBigAdCardEventListener(this));
            }
        }
    }

    /**
     * The logo comes from the item's source icon, or a bundled drawable when the icon is blank.
     * The item is stored on mBigAdLayout.adItem, and clicks go to the item before being reported.
     */
    private void bindLiyueAd(LocalAdItem ad) {
        if (ad != null) {
            List<String> picList = ad.getImageArray();
            mBigAdLayout.setVisibility(VISIBLE);
            if (picList != null && !picList.isEmpty()) {
                mBigAdImg.loadImage(picList.get(0), R.drawable.shape_common_img_bg, new BlurImageListener());
            } else {
                mBigAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg, new BlurImageListener());
            }
            mBigAdTxt.setText(ad.getDesc());
            mBigAdSourceTxt.setText(ad.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            if (StringUtils.isBlank(ad.getSourceIcon())) {
                mBigAdLogoImg.setImageResource(R.drawable.logo_liyue);
            } else {
                mBigAdLogoImg.loadImage(ad.getSourceIcon(), R.drawable.blank);
            }
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(ad.isAPP() ? VISIBLE : GONE);
            mBigAdLayout.setOnClickListener(view -> {
                ad.onClicked(view);
                mBigAdLayout.reportClick();
            });
            mBigAdLayout.adItem = ad;
        }
    }

    /**
     * The view binding wires this to the close image. A logged-in user whose membership is active,
     * checked without the cache, collapses the ad at once. Anyone else sees VipGuideDialog, and
     * the ad collapses only when that dialog's close listener fires.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.big_ad_close_img:
                if (AccountUtil.isLoggedIn(mContext) && CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                    collapseAdContainer();
                } else {
                    VipGuideDialog dialog = new VipGuideDialog(mContext, 0);
                    dialog.setStatWithExtra(-11, 57, 2);
                    dialog.setFrom("weather");
                    dialog.setCloseListener(this::collapseAdContainer);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success, the loaded bitmap is scaled and blurred through BitmapUtils and set as
     * mBigAdImg's background. Devices with SDK 16 or lower use the older setBackgroundDrawable. An
     * exception, such as one from a missing bitmap, is only logged.
     */
    private class BlurImageListener implements ETNetImageView.OnImageLoadListener {
        @Override
        public void onLoadSuccess(ETNetImageView imageView) {
            try {
                Bitmap blurBitmap = BitmapUtils.fastBlur(BitmapUtils.scaleBitmap(imageView.getImageBitmap(), 10), 8, true);
                if (Build.VERSION.SDK_INT > 16) {
                    mBigAdImg.setBackground(new BitmapDrawable(blurBitmap));
                } else {
                    mBigAdImg.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        @Override
        public void onLoadFailed(ETNetImageView imageView, String url) {

        }

    }
}
