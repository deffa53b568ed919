/*
 * A Runnable that reloads the owner fragment's list, passing its stored index as the second
 * argument.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

class IndexedRunnable implements Runnable {
    private final NoticeListFragment2 owner;
    private final int index;

    IndexedRunnable(NoticeListFragment2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // The owner's fields are read when run() executes, not when the runnable is built.
        owner.loadData(owner.dataList, index, owner.mode == -2);
    }
}
