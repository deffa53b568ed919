/*
 * View contract, extending Controller, for showing an album's info, entering edit mode and
 * receiving two boolean privacy flags.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumInfoView - 相册信息。 */
public interface AlbumInfoView extends Controller {
    void showAlbumInfo(cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean album);
    void onEditStart();
    void setPrivacyFlags(boolean isOldOpen, boolean isOldListOpen);
}
