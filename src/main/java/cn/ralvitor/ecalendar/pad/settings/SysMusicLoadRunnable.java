/*
 * First load step: runs loadInternalRings on the running thread, then posts message 0 so
 * systemList is built and the SD step starts.
 */
package cn.ralvitor.ecalendar.pad.settings;

class SysMusicLoadRunnable implements Runnable {
    final MediaScanReceiver receiver;

    SysMusicLoadRunnable(MediaScanReceiver mediaScanReceiver) {
        receiver = mediaScanReceiver;
    }

    @Override
    public void run() {
        receiver.activity.loadInternalRings();
        receiver.activity.handler.sendEmptyMessage(0);
    }
}
