/*
 * Records a read analytics event for the card and then opens its item.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class ThreadClickListener implements View.OnClickListener {
    final LifeGridCard owner;

    ThreadClickListener(LifeGridCard card) {
        this.owner = card;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.sendFeedInfiniteEvent(owner.context, "read", "postClick");
        owner.openItem();
    }
}
