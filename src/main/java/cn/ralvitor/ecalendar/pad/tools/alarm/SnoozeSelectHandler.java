/*
 * Stores the snooze choice from the dialog in the poll alarm editor and refreshes its snooze text.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

    /**
     * Snooze selection listener
     */
    class SnoozeSelectHandler implements SnoozeDialog.SnoozeSelectListener {

        final PollAlarmEditor o;

        SnoozeSelectHandler(PollAlarmEditor o){
            this.o = o;
        }

        @Override
        public void onSnoozeSelected(int selectIndex) {
            this.o.snoozeIndex = selectIndex;
            // Each step is five minutes, stored in seconds: index 0 gives 300, index 2 gives 900.
            this.o.alarmBean.alarmBean.interval = (this.o.snoozeIndex+1)*5*60;
            this.o.updateSnoozeText();
        }
    };
