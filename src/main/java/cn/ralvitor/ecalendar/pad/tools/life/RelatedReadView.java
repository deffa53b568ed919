/*
 * setData hands the mold list to bindItems, which clears and refills one vertical LinearLayout;
 * getContainer gives that layout to the caller to place. Each item becomes a card chosen by its
 * itemType and receives a 1-based position label and a statistics string built from its own
 * statsJson. resumeAds and destroyAds act on the items stored by the most recent bind whose first
 * mold had entries.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.MoldBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a vertical block of related-read cards for the first mold. A tools card follows, then
 * an optional "more" button. The items are kept so their ads can be resumed and destroyed.
 */
public class RelatedReadView {
    /**
     * Package-visible so the more-button listener can start an activity from it.
     */
    Activity activity;
    /**
     * Items from the last bind whose mold had entries; read by resumeAds and destroyAds.
     */
    private ArrayList<LifeItem> items;
    private LinearLayout mContainer;
    /**
     * Selects card style 5 when true and 6 when false for the card types that take a
     * wide-dependent style.
     */
    private boolean wide;

    public RelatedReadView(Activity activity, boolean wide) {
        items = new ArrayList<>();
        this.wide = wide;
        this.activity = activity;
        initContainer();
    }

    private void bindItems(ArrayList<MoldBean> molds, String tid, long adId) {
        // An empty mold list changes nothing. Otherwise the container is emptied even when the
        // first mold has no items, which leaves it blank and the stored items unchanged.
        if (molds.size() > 0) {
            mContainer.removeAllViews();
            MoldBean mold = molds.get(0);
            // Stats for the more button: mold_id, md 12, plus project and table copied from the
            // first item's stats when present.
            JSONObject moreStats = new JSONObject();
            if (mold.items.size() > 0) {
                items.clear();
                items.addAll(mold.items);
                // Cards go into the ll_related layout found inside the inflated layout_more_read
                // tree, and that layout is added to the container once the loop ends.
                LinearLayout relatedLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_more_read, null).findViewById(R.id.ll_related);
                try {
                    moreStats.put("mold_id", mold.moldId);
                    moreStats.put("md", 12);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                for (int i = 0; i < mold.items.size(); i++) {
                    // Position labels are 1-based under the prefix 1.1, so the third item (i = 2)
                    // gets "1.1.3".
                    String position = (new StringBuilder()).append("1.1.").append(i + 1).toString();
                    LifeItem item = mold.items.get(i);
                    // stats stays empty if statsJson fails to parse. The card then gets an empty
                    // string, and for the first item the more button also loses project and table.
                    String stats = "";
                    try {
                        JSONObject itemStats = new JSONObject(item.statsJson);
                        // A mold_id already present in the item's stats is kept; only a missing
                        // one is filled from the mold.
                        if (!itemStats.has("mold_id"))
                            itemStats.put("mold_id", mold.moldId);
                        if (i == 0) {
                            if (itemStats.has("project"))
                                moreStats.put("project", itemStats.optString("project"));
                            if (itemStats.has("table"))
                                moreStats.put("table", itemStats.optString("table"));
                        }
                        stats = itemStats.toString();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Every item is reset to showState 0 before its card is built.
                    item.showState = 0;
                    int itemType = item.itemType;
                    // Set when a type-101 item gets an image card, so the article-card fallback
                    // below is skipped.
                    boolean added = false;
                    switch (itemType) {
                        case 100:
                        case 111:
                        case 112:
                            // In lite mode, types 100, 111 and 112 use an article card. Otherwise
                            // they use a media card, whose second argument is 0 for type 111 and 1
                            // for 100 or 112.
                            if (cn.ralvitor.ecalendar.pad.common.device.DeviceUtils.isLiteMode()) {
                                int style;
                                if (wide)
                                    style = 5;
                                else
                                    style = 6;
                                LifeArticleCard articleCard = new LifeArticleCard(activity, style);
                                articleCard.setData(item, i, 12);
                                articleCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                                // Every card built here except the media card gets setNeedTongji
                                // with whether the item's adId is positive.
                                articleCard.setNeedTongji(item.adId > 0L);
                                relatedLayout.addView(articleCard.getRoot());
                            } else {
                                LifeMediaCard mediaCard;
                                int style;
                                if (wide)
                                    style = 5;
                                else
                                    style = 6;
                                if (item.itemType == 111)
                                    mediaCard = new LifeMediaCard(activity, 0, style);
                                else
                                    mediaCard = new LifeMediaCard(activity, 1, style);
                                mediaCard.setData(item, i, 12);
                                mediaCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                                relatedLayout.addView(mediaCard.getView());
                            }
                            break;

                        case 101:
                            // An image card is used only when adSource equals the checked literal
                            // and adChannels contains one of the three listed channel strings; any
                            // other type-101 item falls back to an article card.
                            if (item.adSource.equals("gdt") && (item.adChannels.contains("kuaima") || item.adChannels.contains("toutiao") || item.adChannels.contains("baidu"))) {
                                int style;
                                if (wide)
                                    style = 5;
                                else
                                    style = 6;
                                LifeImageCard imageCard = new LifeImageCard(activity, style);
                                imageCard.setData(item, i, 12);
                                imageCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                                imageCard.setNeedTongji(item.adId > 0L);
                                relatedLayout.addView(imageCard.getRoot());
                                added = true;
                            }
                            if (!added) {
                                LifeArticleCard articleCard = new LifeArticleCard(activity, wide ? 5 : 6);
                                articleCard.setData(item, i, 12);
                                articleCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                                articleCard.setNeedTongji(item.adId > 0L);
                                relatedLayout.addView(articleCard.getRoot());
                            }
                            break;

                        case 102:
                            LifeGridCard gridCard = new LifeGridCard(activity);
                            gridCard.setData(item, i, 12);
                            gridCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                            gridCard.setNeedTongji(item.adId > 0L);
                            relatedLayout.addView(gridCard.getRoot());
                            break;

                        case 105:
                            LifeNoticeCard noticeCard = new LifeNoticeCard(activity);
                            noticeCard.setData(item, i, 12);
                            noticeCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                            noticeCard.setNeedTongji(item.adId > 0L);
                            relatedLayout.addView(noticeCard.getRoot());
                            break;

                        // Unknown types add no card, yet the divider below is still added for
                        // them.
                        default:
                            break;

                        // Type 113 uses an article card with style 5 regardless of wide when
                        // adSource matches. Otherwise it uses a UserReadItemView, which takes its
                        // stats through setAdData.
                        case 113:
                            if (item.adSource.equals("gdt")) {
                                LifeArticleCard articleCard = new LifeArticleCard(activity, 5);
                                articleCard.setData(item, i, 12);
                                articleCard.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                                articleCard.setNeedTongji(item.adId > 0L);
                                relatedLayout.addView(articleCard.getRoot());
                            } else {
                                UserReadItemView userReadItemView = new UserReadItemView(activity);
                                userReadItemView.setItem(item, 12);
                                userReadItemView.setAdData((new StringBuilder()).append("").append(stats).toString(), position, "");
                                userReadItemView.setNeedTongji(item.adId > 0L);
                                relatedLayout.addView(userReadItemView.getView());
                            }
                            break;

                        case 114:
                            DetailHolder detailHolder = new DetailHolder(activity, wide ? 5 : 6);
                            detailHolder.setData(item, i, 12);
                            detailHolder.setStatsArgs((new StringBuilder()).append("").append(stats).toString(), position, "");
                            detailHolder.setNeedTongji(item.adId > 0L);
                            relatedLayout.addView(detailHolder.getView());
                            break;
                    }
                    // Each item, of known type or not, is followed by a 1-pixel divider TextView.
                    TextView divider = new TextView(activity);
                    divider.setBackgroundColor(activity.getResources().getColor(R.color.color_efefef));
                    divider.setHeight(1);
                    relatedLayout.addView(divider);
                    // Dividers between items are inset 15dp on each side, while the one after the
                    // last item spans the full width. After addView the divider holds
                    // LinearLayout.LayoutParams, so the cast holds.
                    if (i != -1 + mold.items.size()) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                        layoutParams.leftMargin = ViewUtils.dip2px(activity, 15F);
                        layoutParams.rightMargin = ViewUtils.dip2px(activity, 15F);
                    }
                }

                mContainer.addView(relatedLayout);
                // A tools card follows the items whether or not more exist.
                LifeToolsCard toolsCard = new LifeToolsCard(activity, 0);
                mContainer.addView(toolsCard.getView());
                // The more button appears only when the mold reports hasMore; its listener gets
                // index 0, the post id, the ad id and moreStats.
                if (mold.hasMore) {
                    View moreView = LayoutInflater.from(activity).inflate(R.layout.view_related_read_more, null);
                    LinearLayout moreLayout = (LinearLayout) moreView.findViewById(R.id.ll_more);
                    ViewUtils.setStateBackground(moreLayout, ViewUtils.dip2px(activity, 1.0F), activity.getResources().getColor(R.color.color_EAEAEA), activity.getResources().getColor(R.color.color_EAEAEA), activity.getResources().getColor(R.color.trans), activity.getResources().getColor(R.color.light_grey), ViewUtils.dip2px(activity, 35F));
                    moreLayout.setOnClickListener(new RelatedReadClickListener(this, tid, mold, 0, adId, moreStats));
                    mContainer.addView(moreView);
                }
            }
        }
    }

