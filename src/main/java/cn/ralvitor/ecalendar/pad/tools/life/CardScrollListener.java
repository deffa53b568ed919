package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v7.widget.RecyclerView;

class CardScrollListener extends RecyclerView.OnScrollListener {
    final LifeRecVideoCard card;

    CardScrollListener(LifeRecVideoCard card) {
        super();
        this.card = card;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is SCROLL_STATE_IDLE. Once scrolling stops, exposure is reported first and then
        // playback is stopped if needed.
        if (newState == 0) {
            card.reportExposure();
            card.stopPlayIfScrolled();
        }
    }
}
