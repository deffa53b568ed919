package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumSearchView - 相册搜索。 */
public interface AlbumSearchView extends Controller {
}
