package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.v7.widget.RecyclerView;

/**
 * Reacts only once scrolling has settled, so the card's work runs once per scroll rather than on
 * every frame.
 */
class CalendarVideoCardScrollListener extends RecyclerView.OnScrollListener {
    final CalendarVideoCard card;

    CalendarVideoCardScrollListener(CalendarVideoCard card) {
        this.card = card;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // At rest, exposure is reported first and only then is a video stopped if it was
        // scrolled away.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            card.reportListExposure();
            card.stopVideoIfScrolled();
        }
    }
}
