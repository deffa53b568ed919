/*
 * Builds a vertical list of ad sections, one per ad key, from a single ad JSON fetch. loadAds or
 * loadAdsWithKey fetches and parses the data once, groups the ads by key, then rebuilds every
 * child. A section shows a title, a banner for the ad that has a banner image and a grid for the
 * rest. Banner layouts and non-empty grids are remembered so reportExposure can report them
 * against the visible screen band, which it does at the end of each rebuild and whenever a caller
 * asks again.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.GridAdapter;
import cn.ralvitor.ecalendar.pad.tools.almanac.GridItem;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BannerAndItemPoffAdView extends LinearLayout {

    private Context context;
    /**
     * Banner ad layouts of the current sections, refilled on each rebuild; only sections with a
     * banner add one.
     */
    private List<ETADLayout> adLayouts;
    /**
     * Grids of the current sections that have at least one non-banner ad, refilled on each
     * rebuild.
     */
    private List<GridViewInScrollView> gridViews;
    private PeacockManager peacockManager;
    /**
     * Parsed ads, cached after the first non-null parse. Later calls of either load method reuse
     * it and ignore their id and key.
     */
    private AdParser adData;
    /**
     * Title images of the current sections, tinted with the theme color on each rebuild.
     */
    private ArrayList<ImageView> titleImages = new ArrayList<>();
    private int adType;//布局属性中的广告类型，决定跳过哪类 unlimit 广告

    public BannerAndItemPoffAdView(Context context, int adType) {
        // Chains with null attributes, so no styled attribute is read and the given adType is set
        // afterwards.
        this(context, null);
        this.adType = adType;
    }

    /**
     * 黄历和运势根据key拿广告数据
     *
     * @param adId 广告id
     * @param key  广告key
     */
    public void loadAdsWithKey(int adId, String key) {
        // Fetch and parse only while nothing is cached; if the parse yields null, the next call
        // tries again.
        if (adData == null) {
            if (peacockManager == null) {
                peacockManager = PeacockManager.getInstance(context, AppConfig.peacockKey);
            }
            String json = peacockManager.getCommonADJSONData(context, adId, key);
            CalendarPreferences settings = CalendarPreferences.getInstance(context);
            adData = AdParser.parseAdList(json, settings);
        }

        // Groups ads by key in list order, so each key maps to all its ads; null entries are
        // skipped.
        HashMap<String, ArrayList<AdDexBean>> map = new HashMap<>();
        if (adData != null && adData.adList != null) {
            for (AdDexBean dexBean : adData.adList) {
                if (dexBean != null) {
                    if (!map.containsKey(dexBean.key)) {
                        ArrayList<AdDexBean> tmpList = new ArrayList<>();
                        tmpList.add(dexBean);
                        map.put(dexBean.key, tmpList);
                    } else {
                        ArrayList<AdDexBean> list = map.get(dexBean.key);
                        if (list != null) {
                            list.add(dexBean);
                        }
                    }
                }
            }
        }

        // With no ads the view hides itself but still clears its children below.
        if (map.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // Drops the previous sections and their tracking lists, so exposure is never reported for
        // views no longer shown.
        removeAllViews();
        titleImages.clear();
        adLayouts.clear();
        gridViews.clear();

        List<String> keyList = new ArrayList<>();
        keyList.addAll(map.keySet());
        // Sections follow the reverse of the HashMap's iteration order, which Java does not tie to
        // the order the keys were added.
        Collections.reverse(keyList);
        for (String poffKey : keyList) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_huangliandyunshi_item, this, false);
            GridViewInScrollView gridView = view.findViewById(R.id.poff_ad_grid_view);
            TextView titleTv = view.findViewById(R.id.poff_ad_title_tv);
            ETNetworkImageView bannerImg = view.findViewById(R.id.poff_ad_banner_view);
            ImageView titleImage = (ETNetworkImageView) view.findViewById(R.id.img_title);
            titleImage.setBackgroundColor(AppConfig.themeColor);
            titleImages.add(titleImage);

            // Banner width is the screen minus 32dp, and height keeps a 686:260 ratio. With
            // screenWidth 1080 and 32dp = 96px, width = 984 and height = 984 * 260 / 686 = 372.
            int width = AppConfig.screenWidth - ViewUtils.dip2px(context, 32);
            int height = width * 260 / 686;
            RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) bannerImg.getLayoutParams();
            adLayoutParams.width = width;
            adLayoutParams.height = height;
            bannerImg.setLayoutParams(adLayoutParams);

            ETADLayout adLayout = view.findViewById(R.id.et_adlayout);
            ArrayList<AdDexBean> dexBeans = map.get(poffKey);
            AdDexBean bannerItem = null;
            String poffItemTitle = "";
            ArrayList<GridItem> poffItems = new ArrayList<>();
            GridAdapter adapter = new GridAdapter(context, 1);
            // The section title becomes the keyName of the last ad in the group. Ads without a
            // banner image become grid items. Each ad with a banner replaces bannerItem and
            // re-sets adLayout's ad info, so the last such ad is the one shown.
            for (AdDexBean dexBeanItem : dexBeans) {
                poffItemTitle = dexBeanItem.keyName;
                if (StringUtils.isBlank(dexBeanItem.banner)) {
                    GridItem gridItem = new GridItem(dexBeanItem.title, dexBeanItem.iconUrl, dexBeanItem, R.drawable.ic_alman_zeri);
                    poffItems.add(gridItem);
                } else {
                    bannerItem = dexBeanItem;
                    adLayout.setAdInfo(dexBeanItem.id, 4, dexBeanItem.isAnchor);
                }
            }
            if (bannerItem != null) {
                // bannerItem is reassigned in the loop, so it is copied into a local the lambda
                // can capture.
                AdDexBean tempBannerItem = bannerItem;
                bannerImg.setOnClickListener(v -> {
                    adLayout.reportClick();
                    adLayout.jumpToAd(tempBannerItem);
                });
            }
            // A grid is shown and tracked for exposure only when the group has ads without
            // banners.
            if (poffItems.size() > 0) {
                adapter.setData(poffItems);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(adapter);
                gridViews.add(gridView);
            } else {
                gridView.setVisibility(View.GONE);
            }
            titleTv.setText(poffItemTitle);

            // Only a section that shows a banner has its adLayout tracked for exposure.
            if (bannerItem != null) {
                bannerImg.setVisibility(View.VISIBLE);
                bannerImg.loadImage(bannerItem.banner, R.drawable.shape_common_img_bg);
                adLayouts.add(adLayout);
            } else {
                bannerImg.setVisibility(View.GONE);
            }
            addView(view);
        }
        // Reports exposure right after the rebuild. reportExposure is public so it can be called
        // again when positions change.
        reportExposure();

    }

    public BannerAndItemPoffAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAndItemPoffAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        adLayouts = new ArrayList<>();
        gridViews = new ArrayList<>();
        // attrs is null when the (Context, int) constructor is used, leaving adType for that
        // constructor to set.
        if (attrs != null) {
            // The styleable comes from cn.ralvitor.ecalendar.R, not the R used for layouts. Index 0
            // is the ad type, and the default 0 keeps every key in loadAds.
            TypedArray a = this.context.obtainStyledAttributes(attrs, cn.ralvitor.ecalendar.R.styleable.BannerAndItemPoffAdView);
            adType = a.getInteger(0, 0);
            a.recycle();
        }
        // The section inflated and attached here stays until a load method calls removeAllViews;
        // the view starts hidden regardless.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_huangliandyunshi_item, this, true);
        ButterKnife.bind(this, view);
        setVisibility(GONE);
        setOrientation(VERTICAL);
    }

    /**
     * Same pipeline as loadAdsWithKey, but fetched with an empty key, and ads are filtered by
     * adType before grouping.
     */
    public void loadAds(int id) {
        if (adData == null) {
            if (peacockManager == null) {
                peacockManager = PeacockManager.getInstance(context, AppConfig.peacockKey);
            }
            String json = peacockManager.getCommonADJSONData(context, id, "");
            CalendarPreferences settings = CalendarPreferences.getInstance(context);
            adData = AdParser.parseAdList(json, settings);
        }

        HashMap<String, ArrayList<AdDexBean>> map = new HashMap<>();
        if (adData != null && adData.adList != null) {
            for (AdDexBean dexBean : adData.adList) {
                if (dexBean != null) {
                    // adType 1 drops keys containing yunshi_unlimit and 2 drops keys containing
                    // huangli_unlimit; other values drop nothing.
                    if (adType == 1) {
                        if (dexBean.key.contains("yunshi_unlimit"))
                        continue;
                    } else if (adType == 2) {
                        if (dexBean.key.contains("huangli_unlimit"))
                        continue;
                    }
                    if (!map.containsKey(dexBean.key)) {
                        ArrayList<AdDexBean> tmpList = new ArrayList<>();
                        tmpList.add(dexBean);
                        map.put(dexBean.key, tmpList);
                    } else {
                        ArrayList<AdDexBean> list = map.get(dexBean.key);
                        if (list != null) {
                            list.add(dexBean);
                        }
                    }
                }
            }
        }

        // Hidden when filtering or parsing leaves no keys.
        if (map.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        removeAllViews();
        titleImages.clear();
        adLayouts.clear();
        gridViews.clear();

        List<String> keyList = new ArrayList<>();
        keyList.addAll(map.keySet());
        Collections.reverse(keyList);
        for (String poffKey : keyList) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_huangliandyunshi_item, this, false);
            GridViewInScrollView gridView = view.findViewById(R.id.poff_ad_grid_view);
            TextView titleTv = view.findViewById(R.id.poff_ad_title_tv);
            ETNetworkImageView bannerImg = view.findViewById(R.id.poff_ad_banner_view);
            ImageView titleImage = (ETNetworkImageView) view.findViewById(R.id.img_title);
            titleImage.setBackgroundColor(AppConfig.themeColor);
            titleImages.add(titleImage);

            // Same banner sizing as loadAdsWithKey: a 1080px screen gives 984 by 372.
            int width = AppConfig.screenWidth - ViewUtils.dip2px(context, 32);
            int height = width * 260 / 686;
            RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) bannerImg.getLayoutParams();
            adLayoutParams.width = width;
            adLayoutParams.height = height;
            bannerImg.setLayoutParams(adLayoutParams);

            ETADLayout adLayout = view.findViewById(R.id.et_adlayout);
            ArrayList<AdDexBean> dexBeans = map.get(poffKey);
            AdDexBean bannerItem = null;
            String poffItemTitle = "";
            ArrayList<GridItem> poffItems = new ArrayList<>();
            GridAdapter adapter = new GridAdapter(context, 1);
            // As in loadAdsWithKey, the last banner ad in a group wins and the last ad's keyName
            // titles the section.
            for (AdDexBean dexBeanItem : dexBeans) {
                poffItemTitle = dexBeanItem.keyName;
                if (StringUtils.isBlank(dexBeanItem.banner)) {
                    GridItem gridItem = new GridItem(dexBeanItem.title, dexBeanItem.iconUrl, dexBeanItem, R.drawable.ic_alman_zeri);
                    poffItems.add(gridItem);
                } else {
                    bannerItem = dexBeanItem;
                    adLayout.setAdInfo(dexBeanItem.id, 4, dexBeanItem.isAnchor);
                }
            }
            if (bannerItem != null) {
                AdDexBean tempBannerItem = bannerItem;
                bannerImg.setOnClickListener(v -> {
                    adLayout.reportClick();
                    adLayout.jumpToAd(tempBannerItem);
                });
            }
            if (poffItems.size() > 0) {
                adapter.setData(poffItems);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(adapter);
                gridViews.add(gridView);
            } else {
                gridView.setVisibility(View.GONE);
            }
            titleTv.setText(poffItemTitle);

            if (bannerItem != null) {
                bannerImg.setVisibility(View.VISIBLE);
                bannerImg.loadImage(bannerItem.banner, R.drawable.shape_common_img_bg);
                adLayouts.add(adLayout);
            } else {
                bannerImg.setVisibility(View.GONE);
            }
            addView(view);
        }
        reportExposure();

    }

    /**
     * Reports each tracked grid and banner layout against the band from below the status bar and a
     * 48dp bar down to the screen height. With a 72px status bar and 48dp = 144px, top = 216.
     * Before any load both lists are empty and nothing is reported.
     */
    public void reportExposure() {
        int top = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 48);
        int bottom = AppConfig.screenHeight;
        for (int i = 0; i < gridViews.size(); i++) {
            GridViewInScrollView gridView = gridViews.get(i);
            ETADExposureUtil.reportExposure(gridView, top, bottom);
        }
        for (int i = 0; i < adLayouts.size(); i++) {
            ETADLayout adLayout = adLayouts.get(i);
            ETADExposureUtil.reportExposure(adLayout, top, bottom);
        }
    }
}
