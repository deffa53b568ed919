/*
 * Checks the account's login status off the main thread and tells the sync service's handler.
 * Status 1000 sends 51, 1005 or -1 sends 52, and any other value sends nothing.
 */
package cn.ralvitor.ecalendar.pad.sync;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class SynAccountCheckThread extends Thread {

    final SynService service;

    SynAccountCheckThread(SynService synservice) {
        service = synservice;
    }

    @Override
    public void run() {
        super.run();
        int result = AccountManager.getLoginStatus(service.getApplicationContext());
        if(result == 1000) {
            service.handler.sendEmptyMessage(51);
        } else if(result == 1005 || result == -1) {
            service.handler.sendEmptyMessage(52);
        }
    }
}
