/*
 * View type with no methods of its own beyond Controller, used by NoopLifecyclePresenter.
 */
package cn.ralvitor.ecalendar.pad.lifecycle.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface TimeGalleryBaseView extends Controller {

}
