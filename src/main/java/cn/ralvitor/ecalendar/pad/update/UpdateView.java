/*
 * View contract for showing an error, hiding loading and reacting to a successful logout.
 */
package cn.ralvitor.ecalendar.pad.update;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface UpdateView extends Controller {

    void showError(String rightNow, int aboutPageTapLogo);

    void hideLoading();

    void onLogoutSuccess();

}
