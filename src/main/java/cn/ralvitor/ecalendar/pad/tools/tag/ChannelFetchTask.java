/*
 * Background job that downloads the channel list, hands the response to the activity for parsing
 * and caches the raw text under the activity's tab key. Messages 2 and 3 on the activity's handler
 * bracket the work, and the finally block sends 3 even when the request or parsing throws.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

class ChannelFetchTask implements Runnable {

    final VideoChannelManageActivity activity;

    ChannelFetchTask(VideoChannelManageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.handler.sendEmptyMessage(2);

        try {
            Hashtable<String, String> params = new Hashtable();
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String result = HttpManager.getInstance().get(ApiConfig.Urls.channelsUrl, params);
            // An empty response is neither parsed nor cached.
            if (!TextUtils.isEmpty(result)) {
                this.activity.parseChannels(result);
                // The cache is written only after parseChannels returns without throwing, stamped
                // with the current time.
                CacheManager.getInstance(this.activity.context).save(this.activity.tabKey, result, System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(3);
        }

    }
}
