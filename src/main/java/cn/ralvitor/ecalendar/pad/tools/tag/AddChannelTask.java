/*
 * Sends a request to follow one channel from a worker thread. It first asks the activity's handler
 * to show the loading view, then POSTs the common parameters to the follow URL ending in the
 * channel id and "/add". It asks to hide the loading view in finally, so that also happens when
 * the request throws.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class AddChannelTask implements Runnable {

    final ChannelManageActivity activity;

    final ChannelBean channel;

    AddChannelTask(ChannelManageActivity activity, ChannelBean channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(activity.MSG_SHOW_LOADING);
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            HttpManager.addCommonParams(ApplicationManager.context, params);
            // The response is never read, and an exception only prints its stack trace.
            HttpManager.getInstance().post(AppConfig.channelFollowUrl + "/" + channel.id + "/add", params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendEmptyMessage(activity.MSG_HIDE_LOADING);
        }
    }

}
