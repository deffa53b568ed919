package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

/** Loads the selected day again once the delay given to delayedLoad is over. */
class DelayedUpdateTask implements Runnable {
    final CalendarCardController owner;

    DelayedUpdateTask(CalendarCardController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reloadCurrentDay();
    }
}
