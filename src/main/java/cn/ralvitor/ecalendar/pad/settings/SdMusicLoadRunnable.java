/*
 * Second load step: empties localRings, refills it through loadExternalRings on the running
 * thread, then posts message 1 so localList is rebuilt.
 */
package cn.ralvitor.ecalendar.pad.settings;

class SdMusicLoadRunnable implements Runnable {
    final RingChooseHandler handler;

    SdMusicLoadRunnable(RingChooseHandler ringChooseHandler) {
        handler = ringChooseHandler;
    }

    @Override
    public void run() {
        handler.activity.localRings.clear();
        handler.activity.loadExternalRings();
        handler.activity.handler.sendEmptyMessage(1);
    }
}
