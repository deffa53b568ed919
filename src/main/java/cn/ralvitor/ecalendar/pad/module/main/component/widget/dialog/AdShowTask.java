/*
 * Reports an exposure for a dialog's ad layout when run, passing the top offset fixed at
 * construction and the configured screen height; ExitAppDialog.show posts it after 200 ms.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;

class AdShowTask implements Runnable {

    final ExitAppDialog dialog;
    final int topOffset;

    AdShowTask(ExitAppDialog dialog, int topOffset) {
        this.dialog = dialog;
        this.topOffset = topOffset;
    }

    @Override
    public void run() {
        ETADExposureUtil.reportExposure(dialog.etAdLayout, topOffset, AppConfig.screenHeight);
    }
}
