/*
 * Finishes a FetchWishThread request. On success it stores the response as the activity's head
 * data before sending message 2, so the handler can read it; on failure it sends message 4 and
 * leaves the head data as it was.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class WishRequestCallback implements ResultCallback {
    final FetchWishThread fetchThread;

    WishRequestCallback(FetchWishThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void onSuccess(Object obj) {
        this.fetchThread.activity.wishHeadData = (WishListResponse) obj;
        this.fetchThread.activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onFailure(String reason) {
        this.fetchThread.activity.handler.sendEmptyMessage(4);
    }
}
