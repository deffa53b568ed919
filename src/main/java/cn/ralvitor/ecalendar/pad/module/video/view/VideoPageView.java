/*
 * Adds no methods to Controller and only gives the video page its own view type.
 */
package cn.ralvitor.ecalendar.pad.module.video.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface VideoPageView extends Controller {
}
