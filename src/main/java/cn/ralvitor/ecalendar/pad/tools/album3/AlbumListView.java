package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumListView - 相册列表。 */
public interface AlbumListView extends Controller {
}
