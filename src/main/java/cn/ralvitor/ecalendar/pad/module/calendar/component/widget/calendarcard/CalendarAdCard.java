/*
 * Shows one native ad inside a calendar card, in either a single-image or a three-image layout.
 * setCardData decides whether the card shows at all and posts loadAdIfVisible. loadAd then builds
 * an AdDexBean from the card's ad config and hands it to AdLoader, which reports back through
 * onAdLoaded or onFailed. onAdLoaded caches the item on the card's CalendarCardAdBean, expands the
 * container and binds the item by its type. The load state lives on that bean (mAdsBean,
 * hasBindAd, isLoadingAd), so the same bean is not requested twice. The close buttons collapse the
 * container at once for logged-in active members; for everyone else they show a VipGuideDialog and
 * collapse only when it closes.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardAdBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdLoader.AdCallback so the card itself receives load results. It is also an
 * ETADLayout that reportAdShown tags with card-level ad info, while its two inner ETADLayouts
 * carry per-ad info.
 */
public class CalendarAdCard extends ETADLayout implements AdLoader.AdCallback {

    /**
     * These view fields are filled by CalendarAdCard_ViewBinding when ButterKnife.bind runs in the
     * constructor, and that binding's unbind sets them back to null.
     */
    ETNetworkImageView mAdImg;
    ETNetworkImageView mAdLogoImg;
    ImageView mAdCloseImg;
    TextView mAdTxt;
    TextView mAdSourceTxt;
    TextView mAdDownloadTxt;
    NativeAdContainer mNativeAdContainer;
    ETADLayout mAdOnePicLayout;
    ETADLayout mLlThreePicParent;
    TextView mTvThreePicAdTitle;
    ETNetworkImageView mEtImg1;
    ETNetworkImageView mEtImg2;
    ETNetworkImageView mEtImg3;
    ETNetworkImageView mAdLogoThreePicImg;
    TextView mThreeAdSourceTxt;
    TextView mThreeAdDownloadTxt;
    /**
     * Created in the constructor with this view as its callback, so every result comes back to
     * onAdLoaded or onFailed.
     */
    private AdLoader mAdLoader;
    private Context mContext;
    /**
     * Set only when setCardData shows the card, and never cleared when a later call hides it.
     * loadAd and onAdLoaded cast its data to CalendarCardAdBean.
     */
    private CalendarCardBean mCardBean;

    /**
     * Taken from the config's id field, not ad_id (which goes to the loader). It is used as the ad
     * id for the inner layouts in reportAdShown.
     */
    private long mAdId;

    public CalendarAdCard(Context context) {
        this(context, null);
    }

