/*
 * Background loader for one more page of the recommended-apps list. It marks the controller as
 * refreshing and fetches the page through peacockManager, passing the page number as a string. It
 * then walks data.layout looking for the entry whose key matches choiceListTag. Each ad in that
 * entry is parsed into an AdBean and appended to choiceList, and total_page and page are copied to
 * bannerMode and bannerIndex. Message 1 is then posted to the controller's handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.pad.bean.AdBean;

class GameCenterPageLoadThread extends Thread{
    final AppsRecommendView controller;
    final int page;

    GameCenterPageLoadThread(AppsRecommendView controller, int page) {
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void run() {
        // The flag is set before the request starts; this thread never clears it, so if an
        // exception skips the message below the flag stays true.
        controller.pendingRefresh = true;
        try {
            String oldId = page + "";
            String result = controller.peacockManager.getGameCenterDataByPage(controller.choiceListTag, oldId);
            JSONObject jSONObject = new JSONObject(result);
            if(jSONObject.has("data")){
                JSONObject jsonObjectData = jSONObject.getJSONObject("data");
                if(jsonObjectData.has("layout")){
                    JSONArray jsonArrayLayout = jsonObjectData.getJSONArray("layout");
                    int jsLayout = jsonArrayLayout.length();
                    for(int i=0; i<jsLayout; i++){
                        JSONObject jsonDataItem = jsonArrayLayout.getJSONObject(i);
                        if(jsonDataItem.has("key")){
                            String key = jsonDataItem.getString("key");
                            if(key.equals(controller.choiceListTag)){
                                if(jsonDataItem.has("ads")){
                                    JSONArray JSONArrayAds = jsonDataItem.getJSONArray("ads");
                                    int adsLength = JSONArrayAds.length();
                                    for (int j = 0; j < adsLength; ++j) {
                                        JSONObject jsonDataItemAd = JSONArrayAds.getJSONObject(j);
                                        AdBean entiyi = new AdBean();
                                        entiyi.parse(controller.activity, jsonDataItemAd);
                                        controller.choiceList.add(entiyi);
                                    }
                                }
                                if(jsonDataItem.has("total_page")){
                                    controller.bannerMode = jsonDataItem.getInt("total_page");
                                }
                                if(jsonDataItem.has("page")){
                                    controller.bannerIndex = jsonDataItem.getInt("page");
                                }
                            }
                        }
                    }
                }
            }
            // Sent even when no layout entry matched, in which case nothing new was appended; a
            // network or parse exception skips it.
            controller.handler.sendEmptyMessage(1);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
