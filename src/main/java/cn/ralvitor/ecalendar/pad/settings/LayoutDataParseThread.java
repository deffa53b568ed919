/*
 * Parses a first-load layout response for the recommended-apps screen on a background thread. When
 * the JSON has data, it clears pendingBannerList, choiceList and the two paging counters, then
 * walks data.layout. Ads under the bannerChoiceTag entry go to pendingBannerList, and ads under
 * the choiceListTag entry go to choiceList together with total_page and page. Message 0 is then
 * posted to the controller's handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.bean.AdBean;

class LayoutDataParseThread extends Thread {
    final JSONObject json;
    final AppsRecommendView controller;

    LayoutDataParseThread(AppsRecommendView controller, JSONObject json) {
        this.controller = controller;
        this.json = json;
    }

    @Override
    public void run() {
        // The flag is set before the null check, so a null json returns with the flag still set
        // and no message sent.
        controller.pendingRefresh = true;
        try {
            if (json == null) return;
            if (json.has("data")) {
                // Clearing happens only when data is present; a response without data keeps the
                // previous lists and counters but still sends message 0.
                controller.pendingBannerList.clear();
                controller.choiceList.clear();
                controller.bannerMode = 0;
                controller.bannerIndex = 0;
               JSONObject jsonData = json.getJSONObject("data");
               if (jsonData.has("layout")) {
                   JSONArray jsonArrayLayout = jsonData.getJSONArray("layout");
                   int jsLayout = jsonArrayLayout.length();
                   for (int i = 0; i < jsLayout; ++i) {
                       JSONObject jsonDataItem = jsonArrayLayout.getJSONObject(i);
                       if (jsonDataItem.has("key")) {
                           String key = jsonDataItem.getString("key");
                           // bannerChoiceTag is tested first, so if both tags were equal every
                           // matching ad would go to the banner list.
                           if (key.equals(controller.bannerChoiceTag)) {
                               if (jsonDataItem.has("ads")) {
                                   JSONArray jsonArrayAds = jsonDataItem.getJSONArray("ads");
                                   int adsLength = jsonArrayAds.length();
                                   for (int j = 0; j < adsLength; ++j) {
                                       JSONObject jsonDataItemAd = jsonArrayAds.getJSONObject(j);
                                       AdBean entiyi = new AdBean();
                                       entiyi.parse(controller.activity, jsonDataItemAd);
                                       controller.pendingBannerList.add(entiyi);
                                   }
                               }
                           } else if (key.equals(controller.choiceListTag)) {
                               if (jsonDataItem.has("ads")) {
                                   JSONArray ads = jsonDataItem.getJSONArray("ads");
                                   int adsLength = ads.length();
                                   for (int j = 0; j < adsLength; ++j) {
                                       JSONObject jsonDataItemAd = ads.getJSONObject(j);
                                       AdBean entiyi = new AdBean();
                                       entiyi.parse(controller.activity, jsonDataItemAd);
                                       controller.choiceList.add(entiyi);
                                   }
                               }
                               // total_page goes to bannerMode and page goes to bannerIndex;
                               // RefreshMessageHandler shows the load-more footer while
                               // bannerIndex < bannerMode.
                               if (jsonDataItem.has("total_page")) {
                                   controller.bannerMode = jsonDataItem.getInt("total_page");
                               }
                               if (jsonDataItem.has("page")) {
                                   controller.bannerIndex = jsonDataItem.getInt("page");
                               }
                           }
                       }
                   }
               }
            }
            // Any exception thrown during parsing skips this message and leaves pendingRefresh
            // true.
            controller.handler.sendEmptyMessage(0);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
