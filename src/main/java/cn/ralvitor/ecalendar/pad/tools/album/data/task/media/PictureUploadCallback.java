/*
 * Notified by PictureUploadTask when a picture's upload starts, fails or succeeds, receiving the
 * updated bean each time.
 */
package cn.ralvitor.ecalendar.pad.tools.album.data.task.media;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;

/**
 * 图片上传回调接口
 *
 */
public interface PictureUploadCallback {

	void onUploadStart(PictureBean b);
	
	void onUploadFail(PictureBean b);

	void onUploadSuccess(PictureBean b);

}
