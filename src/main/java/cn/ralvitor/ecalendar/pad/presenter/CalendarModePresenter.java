/*
 * Switches the calendar display mode and fetches popup data for a CalendarModeView. The
 * constructor reads the stored mode and logs a page view. setMode saves the new mode, notifies the
 * view, applies that mode's skin and logs again. The popup result reaches the view through
 * PopSuccessCallback.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.module.main.view.CalendarModeView;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinManager;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

import base.util.log.Logger;

/**
 * 日历模式的切换与弹窗信息
 */
public class CalendarModePresenter {

    /**
     * Last applied mode. It starts from the stored setting so that setMode can skip a repeat.
     */
    private int mode;
    CalendarModeView view;
    private AlmanacLoader requestModel;

    public CalendarModePresenter(CalendarModeView view) {
        this.view = view;
        requestModel = new AlmanacLoader();
        mode = AlmanacLoader.getCalendarMode();
        trackPageView(mode);
    }

    private void trackPageView(int mode) {
        // The mode is sent negated, so mode 3 is logged as -3.
        StatisticsUtils.logEvent("page_view", -mode, 99, 0, "", "");
    }

    public void setMode(int mode) {
        // A repeat of the current mode returns here, so nothing is saved, redrawn, reskinned or
        // logged again.
        if (mode == this.mode) {
            Logger.debug("current mode is same as new type, so don't change mode");
            return;
        }

        this.mode = mode;
        AlmanacLoader.setCalendarMode(this.mode);
        view.onCalendarModeChanged(this.mode);
        // Only modes 1 to 5 have a skin. Any other value is still saved and passed to the view,
        // but leaves the skin unchanged.
        if (mode == 1) {
            SkinManager.applySkin(SkinManager.getFirstModeSkin(), true);
        } else if (mode == 2) {
            SkinManager.applySkin(SkinManager.getSecondModeSkin(), true);
        } else if (mode == 3) {
            SkinManager.applySkin(SkinManager.getThirdModeSkin(), true);
        } else if (mode == 5) {
            SkinManager.applySkin(SkinManager.getFifthModeSkin(), true);
        } else if (mode == 4) {
            SkinManager.applySkin(SkinManager.getFourthModeSkin(), true);
        }
        trackPageView(mode);
    }

    public void loadPopInfo() {
        requestModel.requestPopInfo(new PopSuccessCallback(this));
    }
}
