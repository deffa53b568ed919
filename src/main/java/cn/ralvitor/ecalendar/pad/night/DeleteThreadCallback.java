/*
 * Reports the outcome of deleting a thread. A network error runs the base handling and then shows
 * the delete-failed toast. checkSession runs the base handling and then posts
 * ThreadStateEvent(false) on the default EventBus.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.bus.event.ThreadStateEvent;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DeleteThreadCallback extends NetRequest.JsonCallback {

    final NightDiscussActivity activity;

    DeleteThreadCallback(NightDiscussActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(com.android.volley.VolleyError volleyError) {
        super.onError(volleyError);
        ViewUtils.showToast(activity.getApplicationContext(), R.string.delete_my_thread_failed);
    }

    @Override
    public void checkSession(BaseResponse baseResponse) {
        super.checkSession(baseResponse);
        // The event is posted for every response that reaches checkSession; no field of
        // baseResponse is examined here.
        de.greenrobot.event.EventBus.getDefault().post(new ThreadStateEvent(false));
    }
}
