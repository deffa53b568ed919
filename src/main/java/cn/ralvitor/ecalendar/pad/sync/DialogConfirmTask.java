package cn.ralvitor.ecalendar.pad.sync;

/**
 * The user agreed in SyncDialogActivity to send the pending media: the run goes on with the
 * upload.
 */
class DialogConfirmTask implements Runnable {
    final SynService service;

    DialogConfirmTask(SynService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.uploadPending();
    }
}
