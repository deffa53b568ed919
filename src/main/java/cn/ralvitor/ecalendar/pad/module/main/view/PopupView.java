package cn.ralvitor.ecalendar.pad.module.main.view;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

/**
 * Screen side of PopupPresenter: the today share page, which saves its picture to
 * SHARE_IMAGE_PATH before handing it to a share channel.
 */
public interface PopupView {
    String SHARE_IMAGE_PATH = AppConfig.rootPath + "share_today.jpg";
}
