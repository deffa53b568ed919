/*
 * Controller that can show and hide a page loading indicator.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface MineView extends Controller {
    void showLoading();

    void hideLoading();
}