    public CalendarAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding must come before anything touches mAdImg or mNativeAdContainer, or those fields are
     * still null. The image is sized to 30% of screen width with a height of 65% of that width;
     * for example a screenWidth of 1000 gives 300 by 195.
     */
    public CalendarAdCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_ad, this, true));
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        mAdLoader = new AdLoader((Activity) context);
        mAdLoader.setCallback(this);
        // 设置正确的布局
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdImg.getLayoutParams();
        params.width = (int) (AppConfig.screenWidth * 0.3f);
        params.height = (int) (params.width * 0.65f);
        // The card starts collapsed and is only expanded in onAdLoaded once an ad item arrives.
        collapseAdContainer();
    }

    /**
     * Handles the close images. Members are checked with isMemberActiveNoCache, while setCardData
     * and loadAd use isMemberActive. Only the three ids below react; any other view id does
     * nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close_img:
            case R.id.ad_close_three_pic_img:
            case R.id.big_ad_close_img:
                // 关闭广告
                if (AccountUtil.isLoggedIn(mContext) && CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                    collapseAdContainer();
                } else {
                    VipGuideDialog dialog = new VipGuideDialog(mContext, 0);
                    dialog.setStatWithExtra(-11, 57, 2);
                    dialog.setFrom("weather");
                    // The collapse happens only when the dialog reports that it closed, so the ad
                    // stays expanded while the dialog is open.
                    dialog.setCloseListener(this::collapseAdContainer);
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Shrinks the container to a 1-pixel-high transparent strip instead of hiding it, so the
     * container and the card both stay VISIBLE.
     */
    private void collapseAdContainer() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = 1;
        params.topMargin = 0;
        mNativeAdContainer.setLayoutParams(params);
        mNativeAdContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans));
    }

    /**
     * Restores wrap-content height and the card background. The top margin is not reset, so it
     * stays at the 0 that collapse set.
     */
    private void expandAdContainer() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNativeAdContainer.setLayoutParams(params);
        mNativeAdContainer.setBackgroundResource(R.drawable.home_img_card);
    }

    /**
     * Tags this card with id -1, passing JSON {"task": module_type} when the bean has data and
     * plain info otherwise. It then tags both inner layouts with mAdId, which loadAd must have set
     * beforehand. A JSONException from put skips the inner-layout tags as well.
     */
    private void reportAdShown() {
        try {
            JSONObject dataObj = null;
            if (mCardBean != null && mCardBean.data != null) {
                dataObj = new JSONObject();
                dataObj.put("task", mCardBean.module_type);
            }
            if (dataObj != null) {
                setAdInfoWithArgs(-1, 88, 0, dataObj.toString());
            } else {
                setAdInfo(-1, 88, 0);
            }
            mLlThreePicParent.setAdInfo(mAdId, 99, 0);
            mAdOnePicLayout.setAdInfo(mAdId, 99, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When hidden, mCardBean keeps whatever bean it held before. Posting the check defers it until
     * after layout, so the visible rect and measured sizes used by isMostlyHidden reflect the
     * laid-out card.
     */
    public void setCardData(CalendarCardBean bean) {
        if (CalendarCardCache.getInstance().isMemberActive() || bean == null || ViewUtils.shouldHideAds()) {
            setVisibility(GONE);
        } else {
            mCardBean = bean;
            setVisibility(VISIBLE);
            try {
                post(this::loadAdIfVisible);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Requests an ad at most once per bean. It collapses and returns when ads must not show. It
     * returns quietly when there is no ad config, when an item is already bound, or when a load is
     * in flight. Any exception, including a ClassCastException when data is not a
     * CalendarCardAdBean, collapses the container.
     */
    public void loadAd() {
        try {
            if (CalendarCardCache.getInstance().isMemberActive() || mCardBean == null || ViewUtils.shouldHideAds()) {
                collapseAdContainer();
                return;
            }
            CalendarCardAdBean dataBean = (CalendarCardAdBean) mCardBean.data;
            if (dataBean == null || dataBean.ad == null) return;
            if (dataBean.hasBindAd || dataBean.isLoadingAd) {
                return;
            }
            if (dataBean.mAdsBean == null) {
                AdDexBean dexBean = new AdDexBean();
                dexBean.adId = dataBean.ad.ad_id;
                mAdId = dataBean.ad.id;
                dexBean.sdkType = dataBean.ad.sdk_type;
                dexBean.backupAdId = dataBean.ad.backup_ad_id;
                dexBean.backupSdk = dataBean.ad.backup_sdk;
                // The flag is set before the request so calls made during the load return early.
                // onAdLoaded clears it; onFailed does not, so after a failure this bean never
                // starts another load.
                dataBean.isLoadingAd = true;
                mAdLoader.loadAds(dexBean);
                // Runs right after the request, before any result arrives.
                reportAdShown();
            } else {
                // Reached only when the bean already holds an item but hasBindAd is false. The
                // item is bound without a new request.
                onAdLoaded(dataBean.mAdsBean);
            }
        } catch (Exception e) {
            collapseAdContainer();
            Logger.error(e.getMessage());
        }
    }

    public void loadAdIfVisible() {
        if (!isMostlyHidden()) {
            loadAd();
        }
    }

    /**
     * Counts the view as mostly hidden when less than half its measured area is on screen.
     * Example: measured 400x200 gives a full area of 80000 and a threshold of 40000, so a visible
     * rect of 400x90 (36000) counts as hidden. When the measured size is zero the threshold is 0,
     * so the result is false.
     */
    public boolean isMostlyHidden() {
        if (getVisibility() != VISIBLE) {
            return true;
        }
        Rect visibleRect = new Rect();
        if (!getGlobalVisibleRect(visibleRect)) {
            return true;
        }
        int visibleArea = visibleRect.width() * visibleRect.height();
        int fullArea = getMeasuredHeight() * getMeasuredWidth();
        return visibleArea < (fullArea / 2);
    }

    /**
     * The item and flags are stored on the bean first, so a later loadAd does not start
     * another load. Unknown item types still expand the container but bind nothing.
     */
    @Override
    public void onAdLoaded(AdItem item) {
        try {
            if (mCardBean != null && mCardBean.data != null) {
                ((CalendarCardAdBean) mCardBean.data).mAdsBean = item;
                ((CalendarCardAdBean) mCardBean.data).hasBindAd = true;
                ((CalendarCardAdBean) mCardBean.data).isLoadingAd = false;
            }
            // Also runs for a null item, because no instanceof branch matches null.
            expandAdContainer();
            if (item instanceof LocalAdItem) {
                bindOtherAd((LocalAdItem) item);
            } else if (item instanceof ToutiaoAdData) {
                bindToutiaoAd((ToutiaoAdData) item);
            } else if (item instanceof GdtAdItem) {
                bindGdtAd((GdtAdItem) item);
            }
            // 广告曝光判断
            ETADExposureUtil.reportExposure(this, 0, AppConfig.screenHeight);
            ETADExposureUtil.reportExposure(mLlThreePicParent, 0, AppConfig.screenHeight);
            ETADExposureUtil.reportExposure(mAdOnePicLayout, 0, AppConfig.screenHeight);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onFailed(String s, String s1) {
        // Collapses the container only; the bean's isLoadingAd and hasBindAd are left as they
        // were.
        collapseAdContainer();
    }

    /**
     * Fewer than 3 images selects the single-image layout. It shows the first image when one
     * exists and otherwise falls back to getImgUrl; for example, 2 images show image 0. With 3 or
     * more images the first three fill the grid. Exposure is registered on whichever layout is
     * visible.
     */
    private void bindToutiaoAd(ToutiaoAdData item) {
        if (item != null) {
            final List<String> imgList = item.getImageArray();
            if (imgList == null || imgList.size() < 3) {
                mLlThreePicParent.setVisibility(View.GONE);
                mAdOnePicLayout.setVisibility(View.VISIBLE);
                if (imgList != null && !imgList.isEmpty()) {
                    mAdImg.loadImage(imgList.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(item.getDesc());
                mAdSourceTxt.setText(item.getTitle());
                mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
                mAdDownloadTxt.setVisibility(item.isAPP() ? View.VISIBLE : View.GONE);
                // 注册广告曝光
                item.onExposured(mAdOnePicLayout);
            } else {
                mLlThreePicParent.setVisibility(View.VISIBLE);
                mAdOnePicLayout.setVisibility(View.GONE);
                mEtImg1.loadImage(imgList.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imgList.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imgList.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(item.getDesc());
                mThreeAdSourceTxt.setText(item.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.toutiao_logo);
                mThreeAdDownloadTxt.setVisibility(item.isAPP() ? View.VISIBLE : View.GONE);
                item.onExposured(mLlThreePicParent);
            }
        }
    }

    /**
     * In the single-image layout the main image is used when it is not blank, and the icon
     * otherwise.
     */
    private void bindGdtAd(GdtAdItem item) {
        if (item != null) {
            final List<String> imgList = item.getImageArray();
            if (imgList == null || imgList.size() < 3) {
                mLlThreePicParent.setVisibility(View.GONE);
                mAdOnePicLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isBlank(item.getImgUrl())) {
                    mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(item.getIconUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(item.getDesc());
                mAdSourceTxt.setText(item.getTitle());
                mAdLogoImg.setImageResource(R.drawable.gdt_logo);
                mAdDownloadTxt.setVisibility(item.isAPP() ? View.VISIBLE : View.GONE);
            } else {
                mLlThreePicParent.setVisibility(View.VISIBLE);
                mAdOnePicLayout.setVisibility(View.GONE);
                mEtImg1.loadImage(imgList.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imgList.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imgList.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(item.getDesc());
                mThreeAdSourceTxt.setText(item.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);
                mThreeAdDownloadTxt.setVisibility(item.isAPP() ? View.VISIBLE : View.GONE);
            }
            // 注册广告曝光判断组件
            NativeUnifiedADData adData = item.getGDTMediaAd();
            // Existing click listeners on both layouts are cleared, and both layouts are handed to
            // the SDK's bindAdToView with zero-size layout params. Events then go to an
            // AdEventListener built with this card.
            if (adData != null) {
                mAdOnePicLayout.setOnClickListener(null);
                mLlThreePicParent.setOnClickListener(null);
                List<View> list = new ArrayList<>();
                list.add(mAdOnePicLayout);
                list.add(mLlThreePicParent);
                adData.bindAdToView(mContext, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), list);
                adData.setNativeAdEventListener(new AdEventListener(this));
            }
        }
    }

    /**
     * Uses the item's source icon when it is not blank and the logo_liyue drawable otherwise. Only
     * the layout that is shown gets a new click listener (which calls item.onClicked and then
     * reportClick) and has its adItem set; the hidden layout keeps any listener from an earlier
     * bind.
     */
    private void bindOtherAd(final LocalAdItem item) {
        if (item != null) {
            final List<String> imgList = item.getImageArray();
            if (imgList == null || imgList.size() < 3) {
                mLlThreePicParent.setVisibility(View.GONE);
                mAdOnePicLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isBlank(item.getImgUrl())) {
                    mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(item.getIconUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(item.getDesc());
                mAdSourceTxt.setText(item.getTitle());
                if (StringUtils.isBlank(item.getSourceIcon())) {
                    mAdLogoImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoImg.loadImage(item.getSourceIcon(), R.drawable.blank);
                }
                mAdDownloadTxt.setVisibility(item.isAPP() ? View.VISIBLE : View.GONE);
                mAdOnePicLayout.setOnClickListener(view -> {
                    item.onClicked(view);
                    mAdOnePicLayout.reportClick();
                });
                mAdOnePicLayout.adItem = item;
            } else {
                mLlThreePicParent.setVisibility(View.VISIBLE);
                mAdOnePicLayout.setVisibility(View.GONE);
                mEtImg1.loadImage(imgList.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imgList.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imgList.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(item.getDesc());
                mThreeAdSourceTxt.setText(item.getTitle());
                if (StringUtils.isBlank(item.getSourceIcon())) {
                    mAdLogoThreePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoThreePicImg.loadImage(item.getSourceIcon(), R.drawable.blank);
                }
                mThreeAdDownloadTxt.setVisibility(item.isAPP() ? View.VISIBLE : View.GONE);
                mLlThreePicParent.setOnClickListener(view -> {
                    item.onClicked(view);
                    mLlThreePicParent.reportClick();
                });
                mLlThreePicParent.adItem = item;
            }
        }
    }


}
