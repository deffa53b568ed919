/*
 * Fills a video row's rolling hot-comment area from a comment-list response. The comments are
 * grouped two per VideoHotCommentBean. The list is stored on the VideoBean, handed to the holder's
 * showHotComments, and then the rolling layout is made visible. Any exception, including a failed
 * cast, is caught and logged by message only.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoCommentListBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoHotCommentBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.ArrayList;
import java.util.List;

class VideoHotCommentCallback extends DataCallbacks.ResultCallback {
    final VideoPlayHolder holder;

    VideoHotCommentCallback(VideoPlayHolder videoPlayHolder, VideoBean VideoBean) {
        this.holder = videoPlayHolder;
        this.videoBean = VideoBean;
    }

    final VideoBean videoBean;

    @Override // cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.EmptyCallback, cn.ralvitor.ecalendar.pad.common.http.CallbackHolder
    public void onSuccess(Object o) {
        try {
            // A result of another type throws ClassCastException, which the catch below logs and
            // swallows.
            VideoCommentListBean VideoCommentListBean = (VideoCommentListBean) o;
            if (VideoCommentListBean != null) {
                List<CommentBean> data = VideoCommentListBean.getData();
                if (data != null && !data.isEmpty()) {
                    // Comments are paired two per rolling item
                    ArrayList<VideoHotCommentBean> arrayList = new ArrayList<>();
                    int i = 0;
                    // With 5 comments, i takes 0, 2 and 4, giving pairs (0,1), (2,3) and (4,null):
                    // three items, with the last half empty.
                    while (i < data.size()) {
                        int i2 = i + 1;
                        if (i2 < data.size()) {
                            arrayList.add(new VideoHotCommentBean(data.get(i), data.get(i2)));
                        } else {
                            arrayList.add(new VideoHotCommentBean(data.get(i), null));
                        }
                        i += 2;
                    }
                    if (!data.isEmpty()) {
                        // The list is saved on the bean before it is shown, so the bean and the
                        // display hold the same list.
                        this.videoBean.mHotCommentList = arrayList;
                        this.holder.showHotComments(this.videoBean.mHotCommentList);
                        // Visibility is set only on success. A null or empty result leaves the
                        // layout's visibility unchanged.
                        this.holder.mRollingLayout.setVisibility(0);
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception's message is logged, so a failure leaves the row in whatever
            // state it had reached.
            Logger.error(e.getMessage());
        }
    }
}
