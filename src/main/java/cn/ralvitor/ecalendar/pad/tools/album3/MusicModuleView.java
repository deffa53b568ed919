/*
 * View contract, extending Controller, for a screen showing one module, a module list or a music
 * item, and an album looked up by id or reported as removed.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** MusicModuleView - 音乐模块。 */
public interface MusicModuleView extends Controller {
    void showModule(cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean module);
    void showModuleList(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean> modules);
    void showMusic(cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean music);
    void showAlbumById(long albumId);
    void showAlbumRemoved(long albumId);
}
