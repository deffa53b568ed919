package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

/**
 * After the server refused the session (1004): logs in again with the stored account and, when
 * that succeeds, starts the sync over; otherwise asks the handler for a new login (52).
 */
class SyncRetryThread extends Thread {
    final SynService service;

    SyncRetryThread(SynService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int status = -1;
        try {
            status = AccountManager.getLoginStatus(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == 1000) {
            SynService.resultCode = "1000";
            service.handler.post(new SyncStartRunnable(service));
        } else {
            service.handler.sendEmptyMessage(52);
        }
    }
}
