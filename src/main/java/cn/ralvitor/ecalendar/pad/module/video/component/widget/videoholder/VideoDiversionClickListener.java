/*
 * Opens the diversion link shown on a video row. Each click first records a statistics event. The
 * link is then offered to ViewUtils.handleUrl, and it opens in WebViewActivity only when that call
 * returns false.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class VideoDiversionClickListener implements View.OnClickListener {
    final VideoPlayHolder holder;

    VideoDiversionClickListener(VideoPlayHolder videoPlayHolder, VideoBean VideoBean) {
        this.holder = videoPlayHolder;
        this.videoBean = VideoBean;
    }

    final VideoBean videoBean;

    @Override
    public void onClick(View view) {
        // The event is logged before any navigation, so it counts every click, even when the URL
        // cannot be opened.
        StatisticsUtil.onEvent("click", -101L, 60, 0, "", "");
        if (!ViewUtils.handleUrl(this.holder.context, this.videoBean.diversion.jump_url)) {
            // The holder's context is cast to EFragmentActivity. A context of any other type
            // throws ClassCastException here.
            WebViewActivity.start((EFragmentActivity) this.holder.context, this.videoBean.diversion.jump_url);
        }
    }
}
