package cn.ralvitor.ecalendar.pad.service;

import android.media.MediaPlayer;

/**
 * The ring starts as soon as the player is prepared, unless the service is already stopping.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final RingService service;

    PreparedListener(RingService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (!service.isStopping) {
            mediaPlayer.start();
        }
    }
}
