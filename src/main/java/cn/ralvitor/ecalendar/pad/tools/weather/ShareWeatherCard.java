/*
 * Inflates the header card once and binds it from the WeatherData held by setData. setWeatherData
 * stores and binds in one step, and refresh binds again. updateView fills the texts and then
 * bindAds picks the three ads from WeatherAdModel, or none when isShare is set or the user is
 * ad-free. A single onClick serves all three ad layouts, telling them apart by view identity. The
 * package-visible ad fields and views are read by the image load listeners created in bindAds.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.ralvitor.padcalendar.R;

/**
 * Header card of the weather page and of its share image: the live temperature and weather,
 * today's range, air quality and summary. On the page (not in the share image, not ad-free) it also
 * shows the two small icon ads and the banner ad, each opening its ad on a tap.
 */
public class ShareWeatherCard implements View.OnClickListener {
    Context context;
    private View rootView;
    private TextView tempText, weatherText, rangeText, aqiText, summaryText;
    /**
     * Left icon, right icon and banner layouts; they are also the views compared in onClick.
     */
    ETADLayout primaryAdLayout, secondaryAdLayout, bannerLayout;
    /**
     * Red point tags of the two icon ads, hidden once their ad is tapped.
     */
    View primaryAdTag, secondaryAdTag;
    private ETNetCustomView primaryAdImage, secondaryAdImage;
    ImageView bannerImageView;
    /**
     * Ads picked by the last bindAds; null when hidden or not available, which makes a tap do
     * nothing.
     */
    AdDexBean primaryAd, secondaryAd;
    private AdDexBean bannerAd;
    private WeatherData data;
    /**
     * True for the share image, where no ad is bound.
     */
    private boolean isShare;

    public ShareWeatherCard(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_weather_header_card, null);
        // Inflated without a parent, so full width and wrapped height are set by hand.
        rootView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        tempText = (TextView) rootView.findViewById(R.id.tv_now_temp);
        weatherText = (TextView) rootView.findViewById(R.id.tv_now_weather);
        rangeText = (TextView) rootView.findViewById(R.id.tv_temp_range);
        aqiText = (TextView) rootView.findViewById(R.id.tv_aqi_tag);
        summaryText = (TextView) rootView.findViewById(R.id.tv_summary);
        primaryAdLayout = (ETADLayout) rootView.findViewById(R.id.layout_primary_ad);
        primaryAdImage = (ETNetCustomView) rootView.findViewById(R.id.iv_primary_ad);
        primaryAdTag = rootView.findViewById(R.id.view_primary_tag);
        secondaryAdLayout = (ETADLayout) rootView.findViewById(R.id.layout_secondary_ad);
        secondaryAdImage = (ETNetCustomView) rootView.findViewById(R.id.iv_secondary_ad);
        secondaryAdTag = rootView.findViewById(R.id.view_secondary_tag);
        bannerLayout = (ETADLayout) rootView.findViewById(R.id.layout_banner_ad);
        bannerImageView = (ImageView) rootView.findViewById(R.id.iv_banner_ad);
        // All three layouts share this card as their listener; onClick works out which ad was
        // tapped.
        primaryAdLayout.setOnClickListener(this);
        secondaryAdLayout.setOnClickListener(this);
        bannerLayout.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    public void setWeatherData(WeatherData data, boolean isShare) {
        setData(data, isShare);
        updateView();
    }

    /**
     * Only stores the values; nothing is shown until updateView or refresh runs.
     */
    public void setData(WeatherData data, boolean isShare) {
        this.data = data;
        this.isShare = isShare;
    }

    /** Binds the held data again, ads included. */
    public void refresh() {
        updateView();
    }

