/*
 * Shows one ad in a view that holds three alternative cards: a poff card with title, subtitle and
 * banner, a one-image card and a three-image card. showPoffAd first reads the ad list for
 * existedEntrance. When that list is empty it falls back to loadAdData, which hands the first ad
 * for shortEntrance to AdLoader. AdLoader's onAdLoaded callback then binds the loaded item by its
 * concrete class. Both display paths end by scheduling a delayed AdPositionRunnable. Membership,
 * ViewUtils.shouldHideAds or onViewClicked hide the view, and the AdLoader callback follows window
 * attach and detach.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ads.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class HuangLiPoffAdView extends LinearLayout implements AdLoader.AdCallback, View.OnAttachStateChangeListener {
    /**
     * ButterKnife.bind in the constructor fills these fields through
     * HuangLiPoffAdView_ViewBinding. showPoffAd shows the poff card and hides the other two, while
     * the bind methods switch only between the one-image and three-image cards.
     */
    TextView mTvOnePicAdTitle;
    ETNetworkImageView mAdOnePicImg;
    ConstraintLayout mClOnePicParent;
    TextView mTvThreePicAdTitle;
    ETNetworkImageView mEtImg1;
    ETNetworkImageView mEtImg2;
    ETNetworkImageView mEtImg3;
    ETNetworkImageView mAdLogoOnePicImg;
    ETNetworkImageView mAdLogoThreePicImg;
    LinearLayout mLlThreePicParent;
    ETADLayout mAdLayout;
    NativeAdContainer mNativeAdContainer;
    TextView mTvAdHintOnePic;
    ConstraintLayout mClPoffParent;
    TextView mTvPoffTitle;
    ETNetworkImageView mAdPoffImg;
    TextView mAdPoffSubTitle;

    /**
     * Created lazily with AppConfig.peacockKey by whichever of loadAdData or showPoffAd runs
     * first.
     */
    private PeacockManager peacockManager;
    /**
     * Parsed by showPoffAd and reparsed only while it is null. A list that parsed but is empty is
     * kept, so every later call goes straight to loadAdData.
     */
    private AdParser adResponse;
    /**
     * The ad being shown. The poff click listener reads this field at click time, so replacing it
     * changes what a click opens.
     */
    AdDexBean currentAd;

    Context context;
    private AdLoader adLoader;
    /**
     * Set by onAdLoaded and never cleared here, so after the first load onFailed no longer hides
     * the view.
     */
    private boolean adLoaded = false;
    /**
     * showPoffAd returns early while poffVisible is true and userDismissed is false. Closing
     * through VipGuideDialog sets userDismissed, which lets the next call rebind.
     */
    private boolean poffVisible = false;
    private boolean userDismissed = false;

    public HuangLiPoffAdView(Context context) {
        this(context, null);
    }

    public HuangLiPoffAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context must be an Activity, because AdLoader receives it through a cast and any other
     * Context throws ClassCastException here. The bind call must come before mAdLayout is used at
     * the end.
     */
    public HuangLiPoffAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_huangli_poff_ad, this, true));
        adLoader = new AdLoader((Activity) context);
        // The view starts hidden and becomes visible only in showPoffAd or when onAdLoaded delivers
        // a loaded ad.
        setVisibility(GONE);
        addOnAttachStateChangeListener(this);
        // The border color is the theme color at 30% alpha: 255 * 0.3f is 76.5, which truncates to
        // 76.
        int color = ColorUtils.setAlphaComponent(AppConfig.themeColor, (int) (255 * 0.3f));
        ViewUtils.applyRoundBackground(mAdLayout, color, 1, 4);
    }

    /**
     * Loads the regular ad for entrance. The first parsed ad is tagged on mAdLayout and passed to
     * AdLoader, and the result arrives later through onAdLoaded or onFailed. channelId is used
     * directly as the position id.
     */
    public void loadAdData(int channelId, String entrance) {
        mTvAdHintOnePic.setVisibility(VISIBLE);
        if (peacockManager == null) {
            peacockManager = PeacockManager.getInstance(context, AppConfig.peacockKey);
        }
        int positionId = channelId;
        String json = peacockManager.getCommonADJSONData(context, positionId, entrance);
        AdParser parser = AdParser.parseAdList(json, CalendarPreferences.getInstance(context));
        if (parser != null && parser.adList != null && parser.adList.size() > 0) {
            currentAd = parser.adList.get(0);
        }
        if (currentAd != null) {
            mAdLayout.setAdInfo(currentAd.id, 4, currentAd.isAnchor);
            adLoader.loadAds(currentAd);
            adLoader.setCallback(this);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Shows the poff ad for existedEntrance, or the regular ad for shortEntrance when none is
     * configured. Membership and the hide flag are checked first, so they remove even an ad
     * already on screen.
     */
    public void showPoffAd(int channelId, String existedEntrance, String shortEntrance) {
        if (CalendarCardCache.getInstance().isMemberActive() || ViewUtils.shouldHideAds()) {
            setVisibility(GONE);
            return;
        }

        if (poffVisible && !userDismissed) {
            return;
        }

        if (adResponse == null) {
            if (peacockManager == null) {
                peacockManager = PeacockManager.getInstance(context, AppConfig.peacockKey);
            }
            String json = peacockManager.getCommonADJSONData(context, channelId, existedEntrance);
            adResponse = AdParser.parseAdList(json, CalendarPreferences.getInstance(context));
        }
        // No poff ad configured: fall back to the regular ad slot
        if (adResponse == null || adResponse.adList == null || adResponse.adList.size() < 1) {
            loadAdData(channelId, shortEntrance);
            return;
        }
        // Only the poff card is shown. The other two are hidden in case an earlier loadAdData
        // result bound one of them.
        setVisibility(VISIBLE);
        mClPoffParent.setVisibility(VISIBLE);
        mLlThreePicParent.setVisibility(GONE);
        mClOnePicParent.setVisibility(GONE);
        currentAd = adResponse.adList.get(0);
        mAdLayout.setAdInfo(currentAd.id, 4, currentAd.isAnchor);
        mTvPoffTitle.setText(currentAd.title);
        mAdPoffSubTitle.setText(currentAd.subtitle);
        mClPoffParent.setOnClickListener(v -> mAdLayout.jumpToAd(currentAd));
        mAdPoffImg.loadImage(currentAd.banner, R.drawable.shape_common_img_bg);
        poffVisible = true;
        userDismissed = false;
        scheduleExposureCheck();
    }

    /**
     * Posts an AdPositionRunnable for this view after 200 ms. The no-argument Handler binds to the
     * calling thread's Looper, so that thread must have one. Every call posts again.
     */
    public void scheduleExposureCheck() {
        new Handler().postDelayed(new AdPositionRunnable(this), 200);
    }

    /**
     * Shows the view and dispatches on the AdItem class. An item of any other class only makes the
     * view visible and schedules the runnable, leaving the cards as they were.
     */
    @Override
    public void onAdLoaded(AdItem adItem) {
        adLoaded = true;
        setVisibility(VISIBLE);
        if (adItem instanceof LocalAdItem) {
            LocalAdItem localAdItem = (LocalAdItem) adItem;
            bindLiyueAd(localAdItem);
        } else if (adItem instanceof ToutiaoAdData) {
            ToutiaoAdData toutiaoAdData = (ToutiaoAdData) adItem;
            bindToutiaoAd(toutiaoAdData);
        } else if (adItem instanceof GdtAdItem) {
            GdtAdItem gdtAdItem = (GdtAdItem) adItem;
            bindGdtAd(gdtAdItem);
        }
        scheduleExposureCheck();
    }

    @Override
    public void onFailed(String substitution, String reason) {
        if (!adLoaded) {
            setVisibility(GONE);
        }
    }

    /**
     * Chooses the card by image count. Three or more images show the three-image card with the
     * first three, and one or two show the one-image card. A null or empty list uses getImgUrl
     * instead. For example, two images give the one-image card with images.get(0).
     */
    private void bindToutiaoAd(ToutiaoAdData data) {
        if (data != null) {
            List<String> images = data.getImageArray();
            if (images != null && images.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mClOnePicParent.setVisibility(GONE);
                mEtImg1.loadImage(images.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(images.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(images.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(data.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.toutiao_logo);
            } else {
                mClOnePicParent.setVisibility(VISIBLE);
                mLlThreePicParent.setVisibility(GONE);
                if (images != null && !images.isEmpty()) {
                    mAdOnePicImg.loadImage(images.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(data.getDesc());
                mAdLogoOnePicImg.setImageResource(R.drawable.toutiao_logo);
            }
            data.onExposured(mAdLayout);
        }
    }

    /**
     * Uses the same image-count rule as bindToutiaoAd, with gdt_logo as the logo.
     */
    private void bindGdtAd(GdtAdItem data) {
        if (data != null) {
            List<String> images = data.getImageArray();
            if (images != null && images.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mClOnePicParent.setVisibility(GONE);
                mEtImg1.loadImage(images.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(images.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(images.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(data.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);
            } else {
                mClOnePicParent.setVisibility(VISIBLE);
                mLlThreePicParent.setVisibility(GONE);
                if (images != null && !images.isEmpty()) {
                    mAdOnePicImg.loadImage(images.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(data.getDesc());
                mAdLogoOnePicImg.setImageResource(R.drawable.gdt_logo);
            }

            // When the SDK ad object exists, mAdLayout's own click listener is cleared and
            // mAdLayout is registered as the only click view inside mNativeAdContainer.
            // HuangLiPoffAdListener then receives the ad's events.
            NativeUnifiedADData ad = data.getGDTMediaAd();
            if (ad != null) {
                mAdLayout.setOnClickListener(null);
                List<View> clickViews = new ArrayList<>();
                clickViews.add(mAdLayout);
                ad.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickViews);
                ad.setNativeAdEventListener(new HuangLiPoffAdListener(this));
            }
        }
    }

    /**
     * Same image-count rule as bindToutiaoAd. The logo is loaded from getSourceIcon, or logo_liyue
     * is used when that is blank.
     */
    private void bindLiyueAd(LocalAdItem adItem) {
        if (adItem != null) {
            List<String> images = adItem.getImageArray();
            if (images != null && images.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mClOnePicParent.setVisibility(GONE);
                mEtImg1.loadImage(images.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(images.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(images.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(adItem.getDesc());
                if (StringUtils.isBlank(adItem.getSourceIcon())) {
                    mAdLogoThreePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoThreePicImg.loadImage(adItem.getSourceIcon(), R.drawable.blank);
                }
            } else {
                mClOnePicParent.setVisibility(VISIBLE);
                mLlThreePicParent.setVisibility(GONE);
                if (images != null && !images.isEmpty()) {
                    mAdOnePicImg.loadImage(images.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(adItem.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(adItem.getDesc());
                if (StringUtils.isBlank(adItem.getSourceIcon())) {
                    mAdLogoOnePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoOnePicImg.loadImage(adItem.getSourceIcon(), R.drawable.blank);
                }
            }
            // mAdLayout keeps the item. A click lets the item handle it first and then calls
            // reportClick.
            mAdLayout.adItem = adItem;
            mAdLayout.setOnClickListener(v -> {
                adItem.onClicked(v);
                mAdLayout.reportClick();
            });
        }
    }

    /**
     * Restores the AdLoader callback that onViewDetachedFromWindow set to null, so a reattached
     * view is registered again.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (adLoader != null) {
            adLoader.setCallback(this);
        }
    }

    /**
     * Handles the three close ids. A logged-in account with an active membership, checked without
     * the cache, hides the view at once. Anyone else sees VipGuideDialog, and the view and all
     * cards are hidden, with userDismissed set, only when its close listener runs.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close_one_pic_img:
            case R.id.ad_close_three_pic_img:
            case R.id.ad_poff_close_img:
                if (AccountUtil.isLoggedIn(context) && CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                    setVisibility(GONE);
                } else {
                    VipGuideDialog dialog = new VipGuideDialog(context, 0);
                    dialog.setStat(-14, 57);
                    dialog.setFrom("almanac");
                    dialog.setCloseListener(() -> {
                        setVisibility(GONE);
                        mClPoffParent.setVisibility(View.GONE);
                        mLlThreePicParent.setVisibility(View.GONE);
                        mClOnePicParent.setVisibility(View.GONE);
                        userDismissed = true;
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (adLoader != null) {
            adLoader.setCallback(null);
        }
    }
}
