/*
 * Fetches the channel list on its own thread. It shows the loading view, GETs the list URL with
 * the common parameters, passes a non-empty response to parseChannels, then stores that response
 * in the cache under tabKey. Hiding the loading view sits in finally.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class FetchChannelsThread extends Thread {

    final ChannelManageActivity activity;

    FetchChannelsThread(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(activity.MSG_SHOW_LOADING);
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            HttpManager.addCommonParams(ApplicationManager.context, params);
            String data = HttpManager.getInstance().get(AppConfig.channelListUrl, params);
            if (!TextUtils.isEmpty(data)) {
                activity.parseChannels(data);
                // parseChannels catches its own exceptions, so any non-empty response is cached
                // whatever its status.
                CacheManager.getInstance(activity.context).save(activity.tabKey, data, System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(activity.MSG_HIDE_LOADING);
        }
    }

}
