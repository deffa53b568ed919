package cn.ralvitor.ecalendar.pad;

import android.view.View;

import cn.ralvitor.padcalendar.R;

import cn.ralvitor.ecalendar.pad.bus.event.ShowTipEvent;

import de.greenrobot.event.EventBus;

/**
 * Returns the calendar to its home state. It acts only while the back-to-calendar layout is
 * visible.
 */
class ScrollToHomeTask implements Runnable {
    final ECalendarFragment host;

    ScrollToHomeTask(ECalendarFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.pagerView != null && host.dayDataView != null) {
            if (host.backCalendarLayout.getVisibility() == View.VISIBLE) {
                // When the day list is scrolled away from its top, a tip is posted and the list is
                // scrolled back to the top.
                if (!host.dayDataView.isAtTop()) {
                    ShowTipEvent event = new ShowTipEvent();
                    event.text = host.getString(R.string.icon28);
                    EventBus.getDefault().post(event);
                    host.hideCalendarView();
                    host.dayDataView.scrollToTop(false);
                }
                // The scroll is skipped when the pager is already on screen 0.
                if (host.pagerView.getCurScreen() != 0) {
                    host.pagerView.setCurrentScreenWithOffset(0, 0);
                }
            }
        }
    }
}
