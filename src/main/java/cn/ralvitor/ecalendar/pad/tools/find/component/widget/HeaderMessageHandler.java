/*
 * Handler callback for the header's timer. On message 273 it starts mRedPointAnimation on
 * mVipOpenImg. Returning false lets the Handler's own handleMessage run afterwards for every
 * message.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.os.Handler;
import android.os.Message;

class HeaderMessageHandler implements Handler.Callback {
    final MineHeaderView header;

    HeaderMessageHandler(MineHeaderView header) {
        this.header = header;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 273) {
            this.header.mVipOpenImg.startAnimation(this.header.mRedPointAnimation);
        }
        return false;
    }
}
