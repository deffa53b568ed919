/*
 * On a tap of a followed channel, stores its id as the activity's tagId. If the channels changed,
 * it hands off to handleCloseRequest(1); otherwise it posts a ChannelEvent of type 1 with that id
 * on the default EventBus and closes the screen with animation.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.ChannelEvent;

class VideoChannelItemClickListener implements ChannelAdapter.OnItemClickListener {

    final VideoChannelManageActivity activity;

    VideoChannelItemClickListener(VideoChannelManageActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(View view, int position) {
        // position is the followList index that ChannelAdapter passes, used here to index
        // activity.channels.
        this.activity.tagId = this.activity.channels.get(position).id;
        if (this.activity.channelsChanged) {
            this.activity.handleCloseRequest(1);
        } else {
            ChannelEvent event = new ChannelEvent();
            event.type = 1;
            event.tagId = this.activity.tagId;
            de.greenrobot.event.EventBus.getDefault().post(event);
            this.activity.closeWithAnimation();
        }
    }

}