    private void initContainer() {
        mContainer = new LinearLayout(activity);
        // 1 is LinearLayout.VERTICAL, which stacks the related block, the tools card and the more
        // button.
        mContainer.setOrientation(1);
    }

    public LinearLayout getContainer() {
        return mContainer;
    }

    /**
     * Resumes the media ad of each type-111 item that has one; other items are skipped. The try
     * wraps the whole loop, so an exception stops the remaining items.
     */
    public void resumeAds() {
        try {
            for (int i = 0; i < items.size(); i++) {
                LifeItem item = items.get(i);
                if (item.itemType == 111 && item.adData != null && item.adData.getGDTMediaAd() != null)
                    item.adData.getGDTMediaAd().resume();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Binding follows the bindItems rules, including that only molds.get(0) is shown.
     */
    public void setData(ArrayList<MoldBean> molds, String tid, long adId) {
        bindItems(molds, tid, adId);
    }

    /**
     * Destroys the media ads of type-111 items, matching how resumeAds resumes them; an exception
     * ends the loop early and is only printed.
     */
    public void destroyAds() {
        try {
            for (int i = 0; i < items.size(); i++) {
                LifeItem item = items.get(i);
                if (item.itemType == 111 && item.adData != null && item.adData.getGDTMediaAd() != null)
                    item.adData.getGDTMediaAd().destroy();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
