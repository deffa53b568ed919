/*
 * View contract for a music list screen: either a list of tracks to show, or the empty state.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** MusicListView - 音乐列表。 */
public interface MusicListView extends Controller {
    void showMusicList(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean> musicList);
    void showMusicEmpty();
}
