package cn.ralvitor.ecalendar.pad.module.main.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;

/**
 * Screen side of CalendarModePresenter: told of a new calendar mode and of a popup to show.
 */
public interface CalendarModeView {
    void onCalendarModeChanged(int mode);

    void showPopup(MinePopBean.PopBean data);
}
