/*
 * Result callback for LifeRecVideoCard's video list request. A non-empty list replaces the card's
 * items, scrolls back to the top and shows the card. A failure or an empty list hides the card,
 * and a null response is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.List;

class VideoListCallback extends DataCallbacks.ResultCallback {
    final LifeRecVideoCard card;

    VideoListCallback(LifeRecVideoCard card) {
        this.card = card;
    }

    @Override
    public void onFail(Object errorInfo) {
        card.hideViews();
    }

    @Override
    public void onSuccess(Object result) {
        VideoListBean.VideoResponseBean response = (VideoListBean.VideoResponseBean) result;
        // A null response returns early and leaves the card as it was, whereas a failure hides it.
        if (response == null) return;
        List<VideoBean> list = response.getList();
        if (list != null && !list.isEmpty()) {
            // The list is also saved on recData when there is one, so the card's stored data
            // matches what the adapter displays.
            if (card.recData != null) {
                card.recData.videoList = list;
            }
            card.adapter.replaceItems(list);
            // Back to the first position, so a replaced list never opens partway through.
            card.recyclerView.scrollToPosition(0);
            card.showViews();
        } else {
            card.hideViews();
        }
    }
}
