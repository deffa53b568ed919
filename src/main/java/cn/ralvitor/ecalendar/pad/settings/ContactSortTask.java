package cn.ralvitor.ecalendar.pad.settings;

/** Sorts the snapshot by name initial and hands it to the handler to show (message 12). */
class ContactSortTask implements Runnable {
    final CalendarImportBirthdayView view;

    ContactSortTask(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.sortContacts(view.contactSnapshot);
        view.handler.obtainMessage(12, view.contactSnapshot).sendToTarget();
    }
}
