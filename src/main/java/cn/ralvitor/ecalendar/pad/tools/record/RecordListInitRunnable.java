/*
 * Wraps a call to the controller's initViews so it can be posted and run later.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class RecordListInitRunnable implements Runnable {
    final RecordListController owner;

    RecordListInitRunnable(RecordListController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initViews();
    }
}
