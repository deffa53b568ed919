/*
 * Marker screen contract for the fan list, adding nothing to Controller.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface FansView extends Controller {
}
