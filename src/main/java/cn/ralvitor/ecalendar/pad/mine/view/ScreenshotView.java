/*
 * Screen contract whose constant gives the screenshot file as storageDir concatenated with
 * shot.jpg.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface ScreenshotView extends Controller {

    /**
     * 截图
     */
    String SCREENSHOT_PATH = AppConfig.storageDir + "shot.jpg";
}
