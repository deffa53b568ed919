/*
 * Runnable that carries one date-change event, a from and a to position, and when run hands it to
 * the manager's listeners by calling onDateChanged with true and those two positions.
 */
package cn.ralvitor.ecalendar.pad.common;

/* Notifies every registered listener of the manager. */
class ApplicationNotifierB implements Runnable {
    final ApplicationManager manager;
    final int fromPosition;
    final int toPosition;
    ApplicationNotifierB(ApplicationManager manager, int fromPosition, int toPosition) {
        this.manager = manager;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public void run() {
        // The size is read once before the loop, so a listener added while the loop runs is not
        // called for this event.
        int currentSize = this.manager.listeners.size();
        for (int i = 0; i < currentSize; i++) {
            ((ApplicationManager.DateChangeListener) this.manager.listeners.get(i)).onDateChanged(true, this.fromPosition, this.toPosition);
        }
    }
}
