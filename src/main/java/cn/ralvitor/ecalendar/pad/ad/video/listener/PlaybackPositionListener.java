/*
 * Callback contract for reporting a playback position together with the total duration.
 */
package cn.ralvitor.ecalendar.pad.ad.video.listener;

public interface PlaybackPositionListener {
    void onPositionChanged(int position, int duration);
}
