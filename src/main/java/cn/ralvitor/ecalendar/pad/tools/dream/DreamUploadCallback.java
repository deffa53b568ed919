/*
 * Reply handler for a dream upload made by DreamDataLoader. It only logs a message with the dream
 * id when the reply status is 1000. Other statuses, network errors and onSuccess have no effect.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

import com.android.volley.VolleyError;

class DreamUploadCallback extends NetRequest.JsonCallback<BaseResponse> {
    final DreamDataLoader owner;
    final int dreamId;

    DreamUploadCallback(DreamDataLoader owner, int dreamId) {
        this.owner = owner;
        this.dreamId = dreamId;
    }

    @Override
    public void checkSession(BaseResponse json) {
        super.checkSession(json);
        if (json.status == 1000) {
            MLog.e("上传梦境成功" + dreamId);
        }
    }

    @Override
    public void onSuccess(BaseResponse json) {

    }

    @Override
    public void onError(VolleyError error) {

    }
}
