/*
 * View contract, extending Controller, with one callback that hands the screen a list of pictures
 * to display.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

/** PictureView - 图片列表 */
public interface PictureView extends Controller {

    void showPictureList(List<PictureBean> list);
}
