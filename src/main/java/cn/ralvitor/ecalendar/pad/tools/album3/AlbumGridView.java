package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumGridView - 相册网格列表。 */
public interface AlbumGridView extends Controller {
}
