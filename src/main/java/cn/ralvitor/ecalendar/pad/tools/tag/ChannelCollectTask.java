/*
 * Runnable that issues a request for one channel's id against the channel URL, sending empty
 * messages 2 and 3 to the activity's handler before and after it. The request carries the common
 * parameters and a VideoChannelCallback that wraps this task.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

class ChannelCollectTask implements Runnable {
    final VideoChannelManageActivity activity;
    final ChannelBean channel;
    ChannelCollectTask(VideoChannelManageActivity act,ChannelBean itemBean){
        activity = act;
        channel = itemBean;
    }

    @Override
    public void run() {
        // Message 2 goes out before the request. The finally block sends 3 whether the request
        // call returns or throws, so the two arrive as a pair.
        activity.handler.sendEmptyMessage(2);
        try {
            HashMap<String, String> map = new HashMap<>();
            HttpManager.addCommonParams(ApplicationManager.context, map);
            // The target is the channel URL plus "/" and the channel id, e.g. id 42 gives
            // channelUrl + "/42".
            NetRequest.request("ItemCollectNetUtils", activity.getApplicationContext(), 3,
                    AppConfig.channelUrl + "/" + channel.id, map,
                    false, BaseResponse.class, new VideoChannelCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
