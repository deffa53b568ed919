package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad card of the calendar page: the card's own ad from the card list, and the SDK ad loaded for it
 * (mAdsBean), kept so the card is not loaded again.
 */
public class CalendarCardAdBean {
    public CardAdBean ad;
    public AdItem mAdsBean;
    public boolean hasBindAd;
    public boolean isLoadingAd;

    /** The ad of the card list: its own banner and title, or the SDK and ad ids to load one. */
    public static class CardAdBean extends AdItem {
        public long id;
        public String ad_id = "";
        public String sdk_type = "";
        public String backup_ad_id = "";
        public String backup_sdk = "";
        public String title = "";
        public String subtitle = "";
        public String banner = "";
        public String action_url = "";
        public String layout = "";
        public String source_icon = "";

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return subtitle;
        }

        @Override
        public String getImgUrl() {
            return banner;
        }

        @Override
        public String getIconUrl() {
            return banner;
        }

        @Override
        public List<String> getImageArray() {
            ArrayList<String> images = new ArrayList<>();
            images.add(banner);
            return images;
        }

        @Override
        public String getAdType() {
            return sdk_type;
        }

        /** A link to an apk file downloads an app. */
        @Override
        public boolean isAPP() {
            return action_url.toLowerCase().endsWith(".apk");
        }

        @Override
        public String getSourceIcon() {
            return source_icon;
        }

        /** Counts the view, as showNum and showTime of AdItem record it. */
        @Override
        public void onExposured(View view) {
            showNum++;
            showTime = System.currentTimeMillis();
        }

        /** Opens the ad's link. */
        @Override
        public void onClicked(View view) {
            ViewUtils.handleUrl(view.getContext(), action_url);
        }
    }
}
