package cn.ralvitor.ecalendar.pad.service;

import android.media.AudioManager;

/**
 * Raises the alarm volume one step every 1.5 s from where it is up to maxVolume, so an alarm starts
 * soft and grows loud. It stops as soon as the service clears volumeAdjusted (on destroy, before
 * the volume is put back).
 */
class VolumeRestoreTask implements Runnable {
    private static final long STEP_MILLIS = 1500L;
    final RingService service;
    final int maxVolume;

    VolumeRestoreTask(RingService service, int maxVolume) {
        this.service = service;
        this.maxVolume = maxVolume;
    }

    @Override
    public void run() {
        service.volumeAdjusted = true;
        int volume = Math.max(1, service.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        while (service.volumeAdjusted && !service.isStopping && volume <= maxVolume) {
            service.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
            volume++;
            try {
                Thread.sleep(STEP_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
