package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;

class AdClickListener implements View.OnClickListener {
    final LifeTimeLineAlmanacWeatherCard card;

    AdClickListener(LifeTimeLineAlmanacWeatherCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        //事件统计：点击
        AnalyticsHelper.sendFeedInfiniteEvent(card.mContext, "read", "postClick");
        // The click is always counted, but the ad is handled only once mAdBean has been set.
        if (card.mAdBean != null) {
            card.mBelowAdLayout.openFeed(card.mAdBean);
        }
    }
}
