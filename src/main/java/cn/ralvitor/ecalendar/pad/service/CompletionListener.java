package cn.ralvitor.ecalendar.pad.service;

import android.media.MediaPlayer;

/**
 * A ring that is played once (notices, type 2, and the daily reminder, type 3) ends the service,
 * and with it the vibration, when it has played through; the looping alarm ring (type 1) never
 * completes.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final RingService service;
    final int ringtoneType;

    CompletionListener(RingService service, int ringtoneType) {
        this.service = service;
        this.ringtoneType = ringtoneType;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (ringtoneType != 1) {
            service.isStopping = true;
            service.stopSelf();
        }
    }
}
