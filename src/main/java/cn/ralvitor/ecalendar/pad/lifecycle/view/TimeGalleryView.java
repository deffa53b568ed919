/*
 * Gallery view contract: replace the list on refresh, append later pages, and show an error when a
 * refresh fails.
 */
package cn.ralvitor.ecalendar.pad.lifecycle.view;

import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.ArrayList;

public interface TimeGalleryView extends Controller {

    void showGallery(ArrayList<LifeTimeMainBgBean> galleryItems);

    void appendGallery(ArrayList<LifeTimeMainBgBean> galleryItems);

    void showLoadError();
}
