/*
 * Drives a video card's loading view, list and refresh animation from a request's start, failure
 * and success callbacks. The refreshOnFinish flag marks a user-started refresh, and only then is
 * the refresh animation started and stopped and a failure toast shown. A non-empty result replaces
 * the adapter items and is written back into the card's data. An empty or missing result falls
 * back to the card's loading-state update.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardVideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.List;

class VideoLoadCallback extends DataCallbacks.ResultCallback {
    final CalendarVideoCard videoCard;
    final boolean refreshOnFinish;

    VideoLoadCallback(CalendarVideoCard card, boolean refreshOnFinish) {
        this.videoCard = card;
        this.refreshOnFinish = refreshOnFinish;
    }

    @Override
    public void onStart(Object obj) {
        this.videoCard.mLoadingView.showLoading();
        if (this.refreshOnFinish) {
            this.videoCard.startRefreshAnimation();
        }
    }

    @Override
    public void onFail(Object obj) {
        this.videoCard.updateLoadingState();
        if (this.refreshOnFinish) {
            try {
                // A String failure payload is shown as the message itself; any other payload shows
                // the generic network-error string.
                if (obj instanceof String) {
                    ViewUtils.showToast(this.videoCard.mContext, (String) obj);
                } else {
                    ViewUtils.showToast(this.videoCard.mContext, R.string.netException);
                }
                this.videoCard.stopRefreshAnimation();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The payload must be a VideoResponseBean, or this cast throws.
        VideoListBean.VideoResponseBean responseBean = (VideoListBean.VideoResponseBean) obj;
        if (responseBean != null) {
            List<VideoBean> list = responseBean.getList();
            if (list == null || list.isEmpty()) {
                this.videoCard.updateLoadingState();
            } else {
                this.videoCard.adapter.replaceItems(list);
                // The list is also stored in the card data, so the stored card matches what the
                // adapter now shows.
                if (!(this.videoCard.cardBean == null || this.videoCard.cardBean.data == null)) {
                    ((CalendarCardVideoBean) this.videoCard.cardBean.data).small_videos = list;
                }
                this.videoCard.mRecyclerView.scrollToPosition(0);
                this.videoCard.mLoadingView.hideLoading();
            }
        } else {
            this.videoCard.updateLoadingState();
        }
        // This runs for every success outcome, including null and empty results, so the animation
        // started in onStart always ends.
        if (this.refreshOnFinish) {
            this.videoCard.stopRefreshAnimation();
        }
    }
}
