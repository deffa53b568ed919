/*
 * Shows one feed ad on the weather page and hides itself for members or when no ad arrives. loadAd
 * looks up the ad configuration for a key, hands it to an AdLoader and registers this view as the
 * loader's callback. onAdLoaded then fills the block according to the type of item delivered,
 * while onFailed hides it only if nothing has loaded yet. The close button hides the block for an
 * active logged-in member. For anyone else it opens a membership dialog whose close also hides the
 * block.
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
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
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
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed ad block on the weather page. It stays GONE until an ad is delivered through onAdLoaded.
 */
public class WeatherBigAdLayout extends LinearLayout implements AdLoader.AdCallback {
    ETNetworkImageView mAdImg;
    ETNetworkImageView mAdLogoImg;
    ImageView mAdCloseImg;
    TextView mAdTxt;
    ETADLayout mAdLayout;
    NativeAdContainer mNativeAdContainer;
    TextView mAdTagTxt;

    private Context context;
    private AdDexBean adBean;
    private AdLoader loader;
    /**
     * Set by the first delivered ad and never cleared in this class, so later failures leave a
     * shown ad in place.
     */
    private boolean adLoaded;
    /**
     * Kept for onViewClicked, which chooses the dialog's statistics extra by this key.
     */
    private String adKey;
    private AdLoadListener loadListener;

    public WeatherBigAdLayout(Context context) {
        this(context, null);
    }

    public WeatherBigAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherBigAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_weather_big_feed_ad, this, true);
        ButterKnife.bind(this, rootView);
        loader = new AdLoader((Activity) context);
        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        // The image width is set to 67% of the screen width before first layout; a 1000 px screen
        // gives 670 px, with the fraction cast down to an int.
        adParams.width = (int) (AppConfig.screenWidth * 0.67f);
        setVisibility(View.GONE);
    }

    public void loadAd(String adKey) {
        // Stored before the membership check so the close handler still sees the key when no ad is
        // loaded.
        this.adKey = adKey;
        // Members get no ad: the block is hidden and the loader is never started.
        if (CalendarCardCache.getInstance().isMemberActive()) {
            setVisibility(View.GONE);
            return;
        }
        adBean = WeatherAdModel.getAd(adKey);
        // A null configuration for the key starts no load and leaves the block in its current
        // visibility.
        if (adBean != null) {
            mAdLayout.setAdInfo(adBean.id, 13, adBean.isAnchor);
            loader.loadAds(adBean);
            loader.setCallback(this);
        }
    }

    public void reportExposure() {

        // The offset is the status bar height plus 44 dp in pixels; the report runs only once an
        // ad configuration has been found.
        int adOffset = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44f);
        if (adBean != null) {
            ETADExposureUtil.reportExposure(mAdLayout, adOffset, AppConfig.topOffset);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close_img:
                // The block is hidden at once only for a logged-in user whose membership the
                // uncached check confirms; everyone else sees the membership dialog.
                if (AccountUtil.isLoggedIn(context) && CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                    setVisibility(View.GONE);
                } else {
                    VipGuideDialog dialog = new VipGuideDialog(context, 0);
                    // The dialog's statistics extra differs only for the sunrise/sunset ad key.
                    if (StringUtils.isEqual("weather_sunrise_sunset", adKey)) {
                        dialog.setStatWithExtra(-11, 57, 4);
                    } else {
                        dialog.setStatWithExtra(-11, 57, 3);
                    }
                    dialog.setFrom("weather");
                    dialog.setCloseListener(() -> setVisibility(View.GONE));
                    dialog.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLoaded(AdItem item) {
        // Set before binding, so any later onFailed leaves the block visible.
        adLoaded = true;
        setVisibility(View.VISIBLE);
        // An item of any other type still makes the block visible but binds no content.
        if (item instanceof LocalAdItem) {
            bindLocalAd((LocalAdItem) item);
        } else if (item instanceof ToutiaoAdData) {
            bindToutiaoAd((ToutiaoAdData) item);
        } else if (item instanceof GdtAdItem) {
            bindGdtAd((GdtAdItem) item);
        }

        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    @Override
    public void onFailed(String msg, String type) {
        if (!adLoaded) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the first entry of the image array and falls back to the single image URL when the
     * array is null or empty. Exposure is reported through the item as soon as it is bound.
     */
    private void bindToutiaoAd(ToutiaoAdData item) {
        if (item == null) {
            return;
        }
        List<String> imgs = item.getImageArray();
        if (null != imgs && !imgs.isEmpty()) {
            mAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg);
        } else {
            mAdImg.loadImage(item.getImgUrl(), R.drawable.shape_common_img_bg);
        }
        mAdTxt.setText(item.getDesc());
        mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
        mAdTagTxt.setText(item.isAPP() ? R.string.app_download : R.string.ad);
        item.onExposured(mAdLayout);
    }

    private void bindGdtAd(GdtAdItem gdtAd) {
        if (gdtAd == null) {
            return;
        }
        // Uses the main image URL unless it is blank, and the icon URL otherwise.
        if (!StringUtils.isBlank(gdtAd.getImgUrl())) {
            mAdImg.loadImage(gdtAd.getImgUrl(), R.drawable.shape_common_img_bg);
        } else {
            mAdImg.loadImage(gdtAd.getIconUrl(), R.drawable.shape_common_img_bg);
        }
        mAdTxt.setText(gdtAd.getDesc());
        mAdLogoImg.setImageResource(R.drawable.gdt_logo);
        mAdTagTxt.setText(gdtAd.isAPP() ? R.string.app_download : R.string.ad);
        NativeUnifiedADData gdtAdData = gdtAd.getGDTMediaAd();
        if (gdtAdData != null) {
            // Any click handler left by a local ad bound earlier is removed before mAdLayout is
            // handed to the ad data as its clickable view.
            mAdLayout.setOnClickListener(null);
            List<View> views = new ArrayList<>();
            views.add(mAdLayout);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(0, 0);
            gdtAdData.bindAdToView(context, mNativeAdContainer, mParams, views);
            gdtAdData.setNativeAdEventListener(new BigAdEventListener(this));
        }
    }

    /**
     * Uses the same image fallback as the Toutiao path. The logo comes from the item's source
     * icon, or from a bundled logo when that icon is blank.
     */
    private void bindLocalAd(LocalAdItem adItem) {
        if (adItem == null) {
            return;
        }
        List<String> imgs = adItem.getImageArray();
        if (null != imgs && !imgs.isEmpty()) {
            mAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg);
        } else {
            mAdImg.loadImage(adItem.getImgUrl(), R.drawable.shape_common_img_bg);
        }
        mAdTxt.setText(adItem.getDesc());
        if (StringUtils.isBlank(adItem.getSourceIcon())) {
            mAdLogoImg.setImageResource(R.drawable.logo_liyue);
        } else {
            mAdLogoImg.loadImage(adItem.getSourceIcon(), R.drawable.blank);
        }
        // mAdLayout keeps the item. Its click handler first lets the item act on the click, then
        // has the layout report it.
        mAdLayout.adItem = adItem;
        mAdTagTxt.setText(adItem.isAPP() ? R.string.app_download : R.string.ad);
        mAdLayout.setOnClickListener(v -> {
            adItem.onClicked(v);
            mAdLayout.reportClick();
        });
    }

    public void setAdLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }

    public interface AdLoadListener {
        void onAdLoaded();
    }
}
