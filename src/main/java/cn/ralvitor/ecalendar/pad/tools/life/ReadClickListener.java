package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class ReadClickListener implements View.OnClickListener {
    final LifeArticleCard owner;

    ReadClickListener(LifeArticleCard owner) {
        this.owner = owner;
    }

    /**
     * Logs the read click first, then opens the card's item.
     */
    @Override
    public void onClick(View view) {
        AnalyticsHelper.sendFeedInfiniteEvent(owner.context, "read", "postClick");
        owner.openItem();
    }
}
