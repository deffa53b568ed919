/*
 * Runs the sync step by calling startSyncStep on the service reached through the inner object's
 * service field.
 */
package cn.ralvitor.ecalendar.pad.sync;

class SynServiceInnerRunnable implements Runnable {
    final SynService.SynServiceInner owner;

    SynServiceInnerRunnable(SynService.SynServiceInner synserviceinner) {
        owner = synserviceinner;
    }

    @Override
    public void run() {
        owner.service.startSyncStep();
    }
}