    public void updateView() {
        // With no data nothing is bound, not even the ads.
        if (data == null) {
            return;
        }
        // An empty temperature shows "--", otherwise a degree sign is added, e.g. "23" becomes
        // "23°".
        tempText.setText(TextUtils.isEmpty(data.currentTemp) ? "--" : data.currentTemp + "°");
        int index = data.getTodayIndex();
        // An index outside the day list gives no today, which empties the range and skips the
        // weather fallback.
        WeatherDayBean today = index >= 0 && index < data.dayList.size() ? data.dayList.get(index) : null;
        String weather = data.currentWeather;
        if (TextUtils.isEmpty(weather) && today != null) {
            // Without a live weather text, today's day or night type is used, chosen by
            // ViewUtils.isDayTime.
            weather = ViewUtils.isDayTime(today) ? today.dayType : today.nightType;
        }
        weatherText.setText(weather);
        // e.g. low 12 and high 20 show "12~20°".
        rangeText.setText(today == null ? "" : today.low + "~" + today.high + "°");
        if (data.quality != null && !TextUtils.isEmpty(data.quality.value)) {
            aqiText.setVisibility(View.VISIBLE);
            // The level text is put in front of the raw value.
            aqiText.setText(WeatherUtils.getAqiLevelText(context, data.quality.value) + data.quality.value);
            aqiText.setBackgroundResource(WeatherUtils.getAqiLevelBg(data.quality.value));
        } else {
            aqiText.setVisibility(View.GONE);
        }
        summaryText.setText(data.summary);
        // The ads are picked again on every update, so a change to ad-free takes effect on
        // refresh.
        bindAds();
    }

    private void bindAds() {
        // The share image and ad-free users get no ads, so all three layouts end up hidden.
        boolean hidden = isShare || CalendarCardCache.getInstance().isAdFree();
        primaryAd = hidden ? null : WeatherAdModel.getAd("weather_small_icon_left");
        secondaryAd = hidden ? null : WeatherAdModel.getAd("weather_small_icon_right");
        bannerAd = hidden ? null : WeatherAdModel.getAd("weather_right_banner");
        // Each icon ad gets its own listener holding this card.
        bindIconAd(primaryAdLayout, primaryAdImage, primaryAd, new SharePrimaryImageListener(this));
        bindIconAd(secondaryAdLayout, secondaryAdImage, secondaryAd, new ShareSecondaryImageListener(this));
        // The banner is hidden without an ad or an icon URL, and the load below is skipped.
        if (bannerAd == null || TextUtils.isEmpty(bannerAd.iconUrl)) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // The same value 13 is passed for every ad on this card.
        bannerLayout.setAdInfo(bannerAd.id, 13, bannerAd.isAnchor);
        // The blank drawable serves as both the loading and the failure image, fitted to the
        // centre.
        ImageLoader.ImageOptions options = new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER);
        // GIFs load straight into bannerImageView; other images go through
        // ShareDrawableLoadCallback, which receives the drawable instead of the view.
        if (ImageUtils.isGifUrl(bannerAd.iconUrl)) {
            ImageLoaderHolder.getInstance().loadGif(context, bannerImageView, bannerAd.iconUrl, options, new ShareGifLoadCallback(this));
        } else {
            ImageLoaderHolder.getInstance().loadDrawable(context, bannerAd.iconUrl, options, new ShareDrawableLoadCallback(this));
        }
    }

    private void bindIconAd(ETADLayout layout, ETNetCustomView image, AdDexBean ad, ETNetCustomView.LoadListener listener) {
        // An icon ad without a URL is hidden and no load starts.
        if (ad == null || TextUtils.isEmpty(ad.iconUrl)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.setAdInfo(ad.id, 13, ad.isAnchor);
        // The blank drawable is shown until the load finishes; the listener handles success and
        // failure.
        image.loadImage(ad.iconUrl, R.drawable.blank, listener);
    }

    /** Counts the ads' exposure when the page comes into view. */
    public void onVisibilityChanged(boolean isVisible) {
        // Only becoming visible counts. Exposure is measured on the card between the status bar
        // height and the screen height.
        if (isVisible) {
            ETADExposureUtil.reportExposure(rootView, ViewUtils.getStatusBarHeight(context), AppConfig.screenHeight);
        }
    }

    public void recycle() {
        // Drops the banner's drawable; the texts and the icon ads are left as they are.
        bannerImageView.setImageDrawable(null);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped layout to its ad; any other view, or an ad that is null, stops the
        // click.
        AdDexBean ad = v == primaryAdLayout ? primaryAd : v == secondaryAdLayout ? secondaryAd : v == bannerLayout ? bannerAd : null;
        if (ad == null) {
            return;
        }
        // The click is reported before jumping to the ad.
        WeatherAdModel.reportAdClick(ad);
        ((ETADLayout) v).jumpToAd(ad);
        // Only the icon ads have a red point to hide; the banner has none.
        if (v != bannerLayout) {
            (v == primaryAdLayout ? primaryAdTag : secondaryAdTag).setVisibility(View.GONE);
        }
    }
}
