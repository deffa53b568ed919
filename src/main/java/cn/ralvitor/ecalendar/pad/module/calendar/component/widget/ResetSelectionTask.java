/*
 * Scrolls the owner's listView back to its first item by selecting position 0 when run.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

class ResetSelectionTask implements Runnable {
    final PeacockManager2 owner;

    ResetSelectionTask(final PeacockManager2 peacockManager) {
        owner = peacockManager;
    }

    @Override
    public void run() {
        owner.listView.setSelection(0);
    }
}
