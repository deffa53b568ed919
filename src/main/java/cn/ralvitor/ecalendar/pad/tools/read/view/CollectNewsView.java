/*
 * Marker view type for collected news; it adds nothing to Controller.
 */
package cn.ralvitor.ecalendar.pad.tools.read.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface CollectNewsView extends Controller {
}
