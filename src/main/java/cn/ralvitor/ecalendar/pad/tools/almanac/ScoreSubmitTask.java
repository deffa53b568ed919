/*
 * Background job that posts the fortune score and loads the destined ad into the page. The handler
 * receives 4001 when the response parses. It receives 4002 on an empty reply, a bad status,
 * missing data or an exception, and 3 when no score can be found.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.DestinedAdBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

class ScoreSubmitTask implements Runnable {
    final int requestType;
    final YunShiDetailPage page;

    ScoreSubmitTask(YunShiDetailPage page, int requestType) {
        this.page = page;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        // Request type 1 also shows the loading state through message 2.
        if (this.requestType == 1) {
            this.page.uiHandler.sendEmptyMessage(2);
        }

        this.page.isLoadingScore = true;
        Hashtable<String, String> params = new Hashtable<>();
        // no score yet: take it from the loaded fortune data
        if (this.page.score == -1) {
            // Without fortune or its score info there is nothing to send, so message 3 ends the
            // loading state and the flag is cleared.
            if (this.page.fortune == null) {
                this.page.uiHandler.sendEmptyMessage(3);
                this.page.isLoadingScore = false;
                return;
            }
            if (this.page.fortune.scoreInfo == null) {
                this.page.uiHandler.sendEmptyMessage(3);
                this.page.isLoadingScore = false;
                return;
            }
            this.page.score = this.page.fortune.scoreInfo.score;
        }
        params.put("score", String.valueOf(this.page.score));
        // Common parameters are added to the same table before posting.
        HttpManager.addCommonParams((Context) this.page.activity, (Map) params);
        String result = HttpManager.getInstance().post(ApiConfig.destinedAdUrl, params);

        try {
            if (TextUtils.isEmpty(result)) {
                this.page.uiHandler.sendEmptyMessage(4002);
                return;
            }

            JSONObject json = new JSONObject(result);
            if (json.optInt("status") == 1000) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // The bean is created once and reused; parse fills it from data.
                    if (this.page.destinedAd == null) {
                        this.page.destinedAd = new DestinedAdBean();
                    }

                    // 4001 is sent only when parse returns true; a false result sends no message.
                    if (this.page.destinedAd.parse(data)) {
                        this.page.uiHandler.sendEmptyMessage(4001);
                    }
                    return;
                }

                this.page.uiHandler.sendEmptyMessage(4002);
                return;
            }

            this.page.uiHandler.sendEmptyMessage(4002);
        } catch (Exception e) {
            e.printStackTrace();
            this.page.uiHandler.sendEmptyMessage(4002);
        }

    }
}
