/*
 * Callbacks for a music player screen: the current track, the play queue, album type tabs, a
 * loading state, and notice that playback has stopped.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** MusicPlayerView - 音乐播放器。 */
public interface MusicPlayerView extends Controller {
    void showCurrentMusic(cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean musicBean);
    void showMusicQueue(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean> musicList);
    void onMusicStopped();
    void showPlayerLoading();
    void showMusicTypes(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean> beans);
}
