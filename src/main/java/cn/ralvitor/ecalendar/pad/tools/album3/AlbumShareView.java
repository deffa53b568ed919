package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** AlbumShareView - 相册分享。 */
public interface AlbumShareView extends Controller {
}
