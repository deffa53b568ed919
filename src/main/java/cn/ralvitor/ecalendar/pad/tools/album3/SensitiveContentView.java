/*
 * Callbacks for showing content flagged as sensitive in an album: the flagged text, a module's
 * detail for a flag, a label and score result, and the flagged pictures.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** SensitiveContentView - 敏感内容。 */
public interface SensitiveContentView extends Controller {
    void showSensitiveText(cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean txtBean);
    void showSensitiveDetail(cn.ralvitor.ecalendar.pad.bean.net.album.ModuleSubBean moduleInfo, cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail sensitiveDetail);
    void showSensitiveResult(String label, String score, cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean txtBean);
    /**
     * Takes a category name, its tags, a label count and the index of the current label, so the
     * screen can show a position among several labels.
     */
    void showSensitiveTags(String categoryName, java.util.List<String> tags, int labelCount, int currentIndex);
    void showSensitivePictures(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean> pictures);
}
