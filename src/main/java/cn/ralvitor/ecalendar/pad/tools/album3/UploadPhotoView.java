package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** UploadPhotoView - 图片上传。 */
public interface UploadPhotoView extends Controller {

    /** 显示图片上传中 */
    void showUploading();

    /** 显示图片上传结果 */
    void showUploadResult(cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean bean);
}
