/*
 * Marker screen contract that adds no methods beyond those of Controller.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface ListView2 extends Controller {
}
