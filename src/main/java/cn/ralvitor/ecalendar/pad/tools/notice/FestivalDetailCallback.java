/*
 * Receives the result of a share-URL request for the detail activity. Success stores the returned
 * string in its shareUrl, and failure leaves the previous value untouched.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.notice.net.ShareUrlRequest;

class FestivalDetailCallback implements ShareUrlRequest.Callback {
    final FestivalDetailActivity activity;

    FestivalDetailCallback(FestivalDetailActivity festivaldetailactivity) {
        activity = festivaldetailactivity;
    }

    public void onFailure() {
    }

    public void onSuccess(String s) {
        activity.shareUrl = s;
    }
}
