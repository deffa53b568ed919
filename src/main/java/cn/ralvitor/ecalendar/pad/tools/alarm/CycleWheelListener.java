/*
 * Holds the owning PollCycleDialog so that wheel changes reported to onChanged can reach the
 * dialog that registered this listener on its cycle wheel.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

class CycleWheelListener implements OnWheelChangedListener {
    final PollCycleDialog owner;

    CycleWheelListener(PollCycleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
