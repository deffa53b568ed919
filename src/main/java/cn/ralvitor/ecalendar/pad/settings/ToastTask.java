package cn.ralvitor.ecalendar.pad.settings;

/** Hands a toast text from a worker thread to the view's handler (message 13). */
class ToastTask implements Runnable {
    final CalendarImportBirthdayView view;
    final String msg;

    ToastTask(CalendarImportBirthdayView view, String msg) {
        this.view = view;
        this.msg = msg;
    }

    @Override
    public void run() {
        view.handler.obtainMessage(13, msg).sendToTarget();
    }
}
