/*
 * Shows one small native ad in the weather screen and hides itself whenever there is nothing to
 * show. loadAd picks the ad position's data and asks an AdLoader for an ad. The loader's callbacks
 * then either reveal the view and fill it through one of three binders, or keep it hidden on
 * failure. Each binder chooses between a three-picture layout and a single-picture layout from the
 * number of images. Each binder also sets the ad tag text and wires click or exposure reporting
 * for its ad source. Members never see the ad, and the close buttons hide it directly only for
 * logged-in members; other users get a membership prompt first.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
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
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the loader's results through the AdCallback methods onAdLoaded and onFailed.
 */
public class WeatherSmallAdLayout extends LinearLayout implements AdLoader.AdCallback {
    TextView mBigAdTagTxt;
    LinearLayout mLlThreePicParent;
    RelativeLayout mAdOnePicLayout;
    ETNetworkImageView mEtImg1;
    ETNetworkImageView mEtImg2;
    ETNetworkImageView mEtImg3;
    ETNetworkImageView mAdLogoThreePicImg;
    TextView mTvThreePicAdTitle;
    ETNetworkImageView mAdImg;
    ETADLayout mAdLayout;
    TextView mAdTagTxt;
    ETNetworkImageView mAdLogoImg;
    TextView mAdTxt;
    ImageView mAdCloseImg;
    NativeAdContainer mNativeAdContainer;
    /**
     * The position data chosen by the last loadAd, or null when no ad applies; reportExposure does
     * nothing while it is null.
     */
    private AdDexBean adData;
    private AdLoader adLoader;
    private Context context;
    /**
     * Becomes true once any ad has been shown, so that a later failure callback does not hide an
     * ad already on screen.
     */
    private boolean adLoaded;

    public WeatherSmallAdLayout(Context context) {
        this(context, null);
    }

    public WeatherSmallAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherSmallAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_weather_small_feed_ad, this, true);
        ButterKnife.bind(this, view);
        // The context must be an Activity, or this cast throws and the view cannot be built.
        adLoader = new AdLoader((Activity) context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        // The single-picture image gets a width of 26% of the screen width, for example 260 px on
        // a 1000 px wide screen.
        lp.width = (int) (AppConfig.screenWidth * 0.26f);
        // Stays gone until onAdLoaded makes it visible.
        setVisibility(GONE);
    }


    public void loadAd(String adPositionInfo) {

        // Active members get no ad at all; the view is hidden and nothing is requested.
        if (CalendarCardCache.getInstance().isMemberActive()) {
            setVisibility(GONE);
            return;
        }
        adData = WeatherAdModel.getAd(adPositionInfo);
        // When the position has no ad data, nothing is requested and the view keeps its current
        // visibility.
        if (adData != null) {
            mAdLayout.setAdInfo(adData.id, 13, adData.isAnchor);
            adLoader.loadAds(adData);
            // Registers this view to receive onAdLoaded or onFailed for the request.
            adLoader.setCallback(this);
        }
    }

    public void reportExposure() {
        // The offset is the status bar plus a 44 dp bar, for example 24 + 88 = 112 px at density
        // 2. It is passed with the screen height to the exposure report.
        int paddingTop = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        if (adData != null) {
            ETADExposureUtil.reportExposure(mAdLayout, paddingTop, AppConfig.screenHeight);
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both close buttons, in the one-picture and three-picture layouts, share the same
            // handling.
            case R.id.ad_close_img:
            case R.id.ad_close_three_pic_img:
                // Membership is rechecked without the cache, so a membership bought since the ad
                // was loaded takes effect at once.
                if (AccountUtil.isLoggedIn(context) && CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                    setVisibility(GONE);
                } else {
                    VipGuideDialog dialog = new VipGuideDialog(context, 0);
                    dialog.setStatWithExtra(-11, 57, 2);
                    dialog.setFrom("weather");
                    // For everyone else the ad is hidden only when the membership dialog is
                    // closed.
                    dialog.setCloseListener(() -> setVisibility(GONE));
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onAdLoaded(AdItem item) {
        adLoaded = true;
        // The view becomes visible before binding, so it also shows for an item of any other type,
        // which no branch below fills in.
        setVisibility(VISIBLE);
        if (item instanceof LocalAdItem) {
            bindOtherAd((LocalAdItem) item);
        } else if (item instanceof ToutiaoAdData) {
            bindToutiaoAd((ToutiaoAdData) item);
        } else if (item instanceof GdtAdItem) {
            bindGdtAd((GdtAdItem) item);
        }
    }

    @Override
    public void onFailed(String ad_source_apn, String ad_app_code) {
        // A failure only hides the view if nothing has been shown yet.
        if (!adLoaded) {
            setVisibility(GONE);
        }
    }

    private void bindToutiaoAd(ToutiaoAdData item) {
        if (item != null) {
            List<String> imageList = item.getImageArray();
            // Three or more images select the three-picture layout and use only the first three;
            // fewer select the single-picture layout.
            if (imageList != null && imageList.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(imageList.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageList.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageList.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(item.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.toutiao_logo);

            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                // Without any images, the single picture falls back to the item's own image URL.
                if (imageList != null && !imageList.isEmpty()) {
                    mAdImg.loadImage(imageList.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(item.getDesc());
                mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
            }

            mAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);
            mBigAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);

            // The exposure is reported to the item as soon as it is bound, using the ad layout as
            // the shown view.
            item.onExposured(mAdLayout);
        }
    }

    private void bindGdtAd(GdtAdItem item) {
        if (item != null) {
            List<String> imageList = item.getImageArray();
            if (imageList != null && imageList.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(imageList.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageList.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageList.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(item.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);

            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                // A blank image URL falls back to the icon URL.
                if (!StringUtils.isBlank(item.getImgUrl())) {
                    mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(item.getIconUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(item.getDesc());
                mAdLogoImg.setImageResource(R.drawable.gdt_logo);
            }

            mAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);
            mBigAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);

            NativeUnifiedADData ad = item.getGDTMediaAd();
            if (ad != null) {
                // The own click listener is cleared, and the ad layout is handed to the SDK as the
                // only clickable view, so clicks are handled through the bound ad instead.
                mAdLayout.setOnClickListener(null);
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(mAdLayout);
                // The SDK binds the ad into the native container with zero-size layout params.
                ad.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickViewList);
                ad.setNativeAdEventListener(new SmallAdEventListener(this));
            }
        }

    }

    private void bindOtherAd(LocalAdItem item) {
        if (item != null) {
            List<String> imageList = item.getImageArray();
            if (imageList != null && imageList.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(imageList.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageList.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageList.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(item.getDesc());
                // Without a source icon the bundled logo is shown; otherwise the icon is loaded
                // with a blank placeholder.
                if (StringUtils.isBlank(item.getSourceIcon())) {
                    mAdLogoThreePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoThreePicImg.loadImage(item.getSourceIcon(), R.drawable.blank);
                }
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (!StringUtils.isBlank(item.getImgUrl())) {
                    mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(item.getIconUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(item.getDesc());
                if (StringUtils.isBlank(item.getSourceIcon())) {
                    mAdLogoImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoImg.loadImage(item.getSourceIcon(), R.drawable.blank);
                }
            }

            // The item is kept on the ad layout, which the click handler below and the exposure
            // report read from.
            mAdLayout.adItem = item;

            mAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);
            mBigAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);
            // A click first lets the item handle it, then the layout records the click.
            mAdLayout.setOnClickListener(v -> {
                item.onClicked(v);
                mAdLayout.reportClick();
            });
        }
    }
}
