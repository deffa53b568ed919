/*
 * Message handler for the owner page: a message whose what is 2 sets sendingMessage and reloads
 * the next and previous grids around the owner's current year and month; other codes are ignored.
 */
package cn.ralvitor.ecalendar.pad;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final CalendarMonthPage owner;

    RefreshHandler(CalendarMonthPage page) {
        this.owner = page;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 2: {
                this.owner.sendingMessage = true;
                this.owner.loadNextMonth(this.owner.mYear, this.owner.mMount);
                this.owner.loadPreviousMonth(this.owner.mYear, this.owner.mMount);
            }
        }
    }
}
