/*
 * A Runnable that reloads the owner fragment's list using its current mode.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

class StartTaskRunnable implements Runnable {
    private final NoticeListFragment2 owner;
    StartTaskRunnable(NoticeListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The mode is passed both as the argument and through the -2 test, and it is read at run
        // time.
        owner.loadData(owner.dataList, owner.mode, owner.mode == -2);
    }
}
