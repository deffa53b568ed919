/*
 * Handles taps on a DetailHolder's ad layout: it reports a "read"/"postClick" feed event for the
 * holder's activity, then calls the holder's openItem.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class DetailPostClickListener implements View.OnClickListener {
    final DetailHolder owner;

    DetailPostClickListener(DetailHolder detailHolder) {
        this.owner = detailHolder;
    }

    @Override
    public void onClick(View view) {
        // The analytics event is sent before the post opens.
        AnalyticsHelper.sendFeedInfiniteEvent(this.owner.activity, "read", "postClick");
        this.owner.openItem();
    }
}
