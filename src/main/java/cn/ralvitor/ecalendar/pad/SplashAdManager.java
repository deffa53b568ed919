/*
 * Picks one splash ad from three ad slots, loads its image, and keeps the ad, the bitmap and the
 * chosen slot on a single shared instance for display and for click and view reports. loadAd first
 * clears the previous state. It tries the today slot, then holiday, both only when the card cache
 * is not ad-free, then small_video, and takes the first ad of the first slot that yields one. The
 * image loads asynchronously, and SplashAdImageLoadListener fills ad and bitmap only on success,
 * so getAd and getBitmap return null until then. A stored JSON record of the last small_video id
 * and date decides whether that ad may show.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bean.net.VideoCalendarBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.ui.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.psea.sdk.PeacockManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SplashAdManager {
    public interface OnAdReadyListener {
        void onCallback();
    }

    /**
     * Created lazily from the application context, so the Context passed in by a caller is not the
     * one kept.
     */
    public static SplashAdManager instance;

    public static SplashAdManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new SplashAdManager(appContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * After reset, the next getInstance builds a new manager with no ad, no bitmap and source 0.
     */
    public static void reset() {
        instance = null;
    }

    private Context appContext;
    /**
     * Set by SplashAdImageLoadListener only after a successful image load, and cleared at the
     * start of each loadAd and on a load error.
     */
    AdBean ad;
    Bitmap bitmap;
    private int source = 0; // 0:无 1:today 2:holiday 3:small_video

    private SplashAdManager(Context appContext) {
        this.appContext = appContext;
    }

    public AdBean getAd() {
        return ad;
    }

    public Bitmap getBitmap() {
        // A bitmap that is already recycled when checked is returned as null, so callers must
        // handle null even after a successful load.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    /**
     * 上报广告的点击事件
     */
    public void reportClick() {
        if (ad != null) {
            // Nothing is reported while no ad has loaded, e.g. before the image callback has run.
            StatisticsUtils.reportEvent("click", ad.id, 99, ad.statsExtra, "", "");
        }
    }

    /**
     * 上报广告的曝光事件
     */
    public void reportView() {
        if (ad != null) {
            StatisticsUtils.reportEvent("view", ad.id, 99, ad.statsExtra, "", "");
        }
    }

    /**
     * 获取广告数据
     * 依次读取 today、holiday(仅 isAdFree 为 false 时) 和 small_video 广告位, 取第一条并加载图片
     *
     * @param listener 图片加载成功后的回调
     */
    public void loadAd(OnAdReadyListener listener) {
        AdBean target = null;
        // Clearing first means an empty or failed load leaves getAd and getBitmap returning null
        // instead of the previous ad.
        ad = null;
        bitmap = null;
        this.source = 0;
        PeacockManager peacockManager = PeacockManager.getInstance(appContext, AppConstants.PEACOCK_APP_KEY);
        // The ad-free flag skips the today and holiday slots only; small_video is still tried.
        if (!CalendarCardCache.getInstance().isAdFree()) {
            String peacockData = peacockManager.getCommonADJSONData(appContext, 36, "today");
            if (!TextUtils.isEmpty(peacockData)) {
                AdConfig adConfig = AdConfig.parse(peacockData, SettingsManager.getInstance(appContext));
                // Only the first ad of a slot is used. Empty slot data or an empty list falls
                // through to the next slot.
                if (adConfig.ads != null && adConfig.ads.size() > 0) {
                    target = adConfig.ads.get(0);
                    source = 1;
                }
            }
            if (target == null) {
                peacockData = peacockManager.getCommonADJSONData(appContext, 36, "holiday");
                if (!TextUtils.isEmpty(peacockData)) {
                    AdConfig adConfig = AdConfig.parse(peacockData, SettingsManager.getInstance(appContext));
                    if (adConfig.ads != null && adConfig.ads.size() > 0) {
                        target = adConfig.ads.get(0);
                        source = 2;
                    }
                }
            }
        }

        if (target == null) {
            String peacockData = peacockManager.getCommonADJSONData(appContext, 36, "small_video");
            if (!TextUtils.isEmpty(peacockData)) {
                AdConfig adConfig = AdConfig.parse(peacockData, SettingsManager.getInstance(appContext));
                if (adConfig.ads != null && adConfig.ads.size() > 0) {
                    try {
                        // 根据已记录的视频 id 与日期决定是否展示
                        String jsonString = SettingsManager.getInstance(ApplicationManager.appContext)
                                .getVideoCalendarJson();
                        if (!StringUtils.isEmpty(jsonString)) {
                            VideoCalendarBean videoCalendarBean = new Gson().fromJson(jsonString,
                                    VideoCalendarBean.class);
                            String todayDateString = DateUtils.formatNow(
                                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
                            // Same stored id: the ad shows again only if the record's date is
                            // today; on any other day target becomes null and no image loads. A
                            // different id is shown and replaces the record.
                            if (StringUtils.isEqual(videoCalendarBean.id, String.valueOf(adConfig.ads.get(0).id))) {
                                if (StringUtils.isEqual(todayDateString, videoCalendarBean.date)) {
                                    target = recordVideoShown(adConfig.ads.get(0));
                                } else {
                                    target = null;
                                }
                            } else {
                                target = recordVideoShown(adConfig.ads.get(0));
                            }
                        } else {
                            // No stored record yet, so the ad is shown and today's date and its id
                            // are saved.
                            target = recordVideoShown(adConfig.ads.get(0));
                        }
                    } catch (Exception e) {
                        // A parse failure leaves target null, so no ad loads this time.
                        e.printStackTrace();
                    }
                }
            }
        }

        // An ad without an image URL loads nothing, although source may already be 1, 2 or 3.
        if (target != null && !TextUtils.isEmpty(target.imageUrl)) {
            ImageLoaderManager2.getInstance(appContext).getImageLoader().loadImage(target.imageUrl,
                    new SplashAdImageLoadListener(this, target, listener),
                    AppConstants.IMAGE_MAX_WIDTH, net.rentarex.Request.CacheMode.AUTO, false, true);
        }
    }

    /**
     * Sets source to 3 and overwrites the stored record with today's date and this ad's id. The
     * fixed yyyy-MM-dd pattern lets loadAd compare dates as plain strings.
     */
    private AdBean recordVideoShown(AdBean target) {
        this.source = 3;
        VideoCalendarBean videoCalendarBean = new VideoCalendarBean(
                DateUtils.formatNow(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)), String.valueOf(target.id));
        SettingsManager.getInstance(ApplicationManager.appContext)
                .setVideoCalendarJson(new Gson().toJson(videoCalendarBean));
        return target;
    }

    /**
     * Gives the slot chosen by the last loadAd, even when its image is still loading or failed to
     * load.
     */
    public int getSource() {
        return source;
    }
}
