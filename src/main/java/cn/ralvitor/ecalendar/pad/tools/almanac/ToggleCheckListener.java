/*
 * On any toggle of a compound button, sends the host's cached results to its handler again as
 * message 101 so they are shown again, or starts a calculation when none are cached yet. The
 * checked state itself is not read.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Message;
import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseDayView host;

    ToggleCheckListener(ChooseDayView host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (host.results != null) {
            Message msg = host.handler.obtainMessage();
            msg.what = 101;
            msg.obj = host.results;
            host.handler.sendMessage(msg);
        } else {
            host.calculate();
        }
    }
}
