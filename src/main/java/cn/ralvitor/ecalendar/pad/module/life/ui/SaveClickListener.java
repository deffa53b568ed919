/*
 * Handles the save button: it logs a click event and hands a SaveScreenshotRunnable to the shared
 * executor, so the image is rendered and written away from the click handler.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class SaveClickListener implements View.OnClickListener {
    final BeautifulPicFragment fragment;

    SaveClickListener(BeautifulPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatisticsUtil.logEvent("click", -101L, 10, 0, "", "");
        ApplicationManager.getExecutor().execute(new SaveScreenshotRunnable(this));
    }
}
