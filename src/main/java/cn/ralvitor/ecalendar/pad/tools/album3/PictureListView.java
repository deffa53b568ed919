/*
 * View contract for a paged picture list: showPicturesPage sets a page of pictures, while
 * appendPictures adds more after those already shown.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** PictureListView - 图片列表。 */
public interface PictureListView extends Controller {
    void showPicturesPage(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean> pictures);
    void appendPictures(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean> pictures);
}
