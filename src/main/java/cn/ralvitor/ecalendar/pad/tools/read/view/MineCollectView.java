/*
 * Marker view type for the collection screen; it adds nothing to Controller.
 */
package cn.ralvitor.ecalendar.pad.tools.read.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface MineCollectView extends Controller {
}
