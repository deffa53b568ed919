/*
 * Sends an HTTP DELETE for one channel to the channels URL with the channel id appended; for id 15
 * the path ends in "/15". Handler messages 2 and 3 bracket the request, with 3 sent from finally
 * so it follows failures too.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

class ChannelRemoveTask implements Runnable {

    final VideoChannelManageActivity activity;
    final ChannelBean channel;

    ChannelRemoveTask(VideoChannelManageActivity activity, ChannelBean channel) {
        this.activity = activity;
        this.channel = channel;
    }

    public void run() {
        this.activity.handler.sendEmptyMessage(2);

        try {
            Hashtable params = new Hashtable();
            HttpManager.addCommonParams(ApplicationManager.context, params);
            // The response is not read; only a thrown exception is noticed, and it is printed.
            HttpManager.getInstance().delete(ApiConfig.Urls.channelsUrl + "/" + this.channel.id, params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.handler.sendEmptyMessage(3);
        }

    }
}
