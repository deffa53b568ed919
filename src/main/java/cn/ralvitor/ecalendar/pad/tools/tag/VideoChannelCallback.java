/*
 * JSON response callback tied to a ChannelCollectTask: success and error do nothing, and session
 * checking is passed unchanged to NetRequest.JsonCallback.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class VideoChannelCallback extends NetRequest.JsonCallback<BaseResponse> {

    final ChannelCollectTask activity;

    VideoChannelCallback(ChannelCollectTask task) {
        this.activity = task;
    }

    public void onSuccess(BaseResponse response) {
    }

    public void onError(VolleyError error) {
    }

    public void checkSession(BaseResponse baseResponse) {
        super.checkSession(baseResponse);
    }
}
