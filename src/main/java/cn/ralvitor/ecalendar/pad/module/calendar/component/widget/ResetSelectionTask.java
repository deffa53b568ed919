package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

/**
 * When run, this jumps the owner's list back to its first row.
 */
class ResetSelectionTask implements Runnable {
    final PeacockManager2 owner;

    ResetSelectionTask(final PeacockManager2 peacockManager2) {
        owner = peacockManager2;
    }

    @Override
    public void run() {
        owner.listView.setSelection(0);
    }
}
