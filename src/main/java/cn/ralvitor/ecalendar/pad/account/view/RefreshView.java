/*
 * View contract with one calendar redraw call, driven by EventRefreshPresenter.
 */
package cn.ralvitor.ecalendar.pad.account.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface RefreshView extends Controller {

    void refreshCalendar();

}
