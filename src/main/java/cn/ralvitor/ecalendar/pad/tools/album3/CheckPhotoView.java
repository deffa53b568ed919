/*
 * View contract, extending Controller, through which a list of modules and a list of photo-check
 * items are handed to the screen.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** CheckPhotoView - 图片检查。 */
public interface CheckPhotoView extends Controller {
    void showCheckModules(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean> modules);
    void showCheckPhotos(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.CheckPhotoBean> checkPhotos);
}
