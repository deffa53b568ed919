package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class PostClickListener implements View.OnClickListener {
    final LifeMediaCard holder;

    PostClickListener(LifeMediaCard holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        // The read event is logged first, then the post id and post go to the card's callback.
        AnalyticsHelper.sendFeedInfiniteEvent(this.holder.context, "read", "postClick");
        this.holder.callback.onPostClick(this.holder.postId, this.holder.post);
    }
}
