/*
 * Handles media-control broadcasts by acting on KnowMediaService's static player, currentDetails,
 * playList and currentPosition. Cancel reports play stats, resets the player and removes
 * notification -90700. Play starts the current item's URL or toggles pause and resume. Next moves
 * along the playlist, and audio becoming noisy pauses playback. Exceptions, including one from a
 * null action, are caught and printed.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import cn.ralvitor.ecalendar.pad.bean.gson.know.TransSectionsDataBean;

class MediaActionReceiver extends BroadcastReceiver {
    private final KnowMediaService mediaService;

    MediaActionReceiver(KnowMediaService service) {
        this.mediaService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.CANCLE")) {
                KnowMediaService.reportPlayStats(true, false);
                if (KnowMediaService.player != null) KnowMediaService.player.resetPlayer();
                if (KnowMediaService.isPlayStarted) {
                    mediaService.cancelNotification(-90700, false);
                } else {
                    mediaService.cancelNotification(-90700, true);
                }
            } else if (intent.getAction().equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.PLAY")) {
                if (KnowMediaService.player != null && KnowMediaService.currentDetails != null) {
                    int playState = KnowMediaService.player.getState();
                    String url = KnowMediaService.currentDetails.data.content.media_url;
                    // A URL that differs from the loaded one restarts playback with autoPlay on
                    // and play id 0. The same URL toggles instead: state 3 pauses, state 4 resumes
                    // and any other state does nothing.
                    if (!KnowMediaService.player.getCurrentUrl().equals(url)) {
                        KnowMediaService.player.setAutoPlay(true);
                        KnowMediaService.player.setPlayId(0);
                        KnowMediaService.player.playUrl(url, null);
                    } else {
                        if (playState == 3) KnowMediaService.player.pausePlayback();
                        else if (playState == 4) KnowMediaService.player.startPlayback();
                    }
                }
            } else if (intent.getAction().equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.NEXT")) {
                KnowMediaService.reportPlayStats(false, false);
                if (KnowMediaService.player != null) KnowMediaService.player.resetPlayer();
                int curposition = KnowMediaService.currentPosition + 1;
                // It advances only within the list and only to an item of the current section
                // type. For example, position 4 in a 5-item list stops, since 5 is out of range,
                // yet the stats report and reset above have already run.
                if (curposition < KnowMediaService.playList.size() && curposition >= 0 && KnowMediaService.playList.get(curposition).section_type == KnowMediaService.currentDetails.data.section_type) {
                    KnowMediaService.setCurrentPosition(curposition);
                    TransSectionsDataBean data = KnowMediaService.playList.get(KnowMediaService.currentPosition);
                    mediaService.loadDetailsInTopic(data.id, false);
                }
            } else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (KnowMediaService.player != null) {
                    int state = KnowMediaService.player.getState();
                    if (state != 4) KnowMediaService.player.pausePlayback();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
