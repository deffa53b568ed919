/*
 * Turns a cover story page result into a message on the activity's handler and records paging
 * state. A page with status 1000 updates pageCount and currentPage, then goes out as message 1 for
 * page 1 or message 2 for later pages. A null list or any other status goes through onFailure,
 * which posts message 3 with arg1 -1. isLoading is cleared on every path.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class CoverResultCallback implements ResultCallback {
    final CoverStoryActivity activity;

    CoverResultCallback(CoverStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        CoverStoryList list = (CoverStoryList) obj;
        if (list != null && list.status == 1000) {
            activity.pageCount = list.total;
            activity.currentPage = list.page;
            // Page 1 maps to code 1 and page 3 maps to code 2.
            int code = activity.currentPage > 1 ? 2 : 1;
            activity.handler.obtainMessage(code, list).sendToTarget();
        } else {
            onFailure("");
        }
        activity.isLoading = false;
    }

    @Override
    public void onFailure(String msg) {
        activity.isLoading = false;
        Message msg2 = activity.handler.obtainMessage();
        msg2.what = 3;
        msg2.arg1 = -1;
        activity.handler.sendMessage(msg2);
    }
}
