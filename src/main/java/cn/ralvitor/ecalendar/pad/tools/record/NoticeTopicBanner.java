/*
 * Builds a rotating banner header from a list of AdDexBean notices. setNotices calls bindNotices,
 * which first recycles the previous blurred backgrounds and then builds one page per notice. An
 * ordinary notice gets a network image with an optional title, and a flagged notice gets a
 * countdown to the next time of its reminder. In landscape, per-page source and blurred bitmaps
 * are kept in two parallel arrays, and loadBlurredBitmap(index) blurs lazily into iv_bg. Exposure
 * of the first ad page is reported through a BannerExposureTask posted after binding. startBanner
 * and stopBanner drive autoplay.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETBannerView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeCountDownView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class NoticeTopicBanner {
    Activity activity;
    private View view;
    private ImageView iv_bg;
    ETBannerView banner;
    ArrayList<AdDexBean> notices;
    ETADLayout adLayout;
    LinearLayout indicatorLayout;
    /**
     * Per-page background sources, indexed like notices; allocated only in landscape and null
     * otherwise.
     */
    Bitmap[] backgroundBitmaps;
    /**
     * Blurred copies of backgroundBitmaps, same length, filled lazily by loadBlurredBitmap and
     * recycled by recycleBitmaps.
     */
    private Bitmap[] blurCache;
    ETBannerView.IndicatorListener indicatorListener;

    public NoticeTopicBanner(Activity activity) {
        super();
        this.activity = activity;
        initViews();
    }

    /**
     * Clears iv_bg before recycling so it never draws a recycled bitmap; only blurred bitmaps are
     * recycled, and the source array is just dropped.
     */
    private void recycleBitmaps() {
        if (blurCache != null) {
            iv_bg.setImageResource(0);
            for (Bitmap bp : blurCache) {
                if (bp != null && !bp.isRecycled()) {
                    bp.recycle();
                }
            }
        }
        backgroundBitmaps = null;
        blurCache = null;
    }

    private void initViews() {
        view = LayoutInflater.from(activity).inflate(R.layout.noticemanager_topic_banner, null);
        adLayout = (ETADLayout) view.findViewById(R.id.bannerlayout);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.apps_indicator);
        banner = (ETBannerView) view.findViewById(R.id.apps_banner);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        updateBannerSize();
        // Each page stays 5000 ms during autoplay.
        banner.setADLongTime(5000L);
        indicatorListener = new BannerListener(this);
        banner.setIndicatorListener(indicatorListener);
    }

    /**
     * Posts a BannerPageTask to the UI thread through adLayout; does nothing when adLayout is
     * null.
     */
    public void releaseBannerLater() {
        if (adLayout != null) {
            adLayout.post(new BannerPageTask(this));
        }
    }

    public void updateBannerSize() {
        // Sizes change only when the banner sits in a FrameLayout; otherwise the layout's own
        // sizes stay.
        if (adLayout != null && adLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ViewGroup.LayoutParams lp1 = adLayout.getLayoutParams();
            ViewGroup.LayoutParams lp2 = iv_bg.getLayoutParams();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lp1;
            if (DeviceUtils.isLandscape()) {
                // Landscape: height is a fifth of the screen height and width keeps the 67:16
                // ratio, e.g. screenHeight 1200 gives height 240 and width 240*67/16 = 1005.
                lp.width = AppConfig.screenHeight / 5 * 67 / 16;
                lp.height = AppConfig.screenHeight / 5;
                lp2.height = AppConfig.screenHeight / 5;
            } else {
                // Portrait: width is the screen width minus the dimen, and height follows 16/67
                // with integer division, e.g. width 1000 gives height 238.
                lp.width = AppConfig.screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.common_len_60px);
                lp.height = lp.width * 16 / 67;
                lp2.height = lp.height;
            }
            lp.gravity = Gravity.CENTER;
        }
    }

    public void attachToList(ViewGroup topContainer, ListView listView) {
        banner.setParentViews(topContainer, listView);
    }

    public void startBanner() {
        banner.startAutoPlay();
    }

    public void stopBanner() {
        banner.stopAutoPlay();
    }

    public void reportExposure() {
        try {
            // Exposure counts only the area between the status bar plus 46dp and the screen
            // bottom; any exception is logged so the posted task cannot crash.
            int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0F);
            int bottom = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(adLayout, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }

    private void bindNotices(ArrayList<AdDexBean> list) {
        // Old blurred bitmaps are released before the empty check, so an empty list also clears
        // the background.
        recycleBitmaps();
        // A null or empty list hides the whole banner and keeps the previous notices field.
        if (list == null || list.size() == 0) {
            adLayout.setVisibility(View.GONE);
            return;
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        this.notices = list;
        View[] bannerViews;
        int len = notices.size();
        if (len > 0) {
            bannerViews = new View[len];
            // Background arrays exist only in landscape; in portrait they stay null, so
            // loadBlurredBitmap just clears iv_bg.
            if (DeviceUtils.isLandscape()) {
                blurCache = new Bitmap[len];
                backgroundBitmaps = new Bitmap[len];
            }
            for (int i = 0; i < len; i++) {
                AdDexBean ad = notices.get(i);
                // Non-flagged notices become image pages; flagged notices become countdown pages.
                if (!ad.flagged) {
                    bannerViews[i] = LayoutInflater.from(activity).inflate(R.layout.noticemanager_head_banner_item_view, null);
                    ETNetworkImageView iv_img = (ETNetworkImageView) bannerViews[i].findViewById(R.id.iv_bg);
                    TextView tv_title = (TextView) bannerViews[i].findViewById(R.id.tv_title);
                    iv_img.loadImage(ad.banner, -1, new BannerBitmapLoader(this, i));
                    if (TextUtils.isEmpty(ad.title)) {
                        tv_title.setVisibility(View.GONE);
                    } else {
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setText(ad.title + "");
                    }
                } else {
                    bannerViews[i] = LayoutInflater.from(activity).inflate(R.layout.noticemanager_head_banner_countdown_view, null);
                    // Each flagged page decodes its own copy of bg_timebar as its landscape
                    // background source.
                    if (backgroundBitmaps != null) {
                        Bitmap bp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_timebar);
                        backgroundBitmaps[i] = bp;
                    }
                    NoticeCountDownView ncd = (NoticeCountDownView) bannerViews[i].findViewById(R.id.ncd_countdown);
                    if (ad.noticeLight != null) {
                        // Calendar.set below leaves MILLISECOND at its current value, so the
                        // target time keeps the current milliseconds.
                        Calendar cal = Calendar.getInstance();
                        // isNormal 1 means a Gregorian date with a 1-based month. Otherwise the
                        // lunar date is converted first and its 1-based month is shifted for
                        // Calendar.
                        if (ad.noticeLight.isNormal == 1) {
                            cal.set(ad.noticeLight.nextYear, ad.noticeLight.nextMonth - 1, ad.noticeLight.nextDate, ad.noticeLight.nextHour, ad.noticeLight.nextMinute, 0);
                        } else {
                            CnNongLiManager mCnNongLiManager = new CnNongLiManager();
                            long[] mCwv = mCnNongLiManager.nongliToGongli(ad.noticeLight.nextYear, ad.noticeLight.nextMonth, ad.noticeLight.nextDate, false);
                            //公历年份，公历月份，公历日期
                            cal.set((int) mCwv[0], (int) mCwv[1] - 1, (int) mCwv[2], ad.noticeLight.nextHour, ad.noticeLight.nextMinute, 0);
                        }
                        String warn = "";
                        // Subtypes 1003 and 1004 append a year count (nextYear minus year) only
                        // when year is set. Subtype 5019 appends fixed text.
                        if (ad.noticeLight.subCatId == 1003) {
                            if (ad.noticeLight.year != 0) {
                                warn = ViewUtils.getAgeText(ad.noticeLight.nextYear - ad.noticeLight.year, 1003);
                            }
                        } else if (ad.noticeLight.subCatId == 1004) {
                            if (ad.noticeLight.year != 0) {
                                warn = ViewUtils.getAgeText(ad.noticeLight.nextYear - ad.noticeLight.year, 1004);
                            }
                        } else if (ad.noticeLight.subCatId == 5019) {
                            warn = "起飞";
                        }
                        // Title is the notice_time string, a space, the notice title and the
                        // suffix, which stays empty when no subtype applies.
                        ncd.setTitle(activity.getResources().getString(R.string.notice_time) + " " + ad.noticeLight.title + warn);
                        ncd.setTime(cal.getTimeInMillis());
                    } else {
                        // Without noticeLight, the countdown shows only the generic title, and no
                        // time is set.
                        ncd.setTitle(activity.getResources().getString(R.string.notice_time));
                    }

                }
            }
            banner.setVisibility(View.VISIBLE);
            // Pages are passed in notice order, so page index equals notice index.
            banner.setADCustomView(java.util.Arrays.asList(bannerViews));
            // Ad-slot info and exposure reporting apply only when the first page is a real ad, not
            // a countdown; the report runs 100 ms later on the UI thread.
            if (len > 0 && !notices.get(0).flagged) {
                // 设置广告位信息
                adLayout.setAdInfo(notices.get(0).id, 22, notices.get(0).isAnchor);
                adLayout.setPosInfo("", "-1.1.1", "");
                view.postDelayed(new BannerExposureTask(this), 100L);
            }
            // Indicators are rebuilt on every bind, and a single page gets none.
            indicatorLayout.removeAllViews();
            if (len > 1) {
                // 2dp padding on each side leaves 4dp between dots.
                int margin = ViewUtils.dip2px(ApplicationManager.appContext, 2.0F);
                for (int i = 0; i < len; i++) {
                    ImageView point = new ImageView(activity);
                    // The first dot starts selected, matching the first page.
                    if (i == 0) {
                        point.setImageResource(R.drawable.banner_point_g_sel);
                    } else {
                        point.setImageResource(R.drawable.banner_point_g_bg);
                    }
                    point.setPadding(margin, 0, margin, 0);
                    indicatorLayout.addView(point);
                }
            }
        }
    }

    /**
     * Reuses a cached blur when one is present; otherwise it blurs the source with radius 10 and
     * caches it, and with neither it clears iv_bg. index must lie within the arrays when they are
     * non-null.
     */
    void loadBlurredBitmap(int index) {
        Bitmap bp = null;
        if (blurCache != null && blurCache[index] != null && !blurCache[index].isRecycled()) {
            bp = blurCache[index];
        } else if (backgroundBitmaps != null && backgroundBitmaps[index] != null && !backgroundBitmaps[index].isRecycled()) {
            try {
                bp = BitmapUtils.blur(backgroundBitmaps[index], 10, false);
                blurCache[index] = bp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bp != null) {
            // A 40% dark filter is drawn over the blurred image.
            iv_bg.setColorFilter(ContextCompat.getColor(activity, R.color.color_222222_40));
            iv_bg.setImageBitmap(bp);
        } else {
            iv_bg.setImageResource(0);
        }
    }

    public void setBannerVisible(boolean isVisible) {
        // Banner and background are hidden together; GONE also frees their space.
        adLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        iv_bg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNotices(ArrayList<AdDexBean> notices) {
        bindNotices(notices);
    }

}
