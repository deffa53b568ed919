/*
 * Marker screen contract for the homepage, adding nothing to Controller.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface HomeView extends Controller {
}
