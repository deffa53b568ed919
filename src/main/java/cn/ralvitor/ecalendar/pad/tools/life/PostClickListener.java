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
        // The read event is logged first, then the card opens its post.
        AnalyticsHelper.sendFeedInfiniteEvent(this.holder.context, "read", "postClick");
        this.holder.openItem();
    }
}
