/*
 * When the play button is clicked, starts playing the activity's mediaUrl on the shared player
 * held by KnowMediaService.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;

// 播放按钮点击监听，视频类型时传入播放画面
class ClassDetailPlayClickListener implements View.OnClickListener {

    final KnowClassDetailActivity activity;

    ClassDetailPlayClickListener(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoPlayer player = KnowMediaService.player;
        // If no player exists yet, the click is ignored.
        if (player == null) {
            return;
        }

        player.setListener(activity.new PlayerCallback());
        KnowMediaService.player.setPlayId(0);
        // Only sectionType 2 passes the activity's surface for video; every other type plays with
        // a null surface.
        KnowMediaService.player.playUrl(activity.mediaUrl, activity.sectionType == 2 ? activity.surface : null);
    }
}
