/*
 * Runnable that tells every listener registered on an ApplicationManager that the date changed,
 * passing true with the stored year and month.
 */
package cn.ralvitor.ecalendar.pad.common;

    class DateChangedNotifier implements Runnable {
        final int year;
        final int month;
        final ApplicationManager manager;

        DateChangedNotifier(ApplicationManager applicationManager, int year, int month) {
            this.manager = applicationManager;
            this.year = year;
            this.month = month;
        }

        @Override
        public void run() {
            // The count is read once, so listeners added during this pass wait for the next run.
            int j = this.manager.dateChangeListeners.size();
            for (int i = 0; i < j; i++) {
                ((ApplicationManager.DateChangeListener)this.manager.dateChangeListeners.get(i)).onDateChanged(true, this.year, this.month);
            }
        }
    }
