package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;
import android.os.Message;

/** Message 2: loads both weeks around the selection as it stands when the message arrives. */
class WeekRefreshHandler extends Handler {
    final FlipWeekController owner;

    WeekRefreshHandler(FlipWeekController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            owner.loading = false;
            owner.loadNextWeek(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
            owner.loadPreviousWeek(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
        }
        super.handleMessage(msg);
    }
}
